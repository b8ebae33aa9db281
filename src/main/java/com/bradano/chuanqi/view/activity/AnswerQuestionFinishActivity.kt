/*
 * Shows the result of a submitted exam, parsed from the JSON string in the bundle: the bonus
 * score, plus a tips line with the number of right answers and the score. Each time initDatas runs
 * it also posts a bus event with the target "update_person_info". The check button asks
 * ShopPresenter for the paper's answer details, and either callback closes the progress dialog.
 * The return button finishes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.CommitExamEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseActivity

class AnswerQuestionFinishActivity : BaseActivity(), View.OnClickListener, HttpObserver {

    /**
     * Parsed in initParams and read in initDatas, so initParams must run first.
     */
    private lateinit var mDatas: CommitExamEntity
    private lateinit var shopPresenter: ShopPresenter

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.txt_answer);
        shopPresenter = ShopPresenter(this);
        findViewById<TextView>(R.id.tv_check_answer_question).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_return_back).setOnClickListener(this)

        var questionStr = bundle!!.getString("parcelable_data");
        mDatas = Gson().fromJson(questionStr, CommitExamEntity::class.java);
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_max_score).text = mDatas.data.bonus_score.toString();

        findViewById<TextView>(R.id.edit_tips).text = String.format(
            this.getString(R.string.txt_answer_finish_tips),
            mDatas.data.right_total,
            mDatas.data.score
        )

        // Listeners match on this mTarget string, and the event is sent once per initDatas call.
        var event = BusEvent();
        event.mTarget = "update_person_info";
        EventBusUtil.sendEvent(event);
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_answer_question_finish;
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_check_answer_question)) {// 查看题目
            getAnswerQuestionDetail()
        } else if (v == findViewById<TextView>(R.id.tv_return_back)) {
            finish();
        }
    }

    /**
     * Uses the pager_id from the submission result; the response comes back through onSuccess or
     * onFailure, and both only close the progress dialog.
     */
    private fun getAnswerQuestionDetail() {
        onDialogStart()
        val userId = MyApplication.userId
        shopPresenter.getAnswerQuestionDetails(userId, mDatas.data.pager_id)
    }

    override fun onSuccess(value: BaseEntity?) {
        value!!.code
        onDialogEnd()
    }

    override fun onFailure(errorMsg: String?) {
        onDialogEnd()
    }
}
