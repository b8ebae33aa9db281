package com.bradano.chuanqi.entity

/**
 * Group-buy info; fixed_price 1 means a fixed group price, 0 means group_discount applies. Times
 * are integers.
 */
data class GroupInfo(
        val end_time: Int,
        val fixed_price: Int, //成團價定價 1 固定 0 打折
        val format_end_time: Int,
        val format_group_price: String, //¥777.00 拼團價
        val format_shop_price: String, //¥888.00 商品本店價
        val format_start_time: Int, //開始時間
        val goods_id: Int, //12 商品ID
        val goods_name: String, //CK5 商品名稱
        val group_discount: Int, //折扣
        val group_price: Int, //777 館會價
        val id: Int, //15 團ID
        val join_num: Int, //1參團 已參團人数
        val shop_price: Int, //888 本店價
        val start_time: Int //開始時間
)
