package com.bradano.chuanqi.entity

/**
 * The course categories, each with its sub-categories (the tabs of the course list).
 */
data class CourseCourseCategoryBean(
    val data: DataBean
) : BaseEntity() {

    data class DataBean(
        val list: List<ListBean>
    ) {
        data class ListBean(
            val cat_id: String,
            val cat_name: String,
            val children: List<ChildrenBean>
        ) {
            /**
             * is_check is declared in the body, so equals, hashCode and copy ignore it, and a copy
             * starts unselected.
             */
            data class ChildrenBean(
                val cat_id: String,
                val cat_name: String
            ) {
                /** Whether the tab is selected on screen; not part of the answer. */
                var is_check: Boolean = false
            }
        }
    }
}
