/*
 * Holds one vote option; only count and is_vote_today are var, so they can be updated in place.
 */
package com.bradano.chuanqi.entity

data class VoteData(
    val content: String,
    var count: String,
    val intro: String,
    val option_id: String,
    val option_name: String,
    val thumb: String,
    val vote_id: String,
    var is_vote_today: Int
)
