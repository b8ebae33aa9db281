/*
 * Shows a course detail screen for the room id passed in the launching Intent. It fetches course
 * info over Retrofit and fills the title, subtitle, view count, cover, HTML content and a rank
 * list, and it switches between a content tab and a ranking tab. The detail response fills
 * is_read, is_agent, paper_id and thumb, and getCourseVideo later forwards them to
 * VideoPlayActivity. initDatas wires the listeners, reads the extras, selects the content tab and
 * starts the detail request. A "refreshInterface" EventBus event repeats that request, and
 * onDestroy unregisters and posts "refreshInterfaceTag".
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AdvanceNewDetailsActivity2RankAdapter
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.CourseCourseInfoBean
import com.bradano.chuanqi.entity.CourseInfoVideoBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.utils.GlideUtils
import com.tencent.smtt.sdk.WebView

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdvanceNewDetailsActivity2 : BaseActivity(), View.OnClickListener {

    private lateinit var webViewUtil: WebViewUtil
    /**
     * Created in initDatas. Every request reaches it through ?. followed by !!, so a null here
     * throws NullPointerException at the call site.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * This same list instance is handed to the adapter; each successful detail response clears it,
     * refills it and passes it to updatalist.
     */
    private var rank_list: MutableList<CourseCourseInfoBean.DataBean.RankListBean> = ArrayList()
    private lateinit var advanceNewDetailsActivity2RankAdapter: AdvanceNewDetailsActivity2RankAdapter
    /**
     * Starts as "0", so tv_live shows a toast until a detail response stores "1".
     */
    private var is_read = "0"
    private var course_id = ""
    private var channelTitle = ""
    /**
     * Stays "0" when the room_id extra is absent or empty. It is sent as course_id in both
     * requests and passed on as course_id to AnswerPageListActivity.
     */
    private var roomId = "0"
    private var thumb = ""
    private var is_agent = ""
    private var paper_id = ""

    override fun onDestroy() {
        super.onDestroy()
        // Matches the Register call in initDatas. The event posted next carries
        // "refreshInterfaceTag", not the "refreshInterface" target that onEventThread handles.
        EventBusManager.getInstance().Unregister(this)
        val mbs = BusEvent()
        mbs.mTarget = "refreshInterfaceTag"
        EventBusUtil.sendEvent(mbs)
    }


    override fun initDatas(savedInstanceState: Bundle?) {
        // The !! throws before any listener is attached if getLiveInstanceW returns null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        // Registration is required for onEventThread to receive refresh events.
        EventBusManager.getInstance().Register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_newcomer_start).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_everyone_is_learning).setOnClickListener(this)
        // An exception anywhere in this block silently skips the steps after it, including the
        // WebViewUtil setup and the reading of the extras.
        try {
            findViewById<ImageView>(R.id.iv_player_1).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    getCourseVideo()
                }
            })
            findViewById<TextView>(R.id.tv_live).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Only the exact string "1", copied from the detail response, opens the answer
                    // list.
                    if (!TextUtils.isEmpty(is_read) && is_read == "1") {
                        val sentIntent = Intent(this@AdvanceNewDetailsActivity2, AnswerPageListActivity::class.java)
                        sentIntent.putExtra("course_id", roomId)
                        startActivity(sentIntent)
                    } else {
                        ToastUtils.showToast(this@AdvanceNewDetailsActivity2, getString(R.string.txt_mm_text_72))
                    }
                }

            })
            webViewUtil = WebViewUtil(this, findViewById(R.id.webView))
            webViewUtil.setWebView()
            if (intent != null) {
                // Each extra is read twice; an empty or missing value keeps the field's default.
                if(!TextUtils.isEmpty(intent.getStringExtra("room_id"))){
                     roomId = intent.getStringExtra("room_id")!!
                }
                if(!TextUtils.isEmpty(intent.getStringExtra("channel_title"))) {
                    channelTitle = intent.getStringExtra("channel_title")!!
                }
            }
        } catch (e: Exception) {
        }
        // Puts the screen in the same state as the tv_newcomer_start branch of onClick: content
        // visible, rank list gone.
        findViewById<TextView>(R.id.tv_newcomer_start).setTextColor(ContextCompat.getColor(this, R.color.co_d3))
        findViewById<TextView>(R.id.tv_everyone_is_learning).setTextColor(ContextCompat.getColor(this, R.color.black))
        findViewById<RelativeLayout>(R.id.rl_everyone_is_learning).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rl_newcomer_start).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.listVoucher).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
        // This dialog is closed by the getAdvanceDetail callbacks. A refresh that arrives through
        // EventBus calls getAdvanceDetail without opening one.
        onDialogStart()
        getAdvanceDetail()
    }

    private fun getCourseVideo() {
        // The TreeMap keeps the keys sorted. An empty MyApplication.userId is replaced by "0", so
        // userId "" sends user_id "0".
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = "0"
        }
        map["course_id"] = roomId
        onDialogStart()
        // Unlike getAdvanceDetail, this map is sent without UrlConstant.putAddConstantParams.
        vCommonApi?.getCourseInfoVideo(map)!!.enqueue(object : Callback<CourseInfoVideoBean> {
            override fun onResponse(call: Call<CourseInfoVideoBean>, response: Response<CourseInfoVideoBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        val response_data = response.body()!!.data
                        val mWebIntent = Intent(this@AdvanceNewDetailsActivity2, VideoPlayActivity::class.java)
                        mWebIntent.putExtra("room_id", roomId)
                        mWebIntent.putExtra("channel_title", channelTitle)
                        // The response data is serialized to a JSON string so it can travel as a
                        // String extra.
                        mWebIntent.putExtra("video_bg_json", Gson().toJson(response_data))
                        mWebIntent.putExtra("is_read", is_read)
                        mWebIntent.putExtra("is_agent", is_agent)
                        mWebIntent.putExtra("paper_id", paper_id)
                        mWebIntent.putExtra("thumb", thumb)
                        startActivity(mWebIntent)
                        onDialogEnd()
                    } else {
                        ToastUtils.showToast(this@AdvanceNewDetailsActivity2, response.body()!!.msg)
                        onDialogEnd()
                    }
                } catch (e: Exception) {
                }
                // Runs after success, an error code or a swallowed exception, so the dialog closes
                // on every onResponse path.
                onDialogEnd()
            }

            // A transport failure only closes the dialog; the user sees no message.
            override fun onFailure(call: Call<CourseInfoVideoBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun getAdvanceDetail() {
        // The adapter is rebuilt on every call, including refreshes, and is always bound to the
        // same rank_list.
        advanceNewDetailsActivity2RankAdapter = AdvanceNewDetailsActivity2RankAdapter(this, rank_list)
        findViewById<RecyclerView>(R.id.listVoucher).adapter = advanceNewDetailsActivity2RankAdapter
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = "0"
        }
        map["course_id"] = roomId

        // The map returned here, not the local map, is what the request sends.
        val params = UrlConstant.putAddConstantParams(map)

        vCommonApi?.getCourseCourseInfo(params)!!.enqueue(object : Callback<CourseCourseInfoBean> {
            override fun onResponse(call: Call<CourseCourseInfoBean>, response: Response<CourseCourseInfoBean>) {
                // The dialog is closed here and again at the end of onResponse.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val response_data = response.body()!!.data
                        if (!TextUtils.isEmpty(response_data.view_number)) {
                            findViewById<TextView>(R.id.tv_mun_look).text = response_data.view_number
                        }
                        // rl_bottom starts hidden, and the later steps decide its final state.
                        // is_agent "1" or "0" shows it; paper_id above 0 shows it, 0 or below
                        // hides it, and a non-numeric value leaves it unchanged. Finally, an empty
                        // or "0" userId hides it. For example, is_agent "1", paper_id "0" and
                        // userId "42" end hidden.
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                        if (!TextUtils.isEmpty(response_data.is_agent)) {
                            this@AdvanceNewDetailsActivity2.is_agent = response_data.is_agent
                            if (response_data.is_agent == "1") {
                                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                            } else if (response_data.is_agent == "0") {
                                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                            }
                        }
                        if (!TextUtils.isEmpty(response_data.title)) {
                            // When a title is present, the description is hidden, and a subhead
                            // written into it afterwards stays invisible.
                            findViewById<TextView>(R.id.tv_description).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_name).text = response_data.title
                        }
                        if (!TextUtils.isEmpty(response_data.subhead)) {
                            findViewById<TextView>(R.id.tv_description).text = response_data.subhead
                        }
                        if (!TextUtils.isEmpty(response_data.is_read)) {
                            this@AdvanceNewDetailsActivity2.is_read = response_data.is_read
                        }
                        // Clears a thumb left from an earlier response before the new value is
                        // checked.
                        thumb = ""
                        if (!TextUtils.isEmpty(response_data.thumb)) {
                            this@AdvanceNewDetailsActivity2.thumb = response_data.thumb
                        }
                        // Clearing before addAll keeps a refresh from duplicating rows.
                        if (rank_list.size > 0) {
                            rank_list.clear()
                        }
                        if (!TextUtils.isEmpty(response_data.paper_id)) {
                            paper_id = response_data.paper_id
                            try {
                                // parseInt throws NumberFormatException for text such as "abc";
                                // the catch keeps the stored paper_id and the current rl_bottom
                                // visibility.
                                if (Integer.parseInt(response_data.paper_id) > 0) {
                                    findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                                } else {
                                    findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }
                        if (response_data.rank_list != null && response_data.rank_list.size > 0) {
                            rank_list.addAll(response_data.rank_list)
                        }
                        // A null thumb is passed to GlideUtils as an empty string.
                        GlideUtils.loadImageView(this@AdvanceNewDetailsActivity2, response_data.thumb ?: "", findViewById<RoundedImageView>(R.id.civ_cover))
                        // This assignment runs even when thumb is empty; a missing thumb is stored
                        // as an empty string.
                        this@AdvanceNewDetailsActivity2.thumb = response_data.thumb ?: ""
                        // The same HTML goes both into the layout's webView and into a new WebView
                        // placed inside rl_content.
                        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, webViewUtil.getHtmlData(response_data.content), "text/html", "utf-8", null)
                        val webView = WebView(this@AdvanceNewDetailsActivity2)
                        // Removing the old children first keeps repeated refreshes from stacking
                        // WebViews in rl_content.
                        findViewById<RelativeLayout>(R.id.rl_content).removeAllViews()
                        findViewById<RelativeLayout>(R.id.rl_content).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        webView.loadDataWithBaseURL("", webViewUtil.getHtmlData(response_data.content), "text/html", "utf-8", null)
                        findViewById<RelativeLayout>(R.id.rl_content).addView(webView)
                        // Called after the list has been cleared and refilled, so the adapter
                        // shows only this response's rows.
                        advanceNewDetailsActivity2RankAdapter.updatalist(rank_list)
                        // Runs last, so a missing or "0" userId hides rl_bottom whatever the
                        // earlier steps decided.
                        if (TextUtils.isEmpty(MyApplication.userId)) {
                            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                        } else {
                            if (MyApplication.userId == "0") {
                                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                            }
                        }
                    } else {
                        // A non-200 code shows the server's msg, and the current views keep their
                        // old content.
                        ToastUtils.showToast(this@AdvanceNewDetailsActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                onDialogEnd()
            }

            // As in getCourseVideo, a failure only closes the dialog.
            override fun onFailure(call: Call<CourseCourseInfoBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_advance_new_details2
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    /**
     * Identifies the clicked view by comparing it with each view looked up by id.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_newcomer_start)) {
            findViewById<TextView>(R.id.tv_newcomer_start).setTextColor(ContextCompat.getColor(this, R.color.co_d3))
            findViewById<TextView>(R.id.tv_everyone_is_learning).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<RelativeLayout>(R.id.rl_everyone_is_learning).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rl_newcomer_start).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.listVoucher).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
        } else if (v == findViewById<TextView>(R.id.tv_everyone_is_learning)) {
            findViewById<TextView>(R.id.tv_everyone_is_learning).setTextColor(ContextCompat.getColor(this, R.color.co_d3))
            findViewById<TextView>(R.id.tv_newcomer_start).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<RelativeLayout>(R.id.rl_everyone_is_learning).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_newcomer_start).visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.listVoucher).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_content).visibility = View.GONE
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, where getAdvanceDetail and its view
     * updates run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventThread(mbs: BusEvent) {
        // Any other target is ignored, including the "refreshInterfaceTag" that onDestroy posts.
        if ("refreshInterface" == mbs.mTarget) {
            getAdvanceDetail()
        }
    }
}
