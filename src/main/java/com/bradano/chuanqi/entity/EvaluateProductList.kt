/*
 * Holds one product entry as Strings, carrying order_id and rec_id alongside its goods fields.
 */
package com.bradano.chuanqi.entity

data class EvaluateProductList(
        val goods_attr: String,
        val goods_id: String,
        val goods_name: String,
        val goods_number: String,
        val goods_price: String,
        val goods_thumb: String,

        val order_id: String,
        val rec_id: String
)
