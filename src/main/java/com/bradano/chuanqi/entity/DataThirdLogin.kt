package com.bradano.chuanqi.entity

/**第三方登录*/
data class DataThirdLogin(
    val avatar: String,
    val id: String,
    val is_bind: String,
    val is_new_user: Int,
    val lean_cloud: LeanCloud,
    val sex: String,
    val token: String,
    val user_nicename: String
){}
