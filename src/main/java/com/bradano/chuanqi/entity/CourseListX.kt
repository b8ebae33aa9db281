/*
 * Holds one course record as ten non-null string fields, with equality and copy generated over all
 * ten.
 */
package com.bradano.chuanqi.entity

data class CourseListX(
    val course_id: String,
    val cat_id: String,
    val title: String,
    val title_en: String,
    val paper_id: String,
    val keywords_en: String,
    val keywords: String,
    val thumb: String,
    val update_time: String,
    val is_home: String
)
