package com.bradano.chuanqi.entity

/**
 *订单详情
 */
data class GoodsMyOrderList(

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
        val goods_name_en: String,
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
        val goods_img: String,      //图片
        val inventory_unit: String,     //单位
        val en_inventory_unit: String,     //英文单位
        val is_gift: String,        //是否赠品。0 否  1是
        val tuikuan_number: String,     //可退款数量
)
