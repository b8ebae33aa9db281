package com.bradano.chuanqi.entity

/**
 * One contact's details (type_id "1" retailer, "2" dealer; sex "0", "1" or "2") and the number
 * of their contacts per rank.
 */
data class RelationshipInfoBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val user_id: String,
        val type_id: String,
        val user_name: String,
        val head_img: String,
        val rank_name: String,
        val mobile: String,
        val sex: String,
        val lever_list: List<LeverListBean>
    ) {
        /**
         * count_number is an Int here, unlike the text counts elsewhere, so it can be summed
         * directly.
         */
        data class LeverListBean(
            val rank_name: String,
            val count_number: Int
        )
    }
}
