/*
 * Record whose times stay Strings; only vote_id is typed as Int.
 */
package com.bradano.chuanqi.entity

data class VoteActivitysVoteList (
    val add_time: String,
    val content: String,
    val end_time: String,
    val intro: String,
    val start_time: String,
    val vote_id: Int,
    val vote_name: String
)
