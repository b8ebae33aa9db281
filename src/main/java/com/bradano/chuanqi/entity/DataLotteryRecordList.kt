/*
 * Pairs a read-only list of LotteryRecordList items with a Pager; both are non-null.
 */
package com.bradano.chuanqi.entity

data class DataLotteryRecordList(
    val list: List<LotteryRecordList>,
    val pager: Pager
)
