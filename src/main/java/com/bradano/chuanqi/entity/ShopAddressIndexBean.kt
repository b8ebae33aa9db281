package com.bradano.chuanqi.entity

/**
 * A page of shops near the user, with their address, distance, photos and whether the user
 * follows them (is_collect "1").
 */
data class ShopAddressIndexBean(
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

        /**
         * Coordinates and distance arrive as text, so parse them before any arithmetic. photos can
         * be an empty list, so check its size before reading the first photo.
         */
        data class ListBean(
            val shop_address_id: String,
            val shop_name: String,
            val country_name: String,
            val province_name: String,
            val city_name: String,
            val address: String,
            val distance: String,
            val working: String,
            val longitude: String,
            val latitude: String,
            val is_collect: String,
            val photos: List<String>
        )
    }
}
