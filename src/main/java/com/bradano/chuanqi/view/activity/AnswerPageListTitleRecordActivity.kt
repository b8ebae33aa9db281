/*
 * Shows a recorded test paper one question at a time. initParams reads course_id and record_id
 * from the intent, wires the next and refresh controls and binds the adapter to rankList, then
 * getCategoryList shows the loading dialog and getCourse requests the paper. The Retrofit callback
 * fills topicList, keeps paper_id and record_id from paper_info and calls setTopicInformation.
 * setTopicInformation reads QuestionNumber to fill the header texts and copies that question's
 * options into rankList for the adapter. onClick moves QuestionNumber forward and redraws.
 */
package com.bradano.chuanqi.view.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AnswerPageListRecordAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AnswerItemBean
import com.bradano.chuanqi.entity.ViewCoursePaperBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnswerPageListTitleRecordActivity : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    /**
     * Zero-based index into topicList of the question on screen. It starts at 0, only the next
     * controls increase it, and the counter shows it plus one.
     */
    private var QuestionNumber: Int = 0

    private var commdDialog: MainListItemDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_answer_page_list_record
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_test_page_
    }

    override fun onDestroy() {
        super.onDestroy()
        commdDialog?.dismiss()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Created in initParams before getCourse is started, so it exists when setTopicInformation
     * runs from the network callback.
     */
    private lateinit var itemPayIdListAdapter: AnswerPageListRecordAdapter
    private var vCommonApi: VCommonApi? = null

    /**
     * 试卷ID
     */
    private var paper_id: String = ""
    /**
     * 数据源
     */
    private var topicList: MutableList<ViewCoursePaperBean.DataBean.QuestionListBean> = ArrayList()
    private var course_id: String = ""
    private var record_id: String = ""
    /**
     * Options of the current question. It is cleared and refilled on every setTopicInformation
     * call, and the same list is given to the adapter at construction and on each redraw.
     */
    private var rankList: MutableList<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean> = ArrayList()
    private var answerItemList: MutableList<AnswerItemBean> = ArrayList()
    /**
     * If an intent extra is missing, its field keeps the empty default. An empty record_id is then
     * left out of the request.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        //科目课程ID
        intent.getStringExtra("course_id")?.let {
            course_id = it
        }
        intent.getStringExtra("record_id")?.let {
            record_id = it
        }
        findViewById<TextView>(R.id.tv_topic_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_topic_reflash)
        findViewById<RelativeLayout>(R.id.rl_topic_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)


        // The !! throws if RetrofitUtilsDealer returns no instance, so the screen cannot start
        // without it.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        itemPayIdListAdapter = AnswerPageListRecordAdapter(this, rankList)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = (itemPayIdListAdapter)
        itemPayIdListAdapter.setOnItemClickListener(this)

        //获取试题
        getCategoryList()
    }

    private fun getCategoryList() {
        onDialogStart()
        getCourse()

    }

    //获取课程题目 通过课程ID
    private fun getCourse() {

        // A TreeMap holds the parameters in sorted key order. user_id falls back to "0" when the
        // application has no user id.
        var map_course: MutableMap<String, String> = TreeMap()
        map_course["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            map_course["user_id"] = "0"
        }
        map_course["course_id"] = course_id
        // record_id is sent only when it is non-empty. It comes either from the intent or from an
        // earlier response.
        if (!TextUtils.isEmpty(record_id)) {
            map_course["record_id"] = record_id
        }
        var data112 = vCommonApi?.getViewCoursePaper(map_course)

        // The request runs asynchronously, and Retrofit on Android delivers this callback on the
        // main thread, so it may touch views directly.
        data112!!.enqueue(object : Callback<ViewCoursePaperBean> {
            override fun onResponse(call: Call<ViewCoursePaperBean>, response: Response<ViewCoursePaperBean>) {
                onDialogEnd()
                try {
                    // topicList is cleared before the response code is checked. Any exception in
                    // this block is caught and ignored, and the loading dialog has already been
                    // closed by then.
                    topicList.clear()
                    if (response.body()!!.code == 200 && response.body() != null) {

                        val data = response.body()!!.data
                        if (data != null) {

                            if (data.question_list != null && data.question_list!!.size > 0) {
                                topicList.addAll(data.question_list!!)
                            }
                            if (data.paper_info != null) {
                                // These server values replace the current ones, so a later
                                // getCourse call sends the returned record_id.
                                paper_id = data.paper_info!!.paper_id
                                record_id = data.paper_info!!.record_id
                                findViewById<TextView>(R.id.tv_content_title).text = ""
                                if (!TextUtils.isEmpty(data.paper_info!!.course_title)) {
                                    findViewById<TextView>(R.id.tv_content_title).text = data.paper_info!!.course_title
                                }
                                findViewById<TextView>(R.id.tv_content_title).text = ""
                                if (!TextUtils.isEmpty(data.paper_info!!.course_title)) {
                                    findViewById<TextView>(R.id.tv_content_title).text = data.paper_info!!.course_title
                                }
                            }
                        }
                        // Draws whatever question QuestionNumber points at, which is index 0 on
                        // the first load.
                        setTopicInformation()
                    } else {
                        // A code other than 200 shows the server's msg as a toast and leaves the
                        // question views untouched.
                        ToastUtils.showToast(this@AnswerPageListTitleRecordActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            // On a network failure the loading dialog is closed and nothing else changes.
            override fun onFailure(call: Call<ViewCoursePaperBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }

            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Both next controls run the same logic. For example, with three questions, clicks move
        // the index from 0 to 1 to 2, and the bottom bar is hidden once index 2 is drawn.
        when (v) {
            findViewById<RelativeLayout>(R.id.rl_topic_next) -> {
                if (topicList.size > 0) {
                    if (QuestionNumber <= topicList.size - 1) {
                        QuestionNumber++
                        setTopicInformation()
                    }
                }
            }
            findViewById<TextView>(R.id.tv_topic_next) -> {
                if (topicList.size > 0) {
                    if (QuestionNumber <= topicList.size - 1) {
                        QuestionNumber++
                        setTopicInformation()
                    }
                }
            }
            // The function icon redraws the current question from memory without sending a new
            // request.
            findViewById<ImageView>(R.id.iv_function) -> {
                setTopicInformation()
            }
        }
    }

    /**
     * 切换题目设置题目信息
     */
    private fun setTopicInformation() {
        // rankList is cleared first. If there are no questions or the index is past the end, the
        // adapter receives an empty list.
        rankList.clear()
        var data: ViewCoursePaperBean.DataBean.QuestionListBean
        if (topicList.size > 0 && QuestionNumber <= topicList.size - 1) {
            //选项数组设置
            if (topicList[QuestionNumber].options != null) {
                rankList.addAll(topicList[QuestionNumber].options!!)
            }
            data = topicList[QuestionNumber]

            findViewById<TextView>(R.id.tv_content_mun_).text = ""
            if (!TextUtils.isEmpty(data.question_type)) {
                // Question types "1", "2" and "3" each select a label text that is joined with
                // txt_mm_text_62. Any other type leaves the label empty.
                when (data.question_type) {
                    "1" ->
                        findViewById<TextView>(R.id.tv_content_mun_).text = getString(R.string.txt_mm_text_54) + getString(R.string.txt_mm_text_62)
                    "2" ->
                        findViewById<TextView>(R.id.tv_content_mun_).text = getString(R.string.txt_mm_text_55) + getString(R.string.txt_mm_text_62)
                    "3" ->
                        findViewById<TextView>(R.id.tv_content_mun_).text = getString(R.string.txt_mm_text_56) + getString(R.string.txt_mm_text_62)
                }
            }
            findViewById<TextView>(R.id.tv_content_topic).text = ""
            // The counter shows the index plus one over the total. For example, index 2 of 10
            // questions gives "3/10 ".
            findViewById<TextView>(R.id.tv_content_mun).text = (QuestionNumber + 1).toString() + "/" + topicList.size + " "
            if (!TextUtils.isEmpty(data.title)) {
                var html_title_choose: String = ""
                try {
                    val title = data.title
                    // FROM_HTML_MODE_LEGACY is used on API 24 and above, and the older overload
                    // below that. toString drops the styling and keeps only the plain text.
                    html_title_choose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        Html.fromHtml(title).toString()
                    }
                } catch (ex: Exception) {
                }
                // If parsing throws, html_title_choose stays empty and the label shows only the
                // number and "、".
                findViewById<TextView>(R.id.tv_content_topic).text = (QuestionNumber + 1).toString() + "、" + html_title_choose
            }

            // The bottom bar is hidden on the last question and shown on every other one.
            if (QuestionNumber == topicList.size - 1) {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            }
        }
        // This runs even when the block above is skipped, so the adapter always gets the current
        // rankList.
        itemPayIdListAdapter.updatalist(rankList)
    }

    /**
     * Taps on option rows are accepted but have no effect here.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {


        }
    }

}
