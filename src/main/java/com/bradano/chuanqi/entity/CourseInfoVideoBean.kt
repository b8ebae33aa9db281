package com.bradano.chuanqi.entity

/**
 * A course's video data; the app hands data on as JSON unread, so it is kept as parsed.
 */
data class CourseInfoVideoBean(
    val data: Any
) : BaseEntity()
