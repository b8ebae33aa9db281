/*
 * Unlike the sibling entities, max_score and score hold Ints rather than Strings.
 */
package com.bradano.chuanqi.entity

data class DataExamSetting(
    val content: String,
    val intro: String,
    val max_score: Int,
    val score: List<Int>,
    val setting_id: String,
    val title: String
)
