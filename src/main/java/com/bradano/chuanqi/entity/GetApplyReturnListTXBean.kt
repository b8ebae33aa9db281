package com.bradano.chuanqi.entity

/**
 * A page of third-party (TX) return applications to audit, each with its returned products.
 */
data class GetApplyReturnListTXBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val list: List<ListBean>,
        val pager: PagerBean
    ) {
        /** page_count comes as text; callers check it is a number before parsing. */
        data class PagerBean(
            val page_count: String
        )

        /** One application; refund_money may already carry the currency sign. */
        data class ListBean(
            val return_id: String,
            val t_order_sn: String,
            val back_status_name: String,
            val apply_time: String,
            val apply_user: ApplyUserBean,
            val refund_money: String,
            val is_erp: String,
            val return_product: List<ReturnProductBean>
        ) {
            /**
             * The applicant comes only as a mobile number; no user id is sent with it.
             */
            data class ApplyUserBean(
                val mobile: String
            )

            /**
             * One application can hold several products, unlike the one product per row of
             * GetApplyReturnListBean. number and is_package are text.
             */
            data class ReturnProductBean(
                val goods_name: String,
                val sku_name: String,
                val number: String,
                val is_package: String,
                val goods_info: GoodsInfoBean
            ) {
                /**
                 * Image and unit sit in goods_info here, not on the row as in the other return
                 * list.
                 */
                data class GoodsInfoBean(
                    val goods_img: String,
                    val inventory_unit: String
                )
            }
        }
    }
}
