package com.bradano.chuanqi.entity

/**
 * The size of the user's team: all contacts, dealers (agent_number) and retailers, as text.
 */
data class MyAgentTeamTotalBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * All three counts are Strings; parse them before summing or comparing.
     */
    data class DataBean(
        val total_number: String,
        val agent_number: String,
        val retail_number: String
    )
}
