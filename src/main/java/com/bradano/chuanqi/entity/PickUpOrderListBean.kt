package com.bradano.chuanqi.entity

/**
 * A page of the user's pick-up orders, each with its goods. order_handle picks the actions
 * (1 cancel, 0, 3, 4 and 6 to 9 details).
 */
data class PickUpOrderListBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val list: List<ListBean>
    ) {
        /**
         * order_handle is an Int while the other codes here are text, so compare it with numbers,
         * not strings.
         */
        data class ListBean(
            val order_id: String,
            val order_sn: String,
            val order_handle: Int,
            val is_new_order: String,
            val status_name: String,
            val add_time: String,
            val format_order_amount: String,
            val goods_list: List<GoodsListBean>
        ) {
            /**
             * goods_price and goods_number are text; parse them before multiplying.
             */
            data class GoodsListBean(
                val goods_id: String,
                val product_id: String,
                val goods_name: String,
                val goods_img: String,
                val goods_price: String,
                val goods_number: String,
                val inventory_unit: String
            )
        }
    }
}
