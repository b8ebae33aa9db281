/*
 * One shop-index banner record in which every field, cat_id included, is a String.
 */
package com.bradano.chuanqi.entity

data class BannerShopIndex(
        val ad_code: String,
        val ad_link: String,
        val ad_name: String,
        val cat_id: String,
        val type: String
)
