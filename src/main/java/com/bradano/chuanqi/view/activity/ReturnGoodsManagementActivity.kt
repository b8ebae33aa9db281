/*
 * Lists the user's goods page by page from a return-goods endpoint and lets the user pick one row.
 * It then asks for a return type in a picker and opens an order-edit screen for that choice.
 * Paging state is shared through page, page_count and isrefresh: refresh restarts at page 1,
 * loadMore asks for the next page, and each reply rebuilds courseLists before handing it to the
 * adapter. Tapping a row copies its fields and shows the picker, and a pick sends them with the
 * server reply to the next screen. The submit button instead forwards every checked row as a
 * serializable list. EventBus registration in initParams, undone in onDestroy, lets other screens
 * close this one or force a reload.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ReturnGoodsManagementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnNumberChooseNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 退货选择商品
 */
class ReturnGoodsManagementActivity : ToolbarActivity(), BaseRefreshListener, View.OnClickListener, BaseRvAdapter.OnItemClickListener, OnTimeSelectListener {

    /**
     * Built in initList, which initDatas runs before the first request is queued, so the response
     * callbacks can use it directly.
     */
    private lateinit var courseAdapter: ReturnGoodsManagementAdapter


    // 选择弹框
    private var pvOptions: OptionsPickerView<Any>? = null

    /**
     * Created in initDatas; the calls use ?. followed by !!, so any request made before initDatas
     * throws instead of being skipped.
     */
    private var vCommonApi: VCommonApi? = null
    private var type = 2
    private var deliveryList: MutableList<DeliveryBean> = java.util.ArrayList()

    /**
     * The same list object is handed to the adapter and refilled in place; the check flags on its
     * elements are what onClick and onItemClick read.
     */
    private var courseLists: MutableList<stockManagementBean.DataBean.ListBean> = ArrayList()
    /**
     * Number of the next page to request; it starts at 1 and goes back to 1 on refresh or a reload
     * event.
     */
    private var page = 1
    /**
     * Total page count taken from the server pager; it stays 1 until a reply carries a numeric
     * value.
     */
    private var page_count = 1
    private var pageSize = 10
    /**
     * When true, the next successful reply replaces the list instead of appending to it.
     */
    private var isrefresh = true

    // 选择弹框
    private val options1Items = ArrayList<String>()
    /**
     * These fields hold the row last tapped in onItemClick and are sent as extras by
     * returnNumberChoose; an empty goods_id is left out of the request map.
     */
    private var goods_img = ""
    private var goods_name = ""
    private var goods_id = ""
    private var inventory_unit = ""
    private var goods_format = ""
    private var real_stock = ""
    private var virtual_stock = ""



    /**
     * The function text is hidden here, yet it still gets a label, a colour and this activity as
     * click listener; onClick opens DealerMyOrderActivity when it is tapped.
     */
    override fun onToolbarCreated() {
        val view: TextView = findViewById(R.id.tv_function)
        view.visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)
        findViewById<TextView>(R.id.tv_function).setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Lets onEventThread and Event receive BusEvent posts; it must stay paired with Unregister
        // in onDestroy.
        EventBusManager.getInstance().Register(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_return_goods_management
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Order matters: initList must create courseAdapter before getCourseList queues a request
        // whose callback updates it.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)


        // The !! throws at once if no Retrofit instance is returned.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        initList()
        getCourseList()
        initOptionPicker()


    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_choose_product
    }

    override fun loadMore() {
        isrefresh = false
        // page always points at the next page to fetch, because getMyOrderList increments it on
        // every 200 reply. page > page_count therefore means every page is already loaded, so only
        // the spinners and dialog are closed.
        if (page > page_count) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
            findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
            onDialogEnd()
            return
        }
        getMyOrderList()

    }

    override fun refresh() {
        // Setting isrefresh and page 1 together makes the reply clear the list and load page 1
        // again.
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    private fun initList() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // The adapter receives courseLists itself, so updatalist and notifyDataSetChanged show
        // changes made to that list.
        courseAdapter = ReturnGoodsManagementAdapter(this, courseLists)
        courseAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    fun getMyOrderList() {
        // Without a user id, no request is sent; the spinners and dialog are still closed so the
        // screen does not stay in a loading state.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
            findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
            onDialogEnd()
            return
        }
        if ("1" == "1") {
            // Sends page, pageSize (10) and a fixed "1"; Retrofit delivers the callback on the
            // main thread, so the list and views are changed there.
            vCommonApi?.getReturnGoodsNew(MyApplication.getUserId(), page.toString(), pageSize.toString(), "1")!!.enqueue(object : Callback<stockManagementBean> {
                override fun onResponse(call: Call<stockManagementBean>, response: Response<stockManagementBean>) {
                    try {
                        // The spinners and dialog are closed first, so they close even when
                        // reading the body throws below.
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                        onDialogEnd()

                        if (isrefresh) {
                            courseLists.clear()
                        }
                        // Clearing on page 1 as well covers a loadMore made while page is still 1,
                        // for example after a failed first load: isrefresh is false there, yet the
                        // list is replaced rather than doubled.
                        if (page == 1) {
                            courseLists.clear()
                        }
                        // The page counter advances only after a 200 reply has been read, so a
                        // non-200 reply leaves the same page to be requested again. With page_count
                        // 3, three successful loads leave page at 4, and the next loadMore stops
                        // without a request.
                        if (response.body()!!.code == 200) {
                            // A null list makes !! throw into the catch, which skips page++ and so
                            // leaves the same page to be requested next time.
                            if (response.body()?.data?.list!!.isNotEmpty()) {
                                courseLists.addAll(response.body()?.data?.list!!)
                            }
                            if (response.body()?.data?.pager != null) {
                                if (!TextUtils.isEmpty(response.body()!!.data?.pager!!.page_count)) {
                                    // page_count arrives as a string; a non-numeric value throws
                                    // before page++, so the page is neither counted nor advanced.
                                    page_count = response.body()!!.data?.pager!!.page_count.toInt()
                                }
                            }
                            page++
                        } else {
                            ToastUtils.showToast(this@ReturnGoodsManagementActivity, response.body()!!.msg)
                        }
                        courseAdapter.updatalist(courseLists)
                    } catch (e: java.lang.Exception) {
                        // A missing body or field lands here; the adapter is still refreshed so it
                        // matches whatever was cleared or added before the exception.
                        courseAdapter.updatalist(courseLists)
                    }
                }

                // Only closes the loading views; list and page are unchanged, so the next pull
                // repeats the same request.
                override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                    try {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }

    }

    private fun getCourseList() {
        // The blocking dialog is shown only for this first load; later loads rely on the pull
        // layout's own spinner.
        onDialogStart()
        getMyOrderList()
    }

    override fun onItemChildClick(childView: View, position: Int) {}
    override fun onClick(v: View) {
        super.onClick(v)
        // Submitting copies six fields from each checked row into a new DataBean, so the next
        // screen sees only those fields.
        if (v == findViewById<TextView>(R.id.tv_submit)) {
            //提交
            val bundle = Bundle()
            val buyGoodsList: MutableList<BuyGoodsBean.DataBean> = java.util.ArrayList()
            for (i in courseLists.indices) {
                if (courseLists.get(i).check) {
                    val g = BuyGoodsBean.DataBean()
                    g.goods_id = courseLists.get(i).goods_id
                    g.goods_price = courseLists.get(i).goods_price
                    g.goods_name = courseLists.get(i).goods_name
                    g.goods_img = courseLists.get(i).goods_img
                    g.real_stock = courseLists.get(i).real_stock
                    g.inventory_unit = courseLists.get(i).inventory_unit
                    buyGoodsList.add(g)
                }
            }
            if (buyGoodsList.size > 0) {
                // The ArrayList passed here is Serializable; the flag "is_myorder" = "1" goes in
                // the same Bundle.
                bundle.putSerializable("BuyGoodsBean", buyGoodsList as Serializable?)
                bundle.putString("is_myorder", "1")
                openActivity(ReturnEditOrderActivity::class.java, bundle)
            } else {
                // With no row checked, only a toast is shown and no screen opens.
                ToastUtils.showToast(this, getString(R.string.txt_choose_product_))
            }
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            val bundle = Bundle()
            bundle.putString("class_name", "IncomingGoodsManagementActivity")
            openActivity(DealerMyOrderActivity::class.java, bundle)
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Single selection: every flag is cleared before the tapped row is checked, so at most one
        // row is marked afterwards.
        for (i in courseLists.indices) {
            courseLists.get(i).check = false
        }
        courseLists.get(position).check = true
        // These copies are made before the stock check below, so a row rejected for stock still
        // overwrites them; they are read only when the picker reports a choice.
        goods_img = courseLists.get(position).goods_img
        goods_name = courseLists.get(position).goods_name
        goods_id = courseLists.get(position).goods_id
        inventory_unit = courseLists.get(position).inventory_unit
        virtual_stock = courseLists.get(position).virtual_stock
        real_stock = courseLists.get(position).real_stock
        goods_format = courseLists.get(position).goods_format

        try {
            // The stock check only runs when both stock strings are present. If their sum is zero
            // or negative, a toast is shown, the row is unchecked, and the method returns before
            // the picker. A non-numeric value throws, the check is skipped, and the picker still
            // opens.
            if (!TextUtils.isEmpty(virtual_stock) && !TextUtils.isEmpty(real_stock)) {
                if (virtual_stock.toInt() + real_stock.toInt() <= 0) {
                    courseLists.get(position).check = false
                    courseAdapter.notifyDataSetChanged()
                    ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                    return
                }
            }
        } catch (e: java.lang.Exception) {
        }
        // Redraws the list so the check mark moves to the tapped row before the picker opens over
        // it.
        courseAdapter.notifyDataSetChanged()
        if (pvOptions != null) {
            pvOptions!!.show()
        }
    }

    /**
     * Delivered on the main thread; one target closes the screen, the other reloads from page 1
     * like refresh, but without the blocking dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        if (event.mTarget == "OrderSuccessActivity_returnsubordinatesign") {
            isrefresh = true;
            page = 1
            getMyOrderList()
        }
    }

    /**
     * Receives the same BusEvent posts as onEventThread, so a single event is checked against both
     * its mTarget and its tag.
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

    override fun onTimeSelect(date: Date?, v: View?) {}

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep a reference to the destroyed activity and still call
        // its subscribers.
        EventBusManager.getInstance().Unregister(this)
    }


    private fun initOptionPicker() {
        // Label order sets the picker index: 0 is the third-party option, 1 the offline return,
        // and returnNumberChoose maps the index back through this list.
        options1Items.add(getString(R.string.txt_third_))
        options1Items.add(getString(R.string.txt_offline_return))


        // Only options1 is used, since the picker has a single column; the other indexes are
        // ignored.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            returnNumberChoose(options1)
        }).setTitleSize(16).setTitleText(getString(R.string.txt_mm_text_147)).setDividerColor(Color.LTGRAY).setSelectOptions(0, 1).setContentTextSize(18).setDividerColor(Color.GRAY).setBgColor(Color.WHITE).setTitleBgColor(Color.WHITE).setTitleColor(Color.DKGRAY).setCancelColor(Color.BLACK).setSubmitColor(ContextCompat.getColor(this, R.color.color_blue)).setTextColorCenter(Color.BLACK)
                .isRestoreItem(true).isCenterLabel(false).setLabels("", "", "").setCyclic(false, false, false).setOutSideColor(0).setOptionsSelectChangeListener { options1, option2, options3 ->
                }.build<Any>()
        // Passing one list gives a one-column picker with the two labels.
        pvOptions!!.setPicker(options1Items as List<Any>)

    }

    /**
     * 退货类型选择
     */
    private fun returnNumberChoose(index: Int) {
        // The chosen label is compared with the same string resources: index 0 gives "1" and index
        // 1 gives "2". An index outside the list is caught, leaving typeStr empty so type_id is
        // left out of the request.
        var typeStr = ""
        try {
            val text = options1Items[index]
            if (text == getString(R.string.txt_third_)) {
                typeStr = "1"
            } else if (text == getString(R.string.txt_offline_return)) {
                typeStr = "2"

            } else if (text == getString(R.string.txt_return_registration)) {
                typeStr = "3"
            }
        } catch (e: java.lang.Exception) {
        }
        // A TreeMap sends the keys in sorted order: goods_id, type_id, user_id.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(typeStr)) {
            map["type_id"] = typeStr
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        // The dialog opened here is closed in both onResponse and onFailure.
        onDialogStart()

        if ("1" == "1") {
            vCommonApi?.GetreturnNumberChooseNew(map)!!.enqueue(object : Callback<ReturnNumberChooseNewBean?> {
                override fun onResponse(call: Call<ReturnNumberChooseNewBean?>, response: Response<ReturnNumberChooseNewBean?>) {
                    try {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                        onDialogEnd()
                        // A null body makes !! throw into the empty catch after the dialog has
                        // closed, so nothing opens and no message is shown.
                        if (response.body()!!.code == 200) {
                            val bundle = Bundle()
                            val intent = Intent()
                            // Example: picking index 0 sets typeStr to "1" and opens
                            // ReturnEditOrderActivityNew; index 1 ("2") opens
                            // ReturnEditOrderActivity.
                            if (!TextUtils.isEmpty(typeStr) && typeStr == "1") {
                                //退货第三方进入（另一套）
                                intent.setClass(this@ReturnGoodsManagementActivity, ReturnEditOrderActivityNew::class.java)
                            } else {
                                intent.setClass(this@ReturnGoodsManagementActivity, ReturnEditOrderActivity::class.java)
                            }
                            val gson = Gson()
                            // The reply data travels as a JSON string under "gson_data", followed
                            // by the chosen label and the fields copied in onItemClick.
                            bundle.putString("gson_data", gson.toJson(response.body()!!.data))
                            bundle.putString("options1Items", options1Items[index])
                            bundle.putString("goods_img", goods_img)
                            bundle.putString("goods_name", goods_name)
                            bundle.putString("goods_id", goods_id)
                            bundle.putString("inventory_unit", inventory_unit)
                            bundle.putString("goods_format", goods_format)
                            bundle.putString("real_stock", real_stock)
                            bundle.putString("virtual_stock", virtual_stock)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        } else {
                            // On a non-200 code, the server message is shown and the user stays on
                            // this list.
                            ToastUtils.showToast(this@ReturnGoodsManagementActivity, response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<ReturnNumberChooseNewBean?>, t: Throwable) {
                    try {
                        // On failure, only the loading views are closed; the row stays checked, so
                        // tapping again reopens the picker and retries.
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        } else {
            vCommonApi?.GetreturnNumberChoose(map)!!.enqueue(object : Callback<BaseBean?> {
                override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                    try {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            val bundle = Bundle()
                            val intent = Intent(this@ReturnGoodsManagementActivity, ReturnEditOrderActivity::class.java)
                            bundle.putString("options1Items", options1Items[index])
                            bundle.putString("goods_img", goods_img)
                            bundle.putString("goods_name", goods_name)
                            bundle.putString("goods_id", goods_id)
                            bundle.putString("inventory_unit", inventory_unit)
                            bundle.putString("goods_format", goods_format)
                            bundle.putString("real_stock", real_stock)
                            bundle.putString("virtual_stock", virtual_stock)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@ReturnGoodsManagementActivity, response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                    try {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }


    }

}
