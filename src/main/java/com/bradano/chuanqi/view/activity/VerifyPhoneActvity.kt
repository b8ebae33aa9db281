/*
 * Verifies a phone number with an SMS code in one of two modes, chosen by the "bind_phone_page"
 * flag in the launch bundle. In bind mode the number is sent through updatePhone, and a
 * "user/BindingMobile" success saves the third-party login data as the session and restarts into
 * MainActivity. In the other mode a "user/check_varcode_public" success opens
 * ResetPasswordActivity with the code, phone and area code. Every request is preceded by
 * onDialogStart. All responses arrive in onSuccess, which dispatches on the response tag, and both
 * onSuccess and onFailure end the dialog.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ThirdLoginEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.PersionalInfoPresenter
import com.bradano.chuanqi.presenter.VerifyPhonePresenter
import com.bradano.myliving.utils.SharePrefsUtils
import kotlinx.android.synthetic.main.activity_verify_phone.*

class VerifyPhoneActvity : ToolbarActivity(), HttpObserver {
    private lateinit var bindPhonePresenter: PersionalInfoPresenter
    private lateinit var verifyPhonePresenter: VerifyPhonePresenter
    private lateinit var loginPresenter: LoginPresenter
    private var mDatas: ThirdLoginEntity? = null
    private var isBindPhonePage = false

    override fun getLayoutResource(): Int = R.layout.activity_verify_phone


    // Reads isBindPhonePage, which is false until initParams sets it.
    override fun getToolBarTitle(): Int {
        return if (isBindPhonePage) {
            R.string.txt_bind_phone
        } else {
            R.string.txt_forget_password
        }
    }


    override fun initParams(savedInstanceState: Bundle?) {
        tv_verify_phone.setOnClickListener(this)
        tv_get_code.setOnClickListener(this)
        // The !! throws if no bundle was passed, so this screen must be opened with extras.
        isBindPhonePage = bundle!!.getBoolean("bind_phone_page", false)
        if (isBindPhonePage) {
            tv_verify_phone.text = getString(R.string.txt_bind_phone)
            // The login entity arrives as a JSON string and is kept for the binding success
            // branch, which reads its id, token and avatar.
            mDatas = Gson().fromJson(bundle!!.getString("parcelable_data", ""), ThirdLoginEntity::class.java)
            // Only one of the two lateinit presenters is created. onClick branches on the same
            // flag, so it only ever calls the presenter that exists.
            bindPhonePresenter = PersionalInfoPresenter(this)
        } else {
            tv_verify_phone.text = getString(R.string.txt_verify_phone)
            verifyPhonePresenter = VerifyPhonePresenter(this)
        }
        loginPresenter = LoginPresenter(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_verify_phone -> {
                if (checkInput()) {
                    onDialogStart()
                    if (isBindPhonePage) {
                        bindPhonePresenter.updatePhone(
                            MyApplication.token,
                            "",
                            "",
                            edit_phone.text.toString().trim(),
                            edit_area_code.text.toString().trim(),
                            edit_verification_code.text.toString().trim()
                        )
                    } else {
                        verifyPhonePresenter.VerifyPhone(
                            edit_phone.text.toString().trim(),
                            edit_area_code.text.toString().trim(),
                            edit_verification_code.text.toString().trim()
                        )
                    }
                }
            }
            tv_get_code -> {
                if (checkCodeInput()) {
                    getCode()
                }
            }
        }
    }

    // Fields are checked in the order area code, phone, code. The first empty one shows its toast
    // and stops the check, so only one message appears per tap.
    private fun checkInput(): Boolean {
        return when {
            TextUtils.isEmpty(edit_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
                false
            }
            TextUtils.isEmpty(edit_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
                false
            }
            TextUtils.isEmpty(edit_verification_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_code_hint))
                false
            }
            else -> true
        }
    }

    // Sending a code needs only the area code and phone, not the verification code.
    private fun checkCodeInput(): Boolean {
        return when {
            TextUtils.isEmpty(edit_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
                false
            }
            TextUtils.isEmpty(edit_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
                false
            }

            else -> true
        }
    }

    // Runs for 60 s and ticks every 1 s. Each tick shows whole seconds left by integer division (a
    // tick at 59,400 ms shows 59) and keeps the button disabled, so no second code can be
    // requested until onFinish re-enables it.
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_get_code.text = getString(R.string.txt_retrieve_code)
            tv_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.text = String.format(getString(R.string.txt_time_down), (millisUntilFinished / 1000).toString())
            tv_get_code.isEnabled = false
        }

    }

    private fun getCode() {
        onDialogStart()
        loginPresenter.getCode(edit_phone.text.toString(), edit_area_code.text.toString())
    }

    override fun onSuccess(value: BaseEntity?) {
        // The !! throws on a null response. Any code other than 200 falls straight through to
        // onDialogEnd without acting.
        if (value!!.code == 200) {
            if (value.tag == "user/check_varcode_public") {
                val bundle = Bundle()
                bundle.putString("verification_code", edit_verification_code.text.toString().trim())
                bundle.putString("mobile_phone", edit_phone.text.toString().trim())
                bundle.putString("mobile_code", edit_area_code.text.toString().trim())

                openActivity(ResetPasswordActivity::class.java, bundle)
                // Finishing here means going back from the reset screen does not return to
                // verification.
                finish()
            } else if (value.tag == "user/sendSMS") {
                mTimer.start()
            } else if (value.tag == "user/BindingMobile") {
                // Persists the session in the "user" preferences (not a tourist, not a host) and
                // mirrors token, user id and host into MyApplication, so later requests use the
                // new login.
                SharePrefsUtils.put(this, "user", "tourist_mode", "0")

                SharePrefsUtils.put(this, "user", "userId", mDatas!!.data.id)
                SharePrefsUtils.put(this, "user", "token", mDatas!!.data.token)
                SharePrefsUtils.put(this, "user", "is_host", "0")
                SharePrefsUtils.put(this, "user", "avatar", mDatas!!.data.avatar)

                MyApplication.token = mDatas!!.data.token
                MyApplication.userId = mDatas!!.data.id
                MyApplication.host = "0"
                // CLEAR_TASK with NEW_TASK wipes the current task, including this activity,
                // leaving MainActivity as the root.
                startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))

            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // The failure message is ignored; only the progress dialog is closed.
        onDialogEnd()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

}
