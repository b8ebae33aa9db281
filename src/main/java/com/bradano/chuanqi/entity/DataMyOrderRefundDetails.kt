/*
 * Holds one order's refund record: ids, times, status, reason, type, items and replies.
 */
package com.bradano.chuanqi.entity

/**
 * Amounts appear twice, raw and in format_* fields, and all of them are strings.
 */
data class DataMyOrderRefundDetails (val add_time:String,
val back_replay:List<BackReplay>,
val back_sn:String,
val back_status:String,//退货状态
val format_order_amount:String ,//订单金额
val format_refund_amount:String ,//退款金额
val goods_list:List<GoodsMyOrderRefundDetails> ,//商品信息
val order_amount:String,
val order_sn:String,
val refund_amount:String,
val refund_reason:String,
val refund_time:String,
val refund_type:String)//退款类型
