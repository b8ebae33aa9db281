package com.bradano.chuanqi.entity

/**
 * A page of pick-up (virtual stock) orders or of expired third-party stock, with its paging.
 */
data class DeliverFromVirtualBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * Both lists share this row type, so a row carries the fields of either kind. Counts, times
     * and flags are all Strings.
     */
    data class DataBean(
        val list: List<ListBean>,
        val pager: PagerBean
    ) {
        /** page_count comes as text; callers check it is a number before parsing. */
        data class PagerBean(
            val page_count: String
        )

        /** order_type "1" is an express bill, "2" a bill of lading. */
        data class ListBean(
            val order_id: String,
            val order_sn: String,
            val order_type: String,
            val is_new_order: String,
            val goods_name: String,
            val goods_number: String,
            val add_time: String,
            val expired_number: String,
            val third_expired_time: String
        )
    }
}
