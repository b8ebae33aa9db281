package com.bradano.chuanqi.entity

//收货地址列表接口实体
data class XMyReceiveAddress(
    val address: String,
    val address_id: String,
    val address_short_name: String,
    val city: String,
    val city_name: String,
    val consignee: String,
    val country: String,
    val country_name: String,
    var def_addr: Int,
    val district: String,
    val district_name: String,
    val email: String,
    val mobile: String,
    val province: String,
    val province_name: String,
    val user_id: String
)
