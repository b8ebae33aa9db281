package com.bradano.chuanqi.entity

/**
 * The logistics companies to pick from when filling in a package's tracking.
 */
data class getLogisticsListBean(
    val data: List<DataBean>
) : BaseEntity() {

    /**
     * shipping_id is a text id; compare it as a String.
     */
    data class DataBean(
        val shipping_id: String,
        val shipping_name: String
    )
}
