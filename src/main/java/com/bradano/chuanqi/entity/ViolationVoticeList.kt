/*
 * Immutable record of text fields; every property, including ids, counts and flags, is a non-null
 * String, with no parsing or defaults.
 */
package com.bradano.chuanqi.entity

/**
 * Equality compares all twenty properties.
 */
data class ViolationVoticeList (

    val post_title: String,
    val add_time: String,
    val article_id: String,
    val article_type: String,
    val author: String,
    val author_email: String,
    val cat_id: String,
    val content: String,
    val post_excerpt: String,
    val description: String,
    val file_url: String,
    val is_open: String,
    val is_out: String,
    val keywords: String,
    val link: String,
    val open_type: String,
    val praise_num: String,
    val sort_order: String,
    val title: String,
    val id: String

)
