/*
 * Holds one material record, with its files, its info object and two mutable flags.
 */
package com.bradano.chuanqi.entity

/**
 * Counts and flags such as files_count and is_collect are strings, and the generated equals and
 * hashCode include the mutable var fields.
 */
data class MaterialList(
    val add_time: String,
    val cat_id: String,
    val content_url: String,
    val description: String,
    val keywords: String,
    val files_count: String,
    val cover_file: String,
    val files: List<Files>,
    var is_collect: String,
    val material_id: String,
    var isSelect: Boolean,
    val title: String,
    val content: String,
    val file_url_html: String,
    val material_info: MaterialFileX,
    val file_url: String
)
