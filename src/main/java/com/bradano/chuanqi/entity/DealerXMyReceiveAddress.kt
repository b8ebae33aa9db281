/*
 * Holds one receive address as strings, with each region level stored as both a code and a name.
 */
package com.bradano.chuanqi.entity

/**
 * Only def_addr is mutable; changing it alters the generated equals and hashCode, so an instance
 * kept in a hash set or map can no longer be found.
 */
data class DealerXMyReceiveAddress (
    val address: String,
    val address_id: String,
    val address_short_name: String,
    val city: String,
    val city_name: String,
    val consignee: String,
    val country: String,
    val country_name: String,
    var def_addr: String,
    val district: String,
    val district_name: String,
    val email: String,
    val mobile: String,
    val province: String,
    val province_name: String,
    val zipcode: String,
    val tel: String,
    val sign_building: String,
    val best_time: String,
    val is_default: String,
    val user_id: String
)
