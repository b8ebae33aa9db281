/*
 * Immutable record of seven non-null Strings; even the score and time fields stay text.
 */
package com.bradano.chuanqi.entity

data class AnswerQuestionRecordList(
    val add_time: String,
    val bonus_score: String,
    val log: String,
    val pager_id: String,
    val score: String,
    val title: String,
    val user_id: String
)
