/*
 * Read-only value holder for promotion fields, where gift is an untyped list.
 */
package com.bradano.chuanqi.entity

data class Promotion(
    val act_name: String,
    val act_range: String,
    val act_type: String,
    val gift: List<Any>,
    val sort: String,
    val time: String,
    val type: String,
    val url: String
)
