package com.bradano.chuanqi.adapter

/** One gift sent back with a return: its goods and number (gift_goods_list of submitReturn). */
class GiftSendBean {
    var goods_id: String? = null
    var number: String? = null
}
