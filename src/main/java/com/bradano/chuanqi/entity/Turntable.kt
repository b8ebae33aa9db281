/*
 * Holds five string fields describing an ad entry, compared by value.
 */
package com.bradano.chuanqi.entity

data class Turntable(
    val ad_code: String,
    val ad_link: String,
    val ad_name: String,
    val cat_id: String,
    val type: String
)
