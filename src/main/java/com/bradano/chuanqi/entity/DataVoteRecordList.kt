/*
 * Pairs a list of VoteRecordList items with a Pager value.
 */
package com.bradano.chuanqi.entity

data class DataVoteRecordList(
    val list: List<VoteRecordList>,
    val pager: Pager
)
