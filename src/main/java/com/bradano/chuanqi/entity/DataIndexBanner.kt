/*
 * Holds one banner's five read-only String fields, compared by value as a data class.
 */
package com.bradano.chuanqi.entity

data class DataIndexBanner(
    val ad_code: String,
    val ad_link: String,
    val ad_name: String,
    val cat_id: String,
    val type: String
)
