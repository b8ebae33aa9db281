/*
 * Holds five read-only strings for one item, with title and title_en side by side.
 */
package com.bradano.chuanqi.entity

data class StoreX(
    val id: String,
    val slide_id: String,
    val title: String,
    val title_en: String,
    val image: String
)
