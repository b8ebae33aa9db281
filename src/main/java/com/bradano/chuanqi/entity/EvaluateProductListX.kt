/*
 * Immutable item record with paired default and English text fields; every value, ids included, is
 * a String.
 */
package com.bradano.chuanqi.entity

data class EvaluateProductListX(
    val id: String,
    val parent_id: String,
    val name: String,
    val name_en: String,
    val description: String,
    val goods_thumb: String,
    val post_title: String,
    val post_title_en: String,
    val thumbnail: String,
    val description_en: String,
    val category_id: String
)
