/*
 * Lets a logged-in user send a text suggestion. The submit button trims the text, asks for input
 * when it is empty and otherwise hands it to addAdvice. addAdvice only sends when a user id is
 * set. A reply tagged "/api/Index/submitMessage" shows the server's message and closes the screen.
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
import com.bradano.chuanqi.presenter.ShopPresenter

import kotlinx.android.synthetic.main.activity_commint_advice.*

class CommitAdviceActivity : ToolbarActivity(), HttpObserver {

    private lateinit var shopPresenter: ShopPresenter
    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        tv_commit_advise!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_commit_advise) {
            // Trimming first makes text of only spaces count as empty, so the tip toast is shown
            // instead.
            if (!TextUtils.isEmpty(edit_advice_content!!.text.toString().trim())) {
                addAdvice(edit_advice_content!!.text.toString().trim())
            } else {
                ToastUtils.showToast(this, getString(R.string.txt_input_suggest_tips))
            }
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        // The tag alone decides, so the server message is shown and the screen closes whatever
        // code the reply carries.
        if (value!!.tag.equals("/api/Index/submitMessage")) {
            ToastUtils.showToast(this, value.msg);
            finish()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }


    private fun addAdvice(content: String) {
        // Without a user id it returns quietly: no dialog, no request and no message to the user.
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        onDialogStart()
        shopPresenter!!.addDivise(MyApplication.getUserId(), "5", "", content)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_commint_advice
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_advice_title
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }
}
