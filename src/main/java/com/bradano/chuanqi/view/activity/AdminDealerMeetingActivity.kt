/*
 * Shows a paged list of dealer meetings, fetched from the meeting-list endpoint of a Retrofit
 * VCommonApi, in a RecyclerView inside a pull-to-refresh layout. initParams registers with
 * EventBus, reads meeting_id, creates the API client, builds the list through initList and then
 * loads the first page. Pulling down resets page to 1 and pulling up increments it, and both go
 * through loadData, which replaces or extends goodLists and passes it to the adapter. The toolbar
 * button and the row child views open other screens, or open the login screen when
 * MyApplication.userId is empty or "0". onResume, onNewIntent and the "dealer_return" bus event
 * all call refreshOrderList, whose body is empty.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AdminDealerMeetingAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingListBean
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
 * 经销商会议管理列表页面
 */
class AdminDealerMeetingActivity : ToolbarActivity(), View.OnClickListener,
    BaseRvAdapter.OnItemClickListener, BaseRefreshListener {
    /**
     * Created in initList. It must exist before any loadData response arrives, because the
     * response handler calls updatalist on it.
     */
    private lateinit var courseAdapter: AdminDealerMeetingAdapter
    /**
     * Set in initParams. loadData applies !! to the call built from it, so a null here throws
     * before any request is queued.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Copied from the "class_name" extra in initList only when that extra is non-empty; otherwise
     * it stays "".
     */
    private var class_name = ""
    /**
     * The same list object is given to the adapter at construction and again through updatalist. A
     * first-page response clears it, and later pages append to it.
     */
    private var goodLists: MutableList<MeetingListBean.DataBean.DataBeanX> =
        mutableListOf<MeetingListBean.DataBean.DataBeanX>()
    private val titles: MutableList<String> = mutableListOf()
    /**
     * Page number starting at 1, sent as "page". refresh sets it to 1 and loadMore increments it,
     * so two pull-ups after a refresh request page=3.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Overwritten only when the bundle holds a non-empty "meeting_id", so an absent or empty extra
     * keeps the earlier value.
     */
    private var meeting_id = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_admin_dealer_meeting
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_234
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * Re-reads meeting_id from getBundle() under the same non-empty rule as initParams, then calls
     * refreshOrderList, which does nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (getBundle() != null) {
            if (!TextUtils.isEmpty(getBundle()!!.getString("meeting_id"))) {
                meeting_id = getBundle()!!.getString("meeting_id")!!
            }
        }
        refreshOrderList()
    }

    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    /**
     * Both spinner states are closed at once, before the request is sent. The incremented page
     * makes loadData append the next batch to goodLists.
     */
    override fun loadMore() {
        findViewById<com.jwenfeng.library.pulltorefresh.PullToRefreshLayout>(R.id.pull_layout)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
        page++
        loadData()
    }

    /**
     * Going back to page 1 makes the response handler clear goodLists, so the list is replaced
     * rather than extended.
     */
    override fun refresh() {
        findViewById<com.jwenfeng.library.pulltorefresh.PullToRefreshLayout>(R.id.pull_layout)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
        page = 1
        loadData()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The guard avoids registering this subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (getBundle() != null) {
            if (!TextUtils.isEmpty(getBundle()!!.getString("meeting_id"))) {
                meeting_id = getBundle()!!.getString("meeting_id")!!
            }
        }
        // liveInstanceME is force-unwrapped, so startup fails if that Retrofit instance has not
        // been set up.
        vCommonApi = RetrofitUtilsDealer.liveInstanceME!!.create(VCommonApi::class.java)
        // initList must come before loadData, because the lateinit courseAdapter is used in the
        // response callback.
        initList()
        loadData()
    }

    private fun loadData() {
        // A TreeMap keeps the parameters sorted by key. Page 2 with a logged-in user gives
        // {page=2, page_size=10, user_id=…}, and user_id is left out when userId is empty.
        val map: MutableMap<String, String> = TreeMap()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        // The dialog started here is ended in both onResponse and onFailure.
        onDialogStart()
        val call = vCommonApi?.meetingList(map)
        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be touched directly.
        call!!.enqueue(object : Callback<MeetingListBean> {
            override fun onResponse(
                call: Call<MeetingListBean>,
                response: Response<MeetingListBean>
            ) {
                // A null body, such as from an HTTP error, makes body()!! throw. The empty catch
                // then skips the adapter update and leaves goodLists as it was.
                try {
                    onDialogEnd()
                    // Only an application code of 200 changes the list; any other code still
                    // reaches updatalist, with the list unchanged.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // The list is cleared only when data is non-null, so a first-page
                            // response without data keeps the old rows on screen.
                            if (page == 1) {
                                goodLists?.clear()
                            }
                            // An empty or null inner list appends nothing, but page has already
                            // been incremented by loadMore.
                            if (response.body()!!.data!!.data != null && response.body()!!.data!!.data!!.size > 0) {
                                goodLists?.addAll(response.body()!!.data!!.data!!)
                            }
                        }
                    }
                    courseAdapter.updatalist(goodLists)
                } catch (e: Exception) {
                }
                // Runs again outside the try, so the dialog and spinners close even when parsing
                // threw.
                onDialogEnd()
                findViewById<com.jwenfeng.library.pulltorefresh.PullToRefreshLayout>(R.id.pull_layout)?.let {
                    it.finishRefresh()
                    it.finishLoadMore()
                }
            }

            // Called on a network or conversion failure. goodLists and the adapter are left as
            // they were, and only the loading indicators are closed.
            override fun onFailure(call: Call<MeetingListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    findViewById<com.jwenfeng.library.pulltorefresh.PullToRefreshLayout>(R.id.pull_layout)?.let {
                        it.finishRefresh()
                        it.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun initList() {
        // The adapter holds the same goodLists instance that loadData changes.
        courseAdapter = AdminDealerMeetingAdapter(this@AdminDealerMeetingActivity, goodLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).let {
            it.layoutManager = LinearLayoutManager(this@AdminDealerMeetingActivity)
            it?.addItemDecoration(
                NormalLLRVDecoration(
                    it.context.resources.getDimensionPixelSize(R.dimen.w_20),
                    ColorDrawable(ContextCompat.getColor(it!!.context, R.color.transparent))
                )
            )
            it.adapter = courseAdapter
        }
        if (getBundle() != null) {
            if (!TextUtils.isEmpty(getBundle()!!.getString("class_name"))) {
                class_name = getBundle()!!.getString("class_name")!!
            }
        }
        // After this call, pull gestures reach refresh and loadMore on this activity.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
    }

    override fun onToolbarCreated() {
        // The toolbar's function view is hidden by default; showing it here and routing its clicks
        // to onClick gives the "my meetings" entry.
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The check compares the clicked view with the tv_function instance, so other clicks
        // passed to onClick are ignored here.
        if (v == findViewById<TextView>(R.id.tv_function)) {
            // A user counts as logged in only when userId is non-empty and not "0"; every gated
            // branch below uses the same test.
            if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                //跳转到我的会议
                startActivity(
                    Intent(
                        this@AdminDealerMeetingActivity,
                        DealerMyMeetingActivity::class.java
                    )
                )
            } else {
                // The "from_class" extra tells the login screen which caller to report.
                startActivity(
                    Intent(
                        this@AdminDealerMeetingActivity,
                        LoginActivity2::class.java
                    ).putExtra("from_class", "HomeFragment")
                )
            }
        }
    }

    /**
     * Row taps do nothing; all navigation comes from child views through onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * position is used directly as an index into goodLists, which relies on the adapter showing
     * that list in the same order.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            // Passes the meeting_id of the tapped row.
            R.id.tv_code -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    //跳转到会议验证码管理
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            DealerMeetingCodeManagementActivity::class.java
                        )
                            .putExtra("meeting_id", goodLists[position].meeting_id)
                    )
                } else {
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "HomeFragment")
                    )
                }
            }
            // Passes the meeting_id of the tapped row; logged-out users go to login instead.
            R.id.tv_quota -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    //跳转到名额管理
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            DealerMeetingQuotaAllocationActivity::class.java
                        )
                            .putExtra("meeting_id", goodLists[position].meeting_id)
                    )
                } else {
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "HomeFragment")
                    )
                }
            }
            // Same login gate and meeting_id extra as the two branches above.
            R.id.tv_statistics -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    //跳转到会议统计
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            DealerMeetingStatisticsActivity::class.java
                        )
                            .putExtra("meeting_id", goodLists[position].meeting_id)
                    )
                } else {
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "HomeFragment")
                    )
                }
            }
            // Only the logged-out case has an effect, which is opening login.
            R.id.tv_management -> {
                if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                    //已登录时会务管理暂无操作
                } else {
                    startActivity(
                        Intent(
                            this@AdminDealerMeetingActivity,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "HomeFragment")
                    )
                }
            }
            // The cover and the content area open registration and sign-in without a login check
            // and pass the row's id and title.
            R.id.riv_cover, R.id.cl_contentx -> {
                //跳转到注册签到列表页
                startActivity(
                    Intent(
                        this@AdminDealerMeetingActivity,
                        AdminDealerMeetingRegisterSignActivity::class.java
                    ).putExtra("meeting_id", goodLists[position].meeting_id)
                        .putExtra("meeting_title", goodLists[position].meeting_title)
                )
            }
            // Passes the row's title, share URL, abstract and thumbnail along with its meeting_id,
            // with no login check.
            R.id.tv_type -> {
                //跳转到会议详情页
                startActivity(
                    Intent(
                        this@AdminDealerMeetingActivity,
                        DealerMeetingDetailActivity::class.java
                    ).putExtra(
                        "meeting_id",
                        goodLists[position].meeting_id
                    )
                        .putExtra("title", goodLists[position].meeting_title)
                        .putExtra("share_url", goodLists[position].share_url)
                        .putExtra("meeting_abstract", goodLists[position].meeting_abstract)
                        .putExtra("thumb", goodLists[position].thumb)
                )
            }
            else -> {}
        }
    }

    /**
     * Unregistering here matches the registration in initParams; exceptions from EventBus are
     * ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Runs on the main thread. Events with a null tag, or any tag other than "dealer_return", are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (null != event.tag) {
            when (event.tag) {
                "dealer_return" -> {
                    //刷新
                    refreshOrderList()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Because this body is empty, onResume, onNewIntent and "dealer_return" do not reload
     * anything; only initParams and the pull gestures call loadData.
     */
    private fun refreshOrderList() {
        //目前不执行任何操作
    }
}
