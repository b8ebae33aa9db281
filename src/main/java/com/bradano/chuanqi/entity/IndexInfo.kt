/*
 * Bundles the index payload's sections; is_coming_soon is a String, while message_count is an Int.
 */
package com.bradano.chuanqi.entity

data class IndexInfo(
        val is_coming_soon: String,
        val banner: List<BannerIndex>,
        val channels: List<Channel>,
        val course_list: List<CourseListX>,
        val message_count: Int,
        val store: StoreX,
        val anti: AntiX,
        val menu: List<MenuX>,
        val shortcut: Shortcut
)
