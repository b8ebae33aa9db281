package com.bradano.chuanqi.entity

/**
 * Order totals of the checkout page; amounts and counts are Strings, parsed before arithmetic.
 */
data class OrderTotal(
    val goods_price: String,
    val discount_name: String,
    val real_goods_count: String
)
