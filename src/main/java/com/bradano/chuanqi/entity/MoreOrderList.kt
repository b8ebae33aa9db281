/*
 * Holds one order item's data in a single value with no logic of its own. It has a list of
 * PhotosList values and text fields, of which only back_can, can_evaluate and can_goods_do are
 * typed Int.
 */
package com.bradano.chuanqi.entity

/**
 * Equality, hashCode, toString and copy are generated from every property here. No type is
 * nullable, so each value must be supplied when constructing one.
 */
data class MoreOrderList(
    val photos: List<PhotosList>,
    val layout: String,
    val thumbnail: String,
    val attr_value: String,
    val back_can: Int,
    val back_can_no: String,
    val can_evaluate: Int,
    val can_goods_do: Int,
    val comment_state: String,
    val extension_id: String,
    val formated_goods_price: String,
    val formated_subtotal: String,
    val goods_attr: String,
    val goods_attr_id: String,
    val goods_id: String,
    val goods_name: String,
    val goods_number: String,
    val goods_price: String,
    val goods_sn: String,
    val goods_thumb: String,
    val integral: String,
    val integral_money: String,
    val is_back: String,
    val is_real: String,
    val market_price: String,
    val ogoods_id: String,
    val order_id: String,
    val product_id: String,
    val rec_id: String,
    val send_number: String,
    val shaidan_state: String,
    val shouhou: String,
    val subtotal: String,
    val tuikuan_number: String
)
