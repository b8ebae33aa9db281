/*
 * Shows the answer-question welcome screen. On load it asks ShopPresenter for the exam settings,
 * and tapping the answer button asks for the question list for MyApplication.userId. Each request
 * opens a progress dialog first. The activity is the presenter's HttpObserver, so it closes that
 * dialog in onSuccess or onFailure.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter

class AnswerQuestionWelcomActivity : ToolbarActivity(), HttpObserver {

    private lateinit var shopPresenter: ShopPresenter

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_answer_question).setOnClickListener(this)
        // The presenter gets this activity as its observer, so replies to both requests come back
        // to onSuccess and onFailure here.
        shopPresenter = ShopPresenter(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_answer_question_welcome
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_answer
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getExamSetting()
    }

    private fun getExamSetting(){
        // The dialog opens before the request so that the onDialogEnd in either callback has a
        // dialog to close.
        onDialogStart()
        shopPresenter.getExamSetting()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v){
            // The clicked view is matched against the view found by id, so clicks on any other
            // view go only to super.onClick.
            findViewById<TextView>(R.id.tv_answer_question)->{
                getQuestionList()
            }
        }
    }

    private fun getQuestionList(){
        onDialogStart()
        shopPresenter.getExamQuestionList(MyApplication.userId)
    }

    override fun onSuccess(value: BaseEntity?) {
        value!!.code
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
