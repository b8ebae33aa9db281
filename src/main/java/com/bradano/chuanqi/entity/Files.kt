/*
 * Immutable file record holding several URLs and ids; even is_collect is stored as a String.
 */
package com.bradano.chuanqi.entity

data class Files(
    val file_url: String,
    val cover_file: String,
    val id: String,
    val is_collect: String,
    val file_url_html: String,
    val material_id: String,
    val thumb_url: String
)
