package com.bradano.chuanqi.entity

/**
 * Per-item refund details; amounts and counts arrive as strings, so parse them before doing
 * arithmetic.
 */
data class GoodsMyOrderRefundDetails(
        val back_goods_money: String, //1000.00 結算商品總金額
        val back_goods_number: String, //9 結算商品總數量
        val format_back_goods_price: String, //¥1000.00 結算商品總金額格式
        val goods_attr: String, //素淨,無 商品屬性
        val goods_id: String, //73 商品ID
        val goods_name: String, //信息科技概論應用教程 商品名稱
        val goods_thumb: String, //商品圖片
        val status_refund: String //0 售後狀態
)
