/*
 * Holds six string fields on goods prices, amounts and counts, compared by value.
 */
package com.bradano.chuanqi.entity

data class Total(
    val format_goods_price: String,
    val goods_amount: String,
    val goods_price: String,
    val market_price: String,
    val real_goods_count: String,
    val virtual_goods_count: String
)
