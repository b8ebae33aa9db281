/*
 * Holds one lottery record as flat fields: when it was added, a name, mobile and location, the
 * turntable and chosen option with their scores, a status, a remark and the owning user.
 */
package com.bradano.chuanqi.entity

/**
 * Only mobile is a var, so it alone can be changed after construction; the location ids are typed
 * Any while their _name fields are String, so callers must check their type first.
 */
data class LotteryRecordList(
    val add_time: String,
    val address: Any,
    val city: Any,
    val city_name: String,
    val country: Any,
    val country_name: String,
    val district: Any,
    val district_name: String,
    val log_id: String,
    var mobile: String,
    val name: String,
    val option_name: String,
    val option_probability: String,
    val option_score: String,
    val option_thumb: String,
    val option_title: String,
    val option_type: String,
    val province: Any,
    val province_name: String,
    val remark: String,
    val status: String,
    val turntable_id: String,
    val turntable_name: String,
    val turntable_option_id: String,
    val turntable_score: String,
    val user_id: String
)
