/*
 * Shows the signed-in user's pickup orders as a paged, pull-to-refresh list loaded from
 * VCommonApi.GetDeliverFromVirtual, with a filter fragment in a side drawer. initParams registers
 * the activity with EventBus before it builds the list, and onResume reloads page 1 each time the
 * screen comes back. loadMore steps page forward until it reaches the page_count reported by the
 * server. The activity sends MessageEvents to itself to build the filter and open the drawer, and
 * a "FilterGoodFragmentCategory" event sets order_type and goods_id and restarts the list at page
 * 1. Tapping a row's order view opens one of two detail screens.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerNewMyOrderPickUpAdapter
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
import com.bradano.myliving.utils.SharePrefsUtils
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
 * Acts as the refresh listener for the PullToRefreshLayout and as the click listener for the
 * adapter's rows.
 */
class DealerNewMyOrderPickUpActivity : ToolbarActivity(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener {
    private var commonPageAdapter: CommonPageAdapter? = null
    private lateinit var courseAdapter: DealerNewMyOrderPickUpAdapter
    /**
     * Looks the view up again on every call; the type parameter comes from the call site, so
     * asking for the wrong type fails only at runtime.
     */
    private fun <T : View> f(id: Int): T = findViewById(id)
    private var vCommonApi: VCommonApi? = null

    private var isrefresh = true
    /**
     * page is 1-based; page_count starts at 1 and is only replaced by a positive number from the
     * server, so before the first response loadMore cannot move past page 1.
     */
    private var page = 1
    private var page_size = 10
    private var page_count = 1
    private var goods_id = ""
    private var goods_name = ""
    private var order_type = ""
    private var class_name = ""

    private var courseLists: MutableList<DeliverFromVirtualBean.DataBean.ListBean> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    private var types: MutableList<String> = mutableListOf(
        "0",
        "1",
        "2",
        "10",
        "3",
        "5",
        "6",
        "9"
    )

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_order_pick_up_dealer_new
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_historical_pickup_order
    }

    /**
     * Only broadcasts a refresh_order_list BusEvent through EventBusUtil; it does not reload this
     * screen's own list.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

    /**
     * Every return to the foreground resets to page 1, so the rows reload from the start rather
     * than keeping the loaded pages.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onToolbarCreated() {
    }

    override fun onItemClick(v: View, pos: Int) {
    }

    override fun onItemChildClick(v: View, pos: Int) {
        when (v.id) {
            R.id.order -> { // the row's view, as DealerNewMyOrderPickUpAdapter reports it
                // The row's is_new_order is written to the "user" prefs, overwriting the previous
                // value, and then read back to choose the target screen.
                val order_id = courseLists.get(pos).order_id
                SharePrefsUtils.put(this@DealerNewMyOrderPickUpActivity, "user", "is_new_order", courseLists.get(pos).is_new_order)
                val is_new_order =
                    SharePrefsUtils.get(this@DealerNewMyOrderPickUpActivity, "user", "is_new_order", "")

                val nextintent = Intent()
                // An empty value or anything other than "1" opens the older details screen; only
                // "1" opens DealerOrderShipmentWholesaleDetailsActivityNew.
                if (TextUtils.isEmpty(is_new_order) || !is_new_order.equals("1")) {
                    nextintent.setClass(this, DealerOrderShipmentWholesaleDetailsActivity::class.java)
                } else {
                    nextintent.setClass(this, DealerOrderShipmentWholesaleDetailsActivityNew::class.java)
                }
                nextintent.putExtra("class_name", "WholesaleManagementSubActivity")
                nextintent.putExtra("order_id", order_id)
                startActivity(nextintent)
            }
        }
    }

    /**
     * 刷新订单列表
     */
    private fun refreshOrderList() {
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
    }

    /**
     * EventBus rejects a second registration of the same subscriber, so the check keeps a repeated
     * initParams from failing.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Must come after registration: initList posts ShipMent_Sendinit, which this activity only
        // receives if it is already registered.
        initList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun initList() {
        // The bundle value is used only when it is non-empty; otherwise class_name stays "".
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))) {
            class_name = bundle!!.getString("class_name")!!
        }


        // Throws if RetrofitUtilsDealer has no instance; every later request depends on vCommonApi
        // being set here.
        val retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = retrofit.create(VCommonApi::class.java)

        // Posted from the main thread to a MAIN-mode subscriber, so Event runs InitShow right away
        // and fills the drawer with the filter fragment.
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", ""))
        //        初始化搜索框
        f<ImageView>(R.id.iv_function).visibility = View.VISIBLE
        f<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)
        // The click reaches onClick, which posts ShipMent_SendOpen to open the filter drawer.
        f<ImageView>(R.id.iv_function).setOnClickListener(this)

        f<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        val linearLayoutManager = LinearLayoutManager(this)
        courseAdapter = DealerNewMyOrderPickUpAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        f<RecyclerView>(R.id.list).visibility = View.VISIBLE
        f<RecyclerView>(R.id.list).layoutManager = linearLayoutManager
        // A transparent divider w_5 high works only as spacing between rows.
        val drawable: Drawable = ColorDrawable(ContextCompat.getColor(f<RecyclerView>(R.id.list).context, R.color.transparent))
        f<RecyclerView>(R.id.list).addItemDecoration(
            NormalLLRVDecoration(
                f<RecyclerView>(R.id.list).context.resources.getDimensionPixelSize(R.dimen.w_5),
                drawable
            )
        )
        f<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    override fun loadMore() {
        isrefresh = false
        // Example: with page_count 3 and page 3, ++page gives 4, which is greater than 3, so page
        // returns to 3, both spinners stop and no request is sent.
        if (page_count > 0) {
            if (++page > page_count) {
                page--
                if (f<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    f<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    f<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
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

    private fun getCourseList() {
        // No request is made without a user id.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // A TreeMap sends the parameters in key order; goods_id and order_type are added only when
        // the filter has set them.
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        treeMap["page"] = page.toString() + ""
        treeMap["page_size"] = page_size.toString() + ""
        if (!TextUtils.isEmpty(goods_id)) {
            treeMap["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(order_type)) {
            treeMap["order_type"] = order_type
        }
        // update_stock=1 is added only when is_admin_login() is exactly "0".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("0")) {
            treeMap["update_stock"] = "1"
        }
        // Asynchronous: on Android, Retrofit runs these callbacks on the main thread, so they can
        // touch views and courseLists directly.
        vCommonApi?.GetDeliverFromVirtual(treeMap)!!.enqueue(object : Callback<DeliverFromVirtualBean> {
            override fun onResponse(call: Call<DeliverFromVirtualBean>, response: Response<DeliverFromVirtualBean>) {
                // The spinners are stopped before the body is parsed, so they still end if parsing
                // throws below.
                onDialogEnd()
                if (f<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    f<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    f<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                // Any exception, such as a null body or null data, is swallowed; the list and
                // page_count then keep their previous values.
                try {
                    if (response.body()!!.code != null && response.body()!!.code == 200) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        // Page 1 replaces the rows and later pages append. For example, after
                        // pages 1 and 2 of size 10 the list holds 20 rows, and a refresh brings it
                        // back to 10.
                        if (page == 1) {
                            courseLists.clear()
                        }
                        if (response.body()!!.data.list.size > 0) {
                            courseLists.addAll(response.body()!!.data.list)
                        }
                        // page_count changes only for a numeric value greater than 0; otherwise
                        // the last known count stays.
                        if (!TextUtils.isEmpty(response.body()!!.data.pager.page_count) && FileUtil.isNumber(response.body()!!.data.pager.page_count)) {
                            if (Integer.valueOf(
                                    response.body()!!.data.pager.page_count) > 0) {
                                page_count = Integer.valueOf(response.body()!!.data.pager.page_count)
                            }
                        }

                        // The empty-state image is shown only when no rows remain after this
                        // response.
                        if (courseLists != null && courseLists.size > 0) {
                            f<ImageView>(R.id.iv_no_data).visibility = View.GONE
                        } else {
                            f<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
                        }

                        // Passes the activity's own list to the adapter, the same list the adapter
                        // was built with.
                        courseAdapter.updatalist(courseLists)
                    }
                } catch (e: Exception) {
                }

            }

            override fun onFailure(call: Call<DeliverFromVirtualBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (f<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        f<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        f<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })

    }


    override fun onClick(v: View) {
        super.onClick(v)
        // Matches the clicked view by identity against fresh lookups of each id.
        when (v) {
            f<TextView>(R.id.tv_edit_product) -> {
                openActivity(ApplyAfterSalesActivity::class.java)
            }

            f<ImageView>(R.id.iv_function) -> {

                EventBus.getDefault().post(MessageEvent("ShipMent_SendOpen"))
            }
        }

    }

    /**
     * Matches the registration in initParams; any exception thrown while unregistering is ignored.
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
     * MAIN mode delivers every MessageEvent on the UI thread, so the drawer and list can be
     * changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // The !! throws on an event with no message.
        when (messageEvent.getMessage()!!) {
            "FilterGoodFragmentCategory" ->{
                order_type = ""
                goods_id = ""
                goods_name = ""
                // The cast requires the event's object to be a FilterThirdBean; the filter values
                // it carries replace the previous ones.
                var bean = messageEvent.getObj() as FilterThirdBean
                order_type = bean.order_type
                goods_id = bean.goods_id
                goods_name = bean.goods_name
                isrefresh = true
                // The rows are cleared and page reset to 1 before the request; the page-1 response
                // fills the list again.
                page = 1
                courseLists.clear()
                getCourseList()
            }
            //初始化数据
            "ShipMent_Sendinit" ->{
                InitShow()
            }
            //开启侧拉
            "ShipMent_SendOpen" -> f<DrawerLayout>(R.id.data_drawer_layout).openDrawer(f<FrameLayout>(R.id.data_drawer_content))
            //关闭侧拉
            "ShipMent_SendClose" -> f<DrawerLayout>(R.id.data_drawer_layout).closeDrawer(f<FrameLayout>(R.id.data_drawer_content))
        }
    }

    /**
     * 初始化筛选框
     */
    fun InitShow() {
        // Each call builds a new FilterGoodFragment3 with an empty departmentName and replaces
        // whatever is in the drawer, so earlier filter UI state is lost.
        val mFilterFragment3 = FilterGoodFragment3()
        val fm = supportFragmentManager
        val args = Bundle()
        args.putString("departmentName", "")
        mFilterFragment3.setArguments(args)
        fm.beginTransaction().replace(R.id.data_drawer_content, mFilterFragment3).commit()
    }

}
