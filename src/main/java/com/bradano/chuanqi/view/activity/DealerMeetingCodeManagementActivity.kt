/*
 * Shows a paged, filterable list of meeting codes for one meeting whose ID comes from the launch
 * bundle. Three filters live in fields: status is set by the two tab buttons, copy by a one-column
 * options picker, and keywords by the search box. Each filter change resets page to 1 and calls
 * loadData, which sends the filters to meetingCodeList; the callback replaces or extends
 * goodLists, hands it to the adapter and fills three count labels. Pull-to-refresh and load-more
 * move page. A row's copy icon puts its code on the clipboard and reports the copy through
 * meetingCopyCode. The EventBus registration made in initParams is released in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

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
import com.bradano.chuanqi.adapter.DealerMeetingCodeAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingCodeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商会议码管理
 */
class DealerMeetingCodeManagementActivity : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener, BaseRefreshListener {
    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_code_management
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_242
    }

    /**
     * Filled from the "class_name" bundle extra in initList, and only when that extra is
     * non-empty.
     */
    private var class_name: String = ""
    /**
     * The same list instance is given to the adapter in initList and passed again to updatalist
     * after each response. Rows in the adapter therefore have the same indices as this list, which
     * onItemChildClick relies on.
     */
    private var goodLists = ArrayList<MeetingCodeListBean.DataBean.DataBeanX>()
    private var titles = ArrayList<String>()
    /**
     * One-based page number sent with every list request. Each filter change and each refresh
     * resets it to 1.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * The last page reported by the server. It starts at 1, so a load-more before any response
     * turns page 2 back into 1 and sends no request.
     */
    private var page_count = 1
    private lateinit var courseAdapter: DealerMeetingCodeAdapter
    /**
     * Sent with every list request. It is replaced only by a non-empty "meeting_id" extra.
     */
    private var meeting_id: String = ""
    /**
     * This is "1" by default and after pressing tv_btn_un_used, and "2" after pressing
     * tv_btn_used. Like copy and keywords, it is left out of the request while empty.
     */
    private var status: String = ""
    private var copy: String = ""
    private var keywords: String = ""

    /**
     * Reads meeting_id again from bundle, keeping the previous value when the extra is missing or
     * empty.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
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
     * Worked case: with page_count 3 and page 3, ++page gives 4, which is more than 3, so page
     * goes back to 3 and no request is sent. With page 2 it becomes 3 and loadData runs. If
     * page_count were 0 or less, the guard would let every load-more request the next page.
     */
    override fun loadMore() {
        // The pull indicators are stopped at once, and loadData's callbacks stop them again when
        // the request ends.
        if (findViewById<View?>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
        }
        if (page_count > 0 && ++page > page_count) {
            page--
            if (findViewById<View?>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
            }
        } else {
            loadData()
        }
    }

    /**
     * Keeps every filter but restarts at page 1, so the response clears goodLists instead of
     * appending to it.
     */
    override fun refresh() {
        if (findViewById<View?>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
        }
        page = 1
        loadData()
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * The order matters: vCommonApi must exist before loadData dereferences it with !!, and
     * initList must wire the views and build the picker. Status starts at "1" to match
     * tv_btn_un_used.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceME()!!.create<VCommonApi?>(VCommonApi::class.java)
        initList()
        if (bundle != null && !TextUtils.isEmpty(
                bundle!!.getString("meeting_id")
            )
        ) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        status = "1"
        page = 1
        loadData()
    }

    /**
     * TreeMap keeps the parameters sorted by key. Example: status "2", page 3, no copy or keywords
     * gives {meeting_id, page=3, status=2, user_id} when a user id is present.
     */
    private fun loadData() {
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = MyApplication.getUserId()
        }
        map["meeting_id"] = meeting_id
        if (!TextUtils.isEmpty(copy)) {
            map["copy"] = copy
        }
        if (!TextUtils.isEmpty(status)) {
            map["status"] = status
        }
        if (!TextUtils.isEmpty(keywords)) {
            map["keywords"] = keywords
        }
        map["page"] = page.toString()

        // Paired with onDialogEnd, which both callbacks call.
        onDialogStart()
        // loadData sends the current page, and page also controls whether results replace or
        // extend goodLists.
        vCommonApi!!.meetingCodeList(map).enqueue(object : Callback<MeetingCodeListBean> {
            // page is read when the response arrives, not when the request was sent. It decides
            // whether goodLists is cleared first.
            override fun onResponse(call: Call<MeetingCodeListBean>, response: Response<MeetingCodeListBean>) {
                // Any exception here, such as a null body hitting !!, skips the rest of the block
                // including updatalist. The code after the catch still closes the dialog and the
                // pull indicators.
                try {
                    onDialogEnd()

                    if (response.body()!!.code == 200 && response!!.body()!!.data != null) {
                        var aaa = response!!.body()!!.data
                        if (page == 1) {
                            goodLists!!.clear()
                        }

                        if (response!!.body()!!.data!!.data != null && response!!.body()!!.data!!.data.size > 0) {
                            goodLists!!.addAll(response!!.body()!!.data!!.data)
                        }


                        // last_page is used only if it is non-empty, numeric according to
                        // FileUtil.isNumber, and above 0. For example, "5" sets page_count to 5,
                        // while "0" or "abc" keeps the previous page_count.
                        if (!TextUtils.isEmpty(response!!.body()!!.data!!.last_page) && FileUtil.isNumber(
                                response!!.body()!!.data!!.last_page
                            ) && response!!.body()!!.data!!.last_page.toInt() > 0
                        ) {
                            page_count = response!!.body()!!.data!!.last_page.toInt()
                        }

                        // Each of the three labels is rewritten only when its own count is
                        // non-null. Its text is a string resource prefix followed by the count.
                        if (aaa!!.status_total != null) {
                            val bbb = aaa.status_total
                            if (bbb.total != null) {
                                findViewById<TextView>(R.id.tv_all).text =
                                    getString(R.string.txt_total) + bbb.total
                            }
                            if (bbb.used != null) {
                                findViewById<TextView>(R.id.tv_used).text =
                                    getString(R.string.txt_mm_text_245) + bbb.used
                            }
                            if (bbb.wait != null) {
                                findViewById<TextView>(R.id.tv_un_use).text =
                                    getString(R.string.txt_mm_text_246) + bbb.wait
                            }
                        }
                    }
                    // This runs whenever the body is non-null, even if the code is not 200. In
                    // that case the adapter is handed the unchanged goodLists again.
                    courseAdapter!!.updatalist(
                        goodLists
                    )
                } catch (e: Exception) {
                }
                // Placed outside the try so the dialog and the pull indicators end even when
                // parsing threw.
                onDialogEnd()
                if (findViewById<View?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
                }
            }

            // goodLists, page_count and the count labels are left as they are. Only the dialog and
            // the indicators are closed.
            override fun onFailure(call: Call<MeetingCodeListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<View?>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends user_id and code_id, each only when non-empty. Neither callback touches goodLists or
     * calls loadData, so the list on screen changes only on a later loadData.
     */
    private fun loadCopyData(code_id: String) {
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            map["user_id"] = MyApplication.getUserId()
        }
        if (!TextUtils.isEmpty(code_id)) {
            map["code_id"] = code_id
        }

        vCommonApi!!.meetingCopyCode(map).enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    onDialogEnd()
                    response.body()!!.code
                } catch (e: Exception) {
                }
                onDialogEnd()
                if (findViewById<View?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()

                    if (findViewById<View?>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout?>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Assigned once in initParams, and every request dereferences it with !!. A request made
     * before initParams would throw.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Built by initOptionPicker and shown when rl_right is clicked.
     */
    private var pvOptions: OptionsPickerView<Any?>? = null

    /**
     * The three labels are added in initList before initOptionPicker passes this list to
     * setPicker. The selection listener compares against the same texts.
     */
    private var options1Items = ArrayList<String?>()

    /**
     * The listener maps the chosen label to copy: the first entry clears copy so the parameter is
     * dropped, the second sets "1", and the third sets "2". It then reloads from page 1. The match
     * is by text, so a label changed in initList must be changed here too.
     */
    private fun initOptionPicker() {
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (options1Items[options1] == "全部") {
                copy = ""
            } else if (options1Items[options1] == "未复制") {
                copy = "1"
            } else if (options1Items[options1] == "已复制") {
                copy = "2"
            }

            page = 1
            loadData()
        }) // 返回的分别是三个级别的选中位置
            .setTitleSize(16) //标题文字大小
            .setTitleText("") //标题文字
            .setDividerColor(Color.LTGRAY) //设置分割线的颜色
            .setSelectOptions(0, 1) //默认选中项
            .setContentTextSize(18)
            .setDividerColor(Color.GRAY) //设置分割线的颜色
            .setBgColor(Color.WHITE) //背景颜色
            .setTitleBgColor(Color.WHITE) //标题背景颜色
            .setTitleColor(Color.DKGRAY) //标题文字颜色
            .setCancelColor(Color.BLACK) //取消按钮文字颜色
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_blue)) //确定按钮文字颜色
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setLabels("", "", "") //设置选择的三级单位
            .setCyclic(false, false, false) //循环与否
            .setOutSideColor(0) //显示的视图之外的背景颜色
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
            }).build<Any?>()

        // Only the first option level is supplied, so the picker shows one column.
        pvOptions!!.setPicker(options1Items as MutableList<Any?>?)
    }

    /**
     * Runs from initParams before the first loadData. It fills the picker labels, attaches the
     * adapter that shares goodLists, and adds spacing of dimension w_4 between rows with a
     * transparent drawable. It also reads class_name and connects the click, refresh and search
     * listeners.
     */
    private fun initList() {
        options1Items.add("全部")
        options1Items.add("未复制")
        options1Items.add("已复制")

        courseAdapter =
            DealerMeetingCodeAdapter(this@DealerMeetingCodeManagementActivity as Context, goodLists)
        courseAdapter!!.setOnItemClickListener(this@DealerMeetingCodeManagementActivity)
        findViewById<RecyclerView>(R.id.list)
            .setLayoutManager(LinearLayoutManager(this@DealerMeetingCodeManagementActivity))
        findViewById<RecyclerView>(R.id.list).addItemDecoration(
            NormalLLRVDecoration(
                this@DealerMeetingCodeManagementActivity.resources.getDimensionPixelSize(
                    R.dimen.w_4
                ), ColorDrawable(
                    ContextCompat.getColor(
                        this@DealerMeetingCodeManagementActivity,
                        R.color.transparent
                    )
                )
            )
        )
        findViewById<RecyclerView>(R.id.list).setAdapter(courseAdapter)


        if (bundle != null && !TextUtils.isEmpty(
                bundle!!.getString("class_name")
            )
        ) {
            class_name = bundle!!.getString("class_name")!!
        }

        // Makes this activity receive refresh and loadMore from the pull layout.
        findViewById<PullToRefreshLayout?>(R.id.pull_layout).setRefreshListener(this)
        findViewById<PullToRefreshLayout?>(R.id.pull_layout).setCanLoadMore(true)

        findViewById<LinearLayout?>(R.id.rl_right).setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_btn_used).setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_btn_un_used).setOnClickListener(this)
        initOptionPicker()

        // Only the search action is handled. It reads the box text into keywords and reloads from
        // page 1, so empty text removes the keyword filter. Returning true consumes the action;
        // any other action returns false and keeps its default handling.
        findViewById<EditText?>(R.id.et_search).setOnEditorActionListener(OnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                page = 1

                keywords = findViewById<EditText?>(R.id.et_search).getText().toString()

                loadData()
                return@OnEditorActionListener true
            }
            false
        })
    }

    /**
     * tv_function is hidden but still gets this listener, whose onClick branch opens the login
     * screen.
     */
    override fun onToolbarCreated() {
        findViewById<TextView?>(R.id.tv_function).setVisibility(View.GONE)
        findViewById<TextView?>(R.id.tv_function).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Each view is found by comparing it with findViewById results. The two tab buttons set status
     * and restart at page 1, while rl_right only opens the picker.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView?>(R.id.tv_btn_used)) {
            setcolor(findViewById<TextView>(R.id.tv_btn_used))

            status = "2"
            page = 1
            loadData()
        } else if (v == findViewById<TextView?>(R.id.tv_btn_un_used)) {
            setcolor(findViewById<TextView>(R.id.tv_btn_un_used))

            status = "1"
            page = 1
            loadData()
        } else if (v == findViewById<LinearLayout?>(R.id.rl_right)) {
            if (pvOptions != null) {
                pvOptions!!.show()
            }
        } else if (v == findViewById<TextView?>(R.id.tv_function)) {
            // An empty user id or "0" counts as not logged in. The login screen receives
            // "HomeFragment" as from_class.
            if (TextUtils.isEmpty(MyApplication.getUserId()) || MyApplication.getUserId() == "0") {
                startActivity(
                    Intent(
                        this@DealerMeetingCodeManagementActivity,
                        LoginActivity2::class.java
                    ).putExtra("from_class", "HomeFragment")
                )
            }
        }
    }

    /**
     * First both tab buttons are reset to the grey background and text, then only v is
     * highlighted. If v is neither button, both stay grey.
     */
    private fun setcolor(v: TextView) {
        findViewById<TextView>(R.id.tv_btn_used)
            .setBackgroundResource(R.color.color_e4e4e4)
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

        if (v == findViewById<TextView>(R.id.tv_btn_used)) {
            v?.setBackgroundResource(R.color.co_d3)

            v?.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            )
        } else if (v == findViewById<TextView>(R.id.tv_btn_un_used)) {
            v?.setBackgroundResource(R.color.co_d3)
            v?.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            )
        }
    }

    /**
     * For iv_copy, the code at this position in goodLists is reported to the server, placed on the
     * clipboard and confirmed with a toast. The toast does not wait for the server's reply.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.getId()) {
            R.id.iv_copy -> {
                val data = goodLists
                loadCopyData(data[position].code)

                val clipboard = this@DealerMeetingCodeManagementActivity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                val clip: ClipData = ClipData.newPlainText("Label", data[position].code)
                clipboard.setPrimaryClip(clip)

                ToastUtils.showToast(
                    this@DealerMeetingCodeManagementActivity,
                    getString(R.string.txt_copied_successfully)
                )
            }

            R.id.tv_management -> {
                // Same login test as onClick. A logged-in user gets no action from this branch.
                if (TextUtils.isEmpty(MyApplication.getUserId()) || MyApplication.getUserId() == "0") {
                    startActivity(
                        Intent(
                            this@DealerMeetingCodeManagementActivity,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "HomeFragment")
                    )
                    return
                }
            }

            else -> {}
        }
    }

    /**
     * 根据传来的事件附加参数 进行分别处理
     *
     * @param event EventBus通信事件主体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Delivered on the main thread. Only the "dealer_return" tag is acted on, and other tags
        // and a null tag are ignored.
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> refreshOrderList()
            }
        }
    }

    /**
     * Releases the registration made in initParams. Any exception from EventBus here is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    private fun refreshOrderList() {
    }
}
