package com.bradano.chuanqi.entity

/**
 * A page of the courses of one category. is_agent "0" opens the course directly; otherwise
 * is_unlock "1" tells whether it can be opened.
 */
data class CourseCourseListBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val list: List<ListBean>,
        val pager: PagerBean
    ) {
        /** page_count comes as text. */
        data class PagerBean(
            val page_count: String
        )

        /**
         * read_num, view_number and serial_number come as text like the flags; parse them before
         * doing arithmetic.
         */
        data class ListBean(
            val course_id: String,
            val title: String,
            val thumb: String,
            val read_num: String,
            val view_number: String,
            val serial_number: String,
            val is_agent: String,
            val is_unlock: String
        )
    }
}
