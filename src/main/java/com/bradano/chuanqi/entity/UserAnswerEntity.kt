package com.bradano.chuanqi.entity

/**
 * 答案bean/传递ID和答案
 */
class UserAnswerEntity(var id: String, var answer: String)
