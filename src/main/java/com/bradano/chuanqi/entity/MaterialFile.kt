/*
 * Plain record of one material file that nests a MaterialFileX; only is_collect and select can
 * change after construction.
 */
package com.bradano.chuanqi.entity

/**
 * Generated equals and hashCode include select, so toggling it changes both.
 */
data class MaterialFile(
    //收藏id
    val collection_id: String,
    val material_file_id: String,
    val file_url: String,
    val id: String,
    var is_collect: String,
    var select: Boolean,
    val add_time: String,
    val rec_id: String,
    val user_id: String,
    val cat_id: String,
    val cover_file: String,
    val material_info: MaterialFileX,
    val material_id: String,
    val thumb_url: String
)
