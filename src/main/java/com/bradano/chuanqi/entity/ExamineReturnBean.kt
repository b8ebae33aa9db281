package com.bradano.chuanqi.entity

/**
 * Answer to a return audit: the return's back_id and jump_status ("2" sign the contract,
 * "3" the return is done).
 */
data class ExamineReturnBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * Both values arrive as text; compare jump_status with "2" and "3", not with numbers.
     */
    data class DataBean(
        val back_id: String,
        val jump_status: String
    )
}
