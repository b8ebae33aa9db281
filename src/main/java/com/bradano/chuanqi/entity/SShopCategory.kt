/*
 * Holds a category's thumb, two names, id and parent id, every field a non-null String.
 */
package com.bradano.chuanqi.entity

data class SShopCategory(
    val thumb: String,
    val cat_name_en: String,
    val cat_name: String,
    val cat_id: String,
    val parent_id: String
)
