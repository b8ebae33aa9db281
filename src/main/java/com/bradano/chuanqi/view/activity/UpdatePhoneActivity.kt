/*
 * Lets the user move their account to a new phone number in two requests. The first asks
 * LoginPresenter for a code for the new number. The second sends old and new numbers, area codes
 * and that code through PersionalInfoPresenter. Both presenters report to the same onSuccess,
 * which tells the replies apart by their tag. A one-minute countdown, started only after a
 * successful code request, locks the code view against repeat requests.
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
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.PersionalInfoPresenter

import kotlinx.android.synthetic.main.activity_update_phone.*

class UpdatePhoneActivity : ToolbarActivity(), HttpObserver {

    private lateinit var loginPresenter:LoginPresenter
    private lateinit var bindPhonePresenter:PersionalInfoPresenter
    // Countdown before a new verification code can be requested
    private val mTimer = object : CountDownTimer(60 * 1000.toLong(), 1 *
            1000.toLong()) {
        // Puts back the retrieve-code label and enables the view again, so a new code can be
        // requested.
        override fun onFinish() {
            tv_get_code.text = getString(R.string.txt_retrieve_code)
            tv_get_code.isEnabled = true
        }

        // Fires about once a second and shows whole seconds left: 42,500 ms remaining gives "42"
        // in the txt_time_down format. The view is disabled again on every tick, so it stays
        // locked for the whole minute.
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.text = String.format(getString(R.string.txt_time_down), (millisUntilFinished / 1000).toString())
            tv_get_code.isEnabled = false
        }
    }
    override fun initParams(savedInstanceState: Bundle?) {
        bindPhonePresenter = PersionalInfoPresenter(this)
        loginPresenter = LoginPresenter(this)
        tv_get_code.setOnClickListener(this)
        tv_update_phone.setOnClickListener(this)
    }

    private fun updatePhone() {
        onDialogStart()
        val token = MyApplication.token
        val oldPohne = edit_old_phone.text.toString().trim()
        val oldAreaCode = edit_old_area_code.text.toString().trim()
        val newPhone = edit_phone.text.toString().trim()
        val newAreaCode = edit_area_code.text.toString().trim()

        val code = edit_verification_code.text.toString().trim()
        // Arguments go in the order token, old phone, old area code, new phone, new area code,
        // code, and each is trimmed.
        bindPhonePresenter.updatePhone(token,oldPohne,oldAreaCode,newPhone,newAreaCode,code)

    }

    private fun getCode() {
        onDialogStart()
        // The code is requested for the new number, using the same two fields that checkCodeInput
        // checked; here they are read without trimming.
        val phone = edit_phone.text.toString()
        val areaCode = edit_area_code.text.toString()
        loginPresenter.getCode(phone,areaCode)

    }

    override fun onSuccess(value: BaseEntity?) {
        value!!.let {
            // A reply whose code is not 200 only ends the progress state. Otherwise the tag picks
            // the follow-up: a binding reply shows a success toast and closes the screen, and an
            // SMS reply starts the countdown.
            if(it.code == 200){
                if(it.tag == "user/BindingMobile") {
                    ToastUtils.showToast(this, getString(R.string.txt_update_success))
                    finish()
                }else if(it.tag == "user/sendSMS") {
                    mTimer.start()
                }
            }
        }
        // Runs for every reply, including ones with a non-200 code or an unknown tag.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Each button has its own check: the code button needs only the new area code and phone,
        // while the update button needs all five fields.
        if(v == tv_get_code) {
            if(checkCodeInput()) {
                getCode()
            }
        }else if(v == tv_update_phone) {
            if(checkInput()) {
                updatePhone()
            }
        }
    }

    // Stops at the first empty field, from old area code through verification code, and shows one
    // toast for it. Text is not trimmed here, so spaces alone count as filled.
    private fun checkInput():Boolean {
        var result = false
        when {
            TextUtils.isEmpty(edit_old_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
            }
            TextUtils.isEmpty(edit_old_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_old_phone))
            }
            TextUtils.isEmpty(edit_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
            }
            TextUtils.isEmpty(edit_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_phone_hint))
            }
            TextUtils.isEmpty(edit_verification_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.edit_code_hint))
            }
            else -> result = true
        }
        return result
    }

    // Guards only the code request, so the old number and the verification code are not needed
    // yet.
    private fun checkCodeInput():Boolean {
        var result = false
        when {
            TextUtils.isEmpty(edit_area_code.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_area_code))
            }
            TextUtils.isEmpty(edit_phone.text.toString()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_new_phone))
            }
            else -> result = true
        }
        return result
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_update_phone
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_change_phone
    }


}
