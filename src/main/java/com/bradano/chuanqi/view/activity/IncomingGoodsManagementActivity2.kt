/*
 * Shows the signed-in user's own retail goods as a paged list loaded over Retrofit, with
 * pull-to-refresh and load-more driven by the shared page, page_count and isrefresh fields. The
 * refresh path resets to page 1 and clears the list before adding results, while load-more appends
 * the next page until page_count is reached. Tapping an item's shipment button opens one of two
 * scan-code shipment screens carrying that item's fields as extras, unless its real stock is "0".
 * The header shows a stock figure summed from shared preferences. The screen registers on an event
 * bus when created, unregisters in onDestroy, and closes or reloads page one on certain events.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.IncomingGoodsManagementAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRtailGoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 入库
 */
class IncomingGoodsManagementActivity2 : ToolbarActivity(), BaseRefreshListener, View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.activity_incoming_goods_management2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_for_personal_use_
    }

    /**
     * Assigned in initList, which initDatas runs before the first request, so the network callback
     * can safely notify it.
     */
    private lateinit var courseAdapter: IncomingGoodsManagementAdapter2
    /**
     * Created in initDatas; getMyOrderList dereferences it with !!, so requests must only start
     * after initDatas.
     */
    private var vCommonApi: VCommonApi? = null
    private var type = 2
    private var goods_number = "0"


    /**
     * Any registration exception is swallowed, so the screen still opens but then gets no bus
     * events.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        try {
            EventBusManager.getInstance().Register(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Makes the toolbar's function button visible and routes it to onClick, which opens the
     * inventory goods screen.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
    }

    /**
     * Order matters: the refresh listener and API are set up and the adapter is built before the
     * first load starts.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        initList()
        getCourseList()
    }


    /**
     * Moves page forward only while it stays within page_count; at the last page it steps back and
     * just stops the spinners.
     */
    override fun loadMore() {
        // Example with page_count 3 on page 3: page becomes 4, which exceeds 3, so it is stepped
        // back to 3 and no request is sent; isrefresh stays false so a sent request appends.
        isrefresh = false
        if (page_count > 0) {
            page += 1
            if (page > page_count) {
                page -= 1
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
        getMyOrderList()
    }

    override fun refresh() {
        // With isrefresh true, the response clears the shown list before adding page 1.
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    /**
     * Handed to the adapter when it is created; the response callback changes this same list and
     * then calls notifyDataSetChanged.
     */
    private var courseLists: MutableList<OwnRtailGoodsListBean.DataBean.ListBean> = mutableListOf()

    //**adapter添加**
    private fun initList() {

        // All three values are read as strings defaulting to "0"; only the real and virtual counts
        // feed the header.
        val stock_number_ = SharePrefsUtils.get(this, "user", "stock_number_", "0")
        val real_number_ = SharePrefsUtils.get(this, "user", "real_number_", "0")
        val virtual_number_ = SharePrefsUtils.get(this, "user", "virtual_number_", "0")

        var jc_number_ = 0
        // If either count is empty the header shows 0; otherwise both are parsed and added, for
        // example "12" and "3" give 15.
        if (TextUtils.isEmpty(real_number_) || TextUtils.isEmpty(virtual_number_)) {
            jc_number_ = 0
        } else {
            jc_number_ = Integer.parseInt(real_number_) + Integer.parseInt(virtual_number_)
        }


        findViewById<TextView>(R.id.tv_kucun).text = getString(R.string.txt_your_current_inventory_) + jc_number_.toString()

        courseAdapter = IncomingGoodsManagementAdapter2(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)

    }

    /**
     * One-based page to request next; refresh and the bus reload reset it to 1, and loadMore
     * advances it.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Picks between replacing the list (true) and appending to it (false) when a response arrives.
     */
    private var isrefresh = true
    /**
     * Last page reported by the server; it starts at 1 and is only overwritten with positive
     * values.
     */
    private var page_count = 1
    fun getMyOrderList() {
        // Without a user id nothing is requested, so spinners and the dialog are not closed by a
        // callback.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        // Keys are held in sorted order before the shared constant parameters are added.
        val paramsma = TreeMap<String, String>()
        paramsma.put("user_id", MyApplication.userId)
        paramsma.put("page", page.toString())
        paramsma.put("page_size", pageSize.toString())
        val params = UrlConstant.putAddConstantParams(paramsma)

        val mFilmBeanCall = vCommonApi!!.getOwnRtailGoodsList(params)
        // Retrofit runs the request asynchronously and delivers these callbacks on the Android
        // main thread, so they may touch views.
        mFilmBeanCall.enqueue(object : Callback<OwnRtailGoodsListBean> {
            override fun onResponse(call: Call<OwnRtailGoodsListBean>, response: Response<OwnRtailGoodsListBean>) {

                try {
                    // Spinners and the loading dialog are stopped first, whatever the response
                    // holds.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    this@IncomingGoodsManagementActivity2.onDialogEnd()

                    // Any other code shows the server message; any exception in this block, such
                    // as a null body, is dropped silently.
                    if (response.body()!!.getCode() == 200) {
                        // A null list throws here, before the shown list is touched.
                        val newList = response.body()?.getData()?.list!!
                        // For example, on load-more page 2 the next ten items follow the first ten
                        // instead of replacing them.
                        if (isrefresh) {
                            courseLists.clear()
                        }
                        if (!newList.isEmpty()) {
                            courseLists.addAll(newList)
                        }
                        courseAdapter.notifyDataSetChanged()

                        // page_count changes only for a non-empty, numeric, positive value, so "5"
                        // sets it to 5 while "" or "0" keeps the previous value.
                        if (!TextUtils.isEmpty(response.body()!!.getData()!!.pager!!.getPage_count())) {
                            if (FileUtil.isNumber(response.body()!!.getData()!!.pager!!.getPage_count())) {
                                if (Integer.valueOf(response.body()!!.getData()!!.pager!!.getPage_count()) > 0) {
                                    page_count = Integer.valueOf(response.body()!!.getData()!!.pager!!.getPage_count())
                                }
                            }
                        }
                        courseAdapter.notifyDataSetChanged()

                    } else {
                        ToastUtils.showToast(this@IncomingGoodsManagementActivity2, response.body()!!.getMsg())
                    }
                } catch (ex: Exception) {
                }

            }

            // A failed request only stops the spinners and dialog; the list and page fields are
            // left as they are.
            override fun onFailure(call: Call<OwnRtailGoodsListBean>, t: Throwable) {

                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    this@IncomingGoodsManagementActivity2.onDialogEnd()
                } catch (ex: Exception) {
                }

            }
        })
    }

    private fun getCourseList() {
        // The dialog opened here is closed by either callback of the request.
        this.onDialogStart()
        getMyOrderList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Branches are chosen by comparing the clicked view with the views found by id.
        when (v) {
            findViewById<TextView>(R.id.tv_commit_order) -> {

            }
            findViewById<TextView>(R.id.tv_function) -> {
                val bundle = Bundle()
                // Tells the next screen which screen opened it.
                bundle.putString("class_name", "IncomingGoodsManagementActivity")
                openActivity(DealerInventoryGoodsActivity2::class.java, bundle)
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_shipment -> {
                val intent = Intent()
                // The New2 screen is the default; it is swapped for New3 only when no_only_code is
                // exactly "1".
                intent.setClass(this@IncomingGoodsManagementActivity2, ScanCodeWholesShipmentActivityNew2::class.java)
                if(courseLists.get(position).no_only_code!=null&&courseLists.get(position).no_only_code.equals("1")){
                    intent.setClass(this@IncomingGoodsManagementActivity2, ScanCodeWholesShipmentActivityNew3::class.java)
                }
                
                
                val goods_id = courseLists.get(position).goods_id
                val sales_type = courseLists.get(position).sales_type
                val goods_img = courseLists.get(position).goods_img
                val goods_format = courseLists.get(position).goods_format
                val real_stock = courseLists.get(position).real_stock

                val no_only_code = courseLists.get(position).no_only_code
                val virtual_update = courseLists.get(position).virtual_update
                val virtual_stock = courseLists.get(position).virtual_stock
                val goods_name = courseLists.get(position).goods_name
                val inventory_unit = courseLists.get(position).inventory_unit

                // Only a real stock of exactly "0" blocks the shipment with a tip; an empty value
                // passes.
                if (!TextUtils.isEmpty(real_stock) && real_stock.equals("0")) {
                    ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                    return
                }

                // Each extra is added only when its field is non-empty, so the receiving screen
                // finds null or empty fields missing.
                if (!TextUtils.isEmpty(goods_id)) {
                    intent.putExtra("goods_id", goods_id)
                }
                if (!TextUtils.isEmpty(sales_type)) {
                    intent.putExtra("sales_type", sales_type)
                }

                if (!TextUtils.isEmpty(goods_img)) {
                    intent.putExtra("goods_img", goods_img)
                }

                if (!TextUtils.isEmpty(goods_format)) {
                    intent.putExtra("goods_format", goods_format)
                }

                if (!TextUtils.isEmpty(real_stock)) {
                    intent.putExtra("real_stock", real_stock)
                }

                if (!TextUtils.isEmpty(no_only_code)) {
                    intent.putExtra("no_only_code", no_only_code)
                }

                if (!TextUtils.isEmpty(virtual_update)) {
                    intent.putExtra("virtual_update", virtual_update)
                }
                if (!TextUtils.isEmpty(virtual_stock)) {
                    intent.putExtra("virtual_stock", virtual_stock)
                }

                if (!TextUtils.isEmpty(goods_name)) {
                    intent.putExtra("goods_name", goods_name)
                }

                if (!TextUtils.isEmpty(inventory_unit)) {
                    intent.putExtra("inventory_unit", inventory_unit)
                }

                startActivity(intent)
            }
        }
    }


    private var shopCarNum = 1

    /**
     * Sums exactly with BigDecimal, then formats with no decimals using DecimalFormat's default
     * half-even rounding, e.g. "1.5" and "2.25" give 3.75, shown as "4".
     */
    fun add(v1: String, v2: String): String {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        var result = b1.add(b2).toString()
        result = java.lang.Double.parseDouble(result).toString()
        result = DecimalFormat("0").format(java.lang.Double.parseDouble(result)).toString()
        return result
    }

    /**
     * Runs on the main thread, so finishing the screen or starting a request here is done on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {

        // Any of these three tags closes this screen.
        if (event.getTag() != null) {
            when (event.getTag()) {
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
                "DealerOrderShipmentWholesaleDetailsActivity" -> {
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
            }
        }

        if (event.mTarget.equals("OrderSuccessActivity_returnextsign")) {
            finish()
        }

        // Reloads page one like refresh, but without the loading dialog.
        if (event.mTarget.equals("OrderSuccessActivity_returnsubordinatesign")) {
            isrefresh = true
            page = 1
            getMyOrderList()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus events from reaching the screen after it is destroyed.
        EventBusManager.getInstance().Unregister(this)
    }
}
