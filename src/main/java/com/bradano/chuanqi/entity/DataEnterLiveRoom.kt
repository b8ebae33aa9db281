/*
 * Holds a live room's details as read-only values, compared and copied property by property.
 */
package com.bradano.chuanqi.entity

/**
 * Every property, even price and duration, is a non-null String.
 */
data class DataEnterLiveRoom(
    val avatar: String,
    val channel_like: String,
    val channel_notice: String,
    val channel_status_desc: String,
    val channel_title: String,
    val due_num: String,
    val duration: String,
    val last_begin_time: String,
    val last_end_time: String,
    val price: String,
    val thumb: String,
    val true_name: String,
    val channel_description:String,
    val channel_hits:String,
    val channel_detail:String
)
