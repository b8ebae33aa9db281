/*
 * Collects a phone number, region code, SMS verification code and a password entered twice, checks
 * them locally, and hands them to LoginPresenter either to request a code or to register. The
 * activity is its own HttpObserver, so presenter results return through onSuccess and onFailure.
 * Each of those calls onDialogEnd to match the onDialogStart made before every request, then
 * branches on the response tag. A "user/sendSMS" success starts a 60-second countdown on the code
 * button. A "user/register" success stores the token in shared preferences and in MyApplication,
 * then closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.RegisterBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.myliving.utils.SharePrefsUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : ToolbarActivity(), HttpObserver {
    override fun getLayoutResource(): Int {
        return R.layout.activity_register
    }

    override fun getToolBarTitle(): Int {
        return R.string.register
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    // Created in initParams with this activity as the observer, so its results arrive in onSuccess
    // and onFailure below.
    private lateinit var presenter: LoginPresenter
    override fun initParams(savedInstanceState: Bundle?) {
        tv_login.setOnClickListener(this)
        tv_register.setOnClickListener(this)
        tv_get_code.setOnClickListener(this)

        presenter = LoginPresenter(this)

    }

    // Views are told apart by identity. The login link only finishes this screen, and registration
    // goes ahead only after checkInput passes.
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_login) {
            finish()
        } else if (v == tv_register) {

            if (!checkInput()) {
                return
            }
            register()

        } else if (v == tv_get_code) {
            // Requesting a code needs only the phone number and region code, which is a subset of
            // what checkInput requires.
            if (TextUtils.isEmpty(edit_phone.text.toString())) {

                ToastUtils.showToast(this, getString(R.string.txt_please_enter_your_phone_number))
                return
            }
            if (TextUtils.isEmpty(edit_area_code.text.toString())) {

                ToastUtils.showToast(
                    this, getString(R.string.txt_please_enter_the_region_code)
                )
                return
            }

            getCode()
        }
    }

    // Runs for 60,000 ms and ticks every 1,000 ms. Integer division shows whole seconds, so 42,300
    // ms left appears as "42s". The button stays disabled while counting and is re-enabled with
    // the retrieve text in onFinish.
    val mTimer = object : CountDownTimer(1000 * 60, 1000) {

        /**
         * Callback fired on regular interval.

         * @param millisUntilFinished The amount of time until finished.
         */
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.text = "" + millisUntilFinished / 1000 + "s"
            tv_get_code.isEnabled = false
        }

        /**
         * Callback fired when the time is up.
         */
        override fun onFinish() {
            tv_get_code.text = getString(R.string.txt_retrieve_code)
            tv_get_code.isEnabled = true
        }
    }

    private fun getCode() {
        onDialogStart()
        presenter.getCode(edit_phone.text.toString(), edit_area_code.text.toString())
    }

    // Sends both password fields as typed, together with the fixed platform string "android" and
    // androidId.
    private fun register() {
        onDialogStart()
        presenter.register(
            edit_phone.text.toString(), edit_area_code.text.toString()
            , edit_verification_code.text.toString()
            , edit_password.text.toString(), edit_confirm_password.text.toString()
            , "android", androidId
        )

    }

    // Checks run in a fixed order: phone, verification code, region code, password, confirmation,
    // password match, agreement box. It stops at the first failure, so the user sees one toast at
    // a time.
    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(edit_phone.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_please_enter_your_phone_number))
            return false
        }
        if (TextUtils.isEmpty(edit_verification_code.text.toString())) {

            ToastUtils.showToast(this, getString(R.string.txt_verification_code))
            return false
        }
        if (TextUtils.isEmpty(edit_area_code.text.toString())) {

            ToastUtils.showToast(
                this, getString(R.string.txt_please_enter_the_region_code)
            )
            return false
        }
        if (TextUtils.isEmpty(edit_password.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_enter_password))
            return false
        }

        if (TextUtils.isEmpty(edit_confirm_password.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_enter_confirm_pwd))
            return false
        }

        if (
            !TextUtils.equals(
                edit_password.text.toString(),
                edit_confirm_password.text.toString()
            )
        ) {
            ToastUtils.showToast(this, getString(R.string.txt_mm_text_70))
            return false
        }
        if (!cb_agree.isChecked()) {
            ToastUtils.showToast(this, getString(R.string.txt_mm_text_71))
            return false
        }
        return true
    }

    // Responses are routed by their tag string. Any other tag only closes the dialog. The cast
    // assumes the register response is a RegisterBean.
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        if (value!!.tag == "user/register") {
            val responseBean = value as RegisterBean
            SharePrefsUtils.put(this, "user", "token", responseBean.token)
            MyApplication.token = responseBean.token!!
            ToastUtils.showToast(this, responseBean.descrp!!)
            finish()
        } else if (value.tag == "user/sendSMS") {

            mTimer.start()
        }

    }

    // On failure only the dialog is closed. The timer is not started, so the code button stays
    // enabled for another try.
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks, so the timer no longer writes to tv_get_code after the
        // activity is gone.
        mTimer.cancel()
    }
}
