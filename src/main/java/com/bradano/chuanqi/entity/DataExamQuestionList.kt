/*
 * Bundles Question items with pager_id and user_id, keeping right_num and error_num as Strings.
 */
package com.bradano.chuanqi.entity

data class DataExamQuestionList(
    val pager_id: String,val question: List<Question>,val user_id: String,val right_num:String,val error_num:String
)
