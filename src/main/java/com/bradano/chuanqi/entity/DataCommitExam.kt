/*
 * Read-only holder of four result values, three integers and one pager_id string.
 */
package com.bradano.chuanqi.entity

data class DataCommitExam(
    val bonus_score: Int,
    val pager_id: String,
    val right_total: Int,
    val score: Int
)
