/*
 * Wraps a single DataCheckState payload in a data class that extends BaseEntity.
 */
package com.bradano.chuanqi.entity

data class CheckStateEntity(
    val data: DataCheckState
) : BaseEntity()
