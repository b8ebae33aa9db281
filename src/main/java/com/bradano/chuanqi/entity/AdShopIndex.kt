/*
 * Immutable record of five strings; as a data class it gets equality, copy and toString.
 */
package com.bradano.chuanqi.entity

data class AdShopIndex(
    val ad_code: String,
    val ad_link: String,
    val ad_name: String,
    val cat_id: String,
    val type: String
)
