/*
 * Holds one recommended live entry; every field is a String except visit_user_type, and only thumb
 * can be reassigned after construction.
 */
package com.bradano.chuanqi.entity

import java.util.ArrayList

data class DataRecommendLive(
    val avatar: String,
    val channel_like: String,
    val channel_status: String,
    val channel_status_desc: String,
    val channel_title: String,
    val online_num: String,
    val price: String,
    val room_id: String,
    var thumb: String,
    val true_name: String,
    val visit_user_type: ArrayList<String>,
    val channel_description: String
)
