/*
 * Holds one live channel entry; every field except privacy (an Int) and visit_user_type (a list)
 * is a String, so values such as online_num, price or duration must be parsed before any
 * arithmetic.
 */
package com.bradano.chuanqi.entity

data class LiveListData(
    val channel_creater: String,
    val channel_title: String,
    val channel_status: String,
    val online_num: String,
    val channel_like: String,
    val price: String,
    val room_id: String,
    val thumb: String,
    val avatar: String,
    val channel_status_desc: String,
    val true_name: String,
    val original_price: String,
    val channel_description: String,
    val due_num: String,
    val last_begin_time: String,
    val last_end_time: String,
    val duration: String,
    val privacy: Int,
    val visit_user_type: ArrayList<String>
)
