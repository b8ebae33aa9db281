/*
 * Immutable address record of fifteen non-null Strings; city, country, district and province each
 * pair with a _name field.
 */
package com.bradano.chuanqi.entity

data class Address(
    val address: String,
    val address_id: String,
    val city: String,
    val city_name: String,
    val consignee: String,
    val country: String,
    val country_name: String,
    val def_addr: String,
    val district: String,
    val district_name: String,
    val email: String,
    val mobile: String,
    val province: String,
    val province_name: String,
    val user_id: String
)
