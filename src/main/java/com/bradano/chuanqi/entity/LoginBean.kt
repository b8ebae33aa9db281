package com.bradano.chuanqi.entity

//登录
data class LoginBean(
    val info: List<Info>,
    val token: String
) : BaseEntity()
