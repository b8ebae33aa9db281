/*
 * Immutable holder of add-to-cart fields, all Strings except the spec list.
 */
package com.bradano.chuanqi.entity

data class AddShopCarParames(
    val flow_type: String,
    val goods_id: String,
    val group_log_id: String,
    val number: String,
    val parent: String,
    val quick: String,
    val spec: List<String>
)
