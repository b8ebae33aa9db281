/*
 * Immutable data class of five string fields, all set from the constructor.
 */
package com.bradano.chuanqi.entity

data class BannerActivitysIndex(
        val ad_code: String,
        val ad_link: String,
        val ad_name: String,
        val cat_id: String,
        val type: String
)
