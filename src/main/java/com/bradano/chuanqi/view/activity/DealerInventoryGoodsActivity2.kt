/*
 * Shows a paged list of the current user's report log entries, fetched with OwnRetailgetReportLog,
 * and lets the user narrow it to one goods item picked from a drop-down under tv_name. At startup
 * getCourseList2 runs first: its successful reply fills courseLists and the goods names, builds
 * the popup from them, and only then calls getInventory, which loads the rows shown in the list.
 * page, page_count and goods_id are shared by every request: refresh and a popup pick reset page
 * to 1, getInventory clears the rows on page 1, and loadMore advances page up to page_count. An
 * EventBus subscription closes the screen on a "dealer_return" event and is removed in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerInventoryAllGoodsFragmentListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RetailgetReportLogBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.TCommonPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import kotlinx.android.synthetic.main.activity_inventory_gooods_dealer2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerInventoryGoodsActivity2 : ToolbarActivity(), BaseRefreshListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Rows shown by orderAdapter, which is given this list when it is created; the code only
     * clears it and appends to it, then calls notifyDataSetChanged.
     */
    private var orders: MutableList<RetailgetReportLogBean.DataBean.ListBean> = mutableListOf()
    /**
     * Created in initParams; both fetch methods dereference the call with !!, so neither may run
     * before initParams.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * 1-based page sent as the "page" parameter; refresh and a popup pick set it back to 1, and
     * loadMore raises it.
     */
    var page = 1
    /**
     * Last page reported by the server's pager. Starting at 1 means loadMore refuses page 2 until
     * a reply reports more pages; a value of 0 or less turns the bound off.
     */
    private var page_count = 1

    /**
     * Empty while no goods item is picked; otherwise the goods_id of the popup entry chosen. It is
     * sent with every request, and while it is set, tv_mun is not updated.
     */
    var goods_id = ""
    private var change_type = ""

    /**
     * Set in initParams before the first request, so the callbacks can use it without a check.
     */
    private lateinit var orderAdapter: DealerInventoryAllGoodsFragmentListAdapter2

    override fun getToolBarTitle(): Int {
        return R.string.txt_statistics_for_self_use
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_inventory_gooods_dealer2
    }

    override fun onToolbarCreated() {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The isRegistered check keeps a second call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // INVISIBLE hides the button but keeps its space in the layout.
        tv_submit2.visibility = View.INVISIBLE
        // The pull layout calls refresh for a pull-down and loadMore for a pull-up on this
        // activity.
        pull_layout.setRefreshListener(this)
        orderAdapter = DealerInventoryAllGoodsFragmentListAdapter2(this, orders)
        orderAdapter.setOnItemClickListener(this)
        list.run {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
        }
        // Passing true lets the first response fill courseLists, which the header tap depends on.
        getCourseList2(true)
    }

    //更多商品列表
    var dataList: ListView? = null

    /**
     * Goods names shown in the popup, in the same order as goodsLists, so a tapped row position
     * maps to the same goods entry.
     */
    var dataListData: ArrayList<String>? = null
    var goodsLists: MutableList<RetailgetReportLogBean.DataBean.GoodsListBean> = mutableListOf()

    /**
     * Sets the header's down arrow and the tap that opens the goods popup; the arrow turns up
     * while the popup is open and back down when it closes or an item is picked.
     */
    private fun initList() {
        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down2, 0)
        tv_name.compoundDrawablePadding = 10

        tv_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //点击显示
                try {
                    // tCommonPopupWindow is lateinit, so reading it before initPopupWindow has run
                    // throws; the catch below swallows that, and a tap before the first good reply
                    // does nothing.
                    if (tCommonPopupWindow == null) {
                        return
                    } else {
                        if (tCommonPopupWindow.getPopupWindow() == null) {
                            return
                        } else {
                            // courseLists is empty when the first reply had no list rows, and then
                            // the tap is ignored.
                            if (courseLists == null || courseLists?.size == 0) {
                            } else {
                                tCommonPopupWindow.getPopupWindow().animationStyle =
                                    R.style.animAlpha
                                // Shows the popup below linear_menu_container, shifted by 30
                                // pixels across and 10 down.
                                tCommonPopupWindow.showAsDropDown(linear_menu_container, 30, 10)
                                val attributes: WindowManager.LayoutParams = window.attributes
                                // Dims this window while the popup is open; the dismiss listener
                                // in initWindow sets alpha back to 1.0.
                                attributes.alpha = 0.8f
                                this@DealerInventoryGoodsActivity2.window.attributes = attributes
                                tv_name.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.mipmap.ic_arrow_up2,
                                    0
                                )
                                tv_name.compoundDrawablePadding = 10
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    // 存货商品列表查询
    fun getInventory() {
        // Without a user id no request is sent; the indicators and dialog are still ended so the
        // screen does not stay in a loading state.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        // TreeMap keeps the parameters in key order: goods_id, page, user_id.
        val dataMap: MutableMap<String, String> = java.util.TreeMap<String, String>()
        dataMap["user_id"] =
            MyApplication.userId!!
        dataMap["goods_id"] = goods_id
        dataMap["page"] = page.toString()

        val call1 = vCommonApi?.OwnRetailgetReportLog(
            dataMap
        )
        call1!!.enqueue(object : Callback<RetailgetReportLogBean> {
            override fun onResponse(
                call: Call<RetailgetReportLogBean>,
                response: Response<RetailgetReportLogBean>
            ) {
                // Both indicators are finished, because the same callback serves a pull-down, a
                // pull-up and a popup pick.
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                onDialogEnd()
                try {
                    // Page 1 replaces the rows, and later pages append: 10 rows from page 1
                    // followed by 10 from page 2 give 20 rows.
                    if (page == 1) {
                        orders?.clear()
                        orderAdapter.notifyDataSetChanged()
                    }
                    // A missing body throws and the catch leaves the rows as they are, except that
                    // page 1 has already been cleared above.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null) {
                                orders!!.addAll(response.body()!!.data.list)
                            }
                            // The total is written only while no goods item is picked, so tv_mun
                            // keeps the figure for all goods while the list is narrowed.
                            if (goods_id.isEmpty()) {
                                if (response.body()!!.data != null) {
                                    if (response.body()!!.data.total_number != null) {
                                        findViewById<TextView>(R.id.tv_mun).text =
                                            response.body()!!.data.total_number
                                    }
                                }
                            }
                        }
                        // The empty-state image is shown exactly when no rows remain after this
                        // reply.
                        if (orders?.size!! > 0) {
                            if (findViewById<ImageView>(R.id.iv_no_data) != null) {
                                findViewById<ImageView>(R.id.iv_no_data).visibility = View.GONE
                            }
                        } else {
                            if (findViewById<ImageView>(R.id.iv_no_data) != null) {
                                findViewById<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
                            }
                        }
                        if (response.body()!!.data!!.pager != null) {
                            if (response.body()!!.data.pager.page_count != null) {
                                try {
                                    // A page_count that is not a valid integer leaves the previous
                                    // bound in place.
                                    page_count = response.body()!!.data.pager.page_count.toInt()
                                } catch (e: Exception) {
                                }
                            }
                        }
                        orderAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            // A failure stops the indicators and closes the dialog, and page stays as loadMore
            // left it.
            override fun onFailure(call: Call<RetailgetReportLogBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })

    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        initList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Example with page_count 3: on page 3, page becomes 4, which is over the bound, so it goes
     * back to 3 and the indicators stop without a request; on page 2 it becomes 3 and page 3 is
     * fetched.
     */
    override fun loadMore() {
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            } else {
            }
        }
        getInventory()
    }

    /**
     * Clears the goods filter so a pull-down returns to all goods; only getInventory runs, so the
     * popup keeps its current goods names.
     */
    override fun refresh() {
        goods_id = ""
        change_type = ""

        page = 1
        getInventory()
    }


    /**
     * Filled only by getCourseList2; the header tap reads it to decide whether the popup may open.
     */
    var courseLists: MutableList<RetailgetReportLogBean.DataBean.ListBean> = mutableListOf()

    // 存货商品列表查询
    fun getCourseList2(refresh: Boolean) {
        // Without a user id it returns before any request, so the popup is never built and taps on
        // tv_name do nothing.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        val dataMap: MutableMap<String, String> = java.util.TreeMap<String, String>()
        dataMap["user_id"] = MyApplication.userId!!
        dataMap["goods_id"] = goods_id
        // At startup page is still 1, so this reply is the first page.
        dataMap["page"] = this.page.toString()
        val call1 = vCommonApi?.OwnRetailgetReportLog(dataMap
        )
        call1!!.enqueue(object : Callback<RetailgetReportLogBean> {
            override fun onResponse(
                call: Call<RetailgetReportLogBean>,
                response: Response<RetailgetReportLogBean>
            ) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                onDialogEnd()
                try {
                    // Cleared on every reply and refilled only when refresh is true, so a call
                    // with false leaves courseLists empty and the header tap then does nothing.
                    courseLists.clear()

                    if (response.body()!!.code == 200) {

                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.list != null) {
                                if (refresh) {
                                    val tList: MutableList<RetailgetReportLogBean.DataBean.ListBean>? =
                                        response.body()?.data?.list
                                    courseLists!!.addAll(tList!!)
                                }
                            }

                            // Created before the popup reads it with !!; if a reply has no
                            // goods_list or an empty one, the previous names stay.
                            if (dataListData == null) {
                                dataListData = ArrayList<String>()
                            }
                            if (response.body()!!.data != null && response.body()!!.data.goods_list != null) {
                                if (response.body()!!.data.goods_list.size > 0) {
                                    dataListData!!.clear()
                                    // goodsLists is replaced together with dataListData, so both
                                    // hold the same number of entries in the same order.
                                    goodsLists = response.body()!!.data.goods_list
                                    for (i in 0 until response.body()!!.data.goods_list.size) {
                                        dataListData!!.add(response.body()!!.data.goods_list.get(i).goods_name)
                                    }
                                }
                            }
                        }

                        // Order matters: the popup is built from the fresh names, the dialog
                        // opens, and getInventory then loads the rows into orders, so startup
                        // sends the same query twice. None of this runs unless the code is 200.
                        initPopupWindow()
                        onDialogStart()
                        getInventory()
                    }

                } catch (e: Exception) {
                }

            }

            override fun onFailure(call: Call<RetailgetReportLogBean>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * Removes the EventBus subscription so no event reaches this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {//加上判断
                EventBus.getDefault().unregister(this)

            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread; a "dealer_return" event closes this screen, and any other tag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                finish()
            }
            }
        }
    }

    //设置弹框
    lateinit var tCommonPopupWindow: TCommonPopupWindow


    /**
     * Each call creates a new popup and replaces the reference the header tap uses.
     */
    private fun initPopupWindow() {
        //设置contentView
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val h = metrics.heightPixels
        // 210 dp converted to pixels for the popup width; on a screen with density 2.0 that is 420
        // px.
        var px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            210f,
            resources.displayMetrics
        )
        tCommonPopupWindow = object : TCommonPopupWindow(
            this,
            R.layout.popup_list, px.toInt(), WindowManager.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                val view: View = contentView

                dataList = view.findViewById(R.id.data_list) as ListView
                val date_adapter =
                    ArrayAdapter(
                        this@DealerInventoryGoodsActivity2,
                        R.layout.item_popup_list,
                        dataListData!!
                    )
                // The adapter shows the entries of dataListData in list order.
                dataList!!.adapter = date_adapter
            }

            override fun initEvent() {

                // position indexes goodsLists, which lines up with the names in dataListData.
                // Setting page to 1 makes getInventory replace the rows instead of appending to
                // them.
                dataList!!.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        goods_id = goodsLists.get(position).goods_id
                        page = 1
                        onDialogStart()
                        getInventory()
                        tCommonPopupWindow.getPopupWindow().dismiss()
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_arrow_down2,
                            0
                        )
                        tv_name.compoundDrawablePadding = 10
                    }
            }

            // When the popup closes, whether by a pick or a tap outside it, this listener restores
            // full window alpha, clears FLAG_DIM_BEHIND and turns the arrow back down.
            override fun initWindow() {
                super.initWindow()
                //设置popupwindow隐藏后调用
                popupWindow!!.setOnDismissListener {
                    // 重新设置透明度
                    val attributes: WindowManager.LayoutParams = window.attributes
                    attributes.alpha = 1.0f
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    window.attributes = attributes
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_arrow_down2,
                        0
                    )
                    tv_name.compoundDrawablePadding = 10
                }
            }
        }
    }

}
