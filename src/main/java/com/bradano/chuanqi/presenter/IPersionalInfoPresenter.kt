/*
 * Declares profile requests: load and edit user info, rebind the phone number, change the password
 * and upload an avatar.
 */
package com.bradano.chuanqi.presenter

import okhttp3.MultipartBody

/**
 * updateUserImage takes only multipart parts and no token, unlike the other four methods.
 */
interface IPersionalInfoPresenter {
    // 获取用户信息
    fun getPersonInfo(token: String)

    // 编辑用户信息
    fun updatePersonInfo(
        token: String,
        user_nicename: String,
        sex: String,
        trueName: String
    )

    // 更换绑定手机号
    fun updatePhone(
        token: String,
        old_mobile_num: String,
        old_mobile_code: String,
        mobile_num: String,
        mobile_code: String,
        varcode: String
    )

    // 修改密码
    fun updatePassword(
        token: String,
        oldpassword: String,
        password: String,
        repassword: String
    )

    // 更新头像
    fun updateUserImage(part: MutableList<MultipartBody.Part>)
}
