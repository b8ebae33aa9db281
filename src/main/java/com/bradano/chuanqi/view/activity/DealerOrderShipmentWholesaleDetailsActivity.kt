/*
 * Shows one wholesale order's shipment details and drives its next step. onResume fetches the
 * order with GetWSOrderInfoNew or GetWSOrderInfo, chosen by the "is_new_order" preference, and
 * binds the summary text, the shipment and gift RecyclerViews and the bottom buttons. The numeric
 * order_handle from that response is kept in status, and button taps switch on it to confirm
 * payment, request a contract, sign or open a payment screen, going first through a gift-abandon
 * dialog when is_gift is "1". Each request callback closes the loading dialog. Cancel, payment
 * confirmation, transfers and gift changes post a "refresh_order_list" BusEvent and reload, while
 * EventBus events open the scan, logistics, payment and transfer screens.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import org.greenrobot.eventbus.EventBus
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.config.UrlConstant
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Intent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import android.content.Context
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.app.ActionBar
import com.bradano.chuanqi.entity.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Shipment details screen of a wholesale dealer order.
open class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    companion object {
        const val EVALUATE_PRODUCT_CODE = 2000
        const val REFUND_ORDER = 1000
        @JvmStatic
        fun start(context: Context, action: String, order_sn: String) {
            val intent = Intent(context, DealerOrderShipmentWholesaleDetailsActivity::class.java)
            intent.putExtra("action", action)
            intent.putExtra("order_id", order_sn)
            context.startActivity(intent)
        }
    }

    /**
     * Request code that onActivityResult compares against; results for any other request code only
     * reach super.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    /**
     * Created in initDatas and used by every request method. Because it is lateinit, touching it
     * before initDatas has run throws UninitializedPropertyAccessException, even through the ?.
     * calls.
     */
    private lateinit var vCommonApi: VCommonApi

    /**
     * Comes from the "order_id" intent extra and is sent as the order_id parameter.
     * getOrderDetails and most request methods return early when it is empty. Some EventBus
     * handlers and getSellSignContract declare a local order_id that shadows it.
     */
    private var order_id : String = ""
    /**
     * Copied from data.buy_id on each successful detail load. The status-10 signing calls
     * (parentSign, parentSign2023) send it, so they use whatever the latest completed load
     * returned.
     */
    private var buy_id : String = ""
    /**
     * Shipment rows adapter, built in initList over the products list. Each load refreshes its
     * list, price, status and order_handle.
     */
    private lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter
    /*赠品列表*/
    private var gitfList: MutableList<GetWSOrderInfoBean.DataBean.GiftInfoBean.OrderWayGoodsBean> = ArrayList()
    /**
     * The list object handed to productAdapter at construction. Loads clear and refill it in place
     * before passing it to updatalist, so the adapter and this field refer to one list.
     */
    private var products: MutableList<GetWSOrderInfoBean.DataBean.WayListBean> = ArrayList()
    /**
     * Gift goods adapter over gitfList, filled from the first gift_info entry of each response.
     */
    private lateinit var gitfListAdapter: DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway
    private var mDatas : OrderDetailsEntity? = null
    /**
     * Data part of the last successful detail response. The "ScanCodeWholesShipmentActivity",
     * "ScanCodeWholesShipmentActivity_S" and "PayOrderActivity_pay" events read it, so they need
     * one completed load first. Before that, reading it throws
     * UninitializedPropertyAccessException on the main thread.
     */
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    /**
     * The three gift dialogs below are built on first use and kept for later calls; onDestroy
     * dismisses any that exist.
     */
    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var resetGiveawayDialog: MainListItemDialog? = null
    /**
     * Integer value of the last non-empty order_handle, 0 before any load. onClick switches on it
     * for the right and center buttons, and tv_no_gifts passes it as a string to the abandon-gift
     * flow. A failed load or a non-numeric order_handle leaves the previous value.
     */
    private var status  = 0
    /**
     * Transfer confirmation dialog from ToastView. Each call replaces it with a new instance, and
     * onDestroy dismisses the one held here.
     */
    private var tDialog: MainListItemDialog? = null
    private var goods_img: String? = null
    private var logistics_number: String? = null
    private var shipping_name: String? = null

    private var totalPrice = "0"

    /**
     * Runs the one-time setup: EventBus registration, click wiring, the optional class_name and
     * class_id extras, and then the two lists. The lists must exist before any detail response
     * arrives, because the response handlers write straight into both adapters.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        setStatusBar(true, this)

        // EventBus throws if the same subscriber registers twice, so this check lets the setup run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Passing this as the listener sends all six views to onClick. onClick picks the action by
        // comparing the clicked view with fresh findViewById results.
        findViewById<TextView>(R.id.tv_no_gifts).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_gifts).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset_gifts).setOnClickListener(this)

        // class_name and class_id keep their empty defaults unless the extra is present and
        // non-empty. A class_id of "retail" hides the left button after each load. A non-empty
        // class_id is forwarded to the screens opened by the "ScanCodeWholesShipmentActivity" and
        // "ScanCodeWholesShipmentActivity_S" events.
        if(intent.getStringExtra("class_name") != null && !TextUtils.isEmpty(intent.getStringExtra("class_name"))){
            class_name = intent.getStringExtra("class_name")!!
        }
        if(intent.getStringExtra("class_id") != null && !TextUtils.isEmpty(intent.getStringExtra("class_id"))){
            class_id = intent.getStringExtra("class_id")!!
        }
        // Must run before the first detail callback, which writes into productAdapter and
        // gitfListAdapter.
        initList()
    }

    /**
     * Clears two shared preferences and dismisses any open dialogs when the screen goes away.
     * Clearing "is_new_order" means later detail loads use GetWSOrderInfo, and later payment
     * launches pick PayOrderActivity, until something sets the flag to "1" again.
     */
    override fun onDestroy() {

        super.onDestroy()
        SharePrefsUtils.put(this, "user", "cache_order", "")
        // Each stored dialog is dismissed only if it was ever created; tDialog holds only the most
        // recent transfer dialog.
        if (cancelGiveawayDialog != null) {
            cancelGiveawayDialog!!.dismiss()
        }
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog!!.dismiss()
        }
        if (resetGiveawayDialog != null) {
            resetGiveawayDialog!!.dismiss()
        }
        if (tDialog != null) {
            tDialog!!.dismiss()
        }

        SharePrefsUtils.put(this, "user", "is_new_order", "")
    }

    /**
     * Reloads the order each time the screen returns to the foreground. Coming back from a
     * contract, payment, scan, gift or logistics screen therefore shows the server's current
     * state.
     */
    override fun onResume() {

        super.onResume()
        getOrderDetails()
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // Builds both lists once, each with a vertical LinearLayoutManager and nested scrolling
        // turned off. The shipment list is spaced by a w_10 transparent divider and the gift list
        // by w_0_5 white lines.
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter(this, products)
        // Child clicks in shipment rows come back to onItemChildClick, where only tv_logistics is
        // handled. Whole-row clicks reach onItemClick.
        productAdapter.setOnItemClickListener(this)
        val list_shipping = findViewById<RecyclerView>(R.id.list_shipping)
        list_shipping.isNestedScrollingEnabled = false
        list_shipping.layoutManager = LinearLayoutManager(list_shipping.context)
        list_shipping.adapter = productAdapter
        list_shipping.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_10),
                ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
            )
        )

        // The gift list starts empty and is filled by updatalist in the detail callbacks.
        gitfListAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway(this, gitfList, "")
        gitfListAdapter.setOnItemClickListener(this)
        val list_gift = findViewById<RecyclerView>(R.id.list_gift)
        list_gift.isNestedScrollingEnabled = false
        list_gift.layoutManager = LinearLayoutManager(list_gift.context)
        list_gift.addItemDecoration(
            NormalLLRVDecoration(
                list_gift.resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.white))
            )
        )
        list_gift.adapter = gitfListAdapter
    }

    /**
     * Second setup step: creates the Retrofit service, reads order_id and opens the loading
     * dialog. getOrderDetails, run from onResume, closes that dialog on its early returns and in
     * both callbacks, so the first load ends it.
     */
    override fun initDatas(savedInstanceState: Bundle?) {

        // getLiveInstanceV() is asserted non-null; a null instance throws here and the screen
        // fails to start.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Both the intent and its "order_id" extra are asserted non-null, so a launch without the
        // extra throws a NullPointerException.
        order_id = intent!!.getStringExtra("order_id")!!

        onDialogStart()
    }

    private var is_sign_contact: String = ""
    private var logistic_code: String = ""//物流编号
    private var ow_id: String = ""
    /**
     * Set from the intent. The value "retail" hides tv_left_btn after each load, and any non-empty
     * value is passed on as the "class_id" extra.
     */
    private var class_id: String = ""
    private var class_name: String = ""
    /**
     * Set to "1" only when the latest response has is_gift "1"; otherwise it is reset to empty.
     * While it is "1", the right button's status actions 1, 5, 6, 7 and 10 open the abandon-gift
     * dialog instead of sending their request.
     */
    private var is_gift = ""
    /**
     * ow_id taken from the mTarget of a "transferCloud_scan_gift" event. The gift transfer sends
     * it and clears it after a successful transfer.
     */
    private var gift_ow_id = ""

    /**
     * is_system_contract "1" selects the 2023 endpoints for statuses 5 and 6, and use_sign_system
     * "1" selects parentSign2023 for status 10. Only the GetWSOrderInfoNew callback rewrites these
     * two fields. With GetWSOrderInfo they keep whatever value they last had, which is empty by
     * default.
     */
    private var is_system_contract : String = ""
    /*是否能使用电子合同*/
    private var use_sign_system : String = ""
    var opt2: Int = 0
    var opt3: Int = 0
    var opt1: Int = 0
    private var optionsItems1_: MutableList<String> = ArrayList()
    private val optionsItems2_: MutableList<MutableList<String>> = ArrayList()
    private val optionsItems3_: MutableList<MutableList<MutableList<String>>> = ArrayList()

    /**
     * Details screen for a wholesale shipment order. It loads one order and sets every view, including
     * the bottom buttons, from the order's order_handle, status and gift data.
     */
    //获取订单详情并刷新页面
    private fun getOrderDetails() {

        // Both guards close the loading dialog before returning, because initDatas may have opened
        // it and no callback will run to close it.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }

        // Shared request parameters for both endpoints: user_id, order_id and is_myorder "0".
        // putAddConstantParams then adds the common ones, and its result replaces map.
        var map: TreeMap<String, String> = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id)){
            map["order_id"] = order_id!!
        }
        map["is_myorder"] = "0"
        // The "is_new_order" preference picks the endpoint. "1" means GetWSOrderInfoNew; anything
        // else, including the empty value left by onDestroy, means GetWSOrderInfo. Both callbacks
        // bind the same views in the same way; only this branch also refreshes is_system_contract
        // and use_sign_system.
        var is_new_order = SharePrefsUtils.get(this,"user","is_new_order","")
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"){
            map=UrlConstant.putAddConstantParams(map = map)
            var call:Call<GetWSOrderInfoBean> ?=null
            call = vCommonApi?.GetWSOrderInfoNew(map)
            call!!.enqueue(object :Callback<GetWSOrderInfoBean>{
                override fun onResponse(
                    call: Call<GetWSOrderInfoBean>,
                    response: Response<GetWSOrderInfoBean>
                ) {
                    // The loading dialog closes before parsing, so it goes away even when the body
                    // handling below throws and the exception is swallowed.
                    onDialogEnd()
                    // Everything below runs in one try block. A null body, a missing nested object
                    // or a non-numeric order_handle stops binding at that point with no message,
                    // and the views keep whatever the earlier steps already set.
                    try {
                        // Cleared before the code check, so a non-200 reply also leaves
                        // is_system_contract empty. Status 5 and 6 actions then go to the non-2023
                        // endpoints until the next good load.
                        is_system_contract = ""
                        if (response.body()!!.code==200) {
                            if (response.body()!!.data != null) {
                                var mData = response.body()!!.data
                                // ll_is_gift starts hidden on every load. The is_gift checks and
                                // the order_handle checks further down may show it again, and the
                                // last block that runs decides.
                                findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.GONE
                                getWSOrderInfoBean = mData
                                //送货列表中礼品名称及数量
                                if (!TextUtils.isEmpty(mData.gift_number)) {
                                    // This block only ever makes the gift-amount row visible. No
                                    // code in this screen hides it again, so once shown it stays
                                    // shown for later loads that have no gift_number.
                                    findViewById<LinearLayout>(R.id.ll_gift_amount).visibility=View.VISIBLE
                                    findViewById<TextView>(R.id.tv_gift_amount).text=mData.gift_number
                                }
                                is_system_contract = ""
                                if (!TextUtils.isEmpty(mData.is_system_contract)){
                                    is_system_contract=mData.is_system_contract
                                }
                                use_sign_system = ""
                                if (!TextUtils.isEmpty(mData.use_sign_system)){
                                    use_sign_system=mData.use_sign_system
                                }
                                //礼品送货地址信息
                                findViewById<LinearLayout>(R.id.ll_choose_address).visibility=View.GONE
                                // Only gift_info[0] feeds the gift list and the address rows;
                                // further entries matter only to the choose_way_id scan below.
                                // With no gift_info, the list is emptied and the address section
                                // stays hidden.
                                gitfList?.clear()
                                if (mData.gift_info != null && mData.gift_info.size > 0) {
                                    findViewById<LinearLayout>(R.id.ll_choose_address).visibility =
                                        View.VISIBLE
                                    gitfList?.addAll(mData.gift_info.get(0).order_way_goods)
                                    findViewById<TextView>(R.id.tv_delivery_method).text=mData.gift_info.get(0).choose_way_name

                                    // Address parts are joined with no separators, in the order
                                    // country, province, city, district, street address.
                                    var choose_address=mData.gift_info.get(0).country_name+mData.gift_info.get(0).province_name+
                                            mData.gift_info.get(0).city_name+mData.gift_info.get(0).district_name+mData.gift_info.get(0).address
                                    // Consignee name and phone number share one TextView,
                                    // separated by a single space.
                                    findViewById<TextView>(R.id.tv_consignee).text=mData.gift_info.get(0).consignee+" "+mData.gift_info.get(0).mobile
                                    findViewById<TextView>(R.id.tv_location).text=choose_address
                                }
                                // Called even when gitfList is empty, so a reload with no gifts
                                // clears rows left from an earlier load.
                                gitfListAdapter.updatalist(gitfList)
                                is_gift = ""
                                // is_gift chooses the gift action rows. "0" hides the section, and
                                // "1" shows the abandon and choose rows and hides reset. "3" shows
                                // only the reset row, with rl_gifts INVISIBLE so it still takes
                                // space. Any other value leaves the rows as they were, and the
                                // order_handle checks below may override all of this.
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "0") {
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "1") {
                                    //1用户领取赠品
                                    is_gift = "1"
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "3") {
                                    //3 礼物重选
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.VISIBLE
                                }
                                //礼品
                                if (mData.gift_info!=null && mData.gift_info.size>0){
                                    // rl_gifts_address is shown when any gift_info entry has
                                    // choose_way_id "1" and hidden otherwise. With no gift_info at
                                    // all, its visibility is left unchanged. Example: entries with
                                    // ways "2" and "1" show it.
                                    var szgif = false
                                    for (item in mData.gift_info){
                                        if (item.choose_way_id=="1"){
                                            szgif=true
                                            break
                                        }
                                    }
                                    if (szgif){
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.VISIBLE
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.GONE
                                    }
                                }

                                // For every order_handle except 5, 6, 7 and 10, including null or
                                // empty, the three gift action rows become INVISIBLE, undoing the
                                // is_gift choice above. The section itself then shows only if the
                                // order has gift_info. Example: order_handle "4" with is_gift "1"
                                // shows the gift list but no action buttons.
                                if (mData.order_handle !="5" && mData.order_handle !="6" && mData.order_handle !="7" && mData.order_handle !="10" ){
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.INVISIBLE

                                    if (mData.gift_info != null && mData.gift_info.size > 0) {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                                    }
                                }
                                // Read with the default "0"; only "1" counts as an admin login
                                // below.
                                var is_admin_login = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity,"user","is_admin_login", "0")
                                // At order_handle "1" the gift rows are decided again. An admin
                                // login gets them back by is_gift: "3" shows only reset, and "1"
                                // shows abandon and choose; other is_gift values keep the state
                                // from above. A non-admin login gets no abandon row and invisible
                                // choose and reset rows.
                                if (!TextUtils.isEmpty(mData.order_handle) && (mData.order_handle.toString()=="1")){
                                    if (!TextUtils.isEmpty(is_admin_login) && is_admin_login == "1"){
                                        if (!TextUtils.isEmpty(mData.is_gift) && ( mData.is_gift == "3")){
                                            //3 礼物重选
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.VISIBLE
                                        }else if (!TextUtils.isEmpty(mData.is_gift) && (mData.is_gift == "1")){
                                            //1用户领取赠品
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.GONE
                                        }
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                        findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.INVISIBLE
                                    }
                                }
                                // Stored for the status-10 signing calls; it holds the same value
                                // as mData.buy_id.
                                buy_id = response.body()!!.data.buy_id
                                findViewById<TextView>(R.id.tv_order_num).text = mData.order_sn+""
                                findViewById<TextView>(R.id.tv_order_status).text = mData.status_name
                                findViewById<TextView>(R.id.tv_order_add_time).text = mData.add_time+""
                                findViewById<TextView>(R.id.tv_order_buyer).text = mData.user_name + " " + mData.mobile

                                // The fare rows appear only when format_daan_pay_price is
                                // non-empty and are not hidden again on later loads. The same text
                                // fills tv_pay_price and is handed to productAdapter.
                                if (!TextUtils.isEmpty(mData.format_daan_pay_price)){
                                    findViewById<TextView>(R.id.tv_fare).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare_title).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare).text = mData.format_daan_pay_price
                                    findViewById<TextView>(R.id.tv_pay_price).text = mData.format_daan_pay_price
                                }
                                findViewById<TextView>(R.id.tv_total_price_).text = mData.format_goods_amount
                                findViewById<TextView>(R.id.tv_total_number).text = mData.total_number.toString()

                                // Rows are rebuilt from way_list on each load, and a null or empty
                                // way_list leaves an empty list. The remark text is replaced only
                                // when non-empty, so an earlier remark stays if a later load has
                                // none.
                                products?.clear()
                                if (!TextUtils.isEmpty(mData.order_remark)){
                                    findViewById<TextView>(R.id.tv_re_content).text = mData.order_remark
                                }
                                if (mData.way_list != null && mData.way_list.size > 0) {
                                    products?.addAll(mData.way_list)
                                }
                                // The adapter's price, status and order_handle are set before
                                // notifyDataSetChanged, so every row rebinds against the values
                                // from this response.
                                productAdapter.format_daan_pay_price = mData.format_daan_pay_price
                                productAdapter.updatalist(products)
                                productAdapter.status = mData.status
                                productAdapter.setorder_handle(mData.order_handle)
                                productAdapter.notifyDataSetChanged()

                                findViewById<TextView>(R.id.tv_total_number_of_goods).text = mData.total_number.toString() + ""
                                // The courier fee shows format_shipping_free when present. A
                                // status (not order_handle) of "1" or "2" replaces it with the
                                // to-be-confirmed text. Example: status "2" with a fee string
                                // still shows txt_to_be_confirmed.
                                if (!TextUtils.isEmpty(mData.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = mData.format_shipping_free
                                }

                                if (mData.status == "1" || mData.status == "2") {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = getString(R.string.txt_to_be_confirmed)
                                }
                                // Order price and discount are each set only when present. The
                                // discount gets a leading minus sign, so "5.00" displays as
                                // "-5.00".
                                if (mData.order_discounts != null) {
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_total_price)) {
                                        findViewById<TextView>(R.id.tv_order_price).text = mData.order_discounts.format_total_price
                                    }
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_discounts_price)) {
                                        findViewById<TextView>(R.id.tv_discount).text = "-" + mData.order_discounts.format_discounts_price
                                    }
                                }
                                // Integer.valueOf throws NumberFormatException on a non-numeric
                                // order_handle, and the outer catch swallows it. status then keeps
                                // its old value, and the buttons and counts below are not updated.
                                if (!TextUtils.isEmpty(mData.order_handle)) {
                                    status = Integer.valueOf(mData.order_handle)
                                    // ll_scan starts hidden, and only order_handle "2" shows it.
                                    // Each branch below touches only the views it names, and the
                                    // rest keep their current visibility. Values with no branch,
                                    // such as "3", change no buttons.
                                    findViewById<LinearLayout>(R.id.ll_scan).visibility = View.GONE
                                    //按订单处理状态切换底部按钮
                                    when (mData.order_handle) {
                                        "10" -> {
                                            // Handle "10": shows the right button with
                                            // txt_mm_text_150. A tap on it runs the parent
                                            // signing, parentSign or parentSign2023, for buy_id.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "9"->{
                                            // Handle "9": only the left button is made visible,
                                            // and it cancels the order. onClick has no
                                            // right-button action for status 9.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE

                                        }
                                        "8"->{
                                            // Handle "8": shows the left and right buttons. The
                                            // right one, labelled txt_mm_text_151, opens the
                                            // payment screen through daAnConfirmPay.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_151)
                                        }
                                        "7"->{
                                            // Handle "7": unlike its neighbours, this branch
                                            // leaves cl_in_fo's visibility as it was. The right
                                            // button runs daAnContract.
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "6" -> {
                                            // Handle "6": the right button requests the purchase
                                            // contract through postContract2023 or postContract.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "5" -> {
                                            // Handle "5": the right button requests the sales
                                            // contract through getSellSignContract2023 or
                                            // getSellSignContract.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "4" -> {
                                            // Handle "4": right button only, labelled
                                            // txt_confirmation_completed. onClick has no action
                                            // for status 4, so a tap only posts the refresh event.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmation_completed)
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                        }
                                        "2" -> {
                                            // Handle "2": the left, center and right buttons, the
                                            // payment method text and the cl_in_fo container are
                                            // hidden, and the scan area is shown instead.
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_scan).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.GONE
                                        }
                                        "1" -> {
                                            // Handle "1": shows the left button, the payment
                                            // method text and the right button labelled
                                            // txt_confirmed_paid, which runs postConfirmPay. The
                                            // center button is hidden.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmed_paid)
                                        }
                                        "0" -> {
                                            // Handle "0": the container stays visible, but the
                                            // left, center and right buttons and the payment
                                            // method text are hidden.
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                        }
                                    }
                                }

                                // The order, shipped and unshipped counts come from total_number,
                                // send_number and no_send_number, converted with toString.
                                findViewById<TextView>(R.id.tv_total_orders).text = mData.total_number.toString() + ""
                                findViewById<TextView>(R.id.tv_shipped).text = mData.send_number.toString() + ""
                                findViewById<TextView>(R.id.tv_not_shipped).text = mData.no_send_number.toString() + ""

                                // Applied after the order_handle branches, so a "retail" class_id
                                // hides the left button whichever branch showed it.
                                if (!TextUtils.isEmpty(class_id) && class_id == "retail") {
                                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                }
                            }
                        }else{
                            // Non-200 codes only show the server's msg; the screen keeps the
                            // previous data.
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        }
                    }catch (e:Exception){

                    }
                }

                // A network failure only closes the loading dialog. The screen keeps the last
                // bound data and shows no message.
                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }

            })
        }else{

            // Same request and binding as the GetWSOrderInfoNew branch, but against
            // GetWSOrderInfo. This callback does not read is_system_contract or use_sign_system
            // from the response.
            map=UrlConstant.putAddConstantParams(map = map)
            var call: Call<GetWSOrderInfoBean>? = null
            call = vCommonApi?.GetWSOrderInfo(map)

            call!!.enqueue(object : Callback<GetWSOrderInfoBean> {
                override fun onResponse(call: Call<GetWSOrderInfoBean>, response: Response<GetWSOrderInfoBean>) {
                    // As in the other callback, the dialog closes before parsing, so a swallowed
                    // exception cannot leave it open.
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                val mData = response.body()!!.data
                                findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.GONE
                                getWSOrderInfoBean = mData
                                //送货列表中礼品名称及数量
                                if (!TextUtils.isEmpty(mData.gift_number)) {
                                    findViewById<LinearLayout>(R.id.ll_gift_amount).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_gift_amount).text = mData.gift_number
                                }
                                //礼品送货地址信息
                                findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.GONE
                                // Same gift rules as the other branch: only gift_info[0] fills the
                                // list and the address rows.
                                gitfList?.clear()
                                if (mData.gift_info != null && mData.gift_info.size > 0) {
                                    findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.VISIBLE
                                    gitfList?.addAll(mData.gift_info.get(0).order_way_goods)
                                    findViewById<TextView>(R.id.tv_delivery_method).text = mData.gift_info.get(0).choose_way_name

                                    val choose_address = mData.gift_info.get(0).country_name + mData.gift_info.get(0).province_name + mData.gift_info.get(0).city_name + mData.gift_info.get(0).district_name + mData.gift_info.get(0).address
                                    findViewById<TextView>(R.id.tv_consignee).text = mData.gift_info.get(0).consignee + " " + mData.gift_info.get(0).mobile
                                    findViewById<TextView>(R.id.tv_location).text = choose_address
                                }

                                gitfListAdapter?.updatalist(gitfList)
                                is_gift = ""
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "0") {
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "1") {
                                    //1用户领取赠品
                                    is_gift = "1"
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.GONE
                                }
                                if (!TextUtils.isEmpty(mData.is_gift) && mData.is_gift == "3") {
                                    //3 重选赠品
                                    findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.VISIBLE
                                }
                                //送货地址礼品
                                if (mData.gift_info!=null && mData.gift_info.size>0){
                                    var szgif = false
                                    for (item in mData.gift_info){
                                        if (item.choose_way_id=="1"){
                                            szgif=true
                                            break
                                        }
                                    }
                                    if (szgif){
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.VISIBLE
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_gifts_address).visibility=View.GONE
                                    }
                                }

                                // The gift action rows are again hidden for any order_handle
                                // outside 5, 6, 7 and 10. At handle "1" the admin check below
                                // restores them.
                                if (mData.order_handle !="5" && mData.order_handle !="6" && mData.order_handle !="7" && mData.order_handle !="10" ){
                                    findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility = View.INVISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_gifts).visibility = View.INVISIBLE

                                    if (mData.gift_info != null && mData.gift_info.size > 0) {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.VISIBLE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                                    }
                                }
                                var is_admin_login = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity,"user","is_admin_login", "0")
                                if (!TextUtils.isEmpty(mData.order_handle) && (mData.order_handle.toString()=="1")){
                                    if (!TextUtils.isEmpty(is_admin_login) && is_admin_login == "1"){
                                        if (!TextUtils.isEmpty(mData.is_gift) && ( mData.is_gift == "3")){
                                            //3 礼物重选
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.VISIBLE
                                        }else if (!TextUtils.isEmpty(mData.is_gift) && (mData.is_gift == "1")){
                                            //1用户领取赠品
                                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.GONE
                                        }
                                    }else{
                                        findViewById<RelativeLayout>(R.id.rl_no_gifts).visibility=View.GONE
                                        findViewById<RelativeLayout>(R.id.rl_gifts).visibility=View.INVISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_reset_gifts).visibility=View.INVISIBLE
                                    }
                                }
                                // buy_id comes from this response as well, so the signing calls
                                // use the latest load from either endpoint.
                                buy_id = response.body()!!.data.buy_id
                                findViewById<TextView>(R.id.tv_order_num).text = mData.order_sn + ""
                                findViewById<TextView>(R.id.tv_order_status).text = mData.status_name
                                findViewById<TextView>(R.id.tv_order_add_time).text = mData.add_time + ""
                                findViewById<TextView>(R.id.tv_order_buyer).text = mData.user_name + " " + mData.mobile

                                if (!TextUtils.isEmpty(mData.format_daan_pay_price)) {
                                    findViewById<TextView>(R.id.tv_fare).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare_title).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_fare).text = mData.format_daan_pay_price
                                    findViewById<TextView>(R.id.tv_pay_price).text = mData.format_daan_pay_price
                                }
                                findViewById<TextView>(R.id.tv_total_price_).text = mData.format_goods_amount
                                findViewById<TextView>(R.id.tv_total_number).text = mData.total_number.toString()

                                products?.clear()
                                if (!TextUtils.isEmpty(mData.order_remark)) {
                                    findViewById<TextView>(R.id.tv_re_content).text = mData.order_remark
                                }
                                if (mData.way_list != null && mData.way_list.size > 0) {
                                    products?.addAll(mData.way_list)
                                }
                                productAdapter.format_daan_pay_price = mData.format_daan_pay_price
                                productAdapter.updatalist(products)
                                productAdapter.status = mData.status
                                productAdapter.setorder_handle(mData.order_handle)
                                productAdapter.notifyDataSetChanged()

                                findViewById<TextView>(R.id.tv_total_number_of_goods).text = mData.total_number.toString() + ""
                                if (!TextUtils.isEmpty(mData.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = mData.format_shipping_free
                                }
                                if (mData.status == "1" || mData.status == "2") {
                                    findViewById<TextView>(R.id.tv_courier_fee).text = getString(R.string.txt_to_be_confirmed)
                                }
                                if (mData.order_discounts != null) {
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_total_price)) {
                                        findViewById<TextView>(R.id.tv_order_price).text = mData.order_discounts.format_total_price
                                    }
                                    if (!TextUtils.isEmpty(mData.order_discounts.format_discounts_price)) {
                                        findViewById<TextView>(R.id.tv_discount).text = "-" + mData.order_discounts.format_discounts_price
                                    }
                                }
                                if (!TextUtils.isEmpty(mData.order_handle)) {
                                    // As in the other callback, a non-numeric order_handle ends
                                    // binding here and leaves status unchanged.
                                    status = Integer.valueOf(mData.order_handle)
                                    findViewById<LinearLayout>(R.id.ll_scan).visibility = View.GONE
                                    //按订单处理状态切换底部按钮
                                    when (mData.order_handle) {
                                        "10"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "9"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                        }
                                        "8"->{
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_151)
                                        }
                                        "7"->{
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "6" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "5" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_150)
                                        }
                                        "4" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmation_completed)
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                        }
                                        "2" -> {
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_scan).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.GONE
                                        }
                                        "1" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmed_paid)
                                        }
                                        "0" -> {
                                            findViewById<LinearLayout>(R.id.cl_in_fo).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_payment_method).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                                        }
                                    }
                                }

                                findViewById<TextView>(R.id.tv_total_orders).text = mData.total_number.toString() + ""
                                findViewById<TextView>(R.id.tv_shipped).text = mData.send_number.toString() + ""
                                findViewById<TextView>(R.id.tv_not_shipped).text = mData.no_send_number.toString() + ""

                                if (!TextUtils.isEmpty(class_id) && class_id == "retail") {
                                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFailure(call: Call<GetWSOrderInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }

            })
        }

    }

    /**
     * Picks the action by comparing the clicked view with each view looked up by id. View uses
     * identity equality, so only the clicked view itself matches. super.onClick runs first.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // The reset row asks for confirmation before resetGiveaway runs.
            findViewById<TextView>(R.id.tv_reset_gifts) -> {
                resetGiveawayToastView()
            }
            // Abandoning the gift carries the current status as a string. After a successful
            // abandon, cancelGiveaway continues with that status's action; for example, status 5
            // goes on to the sales contract request.
            findViewById<TextView>(R.id.tv_no_gifts) -> {
                cancelGiveawayToastView(status.toString())
            }
            // Opens the gift choice screen for this order; onResume reloads the details when the
            // user returns.
            findViewById<TextView>(R.id.tv_gifts) -> {
                var intent = Intent(this, IncomingGoodsManagementActivityGiveAway::class.java)
                intent.putExtra("order_id", order_id)
                startActivity(intent)
            }
            // Cancels the order straight away, with no confirmation dialog.
            findViewById<TextView>(R.id.tv_left_btn) -> {
                CancelOrder()
            }

            // Posts the order-list refresh event on every tap. For statuses 3 to 7 it then shows
            // the check-logistics toast, and for other statuses it does nothing more.
            findViewById<TextView>(R.id.tv_center_btn) -> {
                var event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
                if (status==3||status==4||status==5||status==6||status==7){
                    //已发货  物流详情
                    ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, getString(R.string.txt_check_logistics))
                }
            }
            // The refresh event goes out before the request for the chosen action, so the list
            // screen is told to refresh whether or not the action succeeds.
            findViewById<TextView>(R.id.tv_right_btn) -> {
                var event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
                // Status values come from the last load's order_handle. Any status without a
                // branch, such as 0, 2, 3, 4 or 9, only posts the refresh event.
                when (status) {
                    1 -> { //待付定金 去支付

                        // A pending gift blocks the payment confirmation. The user must abandon it
                        // in the dialog, after which cancelGiveaway runs postConfirmPay for status
                        // "1".
                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){

                            //赠品不能线下做合同
                            cancel2GiveawayToastView("1")

                        }else{
                            postConfirmPay()
                        }


                    }
                    5-> { //去签购货合同
                        // Same gift check for status 5. Without a pending gift, is_system_contract
                        // "1" picks the 2023 sales contract endpoint.
                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){

                            //赠品不能线下做合同
                            cancel2GiveawayToastView("5")

                        }else{
                            //是否是2023合同
                            if (!TextUtils.isEmpty(is_system_contract)&& is_system_contract.equals("1")){
                                getSellSignContract2023(order_id)
                            }else{
                                getSellSignContract(order_id)
                            }

                        }

                    }

                    7 -> { //放货 待确认
                        // Status 7 with a pending gift goes through the abandon dialog; otherwise
                        // daAnContract requests the contract or payment step.
                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){
                            //赠品
                            cancel2GiveawayToastView("7")
                        }else {
                            daAnContract()
                        }

                    }

                    6 -> { //去签正本合同

                       // Status 6 opens the abandon dialog first when a gift is pending. Otherwise
                       // it sends the purchase contract request chosen by is_system_contract.
                       if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){

                            //赠品不能线下做合同
                            cancel2GiveawayToastView("6")

                        }else{
                            //是否是2023版本合同
                            if (!TextUtils.isEmpty(is_system_contract)&& is_system_contract.equals("1")){
                                postContract2023()
                            }else{
                                postContract()
                            }
                        }

                    }
                    // Status 10 signs with buy_id from the last load. use_sign_system "1" selects
                    // parentSign2023; anything else selects parentSign.
                    10 -> //签字

                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){
                            //赠品不能线下做合同
                            cancel2GiveawayToastView("10")
                        }else {
                            if (!TextUtils.isEmpty(use_sign_system)&& use_sign_system.equals("1")){
                                parentSign2023(buy_id)
                            }else{
                                parentSign(buy_id)
                            }

                        }
                    // Status 8 opens the payment screen with no gift check and no server request.
                    8 -> //去支付尾款
                        daAnConfirmPay()
                }
            }
        }

    }

    /**
     * Cancels this order as a non-own order (is_myorder "0"). The user check runs before the
     * loading dialog opens, so the early return leaves no dialog behind. On code 200 it posts the
     * list refresh and reloads this screen; otherwise it shows the server message.
     */
    private fun CancelOrder() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(order_id)) map["order_id"] = order_id
        //0是品牌商订单，1是批发商订单
        map["is_myorder"] = "0"
        onDialogStart()
        val map3 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val call = vCommonApi!!.GetCancelOrder(map3)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)

                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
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
     * 打开售后申请页面
     */
    private fun openRefundActivity() {
        val intent = Intent(this, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", order_id)
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            when (resultCode) {
                ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE -> {
                }
            }
        }
    }

    /**
     * Child clicks from the shipment rows arrive here. Only tv_logistics opens
     * ShippingStatusActivity, carrying this activity's logistics fields, and the position is not
     * used. Exceptions while starting it are swallowed.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if(childView.id== R.id.tv_logistics){
            try {
                val intent = Intent(this@DealerOrderShipmentWholesaleDetailsActivity, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number", logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Parent signing for status 10 through the parentSign endpoint. On code 200 it opens a
     * contract screen with type_id "1", is_parent "parentSign", buy_id and the response's ids and
     * url, under the txt_brand_reseller_agreement title. Other codes show the server message.
     */
    private fun parentSign(buy_id:String?) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.getUserId()
        map["buy_id"]=buy_id
        onDialogStart()
        val map3 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val call = vCommonApi!!.parentSign(map3)
        call!!.enqueue(object : Callback<parentSignBean?> {
            override fun onResponse(call: Call<parentSignBean?>, response: Response<parentSignBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nation = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent","parentSign")
                        intent.putExtra("buy_id",buy_id)
                        intent.putExtra("contract_id",response.body()!!.data.contract_id)
                        // The screen follows the response: is_system_contract "1" opens
                        // WebViewContractActivity4, and any other value or null opens
                        // WebViewContractActivity2.
                        if (response.body()!!.data.is_system_contract!=null){
                            if (response.body()!!.data.is_system_contract.equals("1")){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)

                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)

                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)

                        }

                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<parentSignBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 品牌合同签
     */
    private fun parentSign2023(buy_id:String) {
        // 2023 variant of parentSign, used when use_sign_system is "1". It sends the same two
        // parameters and opens the contract screen with the same extras, title and screen choice.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["buy_id"] = buy_id
        onDialogStart()
        vCommonApi?.parentSign2023(UrlConstant.putAddConstantParams(params))!! .enqueue(object : Callback<parentSignBean> {
            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code ==200){
                        val nation_str = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "");
                        val intent = Intent ()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)
                        if (response.body()!!.data.is_system_contract != null ){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("title", this@DealerOrderShipmentWholesaleDetailsActivity.getString(R.string.txt_brand_reseller_agreement))
                        this@DealerOrderShipmentWholesaleDetailsActivity.startActivity(intent)

                    }else{
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * 没付款确定
     */
    private fun postConfirmPay() {
        // Confirms payment for status 1. The guards run before the loading dialog opens, so early
        // returns leave none. On code 200 it posts the list refresh, shows txt_confirmed and
        // reloads, which moves the buttons to the new order_handle.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id!!
        vCommonApi?.confirmPay(UrlConstant.putAddConstantParams(params))!! .enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code ==200){
                        var bus = BusEvent()
                        bus.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(bus)
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, this@DealerOrderShipmentWholesaleDetailsActivity.getString(R.string.txt_confirmed))
                        getOrderDetails()
                    }else{
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * 签代销合同
     */
    private fun getSellSignContract(order_id:String) {
        // Sales contract request for status 5 when is_system_contract is not "1"; the order_id
        // parameter shadows the field. On success the contract screen gets type_id "3", is_parent
        // "sellSignContract" and the response's ids and url. The screen choice follows the
        // response's is_system_contract, as in parentSign.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        onDialogStart()
        vCommonApi?.sellSignContract(UrlConstant.putAddConstantParams(params))!! .enqueue(object : Callback<sellSignContractBean> {
            override fun onResponse(call: Call<sellSignContractBean>, response: Response<sellSignContractBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code ==200){
                        val nation_str = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "");
                        val intent = Intent ()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)
                        if (response.body()!!.data.is_system_contract != null ){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        this@DealerOrderShipmentWholesaleDetailsActivity.startActivity(intent)

                    }else{
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * 2023 sales contract request, chosen when is_system_contract is "1". It sends the same
     * parameters and opens the contract screen with the same extras as getSellSignContract. A null
     * is_system_contract in the response leads to WebViewContractActivity2.
     */
    private fun getSellSignContract2023(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        var map: MutableMap<String, String> = TreeMap()

        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        onDialogStart()
        var m: TreeMap<String, String> = UrlConstant.putAddConstantParams(map)
        var call = vCommonApi?.sellSignContract2023(m)
        call!!.enqueue(object : Callback<sellSignContractBean> {
            override fun onResponse(
                call: Call<sellSignContractBean>, response: Response<sellSignContractBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var language = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            "user",
                            "nationcode_",
                            ""
                        )
                        var intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra(
                            "is_show_botton",
                            response.body()!!.data.is_show_botton
                        )
                        intent.putExtra(
                            "jump_type",
                            response.body()!!.data.jump_type
                        )
                        intent.putExtra(
                            "parent_sign_id",
                            response.body()!!.data.parent_sign_id
                        )
                        intent.putExtra("is_parent","sellSignContract")

                        intent.putExtra("order_id", order_id)
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data.contract_id
                        )
                        if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract=="1"){
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                WebViewContractActivity4::class.java
                            )
                        }else{
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                WebViewContractActivity2::class.java
                            )
                        }

                        intent.putExtra("url", response.body()!!.data!!.url)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     *合同
     */
    private fun postContract() {
        // Purchase contract request for status 6 when is_system_contract is not "1". Both branches
        // below call buySignContract with the same parameters and differ only in the order the
        // extras are added. The opened screen depends on the response's is_system_contract, and
        // the guards return silently.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        var map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id!!
        var call: Call<buySignContractBean>? = null
        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1"){
            var m: TreeMap<String, String> = UrlConstant.putAddConstantParams(map)
            call = vCommonApi?.buySignContract(m)
            call!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>, response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            var language = SharePrefsUtils.get(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                "user",
                                "nationcode_",
                                ""
                            )
                            var intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent","buySignContract")
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data.is_show_botton
                            )
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data.jump_type
                            )
                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data.contract_id
                            )

                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data.parent_sign_id
                            )
                            // Passes this activity's name under "class_name" to the contract
                            // screen.
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")

                            if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract=="1"){
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity4::class.java
                                )
                                intent.putExtra("url", response.body()!!.data!!.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                                // Returning here stops the WebViewContractActivity2 launch below,
                                // so only one contract screen opens.
                                return
                            }else{
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }

                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()

                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }else{
            var m: TreeMap<String, String> = UrlConstant.putAddConstantParams(map)
            call = vCommonApi?.buySignContract(m)
            call!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>, response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            var language = SharePrefsUtils.get(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                "user",
                                "nationcode_",
                                ""
                            )
                            var intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent","buySignContract")
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data.is_show_botton
                            )
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data.jump_type
                            )

                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data.parent_sign_id
                            )
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")

                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data.contract_id
                            )
                            // Same split as in the other branch: a "1" in the response opens
                            // WebViewContractActivity4 and returns, and anything else falls
                            // through to WebViewContractActivity2.
                            if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract=="1"){
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity4::class.java
                                )
                                intent.putExtra("url", response.body()!!.data!!.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                                return
                            }else{
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }

                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()

                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }


    }

    // Requests the contract signing (2023 endpoint for system contracts, the standard one otherwise)
    // and opens the matching contract screen.
    private fun postContract2023() {
        // Both guards return silently, so a missing user id or order_id sends no request.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val maps = TreeMap<String, String>()

        maps["user_id"] = MyApplication.getUserId()
        maps["order_id"] = order_id
        //增加常用参数
        if (!TextUtils.isEmpty(is_system_contract) && TextUtils.equals(is_system_contract, "1")) {
            // With is_system_contract "1" the request goes to buySignContract2023; the else branch
            // below uses buySignContract.
            val param_ = UrlConstant.putAddConstantParams(maps)
            vCommonApi?.buySignContract2023(param_)!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode_ =
                                SharePrefsUtils[this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", ""]
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                            intent.putExtra("contract_id", response.body()!!.data!!.contract_id)

                            // This path picks WebViewContractActivity4 when the response also flags
                            // a system contract with "1", and WebViewContractActivity2 otherwise.
                            if (response.body()!!.data.is_system_contract != null &&
                                response.body()!!.data.is_system_contract == "1") {

                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)

                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                            }
                            intent.putExtra("url", response.body()!!.data!!.url)


                            // The contract screen opens only when the response carries both
                            // order_id and url. If either is empty, nothing opens and no message
                            // is shown.
                            if (!TextUtils.isEmpty(response.body()!!.data.order_id) &&
                                !TextUtils.isEmpty(
                                    response.body()!!.data.url
                                )) {
                                intent.putExtra("url", response.body()!!.data!!.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                            }
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            val param_ = UrlConstant.putAddConstantParams(maps)
            vCommonApi?.buySignContract(param_)!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode_

                                    = SharePrefsUtils[this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", ""]

                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java
                            )
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response.body()!!.data!!.contract_id)
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")

                            // In this branch order_id was already put on the intent, so both exits
                            // pass the same extras and differ only in the target screen.
                            if (response.body()!!.data.is_system_contract != null &&
                                response.body()!!.data.is_system_contract == "1"
                            ) {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java
                                )
                                intent.putExtra("url", response.body()!!.data!!.url)
                                startActivity(intent)
                                return
                            }
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java
                            )
                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }
    }

    /**
     * 经销商 批发 云仓配送  详情
     */
    /*
       答案 云仓
        * */
    private fun daAnContract() {
        // Handles status 7. The jump_status returned by DaAnSignContract decides the next screen:
        // "3" opens a payment screen, and anything else opens WebViewContractActivity2 with the
        // returned url and this order's id. Non-200 codes show the server message.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return;
        }
        if (TextUtils.isEmpty(order_id)) {
            return;
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id

        val params = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.DaAnSignContract(params)


        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("jump_status", response.body()!!.data.jump_status)
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity,WebViewContractActivity2::class.java)
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        // For jump_status "3" a separate Intent is built: PayOrderNewActivity when
                        // "is_new_order" is "1", else PayOrderActivity. It carries the response's
                        // order_id, order_type "1" and the txt_sign title. Example: jump_status
                        // "3" with an empty is_new_order opens PayOrderActivity.
                        if (response.body()!!.data.jump_status=="3"){
                            //跳转支付

                            var isNOrder= SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "is_new_order", "")
                            Intent().apply {
                                if (!TextUtils.isEmpty(isNOrder)&&isNOrder=="1") {
                                    setClass(this@DealerOrderShipmentWholesaleDetailsActivity, PayOrderNewActivity::class.java)
                                }else{
                                    setClass(this@DealerOrderShipmentWholesaleDetailsActivity, PayOrderActivity::class.java)
                                }
                                putExtra("title",this@DealerOrderShipmentWholesaleDetailsActivity.getString(R.string.txt_sign))
                                var bundle = Bundle()
                                bundle.putString("order_id", response.body()!!.data.order_id)
                                bundle.putString("order_type","1")
                                putExtras(bundle)
                                startActivity(this)
                            }

                        }else{

                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        }

                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Status 8 payment: opens the payment screen directly, without a request, passing order_id,
     * order_type "1" and ow_id. The choice of screen follows "is_new_order", as on the jump_status
     * "3" path in daAnContract.
     */
    private fun daAnConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return;
        }
        if (TextUtils.isEmpty(order_id)) {
            return;
        }
        val bundle = Bundle()
        bundle.putString("order_id", order_id)
        bundle.putString("order_type","1")
        bundle.putString("ow_id",ow_id)
        var isNOrder= SharePrefsUtils.get(this, "user", "is_new_order", "")
       if (!TextUtils.isEmpty(isNOrder)&&isNOrder=="1") {
           openActivity(PayOrderNewActivity::class.java, bundle)
       }else{
           openActivity(PayOrderActivity::class.java, bundle)
       }
    }

    /**
     * Confirmation dialog shown before a cloud-warehouse transfer. tv_hint_1 only closes it.
     * tv_hint_2 closes it, opens the loading dialog and starts the transfer: tag "1" uses the
     * stored gift_ow_id, and any other tag uses the item's own ow_id. A new dialog is built on
     * each call.
     */
    private fun ToastView(mdata: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean,tag:String) {
        val mContext = this
        val layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_inter_hnint_3, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        tDialog = MainListItemDialog(mContext, layout, true, Gravity.CENTER, R.style.DialogCenterEnter)
        layout.bringToFront()
        tDialog!!.setCancelable(true)
        tDialog!!.setCanceledOnTouchOutside(true)
        try {
            tDialog!!.show()
            val  tv_hint_1 = layout.findViewById<View>(R.id.tv_hint_1) as TextView
            val  tv_hint_2 = layout.findViewById<View>(R.id.tv_hint_2) as TextView
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tDialog!!.dismiss()
                    onDialogStart()
                    //云仓入口
                    if (!TextUtils.isEmpty(tag)&&tag=="1"){
                        GetTransferCloudG(gift_ow_id)
                    }else{
                        GetTransferCloud(mdata.ow_id)
                    }


                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 云仓
     */
    fun GetTransferCloud(ow_id:String) {
        // Transfers one shipment item (ow_id) of this order to the cloud warehouse. On code 200 it
        // shows the server message, posts the list refresh and reloads the details; other codes
        // only show the message.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(ow_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] =MyApplication. userId
        map["order_id"] = order_id
        map["ow_id"] = ow_id

        val params = UrlConstant.putAddConstantParams(map)

        val  call = vCommonApi?.GetTransferCloud(params)

        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        var busEvent = BusEvent()
                        busEvent.setMTarget("refresh_order_list")
                        EventBusUtil.sendEvent(busEvent)

                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 云仓 批发订单限赠
     */
    fun GetTransferCloudG(ow_id:String) {
        // Gift variant of the transfer, which sends only user_id and ow_id and no order_id.
        // Clearing gift_ow_id on success means the next gift transfer needs a new
        // "transferCloud_scan_gift" event to supply an ow_id.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(ow_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = ow_id

        val params = UrlConstant.putAddConstantParams(map)

        val  call = vCommonApi?.GetGiftTransferCloud(params)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        gift_ow_id=""
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        var busEvent = BusEvent()
                        busEvent.setMTarget("refresh_order_list")
                        EventBusUtil.sendEvent(busEvent)

                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 放弃投赠
     */
    private fun cancelGiveaway(status:String?) {
        // Abandons the order's gift through GetCancelOrderGift, then on success reloads and
        // continues with the action for the given status string. A null or empty status, or one
        // without a branch such as "8", stops after the reload.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id


        val map2 = UrlConstant.putAddConstantParams(map)

        val call = vCommonApi!!.GetCancelOrderGift(map2)

        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {

                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )

                        //刷新某个页面
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        // getOrderDetails only enqueues the reload. The follow-up below therefore
                        // runs with is_system_contract, use_sign_system and buy_id as the previous
                        // load left them.
                        getOrderDetails()
                        if(!TextUtils.isEmpty(status)){
                            when(status){
                                "1"->{
                                    postConfirmPay()
                                }
                                //待签订合同-处理流程
                                "5" -> {
                                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1") {
                                        getSellSignContract2023(order_id)
                                    }else{
                                        getSellSignContract(order_id)
                                    }
                                }
                                //打款合同
                                "6"->{
                                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1") {
                                        postContract2023()
                                    }else{
                                        postContract()
                                    }
                                }
                                "7"->{
                                    // Status "7" goes straight to daAnContract, with no
                                    // contract-version check.
                                    daAnContract()
                                }
                                //上级签合同
                                "10" -> {
                                    if (!TextUtils.isEmpty(use_sign_system) && use_sign_system=="1") {
                                        parentSign2023(buy_id)
                                    }else{
                                        parentSign(buy_id)
                                    }
                                }
                            }
                        }

                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {

                }

            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }

            }

        })
    }

    /**
     * 重置投赠
     */
    private fun resetGiveaway() {
        // Resets the gift choice through GetResetOrderGift. On code 200 it shows the message,
        // posts the list refresh and reloads, so the gift rows follow the new is_gift.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id



        val map2 = UrlConstant.putAddConstantParams(map)

        val call = vCommonApi!!.GetResetOrderGift(map2)

        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {

                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )

                        //刷新某个页面
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        getOrderDetails()

                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {

                }

            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }

            }

        })
    }

    /**
     * 取消投赠弹窗
     */
    private fun cancelGiveawayToastView(status:String?) {
        // Confirmation for abandoning the gift from tv_no_gifts. The dialog is created on the
        // first call and reused afterwards, and confirming runs cancelGiveaway with the status
        // string passed in.
        val inflaterDl = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_cancel_gift, null, false)
        val params = FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        if (cancelGiveawayDialog == null) {
            cancelGiveawayDialog =
                MainListItemDialog(this, inflaterDl, true, Gravity.CENTER, R.style.DialogCenterEnter)
            inflaterDl.bringToFront()
            cancelGiveawayDialog!!.setCancelable(true)
            cancelGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            cancelGiveawayDialog!!.show()
            val tv_cancel2 = inflaterDl.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm1 = inflaterDl.findViewById<TextView>(R.id.tv_hint_1)
            // tv_hint_2 performs the request, tv_hint_1 only closes the dialog
            tv_cancel2.setOnClickListener {
                cancelGiveawayDialog!!.dismiss()
                cancelGiveaway(status)
            }
            tv_confirm1.setOnClickListener {
                cancelGiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 重置投赠弹窗
     */
    private fun resetGiveawayToastView() {
        // Confirmation for resetting the gift: tv_hint_2 runs resetGiveaway, and tv_hint_1 just
        // closes the dialog. It is built once and reused, like the abandon dialog.
        val inflaterDl = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_reset_gift, null, false)
        val params = FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        if (resetGiveawayDialog == null) {
            resetGiveawayDialog =
                MainListItemDialog(this, inflaterDl, true, Gravity.CENTER, R.style.DialogCenterEnter)
            inflaterDl.bringToFront()
            resetGiveawayDialog!!.setCancelable(true)
            resetGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            resetGiveawayDialog!!.show()
            val tv_cancel2 = inflaterDl.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm1 = inflaterDl.findViewById<TextView>(R.id.tv_hint_1)
            tv_cancel2.setOnClickListener {
                resetGiveawayDialog!!.dismiss()
                resetGiveaway()
            }
            tv_confirm1.setOnClickListener {
                resetGiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消预约：弹窗
     */
    private fun cancel2GiveawayToastView(status:String?) {
        // Abandon-gift confirmation shown when a pending gift blocks a status action. It has its
        // own layout and its own stored dialog, but confirming calls the same cancelGiveaway with
        // the blocked status.
        val inflaterDl = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val params = FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog =
                MainListItemDialog(this, inflaterDl, true, Gravity.CENTER, R.style.DialogCenterEnter)
            inflaterDl.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            cancel2GiveawayDialog!!.show()
            val tv_cancel2 = inflaterDl.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm1 = inflaterDl.findViewById<TextView>(R.id.tv_hint_1)
            tv_cancel2.setOnClickListener {
                cancel2GiveawayDialog!!.dismiss()
                cancelGiveaway(status)
            }
            tv_confirm1.setOnClickListener {
                cancel2GiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutResource(): Int {

        // Layout that every findViewById lookup in this activity relies on.
        return R.layout.activity_order_details_dealer_shipment_wholesale
    }

    override fun getToolBarTitle(): Int {
        // Title resource for the toolbar.
        return R.string.txt_order_details
    }

    /***************
     * EventBus处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Runs on the main thread. Each tag casts event.mMsg to the bean type its sender puts
        // there, and a different type throws ClassCastException, caught only in the gift transfer
        // branch. A null tag skips this block but still reaches the checks at the end.
        if (event.tag != null) {
            when (event.tag) {
                "ScanCodeWholesShipmentActivity_scan" -> {
                    if (event.mMsg != null) {
                        // Opens the scan screen for a single item:
                        // ScanCodeWholesShipmentActivityGiveAway when the item's is_gift is "1",
                        // else ScanCodeWholesShipmentActivity. The item's ow_id goes out under the
                        // "order_id" key, and "ExecutionTimes" is reset to "0" in preferences
                        // first.
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
                        val goods_name = mdata.goods_name.toString()
                        val type_id = event.mTarget.toString()

                        SharePrefsUtils.put(this, "user", "ExecutionTimes", "0");

                        // A separate intent is built for the launch; a gift item opens the
                        // give-away scan screen
                        val intent = Intent()
                        if (TextUtils.isEmpty(mdata.is_gift) || mdata.is_gift != "1") {
                            intent.setClass(this, ScanCodeWholesShipmentActivity::class.java)
                        } else {
                            intent.setClass(this, ScanCodeWholesShipmentActivityGiveAway::class.java)
                        }
                        if (goods_name.isNotEmpty()) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty("")) {
                            intent.putExtra("goods_img", "")
                        }
                        if (!TextUtils.isEmpty(mdata.ow_id)) {
                            intent.putExtra("order_id", mdata.ow_id)
                        }
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
                "ScanCodeWholesShipmentActivity" -> {

                    if (event.mMsg != null) {
                        // Opens the choose-way screen for a goods row, using the row's first
                        // owg_list entry for name, quantity and ow_id; an empty owg_list throws
                        // IndexOutOfBoundsException. The order totals and order_sn come from
                        // getWSOrderInfoBean, so a load must have completed.
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        val goods_name = mdata.owg_list[0].goods_name
                        val type_id = event.mTarget.toString()
                        val goods_number = getWSOrderInfoBean.goods_number.toString()
                        // send_number is the txt_item_tip1 text followed by the first entry's
                        // goods_number.
                        val send_number = getString(R.string.txt_item_tip1) + mdata.owg_list[0].goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        // This local order_id shadows the field and holds the item's ow_id, which
                        // is sent as "ow_id". The order's own id goes out as "order_id" from
                        // getWSOrderInfoBean.
                        val order_id = mdata.owg_list[0].ow_id.toString()

                        val intent = Intent()
                        // Here is_gift "1" picks the GiveAway choose-way screen, and any other
                        // value, empty included, picks the regular one.
                        if (!TextUtils.isEmpty(mdata.is_gift) && mdata.is_gift == "1") {
                            intent.setClass(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway::class.java)
                        } else {
                            intent.setClass(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java)
                        }
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (order_id.isNotEmpty()) {
                            intent.putExtra("ow_id", order_id)
                        }

                        if (!TextUtils.isEmpty(mdata.ship_type)) {
                            intent.putExtra("ship_type", mdata.ship_type)
                        }
                        if (!TextUtils.isEmpty(goods_img)) {
                            intent.putExtra("goods_img", goods_img)
                        }
                        if (send_number.isNotEmpty()) {
                            intent.putExtra("send_number", send_number)
                        }
                        if (goods_number.isNotEmpty()) {
                            intent.putExtra("goods_number", goods_number)
                        }
                        if (surplus_number.isNotEmpty()) {
                            intent.putExtra("surplus_number", surplus_number)
                        }
                        if (!TextUtils.isEmpty(getWSOrderInfoBean.order_id.toString())) {
                            intent.putExtra("order_id", getWSOrderInfoBean.order_id.toString())
                        }
                        if (order_sn.isNotEmpty()) {
                            intent.putExtra("order_sn", order_sn)
                        }

                        if (!TextUtils.isEmpty(class_id)) {
                            intent.putExtra("class_id", class_id)
                        }
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
                "ScanCodeWholesShipmentActivity_S" -> {

                    if (event.mMsg != null) {
                        // Opens the scan screen for a goods row instead of the choose-way screen.
                        // The row's own ow_id is sent under "order_id", type_id comes from
                        // event.mTarget, and "ExecutionTimes" is reset to "0" both in preferences
                        // and as an extra.
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        val goods_name = mdata.owg_list[0].goods_name
                        val type_id = event.mTarget.toString()
                        val goods_number = getWSOrderInfoBean.goods_number.toString()
                        val send_number = getString(R.string.txt_item_tip1) + mdata.owg_list[0].goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        val order_id = mdata.ow_id.toString()

                        val intent = Intent()
                        SharePrefsUtils.put(this, "user", "ExecutionTimes", "0");

                        // A gift item opens the give-away scan screen, as the rows' own gift
                        // launch does; any other item opens the regular one.
                        if (TextUtils.isEmpty(mdata.is_gift) || mdata.is_gift != "1") {
                            intent.setClass(this, ScanCodeWholesShipmentActivity::class.java)
                        } else {
                            intent.setClass(this, ScanCodeWholesShipmentActivityGiveAway::class.java)
                        }

                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(mdata.ship_type)) {
                            intent.putExtra("ship_type", mdata.ship_type)
                        }
                        if (!TextUtils.isEmpty(goods_img)) {
                            intent.putExtra("goods_img", goods_img)
                        }
                        if (send_number.isNotEmpty()) {
                            intent.putExtra("send_number", send_number)
                        }
                        if (surplus_number.isNotEmpty()) {
                            intent.putExtra("surplus_number", surplus_number)
                        }
                        if (order_id.isNotEmpty()) {
                            intent.putExtra("order_id", order_id)
                        }
                        if (order_sn.isNotEmpty()) {
                            intent.putExtra("order_sn", order_sn)
                        }
                        if (!TextUtils.isEmpty(class_id)) {
                            intent.putExtra("class_id", class_id)
                        }
                        if (type_id.isNotEmpty()) {
                            intent.putExtra("type_id", type_id)
                        }
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(mdata.ship_type)) {
                            intent.putExtra("ship_type", mdata.ship_type)
                        }
                        intent.putExtra("ExecutionTimes", "0")
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
                "dealer_return" ->{
                    finish()
                }
                "look_over_logistics" -> {
                    // Opens the package list for one shipment row. order_type is "1", or "2" when
                    // the row's is_deliver is "5". is_gift is passed only when non-empty, along
                    // with ow_id, and is_myorder and is_superior are both "1".
                    if (event.mMsg != null) {
                        var dataBean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean

                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        if (!TextUtils.isEmpty(dataBean.is_deliver) && dataBean.is_deliver == "5") {
                            bundle.putString("order_type", "2")
                        }
                        if (!TextUtils.isEmpty(dataBean.is_gift)) {
                            bundle.putString("is_gift", dataBean.is_gift)
                        }
                        bundle.putString("ow_id", dataBean.ow_id)
                        bundle.putString("is_myorder", "1")
                        bundle.putString("is_superior", "1")
                        openActivity(PackageInforListActivity::class.java, bundle)
                    }
                }
                "make_up_logistics" -> {
                    // Same bundle as "look_over_logistics" but without is_superior, sent to
                    // PackageInfoLogisticsListActivity.
                    if (event.mMsg != null) {
                        var dataBean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean

                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        if (!TextUtils.isEmpty(dataBean.is_deliver) && dataBean.is_deliver == "5") {
                            bundle.putString("order_type", "2")
                        }
                        if (!TextUtils.isEmpty(dataBean.is_gift)) {
                            bundle.putString("is_gift", dataBean.is_gift)
                        }
                        bundle.putString("ow_id", dataBean.ow_id)
                        bundle.putString("is_myorder", "1")
                        openActivity(PackageInfoLogisticsListActivity::class.java, bundle)
                    }
                }
                "transferCloud_scan_gift" -> {
                    // Runs only when mMsg is non-null. mTarget, when present, is cast to String
                    // and becomes gift_ow_id, and a failed mMsg cast falls back to an empty
                    // OwgListBean. Tag "1" makes the dialog's confirm button use gift_ow_id rather
                    // than the bean.
                    if (event.mMsg != null) {
                        if (event.mTarget != null) {
                            var data = event.mTarget
                            gift_ow_id = data as String

                        }
                        var bean = GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean()
                        try {
                            if (event.mMsg != null) {
                                bean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
                            }
                        } catch (e: Exception) {
                        }

                        ToastView(bean, "1")
                    }
                }
                "PayOrderActivity_pay" -> {
                    // Payment for a goods row, with order_type "2" where daAnConfirmPay uses "1".
                    // order_id comes from the last load, and ow_id and a non-empty is_gift come
                    // from the row. The payment screen again follows "is_new_order".
                    if (event.mMsg != null) {
                        val mdata = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        val bundle = Bundle()
                        bundle.putString("order_id", getWSOrderInfoBean.order_id.toString())
                        bundle.putString("order_type", "2")

                        if (!TextUtils.isEmpty(mdata.is_gift)) {
                            bundle.putString("is_gift", mdata.is_gift)
                        }
                        bundle.putString("ow_id", mdata.ow_id)

                        //为1时是 新下单订单
                        var strdata = "" as String?
                        strdata = SharePrefsUtils.get(this, "user", "is_new_order", "")
                        if (!TextUtils.isEmpty(strdata) && strdata == "1") {
                            openActivity(PayOrderNewActivity::class.java, bundle)
                        } else {
                            openActivity(PayOrderActivity::class.java, bundle)
                        }

                    }
                }
                "transferCloud_scan" -> {
                    // Non-gift transfer: the empty tag makes the dialog's confirm button call
                    // GetTransferCloud with this item's ow_id.
                    if (event.mMsg != null) {
                        ToastView(event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean, "")
                    }
                }
            }
        }
        // Checked for every event; events with a null tag match nothing here.
        when (event.tag) {
            "dealer_return" -> {
                finish()
            }
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
        }
        // Independent of the tag: an mTarget of "OrderSuccessActivity_returnsellextsign" reloads
        // the details.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }

    /**
     * Whole-row clicks from both adapters do nothing; only child clicks are handled.
     */
    override fun onItemClick(itemView: View, position: Int) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // message is asserted non-null, so a MessageEvent without one throws. The two listed
        // messages close this screen, and others are ignored.
        when (messageEvent.message!!) {
            "dealer_return" -> {
                finish()
            }
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
        }
    }
}
