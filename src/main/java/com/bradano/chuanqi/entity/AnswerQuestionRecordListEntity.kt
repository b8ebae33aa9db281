/*
 * Pairs a single DataAnswerQuestionRecordList payload with the fields it inherits from BaseEntity.
 */
package com.bradano.chuanqi.entity

data class AnswerQuestionRecordListEntity(
    val data: DataAnswerQuestionRecordList
): BaseEntity()
