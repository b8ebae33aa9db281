/*
 * Screen for choosing gift goods for one order: the user picks rows, changes their quantities,
 * chooses one of three delivery options and an address, then commits. At start the activity copies
 * the order id, batch flag, ow_id and gift limit from the launching intent, builds both lists, and
 * loads the gift rows through getCourseList and getMyOrderList. Every selection or quantity change
 * writes courseLists as JSON to the "cache_order" preference, and later loads restore the list
 * from that cache instead of the server; tv_function and onDestroy clear it. On commit, batch mode
 * checks the total against gift_amount and returns the selection in a "batch_data" event, while
 * other modes post it to the server through SubmitOrderGift. The activity registers with the event
 * bus in initParams and unregisters in onDestroy; any of three finish tags closes it.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.IncomingGoodsManagementGiveAway2Adapter
import com.bradano.chuanqi.adapter.IncomingIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyOrderAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SumSelGiftBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_incoming_goods_management_give_away2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Item clicks from both the gift list adapter and the delivery grid adapter are routed to this
 * activity's onItemClick and onItemChildClick.
 */
class IncomingGoodsManagementActivityGiveAway2 : ToolbarActivity(), BaseRefreshListener, View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Created lazily on the first synToastView call and reused after that.
     */
    private var synGiveawayDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Running total of the quantities of all checked rows, kept as a whole-number string. Each
     * item change rebuilds it from "0" with add.
     */
    private var goods_number: String = "0"
    /**
     * Filled in initList with exactly three options, ids 1 to 3, none selected.
     */
    private var deliveryList: MutableList<DeliveryBean> = ArrayList()

    /**
     * Gift rows shown by courseAdapter. Network callbacks change this list in place and call
     * notifyDataSetChanged. A cache restore assigns a new list and passes it to updatalist.
     */
    private var courseLists: MutableList<getOrderGiftInfoBean.DataBean.GoodsListBean> = ArrayList()
    /**
     * Used only by loadMore, together with page_count.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    /**
     * Decides what the next successful fetch does: true clears courseLists before adding the rows,
     * false appends them.
     */
    private var isrefresh: Boolean = true
    /**
     * Starts at 1 and no code here changes it. loadMore therefore raises page to 2, finds it above
     * the count, steps back to 1 and only stops the pull indicators.
     */
    private var page_count: Int = 1
    /**
     * Copied from the intent. Every fetch, submit and address method returns early while it is
     * empty.
     */
    private var order_id: String = ""
    /**
     * Set by the address picker result or by the new-order address response. It is cleared each
     * time the user taps a delivery option.
     */
    private var addressId: String = ""
    /**
     * Set by setDeliveryMethod to "2", "1" or "3" for tv_self_mention, tv_kuaidi and
     * tv_third_part.
     */
    private var choose_way_id: String = ""
    private lateinit var courseAdapter: IncomingGoodsManagementGiveAway2Adapter
    private lateinit var incomingIdListAdapter: IncomingIdListAdapter
    /**
     * These address fields are filled from getBuyAddress responses. Tapping a delivery option
     * clears all of them except address.
     */
    var address: String = ""
    var country: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var consignee: String = ""
    var mobile: String = ""
    var gift_number: String = ""
    /**
     * Copied from the intent. In batch mode it is parsed as an Int and caps the summed quantity;
     * an empty or non-numeric value counts as 0.
     */
    var gift_amount: String = ""
    /**
     * "1" makes the commit button return the selection through the event bus instead of submitting
     * it to the server.
     */
    var is_batch: String = ""
    private val type = 2

    /**
     * Exceptions from registration are swallowed. The matching Unregister call is in onDestroy.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        try {
            EventBusManager.getInstance().Register(this)
        } catch (e: Exception) {
        }

    }

    override fun onToolbarCreated() {
        setTvTitle(getString(R.string.txt_mm_text_162))
    }

    /**
     * Order matters here: initList must create the lateinit courseAdapter before getCourseList
     * runs, because both the cache restore and the network callbacks use it.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        pull_layout.setRefreshListener(this)
        // Both pull gestures are switched off, so dragging the list does not start refresh or
        // loadMore.
        pull_layout.setCanRefresh(false)
        pull_layout.setCanLoadMore(false)
        tv_syn_gifts_address.setOnClickListener(this)
        tv_kuaidi.setOnClickListener(this)
        tv_third_part.setOnClickListener(this)
        tv_function.setOnClickListener(this)
        tv_new_gifts_address.setOnClickListener(this)
        tv_self_mention.setOnClickListener(this)
        ll_is_gift.visibility = View.GONE
        tv_merchandise_quantity_count!!.text = "0"
        // The !! throws if the dealer Retrofit instance is null; every request method below relies
        // on vCommonApi being set here.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Each extra is copied only when it is present and non-empty; otherwise the field keeps
        // its "" default.
        if (intent.getStringExtra("order_id") != null
                && !TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
            order_id = intent.getStringExtra("order_id")!!
        }
        if (intent.getStringExtra("is_batch") != null
                && !TextUtils.isEmpty(intent.getStringExtra("is_batch"))) {
            is_batch = intent.getStringExtra("is_batch")!!
        }
        if (intent.getStringExtra("ow_id") != null
                && !TextUtils.isEmpty(intent.getStringExtra("ow_id"))) {
            // ow_id is sent with the selection in both the batch event and SubmitOrderGift.
            ow_id = intent.getStringExtra("ow_id")!!
        }
        if (intent.getStringExtra("gift_amount") != null
                && !TextUtils.isEmpty(intent.getStringExtra("gift_amount"))) {
            gift_amount = intent.getStringExtra("gift_amount")!!
            if (gift_amount.isEmpty().not()) {
                // Shows the gift limit that batch commits are checked against.
                tv_merchandise_zong!!.text = gift_amount
            }
        }
        // The express-only section stays hidden until setDeliveryMethod selects tv_kuaidi.
        ll_is_gift_btn_kuaidi.visibility = View.GONE
        val is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "")
        val shipment_type_: String = SharePrefsUtils.get(this, "user",
            "shipment_type_", "")
        // The third-party option is hidden when the cached shipment type equals the retail-sales
        // string. INVISIBLE keeps its place in the layout.
        if (!TextUtils.isEmpty(shipment_type_) && shipment_type_ == getString(R.string.
                txt_retail_sales)) {
            tv_third_part!!.visibility = View.INVISIBLE
        } else {
            tv_third_part!!.visibility = View.VISIBLE
        }
        // For new orders the button that opens the address picker is hidden, so onActivityResult
        // is not reached from this screen.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            tv_new_gifts_address!!.visibility = View.INVISIBLE
        }
        initList()
        getCourseList()
    }

    /**
     * Holds the quantity last computed for the row edited in onItemChildClick; starts at 1.
     */
    private var shopCarNum: Int = 1
    /**
     * Shows a confirm dialog for copying the order's address. tv_hint_2 closes the dialog and
     * calls getBuyAddress; tv_hint_1 only closes it.
     */
    private fun synToastView() {
        val view = LayoutInflater.from(this).inflate(R.layout.
        dialog_layout_inter_hnint_syn_gift, null, false)
        val showLayout = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.
        LayoutParams.MATCH_PARENT)
        // The dialog is built only once, around the view inflated on the first call, and is shown
        // again on later calls.
        if (synGiveawayDialog == null) {
            synGiveawayDialog = MainListItemDialog(this, view, true,
                Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            synGiveawayDialog!!.setCancelable(true)
            synGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            synGiveawayDialog!!.show()
            val tv_hint_2 = view.findViewById<View>(R.id.tv_hint_2) as TextView
            val tv_hint_1 = view.findViewById<View>(R.id.tv_hint_1) as TextView
            tv_hint_2.setOnClickListener {
                synGiveawayDialog!!.dismiss()
                getBuyAddress()
            }
            tv_hint_1.setOnClickListener {
                synGiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on view identity. tv_commit_order gets this listener in initList; the other views
     * get it in initDatas.
     */
    override fun onClick(v: View){
        super.onClick(v)
        if (v == tv_commit_order) {
            // When MyUtil.isFastClick returns true, the tap is ignored.
            if (!MyUtil.isFastClick()) {
                if (is_batch == "1") {
                    // Holds order_id, ow_id and, once validated, erp_gift_list_sub; it becomes the
                    // message of the "batch_data" event.
                    val params = TreeMap<String, String>()
                    params!!["order_id"] = order_id
                    params!!["ow_id"] = ow_id
                    var eventMain: BusEvent = BusEvent()
                    eventMain.setTag("batch_data")
                    // The event is built before these checks; on an empty user or order id the
                    // method returns and sends nothing.
                    if (TextUtils.isEmpty(MyApplication.getUserId())) {
                        return
                    }
                    if (TextUtils.isEmpty(order_id)) {
                        return
                    }
                    var gift: SumSelGiftBean2 = SumSelGiftBean2()
                    var goodsList: MutableList<SumSelGiftBean2.GoodsListBean2> = ArrayList()
                    var gift_number11: Int = 0
                    // Only rows that are checked, have a non-empty goods_number and a positive
                    // quantity enter goodsList. Their quantities are summed into gift_number11.
                    if (courseLists != null && courseLists!!.size > 0) {
                        val total = courseLists!!.size!!
                        for (i in 0 until total) {
                            if (courseLists!!.get(i) != null && !TextUtils.
                                    isEmpty(courseLists!!.get(i)!!.goods_number)) {
                                if (courseLists!!.get(i)!!.check &&
                                        courseLists!!.get(i)!!.goods_number.toInt() > 0) {
                                    var goodsListBean: SumSelGiftBean2.GoodsListBean2 = SumSelGiftBean2.GoodsListBean2()
                                    goodsListBean.goods_id = courseLists!!.get(i)!!.goods_id
                                    goodsListBean.number = courseLists!!.get(i)!!.goods_number
                                    goodsListBean.goods_name = courseLists!!.get(i)!!.goods_name
                                    goodsListBean.inventory_unit = courseLists!!.get(i)!!.
                                            inventory_unit
                                    try {
                                        gift_number11 += courseLists!!.get(i)!!.goods_number.toInt()
                                    } catch (e: Exception) {
                                    }
                                    goodsList!!.add(goodsListBean)
                                }
                            }
                        }
                    }
                    var gift_amount1: Int = 0
                    // Worked example: checked rows with "3" and "2" give a total of 5. With
                    // gift_amount "4" the toast appears and nothing is sent. If gift_amount is
                    // empty, it parses to 0, so any positive total is refused and an empty
                    // selection passes.
                    try {
                        gift_amount1 = gift_amount!!.toInt()
                    } catch (e: Exception) {
                    }
                    if (gift_number11 > gift_amount1) {
                        ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                            getString(R.string.txt_mm_text_452))
                        return
                    }
                    // The list is sent as a JSON string inside the String map, not as a nested
                    // object.
                    val paramsListStr = Gson().toJson(goodsList)
                    params!!["erp_gift_list_sub"] = paramsListStr
                    eventMain.setMMsg(params)
                    // No request is made in batch mode: the event carries the selection to its
                    // receiver, and this screen closes at once.
                    EventBusUtil.sendEvent(eventMain)
                    finish()
                } else {
                    // The server submit path does not check the gift_amount limit.
                    SubmitOrderGift()
                }
            }
        } else if (v == tv_function) {
            // Clearing the cache first makes getCourseList fetch from the server and drop the
            // user's local edits.
            SharePrefsUtils.put(this@IncomingGoodsManagementActivityGiveAway2, "user", "cache_order", "")
            getCourseList()
        } else if (v == tv_self_mention || v == tv_third_part || v == tv_kuaidi) {
            addressId = ""
            mobile = ""
            consignee = ""
            country = ""
            city = ""
            province = ""
            district = ""
            setDeliveryMethod(v)
        } else if (v == tv_syn_gifts_address) {
            synToastView()
        } else if (v == tv_new_gifts_address) {
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
        }
    }

    private var ow_id: String = ""
    /**
     * Loads gift rows the same way as getMyOrderList, but takes isLoad to decide between replacing
     * and appending. A non-empty "cache_order" wins over the server. When is_new_order is "1",
     * this method makes no request at all.
     */
    fun getCourseList2(isLoad: Boolean) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        var orderString: String = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2,
                        "user", "cache_order", "")
        // The cached JSON is parsed back into rows with their check flags and edited quantities.
        // The new list goes to the adapter through updatalist, and the method returns before any
        // request.
        if (!TextUtils.isEmpty(orderString)) {
            onDialogEnd()
            courseLists = Gson().fromJson<Any>(orderString, object :
                    TypeToken<List<getOrderGiftInfoBean.DataBean.GoodsListBean?>?>() {}.type)
                    as MutableList<getOrderGiftInfoBean.DataBean.GoodsListBean>
            courseAdapter.updatalist(courseLists)
            return
        }
        val is_new_order = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2,
                        "user", "is_new_order", "")
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
        } else {
            // Only user_id is placed in the map before UrlConstant.putAddConstantParams; no page
            // or order id is added here.
            val params = TreeMap<String, String>()
            params["user_id"] = MyApplication.getUserId()
            val postParams: TreeMap<String, String> = UrlConstant.
                    putAddConstantParams(params)
            val call: Call<getOrderGiftInfoBean>? = vCommonApi?.getGiftInfoLists(postParams)
            // The !! throws if vCommonApi is null; the call runs asynchronously and its callbacks
            // run on the main thread.
            call!!.enqueue(object : Callback<getOrderGiftInfoBean?> {
                override fun onResponse(call: Call<getOrderGiftInfoBean?>,
                                        response: Response<getOrderGiftInfoBean?>) {
                    try {
                        // Both outcomes stop the pull indicators and end the loading dialog that
                        // getCourseList started.
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        if (response!!.body()!!.code == 200) {
                            // An empty goods_list leaves courseLists untouched, and isrefresh is
                            // then not updated from isLoad.
                            if (response!!.body()!!.data.goods_list.isEmpty() != true) {
                                isrefresh = isLoad
                                if (isrefresh!!) {
                                    courseLists!!.clear()
                                    courseLists!!.addAll(response!!.body()!!.data.goods_list)
                                } else {
                                    courseLists!!.addAll(response!!.body()!!.data.goods_list)
                                }
                            }
                            // Runs on every 200 response, even when no rows were added.
                            courseAdapter.notifyDataSetChanged()
                        } else {
                            // Any exception, such as a null body, is swallowed after the dialog
                            // has already been ended.
                            ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                                response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<getOrderGiftInfoBean?>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }

    }

    /**
     * Sends the selection to the server. It collects checked rows with a positive quantity, taking
     * only goods_id and number, into erp_gift_list as JSON. order_id and ow_id go with it. On
     * success the screen closes.
     */
    fun SubmitOrderGift() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // Only goodsList is serialized into the request; gift is not sent.
        var gift: SumSelGiftBean2 = SumSelGiftBean2()
        var goodsList: MutableList<SumSelGiftBean2.GoodsListBean> = ArrayList()
        if (courseLists != null && courseLists!!.size > 0) {
            val total = courseLists!!.size!!
            for (i in 0 until total) {
                if (courseLists!!.get(i) != null && !TextUtils.
                        isEmpty(courseLists!!.get(i)!!.goods_number)) {
                    if (courseLists!!.get(i)!!.check &&
                            courseLists!!.get(i)!!.goods_number.toInt() > 0) {
                        var goodsListBean: SumSelGiftBean2.GoodsListBean = SumSelGiftBean2.
                        GoodsListBean()
                        goodsListBean.goods_id = courseLists!!.get(i)!!.goods_id
                        goodsListBean.number = courseLists!!.get(i)!!.goods_number
                        goodsList!!.add(goodsListBean)
                    }
                }
            }
            gift.goods_list = goodsList
        }
        val paramsListStr = Gson().toJson(goodsList)
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()
        params["erp_gift_list"] = paramsListStr
        params["order_id"] = order_id
        params["ow_id"] = ow_id
        // Ended in both callbacks. onResponse ends it before parsing, so a failed parse still
        // hides it.
        onDialogStart()
        val call: Call<BaseBean>? = vCommonApi?.getSubmitErpOrderGiftNew(params)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    // On 200 the server message is shown, an event targeted at
                    // "OrderSuccessActivity_returnsellextsign" is sent, and the activity finishes.
                    // Any other code only shows the message.
                    if (response!!.body()!!.code == 200) {
                        ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                            response!!.body()!!.msg)
                        var event: BusEvent = BusEvent()
                        event.setMTarget("OrderSuccessActivity_returnsellextsign")
                        EventBusUtil.sendEvent(event)
                        finish()
                    } else {
                        ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                            response!!.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Trace with page_count 1: page 1 becomes 2, which exceeds 1, so page returns to 1 and only
     * the indicators stop. getCourseList2(false) would run only while page stays within
     * page_count.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0 && ++page > page_count) {
            page = page - 1
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
        } else {
            isrefresh = false
            getCourseList2(false)
        }
    }

    /**
     * Resets to page 1 and replace mode, then reloads through the same cache-or-server path as the
     * first load.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getMyOrderList()
    }

    /**
     * Sets up both RecyclerViews, the inventory label and the commit listener. It runs once,
     * before the first load.
     */
    private fun initList() {
        var stock_number_: String? = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2, "user", "stock_number_", "0")
        var real_number_: String = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2,
                        "user", "real_number_", "0")
        var virtual_number_: String = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2,
                        "user", "virtual_number_", "0")
        // Inventory is real plus virtual stock from preferences: "5" and "3" give 8. If either
        // value is empty the label shows 0.
        var kucun = 0
        if (!TextUtils.isEmpty(real_number_) && !TextUtils.isEmpty(virtual_number_)) {
            kucun = real_number_.toInt() + virtual_number_.toInt()
        }
        tv_kucun.text = getString(R.string.txt_your_current_inventory_) + kucun.toString()
        // The adapter is built around the courseLists instance that exists at this moment.
        courseAdapter = IncomingGoodsManagementGiveAway2Adapter(this, courseLists)
        courseAdapter!!.setOnItemClickListener(this)
        list.setLayoutManager(LinearLayoutManager(this))
        list.setAdapter(courseAdapter);
        // The three delivery choices are shown in a two-column grid; their ids 1 to 3 match the
        // tags used by setDeliveryMethod.
        deliveryList!!.add(DeliveryBean(1, getString(R.string.txt_express_delivery), false))
        deliveryList!!.add(DeliveryBean(2, getString(R.string.txt_since_mentioning), false))
        deliveryList!!.add(DeliveryBean(3, getString(R.string.txt_yuncang), false))
        incomingIdListAdapter = IncomingIdListAdapter(this, deliveryList)
        incomingIdListAdapter!!.setOnItemClickListener(this)
        rv_shipping!!.setAdapter(incomingIdListAdapter)
        rv_shipping!!.setLayoutManager(GridLayoutManager(rv_shipping!!.getContext(), 2))
        tv_commit_order.setOnClickListener(this)
    }

    /**
     * Entry point for loading the gift list from getCourseList and refresh. Each early return ends
     * the loading dialog that getCourseList opened.
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }
        var orderString: String = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2,
                        "user", "cache_order", "")
        // Writes the raw cached JSON to standard output.
        println(orderString)
        if (!TextUtils.isEmpty(orderString)) {
            onDialogEnd()
            courseLists = Gson().fromJson<Any>(orderString, object :
                    TypeToken<List<getOrderGiftInfoBean.DataBean.GoodsListBean?>?>() {}.
                    type) as MutableList<getOrderGiftInfoBean.DataBean.GoodsListBean>
            courseAdapter.updatalist(courseLists)
            return
        }
        val is_new_order = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2,
                        "user", "is_new_order", "")
        // The gift list is fetched here when "is_new_order" is "1"; otherwise getCourseList2 fetches
        // it from the same endpoint and replaces the list.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            val params = TreeMap<String, String>()
            params["user_id"] = MyApplication.getUserId()
            val postParams: TreeMap<String, String> = UrlConstant.
                    putAddConstantParams(params)
            val call: Call<getOrderGiftInfoBean>? = vCommonApi?.getGiftInfoLists(postParams)
            call!!.enqueue(object : Callback<getOrderGiftInfoBean?> {
                override fun onResponse(call: Call<getOrderGiftInfoBean?>,
                                        response: Response<getOrderGiftInfoBean?>) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                        if (response!!.body()!!.code == 200) {
                            try {
                                // The quantity label is reset on each successful fetch. It is
                                // rebuilt only when an item is next clicked, even if fetched rows
                                // arrive checked.
                                tv_merchandise_quantity_count!!.text = "0"
                            } catch (e: Exception) {
                            }
                            if (response!!.body()!!.data.goods_list.isEmpty() != true) {
                                // The mode comes from the isrefresh field: true on the first load
                                // and after refresh.
                                if (isrefresh!!) {
                                    courseLists!!.clear()
                                    courseLists!!.addAll(response!!.body()!!.data.goods_list)
                                } else {
                                    courseLists!!.addAll(response!!.body()!!.data.goods_list)
                                }
                            }
                            courseAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                                response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<getOrderGiftInfoBean?>, t: Throwable) {
                    try {
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            getCourseList2(true)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_incoming_goods_management_give_away2
    override fun getToolBarTitle(): Int = R.string.txt_incoming_goods_management
    /**
     * Opens the loading dialog; every branch of getMyOrderList and its callbacks ends it.
     */
    private fun getCourseList() {
        onDialogStart()
        getMyOrderList()
    }

    /**
     * Resets all three options to the unchecked icon, hides the express section and the address
     * panel, then marks the tapped option. For tv_kuaidi it also shows the express section. There
     * rl_new_gifts is hidden only when "is_admin_login" is "1". A previously loaded address is
     * therefore hidden after any switch until it is loaded or picked again.
     */
    private fun setDeliveryMethod(target: View) {
        ll_is_gift_btn_kuaidi.visibility = View.GONE
        tv_self_mention!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.
            ic_black_unchecked, 0, 0, 0)
        tv_self_mention!!.setCompoundDrawablePadding(8)
        tv_kuaidi!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,
            0, 0, 0)
        tv_kuaidi!!.setCompoundDrawablePadding(8)
        tv_third_part!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,
            0, 0, 0)
        tv_third_part!!.setCompoundDrawablePadding(8)
        rl_choose_address.visibility = View.GONE
        if (target == tv_self_mention) {
            choose_way_id = "2"
            tv_self_mention!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.
                ic_red_selected, 0, 0, 0)
        } else if (target == tv_kuaidi) {
            choose_way_id = "1"
            ll_is_gift_btn_kuaidi.visibility = View.VISIBLE
            tv_kuaidi!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_red_selected,
                0, 0, 0)
            val isAdminLogin: String
            isAdminLogin = SharePrefsUtils.get(this@IncomingGoodsManagementActivityGiveAway2,
                "user", "is_admin_login", "0")
            if (!TextUtils.isEmpty(isAdminLogin) && isAdminLogin == "1") {
                rl_new_gifts.visibility = View.INVISIBLE
            } else {
                rl_new_gifts.visibility = View.VISIBLE
            }
        } else if (target == tv_third_part) {
            choose_way_id = "3"
            tv_third_part!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_red_selected,
                0, 0, 0)
        }
    }

    /**
     * Toggles the row's check flag, then rebuilds the total from every checked row. Example:
     * checked rows "2" and "5" give "0"+"2" = "2", then "2"+"5" = "7". The list is cached as JSON
     * so a later load restores these choices.
     */
    override fun onItemClick(itemView: View, position: Int) {
        if (courseLists!!.get(position)!!.check) {
            courseLists!!.get(position)!!.check = false
        } else {
            courseLists!!.get(position)!!.check = true
        }
        courseAdapter.updatalist(courseLists)
        goods_number = "0"
        for (i in 0 until courseLists!!.size!!) {
            if (courseLists!!.get(i)!!.check) {
                goods_number = add(goods_number, courseLists!!.get(i)!!.goods_number).toString()
            }
        }
        tv_merchandise_quantity_count!!.text = "" + goods_number
        SharePrefsUtils.put(this@IncomingGoodsManagementActivityGiveAway2, "user",
            "cache_order", Gson().toJson(this@IncomingGoodsManagementActivityGiveAway2.
                courseLists))
    }

    /**
     * iv_image2 lowers and iv_image1 raises the row's quantity by one, and both mark the row
     * checked. This method sets no lower bound: a row at "0" becomes "-1". That row still counts
     * in the total, but both submit paths skip it because they keep only positive quantities.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.getId()) {
            R.id.iv_image2 -> {
                courseLists!!.get(position)!!.check = true
                var a = courseLists!!.get(position)!!.goods_number.toInt()
                shopCarNum = a - 1
                courseLists!!.get(position)!!.goods_number = "${courseLists!!.get(position)!!.
                goods_number.toInt() - 1}"
                courseAdapter.updatalist(courseLists)
                goods_number = "0"
                for (i in 0 until courseLists!!.size!!) {
                    if (courseLists!!.get(i)!!.check) {
                        goods_number = add(goods_number, courseLists!!.get(i)!!.
                            goods_number).toString()
                    }
                }
                tv_merchandise_quantity_count!!.text = "" + goods_number
            }
            R.id.iv_image1 -> {
                // goods_number.toInt() needs the row's quantity to be a plain integer string.
                courseLists!!.get(position)!!.check = true
                var a = courseLists!!.get(position)!!.goods_number.toInt()
                shopCarNum = a + 1
                courseLists!!.get(position)!!.goods_number = "${courseLists!!.get(position)!!.
                goods_number.toInt() + 1}"
                courseAdapter.updatalist(courseLists)
                goods_number = shopCarNum.toString()
                goods_number = "0"
                for (i in 0 until courseLists!!.size!!) {
                    if (courseLists!!.get(i)!!.check) {
                        goods_number = add(goods_number, courseLists!!.get(i)!!.
                            goods_number).toString()
                    }
                }
                tv_merchandise_quantity_count!!.text = "" + goods_number
            }
            R.id.tv_good_count -> {
                // The dialog is prefilled from the clicked row's goods_number.
                val editShopCartDialog = EditShopCartDialog(this)
                editShopCartDialog.show()
                editShopCartDialog.setEditText(courseLists!!.get(position)!!.goods_number)
                editShopCartDialog.setOnclickListener(View.OnClickListener {
                    var nums: Int = editShopCartDialog.getEditText().trim().toIntOrNull() ?: 0
                    var minimum_quantity_ = SharePrefsUtils.
                            get(this@IncomingGoodsManagementActivityGiveAway2, "user", "minimum_quantity_", "")
                    var limit_number_ = SharePrefsUtils.
                            get(this@IncomingGoodsManagementActivityGiveAway2, "user", "limit_number_", "")
                    var stock_number_ = SharePrefsUtils.
                            get(this@IncomingGoodsManagementActivityGiveAway2, "user", "stock_number_", "")
                    courseLists!!.get(position)!!.check = true
                    // A value of zero or less leaves the stored quantity unchanged, but the row is
                    // still marked as checked. A blank or non-numeric entry is treated as zero.
                    if (nums > 0) {
                        shopCarNum = nums
                        courseLists!!.get(position)!!.goods_number = shopCarNum.toString()
                        courseAdapter.updatalist(courseLists)
                    }
                    goods_number = shopCarNum.toString()
                    goods_number = "0"
                    for (i in 0 until courseLists!!.size!!) {
                        if (courseLists!!.get(i)!!.check) {
                            goods_number = add(goods_number, courseLists!!.get(i)!!.
                                goods_number).toString()
                        }
                    }
                    tv_merchandise_quantity_count!!.text = "" + goods_number
                    editShopCartDialog.dismiss()
                })
            }
        }
        // For tv_good_count this save runs as soon as the dialog opens, before any value is
        // entered. The edited quantity reaches the cache only through a later click that saves
        // again.
        SharePrefsUtils.put(this@IncomingGoodsManagementActivityGiveAway2, "user",
            "cache_order", Gson().toJson(this@IncomingGoodsManagementActivityGiveAway2.
                courseLists))
    }

    /**
     * Loads the order's delivery address into the address panel. Non-new orders use
     * getBuyOrderAddress; orders with "is_new_order" set to "1" use getBuyOrderAddressNew. Both
     * fill the panel and the address fields the same way, but only the new-order response sets
     * addressId.
     */
    fun getBuyAddress() {
        // Started before the checks so each early return can end it.
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()
        params["order_id"] = order_id
        val is_new_order: String = SharePrefsUtils.
                get(this@IncomingGoodsManagementActivityGiveAway2, "user",
                        "is_new_order", "")
        if (TextUtils.isEmpty(is_new_order) == true || is_new_order != "1") {
            var call: Call<BuyOrderAddressBean>? = null
            call = vCommonApi?.getBuyOrderAddress(params)
            call!!.enqueue(object : Callback<BuyOrderAddressBean?> {
                override fun onResponse(call: Call<BuyOrderAddressBean?>,
                                        response: Response<BuyOrderAddressBean?>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            // In this branch addressId stays empty after the address loads.
                            addressId = ""
                            var info: BuyOrderAddressBean.DataBean? = response!!.body()!!.data
                            rl_choose_address.visibility = View.VISIBLE
                            // These locals shadow the fields of the same names. The fields are
                            // assigned below through the this@ qualifier; mobile and consignee
                            // have no locals, so they go straight to the fields.
                            var country = ""
                            var province = ""
                            var city = ""
                            var district = ""
                            var address = ""
                            tv_address_content.visibility = View.VISIBLE
                            tv_consignee.visibility = View.VISIBLE
                            // With no address in the data, the panel is shown but keeps its
                            // previous text.
                            if (info != null && info!!.address != null) {
                                // Each name gets a trailing space. For example, names X, Y, Z, W
                                // and street "No. 1" display as "X Y Z W No. 1".
                                country = info!!.address.country_name + " "
                                province = info!!.address.province_name + " "
                                city = info!!.address.city_name + " "
                                district = info!!.address.district_name + " "
                                address += country + province + city + district
                                address += info!!.address.address
                                tv_consignee.text = info!!.address.consignee + " " +
                                        info!!.address.mobile
                                tv_address_content.text = address
                                mobile = info!!.address.mobile
                                consignee = info!!.address.consignee
                                this@IncomingGoodsManagementActivityGiveAway2.country = info!!.address.country
                                this@IncomingGoodsManagementActivityGiveAway2.city = info!!.address.city
                                this@IncomingGoodsManagementActivityGiveAway2.province = info!!.address.
                                        province
                                this@IncomingGoodsManagementActivityGiveAway2.district = info!!.address.
                                        district
                                this@IncomingGoodsManagementActivityGiveAway2.address = info!!.address.address
                            }
                        } else {
                            // Any non-200 code hides the panel and shows the server message.
                            rl_choose_address.visibility = View.GONE
                            ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                                response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BuyOrderAddressBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            // New-order variant; same parameters, different endpoint.
            var call: Call<BuyOrderAddressBean>? = null
            call = vCommonApi?.getBuyOrderAddressNew(params)
            call!!.enqueue(object : Callback<BuyOrderAddressBean?> {
                override fun onResponse(call: Call<BuyOrderAddressBean?>,
                                        response: Response<BuyOrderAddressBean?>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            addressId = ""
                            var info: BuyOrderAddressBean.DataBean? = response!!.body()!!.data
                            rl_choose_address.visibility = View.VISIBLE
                            var country = ""
                            var province = ""
                            var city = ""
                            var district = ""
                            var address = ""
                            tv_address_content.visibility = View.VISIBLE
                            tv_consignee.visibility = View.VISIBLE
                            if (info != null && info!!.address != null) {
                                country = info!!.address.country_name + " "
                                province = info!!.address.province_name + " "
                                city = info!!.address.city_name + " "
                                district = info!!.address.district_name + " "
                                address += country + province + city + district
                                address += info!!.address.address
                                tv_consignee.text = info!!.address.consignee + " " +
                                        info!!.address.mobile
                                tv_address_content.text = address
                                mobile = info!!.address.mobile
                                consignee = info!!.address.consignee
                                this@IncomingGoodsManagementActivityGiveAway2.country = info!!.address.country
                                this@IncomingGoodsManagementActivityGiveAway2.city = info!!.address.city
                                this@IncomingGoodsManagementActivityGiveAway2.province = info!!.address.
                                        province
                                this@IncomingGoodsManagementActivityGiveAway2.district = info!!.address.
                                        district
                                this@IncomingGoodsManagementActivityGiveAway2.address = info!!.address.address
                                addressId = ""
                                // Only this variant keeps the server's address_id, and only when
                                // it is non-empty.
                                if (TextUtils.isEmpty(info!!.address.address_id) != true) {
                                    addressId = info!!.address.address_id
                                }
                            }

                        } else {
                            rl_choose_address.visibility = View.GONE
                            ToastUtils.showToast(this@IncomingGoodsManagementActivityGiveAway2,
                                response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BuyOrderAddressBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Runs on the main thread. The three tags below close the screen; other tags, including this
     * screen's own "batch_data", and a null tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "DealerOrderShipmentWholesaleDetailsActivity" -> {
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Request code 100 is the address picker opened from tv_new_gifts_address. Consignee, address
     * and address_id are read inside one try. A missing extra makes the !! throw, which skips the
     * remaining reads and keeps the previous addressId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            try {
                this.tv_consignee.text = data!!.getStringExtra("consignee")!!
                this.tv_address_content.text = data!!.getStringExtra("address")!!
                addressId = data!!.getStringExtra("address_id")!!
                data!!.getStringExtra("region")
            } catch (e: Exception) {
            }
            // An empty addressId hides the panel and shows tv_location; a set one shows the panel
            // and clears tv_location's text.
            if (TextUtils.isEmpty(addressId) == true) {
                rl_choose_address.visibility = View.GONE
                tv_location.visibility = View.VISIBLE
                tv_consignee.visibility = View.INVISIBLE
            } else {
                rl_choose_address.visibility = View.VISIBLE
                tv_location.text = ""
                tv_consignee.visibility = View.VISIBLE
                tv_address_content.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clearing the cache here means the next opening of this screen loads from the server instead
     * of this session's edits.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        SharePrefsUtils.put(this@IncomingGoodsManagementActivityGiveAway2, "user", "cache_order", "")

    }

    /**
     * 加法运算
     */
    fun add(v1: String, v2: String): String {
        // Both strings must parse as BigDecimal; a blank or non-numeric value throws
        // NumberFormatException. The sum passes through Double, and the "0" pattern rounds it to a
        // whole number using DecimalFormat's default half-even mode. Examples: "2" and "5" give
        // "7"; "1.5" and "1" give 2.5, which formats as "2".
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        var result = b1.add(b2).toString().toDouble()
        var decimalFormat = DecimalFormat("0")
        return decimalFormat.format(result).toString()
    }

}
