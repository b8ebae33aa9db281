/*
 * Holds one order as an immutable record: its identifiers, numeric status and handling codes
 * alongside display names, fee and count values, shipping and pickup details, a Payment, and the
 * GoodsMyOrderList items it contains.
 */
package com.bradano.chuanqi.entity

/**
 * Because this is a data class, equals, hashCode, copy and toString all use every constructor
 * property below, and none of them may be null.
 */
data class Order (

        val back_can:String,
        val can_do:Int,
        val can_evaluate:String,
        val can_goods_do:String,
        val extension_code:String,
        val flow_type:Int,
        val format_total_fee:String,
        val goods_count:Int,
        val goods_list:List<GoodsMyOrderList>,
        val group_id:Int,
        val group_status :String,
        val group_status_name:String,
        val invoice_no:String,
        val is_pickup:String,
        val order_handle:Int,
        val order_id:String,
        val order_sn:String,
        val order_time:String,
        val order_type_name :String,
        val pay_id:String,
        val payment: Payment,
        val shipping_id:String,
        val shipping_name:String,
        val shopname:String,
        val status:Int,
        val status_name:String,
        val total_fee:String,
        val goods_number:String,
        val format_order_amount:String

)
