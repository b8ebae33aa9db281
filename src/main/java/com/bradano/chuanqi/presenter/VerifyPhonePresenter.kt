/*
 * Sends the phone-code check and the password reset requests through VerifyPhoneApi to the shared
 * HttpObserver.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.model.VerifyPhoneApi
import com.bradano.chuanqi.utils.RxJavaUtils

class VerifyPhonePresenter (private val httpObserver: HttpObserver) : IVerifyPhonePresenter {
    private val service: VerifyPhoneApi = RetrofitUtils.liveInstance!!.create(VerifyPhoneApi::class.java)

    override fun VerifyPhone(mobile_num: String, mobile_code: String, varcode: String) {
        RxJavaUtils.subscribe(service.verifyPhone(mobile_num, mobile_code, varcode), httpObserver, "user/check_varcode_public")

    }
    /**
     * Despite its name, this submits password and repassword with the phone number and varcode to
     * service.changePhone under the tag "user/retrievePassword".
     */
    override fun ChangePhone(mobile_num: String, mobile_code: String, varcode: String, password: String, repassword: String) {
        RxJavaUtils.subscribe(service.changePhone(mobile_num, mobile_code, varcode, password,repassword), httpObserver, "user/retrievePassword")

    }

}
