/*
 * Holds one question's options plus its ids, texts, score and answers, with every field besides
 * options typed as String.
 */
package com.bradano.chuanqi.entity

data class Question(
    val options: List<Option>,
    val question_id: String,
    val question_type: String,
    val score: String,
    val title: String,
    val title_content: String,
    val answer: String,
    val right_answer: String,
    val is_right: String,
    val answer_parse: String
)
