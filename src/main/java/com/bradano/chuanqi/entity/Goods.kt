/*
 * Holds one goods record as plain values, mostly strings even for prices, counts and flags; only
 * goods_number and isSelected can change after construction.
 */
package com.bradano.chuanqi.entity

/**
 * As a data class, equals, hashCode and copy include the mutable goods_number and isSelected, so
 * changing either one changes equality and hash; isSelected is true when not passed.
 */
data class Goods(
    val extension_id: String,
    val favourable_info: List<Any>,
    val format_goods_price: String,
    val format_market_price: String,
    val format_subtotal: String,
    val goods_attr: String,
    val goods_id: String,
    val goods_name: String,
    var goods_number: String,
    val goods_price: String,
    val goods_sn: String,
    val goods_thumb: String,
    val group_log_id: String,
    val is_cansel: String,
    val is_collected: String,
    val is_gift: String,
    val is_package: Int,
    var isSelected :Boolean = true,
    val is_real: String,
    val is_shipping: String,
    val market_price: String,
    val package_goods_list: List<Any>,
    val product_id: String,
    val promote_price: String,
    val rec_id: String,
    val subtotal: String,
    val user_id: String
)
