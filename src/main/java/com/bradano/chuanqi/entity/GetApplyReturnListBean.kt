package com.bradano.chuanqi.entity

/**
 * A page of return applications to audit. code comes as text here ("200" on success), so this
 * bean does not extend BaseEntity.
 */
data class GetApplyReturnListBean(
    val code: String,
    val msg: String,
    val data: DataBean
) {

    /**
     * The outer code is text, so success must be checked against the String "200". Each row holds
     * one product, with counts and money as Strings.
     */
    data class DataBean(
        val list: List<ListBean>,
        val pager: PagerBean
    ) {
        /** page_count comes as text; callers check it is a number before parsing. */
        data class PagerBean(
            val page_count: String
        )

        /**
         * One return application: one product with its counts and money; back_handle and
         * status_back pick the actions, refund_type "1" third party, "2" express, "3" registration.
         */
        data class ListBean(
            val back_id: String,
            val return_sn: String,
            val user_id: String,
            val user_name: String,
            val status_name: String,
            val status_back: String,
            val back_handle: String,
            val refund_type: String,
            val add_time: String,
            val goods_name: String,
            val goods_img: String,
            val is_package: String,
            val return_number: String,
            val inventory_unit: String,
            val total_money: String,
            val format_total_money: String
        )
    }
}
