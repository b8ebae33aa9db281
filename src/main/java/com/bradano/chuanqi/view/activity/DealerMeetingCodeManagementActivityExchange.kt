/*
 * Shows a paged list of gift-code records for one meeting and lets the user filter it by status
 * (two tab buttons), copy state (an options picker) and a search keyword. Every filter change or
 * pull-to-refresh resets page to 1 and calls loadData, which sends the current filters to
 * meetingCodeListgiftRecord. The response replaces goodLists on page 1 or appends to it, updates
 * the three count labels and stores last_page in page_count, which loadMore uses as its upper
 * bound. initParams must run first: it registers with EventBus, creates vCommonApi, builds the
 * list and picker in initList, reads meeting_id and loads the first page.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMeetingCodeGiftAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CodeListgiftRecordBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_dealer_meeting_code_management_exchange.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMeetingCodeManagementActivityExchange : ToolbarActivity(), View.OnClickListener,
        BaseRvAdapter.OnItemClickListener, BaseRefreshListener {
    /**
     * Built in initList over the same goodLists instance, and refreshed after each response by
     * passing goodLists to updatalist.
     */
    private lateinit var courseAdapter: DealerMeetingCodeGiftAdapter
    /**
     * Stays null until initOptionPicker runs from initList, so rl_right clicks use a safe call.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    private var vCommonApi: VCommonApi? = null
    private var class_name: String = ""
    /**
     * Holds every page loaded so far for the current filters; it is cleared only when a response
     * arrives while page is 1.
     */
    private var goodLists: MutableList<CodeListgiftRecordBean.DataBean.DataBeanX> = ArrayList()
    private var titles = ArrayList<String>()
    /**
     * One-based page to request next; loadMore increments it and rolls it back when it would pass
     * page_count.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    private var meeting_id: String = ""
    /**
     * Sent as the status filter; initParams and the tv_btn_used tab set "2", and the
     * tv_btn_un_used tab sets "1".
     */
    private var status: String = ""
    /**
     * Empty means no copy filter, so loadData leaves the key out; the picker sets "1" or "2" for
     * its second and third entries.
     */
    private var copy: String = ""
    private var keywords: String = ""
    /**
     * Starts at 1, so a load-more before any non-empty response stops at page 1: page goes to 2, 2
     * > 1, and it is rolled back.
     */
    private var page_count = 1

    /**
     * Filled with three labels in initList before initOptionPicker hands it to the picker, so the
     * indexes the picker returns match these entries.
     */
    private var options1Items: ArrayList<String> = ArrayList()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Overwrites meeting_id only when the bundle has a non-empty value; otherwise the previous
        // meeting_id is kept.
        if (bundle != null) {
            if (!android.text.TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
                meeting_id = bundle!!.getString("meeting_id")!!
            }
        }
        refreshOrderList()
    }


    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    override fun loadMore() {
        // Example: page 3 and page_count 3 makes page 4, which is over the limit, so page goes
        // back to 3, both spinners stop and no request is sent.
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                pull_layout?.finishLoadMore()
                pull_layout?.finishRefresh()
                return
            }
            loadData()
        }
    }

    override fun refresh() {
        // Stops both spinners before the request is sent, then page 1 makes the next response
        // replace the list instead of appending to it.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        page = 1
        loadData()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_code_management_exchange
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_333
    }

    //条件筛选
    private fun initOptionPicker() {//条件选择器初始化

        // Matches the chosen label to a copy value; any other label leaves copy unchanged. In
        // every case the list reloads from page 1.
        pvOptions = OptionsPickerBuilder(this@DealerMeetingCodeManagementActivityExchange, OnOptionsSelectListener { options1, option2, options3, v ->
                    when {
                        options1Items!![options1] == "全部" -> {
                            copy = ""
                        }
                        options1Items!![options1] == "未复制" -> {
                            copy = "1"
                        }
                        options1Items!![options1] == "已复制" -> {
                            copy = "2"
                        }
                        else -> {

                        }
                    }
                    page = 1
                    loadData()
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
                .setSubmitColor(ContextCompat.getColor(this@DealerMeetingCodeManagementActivityExchange, R.color.color_blue))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setCyclic(false, false, false)
                .setOutSideColor(0x00000000)
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->

                })
                .build()

        // The picker has one column, so only options1 is read in the select listener.
        pvOptions?.setPicker(options1Items as List<Any>)


    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The check avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)//注册到事件主线
        }
        val liveInstanceME = RetrofitUtilsDealer.getLiveInstanceME()
        // Must be set before loadData, which calls create's result through vCommonApi.
        vCommonApi = liveInstanceME!!.create(VCommonApi::class.java)
        initList()
        if (bundle != null) {
            if (!android.text.TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
                meeting_id = bundle!!.getString("meeting_id")!!
            }
        }
        // Uses the same default status as the tv_btn_used tab.
        status = "2"
        page = 1
        loadData()


    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun loadData() {
        // TreeMap keeps keys in alphabetical order. Example: page 2, status "2", empty copy and
        // keywords, and a user id gives meeting_id, page, page_size=10, status, user_id.
        val params = TreeMap<String, String>()
        if (!android.text.TextUtils.isEmpty(MyApplication.userId))
            params["user_id"] = MyApplication.userId
        // Sent even when empty, unlike the optional filters around it.
        params["meeting_id"] = meeting_id
        if (!android.text.TextUtils.isEmpty(copy))
            params["copy"] = copy
        if (!android.text.TextUtils.isEmpty(status))
            params["status"] = status
        if (!android.text.TextUtils.isEmpty(keywords))
            params["keywords"] = keywords
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        onDialogStart()
        // Each call reads the filter fields at send time, so a later filter change does not alter
        // a request already sent.
        val call = vCommonApi?.meetingCodeListgiftRecord( params)
        call!!.enqueue(object : Callback<CodeListgiftRecordBean> {
            override fun onFailure(call: Call<CodeListgiftRecordBean>, t: Throwable) {
                try {
                    // A network failure leaves goodLists and the labels unchanged and only stops
                    // the dialog and the spinners.
                    onDialogEnd()
                    // 这里前面一定要加if 判断==null如果不加会报空指针
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }

            }

            override fun onResponse(call: Call<CodeListgiftRecordBean>, response: Response<CodeListgiftRecordBean>) {
                try {
                    onDialogEnd()
                    // Anything other than code 200 leaves goodLists and the labels as they were,
                    // but the adapter is still refreshed below.
                    if (response.body()!!.code == 200) {

                    if (response.body()!!.data != null) {
                        //清空原先数据
                        if (page == 1) {
                            goodLists.clear()
                        }
                        if (response!!.body()!!.data!!.data != null) {
                            if (response!!.body()!!.data!!.data!!.size > 0) {
                                goodLists.addAll(response!!.body()!!.data!!.data)
                            }
                        }

                        if (response.body()!!.data!=null&&response!!.body()!!.data!!.status_total != null) {
                            if (response.body()!!.data!=null&&response.body()!!.data!!.status_total!!.total != null) {
                                // The empty string forces string concatenation of the label and
                                // the count.
                                tv_all.text = getString(R.string.txt_total) + "" + response.body()!!.data!!.status_total!!.total
                            }
                            if (response.body()!!.data!=null&&response.body()!!.data!!.status_total!!.used != null) {
                                tv_used.text = getString(R.string.txt_mm_text_350) + "" + response.body()!!.data!!.status_total!!.used!!.toString()
                            }
                            if (response.body()!!.data!=null&&response.body()!!.data!!.status_total!!.wait != null) {
                                tv_un_use.text = getString(R.string.txt_mm_text_351) + "" +  response.body()!!.data!!.status_total!!.wait
                            }
                        }
                    }

                    if (response.body()!!.data!!.data != null) {
                        if (response.body()!!.data!!.data.size > 0) {
                            // page_count is updated only when the returned page has rows, so an
                            // empty page keeps the previous limit.
                            page_count = response.body()!!.data!!.last_page.toInt()
                        }
                    }

                    }
                    // Inside the try, so an exception thrown earlier in this block, such as a null
                    // body, skips the adapter update.
                    courseAdapter.updatalist(goodLists)
                } catch (e: Exception) {
                }
                // Runs outside the try, so the dialog and the spinners stop even when parsing the
                // response throws.
                onDialogEnd()
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }

            }
        })

    }

    /**
     * Sends code_id to meetingCopyCode and leaves out any key whose value is empty. The response
     * body is read only to check its code.
     */
    private fun loadCopyData(code_id: String) {
        val params = TreeMap<String, String>()
        if (!android.text.TextUtils.isEmpty(MyApplication.userId))
            params["user_id"] = MyApplication.userId
        if (!android.text.TextUtils.isEmpty(code_id))
            params["code_id"] = code_id
        val call = vCommonApi?.meetingCopyCode( params)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    // 这里前面一定要加if 判断==null如果不加会报空指针
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }

            }

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                    }
                } catch (e: Exception) {
                }
                onDialogEnd()
                if (pull_layout != null) {  // 这里前面一定要加if 判断==null如果不加会报空指针
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }

            }
        })
    }

    override fun onToolbarCreated() {
        // The button is hidden but keeps its click listener, which is handled in onClick.
        tv_function.visibility = View.GONE
        tv_function.setOnClickListener(this)

    }

    private fun initList() {
        options1Items?.add("全部")
        options1Items?.add("未复制")
        options1Items?.add("已复制")

        // The adapter and this activity share the goodLists instance, and this activity is the
        // adapter's click handler.
        courseAdapter = DealerMeetingCodeGiftAdapter(this, goodLists)
        courseAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        val space = list.context.resources.getDimensionPixelSize(R.dimen.w_4)
        // Puts a w_4-sized transparent gap between rows.
        list.addItemDecoration(NormalLLRVDecoration(space, ColorDrawable(ContextCompat.getColor(list.context, R.color.transparent))))
        list.adapter = courseAdapter

        if (bundle != null) {
            if (!android.text.TextUtils.isEmpty(bundle!!.getString("class_name"))) {
                class_name = bundle!!.getString("class_name")!!
            }
        }
        pull_layout.setRefreshListener(this)
        pull_layout.setCanLoadMore(true)
        rl_right.setOnClickListener(this)
        tv_btn_used.setOnClickListener(this)
        tv_btn_un_used.setOnClickListener(this)
        // Must follow the option inserts above so the picker is given all three labels.
        initOptionPicker()

        // Only the IME search action triggers a search and returns true to consume the event;
        // other editor actions return false and fall through.
        et_search.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        page = 1
                        keywords = et_search.text.toString()
                        loadData()
                        true
                    } else {
                        false
                    }
                }
    }

    /**
     * Each tab highlights itself, sets its status, resets to page 1 and reloads; the keyword and
     * copy filters are kept.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_btn_used -> {
                setcolor(tv_btn_used)
                status = "2"
                page = 1
                loadData()
            }
            tv_btn_un_used -> {
                setcolor(tv_btn_un_used)
                status = "1"
                page = 1
                loadData()
            }
            rl_right -> {
                pvOptions?.show()

            }
            tv_function -> {
                // Opens the login screen only when there is no user id or it is "0".
                if (android.text.TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                    startActivity(Intent(this, LoginActivity2::class.java).putExtra("from_class",
                            "HomeFragment"))

                }
            }
        }
    }

    /**
     * Resets both tabs to the unselected colors, then highlights v. Any other view leaves both
     * tabs unselected.
     */
    private fun setcolor(v: TextView) {
        //还原标签颜色
        tv_btn_used.setBackgroundResource(R.color.color_e4e4e4)
        tv_btn_used.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this@DealerMeetingCodeManagementActivityExchange, R.color.gray_99)))
        tv_btn_un_used.setBackgroundResource(R.color.color_e4e4e4)
        tv_btn_un_used.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this@DealerMeetingCodeManagementActivityExchange, R.color.gray_99)))


        when (v) {
            tv_btn_used -> {
                v.setBackgroundResource(R.color.co_d3)
                v.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this@DealerMeetingCodeManagementActivityExchange, R.color.white)))

            }
            tv_btn_un_used -> {
                // 设置当前选中的标签颜色
                v.setBackgroundResource(R.color.co_d3)
                v.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this@DealerMeetingCodeManagementActivityExchange, R.color.white)))

            }
            else -> {

            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
        }
    }

    override fun onDestroy() {
        // Removes the subscription that initParams registered, so Event no longer receives posts
        // after this activity is destroyed.
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread, so handlers may touch views directly. Only the "dealer_return"
     * tag is acted on, and a null tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                    refreshOrderList()
                }
            }
        }
    }

    private fun refreshOrderList() {
    }
}
