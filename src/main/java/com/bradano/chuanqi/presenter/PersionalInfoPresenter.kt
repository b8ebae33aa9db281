/*
 * Loads and edits the user's profile, avatar, password and bound phone number through
 * PersionalInfoApi, tagging each call for the shared HttpObserver.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.model.PersionalInfoApi
import com.bradano.chuanqi.utils.RxJavaUtils

import okhttp3.MultipartBody

class PersionalInfoPresenter(private val httpObserver: HttpObserver) : IPersionalInfoPresenter {
    private val mineApi: PersionalInfoApi = RetrofitUtils.liveInstance!!.create(PersionalInfoApi::class.java)
    override fun getPersonInfo(token: String) {
        RxJavaUtils.subscribe(mineApi.getPersonInfo(token), httpObserver, "user/get_userinfo")
    }

    override fun updatePersonInfo(token: String, user_nicename: String,sex: String,trueName: String) {
        RxJavaUtils.subscribe(mineApi.updatePersonInfo(token, user_nicename,sex,trueName), httpObserver, "user/change_userinfo")
    }

    /**
     * The caller builds the multipart list. Its tag "update_user_image" is not in the path-like
     * form the other calls here use.
     */
    override fun updateUserImage(part: MutableList<MultipartBody.Part>) {
        RxJavaUtils.subscribe(mineApi.updateUserImage(part), httpObserver, "update_user_image")

    }

    override fun updatePassword(token: String, oldpassword: String,password: String, repassword: String){
        RxJavaUtils.subscribe(mineApi.updatePassword(token, oldpassword,password, repassword), httpObserver, "user/changePassword")
    }

    /**
     * Sends the old number and code alongside the new number, its code and varcode to
     * mineApi.bindPhone in one request, tagged "user/BindingMobile".
     */
    override fun updatePhone(token: String, old_mobile_num: String, old_mobile_code: String,
                             mobile_num: String, mobile_code: String, varcode: String) {
        RxJavaUtils.subscribe(
            mineApi.bindPhone(token, old_mobile_num, old_mobile_code, mobile_num, mobile_code, varcode),
            httpObserver, "user/BindingMobile")
    }
}
