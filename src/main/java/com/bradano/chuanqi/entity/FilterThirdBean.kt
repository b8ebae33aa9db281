package com.bradano.chuanqi.entity

/**
 * The filter of the third-party stock drawer, posted in a MessageEvent; empty strings when unset.
 */
class FilterThirdBean {
    /**
     * Non-null fields, so readers can test isEmpty() without a null check.
     */
    var goods_name: String = ""
    var goods_id: String = ""
    var order_type: String = ""
}
