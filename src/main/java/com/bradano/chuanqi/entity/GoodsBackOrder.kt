/*
 * Carries one goods line of an order: ids, name, quantity, attributes and thumbnail, with price
 * and subtotal as raw and formatted strings.
 */
package com.bradano.chuanqi.entity

/**
 * Being a data class, two instances with equal fields compare equal and hash alike.
 */
data class GoodsBackOrder(val format_goods_price: String,
    val format_subtotal: String,
    val goods_attr: String,
    val goods_id: String,
    val goods_name: String,
    val goods_number: String,
    val goods_price: String,
    val goods_thumb: String,
    val is_type:Int,
    val order_id: String,
    val product_id: String)
