package com.bradano.chuanqi.entity

/**
 * The provinces that have shops: province is the region id, province_name its label.
 */
data class ShopProvinceListBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val list: List<ListBean>
    ) {
        /**
         * province is a region id as text; compare it as a String.
         */
        data class ListBean(
            val province: String,
            val province_name: String
        )
    }
}
