/*
 * Lets a dealer set a new password after phone verification. The previous screen passes the phone
 * number, verification code and mobile code in the bundle. Tapping confirm sends these with the
 * two typed passwords to the reset endpoint. getResetPassword builds a sorted parameter map, adds
 * admin-login and language parameters, and posts it through Retrofit. On a 200 reply the session
 * is wiped from the "user" preferences except for the chosen language, tourist mode is switched
 * on, and login opens in a fresh task.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.resetPasswordBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.VerifyPhonePresenter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_reset_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerResetPasswordActivity : ToolbarActivity(),HttpObserver{
    private var loginPresenter:LoginPresenter?=null
    private var verifyPhonePresenter: VerifyPhonePresenter? = null
    /**
     * Read from the launching bundle in initParams. onClick unwraps it with !!, so the screen must
     * be started with "verification_code" and "mobile_phone" extras, or a confirm tap throws.
     */
    private var varificationCode: String? = null
    private var mobile: String? = null
    private var mobileCode: String? = null
    override fun initParams(savedInstanceState: Bundle?) {
        // The listener is the activity itself, through the onClick it inherits from
        // ToolbarActivity and overrides below.
        tv_confirm.setOnClickListener(this)
        loginPresenter = LoginPresenter(this)
        verifyPhonePresenter = VerifyPhonePresenter(this)
        varificationCode = bundle!!.getString("verification_code")
        mobile = bundle!!.getString("mobile_phone")
        mobileCode = bundle!!.getString("mobile_code")
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_reset_password
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_reset_passwords
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_confirm) {
            onDialogStart()
            val mobile2: String = this.mobile!!
            val varificationCode2: String = this.varificationCode!!
            // Both entries are trimmed. Empty ones are left out of the request map rather than
            // sent blank, and no comparison of the two is made on the client.
            val password = edit_new_password.text.toString().trim()
            val confirmPass = edit_confirm_password.text.toString().trim()
            getResetPassword(mobile2,varificationCode2,password,confirmPass)
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        // value is unwrapped with !!, and its descrp is shown for any success.
        ToastUtils.showToast(this, value!!.descrp)
        // A "user/logout" reply clears every "user" preference except locale_language, which is
        // read first and written back. It then restarts at login with the task cleared.
        if(value.tag=="user/logout"){
            val locale_language:String= SharePrefsUtils.get(
                this,
                "user", "locale_language", "")
            SharePrefsUtils.clear(this, "user")
            SharePrefsUtils.put(
                this,
                "user", "locale_language", locale_language)
            startActivity(
                Intent(
                    this@DealerResetPasswordActivity,
                    LoginActivity2::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
    fun getResetPassword(mobile:String,verify_code:String,password:String,com_password:String){
        // A TreeMap keeps parameters sorted by key, so the map handed to putAddConstantParams
        // always has the same order.
        val map = TreeMap<String, String>()
        // Each field is added only when non-empty, so missing values are omitted rather than sent
        // as blank strings.
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(mobile)) {
            map["mobile"] = mobile
        }
        if (!TextUtils.isEmpty(verify_code)) {
            map["verify_code"] = verify_code
        }
        if (!TextUtils.isEmpty(password)) {
            map["password"] = password
        }
        if (!TextUtils.isEmpty(com_password)) {
            map["com_password"] = com_password
        }



        // Defaults to "0" and is overwritten only when the app-wide flag is exactly "1"; any other
        // value, such as "2", still sends "0".
        map["is_admin_login"] = "0"
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("1")) {
            map["is_admin_login"] = MyApplication.is_admin_login
        }
        // The stored locale_language (default "zh") gets "-cn" when it is "zh", giving "zh-cn".
        // Any other value, e.g. "en", gets "-us", giving "en-us".
        if (SharePrefsUtils.get(
                MyApplication.application,
                "user", "locale_language", "zh"
            ) == "zh"
        ) {
            map["lang"] =
                "${SharePrefsUtils.get(
                    MyApplication.application,
                    "user", "locale_language", "zh"
                )}" + "-cn"
        } else {
            map["lang"] =
                "${SharePrefsUtils.get(
                    MyApplication.application,
                    "user", "locale_language", "zh"
                )}" + "-us"
        }
        onDialogStart()
        val vCommonApi: VCommonApi =
            RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        // putAddConstantParams receives the built map before the call is queued, and the reply
        // arrives in the callback below.
        vCommonApi.resetPassword(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<resetPasswordBean?> {
                override fun onResponse(
                    call: Call<resetPasswordBean?>,
                    response: Response<resetPasswordBean?>
                ) {
                    // The dialog is closed before the body is checked, so it closes even when the
                    // try below throws.
                    onDialogEnd()
                    try {
                        // A null body makes !! throw; the empty catch absorbs it, so no message is
                        // shown.
                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(
                                this@DealerResetPasswordActivity,
                                response.body()!!.msg
                            )
                            // Session reset: the in-memory user id is blanked, and the whole
                            // "user" group is cleared with the locale saved and restored. Tourist
                            // mode is then set to "1" and userId is stored empty.
                            MyApplication.userId = ""
                            val locale_language:String= SharePrefsUtils.get(
                                this@DealerResetPasswordActivity,
                                "user", "locale_language", "")
                            SharePrefsUtils.clear(this@DealerResetPasswordActivity, "user")
                            SharePrefsUtils.put(
                                this@DealerResetPasswordActivity,
                                "user", "locale_language", locale_language)
                            SharePrefsUtils.put(
                                this@DealerResetPasswordActivity, "user", "tourist_mode",
                                "1"
                            )
                            SharePrefsUtils.put(
                                this@DealerResetPasswordActivity, "user", "userId",
                                ""
                            )
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so back cannot return to this screen. The extra from_class
                            // carries "SettingActivity".
                            startActivity(
                                Intent(
                                    this@DealerResetPasswordActivity,
                                    LoginActivity2::class.java
                                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .putExtra(
                                        "from_class",
                                        "SettingActivity"
                                    )
                            )
                            finish()
                        } else {
                            ToastUtils.showToast(
                                this@DealerResetPasswordActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // A network failure only closes the dialog; no message reaches the user.
                override fun onFailure(call: Call<resetPasswordBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
    }
}
