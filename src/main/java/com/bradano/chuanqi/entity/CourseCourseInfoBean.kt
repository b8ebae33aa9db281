package com.bradano.chuanqi.entity

/**
 * One course's details: texts, cover, HTML content, its paper and the score ranking.
 */
data class CourseCourseInfoBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * view_number, is_agent, is_read, paper_id and the rank scores are all Strings; parse them
     * before any arithmetic or sorting.
     */
    data class DataBean(
        val title: String,
        val subhead: String,
        val thumb: String,
        val content: String,
        val view_number: String,
        val is_agent: String,
        val is_read: String,
        val paper_id: String,
        val rank_list: List<RankListBean>
    ) {
        data class RankListBean(
            val mobile_phone: String,
            val score: String
        )
    }
}
