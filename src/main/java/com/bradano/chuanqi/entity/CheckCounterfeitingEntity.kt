/*
 * Wraps a single DataCheckCounterfeiting payload in a data class that extends BaseEntity.
 */
package com.bradano.chuanqi.entity

data class CheckCounterfeitingEntity(
    val `data`: DataCheckCounterfeiting
) : BaseEntity()
