/*
 * Groups two Int values, a String and an OptionLotteryRecord into one read-only value.
 */
package com.bradano.chuanqi.entity

data class DataLotteryRecord(
    val deg: Int,
    val log: String,
    val log_id: Int,
    val option: OptionLotteryRecord
)
