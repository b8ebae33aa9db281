/*
 * Pairs BaseEntity with one DataExamQuestionList payload; generated equals compares only that
 * payload.
 */
package com.bradano.chuanqi.entity

data class ExamQuestionListEntity(
    val data: DataExamQuestionList
) : BaseEntity()
