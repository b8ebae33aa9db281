package com.bradano.chuanqi.entity

/**
 * The user's course history: the courses of this week and the earlier ones.
 */
data class StudyCourseHistoryBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * Both lists use WeekListBean, so the same item code can show either list.
     */
    data class DataBean(
        val week_list: List<WeekListBean>,
        val list: List<WeekListBean>
    ) {
        data class WeekListBean(
            val course_id: String,
            val title: String,
            val thumb: String,
            val read_num: String,
            val view_number: String
        )
    }
}
