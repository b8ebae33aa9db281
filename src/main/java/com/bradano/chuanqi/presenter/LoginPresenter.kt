/*
 * Runs the account requests: password login, registration, logout, SMS code and WeChat login. Each
 * argument list is forwarded unchanged to LoginApi, and the shared HttpObserver is subscribed with
 * a per-request tag.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.model.LoginApi
import com.bradano.chuanqi.utils.RxJavaUtils

class LoginPresenter(private val httpObserver: HttpObserver) : ILoginPresenter {
    private val loginApi: LoginApi = RetrofitUtils.liveInstance!!.create(LoginApi::class.java)
    /**
     * user_id and is_third_login travel with the mobile and password in the same call. This
     * presenter applies no checks, so empty values reach the API as they are.
     */
    override fun login(user_id: String, mobile: String, password: String, device_type: String, device_token: String, is_third_login: String) {
        RxJavaUtils.subscribe(loginApi.login(user_id, mobile, password, device_type, device_token, is_third_login), httpObserver, "user/login")
    }

    override fun register(mobile_num: String, mobile_code: String, varcode: String, password: String, repassword: String,device_type: String,
                          device_token: String) {
        RxJavaUtils.subscribe(loginApi.register(mobile_num, mobile_code, varcode, password, repassword,device_type,
                device_token), httpObserver, "user/register")
    }

    override fun logout(token: String) {
        RxJavaUtils.subscribe(loginApi.logout(token), httpObserver, "user/logout")
    }

    override fun getCode(mobile_num:String,mobile_code:String) {
        RxJavaUtils.subscribe(loginApi.getCode(mobile_num,mobile_code), httpObserver, "user/sendSMS")
    }

    /**
     * Named for WeChat but calls the generic loginApi.thirdLogin, tagging it
     * "user/sendOauthUserInfo".
     */
    override fun thirdLoginWeiXin(from: String, name: String, head_img: String, openid: String, unionid: String, device_type: String
                                  ,device_token: String) {
        RxJavaUtils.subscribe(loginApi.thirdLogin(from, name, head_img, openid, unionid, device_type,
            device_token), httpObserver, "user/sendOauthUserInfo")
    }
}
