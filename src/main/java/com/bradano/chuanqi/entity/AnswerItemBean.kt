package com.bradano.chuanqi.entity

/**
 * One answer sent with a course paper: the question's record id and the chosen options, e.g. "A,C".
 */
class AnswerItemBean {
    var record_question_id: String? = null
    /**
     * Never null, unlike the id: empty until an option is chosen.
     */
    var answer: String = ""
}
