/*
 * Shows a paged list of dealers for one meeting and lets the user allot quota to a chosen dealer
 * or recall it. initParams builds the Retrofit VCommonApi, sets up the list, search box,
 * pull-to-refresh and rank picker, reads meeting_id from the bundle and loads page 1; onResume and
 * onNewIntent also reload from page 1. loadData's response fills goodLists and the meeting strings
 * and remaining quota that the allocation dialog shows later. Tapping a dealer stores to_user_id
 * and opens that dialog, which sends allot_num through setInvoiceAllotNum, or through
 * setAllotRecallNum after a confirm dialog; both reload page 1 on code 200.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import com.bradano.chuanqi.view.view.EditShopCartDialog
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

class DealerMeetingQuotaAllocationActivity : ToolbarActivity(), View.OnClickListener,
    BaseRvAdapter.OnItemClickListener, BaseRefreshListener {

    private var class_name = ""
    /**
     * Assigned in initList; the loadData response calls updatalist on it, so initList has to run
     * before any list response arrives.
     */
    private lateinit var courseAdapter: DealerMeetingQuotaAdapter

    /**
     * Holds the rows the adapter shows. It is cleared when a page-1 response arrives and added to
     * on later pages, and the positions from onItemChildClick index into it.
     */
    private var goodLists: MutableList<MeetingAllotAgentListBean.DataBean.DataBeanX> =
        mutableListOf()

    /**
     * The dealer row from the most recent cl_dealer tap; its user_id becomes to_user_id.
     */
    private var goodListsData: MeetingAllotAgentListBean.DataBean.DataBeanX? =
        null

    private var titles: MutableList<String> = mutableListOf()

    /**
     * 1-based page sent with the next list request; every refresh path sets it back to 1.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Set from the tapped dealer and sent as to_user_id by both the allot call and the recall
     * call.
     */
    private var to_user_id = ""
    private var meeting_id = ""
    /**
     * Set by the rank picker and sent as a filter by loadData, which leaves it out while it is
     * empty.
     */
    private var rank_id = ""
    private var status = ""
    private var copy = ""
    /**
     * Quota count edited in the allocation dialog. It is reset to 1 each time the dialog opens,
     * and the dialog's controls never set it below 1.
     */
    var allot_num = 1
    /**
     * Search text, updated only when the search box fires its search action; the filter is left
     * out while it is empty.
     */
    private var keywords = ""

    private var vCommonApi: VCommonApi? = null
    /**
     * Remaining quota as the server's string, taken from the last list response that had
     * meeting_info; shown in the header and in the allocation dialog.
     */
    private var surplus_allot_num = ""

    /**
     * These three strings are cleared on each successful list response and rebuilt from
     * meeting_info, then copied into the allocation dialog.
     */
    private var meeting_title = ""
    private var meeting_time = ""
    private var apply_time = ""
    /**
     * Filled by getRankList in server order, so picker index option1 points straight at the
     * matching entry here.
     */
    private var rankList: MutableList<RankListBean.DataBean> = mutableListOf()

    private var commdAllocationDialog: MainListItemDialog? = null
    private var withdrawDialog: MainListItemDialog? = null

    /**
     * Stays null until a non-empty rank list arrives, which is why onClick checks it before
     * calling show.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    private var options1Items = ArrayList<String>()
    /**
     * Takes meeting_id from the activity's bundle and keeps the old value if it is empty, then
     * reloads from page 1 with the current filters.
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
     * Reloads page 1 every time the screen comes back to the front, so counts changed on other
     * screens show up here.
     */
    override fun onResume() {
        super.onResume()

        refreshOrderList()

    }

    /**
     * Starts over from page 1. The response clears goodLists before adding rows, so the list is
     * replaced rather than extended.
     */
    private fun refreshOrderList() {
        page = 1
        loadData()
    }
    /**
     * Last page number reported by the server. It starts at 1, so before any response loadMore
     * goes no further than page 1.
     */
    private var page_count = 1
    /**
     * Moves one page forward until page_count is reached. Example: page 2 and page_count 3 make
     * page 3 and call loadData. Page 3 and page_count 3 make page 4, which is past the limit, so
     * page goes back to 3, the spinners stop and no request is sent.
     */
    override fun loadMore() {

        if (page_count > 0) {
            if (++page > page_count) {
                page--
                if (null != findViewById<PullToRefreshLayout>(R.id.pull_layout))
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                if (null != findViewById<PullToRefreshLayout>(R.id.pull_layout))
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                return

            }
            loadData()
        }
    }

    /**
     * The spinners are stopped at once here. loadData's finally block stops them again when the
     * response arrives.
     */
    override fun refresh() {

        if (null != findViewById<PullToRefreshLayout>(R.id.pull_layout)) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        page = 1
        loadData()
    }

    /**
     * Builds a one-column picker from options1Items. Confirming a choice stores that rank's
     * rank_id and reloads from page 1, so the rank filter joins the current search keywords.
     */
    private fun initOptionPicker() {//条件选择器初始化
        pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(
                option1: Int,
                option2: Int,
                options3: Int,
                v: View?
            ) {
//返回的分别是三个级别的选中位置
                rank_id = rankList.get(option1).rank_id
                refreshOrderList()
            }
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
            .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setLabels("", "", "")
            .setCyclic(false, false, false)
            .setOutSideColor(0x00000000) //设置外部遮罩颜色
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }
            })
            .build()

        // The cast is needed because pvOptions is typed OptionsPickerView<Any> while the items are
        // strings.
        pvOptions!!.setPicker(options1Items as List<Any>)//添加数据源.
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_243
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_quota_allocation
    }

    /**
     * tv_function is hidden but still gets the click listener; onClick sends it to the login
     * screen when no user is logged in.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        // The !! throws if getLiveInstanceME returns null, so every request below depends on this
        // succeeding.
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceME()!!.create(
                VCommonApi::class.java
            )
        // initList must come after vCommonApi is set, because it calls getRankList, and before
        // refreshOrderList, because the response uses courseAdapter.
        initList()
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
                meeting_id = bundle!!.getString("meeting_id")!!
            }
        }
        refreshOrderList()
    }


    /**
     * Builds a TreeMap, so parameters go out sorted by key, and adds each optional filter only
     * when it is non-empty. Example: meeting_id "12", no filters, page 2 sends meeting_id, page=2,
     * page_size=10 and user_id if one is logged in. Unlike the allot calls, this map is not passed
     * through putAddConstantParams.
     */
    private fun loadData() {
        val mydata = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            mydata["user_id"] = MyApplication.getUserId()
        }
        mydata["meeting_id"] = meeting_id
        if (!TextUtils.isEmpty(copy)) {
            mydata["copy"] = copy
        }
        if (!TextUtils.isEmpty(rank_id)) {
            mydata["rank_id"] = rank_id
        }
        if (!TextUtils.isEmpty(status)) {
            mydata["status"] = status
        }
        if (!TextUtils.isEmpty(keywords)) {
            mydata["keywords"] = keywords
        }
        mydata["page"] = page.toString()
        mydata["page_size"] = pageSize.toString()

        // Paired with onDialogEnd, which both callbacks call.
        onDialogStart()
        // The !! throws at once if vCommonApi is null, before any callback can run.
        vCommonApi?.meetingAllotAgentList(mydata)!!.enqueue(object :
            Callback<MeetingAllotAgentListBean> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(
                call: Call<MeetingAllotAgentListBean>,
                response: Response<MeetingAllotAgentListBean>
            ) {
                try {
                    onDialogEnd()
                    // This runs before the code check, so a page-1 response with any code empties
                    // the list before anything else happens.
                    if (page == 1) {
                        goodLists.clear()
                    }
                    // A null body makes !! throw. The empty catch then skips updatalist, and
                    // finally still stops the spinners.
                    if (response.body()!!.code == 200) {
                        run {
                            if (response.body()!!.data != null) {
                                response.body()!!.data
                                meeting_title = ""
                                meeting_time = ""
                                apply_time = ""
                                if (response.body()!!.data.meeting_info != null) {
                                    // tv_all is built as txt_mm_text_328, then the remaining
                                    // count, then txt_person_.
                                    surplus_allot_num = response.body()!!.data.surplus_allot_num
                                    findViewById<TextView>(R.id.tv_all).text =
                                        getString(R.string.txt_mm_text_328) + surplus_allot_num + getString(
                                            R.string.txt_person_
                                        )

                                }
                                if (response.body()!!.data.meeting_info != null) {
                                    if (response.body()!!.data.meeting_info
                                            .meeting_title != null
                                    ) {
                                        meeting_title =
                                            response.body()!!.data.meeting_info.meeting_title
                                    }

                                    if (response.body()!!.data.meeting_info
                                            .format_meeting_start_time != null
                                    ) {
                                        // The end time is added after the start time, so both
                                        // present give a range.
                                        meeting_time =
                                            meeting_title +
                                                    response.body()!!.data.meeting_info
                                                        .format_meeting_start_time
                                    }
                                    if (response.body()!!.data.meeting_info
                                            .format_meeting_end_time != null
                                    ) {
                                        meeting_time =
                                            meeting_time + getString(
                                                R.string.txt_to
                                            ) +
                                                    response.body()!!.data.meeting_info
                                                        .format_meeting_end_time
                                    }
                                    // Builds the apply period as start, then txt_to, then end.
                                    // Example: start "A" and end "B" give "A" + txt_to + "B". If
                                    // only the end is present, the text begins with txt_to.
                                    if (response.body()!!.data.meeting_info
                                            .format_apply_start_time != null
                                    ) {
                                        apply_time =
                                            apply_time +
                                                    response.body()!!.data.meeting_info
                                                        .format_apply_start_time
                                    }
                                    if (response.body()!!.data.meeting_info
                                            .format_apply_end_time != null
                                    ) {
                                        apply_time =
                                            apply_time + getString(
                                                R.string.txt_to
                                            ) +
                                                    response.body()!!.data.meeting_info
                                                        .format_apply_end_time
                                    }
                                }
                                // Rows are only ever added here. A page-1 response already cleared
                                // the list above, so later pages add to it in order.
                                if (response.body()!!.data.data != null && response.body()!!.data.data.size > 0) {
                                    goodLists.addAll(response.body()!!.data.data)
                                }

                                // last_page becomes the page_count limit; loadMore moves page on.
                                if (response.body()!!.data.last_page != null) {
                                    // A non-numeric last_page throws here. The rows are already
                                    // added, but the catch skips the updatalist call below.
                                    page_count = response.body()!!.data.last_page.toInt()
                                }

                            }
                        }
                    }
                    // Gives the adapter the whole list rather than only the new rows.
                    courseAdapter.updatalist(goodLists)
                } catch (e: Exception) {
                } finally {
                    // Runs whether or not parsing succeeded, so the loading dialog and the
                    // pull-to-refresh spinners never stay open after a response.
                    onDialogEnd()
                    if (null != findViewById<PullToRefreshLayout>(R.id.pull_layout)) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                }
            }

            // On a network failure goodLists and page are left as they were; only the loading
            // indicators are closed.
            override fun onFailure(
                call: Call<MeetingAllotAgentListBean>,
                t: Throwable
            ) {
                try {
                    onDialogEnd()
                    if (null != findViewById<PullToRefreshLayout>(R.id.pull_layout)) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: java.lang.Exception) {
                } finally {
                }
            }
        })
    }

    /**
     * Sets up the list, the pull-to-refresh listener, the rank button and the search box, then
     * starts the rank list request.
     */
    @SuppressLint("SetTextI18n")
    private fun initList() {

        courseAdapter = DealerMeetingQuotaAdapter(this, goodLists)
        courseAdapter.setOnItemClickListener(this)
        val number = findViewById<RecyclerView>(R.id.list)
        number.layoutManager = LinearLayoutManager(this)
        // Adds a transparent w_10 gap between list rows.
        number.addItemDecoration(
            NormalLLRVDecoration(
                number.context.resources.getDimensionPixelSize(R.dimen.w_10),
                ColorDrawable(ContextCompat.getColor(number.context, R.color.transparent))
            )
        )
        number.adapter = courseAdapter

        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("class_name"))) {
                class_name = bundle!!.getString("class_name")!!
            }

        }

        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // Lets a pull-up reach loadMore, which stops at page_count.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanLoadMore(true)

        findViewById<LinearLayout>(R.id.rl_right).setOnClickListener(this)
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(

                    v: TextView?,
                    actionId: Int, event: KeyEvent?
                ): Boolean {
                    // Only action id 3 runs a search. It resets to page 1 and takes the box's
                    // text, so searching with an empty box drops the keyword filter.
                    if (actionId == 3) {
                        page = 1
                        keywords = findViewById<EditText>(R.id.et_search)

                            .getText().toString()

                        loadData()
                        return true
                    }
                    return false
                }
            }
        )
        // The rank request is sent once per initList, after vCommonApi exists, at the same time as
        // the first list request.
        getRankList()
    }

    //获取等级列表数据

    private fun getRankList() {
        // The request carries only what putAddConstantParams adds to an empty map.
        val hnallot_list = TreeMap<String, String>()
        val mota = UrlConstant.putAddConstantParams(hnallot_list)

        vCommonApi?.rankList(mota)!!.enqueue(object :
            Callback<RankListBean> {
            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {

                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            rankList.addAll(response.body()!!.data)
                        }
                        // Loops over the whole rankList after the add, clearing each checked flag
                        // and adding its name at the same index in options1Items.
                        for (i in 0 until rankList.size) {
                            rankList.get(i).setChecked(false)
                            options1Items.add(rankList.get(i).rank_name)
                        }
                    }
                } catch (e: Exception) {
                }

                // Runs even when the request above threw; with no names the picker is never built
                // and tapping rl_right does nothing.
                if (options1Items.size > 0) {
                    initOptionPicker()
                }
            }

            override fun onFailure(call: Call<RankListBean>, t: Throwable) {

            }
        })
    }

    /**
     * rl_right opens the rank picker once it exists.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<LinearLayout>(R.id.rl_right)) {
            if (null != pvOptions) {
                pvOptions!!.show()
            }
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            // An empty user id or "0" counts as not logged in. LoginActivity2 opens with
            // from_class set to "HomeFragment", and nothing else happens here.
            if (TextUtils.isEmpty(MyApplication.getUserId()) || MyApplication.getUserId()
                    .equals("0")
            ) {

                startActivity(Intent(this, LoginActivity2::class.java).putExtra("from_class", "HomeFragment"))
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }


    /**
     * position indexes goodLists, so it has to match the list the adapter was last given.
     */
    @SuppressLint("SetTextI18n")
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            // Remembers the tapped dealer and opens the allocation dialog for it.
            R.id.cl_dealer -> {
                goodListsData = goodLists.get(position)
                to_user_id = goodListsData!!.user_id
                DInvoiceAllotNumToastView("")
            }
            R.id.tv_management -> {
                if (TextUtils.isEmpty(MyApplication.getUserId()) || MyApplication.getUserId()
                        .equals("0")
                ) {
                    startActivity(Intent(this, LoginActivity2::class.java).putExtra("from_class", "HomeFragment"))
                }
            }
        }

    }

    /**
     * Shows a centred confirm dialog for recalling quota. tv_hint_1 only closes it. tv_hint_2
     * closes it and calls setAllotRecallNum with the current to_user_id and allot_num. The dialog
     * is set to null first, so each call inflates and builds a new one.
     */
    @SuppressLint("SetTextI18n")
    private fun withdrawDialogToastView(data: String) {//收回原因
        try {
            withdrawDialog = null
            try {
                //设置显示控件
                val mView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_layout_inter_hnint_3_1, null, false
                )
                if (null == withdrawDialog) {
                    withdrawDialog = MainListItemDialog(
                        this,
                        mView,
                        true, Gravity.CENTER, R.style.DialogCenterEnter
                    )
                    mView.bringToFront()
                    withdrawDialog!!.setCancelable(true)
                    //true点击外面关闭 单机 false 点击外面不会关闭
                    withdrawDialog!!.setCanceledOnTouchOutside(true)
                }
                try {
                    withdrawDialog!!.show()
                    // The cb_service_rules view is cast to TextView and shows the txt_mm_text_387
                    // prompt; a failed cast is caught and printed.
                    val tv_cancel = mView.findViewById<View>(R.id.cb_service_rules)

                    val et_modify_reason = tv_cancel as TextView

                    val tv_title = mView.findViewById<View>(R.id.tv_hint_1) as TextView
                    val tv_content = mView.findViewById<View>(R.id.tv_hint_2) as TextView
                    et_modify_reason.text = getString(R.string.txt_mm_text_387)
                    tv_content.text = getString(R.string.confirm)

                    tv_title.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            withdrawDialog!!.dismiss()
                        }
                    })

                    tv_content.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            withdrawDialog!!.dismiss()
                            setAllotRecallNum() //撤回
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens a bottom dialog for allotting quota to the dealer in to_user_id. Each call builds a
     * fresh dialog and sets allot_num back to 1. The meeting title, meeting time, apply time and
     * remaining quota come from the last loadData response.
     */
    @SuppressLint("SetTextI18n")
    private fun DInvoiceAllotNumToastView(data: String) {//拨款
        try {
            commdAllocationDialog = null
            val mView = LayoutInflater.from(this).inflate(
                R.layout.dialog_layout_inter_scan_quotas, null, false
            )
            if (null == commdAllocationDialog) {
                commdAllocationDialog = MainListItemDialog(
                    this,
                    mView,
                    true, Gravity.BOTTOM, R.style.DialogBottomEnter
                )
                mView.bringToFront()
                commdAllocationDialog!!.setCancelable(true)
                //true点击外面关闭 单机 false 点击外面不会关闭
                commdAllocationDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                allot_num = 1
                commdAllocationDialog!!.show()
                val tv_cancel = mView.findViewById<View>(R.id.iv_cancel)

                val iv_cancel = tv_cancel as ImageView
                val iv_message = mView.findViewById<TextView>(R.id.tv_hint_1)
                val tv_content = mView.findViewById<TextView>(R.id.tv_hint_3)
                val tv_product = mView.findViewById<TextView>(R.id.tv_hint_8)
                val tv_reason = mView.findViewById<TextView>(R.id.tv_hint_4)
                val v_sub = mView.findViewById<ImageView>(R.id.tv_sub)
                val tvNum = mView.findViewById<TextView>(R.id.tv_num)
                val v_add = mView.findViewById<ImageView>(R.id.tv_add)
                val tv_all_reduce =
                    mView.findViewById<TextView>(R.id.tv_hint_5)
                val tv_allotted = mView.findViewById<TextView>(R.id.tv_hint_7)

                tv_content.text = meeting_title
                val iv_reject = mView.findViewById<TextView>(R.id.tv_hint_2)


                tv_product.text = meeting_time
                tv_reason.text = apply_time
                // Left blank when the last response had no remaining quota, instead of showing
                // only the unit text.
                tv_allotted.text = ""
                if (!TextUtils.isEmpty(surplus_allot_num)) {
                    tv_allotted.text = surplus_allot_num + getString(R.string.txt_person_)
                }
                //操作箭头
                tv_all_reduce.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        allot_num = 1
                        tvNum.text = "1"
                    }
                })


                // Keeps the count at 1 or more. Example: at 1, a tap gives 0, which is set back to
                // 1.
                v_sub.setOnClickListener {
                    allot_num--
                    if (allot_num <= 0) {
                        allot_num = 1
                    }
                    tvNum.text = allot_num.toString()
                }

                // Each tap adds one and shows the new count.
                v_add.setOnClickListener {
                    allot_num++
                    tvNum.text = allot_num.toString()
                }
                // Opens a text editor filled with the current count. On confirm, text that parses
                // to a positive int replaces allot_num. Example: "5" sets 5, while "0", "" or
                // "abc" parse to 0 and keep the old value.
                tvNum.setOnClickListener {
                    val edt = tvNum
                    val editGoodsDialog = EditShopCartDialog(this)
                    editGoodsDialog.show()
                    editGoodsDialog.setEditText(
                        edt.text.toString()
                    )

                    //确认点击时间
                    editGoodsDialog.setOnclickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            val content = editGoodsDialog.getEditText()
                            val num = content?.toIntOrNull() ?: 0
                            if (num > 0) {
                                allot_num = num
                            }
                            tvNum.text = allot_num.toString()
                            editGoodsDialog.dismiss()
                        }
                    })
                }



                // Closes this dialog and opens the recall confirmation. allot_num and to_user_id
                // carry over, so the recall uses the count chosen here.
                iv_reject.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        commdAllocationDialog!!.dismiss()
                        //拒绝理由
                        withdrawDialogToastView("")
                    }
                })

                // Sends the allotment before closing; the request's response closes the dialog
                // again.
                iv_message.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setInvoiceAllotNum() //拨款
                        commdAllocationDialog!!.dismiss()
                    }
                })
                iv_cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        commdAllocationDialog!!.dismiss()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns without a message when no user id is set. meeting_id is added only when to_user_id
     * is non-empty, and allot_num is always sent because the dialog keeps it at 1 or more. The map
     * goes through putAddConstantParams before myMeetingSetInvoiceAllotNum.
     */
    private fun setInvoiceAllotNum() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val mydata = TreeMap<String, String>()
        mydata["user_id"] = MyApplication.getUserId()

        if (!TextUtils.isEmpty(to_user_id)) {
            mydata["to_user_id"] = to_user_id
        }
        if (allot_num > 0) {
            mydata["allot_num"] = allot_num.toString()
        }
        if (!TextUtils.isEmpty(to_user_id)) {
            mydata["meeting_id"] = meeting_id
        }
        onDialogStart()
        val mota = UrlConstant.putAddConstantParams(mydata)
        vCommonApi?.myMeetingSetInvoiceAllotNum(mota)!!.enqueue(object :
            Callback<BaseBean> {

            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                // Closes the loading dialog before parsing, so it closes even if the body is null.
                onDialogEnd()
                try {
                    // The server's msg is shown with either code. Only code 200 reloads page 1 to
                    // show the new counts.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(
                            this@DealerMeetingQuotaAllocationActivity,
                            response.body()!!.msg
                        )
                        refreshOrderList()
                    } else {
                        ToastUtils.showToast(
                            this@DealerMeetingQuotaAllocationActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                } finally {

                }
                // Closes the allocation dialog with any response code.
                if (commdAllocationDialog != null) {
                    commdAllocationDialog!!.dismiss()
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                } finally {

                }
            }
        })
    }
    /**
     * Sends the same parameters as setInvoiceAllotNum, under the same conditions, but to
     * GetallotRecall. On code 200 it shows the message and reloads page 1.
     */
    private fun setAllotRecallNum() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val mydata = TreeMap<String, String>()
        mydata["user_id"] = MyApplication.getUserId()

        if (!TextUtils.isEmpty(to_user_id)) {
            mydata["to_user_id"] = to_user_id
        }
        if (allot_num > 0) {
            mydata["allot_num"] = allot_num.toString()
        }
        if (!TextUtils.isEmpty(to_user_id)) {
            mydata["meeting_id"] = meeting_id
        }
        onDialogStart()
        val mota = UrlConstant.putAddConstantParams(mydata)
        vCommonApi?.GetallotRecall(mota)!!.enqueue(object :
            Callback<BaseBean> {

            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(
                            this@DealerMeetingQuotaAllocationActivity,
                            response.body()!!.msg
                        )
                        refreshOrderList()
                    } else {
                        ToastUtils.showToast(
                            this@DealerMeetingQuotaAllocationActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                } finally {

                }
                if (commdAllocationDialog != null) {
                    commdAllocationDialog!!.dismiss()
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                } finally {

                }
            }
        })
    }


    /**
     * Unregisters from EventBus so it no longer delivers events to this finished activity, and
     * closes any allocation dialog still showing.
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

        } catch (e: Exception) {
        } finally {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            event.tag
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

}
