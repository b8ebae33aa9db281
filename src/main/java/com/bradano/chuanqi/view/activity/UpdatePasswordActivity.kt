/*
 * Lets the user change their password. The reset button runs checkInput, and only when every check
 * passes are the original, new and confirmation passwords sent with the stored token through
 * PersionalInfoPresenter. On success the reply's descrp text is shown and the screen closes. On
 * failure only the progress state ends. initParams must run first, because it wires the button and
 * creates the presenter.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.PersionalInfoPresenter

import kotlinx.android.synthetic.main.activity_update_password.*

class UpdatePasswordActivity : ToolbarActivity(), HttpObserver {

    private lateinit var personApi: PersionalInfoPresenter

    override fun initParams(savedInstanceState: Bundle?) {
        btn_reset_password.setOnClickListener(this)
        personApi = PersionalInfoPresenter(this)
    }

    override fun onSuccess(value: BaseEntity?) {
        // The toast text comes from the server reply, not from a local string resource.
        ToastUtils.showToast(this, value!!.descrp)
        onDialogEnd()
        finish()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Checks the fields in screen order and stops at the first problem, showing one toast for it.
    // For example, a filled original and a blank new password show only the new-password prompt
    // and return false.
    private fun checkInput():Boolean{
        var result = false
        when {
            TextUtils.isEmpty(original_et_password.text.toString().trim()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_enter_original_pwd))
            }
            TextUtils.isEmpty(et_password.text.toString().trim()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_148))
            }
            TextUtils.isEmpty(et_password_confirm.text.toString().trim()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_enter_confirm_pwd))
            }
            // Compares trimmed values, so "abc " and "abc" count as matching.
            !TextUtils.equals(et_password.text.toString().trim(),et_password_confirm.text.toString().trim()) -> {
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_70))
            }
            else -> {
                result = true
            }
        }
        return result
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if(v == btn_reset_password) {
            if(checkInput()) {
                updatePassword()
            }
        }
    }

    private fun updatePassword() {
        onDialogStart()
        val uid = MyApplication.token
        // Each value is trimmed the same way as in checkInput, so the values that were checked are
        // the values that are sent.
        personApi.updatePassword(uid, original_et_password.text.toString()
                .trim(), et_password.text.toString().trim(), et_password_confirm.text
                .toString().trim())
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_update_password
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_update_pwd
    }
}
