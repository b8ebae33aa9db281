package com.bradano.chuanqi.entity

/**
 * The stock movements behind one point of the stock chart; is_gift "1" marks a gift.
 */
data class ReportStockDetails(
    val data: DataBean
) : BaseEntity() {

    /**
     * list is mutable, so callers may add to or clear it in place.
     */
    data class DataBean(
        val list: MutableList<ListBean>
    ) {
        data class ListBean(
            val date: String,
            val goods_name: String,
            val goods_number: String,
            val is_gift: String
        )
    }
}
