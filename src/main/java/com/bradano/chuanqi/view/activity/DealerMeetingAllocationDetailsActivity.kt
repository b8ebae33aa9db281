/*
 * Shows the paged list of agents holding quota for one meeting, filtered by rank and keyword, and
 * opens a detail screen for a tapped agent. initParams builds the API client, sets up the list,
 * search box and rank request, reads meeting_id from the bundle and loads page 1. loadData sends
 * the filter fields, page and page_size; its callback replaces or extends goodLists and refreshes
 * the adapter. Pull-to-refresh, search, rank picking and onResume all reset page to 1 before
 * loading; loadMore moves forward only while page stays within page_count.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMeetingQuotaAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingAllotAgentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click, item-click and refresh listener, so the list, toolbar button, rank button
 * and pull layout all call back into this instance.
 */
class DealerMeetingAllocationDetailsActivity : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener, BaseRefreshListener {
    private var class_name = ""
    private lateinit var courseAdapter: DealerMeetingQuotaAdapter
    /**
     * Passed to the adapter in initList, so the adapter reads this same list; loadData clears it
     * on page 1 and appends on later pages.
     */
    private var goodLists: MutableList<MeetingAllotAgentListBean.DataBean.DataBeanX> = ArrayList<MeetingAllotAgentListBean.DataBean.DataBeanX>()
    private var goodListsData: MeetingAllotAgentListBean.DataBean.DataBeanX? = null
    private var titles: MutableList<String> = ArrayList<String>()
    /**
     * Page numbers start at 1 and go out as "page"; pageSize goes out as "page_size".
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Null until initParams runs; loadData and getRankList call the result with !!, so a request
     * made earlier would throw.
     */
    private var vCommonApi: VCommonApi? = null
    private var to_user_id = ""
    private var meeting_id = ""

    private var copy = ""
    private var allot_num: Int = 1
    private var keywords = ""
    private var surplus_allot_num = ""
    private var meeting_allot_num = ""

    /**
     * Holds the server's last_page, 1 until a response gives it; loadMore refuses to pass it.
     */
    private var page_count = 1
    private var meeting_title = ""
    private var meeting_time = ""
    private var apply_time = ""

    private var commdAllocationDialog: MainListItemDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_quota_allocation_detail
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_329
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * Changes meeting_id only when the bundle holds a non-empty value, so a missing or empty extra
     * keeps the meeting already shown, then reloads from page 1.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
                meeting_id = bundle!!.getString("meeting_id")!!
            }
        }
        refreshOrderList()
    }

    /**
     * Reloads page 1 on every resume, so coming back from the detail screen drops extra pages and
     * shows fresh rows.
     */
    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    /**
     * Setting page to 1 makes the response handler clear goodLists before adding, so the result
     * replaces the list.
     */
    private fun refreshOrderList() {
        page = 1
        loadData()
    }

    override fun loadMore() {
        // With page_count 0 or below, nothing is requested.
        if (page_count > 0) {
            // Example: page_count 3 and page 3 gives 4 > 3, so page goes back to 3, the spinners
            // stop and no request is sent; at page 2 it becomes 3 and loads.
            if (++page > page_count) {
                page--
                findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                return
            }
            loadData()
        }
    }

    /**
     * Stops both spinners at once instead of waiting for the response, then reloads the first
     * page.
     */
    override fun refresh() {
        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
        page = 1
        loadData()
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    private var pvOptions: OptionsPickerView<Any>? = null
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The client must exist before initList, because initList calls getRankList, which uses
        // vCommonApi with !!.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceME()!!.create(VCommonApi::class.java)
        initList()
        // Read after initList but before the first load, so the first request already carries the
        // meeting.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
                meeting_id = bundle!!.getString("meeting_id")!!
            }
        }
        refreshOrderList()
    }

    /**
     * Optional filters go in only when non-empty; meeting_id, page and page_size are always sent.
     * Example: keywords "abc", no rank or status, user logged in gives the TreeMap order keywords,
     * meeting_id, page, page_size, user_id.
     */
    private fun loadData() {
        val mapParam = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            mapParam["user_id"] = MyApplication.userId
        }
        mapParam["meeting_id"] = meeting_id

        if (!TextUtils.isEmpty(copy)) {
            mapParam["copy"] = copy
        }
        if (!TextUtils.isEmpty(rank_id)) {
            mapParam["rank_id"] = rank_id
        }
        if (!TextUtils.isEmpty(status)) {
            mapParam["status"] = status
        }
        if (!TextUtils.isEmpty(keywords)) {
            mapParam["keywords"] = keywords
        }
        mapParam["page"] = page.toString()
        mapParam["page_size"] = pageSize.toString()

        onDialogStart()
        // The map is sent as built; the rank and allot requests go through
        // UrlConstant.putAddConstantParams first.
        val call = vCommonApi?.meetingAllotAgentList(mapParam)
        call!!.enqueue(object : Callback<MeetingAllotAgentListBean> {
            // On failure the list and page stay as they were; only the dialog and spinners are
            // closed, with any exception swallowed.
            override fun onFailure(call: Call<MeetingAllotAgentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (ex: Exception) {
                }
            }

            override fun onResponse(call: Call<MeetingAllotAgentListBean>, response: Response<MeetingAllotAgentListBean>) {
                try {
                    onDialogEnd()
                    // Only code 200 with non-null data changes the state; any other body leaves
                    // goodLists alone, but the adapter is still refreshed below.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val data = response.body()!!.data
                            if (page == 1) {
                                goodLists.clear()
                            }

                            // The header strings are reset on every successful response, so fields
                            // missing from meeting_info come out empty rather than stale.
                            meeting_title = ""
                            meeting_time = ""
                            apply_time = ""
                            if (response.body()!!.data!!.meeting_info != null) {
                                if (response.body()!!.data!!.meeting_info.meeting_title != null) {
                                    meeting_title = response.body()!!.data!!.meeting_info.meeting_title
                                }
                                if (response.body()!!.data!!.meeting_info.format_meeting_start_time != null) {
                                    // meeting_time starts with the title followed by the start
                                    // time. Example: title "A", start "09:00", end "11:00" gives
                                    // "A09:00" + txt_to + "11:00"; with no start time it is just
                                    // txt_to + end.
                                    meeting_time = meeting_title + response.body()!!.data!!.meeting_info.format_meeting_start_time
                                }
                                if (response.body()!!.data!!.meeting_info.format_meeting_end_time != null) {
                                    meeting_time = "$meeting_time${getString(R.string.txt_to)}${response.body()!!.data!!.meeting_info.format_meeting_end_time}"
                                }
                                if (response.body()!!.data!!.meeting_info.format_apply_start_time != null) {
                                    apply_time = apply_time + response.body()!!.data!!.meeting_info.format_apply_start_time
                                }
                                if (response.body()!!.data!!.meeting_info.format_apply_end_time != null) {
                                    apply_time = "$apply_time${getString(R.string.txt_to)}${response.body()!!.data!!.meeting_info.format_apply_end_time}"
                                }
                            }
                            // An empty or null page adds nothing, so a later empty page leaves the
                            // earlier rows in place.
                            if (response.body()!!.data!!.data != null && response.body()!!.data!!.data.size > 0) {
                                goodLists.addAll(response.body()!!.data!!.data)
                            }
                            if (response.body()!!.data!!.last_page != null) {
                                // A last_page that is not a number throws here; the catch then
                                // skips the adapter update below for this response.
                                page_count = response.body()!!.data!!.last_page.toInt()
                            }
                        }
                    }

                    // Set on every response that reaches this point, just before the list is
                    // handed to the adapter again.
                    courseAdapter.isShow = "1"
                    courseAdapter.updatalist(goodLists)
                } catch (ex: Exception) {
                }

                // Outside the try, so the dialog and spinners are closed even when parsing threw.
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }

            }

        })
    }

    /**
     * Filled in server order, so index i matches options1Items[i] and the picker's options1 index
     * selects rankList[options1].
     */
    private var rankList = mutableListOf<RankListBean.DataBean>()
    private fun initList() {
        courseAdapter = DealerMeetingQuotaAdapter(this, goodLists)
        courseAdapter.setOnItemClickListener(this)
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        // A transparent drawable w_10 high, so the decoration only adds space between rows.
        var height = list.context.resources.getDimensionPixelSize(R.dimen.w_10)
        var color = ContextCompat.getColor(list.context, R.color.transparent)
        var divider: Drawable = ColorDrawable(color)
        list.addItemDecoration(NormalLLRVDecoration(height, divider))
        list.adapter = courseAdapter
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("class_name"))) {
                class_name = bundle!!.getString("class_name")!!
            }
        }
        // Enables both pull-down refresh and load-more, which go to refresh() and loadMore().
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanLoadMore(true)

        findViewById<LinearLayout>(R.id.rl_right).setOnClickListener(this)
        //搜索
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Search always restarts at page 1; an empty box clears the keyword filter,
                // because loadData skips empty keywords.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //搜索
                    page = 1
                    keywords = findViewById<EditText>(R.id.et_search).text.toString()
                    loadData()
                    return true
                }
                return false
            }
        })

        //获取职级列表
        getRankList()

    }

    //额度分配，获取职级列表
    private fun getRankList() {
        // Only the constant params are sent; the rank list does not depend on the meeting.
        val call = vCommonApi?.rankList(UrlConstant.putAddConstantParams(TreeMap<String, String>()))

        call!!.enqueue(object : Callback<RankListBean> {
            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }

            override fun onResponse(call: Call<RankListBean>, response: Response<RankListBean>) {
                try {
                    // Appends without clearing, so each call adds the whole rank list again to
                    // rankList and options1Items.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val data = response.body()!!.data
                            rankList.addAll(data)
                        }

                        // Unchecks every rank and adds its name in the same order, keeping picker
                        // names and rankList indexes aligned.
                        for (i in 0 until rankList.size) {
                            rankList.get(i).setChecked(false)
                            options1Items.add(rankList.get(i).rank_name)
                        }
                    }
                } catch (ex: Exception) {

                }

                // The picker is built only when there is at least one name; otherwise pvOptions
                // stays null and the rank button does nothing.
                if (options1Items.size > 0) {
                    initOptionPicker()
                }
            }

        })
    }

    /**
     * Builds a single-column picker; confirming sets rank_id from the chosen index and reloads
     * page 1 with that filter.
     */
    private fun initOptionPicker() {//条件选择器初始
        pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    rank_id = rankList[options1].rank_id
                    refreshOrderList()
                })
                .setTitleSize(16)
                .setTitleText("")
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.DKGRAY)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_blue))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setCyclic(false, false, false)
                .setOutSideColor(0)//设置外部遮罩颜色
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, option2, options3 ->

                }).build()
        // Only the first column gets data, so only options1 carries a choice.
        pvOptions!!.setPicker(options1Items as List<Any>)
    }

    /**
     * The function button is hidden but keeps its listener, which onClick still handles.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
    }

    private var options1Items: ArrayList<String> = ArrayList()
    private var rank_id = ""
    private var status = ""
    /**
     * rl_right opens the rank picker once it exists; tv_function sends a user who is not logged in
     * (empty or "0" id) to login.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<LinearLayout>(R.id.rl_right)) {
            if (pvOptions != null) {
                pvOptions!!.show()
            }
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                startActivity(Intent(this, LoginActivity2::class.java).putExtra("from_class", "HomeFragment"))
            }
        }
    }

    /**
     * tv_management acts only for users who are not logged in, sending them to login; cl_dealer
     * opens the detail screen with this meeting and the agent's user_id, with position used as an
     * index into goodLists.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_management -> if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                startActivity(Intent(this, LoginActivity2::class.java).putExtra("from_class", "HomeFragment"))
                return
            }

            R.id.cl_dealer -> {
                startActivity(Intent(this, CustomerDetailsMeetingActivity::class.java).putExtra("meeting_id", meeting_id).putExtra("to_user_id", goodLists.get(position).user_id))
            }

        }

    }

    /**
     * Sends nothing without a user id. to_user_id also controls whether meeting_id is added, and
     * allot_num is sent only when positive. A 200 reply shows the message and reloads page 1; any
     * reply closes the allocation dialog.
     */
    private fun setInvoiceAllotNum() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val mapParam = TreeMap<String, String>()
        mapParam["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(to_user_id)) {
            mapParam["to_user_id"] = to_user_id
        }
        if (allot_num > 0) {
            mapParam["allot_num"] = allot_num.toString()
        }
        if (!TextUtils.isEmpty(to_user_id)) {
            mapParam["meeting_id"] = meeting_id
        }
        onDialogStart()
        val call = vCommonApi?.myMeetingSetInvoiceAllotNum(UrlConstant.putAddConstantParams(mapParam))
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ex: Exception) {
                }
            }

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerMeetingAllocationDetailsActivity, response.body()!!.msg)
                        refreshOrderList()
                    } else {
                        ToastUtils.showToast(this@DealerMeetingAllocationDetailsActivity, response.body()!!.msg)
                    }
                } catch (ex: Exception) {
                }

                if (commdAllocationDialog != null) {
                    commdAllocationDialog!!.dismiss()
                }
            }

        })
    }

    /**
     * Unregisters from EventBus and closes the allocation dialog; errors during cleanup are
     * ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

            if (commdAllocationDialog != null) {
                commdAllocationDialog!!.dismiss()
            }
        } catch (ex: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            event.tag
        }
    }
}
