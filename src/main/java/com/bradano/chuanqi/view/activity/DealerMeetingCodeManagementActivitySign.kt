/*
 * Fetches pages of records for one meeting through vCommonApi.meetingCodeListsignRecord and shows
 * them in a RecyclerView via DealerMeetingCodeSignAdapter, with summary counts in a header. Query
 * filters live in fields (meeting_id, status, copy, keywords, page) and are read only when
 * loadData builds its request, so every control sets them first and then calls loadData.
 * initParams registers with EventBus, wires the views and picker, reads meeting_id and loads page
 * 1 with status "2". The status buttons, the picker, the search action and pull-to-refresh all
 * reset page to 1 before reloading, while loadMore steps page forward up to page_count. Each
 * response callback replaces the list on page 1 or appends on later pages, and ends the loading
 * dialog and pull-layout indicators.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMeetingCodeSignAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CodeListsignRecordBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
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
 * The activity is its own click, item-click and pull-to-refresh listener, so initList registers
 * this same instance on the adapter, buttons and pull layout.
 */
class DealerMeetingCodeManagementActivitySign : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener,
    BaseRefreshListener {
    private var class_name = ""
    /**
     * Backing list shared with the adapter: it is passed at construction and again through
     * updatalist after each response, and it is cleared whenever page 1 arrives.
     */
    private var goodLists: MutableList<CodeListsignRecordBean.DataBean.DataBeanX> = ArrayList()
    private var titles: MutableList<String> = ArrayList()
    private lateinit var courseAdapter: DealerMeetingCodeSignAdapter
    /**
     * One-based page number sent as "page"; it must be reset to 1 before a filter change so the
     * response replaces the list instead of appending to it.
     */
    private var page = 1
    private val pageSize = 10
    /**
     * Nullable, but it is assigned in initParams before the first request; loadData and
     * loadCopyData dereference it with !!.
     */
    private var vCommonApi: VCommonApi? = null
    private var meeting_id = ""
    /**
     * Sent as "status" only when non-empty; tv_btn_used sets "2" and tv_btn_un_used sets "1".
     */
    private var status = ""
    /**
     * Picker filter: "" leaves the "copy" parameter out, and the other two picker entries map to
     * "1" and "2".
     */
    private var copy = ""
    private var keywords = ""

    //页码
    private var page_count = 1

    // 不带联动
    private var pvOptions: OptionsPickerView<Any?>? = null
    /**
     * Labels for the single picker column; the select listener in initOptionPicker matches these
     * exact strings, so renaming one here means changing the comparison there too.
     */
    private var options1Items = ArrayList<String>()
    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_code_management_sign
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_332
    }

    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The !! throws during start-up if RetrofitUtilsDealer.getLiveInstanceME() returns null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceME()!!.create(VCommonApi::class.java)
        // initList must run before loadData, because the response callback uses the lateinit
        // courseAdapter created there.
        initList()
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        // Default filter is status "2", the same value the tv_btn_used button sets.
        status = "2"
        page = 1
        loadData()
    }

    /**
     * Builds the query in a TreeMap, so the keys go out in sorted order, and it leaves out empty
     * optional values; meeting_id is always sent, even when empty. Example: page 2, status "1", no
     * copy or keywords gives meeting_id, page=2, page_size=10, status=1, plus user_id when one is
     * set.
     */
    private fun loadData() {
        val params: MutableMap<String, String> =
            TreeMap()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = MyApplication.userId
        }
        params["meeting_id"] = meeting_id
        if (!TextUtils.isEmpty(copy)) {
            params["copy"] = copy
        }
        if (!TextUtils.isEmpty(status)) {
            params["status"] = status
        }
        if (!TextUtils.isEmpty(keywords)) {
            params["keywords"] = keywords
        }
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        // The dialog opened here is closed by onDialogEnd in both the response and failure
        // callbacks.
        onDialogStart()
        val call = vCommonApi!!.meetingCodeListsignRecord(params)
        call.enqueue(object : Callback<CodeListsignRecordBean> {
            override fun onResponse(
                call: Call<CodeListsignRecordBean>,
                response: Response<CodeListsignRecordBean>
            ) {
                try {
                    onDialogEnd()
                    // A null body makes body()!! throw into the catch below, and the code after
                    // the catch still closes the dialog and stops the indicators.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val data = response.body()!!.data
                            // Page 1 replaces the list; any later page is appended after the rows
                            // already shown.
                            if (page == 1) {
                                goodLists.clear()
                            }
                            if (response.body()!!.data.data != null) {
                                if (response.body()!!.data.data.size > 0) {
                                    goodLists.addAll(response.body()!!.data.data)
                                }
                            }
                            // Each header label is a string-resource prefix followed by its count,
                            // and each is updated only when that count is non-null; a null leaves
                            // the old text.
                            if (data != null && data.status_total != null) {
                                if (data.status_total.total != null) {
                                    findViewById<TextView>(R.id.tv_all).text =
                                        resources.getString(R.string.txt_total) + data.status_total.total
                                }
                                if (data.status_total.used != null) {
                                    findViewById<TextView>(R.id.tv_used).text =
                                        resources.getString(R.string.txt_mm_text_348) + data.status_total.used
                                }
                                if (data.status_total.wait != null) {
                                    findViewById<TextView>(R.id.tv_un_use).text =
                                        resources.getString(R.string.txt_mm_text_349) + data.status_total.wait
                                }
                            }
                        }
                        // page_count is read only after a non-empty page. With last_page "3",
                        // page_count becomes 3; loadMore then moves page on.
                        if (response.body()!!.data!!.data != null) {
                            if (response.body()!!.data.data.size > 0) {
                                page_count = response.body()!!.data.last_page.toInt()
                            }
                        }


                    }
                    // This runs after any parsed response, including a code other than 200, and
                    // hands the adapter the current list.
                    courseAdapter!!.updatalist(goodLists)
                } catch (e: Exception) {
                }
                // Called again outside the try so the dialog closes even when parsing threw before
                // the first call.
                onDialogEnd()
                if (findViewById<View?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
            }

            // A failed request only stops the dialog and indicators; the list is left as it was.
            override fun onFailure(call: Call<CodeListsignRecordBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<View?>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends user_id and code_id to meetingCopyCode, omitting either when empty; it does not open
     * the dialog itself, only closes it and stops the pull indicators on completion.
     */
    private fun loadCopyData(code_id: String) {
        val params: MutableMap<String, String> =
            TreeMap()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(code_id)) {
            params["code_id"] = code_id
        }
        val call = vCommonApi!!.meetingCopyCode(params)
        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    response.body()!!.code
                } catch (e: Exception) {
                }
                onDialogEnd()
                if (findViewById<View?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<View?>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sets up the RecyclerView with an adapter over goodLists and a transparent divider whose
     * thickness is the pixel size of R.dimen.w_4. It then hooks the pull layout, the filter
     * buttons, the picker trigger and the search field.
     */
    private fun initList() {
        options1Items.add("全部")
        options1Items.add("未复制")
        options1Items.add("已复制")
        courseAdapter = DealerMeetingCodeSignAdapter(this, goodLists)
        courseAdapter!!.setOnItemClickListener(this@DealerMeetingCodeManagementActivitySign)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        val divider = NormalLLRVDecoration(
            findViewById<RecyclerView>(R.id.list).context.resources.getDimensionPixelSize(R.dimen.w_4),
            ColorDrawable(
                ContextCompat.getColor(
                    findViewById<RecyclerView>(R.id.list).context, R.color.transparent
                )
            )
        )
        findViewById<RecyclerView>(R.id.list).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))) {
            class_name = bundle!!.getString("class_name")!!
        }
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // With load-more enabled, pulling up at the bottom of the list calls loadMore.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanLoadMore(true)
        findViewById<LinearLayout>(R.id.rl_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_btn_used).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_btn_un_used).setOnClickListener(this)
        initOptionPicker()
        // Only the IME search action reloads; any other action returns false so the field keeps
        // its default handling.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1
                    keywords = (findViewById<View>(R.id.et_search) as EditText).text.toString()
                    loadData()
                    return true
                }
                return false
            }
        })
    }

    override fun onToolbarCreated() {
        // The button is hidden, but its listener is still set, matching the tv_function branch in
        // onClick.
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {}
    /**
     * super.onClick runs first for the toolbar's own handling; views are then told apart by
     * comparing against findViewById results.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_btn_used)) {
            setcolor(findViewById(R.id.tv_btn_used))
            status = "2"
            page = 1
            loadData()
        } else if (v == findViewById<TextView>(R.id.tv_btn_un_used)) {
            setcolor(findViewById(R.id.tv_btn_un_used))
            status = "1"
            page = 1
            loadData()
        }else if (v == findViewById<LinearLayout>(R.id.rl_right)) {
            if (pvOptions != null) {
                pvOptions!!.show()
            }
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            // Login opens only when there is no user id or it equals "0", passing "HomeFragment"
            // as from_class.
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                startActivity(
                    Intent(
                        this@DealerMeetingCodeManagementActivitySign,
                        LoginActivity2::class.java
                    ).putExtra("from_class", "HomeFragment")
                )
            }
        }
    }

    /**
     * Resets both filter buttons to the gray style, then highlights the one passed in; any other
     * view leaves both gray.
     */
    private fun setcolor(view: TextView) {
        findViewById<TextView>(R.id.tv_btn_used).setBackgroundResource(R.color.color_e4e4e4)
        findViewById<TextView>(R.id.tv_btn_used).setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.gray_99
                )
            )
        )
        findViewById<TextView>(R.id.tv_btn_un_used).setBackgroundResource(R.color.color_e4e4e4)
        findViewById<TextView>(R.id.tv_btn_un_used).setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.gray_99
                )
            )
        )
        if (view == findViewById<TextView>(R.id.tv_btn_used)) {
            view.setBackgroundResource(R.color.co_d3)
            view.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
        } else if (view == findViewById<TextView>(R.id.tv_btn_un_used)) {
            view.setBackgroundResource(R.color.co_d3)
            view.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        childView.id
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * Moves to the next page unless that would pass page_count, in which case it undoes the step
     * and just stops the indicators. Example: page_count 3 and page 3 gives page 4, which is
     * greater than 3, so page goes back to 3 and no request is sent.
     */
    override fun loadMore() {
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (findViewById<View?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                }
                return
            }
            loadData()
        }
    }

    /**
     * The indicators are stopped at once, and the loadData callback also stops them when page 1
     * returns.
     */
    override fun refresh() {
        if (findViewById<View?>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        page = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Mirrors the conditional register in initParams, so the subscriber is removed only if
            // it was added.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread; only the "dealer_return" tag is matched, and a null tag
     * returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag == null) return
        when (event.tag) {
            "dealer_return" -> {
                refreshOrderList()
            }
        }
    }

    private fun refreshOrderList() {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The meeting_id read here is used by the next loadData call.
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        refreshOrderList()
    }

    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    /**
     * Builds a single-column picker over options1Items; on confirm, the chosen label sets copy,
     * page resets to 1 and the list reloads. Example: picking index 2, "已复制", sets copy to "2".
     */
    private fun initOptionPicker() {
        pvOptions = OptionsPickerBuilder(this@DealerMeetingCodeManagementActivitySign,
            OnOptionsSelectListener {options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (options1Items[options1] == "全部") {
                    copy = ""
                } else if (options1Items[options1] == "未复制") {
                    copy = "1"
                } else if (options1Items[options1] == "已复制") {
                    copy = "2"
                }
                page = 1
                loadData()
            }
        )
            .setTitleSize(16)
            .setTitleText("")
            .setDividerColor(Color.LTGRAY)//设置分割线的颜色
            .setSelectOptions(0, 1)//默认选中项
            .setContentTextSize(18)
            .setDividerColor(Color.GRAY)
            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.WHITE)
            .setTitleColor(Color.DKGRAY)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(
                this@DealerMeetingCodeManagementActivitySign, R.color.color_blue
            ))
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setLabels("", "", "")
            .setCyclic(false, false, false)
            .setOutSideColor(0x00000000)
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }
            })
            .build<Any?>()

        // The picker's entries are supplied only after build, from the labels that initList added
        // before calling this method.
        pvOptions!!.setPicker(options1Items as List<Any?>?)
    }
}
