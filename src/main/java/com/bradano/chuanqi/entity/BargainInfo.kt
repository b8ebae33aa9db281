/*
 * Immutable data class in which format_low_price and format_shop_price are strings, while every
 * other field is an Int, including format_end_time and format_start_time.
 */
package com.bradano.chuanqi.entity

data class BargainInfo(
        val bargain_num: Int,
        val end_time: Int,
        val format_end_time: Int,
        val format_low_price: String,
        val format_shop_price: String,
        val format_start_time: Int,
        val goods_id: Int,
        val goods_name: String,
        val guanzhu_num: Int,
        val id: Int,
        val join_num: Int,
        val low_price: Int,
        val max_price: Int,
        val min_price: Int,
        val product_id: Int,
        val shop_price: Int,
        val start_time: Int
)
