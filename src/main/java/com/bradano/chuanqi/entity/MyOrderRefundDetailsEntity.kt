/*
 * Holds a single DataMyOrderRefundDetails in data, as a data class extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class MyOrderRefundDetailsEntity(
        val data: DataMyOrderRefundDetails
) : BaseEntity();
