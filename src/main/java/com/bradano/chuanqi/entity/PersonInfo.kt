/*
 * Immutable value type for one user's profile: id, mobile, nickname, avatar, counters, levels and
 * integer flags.
 */
package com.bradano.chuanqi.entity

data class PersonInfo(
    val avatar: String,
    val bonus_count: Int,
    val favorites_count: Int,
    val id: String,
    val is_host: Int,
    val message_count: Int,
    val mobile: String,
    val order_count: Int,
    val score: Int,
    val sex: Int,
    val sign: Int,
    val user_nicename: String,
    val vip_level: Int
)
