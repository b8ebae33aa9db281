package com.bradano.chuanqi.entity

/**
 * The user's team per rank; number is a count as text.
 */
data class MyAgentTeamChartBean(
    val data: List<DataBean>
) : BaseEntity() {

    /**
     * One rank and its member count; parse number before any arithmetic.
     */
    data class DataBean(
        val rank_name: String,
        val number: String
    )
}
