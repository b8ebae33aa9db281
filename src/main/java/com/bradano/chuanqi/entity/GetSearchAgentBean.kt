package com.bradano.chuanqi.entity

/**
 * The dealers found by a search, to pick the target of a stock transfer.
 */
data class GetSearchAgentBean(
    val data: List<DataBean>
) : BaseEntity() {

    /**
     * This code belongs to the dealer; it is not the answer's status code.
     */
    data class DataBean(
        val user_id: String,
        val user_name: String,
        val mobile: String,
        val code: String
    )
}
