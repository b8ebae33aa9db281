/*
 * Holds one item's id, slide_id, titles and image, all as strings.
 */
package com.bradano.chuanqi.entity

data class MenuX(
    val id: String,
    val slide_id: String,
    val title: String,
    val title_en: String,
    val image: String
)
