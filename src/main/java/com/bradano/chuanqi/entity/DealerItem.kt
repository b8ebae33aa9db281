package com.bradano.chuanqi.entity

/**
 * One entry of the dealer menu grid: its id, an unused link, the label and the icon resource.
 */
data class DealerItem(
    val id: String,
    val url: String,
    val name: String,
    val icon_id: Int
)
