/*
 * Lists the dealer's expired products page by page in a pull-to-refresh RecyclerView, with a side
 * drawer that holds a filter fragment. initParams registers with EventBus and builds the list and
 * Retrofit API. onResume, pull-to-refresh and loadMore each set page and call getCourseList, whose
 * callback replaces or extends courseLists and hands it to the adapter. Filtering runs through
 * EventBus messages: FilterGoodFragmentCategory sets order_type, goods_id and goods_name and
 * restarts from page 1, while other messages open or close the drawer. The subscription is removed
 * again in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerNewMyOrderPickUpAdapter2
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.DeliverFromVirtualBean
import com.bradano.chuanqi.entity.FilterThirdBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.fragment.FilterGoodFragment3
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_my_order_pick_up_dealer_new2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerExpiredProductListActivity : ToolbarActivity(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener {

    private lateinit var courseAdapter: DealerNewMyOrderPickUpAdapter2
    private var vCommonApi: VCommonApi? = null


    /**
     * Read from the launching bundle in initList, and left empty when that extra is missing or
     * empty.
     */
    private var class_name: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_order_pick_up_dealer_new2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_217
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initList()
    }

    private var commonPageAdapter: CommonPageAdapter? = null

    private var isrefresh = true
    /**
     * One-based page sent with each request; reset to 1 by onResume, refresh and a new filter, and
     * advanced only by loadMore.
     */
    private var page = 1
    private var page_size = 10
    /**
     * Total pages reported by the server; it starts at 1 and is only overwritten by a positive
     * number, so the bounds check in loadMore always applies.
     */
    private var page_count = 1
    /**
     * Current filter values; when empty, they are left out of the request.
     */
    private var goods_id: String = ""
    private var goods_name: String = ""
    private var order_type: String = ""

    private var courseLists: MutableList<DeliverFromVirtualBean.DataBean.ListBean> = ArrayList()
    private var titles: MutableList<String> = ArrayList()
    private var types: MutableList<String> = mutableListOf("0", "1", "2", "10","3","5","6","9")

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Asks other screens to refresh their order lists through EventBusUtil; Android then calls
        // onResume when the activity returns to the front, which reloads this list.
        refreshOrderList()
    }


    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()

        // The list is reloaded from page 1 every time the screen comes back to the front, using
        // the current filter.
        page = 1
        isrefresh = true
        getCourseList()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            else -> {
            }
        }
    }


    /**
     * 刷新订单列表
     */
    private fun refreshOrderList() {
        val message = BusEvent()
        message.mTarget = "refresh_order_list"

        EventBusUtil.sendEvent(message)
    }


    private fun initList() {
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))) {
            class_name = bundle!!.getString("class_name")!!
        }
        // The request in getCourseList dereferences vCommonApi with !!, so it has to be created
        // before any load.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        pull_layout.setRefreshListener(this)
        courseAdapter = DealerNewMyOrderPickUpAdapter2(this, courseLists)
        courseAdapter!!.setOnItemClickListener(this)
        list.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        // Adds a transparent gap of the w_5 dimension between rows.
        val decoration = NormalLLRVDecoration(list.context.resources.getDimensionPixelSize(R.dimen.w_5), ColorDrawable(ContextCompat.getColor(list.context, R.color.transparent)))
        list.addItemDecoration(decoration)
        list.adapter = courseAdapter
    }


    override fun loadMore() {

        isrefresh = false
        if (page_count > 0) {
            // Example: with page_count 3 and page 3, ++page gives 4, which is past the last page,
            // so page goes back to 3, both indicators stop and no request is sent.
            if (++page > page_count) {
                page--
                pull_layout?.finishRefresh()
                pull_layout?.finishLoadMore()
                return
            }
        }
        isrefresh = false
        getCourseList()

    }

    override fun refresh() {
        page = 1
        isrefresh = true
        getCourseList()

    }


    /********************************网络请求******************************************************************/
    /**
     * 获取课程列表
     */
    @SuppressLint("CheckResult")
    private fun getCourseList() {
        // Without a user id nothing is requested.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // TreeMap keeps the query parameters sorted by key.
        val options: MutableMap<String, String> = TreeMap()
        options["user_id"] = MyApplication.userId
        options["page"] = page.toString()
        options["page_size"] = page_size.toString()
        if (!TextUtils.isEmpty(goods_id)) {
            options["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(order_type)) {
            options["order_type"] = order_type
        }

        // update_stock=1 is sent only when is_admin_login is exactly "0".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("0")) {
            options["update_stock"] = "1"
        }

        // If vCommonApi is still null, the !! throws a NullPointerException before anything is
        // queued.
        vCommonApi?.GetThirdExpired(options)!!.enqueue(object : Callback<DeliverFromVirtualBean> {
            override fun onResponse(
                call: Call<DeliverFromVirtualBean>,
                response: Response<DeliverFromVirtualBean>
            ) {
                onDialogEnd()

                pull_layout?.finishRefresh()
                pull_layout?.finishLoadMore()
                // A null anywhere in the body chain throws through the !! operators and is
                // swallowed by the catch below, leaving the list unchanged.
                try {
                    // Only a body with code 200 changes the list; any other code only stops the
                    // indicators.
                    if (response?.body()?.code != null && response.body()!!.code == 200) {

                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }

                        // Page 1 replaces the rows, so a refresh or new filter drops the old ones;
                        // later pages are appended.
                        if (page == 1) {
                            courseLists!!.clear()
                        }

                        if (response.body()!!.data!!.list!!.size > 0) {
                            courseLists?.addAll(response.body()!!.data!!.list!!)
                        }

                        // Example: a page_count of "5" sets page_count to 5, while "0", empty or
                        // non-numeric text keeps the previous value.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) && FileUtil.isNumber(
                                response.body()!!.data!!.pager!!.page_count!!
                            ) && response.body()!!.data!!.pager!!.page_count.toInt() > 0
                        ) {
                            page_count = response.body()!!.data!!.pager!!.page_count.toInt()
                        }

                        // The empty-state image shows only when no rows are held after this
                        // response.
                        if (courseLists != null && courseLists!!.size > 0) {
                            iv_no_data?.visibility = View.GONE
                        } else {
                            iv_no_data?.visibility = View.VISIBLE
                        }

                        courseAdapter.updatalist(courseLists)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<DeliverFromVirtualBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    pull_layout?.finishRefresh()
                    pull_layout?.finishLoadMore()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }


    @SuppressLint("CheckResult")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_edit_product -> {
                openActivity(ApplyAfterSalesActivity::class.java)
            }
            iv_function -> {
                // Posted to the default bus, so this activity's own Event subscriber receives it
                // and opens the drawer.
                EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
            }
            else -> {

            }
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            //注销EventBus
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: java.lang.Exception) {
        }

    }

    ///订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // message is forced non-null, so an event without one throws here.
        when (messageEvent.message!!) {
            "ShipMent_Sendinit" -> {
                //加载筛选界面
                InitShow()
            }

            "ShipMent_SendOpen" -> {
                //打开侧滑
                data_drawer_layout.openDrawer(data_drawer_content)
            }
            "ShipMent_SendClose" -> {
                //关闭侧滑
                data_drawer_layout.closeDrawer(data_drawer_content)
            }

            "FilterGoodFragmentCategory" -> {
                //清除上次搜索
                order_type = ""
                goods_id = ""
                goods_name = ""
                //赋值筛选
                val vipFilters = messageEvent.obj as FilterThirdBean
                // obj must be a FilterThirdBean, or the cast above throws a ClassCastException.
                order_type = vipFilters.order_type
                goods_id = vipFilters.goods_id
                goods_name = vipFilters.goods_name

                isrefresh = true
                page = 1
                // Clearing first empties the list before the request is answered; the page-1
                // response then fills it again.
                if (courseLists != null) courseLists!!.clear()
                getCourseList()
            }
        }
    }

    /**
     * 初始化
     */
    fun InitShow() {
        val text = FilterGoodFragment3()
        val fragmentManager = supportFragmentManager
        val bundle2 = Bundle()
        bundle2.putString("departmentName", "")//传入部门信息
        text.arguments = bundle2
        // replace swaps out any filter fragment already in filtrate_contentFragment, so repeated
        // ShipMent_Sendinit events leave a single instance.
        fragmentManager.beginTransaction().replace(R.id.filtrate_contentFragment, text).commit()
    }

    override fun onToolbarCreated() {
    }


}
