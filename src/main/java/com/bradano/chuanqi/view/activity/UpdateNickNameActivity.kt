/*
 * Lets the user change their nickname. A tap on the submit view checks the trimmed text and sends
 * it with the stored token through PersionalInfoPresenter. On success the new name goes back to
 * the caller as the "nick_name" extra with RESULT_OK, and the screen closes. initParams must run
 * before any click, because it creates the presenter and attaches the listener.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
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

import kotlinx.android.synthetic.main.activity_update_nick_name.*

class UpdateNickNameActivity : ToolbarActivity(), HttpObserver {

    private lateinit var minePresenter:PersionalInfoPresenter
    override fun initParams(savedInstanceState: Bundle?) {
        // The presenter is given this activity, so request results come back through onSuccess and
        // onFailure below.
        minePresenter = PersionalInfoPresenter(this)

        tv_update_nick_name.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if(v == tv_update_nick_name){
            // Whitespace-only input counts as empty, so "   " shows the enter-nickname toast
            // instead of sending a request.
            if(!TextUtils.isEmpty(edit_nick_name.text.toString().trim())){
                updatePersonInfo(edit_nick_name.text.toString().trim())
            }else{
                ToastUtils.showToast(this, getString(R.string.txt_enter_nick_name))
            }
        }
    }

    private fun updatePersonInfo(name:String) {
        onDialogStart()
        minePresenter.updatePersonInfo(MyApplication.token, name, "", name)
    }

    override fun onSuccess(value: BaseEntity?) {
        val intent = Intent()
        intent.putExtra("nick_name", edit_nick_name.text.toString().trim())
        setResult(Activity.RESULT_OK, intent)
        finish()

        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // On failure only the progress state ends, and the screen stays open with the input kept
        // so the user can try again.
        onDialogEnd()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_update_nick_name
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_change_name
    }


}
