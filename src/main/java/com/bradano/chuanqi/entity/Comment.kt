/*
 * Holds one comment record as an immutable data class with value-based equals, hashCode and copy;
 * most fields, ids and times included, are kept as strings.
 */
package com.bradano.chuanqi.entity

/**
 * comment_reps is typed List<Any>, so callers must cast its elements before use.
 */
data class Comment(
    val add_time: String,
    val add_time_str: String,
    val buy_time: String,
    val buy_time_str: String,
    val comment_id: String,
    val comment_rank: String,
    val comment_reps: List<Any>,
    val comment_tag: String,
    val content: String,
    val headimg: String,
    val id_value: String,
    val ip_address: String,
    val order_id: String,
    val shaidan_id: String,
    val shaidan_imgs: List<ShaidanImg>,
    val shaidan_imgs_num: Int,
    val shaidan_status: String,
    val status: String,
    val tags: List<String>,
    val title: String,
    val user_id: String,
    val user_name: String
)
