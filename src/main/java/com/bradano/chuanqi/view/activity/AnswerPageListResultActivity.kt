/*
 * Shows the result summary of a submitted course paper. initParams reads the course_id, record_id
 * and data_json extras, parses data_json with Gson into a SubmitCoursePaperBean.DataBean, and
 * calls setData. setData fills the title, question count, correct count and scores, with scores
 * rounded to one decimal, and builds two prompt sentences from them. The next button opens
 * AnswerPageListTitleRecordActivity with the same course_id and record_id. Destroying the screen
 * posts a "refreshInterface" BusEvent.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AnswerItemBean
import com.bradano.chuanqi.entity.SubmitCoursePaperBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

import java.math.BigDecimal

class AnswerPageListResultActivity : ToolbarActivity(), View.OnClickListener,
        BaseRvAdapter.OnItemClickListener {
    private var commdDialog: MainListItemDialog? = null
    private var submitCoursePaperBean: SubmitCoursePaperBean.DataBean? = null
    private var paper_id = ""
    private var record_id = ""
    private var vCommonApi: VCommonApi? = null
    private var course_id = ""
    private var answerItemList = ArrayList<AnswerItemBean>()
    private var QuestionNumber: Int = 0
    override fun initParams(savedInstanceState: Bundle?) {
        // A missing extra keeps the empty default, which onClick still forwards to the next
        // screen.
        if (intent.getStringExtra("course_id") != null) {
            course_id = intent.getStringExtra("course_id")!!
        }
        if (intent.getStringExtra("record_id") != null) {
            record_id = intent.getStringExtra("record_id")!!
        }
        findViewById<TextView>(R.id.tv_topic_next).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_topic_next).setOnClickListener(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        if (intent.getStringExtra("data_json") != null) {
            var data_json = ""
            data_json = intent.getStringExtra("data_json")!!

            // An empty string is skipped before parsing. The null check below also covers Gson
            // returning null for blank or "null" JSON.
            if (!TextUtils.isEmpty(data_json)) {
                submitCoursePaperBean = Gson().fromJson(data_json, SubmitCoursePaperBean.DataBean::class.java)
                if (submitCoursePaperBean != null) {
                    setData()
                }
            }
        }
    }

    /**
     * Each view is first cleared to "" and then set only when its source field is nonempty, so
     * missing fields show blank.
     */
    private fun setData() {
        if (submitCoursePaperBean != null) {

            findViewById<TextView>(R.id.tv_content_title).setText("")
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.course_title)) {
                findViewById<TextView>(R.id.tv_content_title).setText(submitCoursePaperBean!!.course_title)
            }
            findViewById<TextView>(R.id.tv_total_number_of_questions).setText("")
            // Kept as locals because text2 below reuses them. They stay "" when the bean lacks the
            // value.
            var question_number = ""
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.question_number)) {
                question_number = submitCoursePaperBean!!.question_number
                findViewById<TextView>(R.id.tv_total_number_of_questions).setText(submitCoursePaperBean!!.question_number)
            }
            findViewById<TextView>(R.id.tv_number_of_correct_answers).setText("")
            var right_number = ""
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.right_number)) {
                right_number = submitCoursePaperBean!!.right_number
                findViewById<TextView>(R.id.tv_number_of_correct_answers).setText(submitCoursePaperBean!!.right_number)
            }

            findViewById<TextView>(R.id.tv_content_mun).setText("")
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.paper_title)) {
                findViewById<TextView>(R.id.tv_content_mun).setText(submitCoursePaperBean!!.paper_title)
            }

            findViewById<TextView>(R.id.tv_content_mun_).setText("")
            // roundingMode holds the right_score text shown in tv_score and tv_content_mun_. Its
            // default is a single space, so both views look blank when there is no score.
            var roundingMode = " "
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.right_score)) {
                roundingMode = submitCoursePaperBean!!.right_score
                // For example, "87.25" becomes "87.3" with HALF_UP at scale 1, and "90" becomes
                // "90.0". Non-numeric text throws, and the catch keeps the raw string.
                try {
                    roundingMode =
                        BigDecimal(roundingMode).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                } catch (e: Exception) {
                }
            }
            findViewById<TextView>(R.id.tv_score).setText(roundingMode)
            findViewById<TextView>(R.id.tv_content_mun_).setText(roundingMode)

            // passing_score gets the same rounding and fallback, but it is used only in the prompt
            // text below.
            var score = " "
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.passing_score)) {
                score = submitCoursePaperBean!!.passing_score
                try {
                    score =
                        BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                } catch (e: Exception) {
                }
            }


            var total_score = " "
            if (!TextUtils.isEmpty(submitCoursePaperBean!!.total_score)) {
                total_score = submitCoursePaperBean!!.total_score
                try {
                    total_score =
                        BigDecimal(total_score).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                } catch (e: Exception) {
                }
            }
            findViewById<TextView>(R.id.tv_total_score).setText(total_score)
            findViewById<TextView>(R.id.tv_answer_prompt).setText("")
            // Joins the resource fragments with total_score and the passing score, for example
            // 100.0 and 60.0.
            var text =
                getString(R.string.txt_mm_text_91) + total_score + getString(R.string.txt_mm_text_92) + score + getString(
                    R.string.txt_mm_text_93
                )

            if (!TextUtils.isEmpty(text)) {
                findViewById<TextView>(R.id.tv_answer_prompt).setText(text)
            }

            // Combines the question count, total score, correct count and rounded right score into
            // one sentence for tv_answer_tips.
            var text2 =
                getString(R.string.txt_mm_text_94) + question_number + getString(R.string.txt_mm_text_95) + total_score + getString(
                    R.string.txt_mm_text_96
                ) + right_number +
                        getString(R.string.txt_mm_text_97) + roundingMode + getString(
                    R.string.txt_mm_text_93
                )

            if (!TextUtils.isEmpty(text2)) {
                findViewById<TextView>(R.id.tv_answer_tips).setText(text2)
            }
        }

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_test_page_
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_answer_page_list_result
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
        }
    }

    /**
     * rl_topic_next is registered in initParams but goes only to super.onClick here. Only
     * tv_topic_next opens the record screen.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_topic_next)) {
            //下一题
            var intent = Intent(this, AnswerPageListTitleRecordActivity::class.java)
            intent.putExtra("course_id", course_id)
            intent.putExtra("record_id", record_id)
            startActivity(intent)
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // A BusEvent with target "refreshInterface" is sent through EventBusUtil every time this
        // screen is destroyed.
        var qbean = BusEvent()
        qbean.mTarget = "refreshInterface"
        EventBusUtil.sendEvent(qbean)
        // Dismissed here if it is non-null, so a dialog that is still showing does not outlive the
        // activity.
        if (commdDialog != null) {
            commdDialog!!.dismiss()
        }

    }
}
