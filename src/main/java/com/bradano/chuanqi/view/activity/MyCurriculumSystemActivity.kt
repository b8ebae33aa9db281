/*
 * Shows the signed-in user's course study progress and a dialog for moving on to a next course.
 * initParams wires the views, creates the Retrofit API and adapter, registers on the event bus and
 * then calls getCourse. getCourse fills topicList, the answered/total counter and the progress
 * bar, and also fires CourseRule2 to record the first course rule whose is_unlock is "0". Tapping
 * the top item or the next button calls CourseRule, which reloads the rules and opens a dialog
 * whose confirm button starts AdvanceNewDetailsActivity2 for that course. A "refreshInterfaceTag"
 * bus event reloads progress, and onDestroy posts "refreshInterface" after unregistering.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyCurriculumSystemListAdapter
import com.bradano.chuanqi.adapter.NewSubLiveAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.CourseStudyProgressBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyCourseRuleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_my_curriculum_system.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCurriculumSystemActivity : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Created in initParams over the same topicList instance; it is refreshed through updatalist
     * after each progress load and after each selection toggle.
     */
    private lateinit var itemPayIdListAdapter: MyCurriculumSystemListAdapter
    /**
     * Built in initParams; getCourse, CourseRule and CourseRule2 force-unwrap the call it returns,
     * so none of them may run before initParams.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Backing list shared with the adapter. It is cleared and refilled on every progress response,
     * and its isSelect flags are flipped by onItemChildClick.
     */
    private var topicList: MutableList<CourseStudyProgressBean.DataBean.ListBean> = ArrayList()

    /**
     * Set from the "course_id" intent extra only when that extra is present; otherwise it stays
     * empty.
     */
    private var course_id = ""
    /**
     * Holds the dialog built by CourseRule. Each successful rule response replaces it, and its
     * buttons dismiss it and set it to null. onDestroy dismisses it only if it is still set.
     */
    var commdDialog: MainListItemDialog? = null
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters before posting, so the "refreshInterface" event goes only to other
        // subscribers and never back to this activity.
        EventBusManager.getInstance().Unregister(this)
        val event = BusEvent()
        event.mTarget = "refreshInterface"
        EventBusUtil.sendEvent(event)
        commdDialog?.dismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_curriculum_system
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_my_course_progress
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The extra is read twice. The default empty id is overwritten only when the extra is
        // non-null.
        if (intent.getStringExtra("course_id") != null) {
            course_id = intent.getStringExtra("course_id")!!
        }
        EventBusManager.getInstance().Register(this)
        // Range 0..100 matches the whole-number percentage parsed from the server's progress
        // string in getCourse.
        bottom_progressbar.progress = 0
        bottom_progressbar.max = 100
        tv_shift.setOnClickListener(this)
        tv_topic_next.setOnClickListener(this)
        cl_item_top.setOnClickListener(this)
        // The refresh icon and its click listener are set up, but the button starts hidden.
        iv_function.visibility = View.GONE
        iv_function.setImageResource(R.mipmap.ic_topic_reflash)
        rl_topic_next.setOnClickListener(this)
        iv_function.setOnClickListener(this)
        val instanceW = RetrofitUtilsDealer.getLiveInstanceW()
        // Throws if the shared Retrofit instance is null, before any request is made.
        vCommonApi = instanceW!!.create(VCommonApi::class.java)
        itemPayIdListAdapter = MyCurriculumSystemListAdapter(this, topicList)
        itemPayIdListAdapter.question_type = ""
        rv.adapter = itemPayIdListAdapter
        itemPayIdListAdapter.setOnItemClickListener(this)
        // The rank name is read from the "user" preferences under "rank_name_" with an empty
        // default. It is shown only when non-empty, and CourseRule reads the same value for its
        // dialog.
        val level_name = SharePrefsUtils[this, "user", "rank_name_", ""]
        tv_lv_top.text = ""
        if (!TextUtils.isEmpty(level_name)) {
            tv_lv_top.text = level_name
        }
        nothing_layout.visibility = View.GONE
        // Shows the loading dialog and then starts the progress request. The response callback
        // ends that dialog.
        getCategoryList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {}
    /**
     * Both cl_item_top and tv_topic_next open the course dialog. The other registered views,
     * tv_shift, rl_topic_next and iv_function, go only through super.onClick.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == cl_item_top) {
            CourseRule("")
        } else if (v == tv_topic_next) {
            CourseRule("")
        }
    }

    private fun getCategoryList() {
        onDialogStart()
        getCourse()
    }

    private fun getCourse() {
        // The TreeMap keeps the request parameters sorted by key. An empty user id is sent as "0",
        // so progress is still requested when no user is signed in.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = "0"
        }
        val call = vCommonApi?.getCourseStudyProgress(map)
        call!!.enqueue(object : Callback<CourseStudyProgressBean> {
            override fun onResponse(call: Call<CourseStudyProgressBean>, response: Response<CourseStudyProgressBean>) {
                // The loading dialog is ended before parsing, so it closes even if parsing throws
                // below.
                onDialogEnd()
                try {
                    topicList.clear()
                    // Fires the silent rule request on every progress load, so mCourse_id and
                    // mTitle are refreshed alongside the list.
                    CourseRule2("")
                    // Only code 200 fills the list and counters; any other code toasts the
                    // server's msg. A missing body throws into the outer catch, which skips the
                    // adapter update further down.
                    if (response.body()!!.code != null && response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null) {
                                if (response.body()!!.data.list.size > 0) {
                                    topicList.addAll(response.body()!!.data.list)
                                }
                            }
                            // The counter reads as answer_number / total_number only when both
                            // values are non-empty. Otherwise both texts are cleared and the slash
                            // is made INVISIBLE, which keeps its layout space.
                            if (!TextUtils.isEmpty(response.body()!!.data.total_number) &&
                                    !TextUtils.isEmpty(response.body()!!.data.answer_number)) {
                                tv_all.text = response.body()!!.data.total_number
                                tv_current.text = response.body()!!.data.answer_number
                                tv_slash.visibility = View.VISIBLE
                            } else {
                                tv_all.text = ""
                                tv_current.text = ""
                                tv_slash.visibility = View.INVISIBLE
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.progress)) {
                                // The bar is updated only for strings containing "%". For example,
                                // "45%" becomes "45" and sets progress 45. A value such as "45.5%"
                                // fails toInt, the exception is swallowed and the bar keeps its
                                // previous value.
                                if (response.body()!!.data.progress.contains("%")) {
                                    val progress = response.body()!!.data.progress.replace("%", "")
                                    try {
                                        if (!TextUtils.isEmpty(progress)) {
                                            bottom_progressbar.progress = progress.toInt()
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@MyCurriculumSystemActivity, response.body()!!.msg)
                    }
                    // Passes the same list instance the adapter was built with, after it has been
                    // cleared and possibly refilled above.
                    itemPayIdListAdapter.updatalist(topicList)
                    // Both branches hide nothing_layout, so an empty list never shows the
                    // empty-state view.
                    if (topicList.size > 0) {
                        if (nothing_layout != null) {
                            nothing_layout.visibility = View.GONE
                        }
                    } else {
                        if (nothing_layout != null) {
                            nothing_layout.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // On failure only the loading dialog is closed; the list, counters and bar keep their
            // previous values.
            override fun onFailure(call: Call<CourseStudyProgressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Filled by CourseRule2 from the first rule whose is_unlock is "0". The old values persist
     * when a later response has no such entry.
     */
    var mCourse_id = ""
    var mTitle = ""
    /**
     * Runs without its own loading dialog but still calls onDialogEnd when it responds. With an
     * empty user id it ends the dialog and sends no request.
     */
    private fun CourseRule2(type: String) {
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        val call = vCommonApi?.getMyCourseRule(map)
        call!!.enqueue(object : Callback<MyCourseRuleBean> {
            override fun onResponse(call: Call<MyCourseRuleBean>, response: Response<MyCourseRuleBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code != null && response.body()!!.code == 200) {
                        val bean = response.body()!!.data
                        try {
                            // The loop stops at the first entry with is_unlock "0". For [ "1",
                            // "0", "0" ], the second entry is taken. A null course_info throws
                            // after mCourse_id may already be set, and the inner catch leaves
                            // mTitle unchanged.
                            if (bean.list != null && bean.list.size > 0) {
                                for (i in bean.list.indices) {
                                    if (!TextUtils.isEmpty(bean.list[i].is_unlock) && bean.list[i].is_unlock == "0") {
                                        if (!TextUtils.isEmpty(bean.list[i].course_id)) {
                                            mCourse_id = bean.list[i].course_id
                                        }
                                        if (!TextUtils.isEmpty(bean.list[i].course_info!!.title)) {
                                            mTitle = bean.list[i].course_info!!.title
                                        }
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<MyCourseRuleBean>, t: Throwable) {}
        })
    }

    /**
     * This is the user-triggered variant. With an empty user id it only ends the dialog; otherwise
     * it shows the loading dialog until the rule response arrives.
     */
    private fun CourseRule(type: String) {
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        onDialogStart()
        val call = vCommonApi?.getMyCourseRule(map)
        call!!.enqueue(object : Callback<MyCourseRuleBean> {
            override fun onResponse(call: Call<MyCourseRuleBean>, response: Response<MyCourseRuleBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code != null && response.body()!!.code == 200) {
                        val bean = response.body()!!.data

                        // A new layout is inflated for each response, so views and listeners are
                        // never shared between successive dialogs.
                        val layout = LayoutInflater.from(this@MyCurriculumSystemActivity).inflate(R.layout.dialog_layout_bottom_coure, null, false)
                        val pmlp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        // Both branches build a new dialog around the freshly inflated layout. The
                        // previous reference is simply replaced.
                        if (commdDialog == null) {
                            commdDialog = MainListItemDialog(this@MyCurriculumSystemActivity, layout, true, Gravity.CENTER,
                                    R.style.DialogBottomEnter)
                            layout.bringToFront()
                            commdDialog!!.setCancelable(true)
                            commdDialog!!.setCanceledOnTouchOutside(true)
                        } else {
                            commdDialog = null
                            commdDialog = MainListItemDialog(this@MyCurriculumSystemActivity, layout, true, Gravity.CENTER,
                                    R.style.DialogBottomEnter)
                            layout.bringToFront()
                            commdDialog!!.setCancelable(true)
                            commdDialog!!.setCanceledOnTouchOutside(true)
                        }
                        try {
                            // These locals shadow the course_id field and hold the dialog's own
                            // pick, chosen with the same first is_unlock "0" rule as CourseRule2.
                            var course_id = ""
                            var course_title = ""
                            commdDialog!!.show()
                            val iv_close_layout: ImageView = layout.findViewById(R.id.iv_close_layout)
                            val tv_confirm_paper_submission: TextView = layout.findViewById(R.id.tv_confirm_paper_submission)
                            val rv_list: RecyclerView = layout.findViewById(R.id.rv_list)
                            val lv_go_class: RelativeLayout = layout.findViewById(R.id.lv_go_class)
                            val tv_lv: TextView = layout.findViewById(R.id.tv_lv)
                            val tv_topic_add: TextView = layout.findViewById(R.id.tv_topic_add)
                            val tv_topic_learned: TextView = layout.findViewById(R.id.tv_topic_learned)
                            // The count and size are shown only when the list is non-empty. For
                            // example, with 5 rules and 2 marked "1", tv_topic_learned shows " 2"
                            // and tv_topic_add shows "/5 ".
                            if (bean.list != null && bean.list.size > 0) {
                                rv_list.adapter = NewSubLiveAdapter3(this@MyCurriculumSystemActivity, bean.list)
                                for (i in bean.list.indices) {
                                    if (!TextUtils.isEmpty(bean.list[i].is_unlock) && bean.list[i].is_unlock == "0") {
                                        if (!TextUtils.isEmpty(bean.list[i].course_id)) {
                                            course_id = bean.list[i].course_id
                                        }
                                        if (!TextUtils.isEmpty(bean.list[i].course_info!!.title)) {
                                            course_title = bean.list[i].course_info!!.title
                                        }
                                        break
                                    }
                                }
                                var add_num = 0
                                for (i in bean.list.indices) {
                                    if (!TextUtils.isEmpty(bean.list[i].is_unlock) && bean.list[i].is_unlock == "1") {
                                        add_num += 1
                                    }
                                }
                                val addNum = " $add_num"
                                val learnedNum = "/" + bean.list.size.toString() + " "
                                tv_topic_learned.text = ""
                                if (!TextUtils.isEmpty(addNum)) {
                                    tv_topic_learned.text = addNum
                                }
                                tv_topic_add.text = ""
                                if (!TextUtils.isEmpty(learnedNum)) {
                                    tv_topic_add.text = learnedNum
                                }
                            }
                            val level_name = SharePrefsUtils[this@MyCurriculumSystemActivity, "user", "rank_name_", ""]
                            tv_lv.text = ""
                            if (!TextUtils.isEmpty(level_name)) {
                                tv_lv.text = level_name
                            }
                            // Copied into vals so the confirm listener captures the values chosen
                            // at display time.
                            val finalCourse_id = course_id
                            val finalCourse_title = course_title
                            // With no chosen id, the button toasts txt_mm_text_78 and the dialog
                            // stays open. Otherwise it starts AdvanceNewDetailsActivity2 with
                            // "room_id" and "channel_title", then dismisses the dialog and clears
                            // it.
                            tv_confirm_paper_submission.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    if (TextUtils.isEmpty(finalCourse_id)) {
                                        ToastUtils.showToast(this@MyCurriculumSystemActivity, this@MyCurriculumSystemActivity.getString(R.string.txt_mm_text_78))
                                        return
                                    }
                                    val intent = Intent(this@MyCurriculumSystemActivity, AdvanceNewDetailsActivity2::class.java)
                                    intent.putExtra("room_id", finalCourse_id)
                                    intent.putExtra("channel_title", finalCourse_title)
                                    startActivity(intent)
                                    commdDialog!!.dismiss()
                                    commdDialog = null
                                }
                            })
                            // Both this button and the close icon just dismiss the dialog and set
                            // it to null, so onDestroy later has nothing to dismiss.
                            lv_go_class.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    commdDialog!!.dismiss()
                                    commdDialog = null
                                }
                            })
                            iv_close_layout.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    commdDialog!!.dismiss()
                                    commdDialog = null
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A failed rule request closes the loading dialog without any message or dialog.
            override fun onFailure(call: Call<MyCourseRuleBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    /**
     * Whole-row clicks do nothing; only the iv_li_ic child view reacts.
     */
    override fun onItemClick(itemView: View, position: Int) {}
    /**
     * Flips isSelect at the given position and pushes the whole list to the adapter again. The
     * position is used directly as an index into topicList.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.iv_li_ic) {
            if (topicList[position].isSelect) {
                topicList[position].isSelect = false
            } else {
                topicList[position].isSelect = true
            }
            itemPayIdListAdapter.updatalist(topicList)
        }
    }

    /**
     * Delivered on the main thread. "refreshInterfaceTag" reloads progress without the loading
     * dialog that getCategoryList shows, and "refresh_course" is matched but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refreshInterfaceTag") {
            getCourse()
        } else if (busEvent.mTarget == "refresh_course") {
        }
    }
}
