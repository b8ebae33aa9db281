/*
 * Takes the phone number, region code and verification code from the launch bundle, reads the new
 * password twice from the form, and sends all five values through
 * VerifyPhonePresenter.ChangePhone. As HttpObserver, on success it shows the response description
 * and closes, and on failure it shows the message and stays open for another attempt.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.VerifyPhonePresenter
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : ToolbarActivity(), HttpObserver {


    override fun getLayoutResource(): Int {
        return R.layout.activity_reset_password
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_reset_passwords
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    // Filled once in initParams from the bundle keys "verification_code", "mobile_phone" and
    // "mobile_code". onClick dereferences them with !!, so a missing key throws on confirm.
    private var varificationCode: String? = null
    private var mobile: String? = null
    private var mobileCode: String? = null

    private lateinit var verifyPhonePresenter: VerifyPhonePresenter
    override fun initParams(savedInstanceState: Bundle?) {
        tv_confirm.setOnClickListener(this)
        verifyPhonePresenter = VerifyPhonePresenter(this)

        // getBundle()!! requires the activity to be started with extras.
        varificationCode = getBundle()!!.getString("verification_code")
        mobile = getBundle()!!.getString("mobile_phone")
        mobileCode = getBundle()!!.getString("mobile_code")

    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_confirm) {
            onDialogStart()
            // Both password fields are trimmed of surrounding whitespace before they are passed
            // on.
            verifyPhonePresenter.ChangePhone(
                mobile!!,
                mobileCode!!,
                varificationCode!!,
                edit_new_password.text.toString().trim(),
                edit_confirm_password.text.toString().trim()
            )
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        ToastUtils.showToast(this, value!!.descrp)
        onDialogEnd()
        finish()
    }

    override fun onFailure(message: String?) {
        // orEmpty turns a null message into an empty string, so the toast always gets a non-null
        // text.
        ToastUtils.showToast(this, message.orEmpty())
        onDialogEnd()
    }
}
