/*
 * Immutable record of one material's details, held as eight read-only Strings.
 */
package com.bradano.chuanqi.entity

data class MaterialFileX(
    val material_id: String,
    val class_id: String,
    val cat_id: String,
    val title: String,
    val title_en: String,
    val description: String,
    val description_en: String,
    val content: String
)
