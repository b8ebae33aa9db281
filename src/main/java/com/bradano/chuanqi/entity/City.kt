/*
 * Describes one region with its nested district list, its parent id and a select flag that, unlike
 * the other fields, can be changed.
 */
package com.bradano.chuanqi.entity

data class City(
    val district: List<District>,
    val parent_id: String,
    val region_id: String,
    var select: Boolean,
    val region_name: String
)
