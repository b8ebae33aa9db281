/*
 * Immutable data class; Kotlin derives equals, hashCode, toString and copy from all twelve
 * constructor properties, including the three nested lists.
 */
package com.bradano.chuanqi.entity

/**
 * Numeric values use mixed types: String, Int and Double.
 */
data class DataBackOrder(
        val back_type: List<BackType>,
        val extension_code: String,
        val format_tui_goods_subtotal: String,
        val goods_list: List<GoodsBackOrder>,
        val goods_price: String,
        val order_all: Int,
        val order_sn: String,
        val reason_list: List<Reason>,
        val total_tui_integral_money: String,
        val tui_goods_integral: Int,
        val tui_goods_number: Int,
        val tui_goods_subtotal: Double
)
