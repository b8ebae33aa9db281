/*
 * Runs the edit-order payment screen: it reads the order keys from the bundle, asks the server for
 * display settings, then the list of payment methods, then the order or courier confirmation
 * matching order_type, and fills the goods, gift, address, fee and courier-option views from those
 * replies. Each reply starts the next request (GetcommonContent, then getPayList, then
 * OrdinaryOrderGetDetail or a kuaidiPayConfirm variant, then the shipping-option list), and all of
 * them share the many string fields below as their state. When is_new_order is "1" in shared
 * preferences the ERP endpoints are used, and the two courier option lists in ordersList1 and
 * ordersList2 drive calculateCost. Tapping tv_commit_order submits either a direct payment
 * (getOrderPayAct) or a cloud-delivery order whose reply may start a second payment step
 * (getOrderPayAct2) on another screen. The adapters built in initParams must exist before any
 * reply arrives, because every callback started from initDatas updates them.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.adapter.DealerErpOrderSubAdapterGiveaway
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter3
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.myliving.utils.GlideUtils
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Intent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import java.util.ArrayList
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.utils.ActivityUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.Utils
import com.bradano.chuanqi.view.view.ResultDialog
import com.bradano.chuanqi.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.gson.Gson
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import java.math.BigDecimal
import java.text.DecimalFormat
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import kotlinx.android.synthetic.main.activity_pay_order_pay_new2.*

class PayOrderNewActivity2 : ToolbarActivity(),
        HttpObserver,
        BaseRvAdapter.OnItemClickListener {

    // Request codes for results from other screens. ADDRESS_CODE is the one passed to
    // openActivityForResult in onClick and matched in onActivityResult.
    companion object {
        /**
         * 选择地址code
         */
        const val ADDRESS_CODE = 100
        /**
         * 优惠券code
         */
        const val COUPON_CODE = 200
        /**
         * 发票code
         */
        const  val INVOICE_CODE = 300

    }

    // Service built in initParams from getLiveInstanceM. It serves the payment-method list and the
    // GetOrderPayAct payment calls; vCommonApi serves every other request.
    private var cCommonApi: VCommonApi? = null


    // Service built in initParams from getLiveInstanceV, used for the order detail, confirmation,
    // shipping, insurance, address and gift requests. Calls go through `?.` and then `!!`, so it
    // must be set before any of them runs.
    private var vCommonApi: VCommonApi? = null
    // Created the first time cancelGiveawayToastView runs and reused after that;
    // resetGiveawayDialog works the same way. onDestroy dismisses whichever of them exist.
    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null

    private var resetGiveawayDialog: MainListItemDialog? = null
    // kuaidiPayConfirmNew sets this from order_info.is_erp_gift when that value parses as an Int,
    // and onClick passes it as text to cancelGiveawayToastView. GetOrderPayActCallback overwrites
    // it with 1, 2 or 3 depending on which payment block the reply holds.
    private var status: Int = 0

    /** Other screens of the checkout flow, closed with it once payment completes. */
    val activityList = ArrayList<Activity>()

    // Adapter over rankList, the payment methods. Its row taps arrive in onItemChildClick as
    // cl_item_content.
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter

    // Adapter over ordersList2, the second courier option list. Its row taps arrive as
    // cl_item_content_pay2.
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    // Adapter over ordersList1, the first courier option list. Its row taps arrive as
    // cl_item_content_pay1.
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter3


    private var datas: MutableList<BuyGoodsBean.DataBean> = arrayListOf()

    private var cloud_free = ""
    /**
    /**是否直邮*/
     */
    private var is_pass_cloud = ""
    // Shipping fee taken from the confirmation replies: shipping_free, or erp_free.total_fee on
    // the ERP path. getInsuredPrice adds the insured rate price to it to build the total.
    private var shipping_free = ""

    // Insurance amount used in fee sums. It starts at "0.00" and is reset to that by the
    // tv_insured toggle. kuaidiPayConfirmNew, getInsuredPrice and getShippingListNew overwrite it,
    // the last with the raw text of edit_insured_amount.
    private var insured_rate = "0.00"

    // Total fee last worked out by getWayFree or getInsuredPrice. Both methods write it; nothing
    // in this class reads it back.
    private var total_free = ""

    var address: String = ""
    // goods_id and goods_number come from the confirmation replies and go to the fee and insurance
    // requests. Empty values are left out of those maps, not sent blank.
    private var goods_id: String = ""
    private var goods_number: String = ""


    // Payment method id sent with every submit. It is set by tapping a payment row, by the first
    // rankList entry when is_pass_cloud is "1", or kept and reselected when a second-list courier
    // row is tapped. getOrderPayAct does nothing while it is empty.
    var payId = ""
    // Goods rows from order_way_goods. They are shown by orderAdapter, counted for the quantity
    // text, and sent as sel_goods in getShippingListNew.
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = arrayListOf()


    // deliver_order_id, deliver_user_id and deliver_order_type come from order_info in
    // kuaidiPayConfirmNew or from a submit reply whose jump_status is "3". getChangeOrderDetail2
    // sends them, and getShippingListNew uses deliver_user_id as user_id unless is_myorder is "1".
    var deliver_order_id: String = ""

    var deliver_user_id: String = ""

    var deliver_order_type: String = ""

    // Copied from the bundle in initDatas. "1" sends order types "2" and "3" to the gift
    // confirmation and gift submit paths.
    var is_gift: String = ""

    // Copied in initParams from the "user" preferences. "1" selects the ERP confirmation,
    // shipping-list and submit endpoints.
    var is_new_order: String = ""

    // Starts from the confirmation reply. cloudDeliverySubmit and cloudDeliverySubmitGift
    // overwrite it with "1" or "2" when a courier row is selected, and getShippingListNew uses it
    // to filter the lists of an order that already has a delivery.
    var shipping_way: String = ""

    // Shipping option id. It comes from the confirmation reply or from the tapped courier row and
    // is sent with the cloud-delivery submit; on a locked order it picks the one row that stays in
    // the option list.
    var shipping_id: String = ""

    /**
     * 获取收货的配置
     */
    var courier: String = ""

    // Set by GetcommonContent on the new-order path. courier equal to "1" adds "courier" to
    // type_way and shows rl_courier_company, and to_pay equal to "1" adds "to_pay" and shows
    // rl_choose_to_pay.
    var to_pay: String = ""

    // Region code of the delivery address. kuaidiPayConfirmNew clears and refills it together with
    // province, city and district, and getShippingListNew sends each one only when it is not
    // empty.
    private var country: String = ""
    // Comma-joined list of delivery kinds, rebuilt from mListData at the start of every
    // getShippingListNew call.
    private var type_way: String = ""
    // Address id sent to the shipping-option list. It is set only from the address picker result
    // on the new-order, is_myorder "1" path, separately from addressId.
    private var address_id: String = ""
    var consignee: String = ""
    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    // Delivery kinds ("courier", "to_pay") chosen in getExpressDeliveryInformation, cleared and
    // refilled on each call.
    private var mListData: MutableList<String> = mutableListOf()
    /**
     * -1 means no courier is selected yet, because valid list indexes start at 0. Check for -1
     * before indexing ordersList1 or ordersList2.
     * 云配送选择的顺丰极速配配送(-1:没选择)
     */
    var selectedCourier1: Int = -1 // 记录选中的索引
    /**
     * 云配送选择的闪速达配送(-1:没选择)
     */
    var selectedCourier2: Int = -1 // 记录选中的索引
    //快递
    private var has_delivery_order: String = ""
    // Enabled options from shipping_way.courier, rebuilt by each getShippingListNew reply. Its
    // rows' checked flags are the selection that calculateCost reads.
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = arrayListOf()
    // Enabled options from shipping_way.to_pay, rebuilt the same way as ordersList1. At most one
    // row across both lists is checked after any courier tap.
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = arrayListOf()
    // Payment methods from getPayList. Their isChecked flags hold a single selection that matches
    // payId after a tap.
    private var rankList: MutableList<paymentListBean.DataBean> =  arrayListOf()
    private var mDatas: EditOrderEntitiy? = null

    private var integralDatas: ChangeIntegralEntity? = null
    private var goodsPrice = 0.0

    // Order id from the bundle. Most requests return early while it is empty, so without it the
    // screen stays unfilled.
    private var order_id: String = ""
    // Order id returned by the detail and confirmation replies. getOrderPayAct sends it and does
    // nothing while it is empty; it is also passed on to OrderSuccessActivity.
    var da_order_id: String = ""
    // ow_id and is_myorder come from the bundle and go to the confirmation and submit requests.
    // is_myorder keeps "0" unless the bundle has a non-empty value.
    private var ow_id: String = ""
    private var order_list_str: String = ""
    private var order_type: String = ""
    // Address chosen in the picker or the default address from getAddressList. getWayFree sends it
    // as address_id.
    private var addressId: String = ""
    // Set by the distribution checkbox after setup ("2" when checked, "" when not) and overwritten
    // by choose_way_id from the ERP confirmation reply.
    private var choose_way_id: String = ""

    private lateinit var gitfListAdapter: DealerErpOrderSubAdapterGiveaway
    // "1" lets rl_address_info open the address picker and makes getShippingListNew send the
    // logged-in user id instead of deliver_user_id.
    private var is_myorder: String = "0"

    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter

    // Gift rows from gift_info, shown by gitfListAdapter. Each ERP confirmation reply replaces
    // them.
    private var gitfList: MutableList<GetkuaidiPayConfirmBean.DataBean.OrderWayGoodsBean> = arrayListOf()

    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // The insurance toggle keeps its state as the text tag "0" (off) or "1" (on). The fee
        // callbacks compare against these strings, so the tag must be set before any reply
        // arrives.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        val isNewOrder = SharePrefsUtils[this, "user", "is_new_order", ""]
        if (!TextUtils.isEmpty(isNewOrder)) {
            is_new_order = isNewOrder
        }
        // `!!` on the builder means a null instance fails here, before any request is made.
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        (findViewById<View>(R.id.tv_consignee) as TextView).visibility = View.INVISIBLE
        (findViewById<View>(R.id.tv_address_tip) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_address_content) as TextView).visibility = View.INVISIBLE

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Registers this screen for the @Subscribe methods onEventThread and Event.
        EventBusManager.getInstance().Register(this)

        // Each list adapter wraps the same list object that the callbacks later clear and refill,
        // and sends its row taps back here through onItemChildClick.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)   //支付方式
        itemPayIdListAdapter.setOnItemClickListener(this)
        (findViewById<View>(R.id.rv) as RecyclerView).adapter = itemPayIdListAdapter
        (findViewById<View>(R.id.rv) as RecyclerView).layoutManager = LinearLayoutManager(this)

        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter3(this, ordersList1)   //快递公司
        itemPayIdListAdapter1!!.setOnItemClickListener(this)
        (findViewById<View>(R.id.rv_courier_company) as RecyclerView).adapter = itemPayIdListAdapter1
        (findViewById<View>(R.id.rv_courier_company) as RecyclerView).layoutManager = LinearLayoutManager(this)

        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)   //选择支付方式
        itemPayIdListAdapter2!!.setOnItemClickListener(this)
        (findViewById<View>(R.id.rv_choose_to_pay) as RecyclerView).adapter = itemPayIdListAdapter2
        (findViewById<View>(R.id.rv_choose_to_pay) as RecyclerView).layoutManager = LinearLayoutManager(this)

        // The third argument is passed as an empty string; the gift list is filled later from
        // gift_info in kuaidiPayConfirmNew.
        gitfListAdapter = DealerErpOrderSubAdapterGiveaway(
                this,
                gitfList,
                ""
        )
        gitfListAdapter!!.setOnItemClickListener(this)

        val list_gift = findViewById<RecyclerView>(R.id.list_gift)
        // Nested scrolling is turned off so the gift list scrolls with the page instead of on its
        // own.
        list_gift.isNestedScrollingEnabled = false //不开启嵌套滚动
        list_gift.layoutManager = LinearLayoutManager(list_gift.context)
        list_gift.addItemDecoration(
                NormalLLRVDecoration(
                        list_gift.resources.getDimensionPixelSize(R.dimen.w_0_5),
                        ColorDrawable(ContextCompat.getColor(this, R.color.white))
                )
        )
        list_gift.adapter = gitfListAdapter
        // All these views route to onClick, which compares the tapped view with findViewById
        // results to decide what to do.
        findViewById<View>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        //优惠劵
        findViewById<View>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<View>(R.id.tv_gifts).setOnClickListener(this)
        findViewById<View>(R.id.tv_reset_gifts).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_no_gifts).setOnClickListener(this)
        findViewById<View>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<View>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<View>(R.id.tv_insured).setOnClickListener(this)
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) {
                        //选中了配送
                        choose_way_id = "2"
                    } else {
                        //未选中配送
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = 1

        // orders is emptied before orderAdapter wraps it, so the goods list starts with no rows.
        orders.clear()
         orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val orderRecyclerView = findViewById<RecyclerView>(R.id.rv_good)
        orderRecyclerView.layoutManager = LinearLayoutManager(orderRecyclerView.context)
        orderRecyclerView.adapter = orderAdapter
        val editText = findViewById<EditText>(R.id.edit_insured_amount)
        // The watcher does nothing. The insured amount is read straight from the field by
        // getInsuredPrice and getShippingListNew when they run.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        bundle!!.getString("parcelable_data", "")
        // Each key is copied only when it is present and not empty, so a missing key keeps the
        // field's default ("" for most, "0" for is_myorder).
        if (bundle!!.getString("order_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_id"))) {
                order_id = bundle!!.getString("order_id")!!
            }
        }
        if (bundle!!.getString("order_type") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
                order_type = bundle!!.getString("order_type")!!
            }
        }
        if (bundle!!.getString("ow_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
                ow_id = bundle!!.getString("ow_id")!!
            }
        }
        if (bundle!!.getString("is_myorder") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
                is_myorder = bundle!!.getString("is_myorder")!!
            }
        }
        // A failure while reading is_gift is swallowed, leaving is_gift as "".
        try {
            if (bundle!!.getString("is_gift") != null) {
                if (!TextUtils.isEmpty(bundle!!.getString("is_gift"))) {
                    is_gift = bundle!!.getString("is_gift")!!
                }
            }
        } catch (e: Exception) {
        }
        // Starts the request chain: the settings reply calls getPayList, which then loads the
        // order detail that matches order_type.
        GetcommonContent()
        // The receiver block opens the address picker only for is_myorder "1"; otherwise tapping
        // it does nothing.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            findViewById<View>(R.id.rl_address_info).setOnClickListener(this)
        }
    }

    /**
     * 获取订单支付详情
     */
    fun OrdinaryOrderGetDetail() {
        // Needs both a logged-in user and an order id. getPayList calls this for order_type "1",
        // and the insurance toggle calls it for types "1" and "3".
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (order_id.isNullOrEmpty()) return
        val parames: MutableMap<String, String> = TreeMap()
        parames["user_id"] = MyApplication.getUserId()
        parames["order_id"] = order_id
        parames["order_type"] = order_type

        // Every request that opens the progress dialog closes it in both onResponse and onFailure;
        // a reply that throws later is swallowed by the catch, after the dialog has already
        // closed.
        onDialogStart()
        val call = vCommonApi?.GetchangePay(parames)
        call!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(call: Call<GetchangePayBean>, response: Response<GetchangePayBean>) {
                onDialogEnd()
                try {
                    // The fare text and the total appear only when format_daan_pay_price is not
                    // empty. The total comes from add(daan_pay_price, "0"), which adds nothing and
                    // only fixes two decimals, so "12.5" shows as "￥12.50".
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                (findViewById<View>(R.id.tv_fare) as TextView).text =
                                        response.body()!!.data!!.format_daan_pay_price
                                val total_price = add(
                                        response.body()!!.data!!.daan_pay_price,
                                        "0"
                                )
                                (findViewById<View>(R.id.tv_total_price) as TextView).text = getString(R.string.txt_total_cost_) + "￥" + total_price.toString()
                            }
                            // This id is what getOrderPayAct sends when the order is submitted.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                da_order_id = response.body()!!.data!!.order_id
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                (findViewById<View>(R.id.tv_fare_price_title) as TextView).text =
                                        getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_count + getString(R.string.txt_item_tip2)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Loads the courier payment confirmation and fills the order views with the result.
    fun kuaidiPayConfirmgGetDetail() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        if (TextUtils.isEmpty(order_id)){
            return
        }

        val getResPriceParams = TreeMap<String, String>()
        getResPriceParams["user_id"] = MyApplication.getUserId()
        getResPriceParams["ow_id"] = ow_id
        getResPriceParams["is_myorder"] = is_myorder
        onDialogStart()
        // On the new-order path the ERP method sends the same map plus order_id and closes the
        // dialog itself. The address and gift blocks are shown here, before its reply.
        if(!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            getResPriceParams["order_id"] = order_id
            findViewById<RelativeLayout>(R.id.rl_address_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rl_gift).visibility = View.VISIBLE
            kuaidiPayConfirmNew(getResPriceParams)
        } else {
            // The older confirmation reply fills one goods row, the address and the fees; it does
            // not fill the goods list.
            vCommonApi?.GetkuaidiPayConfirm(getResPriceParams)!!
                .enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                    override fun onResponse(
                        call: Call<GetkuaidiPayConfirmBean>,
                        response: Response<GetkuaidiPayConfirmBean>
                    ) {
                        onDialogEnd()
                        try {
                            // GetcommonContent ran once in initDatas: calling it here again would loop
                            // (it leads to getPayList, which asks for this confirm again).
                            if (response.body()!!.code == 200) {

                                if (response.body()!!.data != null) {
                                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).text =
                                        response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                    findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data.consignee + " " + response.body()!!.data.mobile

                                    da_order_id = response.body()!!.data?.order_id.toString()
                                    GlideUtils.loadImageView(
                                        this@PayOrderNewActivity2,
                                        response.body()!!.data?.goods_img ?: "",
                                        findViewById<ImageView>(R.id.iv_img)
                                    )
                                    // `!!` throws when the reply has no goods_id or goods_number.
                                    // The catch then skips every later view update from this
                                    // reply.
                                    goods_id = response.body()!!.data?.goods_id!!
                                    goods_number = response.body()!!.data?.goods_number!!
                                    findViewById<TextView>(R.id.tv_order_title1).text =
                                        getString(R.string.txt_item_tip1) + response.body()!!.data?.goods_number + response.body()!!.data?.inventory_unit
                                    findViewById<TextView>(R.id.tv_name).text =
                                        "" + response.body()!!.data?.goods_name
                                    findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                                        getString(R.string.txt_products_num_) + goods_number

                                    // The yuan sign is added only when the price lacks it: "25.00"
                                    // shows as "￥25.00", while "￥25.00" is shown as it is.
                                    if (!TextUtils.isEmpty(response.body()!!.data?.goods_price)) {
                                        if (response.body()!!.data?.goods_price!!.contains("\uffe5")) {
                                            findViewById<TextView>(R.id.tv_name_price).text =
                                                "" + response.body()!!.data?.goods_price
                                        } else {
                                            findViewById<TextView>(R.id.tv_name_price).text =
                                                "\uffe5" + response.body()!!.data?.goods_price
                                        }
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data?.shipping_free)) {

                                        var allPrice = add(response.body()!!.data?.shipping_free!!, "0")
                                        findViewById<TextView>(R.id.tv_courier_price).text =
                                            getString(R.string.txt_express_fee_) + "\uffe5" + allPrice.toString()
                                        // The total is replaced only while insurance is off (tag
                                        // "0"). With the tag at "1", the total that
                                        // getInsuredPrice wrote (fee plus insurance) stays on
                                        // screen.
                                        if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                            if (findViewById<TextView>(R.id.tv_insured).tag == "0") {

                                                allPrice = add(response.body()!!.data?.shipping_free!!, "0")
                                                findViewById<TextView>(R.id.tv_total_price).text =
                                                    getString(R.string.txt_total_cost_) + "\uffe5" + allPrice.toString()
                                            }
                                        }
                                        // Saved for getInsuredPrice, which adds the insured rate
                                        // price to this fee.
                                        shipping_free = response.body()!!.data?.shipping_free!!
                                    }
                                }
                            } else {
                                // On a non-200 code the server message is shown and no view
                                // changes.
                                onDialogEnd()
                                ToastUtils.showToast(
                                    this@PayOrderNewActivity2,
                                    response.body()!!.msg
                                )
                            }
                        }catch (e:Exception){
                        }
                    }

                    override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        }catch (e:Exception){

                        }
                    }
                })
        }
    }

  // Gift version of the courier confirmation. The new-order path goes to kuaidiPayConfirmNew
  // without showing the address and gift blocks; the old path uses the gift endpoint and also
  // fills the goods list. cancelGiveaway and resetGiveaway call it to reload after a change.
  fun kuaidiPayConfirmgGetDetailGift() {
    if (TextUtils.isEmpty(MyApplication.userId)) return
    if (TextUtils.isEmpty(order_id)) return
    val queryParams = TreeMap<String, String>() //创建可以按key进行排序的TreeMap

    queryParams["user_id"] = MyApplication.userId
    queryParams["ow_id"] = ow_id
    queryParams["is_myorder"] = is_myorder
    onDialogStart()
    println("~~~~~~~~~~~~is_new_order~~~~~~~$is_new_order")


    // The new-order branch adds order_id only here; the old gift endpoint gets user_id, ow_id and
    // is_myorder.
    if (!TextUtils.isEmpty(is_new_order) &&is_new_order!!.equals("1")) {
      queryParams["order_id"] = order_id

      kuaidiPayConfirmNew(queryParams)
    } else {
      val call2 = vCommonApi?.GetGiftkuaidiPayConfirm(queryParams)!!
      call2.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
        override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
          onDialogEnd()
          try {
            if (response.body()!!.code == 200) {
              // The rows are cleared on every 200 reply, and the goods list is shown and the
              // adapter told only when order_way_goods has entries; when the list is present,
              // cl_in_fo, the single-goods block, is hidden.
              orders.clear()
              if (response.body()!!.data != null) {
                if (response!!.body()!!.data!!.order_way_goods != null && response!!.body()!!.data!!.order_way_goods.size > 0) {
                  findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                  findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                  orders.addAll(response!!.body()!!.data!!.order_way_goods)
                  orderAdapter.updatalist(orders)
                }
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).text =
                  response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile
                // These ids are later used by getWayFree, getInsuredPrice and getOrderPayAct.
                da_order_id = response.body()!!.data!!.order_id.toString() //大订单号
                GlideUtils.loadImageView(this@PayOrderNewActivity2, response.body()!!.data!!.goods_img, findViewById<ImageView>(R.id.iv_img))
                goods_id = response.body()!!.data!!.goods_id.toString() //商品id
                goods_number = response.body()!!.data!!.goods_number.toString() //商品数量
                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + "" + response.body()!!.data!!.inventory_unit
                findViewById<TextView>(R.id.tv_name).text = "" + response.body()!!.data!!.goods_name
                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                  getString(R.string.txt_products_num_) + goods_number //商品计件时的计件单位数量  商品数量
                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) { //商品总价格
                  if (response.body()!!.data!!.goods_price.contains("￥")) {
                    findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.goods_price
                  } else {
                    findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.goods_price
                  }
                }
                // Holds the normalised shipping fee; if add cannot parse the fee it becomes "" and
                // the texts show only the label and the sign.
                var addPrice = ""

                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) { //物流费用
                  addPrice = add(response.body()!!.data!!.shipping_free, "0")
                  findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + addPrice.toString()

                  // As in kuaidiPayConfirmgGetDetail, the total is written only with insurance off
                  // (tag "0").
                  if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                    if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                      addPrice = add(response.body()!!.data!!.shipping_free, "0") // 总价
                      findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + addPrice.toString()
                    }
                  }
                  shipping_free = response.body()!!.data!!.shipping_free
                }
              }
            } else {
              // Non-200 replies show the server message; the views keep their earlier content.
              onDialogEnd()
              ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
            }
          } catch (e: Exception) {
          }
        }

        override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
          try {
            onDialogEnd()
          } catch (e: Exception) {
          }
        }
      })
    }
  }

    // Requests the courier pay confirmation and fills in delivery, address, insurance and goods views.
    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String>) {
        // `!!` throws when vCommonApi is null, before the request is queued.
        val call: Call<GetkuaidiPayConfirmBean>? = vCommonApi?.GetkuaidiPayConfirmNewErp(queryParams)
        call!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {

            override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {

                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // A 200 reply with no data closes the dialog and changes nothing.
                        if (response.body()!!.data == null) {
                            return
                        }


                        // When erp_free has a formatted total, the courier company list is hidden
                        // and cl_icon_wuliu shows total_fee instead. shipping_free becomes
                        // total_fee, the base for the insured total.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.erp_free.format_total_fee)) {
                            add(response.body()!!.data!!.erp_free.total_shipping_fee.toString(), "0")


                            // The tag is "0" only while insurance is off. With insurance on, the
                            // total from the insurance reply is left in place.
                            if (tv_insured.getTag() != "1" && tv_insured.getTag() == "0") {
                                val totalPrice = add(response.body()!!.data!!.erp_free.total_fee.toString(), "0")
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + totalPrice.toString()
                            }
                            shipping_free = response.body()!!.data!!.erp_free.total_fee.toString()
                            rv_courier_company.visibility = View.GONE
                            cl_icon_wuliu.visibility = View.VISIBLE
                            val totalPrice = add(response.body()!!.data!!.erp_free.total_fee.toString(), "0")
                            tv_icon_wuliu_2.text = getString(R.string.txt_total_cost_) + "￥" + totalPrice.toString()


                        }

                        // "1" marks an order whose delivery already exists. onItemChildClick and
                        // onClick then return early for courier rows, tv_confirm and tv_insured,
                        // and getShippingListNew keeps only the saved option.
                        if (response.body()!!.data!!.has_delivery_order != null) {
                            has_delivery_order = response.body()!!.data!!.has_delivery_order
                        }

                        if (response.body()!!.data!!.order_info != null) {

                            // The string is parsed to Int; a value that does not parse leaves
                            // status unchanged.
                            if (response.body()!!.data!!.order_info.is_erp_gift != null) {
                                try {
                                    status = response.body()!!.data!!.order_info.is_erp_gift.toInt()
                                } catch (e: Exception) {

                                }

                            }
                        }

                        if (response.body()!!.data!!.gift_number != null) {//可用赠送额度
                            tv_gift_amount.text = response.body()!!.data!!.gift_number
                        }


                        if (response.body()!!.data!!.total_weight != null) {//总重量
                            tv_weight.text = response.body()!!.data!!.total_weight
                        }
                        // The gift rows are replaced on every 200 reply with data, and the adapter
                        // is told even when the list is now empty, so no old gifts remain.
                        gitfList.clear()
                        if(response.body()!!.data!!.gift_info!=null&&response.body()!!.data!!.gift_info.size>0){
                            gitfList.addAll(response.body()!!.data!!.gift_info)
                        }


                        gitfListAdapter.updatalist(gitfList)

                        // For an order with an existing delivery, insurance is shown already
                        // chosen: tag "1", the server amount put in the locked field, and
                        // tv_confirm hidden so the amount cannot be sent again.
                        if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1" && response.body()!!.data!!.insured_price != null) {


                            insured_rate = response.body()!!.data!!.insured_price

                            try {
                                // An amount of zero or less hides ll_insured, for example "0.00".
                                // A value that does not parse leaves the view as it was.
                                if (insured_rate.toDouble() <= 0) {
                                    ll_insured.visibility = View.GONE
                                } else {
                                    ll_insured.visibility = View.VISIBLE
                                }
                            } catch (e: Exception) {

                            }

                            tv_insured.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0);
                            tv_insured.setCompoundDrawablePadding(8);
                            tv_insured.setTag("1")
                            cl_insured.visibility = View.VISIBLE
                            edit_insured_amount.setText(response.body()!!.data!!.insured_price)
                            edit_insured_amount.setClickable(false)
                            edit_insured_amount.setFocusable(false)
                            tv_confirm.setVisibility(View.INVISIBLE)

                        }

                        // shipping_id, shipping_way and choose_way_id are copied only when
                        // present, so a reply without them keeps the values already held.
                        if (null != response.body()!!.data!!.shipping_id) {
                            shipping_id = response.body()!!.data!!.shipping_id
                        }

                        if (null != response.body()!!.data!!.shipping_way) {
                            shipping_way = response.body()!!.data!!.shipping_way
                        }

                        if (null != response.body()!!.data!!.choose_way_id) {
                            choose_way_id = response.body()!!.data!!.choose_way_id
                        }

                        // These ids feed getChangeOrderDetail2, and deliver_user_id feeds
                        // getShippingListNew when is_myorder is not "1".
                        if (response.body()!!.data!!.order_info != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_info.order_id)) {
                                deliver_order_id = response.body()!!.data!!.order_info.order_id
                            }

                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_info.sell_id)) {
                                deliver_user_id = response.body()!!.data!!.order_info.sell_id
                            }
                        }


                        if (response.body()!!.data!!.order_way_goods != null) {
                            if (response.body()!!.data!!.order_way_goods.size > 0) {

                                rv_good.visibility = View.VISIBLE
                                cl_in_fo.visibility = View.GONE
                                // orders is cleared first, so a repeated request replaces the
                                // rows instead of adding to the list and the count shown below.
                                orders.clear()
                                orders.addAll(response.body()!!.data!!.order_way_goods)
                                orderAdapter.updatalist(orders)
                            }
                        }

                        // The quantity row starts at "0" and then shows the number of goods rows;
                        // calculateCost later replaces it with the sum of goods_number.
                        rl_kuaid2.visibility = View.VISIBLE
                        tv_merchandise_quantity.text = getString(R.string.txt_mm_text_121) + ":"
                        tv_merchandise_quantity_mun.text = "0"
                        tv_merchandise_quantity_mun.visibility = View.VISIBLE
                        tv_merchandise_quantity_.visibility = View.VISIBLE

                        if (orders != null && orders.size > 0) {
                            tv_merchandise_quantity_mun.text = orders.size.toString()
                        }


                        // The address chooser is hidden because the address comes from the order.
                        // The address text is built from the display names in the reply.
                        rl_choose_address.visibility = View.GONE
                        tv_consignee.visibility = View.VISIBLE
                        tv_address_tip.visibility = View.INVISIBLE
                        tv_address_content.visibility = View.VISIBLE
                        tv_address_content.text = response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                        tv_consignee.text = response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile
                        // The location and address fields are cleared before refilling, so a value
                        // missing from this reply is not carried over from an earlier one into the
                        // shipping-list request.
                        province = ""
                        country = ""
                        city = ""
                        district = ""
                        address = ""
                        ll_pay_way.visibility = View.VISIBLE
                        rl_insured.visibility = View.GONE
                        rl_courier_information.visibility = View.VISIBLE
                        // These locals hold the display names; the stored city and district
                        // properties are set from the codes below.
                        var country_name = ""
                        var provin = ""
                        var city_name = ""
                        var district_name = ""
                        if (!TextUtils.isEmpty(response.body()!!.data!!.country_name)) {
                            country_name = response.body()!!.data!!.country_name
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.province_name)) {
                            provin = response.body()!!.data!!.province_name
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.city_name)) {
                            city_name = response.body()!!.data!!.city_name
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.district_name)) {
                            district_name = response.body()!!.data!!.district_name
                        }



                        // Codes, not names, go into the fields that getShippingListNew sends.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.country)) {
                            country = response.body()!!.data!!.country
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.province)) {
                            province = response.body()!!.data!!.province
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.city)) {
                            city = response.body()!!.data!!.city
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.district)) {
                            district = response.body()!!.data!!.district
                        }


                        if (!TextUtils.isEmpty(response.body()!!.data!!.address)) {
                            address = response.body()!!.data!!.address
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.consignee)) {
                            consignee = response.body()!!.data!!.consignee
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.mobile)) {
                            mobile = response.body()!!.data!!.mobile
                        }



                        // The second address block shows the consignee and mobile fields plus the
                        // joined display names, for example province "A", city "B", district "C",
                        // address "D" gives "ABCD".
                        var contact_details_ = consignee + " " + mobile
                        var merchandis_address_ = provin + city_name + district_name + address
                        tv_contact_details.text = contact_details_
                        tv_address_context.text = merchandis_address_
                        // This must come after the location fields and orders are set, because the
                        // shipping-list request it makes reads them for the region keys and
                        // sel_goods.
                        getExpressDeliveryInformation()

                        // da_order_id is read after the shipping-list request is queued; that
                        // request does not use it.
                        da_order_id = response.body()!!.data!!.order_id.toString()

                        GlideUtils.loadImageView(this@PayOrderNewActivity2, response.body()!!.data!!.goods_img, findViewById(R.id.iv_img))
                        // `!!` throws when goods_id or goods_number is missing; the catch then
                        // skips the goods title, name and price updates below.
                        goods_id = response.body()!!.data!!.goods_id!!
                        goods_number = response.body()!!.data!!.goods_number!!

                        tv_order_title1.text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit
                        tv_name.text = "" + response.body()!!.data!!.goods_name
                        tv_merchandise_quantity.text = getString(R.string.txt_products_num_) + goods_number

                        if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                            if (response.body()!!.data!!.goods_price.contains("￥")) {
                                tv_name_price.text = "" + response.body()!!.data!!.goods_price
                            } else {
                                tv_name_price.text = "￥" + response.body()!!.data!!.goods_price
                            }


                        }
                    } else {
                        // Non-200 codes show the server message; onDialogEnd already ran at the
                        // top.
                        onDialogEnd()
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                try {


                    onDialogEnd()


                } catch (e: Exception) {

                }
            }

        })
    }

    /**
     * 云配送支付下单
     */
    fun cloudDeliverySubmit() {
        // Guards match the other submit calls: without a user or order id nothing is sent and no
        // dialog opens.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        // The map starts with shipping_way and shipping_id as last loaded. Both submit endpoints
        // get the same keys; only the new one has shipping_way refreshed from the taps.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId//用户id
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id//收货地址ID
        map["is_myorder"]=is_myorder//是否自提
        map["shipping_way"] = shipping_way//1:顺丰极速配  2:闪速达配
        map["shipping_id"] = shipping_id
        map["order_id"]=order_id
        onDialogStart()
        // The new-order flag is read again from preferences here instead of from is_new_order,
        // with the same test.
        val isNewOrder = SharePrefsUtils.get(this, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(isNewOrder) && isNewOrder=="1") {
            //新版云配送下单
            map["order_id"]=order_id
            // Courier taps reset both indexes before setting one, so after a tap only one is 0 or
            // more. With neither set, shipping_way keeps the value from the confirmation reply.
            if (selectedCourier1>=0){
                shipping_way="1"//顺丰极速配
            }
            if (selectedCourier2>=0){
                shipping_way="2"//闪速达配
            }
            map["shipping_way"] = shipping_way
            vCommonApi?.GetcloudDeliverySubmitNewErp(map)!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: retrofit2.Response<GetcloudDeliverySubmitBean>) {
                    onDialogEnd()
                    try {
                        if(response.body()!!.code==200){
                            if(response.body()!!.data!=null){
                                // jump_status "3" stores the returned order as the deliver_*
                                // fields and starts the second payment step in getOrderPayAct2.
                                // "0" opens OrderSuccessActivity and closes this screen. Other
                                // values only close the progress dialog.
                                if(response.body()!!.data!!.jump_status=="3"){
                                    this@PayOrderNewActivity2.deliver_order_id=response.body()!!.data!!.id.toString()
                                    this@PayOrderNewActivity2.deliver_user_id=response.body()!!.data!!.user_id.toString()
                                    this@PayOrderNewActivity2.deliver_order_type=response.body()!!.data!!.order_type.toString()
                                    getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                }
                                if(response.body()!!.data!!.jump_status=="0"){
                                    val intent = Intent(this@PayOrderNewActivity2, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }else{
                            // A non-200 reply shows the server message and the screen stays open.
                            ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                        }
                    }catch (e:Exception){
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }
            })
        }else{
            //老版云配送下单
            vCommonApi?.GetcloudDeliverySubmit(map)!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                // Same reply handling as the new endpoint: "3" goes on to getOrderPayAct2, "0"
                // goes to the success screen.
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: retrofit2.Response<GetcloudDeliverySubmitBean>) {
                    onDialogEnd()
                    try {
                        if(response.body()!!.code==200){
                            if(response.body()!!.data!=null){
                                if(response.body()!!.data!!.jump_status=="3"){
                                    this@PayOrderNewActivity2.deliver_order_id=response.body()!!.data!!.id.toString()
                                    this@PayOrderNewActivity2.deliver_user_id=response.body()!!.data!!.user_id.toString()
                                    this@PayOrderNewActivity2.deliver_order_type=response.body()!!.data!!.order_type.toString()
                                    getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                }
                                if(response.body()!!.data!!.jump_status=="0"){
                                    val intent = Intent(this@PayOrderNewActivity2, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }else{
                            ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                        }
                    }catch (e:Exception){
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }
            })
        }
    }

    /**
     * 提交云送礼
     */
    fun cloudDeliverySubmitGift() {
        // Needs a user and an order id. Unlike cloudDeliverySubmit, it sends no shipping fields on
        // the old gift endpoint.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // ow_id identifies the gift delivery record; pay_id is whatever payment row is selected,
        // possibly "".
        val args: MutableMap<String, String> = TreeMap()
        args["user_id"] = MyApplication.userId
        args["type_id"] = "1"
        args["pay_id"] = payId
        //云送礼唯一id
        args["ow_id"] = ow_id
        args["is_myorder"] = is_myorder
        onDialogStart()
        // The if-expression picks the call: the new-order path adds order_id, shipping_id and a
        // shipping_way derived from the selected courier list, and goes to the ERP endpoint.
        val call: Call<GetcloudDeliverySubmitBean>? = if(!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            args["order_id"] = order_id
            if(selectedCourier1 >= 0){
                shipping_way = "1"
            }
            if(selectedCourier2 >= 0){
                shipping_way = "2"
            }
            args["shipping_id"] = shipping_id
            args["shipping_way"] = shipping_way
            vCommonApi?.GetcloudDeliverySubmitNewErp(args)
        }else{
            vCommonApi?.GetGiftCloudDeliverySubmit(args)
        }
        // The reply is handled as in cloudDeliverySubmit: "3" starts getOrderPayAct2, "0" opens
        // the success screen and finishes.
        call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
            override fun onResponse(
                call: Call<GetcloudDeliverySubmitBean>,
                response: Response<GetcloudDeliverySubmitBean>
            ) {
                onDialogEnd()
                var intent: Intent?
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if(response.body()!!.data.jump_status.equals("3")){
                                deliver_order_id = response.body()!!.data.id.toString()
                                deliver_user_id = response.body()!!.data.user_id.toString()
                                deliver_order_type = response.body()!!.data.order_type.toString()
                                getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                            }
                            if(response.body()!!.data.jump_status.equals("0")){
                                intent = Intent(this@PayOrderNewActivity2, OrderSuccessActivity::class.java)
                                intent!!.putExtra("tag_class", "PayOrderActivity")
                                intent!!.putExtra("order_id", da_order_id)
                                intent!!.putExtra("order_type", order_type)
                                startActivity(intent)
                                finish()
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 修改订单详情
     */
    fun getChangeOrderDetail() {
        // Called after a payment row is tapped for order_type "1". It sends the chosen pay_id with
        // the order, and its callback only closes the progress dialog.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val args: MutableMap<String, String> = TreeMap()
        args["user_id"] = (MyApplication.userId)
        args["order_id"] = (order_id)
        args["pay_id"] = payId
        args["is_myorder"] = is_myorder
        args["order_type"] = (order_type)
        val call: Call<GetSubmitPayBean>? = vCommonApi?.GetSubmitPay(args)
        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean>,
                response: Response<GetSubmitPayBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200 ) {
                        response.body()!!.data
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // The three list adapters share this listener; the tapped child's id tells which list sent the
    // tap and position is the row within it.
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> {
                // Payment row: payId takes the tapped entry and the checks are reset so only that
                // row is marked.
                payId = rankList[position].pay_id
                for (i in rankList.indices) {
                    rankList[i].isChecked = false
                }
                rankList[position].isChecked = true
                itemPayIdListAdapter.notifyDataSetChanged()

                // Both blocks map order_type the same way: "1" calls getChangeOrderDetail, and "2"
                // or "3" call getChangeOrderDetail2 with the deliver_* ids.
                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                    if (order_type.equals("1")) {
                        getChangeOrderDetail()
                        return
                    } else if (order_type.equals("2")) {
                        getChangeOrderDetail2()
                        return
                    } else if (order_type.equals("3")) {
                        getChangeOrderDetail2()
                        return
                    }
                }

                if (order_type.equals("1")) {
                    getChangeOrderDetail()
                    return
                } else if (order_type.equals("2")) {
                    getChangeOrderDetail2()
                    return
                } else if (order_type.equals("3")) {
                    getChangeOrderDetail2()
                    return
                }

            }

            // First courier list. The payment section is shown again before the lock check, so it
            // reappears even on an order whose delivery already exists.
            R.id.cl_item_content_pay1 -> {//快递1
                val llPayWay = findViewById<LinearLayout>(R.id.ll_pay_way)
                llPayWay.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(has_delivery_order)) {
                    if (has_delivery_order == "1") {
                        return
                    }
                }
                // 清空之前选中的快递项
                selectedCourier1 = -1
                // Both indexes are reset so that only the list being tapped holds a selection;
                // cloudDeliverySubmit relies on this when it derives shipping_way.
                selectedCourier2 = -1

                // The tapped row becomes the only checked row in ordersList1, and its shipping_id
                // is the one submitted.
                if (ordersList1 != null && ordersList1.size > 0) {

                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false
                    }
                    // 选中当前快递项并记录 shipping_id

                    try {
                        selectedCourier1 = position
                        ordersList1[position].isChecked = true
                        shipping_id = ordersList1[position].shipping_id
                    } catch (e: Exception) {
                    }

                }
                // Rows in the other list are unchecked so calculateCost sees exactly one selected
                // option.
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false
                    }
                }

                // 重要：通知 RecyclerView 更新布局，确保新的选中状态被应用
                itemPayIdListAdapter1.updatalist(ordersList1)
                // Both adapters are refreshed because a tap in one list changes the checks in the
                // other.
                itemPayIdListAdapter2.updatalist(ordersList2)
                // Works out the fee from the newly checked row and updates the fee, quantity and
                // total texts.
                calculateCost()

            }

            // Second courier list. It is locked by has_delivery_order the same way and, unlike the
            // first list, hides the payment section afterwards.
            R.id.cl_item_content_pay2 -> {//快递2
                if (!TextUtils.isEmpty(has_delivery_order)) {
                    if (has_delivery_order == "1") {
                        return
                    }
                }
                selectedCourier1 = -1
                // The same reset as in the first-list branch: only the list being tapped keeps an
                // index.
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1.size > 0) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].isChecked = false
                    }
                }
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].isChecked = false
                    }

                    try {
                        // The tapped row becomes the only checked row in ordersList2 and supplies
                        // shipping_id.
                        selectedCourier2 = position
                        ordersList2[position].isChecked = true
                        shipping_id = ordersList2[position].shipping_id
                    } catch (e: Exception) {
                    }
                }
                // 重要：通知 RecyclerView 更新布局，确保新的选中状态被应用
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // The fee is recalculated before the payment section is changed below.
                calculateCost()

                try {
                    // 隐藏支付方式，并同步选中的支付项
                    val llPayWay = findViewById<LinearLayout>(R.id.ll_pay_way)
                    llPayWay.visibility = View.GONE

                    if (rankList != null && rankList.size > 0) {
                        // The payment entry already chosen stays selected (the first one when none
                        // is), whatever the position of the tapped courier row.
                        val chosen = rankList.indexOfFirst { it.pay_id == payId }.coerceAtLeast(0)
                        // For example, with entries whose pay_id values are "a" and "b": payId "b"
                        // keeps index 1, while an empty payId gives -1 from indexOfFirst, raised
                        // to 0, so "a" is chosen.
                        payId = rankList?.get(chosen)!!.pay_id

                        // 清空所有支付方式的选中状态
                        for (i in rankList.indices) {
                            rankList[i].isChecked = false
                        }
                        // 选中当前支付方式
                        rankList[chosen].isChecked = true
                        // The payment list is redrawn so the forced selection shows even though
                        // its section is now hidden.
                        itemPayIdListAdapter.notifyDataSetChanged()

                    }
                } catch (e: Exception) {
                }
            }

        }
    }

    // Sends an empty parameter map. On success it fills the payment rows and then starts the order
    // detail request that matches order_type.
    private fun getPayList() {
        val params: MutableMap<String, String> = TreeMap()
        val call = cCommonApi?.GetPaymentList(params)
        call!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // The rows are cleared only on a 200 reply; a failed reply leaves the
                        // earlier list.
                        rankList.clear()
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                rankList.addAll(response.body()!!.data)
                            }
                        }

                        // With is_pass_cloud "1" the first method is chosen automatically, because
                        // GetcommonContent hides the payment section in that case.
                        if (!TextUtils.isEmpty(is_pass_cloud)) {
                            if (is_pass_cloud == "1" && rankList.size > 0) {
                                // An empty payment list leaves payId as it is.
                                payId = rankList[0].pay_id
                            }
                        }

                        itemPayIdListAdapter.updatalist(rankList)
                        // The submit button gets its listener only here, so it does nothing until
                        // the payment list has loaded.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderNewActivity2)

                        println("~~~~order_type~~~~~~~~~~~~~~~~~${order_type}")
                        println("~~~~is_gift~~~~~~~~~~~~~~~~~${is_gift}")
                        // Type "1" shows the ri_ck block and hides both courier blocks; types "2"
                        // and "3" do the reverse and load the courier confirmation, the gift one
                        // when is_gift is "1".
                        if (order_type.equals("1")) {
                            OrdinaryOrderGetDetail()
                            val riCk = findViewById<RelativeLayout>(R.id.ri_ck)
                            riCk.visibility = View.VISIBLE
                            val riKuaid = findViewById<LinearLayout>(R.id.ll_kuaidi)
                            riKuaid.visibility = View.GONE
                            val riKuaid2 = findViewById<RelativeLayout>(R.id.rl_kuaid2)
                            riKuaid2.visibility = View.GONE
                        } else if (order_type.equals("2")) {
                            val riCk = findViewById<RelativeLayout>(R.id.ri_ck)
                            riCk.visibility = View.GONE
                            val riKuaid2 = findViewById<RelativeLayout>(R.id.rl_kuaid2)
                            riKuaid2.visibility = View.VISIBLE
                            val riKuaid = findViewById<LinearLayout>(R.id.ll_kuaidi)
                            riKuaid.visibility = View.VISIBLE

                            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }
                        } else if (order_type.equals("3")) {
                            val riCk = findViewById<RelativeLayout>(R.id.ri_ck)
                            riCk.visibility = View.GONE
                            val riKuaid2 = findViewById<RelativeLayout>(R.id.rl_kuaid2)
                            riKuaid2.visibility = View.VISIBLE
                            val riKuaid = findViewById<LinearLayout>(R.id.ll_kuaidi)
                            riKuaid.visibility = View.VISIBLE

                            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }

                        }

                    } else {
                        // A failed payment-list reply shows the message and no order detail is
                        // requested.
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }

                } catch (e: java.lang.Exception) {
                }

            }

            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Each branch compares the tapped view with a view found by id, so the same listener serves
    // every clickable view set in initParams.
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_reset_gifts)) {
            resetGiveawayToastView()
        } else if (v == findViewById<TextView>(R.id.tv_no_gifts)) {
            // status goes as text to the cancel dialog.
            cancelGiveawayToastView(status.toString())
        } else if (v == findViewById<TextView>(R.id.tv_gifts)) {
            findViewById<TextView>(R.id.tv_gift_amount).text
            // The gift screen receives the order, ow_id and the current gift amount text.
            val intent = Intent(this, IncomingGoodsManagementActivityGiveAway2::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("ow_id", ow_id)
            intent.putExtra("gift_amount", findViewById<TextView>(R.id.tv_gift_amount).text)
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tv_confirm)) {
            // A delivered order cannot reprice. On the new-order path only the shipping list is
            // reloaded; otherwise getInsuredPrice runs, and it reloads the shipping list when it
            // succeeds.
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                getShippingListNew()
            } else {
                getInsuredPrice()
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_choose_address)) {

        } else if (v == findViewById<RelativeLayout>(R.id.rl_address_info)) {
            // The picker's reply is handled in onActivityResult under ADDRESS_CODE.
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            openActivityForResult(
                DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE
            )
        } else if (v == findViewById<TextView>(R.id.tv_insured)) {
            // The toggle is locked for orders with an existing delivery, where kuaidiPayConfirmNew
            // already set it on.
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }

            // Both directions clear the insured amount first, so turning insurance on starts from
            // an empty field.
            insured_rate = "0.00"
            findViewById<EditText>(R.id.edit_insured_amount).setText("")

            // Turning insurance off reloads the detail for the order type, which writes a total
            // without insurance now that the tag is "0".
            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                // 不参与保价

                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.ic_black_unchecked, 0
                )
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "0"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                if (order_type.equals("2")) {
                    if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        kuaidiPayConfirmgGetDetail()
                    }
                } else if (order_type.equals("1")) {
                    OrdinaryOrderGetDetail()
                } else if (order_type.equals("3")) {
                    OrdinaryOrderGetDetail()
                }
            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                // 参与保价
                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.ic_black_selected, 0
                )
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "1"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
            }

        } else if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            // Types "1" and "3" pay the order directly; type "2" goes through the cloud-delivery
            // submit, the gift one when is_gift is "1".
            if (order_type.equals("1")) {
                getOrderPayAct()
            } else if (order_type.equals("2")) {
                if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                    cloudDeliverySubmitGift()
                } else {
                    cloudDeliverySubmit()
                }
            } else if (order_type.equals("3")) {
                getOrderPayAct()
            }
        }



    }

    // No tag is handled; every reply only closes the progress dialog.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
            }
        }

        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ADDRESS_CODE is the address picker opened from
        // rl_address_info.
        if (resultCode == RESULT_OK && requestCode == ADDRESS_CODE) {

            // The picker must return address_id; `!!` throws if it is missing.
            findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")
            findViewById<TextView>(R.id.tv_address_content).text = data!!.getStringExtra("address")
            addressId = data!!.getStringExtra("address_id")!!
            // The shipping fee is requested again for the new address; its reply writes the fee
            // and total texts.
            getWayFree("0")
            val address_name = data!!.getStringExtra("region")

            // An empty address id puts back the "choose an address" tip in place of the receiver
            // block.
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
            // On the new-order path with is_myorder "1", the chosen address is copied to the
            // second address block, kept as address_id, and the shipping options are loaded again
            // for it.
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {

                    val consigneeXXX = findViewById<TextView>(R.id.tv_consignee).text
                    val addressXXX =
                        findViewById<TextView>(R.id.tv_address_content).text
                    address_id = addressId

                    findViewById<TextView>(R.id.tv_contact_details).setText(consigneeXXX)
                    findViewById<TextView>(R.id.tv_address_context).setText(addressXXX)
                    getExpressDeliveryInformation()
                    getShippingListNew()
                }
            }
        }
    }

    // Closes this screen when the success screen posts its "return" target.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnextsign" -> {
                finish()
            }
        }
    }

    // Closes on the "dealer_return" or "PurchaseEditOrderActivity" tag, and reloads the courier
    // confirmation when the success screen posts its sell target.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            val tag = event.tag
            when (tag) {
                "dealer_return", "PurchaseEditOrderActivity" -> {
                    finish()
                }
            }
        }
        when (event.mTarget) {
            "OrderSuccessActivity_returnsellextsign" -> {
                kuaidiPayConfirmgGetDetail()
            }
        }
    }

    /***
     * 购物的时候付款
     */
    private fun getOrderPayAct() {
        // Needs a user, the order id from the reply (da_order_id) and a chosen payment method; if
        // any is empty nothing is sent.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(da_order_id)) return
        if (TextUtils.isEmpty(payId)) return
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = da_order_id
        params["pay_id"] = payId
        params["order_type"] = order_type
        onDialogStart()
        val call: Call<GetOrderPayActBean>? = cCommonApi?.GetOrderPayAct(params)
        // The reply is handled in GetOrderPayActCallback, which holds this activity to update it.
        call!!.enqueue(GetOrderPayActCallback(this))
    }

    // Handles each payment block in the reply in turn: balance, Alipay, WeChat and bank. Every
    // block that is present is acted on and sets status, so a reply with more than one block
    // starts more than one flow.
    private class GetOrderPayActCallback(val activity: PayOrderNewActivity2) : Callback<GetOrderPayActBean> {
        override fun onResponse(
            call: Call<GetOrderPayActBean>,
            response: Response<GetOrderPayActBean>
        ) {
            activity.onDialogEnd()
            try {
                if (response.body()!!.code == 200) {
                    // Balance payment is already complete: a result dialog lists the info rows and
                    // balance, and closing it posts the result event and finishes every activity
                    // in activityList.
                    if (response.body()!!.data != null && response.body()!!.data!!.balance_pay != null) {
                        activity.status = 1
                        val resultDialog = ResultDialog(activity, false)
                        resultDialog.mSimpleCallback = Utils.SimpleCallback<Boolean> {
                            EventBus.getDefault().post(BusEvent("dealer_PayOrderNewActivity", "result"))
                            for (i in 0 until activity.activityList.size) {
                                activity.activityList[i].finish()
                            }
                        }
                        resultDialog.setData(
                            response.body()!!.data!!.balance_pay.info as MutableList<Any?>,
                            response.body()!!.data!!.balance_pay.balance + ""
                        )
                        resultDialog.show()
                    }
                    // The Alipay order data arrives as a string or as a map; a map is turned into
                    // one string by Utils.stringToJSON_URL before being handed to aliPay.
                    if (response.body()!!.data != null && response.body()!!.data!!.alipay != null) {
                        activity.status = 2
                        var s = ""
                        if (response.body()?.data?.alipay != null) {
                            if (response.body()?.data?.alipay is String) {
                                s = response.body()?.data?.alipay as String
                            } else if (Utils.isMap(response.body()?.data?.alipay)) {
                                s = Utils.stringToJSON_URL(
                                    response.body()?.data?.alipay as Map<String, String>?
                                )
                            }
                        }

                        val finalS = s
                        WXPayEntryActivity.aliPay(
                            activity,
                            s,
                            object : WXPayEntryActivity.PayCallback {
                                override fun success() {
                                    val resultDialog = ResultDialog(activity, false)
                                    resultDialog.mSimpleCallback =
                                        Utils.SimpleCallback<Boolean> { // 刷新支付结果页面，返回首页
                                            // The screen is finished before the result event is
                                            // posted and the other checkout screens in
                                            // activityList are closed.
                                            activity.finish()
                                            EventBus.getDefault().post(
                                                BusEvent(
                                                    "dealer_PayOrderNewActivity",
                                                    "result"
                                                )
                                            )
                                            for (i in 0 until activity.activityList.size) {
                                                activity.activityList[i].finish()
                                            }
                                        }
                                    resultDialog.setData("支付宝支付", "￥" + finalS)
                                    resultDialog.show()
                                }

                            })
                    }
                    // Each WeChat field defaults to "" when absent; timestamp and price are turned
                    // into text by string concatenation.
                    if (response.body()!!.data != null && response.body()!!.data!!.wx_js_pay != null) {
                        activity.status = 3
                        var appid = ""
                        var partnerid = ""
                        var prepayid = ""
                        var noncestr = ""
                        var timestamp = ""
                        var `package` = ""
                        var sign = ""
                        var price = ""
                        if (response.body()?.data?.wx_js_pay?.appid != null) {
                            appid = response.body()?.data?.wx_js_pay?.appid!!
                        }
                        if (response.body()?.data?.wx_js_pay?.partnerid != null) {
                            partnerid = response.body()?.data?.wx_js_pay?.partnerid!!
                        }
                        if (response.body()?.data?.wx_js_pay?.prepayid != null) {
                            prepayid = response.body()?.data?.wx_js_pay?.prepayid!!
                        }
                        if (response.body()?.data?.wx_js_pay?.noncestr != null) {
                            noncestr = response.body()?.data?.wx_js_pay?.noncestr!!
                        }
                        if (response.body()?.data?.wx_js_pay?.timestamp != null) {
                            timestamp = response.body()?.data?.wx_js_pay?.timestamp + ""
                        }
                        if (response.body()?.data?.wx_js_pay?.`package` != null) {
                            `package` = response.body()?.data?.wx_js_pay?.`package`!!
                        }
                        if (response.body()?.data?.wx_js_pay?.sign != null) {
                            sign = response.body()?.data?.wx_js_pay?.sign!!
                        }
                        if (response.body()?.data?.wx_js_pay_price != null) {
                            price = response.body()?.data?.wx_js_pay_price + ""
                        }

                        WXPayEntryActivity.wxPay(
                            activity,
                            appid,
                            partnerid,
                            prepayid,
                            noncestr,
                            timestamp,
                            `package`,
                            sign,
                            object : WXPayEntryActivity.PayCallback {
                                override fun success() {
                                    val resultDialog = ResultDialog(activity, false)
                                    resultDialog.mSimpleCallback =
                                        Utils.SimpleCallback<Boolean> { // 刷新支付结果页面，返回首页
                                            activity.finish()
                                            EventBus.getDefault().post(
                                                BusEvent(
                                                    "dealer_PayOrderNewActivity",
                                                    "result"
                                                )
                                            )
                                            for (i in 0 until activity.activityList.size) {
                                                activity.activityList[i].finish()
                                            }
                                        }
                                    resultDialog.setData("微信支付", "￥" + price)
                                    resultDialog.show()
                                }

                            })
                    }
                    // Bank payment opens the returned URL in a web screen; a missing URL throws at
                    // `!!` and the catch skips it.
                    if (response.body()!!.data != null && response.body()!!.data!!.bank_pay != null) {
                        var s: String? = response.body()?.data?.bank_pay?.make_order_url
                        ActivityUtils.launchWebActivity(activity, s!!, "")
                    }
                } else {
                    // Non-200 replies show the server message.
                    ToastUtils.showToast(activity, response.body()?.msg)
                }
            } catch (e: Exception) {
            }
        }

        override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
            try {
                activity.onDialogEnd()
            } catch (e: Exception) {
            }
        }

    }

    // The cached order in preferences is cleared, and any giveaway dialog that was created is
    // dismissed when the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        SharePrefsUtils.put(this, "user", "cache_order", "")
        if (cancelGiveawayDialog != null) {
            cancelGiveawayDialog?.dismiss()
        }
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog?.dismiss()
        }
        if (resetGiveawayDialog != null) {
            resetGiveawayDialog?.dismiss()
        }
    }

    /**
     * 获取运费
     */
    private fun getWayFree(tag: String) {
        // The fields are copied into locals once, so the request uses the values present when it
        // was built.
        val goods_id = goods_id
        val address_id = addressId
        val goods_number = goods_number
        val map = TreeMap<String, String>()
        // Without a user nothing is sent; each other key is added only when it is not empty.
        if (TextUtils.isEmpty(MyApplication.userId)) return

        if (!TextUtils.isEmpty(MyApplication.userId)) map["user_id"] = MyApplication.userId

        if (!TextUtils.isEmpty(goods_number)) map["goods_number"] = goods_number

        if (!TextUtils.isEmpty(address_id)) map["address_id"] = address_id

        if (!TextUtils.isEmpty(goods_id)) map["goods_id"] = goods_id

        val call: Call<getWayFreeBean>? = vCommonApi?.GetWayFree(map)
        call!!.enqueue(object : Callback<getWayFreeBean?> {
            override fun onResponse(
                call: Call<getWayFreeBean?>,
                response: Response<getWayFreeBean?>
            ) {
                onDialogEnd()
                try {

                    // A 200 reply updates the fee texts; any other code clears the total and fee
                    // texts and shows the message.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {
                            // Only when both values are numbers: the total is shipping_free plus
                            // insured_rate, for example "8" plus "1.2" gives "9.20", shown only
                            // with insurance on. With insurance off, total_free is just the fee.
                            if (MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(
                                    insured_rate
                                )
                            ) {
                                val strings = add(response.body()!!.data.shipping_free, insured_rate)
                                if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                                    findViewById<TextView>(R.id.tv_total_price).text =
                                        getString(R.string.txt_total_cost_) + "￥" + strings
                                    total_free = strings.toString() + ""
                                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                    total_free = response.body()!!.data.shipping_free
                                }
                            }
                        }
                        // The formatted fee also becomes the total while insurance is off; this
                        // text gets no yuan sign from this code.
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).text =
                                getString(R.string.txt_express_fee_) + "￥" + response.body()!!.data.format_shipping_free
                            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                findViewById<TextView>(R.id.tv_total_price).text =
                                    getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_total_price).text = ""
                        findViewById<TextView>(R.id.tv_courier_price).text = ""
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Adds two decimal strings with BigDecimal and returns the sum with two decimals, rounding
    // half up: "10" plus "1.5" gives "11.50". Any value that does not parse, such as "abc", makes
    // it return an empty string instead of throwing.
    fun add(v1: String, v2: String): String {
        try {
            var b1 = BigDecimal(v1)
            var b2 = BigDecimal(v2)
            val v = b1.add(b2)
            // The sum is formatted through a Double with pattern "0.00" and then parsed back and
            // scaled, so the result always has exactly two decimals.
            val str = DecimalFormat("0.00").format(v.toDouble())
            return BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (ex: java.lang.Exception) {
            return ""
        }
    }

    private fun getInsuredPrice() {
        val goods_id = goods_id
        // The typed insured amount is trimmed and sent only when not empty.
        val insured_amount = findViewById<EditText>(R.id.edit_insured_amount).text.toString().trim()

        val is_myorder_temp:String = is_myorder
        val goods_number_temp: String = goods_number
        val treeMap = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            treeMap["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goods_number_temp)) {
            treeMap["goods_number"] = goods_number_temp
        }
        if (!TextUtils.isEmpty(insured_amount)) {
            treeMap["insured_price"] = insured_amount
        }
        if (!TextUtils.isEmpty(goods_id)) {
            treeMap["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(is_myorder_temp)) {
            treeMap["is_myorder"] = is_myorder_temp
        }
        onDialogStart()
        // The reply's insured_rate_price becomes insured_rate.
        val call = vCommonApi!!.GetInsuredPrice(treeMap)
        call.enqueue(object : Callback<getInsuredPriceBean?> {
            override fun onResponse(call: Call<getInsuredPriceBean?>, response: Response<getInsuredPriceBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            // With both values numeric, the total is the saved fee plus the
                            // insurance price, for example "12.00" plus "0.60" gives "12.60".
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val re = add(shipping_free, insured_rate)
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "\uffe5" + re
                                total_free = re
                            }
                        }
                        // Every 200 reply reloads the shipping options, which also reads the
                        // insured amount field again.
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Loads the user's addresses and uses each entry marked default to fill the receiver block and
    // request the shipping fee.
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        treeMap["user_id"] = (MyApplication.userId)
        val call = vCommonApi!!.DealerGetMyAddressList(treeMap)
        call.enqueue(object : Callback<DealerGetMyAddressBean?> {
            override fun onResponse(call: Call<DealerGetMyAddressBean?>, response: Response<DealerGetMyAddressBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body() != null && response.body()!!.data != null && response.body()!!.data.size > 0) {
                            for (i in response.body()!!.data.indices) {
                                // Each default entry rewrites addressId and the views and sends
                                // its own fee request, so with several defaults the last one shown
                                // wins.
                                if ("" != response.body()!!.data[i].is_default && "1" == response.body()!!.data[i].is_default) {
                                    addressId = response.body()!!.data[i].address_id
                                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.data[i].province_name + response.body()!!.data[i].city_name + response.body()!!.data[i].district_name + response.body()!!.data[i].address
                                    findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile
                                    getWayFree("1")
                                }
                            }
                        }
                    } else {
                        onDialogEnd()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<DealerGetMyAddressBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Second payment step after a cloud-delivery submit. It uses the order, user and type passed
    // in from that reply, with the current payId.
    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = user_id
        treeMap["order_id"] = order_id
        treeMap["pay_id"] = payId
        treeMap["order_type"] = order_type
        val call = cCommonApi!!.GetOrderPayAct(treeMap)
        call.enqueue(object : Callback<GetOrderPayActBean?> {
            override fun onResponse(call: Call<GetOrderPayActBean?>, response: Response<GetOrderPayActBean?>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // The reply data is serialised only to check that something came back; the
                        // next screen gets just the bundle flags.
                        val josn = Gson().toJson(response.body()!!.data)
                        if (!TextUtils.isEmpty(josn)) {
                            val bundle = Bundle()
                            bundle.putInt("is_refer_order_paid", 0)
                            bundle.putString("pay_type", order_type)
                            // Type "90" opens OrderPayActivity and sets a virtual_goods flag; the
                            // putBoolean replaces the Int stored under the same key before it. Any
                            // other type opens the other payment screen. Either way this screen
                            // closes.
                            if (order_type == "90") {
                                bundle.putInt("virtual_goods", 1)
                                bundle.putBoolean("is_refer_order_paid", true)
                                jumpFinish(OrderPayActivity::class.java, bundle)
                            } else {
                                jumpFinish(IcbcPayActivity::class.java, bundle)
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /** Opens cls with bundle and closes this screen. */
    private fun jumpFinish(cls: Class<*>, bundle: Bundle) {
        openActivity(cls, bundle)
        finish()
    }

    // Sends the chosen payment with the deliver_* ids, which are empty until kuaidiPayConfirmNew
    // or a submit reply fills them. The reply only closes the dialog.
    private fun getChangeOrderDetail2() {
        onDialogStart()
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = deliver_user_id
        treeMap["order_id"] = deliver_order_id
        treeMap["pay_id"] = payId
        treeMap["is_myorder"] = is_myorder
        treeMap["order_type"] = deliver_order_type
        val call = vCommonApi!!.GetSubmitPay(treeMap)
        call.enqueue(object : Callback<GetSubmitPayBean?> {
            override fun onResponse(call: Call<GetSubmitPayBean?>, response: Response<GetSubmitPayBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data == null) {
                            return
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /////////运送方式部分
    private fun GetcommonContent() {

        // Sorted request map; UrlConstant.putAddConstantParams adds the shared parameters before
        // sending.
        val stringStringTreeMap = TreeMap<String, String>()
        stringStringTreeMap["is_admin_login"] = "0"
        // The language code gets a region suffix: "zh" becomes "zh-cn", any other stored value,
        // for example "en", becomes "en-us".
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            stringStringTreeMap["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-cn"
        } else {
            stringStringTreeMap["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-us"
        }
        val map = UrlConstant.putAddConstantParams(stringStringTreeMap)

        val getMemberInfoObservable = vCommonApi!!.GetCommonContent(map)
        getMemberInfoObservable.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>) {
                try {
                    val dto = response.body()!!
                    // courier and to_pay are reset on each 200 reply, so options missing from this
                    // reply are off.
                    if (dto.code == 200) {
                        courier=""
                        to_pay=""
                        // The new-order path only reads the two delivery flags; it leaves the
                        // payment, total and insurance sections as the layout has them.
                        if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                            if ( response.body()!!.data!=null) {
                                if (response.body()!!.data.shipping_way!=null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                        courier =  response.body()!!.data.shipping_way.courier
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                        to_pay =  response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }


                        }else{
                            // On the old path a non-empty is_pass_cloud ends here after
                            // getPayList. With "1" the payment, total, insurance and fee views are
                            // hidden and a billing tip shows; otherwise the views stay as they
                            // are.
                            if ( response.body()!!.data!=null) {
                                if ( response.body()!!.data.is_pass_cloud!=null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {
                                        is_pass_cloud = response.body()!!.data.is_pass_cloud
                                        if (is_pass_cloud == "1"&& is_new_order != "1") {
                                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.GONE
                                            findViewById<View>(R.id.rl_insured_v).visibility = View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.INVISIBLE
                                        }
                                        getPayList()
                                        return
                                    }
                                }

                            }
                            // Reached when the reply has no is_pass_cloud: the payment, insurance
                            // and total sections are shown.
                            findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                        }
                        getPayList()

                    }else{
                        ToastUtils.showToast(this@PayOrderNewActivity2, dto.msg)
                    }
                }catch (e:Exception){
                }

            }

            // A failed request shows a message and never calls getPayList, so the payment and
            // order sections stay empty.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    ToastUtils.showToast(this@PayOrderNewActivity2, getString(R.string.txt_mm_text_135))
                }catch (e:Exception){

                }
            }

        })

    }

    // Builds the delivery kinds from the flags: with courier and to_pay both "1", mListData is
    // ["courier", "to_pay"] and both sections show. It then reloads the shipping options.
    private fun getExpressDeliveryInformation() {
        mListData.clear()
        if (courier!=null&&!TextUtils.isEmpty(courier)){
            if (courier=="1"){
                findViewById<RelativeLayout>(R.id.rl_courier_company).visibility=View.VISIBLE
                mListData.add("courier")
            }
        }
        if (to_pay!=null&&!TextUtils.isEmpty(to_pay)){
            if (to_pay=="1"){
                mListData.add("to_pay")
                findViewById<RelativeLayout>(R.id.rl_choose_to_pay).visibility=View.VISIBLE
            }
        }
        getShippingListNew()
    }

    // Requests the shipping options for the selected goods and address, then fills both option lists
    private fun getShippingListNew() {

        type_way=""

        if (mListData != null && mListData.size > 0) {
            for (j in mListData.indices) {
                // Each kind gets a trailing comma that is trimmed afterwards: "courier,to_pay,"
                // becomes "courier,to_pay".
                type_way += mListData[j] + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way,",")
        }


        val map = TreeMap<String, String>()
        // Self-pickup orders (is_myorder "1") use the logged-in user; others use the seller id
        // from the order reply.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder=="1") {
            map["user_id"] = MyApplication.userId
        } else {
            map["user_id"] = deliver_user_id
        }
        if (!TextUtils.isEmpty(type_way)) {
            map["type_way"] = type_way
        }
        if (!TextUtils.isEmpty(address_id)) {
            map["address_id"] = address_id
        }
        if (!TextUtils.isEmpty(country)) {
            map["country"] = country
        }
        if (!TextUtils.isEmpty(province)) {
            map["province"] = province
        }
        if (!TextUtils.isEmpty(city)) {
            map["city"] = city
        }
        if (!TextUtils.isEmpty(district)) {
            map["district"] = district
        }



        // The goods are sent as a JSON array of id and number pairs built from orders. An empty
        // orders list still sends "[]", which is not empty.
        val gson4 = Gson()
        val list: MutableList<SelGoodsBean> = ArrayList()
        list.clear()
        if (orders != null && orders.size > 0) {
            for (j in orders.indices) {
                list.add(SelGoodsBean(orders[j].goods_id, orders[j].goods_number))
            }
        }
        val jsonArray4: String = gson4.toJson(list)
        if (!TextUtils.isEmpty(jsonArray4)) {
            map["sel_goods"] = jsonArray4
        }


        // insured_rate is replaced with the raw field text; when the field is empty, "0" is sent
        // while insured_rate itself becomes "".
        insured_rate="0"
        insured_rate = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
        if (!TextUtils.isEmpty(insured_rate)){
            map["insured_price"] = insured_rate
        }else{
            map["insured_price"] ="0"
        }

        val call = vCommonApi?.shippingListErp(map)
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                onDialogEnd()
                try {
                    // Both lists are cleared before the code is checked, so a failed reply also
                    // empties them.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val data = response.body()!!.data
                            if (data.total_weight  != null) {
                                findViewById<TextView>(R.id.tv_kg).text = data.total_weight
                            }

                            if (data.shipping_way  != null) {
                                if(data.shipping_way .courier != null) {
                                    if(data.shipping_way .courier.size > 0) {
                                        for (j in data.shipping_way.courier.indices) {
                                            val bean=data.shipping_way.courier[j]
                                            // Only enabled options are kept. The checks set on
                                            // ordersList1 here are cleared again below.
                                            if (!TextUtils.isEmpty(bean.enabled) && bean.enabled=="1"){
                                                bean.setChecked(true)
                                                ordersList1.add(bean)
                                            }
                                        }
                                    }
                                }
                                if(data.shipping_way .to_pay != null) {
                                    if(data.shipping_way .to_pay.size > 0) {
                                        for (j in data.shipping_way.to_pay.indices) {
                                            val bean=data.shipping_way.to_pay[j]
                                            if (!TextUtils.isEmpty(bean.enabled) && bean.enabled=="1"){
                                                ordersList2.add(bean)
                                            }
                                        }
                                    }
                                }
                            }

                            if (ordersList1 != null && ordersList1.size > 0) {
                                for (j in ordersList1.indices) {
                                    ordersList1[j].setChecked(false)
                                }
                                try {
                                    // The earlier selection is restored by index. The index counts
                                    // positions in the new list, so it marks whichever row is now
                                    // at that position.
                                    if (selectedCourier1>=0 && selectedCourier1<ordersList1.size) {
                                        ordersList1[selectedCourier1].setChecked(true)
                                    }
                                }catch (e:Exception){
                                }
                            }

                            if (ordersList2 != null && ordersList2.size > 0) {
                                for (j in ordersList2.indices) {
                                    ordersList2[j].setChecked(false)
                                }

                                try {
                                    if (selectedCourier2>=0 && selectedCourier2<ordersList2.size) {
                                        ordersList2[selectedCourier2].setChecked(true)
                                    }
                                }catch (e:Exception){
                                }
                            }


                            // For an order with an existing delivery, only the option whose
                            // shipping_id matches the saved one is kept, in the list that
                            // shipping_way names, and the other list is emptied.
                            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order=="1"){
                                if (!TextUtils.isEmpty(shipping_id)  && !TextUtils.isEmpty(shipping_way)){
                                    if (shipping_way=="1"){
                                        ordersList2.clear()
                                        var list1:MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>
                                                = mutableListOf()
                                        for (j in ordersList1.indices) {
                                            ordersList1[j].setChecked(false)
                                            if (shipping_id==ordersList1[j].shipping_id){
                                                ordersList1[j].setChecked(true)
                                                list1.add(ordersList1[j])
                                            }
                                        }
                                        ordersList1.clear()
                                        ordersList1.addAll(list1)
                                    }else if (shipping_way=="2"){
                                        ordersList1.clear()
                                        var list2:MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>
                                                = mutableListOf()
                                        for (j in ordersList2.indices) {
                                            ordersList2[j].setChecked(false)
                                            if (shipping_id==ordersList2[j].shipping_id){
                                                ordersList2[j].setChecked(true)
                                                list2.add(ordersList2[j])
                                            }
                                        }
                                        ordersList2.clear()
                                        ordersList2.addAll(list2)
                                    }
                                }
                            }

                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }

                    findViewById<TextView>(R.id.tv_icon_wuliu).text=getString(R.string.txt_mm_text_442)

                    // ordersList2 is refreshed inside the try and ordersList1 outside it, so the
                    // first list is redrawn even when handling the reply throws.
                    itemPayIdListAdapter2.updatalist(ordersList2)
                } catch (e: Exception) {
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
            }

            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Shows the fee and total for the one checked courier option. Price and insured fee come from
    // that row's shipping_info and default to "0.00".
    private fun calculateCost() {
        val tvFarePriceTitle = findViewById<TextView>(R.id.tv_fare_price_title)
        tvFarePriceTitle.visibility = View.GONE


        // 计算运费
        var price = "0.00"
        var fee = "0.00"
        // Rows are scanned in order and list 2 after list 1, so the last checked row found sets
        // price and fee.
        if (ordersList1 != null && ordersList1.size > 0) {
            for (i in ordersList1.indices) {
                val checked = ordersList1[i].checked
                if (checked) {
                    val shippingInfo: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean.ShippingInfoBean? =
                        ordersList1[i].shipping_info
                    if (shippingInfo != null) {
                        val totalPrice: String? = shippingInfo.total_price
                        if (!TextUtils.isEmpty(totalPrice)) {
                            price = totalPrice!!
                        }
                    }
                    if (shippingInfo != null) {
                        val insuredFee: String? = shippingInfo.insured_fee
                        if (!TextUtils.isEmpty(insuredFee)) {
                            fee = insuredFee!!
                        }
                    }
                }
            }
        }
        if (ordersList2 != null && ordersList2.size > 0) {
            for (i in ordersList2.indices) {
                val checked = ordersList2[i].checked
                if (checked) {
                    val shippingInfo: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean.ShippingInfoBean? =
                        ordersList2[i].shipping_info
                    if (shippingInfo != null) {
                        val totalPrice: String? = shippingInfo.total_price
                        if (!TextUtils.isEmpty(totalPrice)) {
                            price = totalPrice!!
                        }
                    }
                    if (shippingInfo != null) {
                        val insuredFee: String? = shippingInfo.insured_fee
                        if (!TextUtils.isEmpty(insuredFee)) {
                            fee = insuredFee!!
                        }
                    }
                }
            }
        }

        // An unparseable price keeps its raw text; a valid one is rounded to two decimals, so
        // "8.5" shows as "8.50".
        var res1: BigDecimal?
        try {
            res1 = BigDecimal(price)
            // 设置结果保留两位小数，使用四舍五入方式
            res1 = res1.setScale(2, BigDecimal.ROUND_HALF_UP)
            price = res1.toString()
        } catch (ignored: Exception) {
        }
        val priceText = getString(R.string.txt_express_fee) + "￥" + price
        val spannableString = SpannableString(priceText)
        // The red color starts at character 3 of the label and runs to the end, whatever the label
        // text is.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
            3,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tv_merchandise_quantity).text =
            getString(R.string.txt_mm_text_121) + ":"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "0"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_).visibility = View.VISIBLE

        // First set to the number of goods rows; replaced below by the sum of goods_number.
        if (orders != null && orders.size > 0) {
            findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text =
                orders.size.toString() + ""
        }
        findViewById<TextView>(R.id.tv_courier_price).text = spannableString
        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title).text =
            getString(R.string.txt_total_cost_)

        try {
            // Numbers that do not parse are skipped: goods numbers "2", "3" and "x" give 5.
            if (orders != null && orders.size > 0) {
                var total = 0
                for (i in orders.indices) {
                    try {
                        total += orders.get(i).goods_number.toInt()
                    } catch (ignored: java.lang.Exception) {
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text =
                    "" + total.toString()
            }

            // The typed insured amount is the value insured, not a fee: the option's insured_fee
            // is the fee the server charges for it (sent as insured_price).


            // If add() or BigDecimal throws, for example on a bad insured fee,
            // tv_total_price keeps whatever it last showed. For example price "10.00" plus fee
            // "1.5" displays "￥11.50".
            var price2 = add(price, fee)
            // 设置结果保留两位小数，使用四舍五入方式
            res1 = BigDecimal(price2.toString())
            // price2 is already scaled to two decimals by add; scaling again leaves it the same.
            res1 = res1.setScale(2, BigDecimal.ROUND_HALF_UP)
            price2 = res1.toString()
            findViewById<TextView>(R.id.tv_total_price).text = "￥" + price2

        } catch (ignored: Exception) {
        }
    }

    // The confirm dialog is built once with the view inflated on the first call. Its right button
    // dismisses and cancels the gift, and its left button only dismisses.
    private fun cancelGiveawayToastView(pro: String) {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_cancel_gift, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        if (cancelGiveawayDialog == null) {
            cancelGiveawayDialog =
                MainListItemDialog(this, contentView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            contentView.bringToFront()

            // 设置dialog属性
            cancelGiveawayDialog!!.setCancelable(true)
            cancelGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }

        try {
            cancelGiveawayDialog!!.show()
            val tv2 = contentView.findViewById<TextView>(R.id.tv_hint_2)
            val tv1 = contentView.findViewById<TextView>(R.id.tv_hint_1)

            tv2.setOnClickListener {
                cancelGiveawayDialog!!.dismiss()
                cancelGiveaway(pro)
            }
            tv1.setOnClickListener { cancelGiveawayDialog!!.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Same pattern as the cancel dialog: built once, and its right button dismisses and resets the
    // gift.
    private fun resetGiveawayToastView() {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_reset_gift, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        if (resetGiveawayDialog == null) {
            resetGiveawayDialog =
                MainListItemDialog(this, contentView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            contentView.bringToFront()

            // 设置dialog属性
            resetGiveawayDialog!!.setCancelable(true)
            resetGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }

        try {
            resetGiveawayDialog!!.show()
            val tv2 = contentView.findViewById<TextView>(R.id.tv_hint_2)
            val tv1 = contentView.findViewById<TextView>(R.id.tv_hint_1)

            tv2.setOnClickListener {
                resetGiveawayDialog!!.dismiss()
                resetGiveaway()
            }
            tv1.setOnClickListener { resetGiveawayDialog!!.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Cancels the gift on the order. On success it posts refresh_order_list for other screens and
    // reloads the gift confirmation here.
    private fun cancelGiveaway(pro: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi?.GetCancelErpGift(map)
        call!!.enqueue(object : retrofit2.Callback<BaseBean?> {
            override fun onResponse(call: retrofit2.Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onFailure(call: retrofit2.Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    // Resets the gift on the order, then posts refresh_order_list and reloads the gift
    // confirmation, as cancelGiveaway does.
    private fun resetGiveaway() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi?.GetResetErpGift(map)
        call!!.enqueue(object : retrofit2.Callback<BaseBean?> {
            override fun onResponse(call: retrofit2.Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)

                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onFailure(call: retrofit2.Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay_new2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    // Only child-view taps are handled, in onItemChildClick.
    override fun onItemClick(itemView: View, position: Int) {}
}
