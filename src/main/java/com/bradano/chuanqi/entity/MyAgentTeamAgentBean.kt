package com.bradano.chuanqi.entity

/**
 * A page of the dealers under the user in the team view, with their wholesale and retail counts.
 */
data class MyAgentTeamAgentBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val list: List<ListBean>,
        val pager: PagerBean
    ) {
        /** page_count comes as text; callers check it is a number before parsing. */
        data class PagerBean(
            val page_count: String
        )

        /**
         * agent_number and retail_number are the wholesale and retail counts, kept as text, so
         * parse them before adding or comparing.
         */
        data class ListBean(
            val user_name: String,
            val rank_name: String,
            val auth_code: String,
            val agent_number: String,
            val retail_number: String
        )
    }
}
