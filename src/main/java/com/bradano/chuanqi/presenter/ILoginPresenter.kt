/*
 * Declares account requests for a verification code, registration, password login, WeChat login
 * and logout, all returning nothing.
 */
package com.bradano.chuanqi.presenter

/**
 * Only logout takes a token. register carries both password and repassword, and login's
 * is_third_login flag is a string like every other argument.
 */
interface ILoginPresenter {
    // 获取验证码
    fun getCode(mobile_num: String, mobile_code: String)

    // 注册专用接口
    fun register(
        mobile_num: String,
        mobile_code: String,
        varcode: String,
        password: String,
        repassword: String,
        device_type: String,
        device_token: String
    )

    /**
     * 登录
     */
    fun login(
        user_id: String,
        mobile: String,
        password: String,
        device_type: String,
        device_token: String,
        is_third_login: String
    )

    // 微信登录
    fun thirdLoginWeiXin(
        from: String,
        name: String,
        head_img: String,
        openid: String,
        unionid: String,
        device_type: String,
        device_token: String
    )

    //退出登录
    fun logout(token: String)
}
