/*
 * Holds a single DataMyOrderList in data, as a data class extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class MyOrderListEntity(
        val data: DataMyOrderList
) : BaseEntity();
