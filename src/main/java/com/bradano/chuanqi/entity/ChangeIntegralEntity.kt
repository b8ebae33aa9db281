/*
 * Wraps a single DataChangeIntegral payload in a data class that extends BaseEntity.
 */
package com.bradano.chuanqi.entity

data class ChangeIntegralEntity(
    val `data`: DataChangeIntegral
) : BaseEntity()
