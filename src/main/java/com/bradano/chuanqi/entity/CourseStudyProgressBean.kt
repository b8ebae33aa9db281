package com.bradano.chuanqi.entity

/**
 * The user's progress through the course system: totals, and per category its courses.
 * Progress values are text such as "40%".
 */
data class CourseStudyProgressBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * total_number and answer_number are text, and progress carries a "%". Strip it before
     * parsing: "40%" gives 40.
     */
    data class DataBean(
        val list: List<ListBean>,
        val total_number: String,
        val answer_number: String,
        val progress: String
    ) {
        /**
         * isSelect is declared in the body, so equals, hashCode and copy ignore it, and a copy
         * starts collapsed.
         */
        data class ListBean(
            val cat_name: String,
            val progress: String,
            val course_list: List<CourseListBean>
        ) {
            /** Whether the row is expanded on screen; not part of the answer. */
            var isSelect: Boolean = false

            /** is_unlock "1" when the course can be opened. */
            data class CourseListBean(
                val is_unlock: String,
                val title: String
            )
        }
    }
}
