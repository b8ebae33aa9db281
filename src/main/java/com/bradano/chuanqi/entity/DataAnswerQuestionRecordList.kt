/*
 * Pairs a list of AnswerQuestionRecordList items with one Pager.
 */
package com.bradano.chuanqi.entity

data class DataAnswerQuestionRecordList(val list:List<AnswerQuestionRecordList>,
                                        val pager:Pager)
