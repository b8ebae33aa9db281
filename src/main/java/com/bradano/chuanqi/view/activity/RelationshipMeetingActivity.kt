/*
 * Shows the signed-in user's relationship list one page at a time, with team totals above it, and
 * lets the user narrow the list by a type tab or by a filter drawer. initParams registers with
 * EventBus, wires the views, then starts the type-list, list and totals requests. refresh and
 * loadMore move the page counter and call getCourseList, whose callback either replaces or appends
 * rows depending on isrefresh. The filter drawer holds a FilterFragment and reaches this activity
 * only through MessageEvent strings handled in Event, which rewrite the filter fields and reload
 * from page 1. Tab clicks look up a type_id in the loaded type list before reloading, and setTab
 * repaints the three tab cards.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RelationshipActivityDealerAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.MyAgentTeamTotalBean
import com.bradano.chuanqi.entity.RelationshipBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.fragment.FilterFragment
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
 * The activity serves as the pull-to-refresh listener, the click listener for its cards and the
 * item listener for the adapter. Its HttpObserver callbacks only end the dialog.
 */
class RelationshipMeetingActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    private lateinit var relationshipActivityDealerAdapter: RelationshipActivityDealerAdapter
    private var webViewUtil: WebViewUtil? = null
    private var shopPresenter: ShopPresenter? = null
    /**
     * The 1-based page that getCourseList requests. loadMore raises it before the request, and a
     * failed load-more lowers it again.
     */
    private var page = 1
    private var meeting_id = ""
    private var keywords = ""
    private var pageSize = 10
    /**
     * Total pages from the last response. A value of 0 means the total is not yet known, and while
     * it is 0 loadMore never stops at an end.
     */
    private var page_count = 0
    private var vCommonApi: VCommonApi? = null
    /**
     * The type filter. When it is empty, no type_id parameter is sent, so every type is listed.
     */
    private var type_id = ""
    /**
     * Public filter values, sent only when non-empty. A FilterFragmentCategory event overwrites
     * all of them at once.
     */
    var start_time = ""
    var end_time = ""
    var rank_id = ""
    /**
     * Sent as page_size on every list request.
     */
    var page_size = "10"

    /**
     * Sent as relationship_id only when non-empty. Nothing in this class assigns it.
     */
    var relationship_id: String = ""
    /**
     * Types from getTypeList, appended on success. The tab clicks search it by type_name to pick a
     * type_id, so it stays empty until that request returns.
     */
    private var goodTypeEntity: MutableList<typeListBean.DataBean> = ArrayList()
    override fun getLayoutResource(): Int {
        return R.layout.activity_relationship_meeting
    }

    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Registering first lets this activity receive the Sendinit event it posts a few lines
        // below, and that event builds the filter drawer.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The adapter gets relationshipList, the same list that is later passed to updatalist and
        // indexed by onItemClick.
        relationshipActivityDealerAdapter =
            RelationshipActivityDealerAdapter(this, relationshipList)
        relationshipActivityDealerAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@RelationshipMeetingActivity)
            adapter = relationshipActivityDealerAdapter
        }

        // meeting_id is taken from the launch bundle only when the bundle holds a non-empty value.
        // Otherwise it stays empty.
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        findViewById<ConstraintLayout>(R.id.cl_details).setOnClickListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_all).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_item_offline).setOnClickListener(this)
        //初始化筛选界面
        EventBus.getDefault().post(MessageEvent("Sendinit", ""))
        findViewById<ImageView>(R.id.iv_function).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)

        titles.add(getString(R.string.txt_dealer))
        titles.add(getString(R.string.txt_retail))
        //筛选
        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        // getCourseList's callbacks end the dialog started here. When there is no user id,
        // getCourseList ends it straight away.
        onDialogStart()
        getTypeList()
        // Clearing type_id makes the first list request unfiltered.
        type_id = ""
        getCourseList()
        getAgentTeamTotal()


    }

    /**
     * Asks for the next page. Example: with page_count 3 and page 3, page becomes 4, which exceeds
     * 3, so it is set back to 3 and only the spinners are stopped. While page_count is 0, the
     * request is always sent.
     */
    override fun loadMore() {
        isrefresh = false
        page++
        if (page_count > 0) {
            if (page > page_count) {
                page--
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }

        getCourseList()
    }

    /**
     * Starts over from page 1 with isrefresh set, so getCourseList's callback replaces the rows
     * instead of appending. The totals are reloaded too.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getCourseList()
        getAgentTeamTotal()
    }

    /**
     * Loads the three counts shown on the tab cards for the signed-in user. When userId is empty
     * it returns without sending a request.
     */
    private fun getAgentTeamTotal() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The result of putAddConstantParams is cast to TreeMap. If it is any other type, a
        // ClassCastException is thrown here.
        val params = sortedMapOf(Pair("user_id", MyApplication.userId))

        vCommonApi!!.GetMyAgentTeamTotal(
            UrlConstant.putAddConstantParams(params) as TreeMap<String, String>
        ).enqueue(object : Callback<MyAgentTeamTotalBean> {
            // A failure only ends the dialog, and the counts keep whatever text they had.
            override fun onFailure(call: Call<MyAgentTeamTotalBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<MyAgentTeamTotalBean>,
                response: Response<MyAgentTeamTotalBean>
            ) {
                onDialogEnd()
                // A missing body makes the !! calls throw, and the empty catch then skips the
                // update without any message.
                try {
                    if (response != null) {
                        if (response.body()!!.code == 200) {
                            //请求成功
                            if (response.body()!!.data != null) {
                                val item = response.body()!!.data

                                // All three counts are blanked before they are filled, so a field
                                // missing from the response shows empty rather than an old value.
                                findViewById<TextView>(R.id.tv_total_mun).setText("")
                                findViewById<TextView>(R.id.tv_wholesale_mun).setText("")
                                findViewById<TextView>(R.id.tv_retail_mun).setText("")
                                if (!TextUtils.isEmpty(item.total_number)) {
                                    findViewById<TextView>(R.id.tv_total_mun).setText(item.total_number)
                                }
                                if (!TextUtils.isEmpty(item.agent_number)) {
                                    findViewById<TextView>(R.id.tv_wholesale_mun).setText(item.agent_number)
                                }
                                if (!TextUtils.isEmpty(item.retail_number)) {
                                    findViewById<TextView>(R.id.tv_retail_mun).setText(item.retail_number)
                                }
                            }
                        } else {
                            // Any code other than 200 shows the server's msg as a toast and leaves
                            // the counts unchanged.
                            ToastUtils.showToast(
                                this@RelationshipMeetingActivity,
                                response.body()!!.msg
                            )
                        }
                    }
                } catch (e: Exception) {
                }

            }
        })
    }

    /**
     * Requests page `page` of the relationship list with the current filters. The callback uses
     * isrefresh to decide between replacing and appending. Without a user id it only ends the
     * dialog.
     */
    private fun getCourseList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val params = sortedMapOf(Pair("user_id", MyApplication.userId))
        params["page"] = page.toString()
        params["page_size"] = page_size
        // Each optional filter is sent only when non-empty, so a field cleared in the filter is
        // dropped from the query.
        if (!TextUtils.isEmpty(start_time)) {
            params["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            params["end_time"] = end_time
        }
        if (!TextUtils.isEmpty(type_id)) {
            params["type_id"] = type_id
        }
        if (!TextUtils.isEmpty(rank_id)) {
            params["rank_id"] = rank_id
        }
        if (!TextUtils.isEmpty(keywords)) {
            params["keywords"] = keywords
        }
        if (!TextUtils.isEmpty(relationship_id)) {
            params["relationship_id"] = relationship_id
        }
        vCommonApi!!.relationshipList(
            UrlConstant.putAddConstantParams(params) as TreeMap<String, String>
        ).enqueue(object : Callback<RelationshipBean> {
            override fun onFailure(call: Call<RelationshipBean>, t: Throwable) {
                // Undoes the increment made by loadMore, so the next load-more asks for the same
                // page again. A refresh already sits at page 1, so it is left alone.
                if (!isrefresh && page > 1) {
                    page--
                }
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<RelationshipBean>,
                response: Response<RelationshipBean>
            ) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                // The spinners and the dialog are stopped before the body is read, so a body that
                // throws below still leaves the screen idle.
                onDialogEnd()
                try {
                    if (response != null) {
                        if (response.body()!!.code == 200) {
                            //请求成功
                            if (response.body()!!.data != null) {
                                val pager = response.body()!!.data.pager
                                // page_count changes only for a numeric value above 0. Otherwise
                                // the previous count stays, and loadMore keeps its old limit.
                                if (!TextUtils.isEmpty(pager.page_count)
                                    && isNumber(response.body()!!.data.pager.page_count)
                                    && Integer.valueOf(response.body()!!.data.pager.page_count) > 0
                                ) {
                                    page_count = Integer.valueOf(response.body()!!.data.pager.page_count)
                                }

                                // A refresh replaces the rows. A load-more appends the new page
                                // after the rows already shown.
                                if (isrefresh) {
                                    relationshipList.clear()
                                    relationshipList.addAll(response.body()?.data?.list!!)
                                } else {
                                    relationshipList.addAll(response.body()?.data?.list!!)
                                }
                                // The empty view follows the merged list, so it appears only when
                                // a page-1 load returns no rows.
                                if (relationshipList != null && relationshipList!!.size > 0) {
                                    if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                                        findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                            View.GONE
                                    }
                                } else {
                                    if (findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                                        findViewById<ConstraintLayout>(R.id.nothing_layout).visibility =
                                            View.VISIBLE
                                    }
                                }

                                relationshipActivityDealerAdapter.updatalist(relationshipList)
                            }


                        } else {
                            // A code other than 200 shows the server's msg as a toast and keeps
                            // the current rows.
                            ToastUtils.showToast(
                                this@RelationshipMeetingActivity,
                                response.body()!!.msg
                            )
                        }
                    }
                } catch (e: Exception) {
                }

            }
        })


    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_customer_details
    }

    /**
     * Both HttpObserver callbacks only end the dialog.
     */
    override fun onSuccess(data: BaseEntity?) {
        onDialogEnd()
    }


    override fun onFailure(msg: String?) {
        onDialogEnd()
    }

    /**
     * Routes clicks from the views registered in initParams. The two type tabs reset to page 1 and
     * set type_id by matching type_name against a localized string, so they depend on getTypeList
     * having returned. If it has not returned, or no name matches, type_id keeps its previous
     * value.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v.equals(findViewById<ImageView>(R.id.iv_function))) {
            // Event handles this post and shows and opens the filter drawer.
            EventBus.getDefault().post(MessageEvent("SendOpen"))
        } else if (v.equals(findViewById<ConstraintLayout>(R.id.cl_details))) {
            // These three branches open CustomerDetailsActivity with an empty bundle. They do not
            // reload the list or call setTab.
            openActivity(CustomerDetailsActivity::class.java, Bundle())
        } else if (v.equals(findViewById<LinearLayout>(R.id.ll_count))) {
            openActivity(CustomerDetailsActivity::class.java, Bundle())
        } else if (v.equals(findViewById<ConstraintLayout>(R.id.cl_item_all))) {
            openActivity(CustomerDetailsActivity::class.java, Bundle())
        } else if (v.equals(findViewById<ConstraintLayout>(R.id.cl_item_third_part))) {
            isrefresh = true
            page = 1
            if (goodTypeEntity != null && goodTypeEntity!!.size > 0) {
                for (i in 0 until goodTypeEntity!!.size) {
                    // The retail entry supplies type_id, and only the first match is used.
                    if (goodTypeEntity!!.get(i).type_name.equals(getString(R.string.txt_retail))) {
                        type_id =
                            goodTypeEntity!!.get(i).type_id
                        break
                    }
                }
            }
            // Tab 2 highlights the retail card and its count before the reload.
            setTab(2)
            onDialogStart()
            getCourseList()
        } else if (v.equals(findViewById<ConstraintLayout>(R.id.cl_item_offline))) {
            isrefresh = true
            page = 1
            if (goodTypeEntity != null && goodTypeEntity!!.size > 0) {
                for (i in 0 until goodTypeEntity!!.size) {
                    // The dealer entry supplies type_id, and only the first match is used.
                    if (goodTypeEntity!!.get(i).type_name.equals(getString(R.string.txt_dealer))) {
                        type_id =
                            goodTypeEntity!!.get(i).type_id
                        break
                    }
                }
            }

            // Tab 1 highlights the dealer card before the reload.
            setTab(1)
            onDialogStart()

            getCourseList()
        }


    }


    /**
     * Receives MessageEvents on the main thread, including the ones this activity posts itself.
     * Messages not listed are ignored, and a null message makes the !! throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {

        when (messageEvent.message!!) {
            "Sendinit" -> {
                InitShow()
            }
            "SendOpen" -> {
                // The content is made visible first because SendClose leaves it GONE.
                findViewById<FrameLayout>(R.id.data_drawer_content).visibility =
                    View.VISIBLE
                findViewById<DrawerLayout>(R.id.data_drawer_layout)
                    .openDrawer(findViewById<FrameLayout>(R.id.data_drawer_content))
            }
            "SendClose" -> {
                // Only hides the drawer content. SendOpen shows it again when it reopens the
                // drawer.
                findViewById<FrameLayout>(R.id.data_drawer_content).visibility =
                    View.GONE
            }

            "FilterFragmentCategory" -> {

                // The event's obj must be a FilterBean, or the cast throws. Every filter field is
                // overwritten, including type_id, so a tab chosen earlier is replaced by the
                // filter's type.
                val bean = messageEvent.obj as FilterBean

                keywords = bean.keywords
                start_time = bean.start_time
                end_time = bean.end_time
                rank_id = bean.rank_id
                type_id = bean.type_id
                isrefresh = true
                page = 1
                getCourseList()
            }
            "FilterFragment_refresh" -> {
                // Reloads page 1 and keeps the current filters.
                isrefresh = true
                page = 1
                getCourseList()
            }
            "refresh_pr_list" -> {
                // Same reload as FilterFragment_refresh, reached through a different message.
                isrefresh = true
                page = 1
                getCourseList()
            }

        }
    }

    /**
     * Puts a fresh FilterFragment, with an empty departmentName argument, into the drawer content,
     * replacing any fragment already there.
     */
    fun InitShow() {
        val add = supportFragmentManager.beginTransaction()
        val etc = FilterFragment()
        val bundle = Bundle()
        bundle.putString("departmentName", "")
        etc.arguments = bundle
        add.replace(R.id.data_drawer_content, etc).commit()
    }

    /**
     * Unregistering stops EventBus from delivering events to this destroyed activity. Any
     * exception it throws is ignored.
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

    /**
     * True for a run of digits such as "12". getCourseList checks page_count with it before
     * parsing.
     */
    fun isNumber(str: String): Boolean {
        return "^[0-9]+(.[0-9]+)?\$".toRegex().matches(str)
    }

    /**
     * Opens PersonalRelationshipDetailsActivity for the tapped row and passes the row's user id
     * under the relationship_id key. The position indexes relationshipList, which is the list the
     * adapter shows.
     */
    override fun onItemClick(itemView: View, position: Int) {
        startActivity(
            Intent(
                this, PersonalRelationshipDetailsActivity::class.java
            )
                .putExtra("relationship_id", relationshipList!!.get(position).getUser_id())
        )
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Repaints the three tab cards. First every card gets the white background, black labels and
     * pink counts, then the selected card gets the pink background and white text. 0 is the all
     * card, 1 the offline (dealer) card and 2 the third-part (retail) card. Any other value leaves
     * no card highlighted.
     */
    private fun setTab(tabPosition: Int) {
        findViewById<ConstraintLayout>(R.id.cl_item_all)
            .setBackgroundResource(R.drawable.white_background_10r_1b)
        findViewById<ConstraintLayout>(R.id.cl_item_third_part)
            .setBackgroundResource(R.drawable.white_background_10r_1b)
        findViewById<ConstraintLayout>(R.id.cl_item_offline)
            .setBackgroundResource(R.drawable.white_background_10r_1b)

        findViewById<TextView>(R.id.tv_third_part).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<TextView>(R.id.tv_offline).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<TextView>(R.id.tv_all).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )


        findViewById<TextView>(R.id.tv_offline_).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<TextView>(R.id.tv_third_part_).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<TextView>(R.id.tv_all_).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )

        findViewById<TextView>(R.id.tv_retail_mun).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.pink
            )
        )
        findViewById<TextView>(R.id.tv_wholesale_mun).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.pink
            )
        )
        findViewById<TextView>(R.id.tv_total_mun).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.pink
            )
        )
        // After the reset above, only the card for tabPosition is recoloured here.
        when (tabPosition) {
            0 -> {

                findViewById<TextView>(R.id.tv_all).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )

                findViewById<TextView>(R.id.tv_total_mun).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv_all_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )

                findViewById<ConstraintLayout>(R.id.cl_item_all)
                    .setBackgroundResource(R.drawable.pink_background_10r)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_offline).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv_wholesale_mun).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv_offline_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )

                findViewById<ConstraintLayout>(R.id.cl_item_offline)
                    .setBackgroundResource(R.drawable.pink_background_10r)
            }

            2 -> {
                findViewById<TextView>(R.id.tv_third_part).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv_retail_mun).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )

                findViewById<TextView>(R.id.tv_third_part_).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<ConstraintLayout>(R.id.cl_item_third_part)
                    .setBackgroundResource(R.drawable.pink_background_10r)
            }
        }
    }

    /**
     * True for page-1 loads (refresh, tabs, filters) and false for load-more. It decides between
     * replacing and appending, and whether a failure lowers page.
     */
    private var isrefresh = true;
    private var titles: MutableList<String> = ArrayList()
    /**
     * Loads the type list that the tab clicks search. Failures are ignored, which leaves
     * goodTypeEntity empty so the tabs keep their current type_id. Each success appends, so a
     * second call would add the entries again.
     */
    private fun getTypeList() {
        val params = sortedMapOf<String, String>()
        vCommonApi!!.typeList(UrlConstant.putAddConstantParams(params) as TreeMap<String, String>)
            .enqueue(object : Callback<typeListBean> {
                override fun onFailure(call: Call<typeListBean>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<typeListBean>,
                    response: Response<typeListBean>
                ) {
                    try {
                        if (response != null) {
                            if (response.body()!!.code == 200) {
                                //请求成功
                                if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                                    goodTypeEntity.addAll(response.body()!!.data)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }

                }
            })
    }
    /**
     * The rows shown in the list. A refresh replaces them and a load-more extends them, and the
     * adapter and onItemClick share this same list.
     */
    private var relationshipList: MutableList<RelationshipBean.DataBean.ListBean> = ArrayList()
}
