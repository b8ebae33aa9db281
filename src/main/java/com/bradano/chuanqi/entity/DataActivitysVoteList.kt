/*
 * Combines a VoteData list with a Pager and a VoteActivitysVoteList in one immutable value.
 */
package com.bradano.chuanqi.entity

data class DataActivitysVoteList(
    val list: List<VoteData>,
    val pager: Pager,
    val vote: VoteActivitysVoteList
)
