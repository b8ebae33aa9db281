/*
 * Holds one channel record whose eight fields, online_num and favorites included, are all Strings.
 */
package com.bradano.chuanqi.entity

data class Channel(
    val channel_title: String,
    val id: String,
    val thumb: String,
    val user_nicename: String,
    val channel_status: String,
    val online_num: String,
    val avatar: String,
    val favorites: String
)
