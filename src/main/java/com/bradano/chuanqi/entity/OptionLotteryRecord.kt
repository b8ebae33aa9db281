/*
 * Immutable data record of fourteen String fields, including angle_begin and probability; the
 * generated equals compares all of them.
 */
package com.bradano.chuanqi.entity

data class OptionLotteryRecord(
    val angle_begin: String,
    val angle_end: String,
    val content: String,
    val intro: String,
    val name: String,
    val number: String,
    val option_id: String,
    val probability: String,
    val score: String,
    val status: String,
    val thumb: String,
    val title: String,
    val turntable_id: String,
    val type: String
)
