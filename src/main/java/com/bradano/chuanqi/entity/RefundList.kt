/*
 * Describes one refund record: its order and back ids and serial numbers, refund and back
 * statuses, refund time, and the goods it covers.
 */
package com.bradano.chuanqi.entity

data class RefundList(
    val goods_list: List<GoodsMyOrderRefundDetails>,
    val order_id: String,
    val back_id: String,
    val order_sn: String,
    val back_sn: String,
    val refund_status: String,
    val refund_time: String,
    val status_back: String
)
