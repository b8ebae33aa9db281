/*
 * Immutable vote record whose add, start and end times stay plain strings.
 */
package com.bradano.chuanqi.entity

data class DataVoteDetails(
    val add_time: String,
    val content: String,
    val end_time: String,
    val intro: String,
    val start_time: String,
    val vote_id: Int,
    val vote_name: String
)
