/*
 * Shows the user's learning history as two recycler lists filled by one network call. initParams
 * reads course_id and record_id from the intent, wires click listeners and both adapters over
 * topicList and topicList2, then starts the request. The callback clears both lists, refills them
 * from the response's week_list and list, and pushes them to the adapters. Tapping an item in
 * either list opens AdvanceNewDetailsActivity2 with that item's course id and title.
 * getCategoryList shows a loading dialog that the early return and both callbacks close again.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyCourseListRecordAdapter
import com.bradano.chuanqi.adapter.MyCourseListRecordAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.StudyCourseHistoryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_my_course_list_record.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCourseListRecordActivity : ToolbarActivity(), View.OnClickListener,BaseRvAdapter.OnItemClickListener {

    private var commdDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    private lateinit var itemPayIdListAdapter: MyCourseListRecordAdapter
    private lateinit var itemPayIdListAdapter2: MyCourseListRecordAdapter2

    private var paper_id = ""

    /**
     * Backing list for rv_week, filled from week_list; onItemChildClick indexes it by adapter
     * position, so it must match what the adapter shows.
     */
    private var topicList: MutableList<StudyCourseHistoryBean.DataBean.WeekListBean> = ArrayList()
    private var course_id = ""
    private var record_id = ""

    /**
     * Backing list for rv, filled from the response's list field and indexed the same way for
     * cl_item_live2 taps.
     */
    private var topicList2: MutableList<StudyCourseHistoryBean.DataBean.WeekListBean> = ArrayList()

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_course_list_record
    }

    override fun onDestroy() {
        super.onDestroy()
        commdDialog?.dismiss()
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_learning_history_
    }

    override fun initParams(savedInstanceState: Bundle?) {

        // Each extra is copied only when present, so a missing extra leaves its field as "".
        if (intent.getStringExtra("course_id") != null) {
            course_id = intent.getStringExtra("course_id")!!

        }
        if (intent.getStringExtra("record_id") != null) {
            record_id = intent.getStringExtra("record_id")!!

        }

        tv_topic_next.setOnClickListener(this)
        // The refresh icon gets its image and a click listener but starts hidden.
        iv_function.visibility = View.INVISIBLE
        iv_function.setImageResource(R.mipmap.ic_topic_reflash)
        rl_topic_next.setOnClickListener(this)
        iv_function.setOnClickListener(this)


        // liveInstanceW must already be built when this runs, because the !! throws on null.
        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)
        // Each adapter gets the same list object the callback later clears and refills, and
        // updatalist is called with it after every load.
        itemPayIdListAdapter = MyCourseListRecordAdapter(this, topicList)
        rv_week.adapter = itemPayIdListAdapter
        itemPayIdListAdapter.setOnItemClickListener(this)

        itemPayIdListAdapter2 = MyCourseListRecordAdapter2(this, topicList2)
        rv.adapter = itemPayIdListAdapter2
        itemPayIdListAdapter2.setOnItemClickListener(this)

        getCategoryList()
    }

    private fun getCategoryList() {
        onDialogStart()
        getCourse()
    }


    private fun getCourse() {

        // TreeMap keeps the request parameters sorted by key; only user_id is sent here.
        var map: MutableMap<String, String> = TreeMap()


        map["user_id"] = MyApplication.getUserId()

        // An empty user id skips the request and only closes the loading dialog.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }

        val getPerListCall = vCommonApi?.getStudyCourseHistory(map)

        // Retrofit runs the call asynchronously and delivers onResponse or onFailure later, on the
        // main thread on Android.
        getPerListCall!!.enqueue(object : Callback<StudyCourseHistoryBean> {
            override fun onResponse(call: Call<StudyCourseHistoryBean>, response: Response<StudyCourseHistoryBean>) {
                onDialogEnd()
                try {

                    // Clearing first makes a reload replace the old rows instead of appending to
                    // them.
                    topicList.clear()
                    topicList2.clear()
                    // A null body falls through to the else branch, and the cleared lists are
                    // still pushed to the adapters.
                    if (response.body()?.code == 200) {
                        if (response.body()?.data != null) {
                            val dat = response.body()?.data

                            // Only a non-null, non-empty week_list is copied, so a missing one
                            // leaves topicList empty.
                            if (dat?.week_list != null && dat.week_list!!.size > 0)
                                topicList.addAll(dat.week_list!!)



                            if (dat?.list != null && dat.list!!.size > 0)
                                topicList2.addAll(dat.list!!)

                        }

                    } else {

                        // On a non-200 code the server's msg is shown and both lists stay empty.
                        ToastUtils.showToast(this@MyCourseListRecordActivity, response.body()?.msg)
                    }

                    itemPayIdListAdapter.updatalist(topicList)
                    itemPayIdListAdapter2.updatalist(topicList2)

                } catch (e: Exception) {
                }
            }

            // On failure only the dialog is closed, and the lists keep whatever the previous load
            // put in them.
            override fun onFailure(call: Call<StudyCourseHistoryBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })

    }


    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            rl_topic_next, tv_topic_next -> {

            }

            iv_function -> {

            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * The clicked view's id chooses the list: cl_item_live reads topicList and cl_item_live2 reads
     * topicList2, with position used as the index.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_live -> {


                var intent = Intent(this, AdvanceNewDetailsActivity2::class.java)
                // The course's course_id travels under the key "room_id", and its title travels as
                // "channel_title".
                intent.putExtra("room_id", topicList[position]!!.course_id)
                intent.putExtra("channel_title", topicList[position]!!.title)
                startActivity(intent)

            }
            R.id.cl_item_live2 -> {

                var intent = Intent(this, AdvanceNewDetailsActivity2::class.java)
                intent.putExtra("room_id", topicList2[position]!!.course_id)
                intent.putExtra("channel_title", topicList2[position]!!.title)
                startActivity(intent)

            }
            else -> {
            }
        }
    }


}
