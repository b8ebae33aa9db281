/*
 * Describes one region with its nested city list, its parent id and a select flag that, unlike the
 * other fields, can be changed.
 */
package com.bradano.chuanqi.entity

data class ChooseAddress(
    val city: List<City>,
    val parent_id: String,
    val region_id: String,
    var select: Boolean,
    val region_name: String
)
