/*
 * Wraps one LiveItemData payload as the data field of a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class LiveItemEntity(
        val data: LiveItemData
):BaseEntity()
