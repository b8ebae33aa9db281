/*
 * Runs a course quiz: it loads the paper's questions for the course id passed in the Intent, shows
 * one question at a time, records option selections and submits the answers. getCourse fills
 * topicList and the paper and record ids, then setTopicInformation copies the current question's
 * options into rankList, which the adapter displays. Option taps reach settingTopicParameters,
 * which sets select flags according to the question type. getSubmitCourse later reads those flags
 * from topicList to build the answer JSON. It submits only when every question has a selected
 * option, and on success it opens the result screen and closes this one.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AnswerPageListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AnswerItemBean
import com.bradano.chuanqi.entity.CreateCoursePaperBean
import com.bradano.chuanqi.entity.CreateCoursePaperBean.DataBean.QuestionListBean.OptionsBean
import com.bradano.chuanqi.entity.SubmitCoursePaperBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnswerPageListActivity : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Created on the first hand-in prompt and reused after that; onDestroy dismisses it.
     */
    private var commdDialog: MainListItemDialog? = null

    private var paper_id: String = "" //当前考卷ID
    /**
     * Both ids come from paper_info in the load response and are sent back on submit. record_id is
     * also passed to the result screen. While either one is empty, its key is left out of the
     * submit request.
     */
    private var record_id: String = ""

    /**
     * Zero-based index into topicList of the question on screen; only the next button increases it
     * and nothing decreases it.
     */
    private var QuestionNumber: Int = 0
    /**
     * Holds every question with its options. The select flags on these options are what
     * getSubmitCourse turns into answers.
     */
    private var topicList: MutableList<CreateCoursePaperBean.DataBean.QuestionListBean> = ArrayList()   //题目总列表

    private lateinit var itemPayIdListAdapter: AnswerPageListAdapter
    /**
     * Options of the current question, refilled in place by setTopicInformation and handed to the
     * adapter. ArrayList.addAll stores the same option objects, so a select flag changed here is
     * also seen through topicList.
     */
    private var rankList: MutableList<OptionsBean> = ArrayList()    //题目选项

    private var vCommonApi:VCommonApi?=null
    private var course_id:String = ""//课程id
    /**
     * Rebuilt from scratch on each submit attempt.
     */
    private var answerItemList:MutableList<AnswerItemBean> = ArrayList()
    override fun getLayoutResource(): Int {
        return R.layout.activity_answer_page_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_test_page_
    }

    /**
     * Posts a refreshInterface bus event when the quiz screen closes, and dismisses the hand-in
     * dialog so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val event = BusEvent()
        event.mTarget = "refreshInterface"
        EventBusUtil.sendEvent(event)
        commdDialog?.dismiss()
    }
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Without a course_id extra, course_id stays empty and the paper request is sent with an
        // empty course_id.
        if (intent.getStringExtra("course_id") != null) {
            course_id = intent.getStringExtra("course_id").toString()
        }

        findViewById<TextView>(R.id.tv_topic_next).setOnClickListener(this)//下一题
        findViewById<ImageView>(R.id.iv_function).setVisibility(View.INVISIBLE)
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_topic_reflash)

        findViewById<RelativeLayout>(R.id.rl_topic_next).setOnClickListener(this)//交卷
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)

        // The !! throws if the Retrofit instance is null. vCommonApi must be set before getCourse
        // and getSubmitCourse run.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        itemPayIdListAdapter = AnswerPageListAdapter(this, rankList)
        // The question type starts empty; onItemChildClick passes the real type after the first
        // option tap.
        itemPayIdListAdapter!!.setQuestion_type("")//设置题目类型

        findViewById<RecyclerView>(R.id.rv).adapter = itemPayIdListAdapter
        itemPayIdListAdapter!!.setOnItemClickListener(this)

        // Called last, so the API and the adapter that the load uses are already set.
        getCategoryList()
    }

    /**
     * 交卷提示
     */
    private fun handInPaperTip() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_layout_inter_shuoming4, null, false)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The dialog is built once, from the view inflated on that first call. Because it cannot
        // be cancelled, only its buttons close it.
        if (commdDialog == null) {
            commdDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            commdDialog?.setCancelable(false)
            commdDialog?.setCanceledOnTouchOutside(false)
        }
        try {
            commdDialog?.show()

            val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm_paper_submission)//确认交卷
            val tv_inspection = view.findViewById<TextView>(R.id.tv_inspection) //检查
            val iv_close = view.findViewById<ImageView>(R.id.iv_close)  //x
            val tv_context = view.findViewById<TextView>(R.id.tv_context)

            var all_topic = 0   //已选选项数量
            if (rankList.size > 0) {
                for (position in rankList.indices) {
                    if (rankList[position].select) {
                        all_topic++
                    }
                }
            }
            tv_context.text = ""
            iv_close.setOnClickListener { //关闭
                commdDialog!!.dismiss()
            }
            tv_inspection.setOnClickListener {  //检查
                commdDialog!!.dismiss()
            }
            // Confirming is the only path to submission. getSubmitCourse runs its own completeness
            // check and shows a toast instead of submitting when answers are missing.
            tv_confirm.setOnClickListener { //交卷
                getSubmitCourse()
                commdDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取课程题目列表
     */
    private fun getCategoryList() {
        // Starts the loading state; both callbacks in getCourse end it.
        onDialogStart()

        getCourse()
    }

    private fun getCourse() {
        // An empty user id is sent as "0".
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = "0"
        }
        map["course_id"] = course_id
        val mCall = vCommonApi?.getCreateCoursePaper(map)
        mCall!!.enqueue(object : Callback<CreateCoursePaperBean> {
            override fun onResponse(call: Call<CreateCoursePaperBean>, response: Response<CreateCoursePaperBean>) {
                // The loading state ends before parsing, so a null body that throws below (and is
                // swallowed by the empty catch) still leaves the indicator closed.
                onDialogEnd()
                try {
                    // The list is cleared before the code is checked, so a non-200 reply leaves no
                    // questions to show.
                    topicList!!.clear()
                    if (response.body()!!.getCode() != null && response.body()!!.getCode() == 200) {
                        val data = response.body()!!.data
                        if (data != null) {
                            if (data.question_list != null && data.question_list!!.size > 0) {
                                topicList!!.addAll(data.question_list!!)
                            }
                            if (data.paper_info != null) {
                                paper_id = data.paper_info!!.paper_id
                                record_id = data.paper_info!!.record_id

                                //当前标题
                                findViewById<TextView>(R.id.tv_content_title).text = ""
                                // When course_title is empty, the header keeps the blank text set
                                // just above.
                                if (!TextUtils.isEmpty(data.paper_info!!.course_title)) {
                                    findViewById<TextView>(R.id.tv_content_title).text = data.paper_info!!.course_title
                                }

                                findViewById<TextView>(R.id.tv_content_title).text = ""
                                if (!TextUtils.isEmpty(data.paper_info!!.course_title)) {
                                    findViewById<TextView>(R.id.tv_content_title).text = data.paper_info!!.course_title
                                }
                            }
                    }
                        // Runs for any 200 reply, even one with null data; in that case the option
                        // list comes up empty.
                        setTopicInformation()
                }else {
                        ToastUtils.showToast(this@AnswerPageListActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // On a network failure only the loading state ends; no message is shown and the screen
            // stays empty.
            override fun onFailure(call: Call<CreateCoursePaperBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Builds one answer item per question from the select flags in topicList and submits them only
     * when every question has at least one selected option.
     */
    private fun getSubmitCourse() {//提交课程
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = "0"
        }
        if (!TextUtils.isEmpty(paper_id)) {
            map["paper_id"] = paper_id
        }
        if (!TextUtils.isEmpty(record_id)) {
            map["record_id"] = record_id
        }
        if (!TextUtils.isEmpty(course_id)) {
            map["course_id"] = course_id
        }

        answerItemList.clear()
        if (topicList.size > 0) {
            for (position in topicList.indices) {
                var answerItemBean = AnswerItemBean()
                var state = false
                // A question with null options yields no item, so state stays false and that
                // question blocks submission.
                if (topicList[position].options != null) {
                    answerItemBean.record_question_id = topicList[position].record_question_id
                    answerItemBean.answer = "" //提交的答案
                    // Selected options are joined with commas, and the last option gets none.
                    // Example: with options A,B,C,D and B and D selected, the answer becomes "B,"
                    // then "B,D". With B and C selected, it ends as "B,C," before the
                    // trimBothEndsChars call below.
                    for (optionsPosition in 0..topicList[position].options!!.size -1) {
                        var optionsItem = topicList[position].options!![optionsPosition]
                        if (optionsPosition == topicList[position].options!!.size - 1) {
                            if (optionsItem.select) {
                                answerItemBean.answer = answerItemBean.answer + optionsItem.option //选择最后一个只拼接答案
                                state = true
                            }
                        } else {
                            if (optionsItem.select) {
                                answerItemBean.answer = answerItemBean.answer + optionsItem.option + ","
                                state = true
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(answerItemBean.answer)) {
                        answerItemBean.answer = MyUtil.trimBothEndsChars(answerItemBean.answer, ",") //去除字符两端指定字符
                    }
                }
                // Only answered questions enter the list, which the size check below relies on.
                if (state) {
                    answerItemList.add(answerItemBean)
                }
            }
        }
        // Equal sizes mean every question produced an item. Example: with 5 questions and 4
        // answered, 4 != 5, so the txt_mm_text_58 toast is shown instead.
        if (answerItemList.size > 0 && answerItemList.size == topicList.size) {
            var answerJson: String = ""
            // Gson serialises the item list into a JSON array that is sent under "answer".
            answerJson = Gson().toJson(answerItemList)
            if (!TextUtils.isEmpty(answerJson)) {
                map!!["answer"] = answerJson
            }
            onDialogStart()
            val mCall = vCommonApi?.getSubmitCoursePaper(map)
            mCall!!.enqueue(object : Callback<SubmitCoursePaperBean> {
                override fun onResponse(call: Call<SubmitCoursePaperBean>, response: Response<SubmitCoursePaperBean>) {
                    onDialogEnd()
                    try {
                        // On 200 the response data goes to AnswerPageListResultActivity as JSON,
                        // together with the course and record ids. finish() then removes the quiz
                        // from the back stack.
                        if (response.body()!!.getCode() != null && response.body()!!.getCode() == 200) {

                            var data = response.body()!!.data
                            var intent = Intent(this@AnswerPageListActivity, AnswerPageListResultActivity::class.java)
                            intent.putExtra("data_json", Gson().toJson(data))
                            intent.putExtra("course_id", course_id)//课程id
                            intent.putExtra("record_id", record_id)//答题ID
                            startActivity(intent)
                            finish()
                        } else {
                            ToastUtils.showToast(this@AnswerPageListActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                        // Any exception, including one from a null body, shows a generic error
                        // toast.
                        ToastUtils.showToast(this@AnswerPageListActivity, getString(R.string.txt_mm_text_144))
                    }
                }

                override fun onFailure(call: Call<SubmitCoursePaperBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            ToastUtils.showToast(this, getString(R.string.txt_mm_text_58))
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Views are matched by identity. The hand-in area opens the confirmation prompt, the next
        // text advances one question, and iv_function (hidden in initParams) redraws the current
        // question.
        if (v === findViewById<RelativeLayout>(R.id.rl_topic_next)) /*交卷*/{
            handInPaperTip()
        } else if (v === findViewById<TextView>(R.id.tv_topic_next)) /*下一题*/{
            // Advances one question and redraws. On the last question, setTopicInformation has
            // already hidden this button.
            if (topicList.size > 0 && QuestionNumber <= topicList.size - 1) {
                QuestionNumber++
                setTopicInformation()
            }
        } else if (v === findViewById<ImageView>(R.id.iv_function)) /*刷新*/{
            setTopicInformation()
        }
    }

    /**
     * 设置题目信息
     */
    private fun setTopicInformation(){
        // Cleared first, so when topicList is empty or the index is out of range the adapter
        // receives an empty list.
        rankList.clear()
        if (topicList.size > 0 && QuestionNumber <= topicList.size - 1) {
            if (topicList[QuestionNumber].options != null) {
                rankList.addAll(topicList[QuestionNumber].options!!)//题目选项
            }
            var questionBean = topicList[QuestionNumber] //当前题目
            //当前第几题
            findViewById<TextView>(R.id.tv_content_mun_).text = ""
            if (!TextUtils.isEmpty(questionBean!!.question_type)) {
                // Type codes "1", "2" and "3" choose strings 54, 55 and 56, each followed by
                // txt_mm_text_62. Any other value leaves the heading blank.
                when (questionBean!!.question_type) {
                    "1" -> findViewById<TextView>(R.id.tv_content_mun_).text = getString(R.string.txt_mm_text_54) + getString(R.string.txt_mm_text_62)
                    "2" -> findViewById<TextView>(R.id.tv_content_mun_).text = getString(R.string.txt_mm_text_55) + getString(R.string.txt_mm_text_62)
                    "3" -> findViewById<TextView>(R.id.tv_content_mun_).text = getString(R.string.txt_mm_text_56) + getString(R.string.txt_mm_text_62)
                    else -> {
                    }
                }
            }
            var title = ""
            findViewById<TextView>(R.id.tv_content_topic).text = ""
            // One-based counter: for example, index 2 of 5 questions shows "3/5 ".
            findViewById<TextView>(R.id.tv_content_mun).text = "${QuestionNumber + 1}/${topicList.size} "
            if (!TextUtils.isEmpty(questionBean!!.title)) {
                try {
                    // Html.fromHtml turns the HTML title into plain text, using the flag overload
                    // from API 24. If parsing throws, title stays empty and only the number prefix
                    // is shown.
                    title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(questionBean!!.title, Html.FROM_HTML_MODE_LEGACY).toString() else Html.fromHtml(questionBean!!.title).toString()
                } catch (e: Exception) {
                }
                findViewById<TextView>(R.id.tv_content_topic).text = "${QuestionNumber + 1}\u3001$title"
            }
            // On the last question the next button is hidden, so only the hand-in area is left.
            if (QuestionNumber == topicList.size - 1) {
                findViewById<TextView>(R.id.tv_topic_next).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.tv_topic_next).setVisibility(View.VISIBLE)
            }
        }
        itemPayIdListAdapter!!.updatalist(rankList)
    }

    /**
     * Whole-row clicks do nothing; option selection arrives through onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {}

    override fun onItemChildClick(childView: View, position: Int) { //item点击
        when (childView.id) {
            R.id.cl_item_content //选择答案
            -> {
                // The selection is applied only when the current question has a type. The adapter
                // is refreshed and given the type in either case.
                if (!TextUtils.isEmpty(topicList!![QuestionNumber]!!.question_type)) {
                    settingTopicParameters(topicList!![QuestionNumber]!!.question_type, position)
                }
                itemPayIdListAdapter!!.updatalist(rankList)
                itemPayIdListAdapter!!.setQuestion_type(topicList!![QuestionNumber]!!.question_type)//设置题目类型
            }
            else -> {
            }
        }
    }

    /*
    设置题目参数
    题目类型 1.单选 2.多选 3.判断
     */
    private fun settingTopicParameters(questionType: String, position: Int) {
        // Type "1" keeps exactly one option selected: every flag in rankList is cleared, then the
        // tapped one is set. Example: with B selected, tapping C clears A to D and then sets C.
        if (questionType == "1") {  //****************************单选
            for (i in rankList!!.indices) { //清空答案数据
                rankList!![i]!!.select = false
                if (topicList!!.size > 0) {
                    // This line only clears options[position] in topicList, which is set again
                    // right after. The other options are cleared through the shared objects in
                    // rankList.
                    topicList!![QuestionNumber]!!.options!![position].select = false
                }
            }
            if (topicList!!.size > 0) { //设置当前题目答案数据
                topicList!![QuestionNumber]!!.options!![position].select = true
            }
            rankList!![position]!!.select = true //选中标记
        } else if (questionType == "3") {  //****************************判断
            for (i in rankList!!.indices) {
                rankList!![i]!!.select = false
                if (topicList!!.size > 0) {
                    topicList!![QuestionNumber]!!.options!![position].select = false
                }
            }
            if (topicList!!.size > 0) {
                topicList!![QuestionNumber]!!.options!![position].select = true
            }
            rankList!![position]!!.select = true //选中标记
        } else if (questionType == "2") {  //****************************多选
            if (rankList!![position]!!.select) {
                rankList!![position]!!.select = false
            } else {
                rankList!![position]!!.select = true
            }
            if (topicList!!.size > 0) {
                // Puts the toggled object back into the question's options, so topicList, which
                // getSubmitCourse reads, matches what is on screen.
                topicList!![QuestionNumber]!!.options!![position] = rankList!![position]
            }
        }
    }
}
