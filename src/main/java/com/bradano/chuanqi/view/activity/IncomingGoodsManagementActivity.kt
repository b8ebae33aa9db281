/*
 * Shows the dealer's stock list from the stockManagement call in a paged, pull-to-refresh list,
 * lets the user tick rows and change their quantities, and submits the ticked rows as a pre-order.
 * Loading starts in initDatas, which builds both lists in initList and then fetches page 1 through
 * getCourseList and getMyOrderList. Pull-to-refresh reloads page 1 the same way, while load-more
 * goes through getCourseList2 with the next page. All three share page, page_count, isrefresh and
 * courseLists, and each notifies the adapter after changing courseLists. Every tick or quantity
 * change recomputes the ticked total with add, the commit button runs getPurchaseMethod to check
 * minimums, post the ticked goods as JSON and open ShipShopCarActivity, and EventBus messages
 * close the screen or reload page 1.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.IncomingGoodsManagementAdapter
import com.bradano.chuanqi.adapter.IncomingIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DgoodsDataBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PurchaseMethodBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商进货管理
 */
class IncomingGoodsManagementActivity : ToolbarActivity(), BaseRefreshListener,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Adapter for the stock list; it is built in initList over the same courseLists instance, so
     * every loader mutates that list in place and then notifies this adapter instead of replacing
     * it.
     */
    private lateinit var courseAdapter: IncomingGoodsManagementAdapter
    private lateinit var incomingIdListAdapter: IncomingIdListAdapter

    /**
     * Minimum quantity from the server's rank_info, shown under the list when above zero; if a
     * later response has no value or an unparsable one, the earlier value is kept.
     */
    private var rank_minimum = 0;
    private var vCommonApi: VCommonApi? = null

    private var type: Int = 2

    /**
     * Held as a string because it is rebuilt with add; it sums goods_number over ticked rows only,
     * e.g. ticked rows of 2 and 5 give "7".
     */
    private var goods_number = "0" //购物车商品总数
    private var deliveryList: ArrayList<DeliveryBean> = ArrayList<DeliveryBean>()//配送方式列表
    /**
     * Backing list for courseAdapter; a refresh replaces its contents and a load-more appends to
     * them.
     */
    private var courseLists: ArrayList<stockManagementBean.DataBean.ListBean> =
        ArrayList<stockManagementBean.DataBean.ListBean>()
    /**
     * One-based page sent to the server; loadMore increments it first and the callbacks step it
     * back when the page turns out empty or the request fails.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    /**
     * True when the next response should replace the list rather than append to it.
     */
    private var isrefresh: Boolean = true
    /**
     * Last page number reported by the server; it stays at its previous value unless the server
     * returns a positive number, so it never drops below 1.
     */
    private var page_count: Int = 1

    var use_sign_system: String = ""

    private var shopCarNum = 1;//商品的数量

    override fun getLayoutResource(): Int {
        return R.layout.activity_incoming_goods_management
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_incoming_goods_management
    }

    /**
     * Registration errors are swallowed, so the screen still opens if subscribing fails; onDestroy
     * unregisters.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        try {
            EventBusManager.getInstance().Register(this)
        } catch (e: Exception) {
        }
    }

    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)
        findViewById<TextView>(R.id.tv_function).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.progress_color
            )
        )
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // This activity is the refresh listener, so pull-down calls refresh() and pull-up calls
        // loadMore().
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        use_sign_system =
            SharePrefsUtils.get(this, "user", "use_sign_system_", "")
        // The API instance must exist before initList and getCourseList run, since every request
        // goes through it.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        initList()
        getCourseList()
    }

    /**
     * Loads the current page for load-more; refresh says whether the rows replace or extend the
     * list, and it is always false from loadMore.
     */
    fun getCourseList2(refresh: Boolean) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        treeMap["page"] = page.toString()//页数
        treeMap["page_size"] = pageSize.toString()//每页个数
        // TreeMap keeps the parameters ordered by key before the constant parameters are added.
        treeMap["is_stock"] = "1"//用于判断库存管理 1 是库存列表  不传则是购物车列表
        val params = UrlConstant.putAddConstantParams(treeMap)
        val call = vCommonApi?.stockManagement(params)
        call!!.enqueue(object : Callback<stockManagementBean> {
            override fun onResponse(
                call: Call<stockManagementBean>,
                response: Response<stockManagementBean>
            ) {
                try {
                    // The spinners are stopped before the body is read, so a null body still
                    // clears them; the !! that follows then throws and the catch swallows it.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (response.body()?.data?.list!!.isNotEmpty()) {
                            isrefresh = refresh
                            if (isrefresh) {
                                courseLists.clear()
                                courseLists.addAll(response.body()?.data?.list!!)
                            } else {
                                courseLists.addAll(response.body()?.data?.list!!)
                            }
                        } else if (!refresh) {
                            page--
                        }
                        // The page count arrives as a string and is used only when it is a
                        // positive number, e.g. "3" sets page_count to 3, while "" or "0" leaves
                        // it as it was.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count)) {
                            if (FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count)) {
                                if (response.body()!!.data!!.pager!!.page_count.toInt() > 0) {
                                    page_count =
                                        response.body()!!.data!!.pager!!.page_count.toInt()
                                }
                            }
                        }
                        courseAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(
                            this@IncomingGoodsManagementActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    // Rolls back the increment made in loadMore so a failed page can be requested
                    // again.
                    if (!refresh) page--
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    override fun loadMore() {
        // Example: with page_count 3 and page 3, page becomes 4, exceeds the count, drops back to
        // 3, and only the spinners are closed, with no request.
        isrefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
        getCourseList2(false)
    }

    override fun refresh() {
        isrefresh = true
        page = 1
        // Reloads through getMyOrderList rather than getCourseList2, which also refreshes the
        // minimum-quantity hint, and skips the loading dialog that getCourseList shows.
        getMyOrderList()
    }

    private fun initList() {
        // Stock shown is real plus virtual count from preferences, e.g. "3" and "2" show 5; if
        // either is empty the total shown is 0.
        var stock_number = SharePrefsUtils.get(this, "user", "stock_number_", "0")
        var real_number = SharePrefsUtils.get(this, "user", "real_number_", "0")
        var virtual_number = SharePrefsUtils.get(this, "user", "virtual_number_", "0")
        var num = 0
        if (!TextUtils.isEmpty(real_number) && !TextUtils.isEmpty(virtual_number)) {
            num = real_number.toInt() + virtual_number.toInt()
        }
        findViewById<TextView>(R.id.tv_kucun).text =
            getString(R.string.txt_your_current_inventory_) + num.toString()
        //商品列表
        courseAdapter = IncomingGoodsManagementAdapter(this, courseLists!!)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter

        //配送方式
        deliveryList.add(
            DeliveryBean(
                1, getString(R.string.txt_express_delivery),
                false
            )
        )
        deliveryList.add(
            DeliveryBean(
                2, getString(R.string.txt_since_mentioning),
                false
            )
        )

        deliveryList.add(
            DeliveryBean(
                3, getString(R.string.txt_yuncang),
                false
            )
        )
        incomingIdListAdapter = IncomingIdListAdapter(this, deliveryList)
        // This activity is also the click listener for the delivery grid.
        incomingIdListAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_shipping).adapter = incomingIdListAdapter

        var gridLayoutManager = GridLayoutManager(findViewById<RecyclerView>(R.id.rv_shipping).context, 2)
        findViewById<RecyclerView>(R.id.rv_shipping).layoutManager =
            gridLayoutManager

        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
    }

    /**
     * 获取库存列表经销购物车列表
     * is_stock:1 是库存列表  不传则是购物车列表
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId

        treeMap["page"] = page.toString()//页数
        treeMap["page_size"] = pageSize.toString()//每页个数
        treeMap["is_stock"] = "1"//用于判断库存管理 1 是库存列表  不传则是购物车列表
        val params = UrlConstant.putAddConstantParams(treeMap)
        val call = vCommonApi?.stockManagement(params)
        call!!.enqueue(object : Callback<stockManagementBean> {
            override fun onResponse(
                call: Call<stockManagementBean>,
                response: Response<stockManagementBean>
            ) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (response.body()?.data?.list!!.isNotEmpty()) {
                            if (isrefresh) {
                                courseLists.clear()
                                courseLists.addAll(response.body()?.data?.list!!)
                            } else {
                                courseLists.addAll(response.body()?.data?.list!!)
                            }
                        } else if (isrefresh) {
                            courseLists.clear()
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count)) {
                            if (FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count)) {
                                if (response.body()!!.data!!.pager!!.page_count.toInt() > 0) {
                                    page_count =
                                        response.body()!!.data!!.pager!!.page_count.toInt()
                                }
                            }
                        }
                        courseAdapter.notifyDataSetChanged()

                        // The minimum hint is only made visible here and never hidden again, so it
                        // stays on screen once rank_minimum has been positive.
                        if (response.body()?.data!!.rank_info != null) {
                            if (!TextUtils.isEmpty(response.body()?.data!!.rank_info.minimum_quantity)) {
                                try {
                                    rank_minimum =
                                        response.body()?.data!!.rank_info.minimum_quantity.toInt()
                                } catch (e: Exception) {
                                }
                            }
                            if (rank_minimum > 0) {
                                findViewById<TextView>(R.id.tv_merchandise_quantity2).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_merchandise_quantity2).text =
                                    getString(R.string.txt_mm_text_231) + rank_minimum
                            }
                        }
                    } else {
                        ToastUtils.showToast(
                            this@IncomingGoodsManagementActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 获取商品列表 经销商购物车列表
     */
    private fun getCourseList() {
        // Shows the loading dialog that the callbacks in getMyOrderList close on success or
        // failure.
        onDialogStart()
        getMyOrderList()
    }

    /**
     * 提交预购或打开订单列表
     */
    override fun onClick(v: View) {
        // The base class handles its own views first; the two checks below compare against this
        // activity's commit and order buttons.
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            getPurchaseMethod()
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            val bundle = Bundle()
            // Tells DealerMyOrderActivity which screen opened it.
            bundle.putString("class_name", "IncomingGoodsManagementActivity")
            openActivity(DealerMyOrderActivity::class.java, bundle)
        }
    }

    /**
     * 选中
     */
    override fun onItemClick(itemView: View, position: Int) {
        // Toggles the tick on the tapped row, then rebuilds the ticked total from every row rather
        // than adjusting it by this row alone.
        if (courseLists[position].check) {
            courseLists[position].check = false
        } else {
            courseLists[position].check = true
        }
        courseAdapter.updatalist(courseLists)


        goods_number = "0"
        for (i in 0 until courseLists.size) {
            if (courseLists[i].check) {
                goods_number = add(goods_number, courseLists[i].goods_number).toString()
            }
        }
        findViewById<TextView>(R.id.tv_merchandise_quantity).text =
            getString(R.string.txt_products_num_) + goods_number
    }

    /**
     * Plus, minus and the number field all tick the row they belong to, or edit its goods_number,
     * and then sum the ticked rows again, so the footer always matches the list.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.iv_add -> {
                // Adding ticks the row, so its new count is included in the total at once, e.g. a
                // row at 2 becomes 3 and adds 3.
                courseLists[position].check = true
                shopCarNum = courseLists[position].goods_number.toInt() + 1
                courseLists[position].goods_number =
                    (courseLists[position].goods_number.toInt() + 1).toString()
                courseAdapter.updatalist(courseLists)

                goods_number = shopCarNum.toString()

                goods_number = "0"
                for (i in 0 until courseLists.size) {
                    if (courseLists[i].check) {
                        goods_number = add(goods_number, courseLists[i].goods_number).toString()
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                    getString(R.string.txt_products_num_) + goods_number
            }
            R.id.iv_jian -> {
                courseLists[position].check = true
                // The item count does not go below 1. Every tap also marks the item as selected.
                if (courseLists[position].goods_number.toInt() > 1) {
                    shopCarNum = courseLists[position].goods_number.toInt() - 1
                    courseLists[position].goods_number =
                        (courseLists[position].goods_number.toInt() - 1).toString()
                }
                courseAdapter.updatalist(courseLists)

                goods_number = "0"
                for (i in 0 until courseLists.size) {
                    if (courseLists[i].check) {
                        goods_number = add(goods_number, courseLists[i].goods_number).toString()
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                    getString(R.string.txt_products_num_) + goods_number
            }
            R.id.tv_num -> {
                // This reads the tv_num view inside the clicked row.
                val tvStart = childView as TextView

                val editShopCartDialog = EditShopCartDialog(
                    this@IncomingGoodsManagementActivity
                )
                editShopCartDialog.show()
                editShopCartDialog.setEditText(tvStart.text.toString())
                editShopCartDialog.setOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //要修改的输入数字
                        val shopCarNum_ = editShopCartDialog.getEditText().toIntOrNull() ?: 0
                        // A valid entry replaces the count without ticking the row, so an unticked
                        // row stays out of the total.
                        if (shopCarNum_ > 0) {
                            shopCarNum = shopCarNum_
                            courseLists[position].goods_number = shopCarNum.toString()
                            courseAdapter.updatalist(courseLists)
                        }

                        goods_number = shopCarNum.toString()


                        goods_number = "0"
                        for (i in 0 until courseLists.size) {
                            if (courseLists[i].check) {
                                goods_number =
                                    add(goods_number, courseLists[i].goods_number).toString()
                            }
                        }
                        findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                            getString(R.string.txt_products_num_) + goods_number
                        editShopCartDialog.dismiss()
                    }

                })
            }
        }
    }

    /**
     * 购物车请求预购  获取预支付前的数据
     */
    fun getPurchaseMethod() {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        var sel_goods = ""
        val beanShip: DgoodsDataBean = DgoodsDataBean()

        // courseLists 经销商库存列表
        if (courseLists!! != null && courseLists!!.size > 0) {
            var list = arrayListOf<DgoodsDataBean.ListBean>()
            for (i in 0 until courseLists!!.size) {
                if (courseLists!![i].check) {
                    var rankBean = DgoodsDataBean.ListBean()
                    rankBean.goods_id = courseLists!![i].goods_id
                    rankBean.goods_number = courseLists!![i].goods_number
                    if (courseLists!![i].rank_limit != null) {
                        if (!TextUtils.isEmpty(courseLists!![i].rank_limit.minimum)) {
                            // If a value fails to parse, the variables keep 0, and a quantity of 0
                            // or a minimum of 0 skips the check, e.g. quantity 3 with minimum 5
                            // stops the submit, but quantity 3 with an unparsable minimum passes.
                            var goods_number = 0
                            var rank_minimum = 0
                            try {
                                goods_number = courseLists!![i].goods_number.toInt()
                                rank_minimum = courseLists!![i].rank_limit.minimum.toInt()
                            } catch (e: java.lang.Exception) {
                            }

                            //如果限制级别不为空，并且商品数量低于限制数量
                            if (goods_number > 0 && goods_number < rank_minimum) {
                                ToastUtils.showToast(
                                    this,
                                    courseLists!![i].goods_name + getString(R.string.txt_mm_text_230) + courseLists!![i].rank_limit.minimum
                                )
                                onDialogEnd()
                                return
                            }
                        }
                    }
                    list.add(rankBean)
                }
            }
            // goods_list is only set when courseLists has rows; with none ticked it is an empty
            // list.
            beanShip.goods_list = list
        }
        // The same JSON string that is sent as sel_goods is passed on to ShipShopCarActivity when
        // the server accepts it.
        sel_goods = Gson().toJson(beanShip)

        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        treeMap["sel_goods"] = sel_goods

        val params = UrlConstant.putAddConstantParams(treeMap)
        val call = vCommonApi?.GetpurchaseMethod(params)
        call!!.enqueue(object : Callback<PurchaseMethodBean> {
            override fun onResponse(
                call: Call<PurchaseMethodBean>,
                response: Response<PurchaseMethodBean>
            ) {
                // The dialog is closed before the body is read, so a null body, which throws and
                // is swallowed below, still clears it.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var bundle = Bundle()
                        bundle.putString("sel_goods", sel_goods)
                        openActivity(ShipShopCarActivity::class.java, bundle)
                    } else {
                        ToastUtils.showToast(
                            this@IncomingGoodsManagementActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {
                }

            }

            override fun onFailure(call: Call<PurchaseMethodBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Runs on the main thread, so it can finish the activity or reload the list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        // Any of these four tags closes the screen.
        event.tag?.let {
            when (it) {
                "PurchaseEditOrderActivity",
                "dealer_return",
                "fdd_finish_buy",
                "DealerOrderShipmentWholesaleDetailsActivity" ->
                {
                    finish()
                }
            }
        }

        if (event.mTarget.equals("OrderSuccessActivity_returnextsign")) {//签署成功后
            finish()
        }
        // Starts again from page 1 and replaces the list, as a pull-to-refresh does.
        if (event.mTarget.equals("OrderSuccessActivity_returnsubordinatesign")) {//下级经销商合同签署成功后
            isrefresh = true
            page = 1
            getMyOrderList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in initParams so the bus stops sending events to this
        // activity once it is destroyed.
        EventBusManager.getInstance().Unregister(this)
    }


    /**
     * Sums two numeric strings exactly with BigDecimal, then formats the result with pattern "0",
     * which drops the decimals using DecimalFormat's default half-even rounding, e.g. "3" and "4"
     * give "7" and "2.5" and "0" give "2"; a non-numeric argument throws NumberFormatException.
     */
    fun add(v1: String, v2: String): String {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        val v3 = b1.add(b2).toString()
        val v4 = v3.toDouble()
        val df = DecimalFormat("0")
        return df.format(v4).toString()
    }
}
