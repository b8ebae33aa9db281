/*
 * Immutable record of five non-null Strings, three of them ad_-prefixed.
 */
package com.bradano.chuanqi.entity

data class Answer(
    val ad_code: String,
    val ad_link: String,
    val ad_name: String,
    val cat_id: String,
    val type: String
)
