/*
 * Holds one banner's url, image, two titles, list order, status, slide id and id, every field a
 * non-null String.
 */
package com.bradano.chuanqi.entity

data class SShopBanner(
    val url: String,
    val image: String,
    val title_en: String,
    val list_order: String,
    val title: String,
    val status: String,
    val slide_id: String,
    val id: String
)
