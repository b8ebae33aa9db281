package com.bradano.chuanqi.view.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2Erp
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.SharePrefsUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import java.util.ArrayList
import java.util.TreeMap
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.bradano.myliving.utils.GlideUtils
import android.content.Intent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.utils.MyUtil
import java.math.BigDecimal
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/**
 * The page is its own HttpObserver and row-click listener: the payment, courier, pay-on-delivery
 * and order-list adapters all report to onItemChildClick, which tells them apart by the clicked
 * child view's id, while plain view clicks land in the onClick override.
 */
@Suppress("deprecation", "DEPRECATION")
class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {



    /**
     * Built from RetrofitUtilsDealer.liveInstanceV in initParams and used by most order, shipping
     * and submit requests; because it is lateinit, no request method may run before initParams.
     */
    private lateinit var vCommonApi: VCommonApi
    /**
     * Built from liveInstanceM; in this class it serves only the payment list and GetOrderPayAct.
     */
    private lateinit var cCommonApi: VCommonApi

    /**
     * Shows courseLists, the order list of the non-gift express path, and is refreshed from each
     * successful kuaidiPayConfirmgGetDetail response.
     */
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2Erp
    /**
     * Payment-method rows backed by rankList; their child clicks reach onItemChildClick as
     * cl_item_content.
     */
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    /**
     * Courier rows backed by ordersList1; onItemChildClick treats cl_item_content_pay1 clicks as
     * positions in that list.
     */
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    /**
     * Pay-on-delivery rows backed by ordersList2; cl_item_content_pay2 clicks index that list.
     */
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    /**
     * Goods rows of the gift paths, backed by orders; this page registers no click listener on it.
     */
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter

    private var goodsPrice: Double = 0.0
    private var integralDatas: ChangeIntegralEntity? = null
    private var mDatas: EditOrderEntitiy? = null

    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    /**
     * Goods returned by the gift loaders; getShippingListNew sends their ids and counts as
     * sel_goods, and calculateCost sums their goods_number.
     */
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()
    /**
     * Shipping-type tokens, "courier" and/or "to_pay", rebuilt by getExpressDeliveryInformation
     * and joined into type_way.
     */
    private var mListData: MutableList<String> = ArrayList()
    /**
     * 快递公司
     */
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
    /**
     * 运送方式
     */
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
    /**
     * Payment methods from getPayList; after a payment row click exactly one entry is checked and
     * payId holds its pay_id.
     */
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()


    /**
     * Set from the "is_gift" extra; "1" routes loading, the insurance-toggle reload and submission
     * to the gift variants.
     */
    var is_gift: String = ""
    /**
     * From the extras: "1" loads through OrdinaryOrderGetDetail, "2" and "3" through the express
     * loaders, and the value is echoed to several requests and to the success page.
     */
    var order_type: String = ""
    /**
     * 支付名称code
     */
    var payId: String = ""

    /**
     * 拒收订单提交支付用到的
     */
    var deliver_order_id: String = ""
    /**
     * Filled from order_info.sell_id or a submit response's user_id; getShippingListNew sends it
     * as user_id when the page was not opened from my orders, and getChangeOrderDetail2 sends it
     * even while it is empty.
     */
    var deliver_user_id: String = ""
    /**
     * Set only from a submit response that asks for a follow-up payment; until then
     * getChangeOrderDetail2 sends an empty order_type.
     */
    var deliver_order_type: String = ""

    //是否新订单
    var is_new_order: String = ""



    /**
     * "1" stands for courier and "2" for pay-on-delivery, as the locked filter in
     * getShippingListNew and the new-order gift submit use it; the value comes from the server or
     * from selectedCourier1/2.
     */
    var shipping_way: String = ""


    /**
     * Id of the chosen shipping entry, set by a row click or by the server; in locked mode it
     * picks the one entry getShippingListNew keeps.
     */
    var shipping_id: String = ""
    /**
     * courier and to_pay are flag strings from GetcommonContent, reset to empty on each successful
     * response and filled only for new orders; "1" makes getExpressDeliveryInformation request
     * that shipping type.
     */
    var courier: String = ""
    var to_pay: String = ""
    //订单字符串
    var order_list_str: String = ""


    /**
     * Filled by kuaidiPayConfirmNew and joined with mobile into tv_contact_details; unlike the
     * region fields it is not cleared first, so an empty value in a later response keeps the
     * previous name.
     */
    var consignee: String = ""

    var mobile: String = ""
    /**
     * province, city, district and country are cleared and refilled by kuaidiPayConfirmNew, and
     * getShippingListNew sends each one only when it is non-empty.
     */
    var province: String = ""
    var city: String = ""
    var district: String = ""




    /**
     * -1 means no courier is selected yet. Indices from 0 up point into the courier list.
     * -1 means no courier is selected in that list. At most one of the two indexes is set at a
     * time, because each courier click resets both.
     */
    var selectedCourier1: Int = -1

    /**
     * Position in ordersList2; getShippingListNew re-checks the entry at this position after each
     * reload, so it names a place in the filtered list, not a shipping id.
     */
    var selectedCourier2: Int = -1

    /**
     * Street part of the address from kuaidiPayConfirmNew; the shipping-list request does not
     * include it.
     */
    var address: String = ""


    /**
     * Set by GetcommonContent for old orders; "1" hides the pay-way, price and insurance rows and
     * makes getPayList preselect the first payment method.
     */
    private var is_pass_cloud: String = ""

    /* 订单详情 */
    private var order_id: String = ""
    /* 加控转订单id */
    var da_order_id: String = ""
    /* 拆分的订单号 */
    private var ow_id: String = ""

    /* -----底部合计----- */

    /* 船币 */
    private var cloud_free: String = ""

    /* 物流费用 */
    private var shipping_free: String = ""

    /* 保价费 */
    /**
     * 保额
     */
    private var insured_rate: String = "0.00"

    /* 合计费用 */
    private var total_free: String = ""

    /* 地址id */
    /**
     * 地址ID
     */
    private var addressId: String = ""

    /* 选择的物流id */
    private var choose_way_id: String = ""

    /**
     * 商品ID
     */
    private var goods_id: String = ""
    /**
     * Quantity text from the gift responses; it feeds the quantity label and the goods_number
     * parameter of getWayFree and getInsuredPrice.
     */
    private var goods_number: String = ""
    /**
     * "0" is the default flag value.
     * Defaults to "0", so the address click handler stays off unless the extras set "1".
     * 我的订单过来的
     */
    private var is_myorder: String = "0"
    private var country: String = ""
    /**
     * Comma-joined mListData, rebuilt at the start of each getShippingListNew call.
     */
    private var type_way: String = ""
    /**
     * Copied from addressId only when an address is picked on a new order opened from my orders;
     * it is the only address id getShippingListNew sends.
     */
    private var address_id: String = ""
    /**
     * "1" from kuaidiPayConfirmNew locks the shipping and insurance choices: courier and
     * pay-on-delivery row clicks, tv_confirm and tv_insured return early, and getShippingListNew
     * narrows the lists to the server's shipping_id.
     */
    private var has_delivery_order: String = ""


    // Asks for confirmation before leaving; confirming notifies listeners and closes the page
    override fun back() {
        val mView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_3_1, null, false)
        var view_cb_service_rules2: TextView
        var view_cb_service_rules: TextView
        var tv_hint_2: TextView
        var params2 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The dialog is created on the first back press and reused afterwards; the back key or a
        // touch outside dismisses it.
        if (Vdialog == null) {
            Vdialog = MainListItemDialog(this, mView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            mView.bringToFront()
            Vdialog!!.setCancelable(true)
            Vdialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            Vdialog!!.show()
            view_cb_service_rules2 = mView.findViewById(R.id.cb_service_rules2)
            view_cb_service_rules = mView.findViewById(R.id.cb_service_rules)
            tv_hint_2 = mView.findViewById(R.id.tv_hint_2)
            // cb_service_rules carries the prompt and tv_hint_2 the confirm label, while tv_hint_1
            // acts as the cancel button.
            view_cb_service_rules.setText(R.string.txt_mm_text_453)
            tv_hint_2.setText(R.string.txt_confirm)
            var tv_hint_1 = mView.findViewById<TextView>(R.id.tv_hint_1)
            tv_hint_1.setOnClickListener {
                Vdialog!!.dismiss()
            }
            tv_hint_2.setOnClickListener {
                // This target string differs from the one onEventThread matches, so the page
                // closes through the finish() call below rather than through its own subscriber.
                var updatedBusEvent = BusEvent()
                updatedBusEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                EventBusUtil.sendEvent(updatedBusEvent)
                finish()
                Vdialog!!.dismiss()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }










    /**
     * Request codes for openActivityForResult; onActivityResult handles only ADDRESS_CODE.
     */
    companion object {
        const val ADDRESS_CODE: Int = 100
        const val COUPON_CODE: Int = 200
        const val INVOICE_CODE: Int = 300


    }



    /**
     * Created lazily by back() and kept for the life of the page.
     */
    private var Vdialog: MainListItemDialog? = null;

    /**
     * Assigns both api clients, the bus registration, every adapter and most click listeners; all
     * request methods depend on the lateinit fields set here.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // The insurance toggle starts unselected; tag "0" is what the loaders test before writing
        // the total.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // is_new_order comes from shared preferences under user/is_new_order, not from the extras,
        // and it picks the new or old endpoints throughout the page.
        val isNewOrder = SharePrefsUtils.get(this, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(isNewOrder)) {
            is_new_order = isNewOrder
        }
        val instanceM = RetrofitUtilsDealer.liveInstanceM
        cCommonApi = instanceM!!.create(VCommonApi::class.java)
        // The address area starts in its placeholder state until a loader or the address picker
        // fills it.
        val tv_consignee = findViewById<TextView>(R.id.tv_consignee)
        tv_consignee.visibility = View.INVISIBLE
        val tv_address_tip = findViewById<TextView>(R.id.tv_address_tip)
        tv_address_tip.visibility = View.VISIBLE
        val tv_address_content = findViewById<TextView>(R.id.tv_address_content)
        tv_address_content.visibility = View.INVISIBLE
        val instanceV = RetrofitUtilsDealer.liveInstanceV
        vCommonApi = instanceV!!.create(VCommonApi::class.java)
        // Lets onEventThread and Event receive BusEvents; onDestroy unregisters.
        EventBusManager.getInstance().Register(this)
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter13(this, ordersList1)
        itemPayIdListAdapter1.setOnItemClickListener(this)
        val rv_courier_company = findViewById<RecyclerView>(R.id.rv_courier_company)
        rv_courier_company.adapter = itemPayIdListAdapter1
        rv_courier_company.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2.setOnItemClickListener(this)
        val rv_choose_to_pay = findViewById<RecyclerView>(R.id.rv_choose_to_pay)
        rv_choose_to_pay.adapter = itemPayIdListAdapter2
        rv_choose_to_pay.layoutManager = LinearLayoutManager(this)
        courseAdapter = ShipWholesaleMentManagementFragmentSubAdapter2Erp(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = courseAdapter
        // Child clicks in the lists go to onItemChildClick and these views to onClick;
        // tv_commit_order is wired later in getPayList, so submitting works only once the payment
        // list has loaded.
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        // Ignore check changes until the listener setup below is finished
        var initTag = 0
        val cb_distribution = findViewById<CheckBox>(R.id.cb_distribution)
        cb_distribution.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // initTag is a captured local, so setting it to 1 after the listener is attached
                // is seen here; from then on checking sets choose_way_id to "2" and unchecking
                // clears it.
                if (initTag == 1) {
                    if (isChecked) {
                        choose_way_id = "2"
                    } else {
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = 1
        orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val rvGood = findViewById<RecyclerView>(R.id.rv_good)
        rvGood.setLayoutManager(LinearLayoutManager(rvGood.context))
        rvGood.adapter = orderAdapter
        // The insured amount is read straight from this field by getInsuredPrice and
        // getShippingListNew each time they build a request.
        val edit_insured_amount = findViewById<EditText>(R.id.edit_insured_amount) //保价金额
        edit_insured_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Copies non-empty extras into fields and then starts the load chain; absent extras leave the
     * defaults, e.g. is_myorder stays "0".
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        bundle!!.getString("parcelable_data", "")
        // An absent or empty extra leaves its field untouched, so a null check and an emptiness
        // check both guard each copy.
        if (bundle!!.getString("order_list") != null && !TextUtils.isEmpty(bundle!!.getString("order_list"))) {
            order_list_str = bundle!!.getString("order_list")!!
        }
        if (bundle!!.getString("order_id") != null && !TextUtils.isEmpty(bundle!!.getString("order_id"))) {
            order_id = bundle!!.getString("order_id")!!
        }
        if (bundle!!.getString("order_type") != null && !TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        if (bundle!!.getString("ow_id") != null && !TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
            ow_id = bundle!!.getString("ow_id")!!
        }
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        try {
            if (bundle!!.getString("is_gift") != null && !TextUtils.isEmpty(bundle!!.getString("is_gift"))) {
                is_gift = bundle!!.getString("is_gift")!!
            }
        } catch (e: Exception) {
        }
        // Must follow the extras, since the chain it starts reads order_type, is_gift, order_id
        // and ow_id.
        GetcommonContent()
        // Only pages opened from my orders make the address row open the address picker.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            val rl_address_info = findViewById<RelativeLayout>(R.id.rl_address_info)
            rl_address_info.setOnClickListener(this)
        }
    }

    /**
     * Loads the fare of an ordinary order; it runs for order_type "1" from getPayList and for "1"
     * and "3" when insurance is unselected, and returns silently without a user id or order_id.
     */
    fun OrdinaryOrderGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["order_type"] = order_type
        onDialogStart()
        vCommonApi?.GetchangePay(map)!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(call: Call<GetchangePayBean>, response: Response<GetchangePayBean>) {
                onDialogEnd()
                // Any exception, including a null body on an HTTP error, is swallowed and the
                // labels keep their previous text.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                findViewById<TextView>(R.id.tv_fare).text = response.body()!!.data!!.format_daan_pay_price
                                // add(x, "0") only normalises the price to two decimals, e.g.
                                // "8.5" becomes "8.50"; a value that is not a number yields "", so
                                // the label ends with the currency sign alone.
                                val amountstr = add(response.body()!!.data!!.daan_pay_price, "0")
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + amountstr.toString()
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                // da_order_id is the order_id the success page receives after a
                                // submit.
                                da_order_id = response.body()!!.data!!.order_id
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                findViewById<TextView>(R.id.tv_fare_price_title).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_count + getString(R.string.txt_item_tip2)
                            }

                        }

                    }

                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Non-gift express loader: posts the order list as JSON, then fills courseLists, the fare and,
     * with insurance unselected, the total.
     */
    fun kuaidiPayConfirmgGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_list"] = order_list_str
        val gson = Gson()
        // order_list_str is expected to be a JSON array of order entries; if it fails to parse, an
        // empty list is posted instead.
        val parsedList = try {
            gson.fromJson<List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>(order_list_str, object : TypeToken<List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>() {}.type)
        } catch (e: Exception) {
            emptyList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean?>()
        }
        // The posted body is {"user_id": ..., "order_list": [...]} with the parsed objects
        // re-serialised by Gson, so only the fields OrderListBean declares are sent.
        val orderMap = mapOf(
            "user_id" to MyApplication.userId,
            "order_list" to parsedList
        )
        val jsonString = Gson().toJson(orderMap)
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        var requestBody: RequestBody? = null
        try {
            requestBody = if (mediaType != null) RequestBody.create(mediaType, jsonString) else RequestBody.create(null, jsonString)
        } catch (e: Exception) {
        }
        // These views are switched before the response arrives: address chooser, insurance and
        // billing hint hidden, pay-way and total rows shown.
        findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
        // Builds its own client from getLiveInstanceV() rather than using vCommonApi.
        val apiService = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        onDialogStart()
        apiService?.GetkuaidiPayConfirmErp(requestBody!!)!!.enqueue(object : Callback<GetkuaidiPayConfirmBeanErp> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBeanErp>, response: Response<GetkuaidiPayConfirmBeanErp>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // The list is replaced on each success, not appended to.
                            courseLists.clear()
                            if (response.body()!!.data!!.order_list != null) {
                                courseLists.addAll(response.body()!!.data!!.order_list!!)
                            }
                            courseAdapter.updatalist(courseLists)
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                            // goods_number is set only by the gift loaders, so on this path the
                            // label may show just its prefix.
                            findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                            if (!TextUtils.isEmpty(response.body()!!.data!!.total_fee.toString())) {
                                // If total_fee's text is not a number, add returns "" and the
                                // price labels end with the currency sign.
                                val feestr = add(response.body()!!.data!!.total_fee.toString(), "0")
                                findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + feestr.toString()
                                // The total is written only while insurance is unselected (tag
                                // "0"); it then appears in linear_total_price2 and the normal
                                // total label is hidden.
                                if ((findViewById<TextView>(R.id.tv_insured)).tag != "1") {
                                    if ((findViewById<TextView>(R.id.tv_insured)).tag == "0") {
                                        val amountstr = add(response.body()!!.data!!.total_fee.toString(), "0")
                                        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + amountstr.toString()
                                        findViewById<RelativeLayout>(R.id.linear_total_price2).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_total_price).visibility = View.INVISIBLE
                                        findViewById<TextView>(R.id.tv_total_goods_price2).text = "￥" + amountstr
                                    }
                                }
                                // Kept so getInsuredPrice can add the insurance fee to it later.
                                shipping_free = response.body()!!.data!!.total_fee.toString()
                            }
                            findViewById<ImageView>(R.id.iv_kuaidi).setImageResource(R.mipmap.ic_left_pay_way)
                        }
                    } else {
                        onDialogEnd()
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetkuaidiPayConfirmBeanErp>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    // 礼物单
    fun kuaidiPayConfirmgGetDetailGift() {
        // Without a user id or order_id nothing is requested and no dialog is opened.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val queryParams = TreeMap<String, String>()
        queryParams["user_id"] = MyApplication.getUserId()
        queryParams["ow_id"] = ow_id//订单ID
        queryParams["is_myorder"] = is_myorder
        // The dialog opened here is closed by whichever response handler runs, including
        // kuaidiPayConfirmNew's.
        onDialogStart()
        // New orders also send order_id and go through kuaidiPayConfirmNew; old orders call
        // GetGiftkuaidiPayConfirm with user_id, ow_id and is_myorder.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            queryParams["order_id"] = order_id
            kuaidiPayConfirmNew(queryParams)
        } else {
            vCommonApi?.GetGiftkuaidiPayConfirm(queryParams)!!.enqueue(object :
                Callback<GetkuaidiPayConfirmBean> {
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // orders is emptied before the data check, so a success without data
                            // leaves it empty without calling updatalist.
                            orders.clear()
                            if (response.body()!!.data != null) {
                                //礼物单
                                if (response.body()!!.data.order_way_goods != null && response.body()!!.data.order_way_goods.size > 0) {
                                    findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                                    findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility =
                                        View.GONE
                                    orders.addAll(response.body()!!.data.order_way_goods)
                                    orderAdapter.updatalist(orders)
                                }

                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility =
                                    View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).text =
                                    response.body()!!.data.province_name +
                                            response.body()!!.data.city_name +
                                            response.body()!!.data.district_name +
                                            response.body()!!.data.address
                                findViewById<TextView>(R.id.tv_consignee).text =
                                    response.body()!!.data.consignee + " " +
                                            response.body()!!.data.mobile

                                da_order_id = response.body()!!.data!!.order_id.toString()

                                GlideUtils.loadImageView(
                                    this@PayOrderNewActivity3, response.body()!!.data!!.goods_img,
                                    findViewById<ImageView>(R.id.iv_img)
                                )//这是商品的图片
                                // The goods_id and goods_number kept here are what getWayFree and
                                // getInsuredPrice later send.
                                goods_id =response.body()!!.data!!.goods_id.toString()
                                goods_number =response.body()!!.data!!.goods_number.toString()//数量
                                findViewById<TextView>(R.id.tv_order_title1).text =
                                    getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number +
                                            response.body()!!.data!!.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text = "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text =getString(R.string.txt_products_num_)+goods_number
                                // A price that already contains the currency sign is shown as it
                                // is; otherwise the sign is put in front, e.g. "20" shows as
                                // "￥20".
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {//单价
                                    if (response.body()!!.data!!.goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.goods_price
                                    }

                                }
                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {//运费
                                    val price =
                                        add(response.body()!!.data!!.shipping_free, "0").toString()
                                    findViewById<TextView>(R.id.tv_courier_price).text =getString(R.string.txt_express_fee_)+"￥"+price
                                    // With insurance selected the total is left alone; unselected,
                                    // it becomes the fare alone.
                                    if (findViewById<TextView>(R.id.tv_insured).tag == "1") {//勾选了
                                    } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {//没有勾选
                                        //总价
                                        findViewById<TextView>(R.id.tv_total_price).text =
                                            getString(R.string.txt_total_cost_) + "￥" +
                                                    add(response.body()!!.data!!.shipping_free, "0").toString()
                                    }
                                    shipping_free =response.body()!!.data.shipping_free
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)

                        }
                    } catch (_: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {//失败的回调
                    try {
                        onDialogEnd()
                    } catch (_: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Serves the new-order gift path: fills insurance, shipping, address and goods state from
     * GetkuaidiPayConfirmNewErp, then starts the shipping-option request; the caller opened the
     * dialog and this handler closes it.
     */
    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String>) {
        vCommonApi?.GetkuaidiPayConfirmNewErp(queryParams)!!.enqueue(object :  Callback<GetkuaidiPayConfirmBean> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
                onDialogEnd()
                try {
                    when (response.body()!!.code) {
                        200 -> {
                            // Returning here skips all remaining setup; the dialog has already
                            // been closed above.
                            if (null == response.body()!!.data) return
                            val data = response.body()!!.data

                            //是否可以选择保价
                            if (null != data.has_delivery_order) {
                                has_delivery_order = data.has_delivery_order

                            }
                            // With has_delivery_order "1" and an insured_price present, insurance
                            // is forced on: the toggle shows selected with tag "1", the amount
                            // field holds that price and cannot take focus, and tv_confirm is
                            // hidden.
                            if (!TextUtils.isEmpty(has_delivery_order)) {
                                //可以
                                if (has_delivery_order == "1" && null != data
                                        .insured_price) {
                                    insured_rate = data.insured_price
                                    //没有保价配置
                                    try {
                                        // ll_insured is hidden for a price of 0 or less, shown
                                        // above that, and left as it was when the price does not
                                        // parse, e.g. "abc".
                                        if (insured_rate.toDouble() <= 0) {
                                            findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_insured).visibility = View.VISIBLE
                                        }
                                    } catch (e: java.lang.Exception) {

                                    }
                                    //显示默认值 是
                                    try {
                                        findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                                        findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                                        findViewById<TextView>(R.id.tv_insured).tag = "1"
                                        findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE

                                        findViewById<EditText>(R.id.edit_insured_amount).setText(data.insured_price)
                                        findViewById<EditText>(R.id.edit_insured_amount).isClickable = false
                                        findViewById<EditText>(R.id.edit_insured_amount).isFocusable = false

                                        findViewById<TextView>(R.id.tv_confirm).visibility = View.INVISIBLE
                                    } catch (e: java.lang.Exception) {
                                        // A failure while forcing insurance on returns at once, so
                                        // none of the shipping, address or goods fields below get
                                        // set.
                                        return
                                    }
                                }
                            }


                            // Each field is overwritten only when the response carries it, so
                            // values from an earlier response can remain.
                            try {
                                if (null != data.shipping_id) {
                                    shipping_id = data.shipping_id.toString()
                                }
                                if (null != data.shipping_way) {
                                    shipping_way = data.shipping_way.toString()
                                }
                                if (null != data.choose_way_id) {
                                    choose_way_id = data.choose_way_id.toString()
                                }
                                if (data.order_info != null) {
                                    if (!TextUtils.isEmpty(data.order_info.order_id)) {
                                        // These ids are what getChangeOrderDetail2 sends and,
                                        // outside my orders, what getShippingListNew sends as
                                        // user_id.
                                        deliver_order_id = data.order_info.order_id.toString()
                                    }
                                    if (!TextUtils.isEmpty(data.order_info.sell_id)) {
                                        deliver_user_id = data.order_info.sell_id.toString()
                                    }
                                }

                                if (null != data.order_way_goods && data.order_way_goods.size > 0) {
                                    findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                                    findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                                    // Goods replace the earlier list, so a second successful
                                    // response does not show the same goods twice.
                                    orders.clear()
                                    orders.addAll(data.order_way_goods)
                                    orderAdapter.updatalist(orders)

                                }

                                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.data.province_name + response.body()!!.data.city_name + response.body()!!.data.district_name + response.body()!!.data.address
                                findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data.consignee + " " + response.body()!!.data.mobile


                                // The region fields are cleared first so an absent value in this
                                // response is not mixed with one left from a previous response.
                                province = ""
                                country = ""
                                city = ""
                                district = ""
                                address = ""
                                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_courier_information).visibility = View.VISIBLE
                                var cy_name = ""
                                if (!TextUtils.isEmpty(response.body()!!.data.country_name)) {
                                    cy_name = response.body()!!.data.country_name
                                }

                                var hk_pv_name = ""
                                if (!TextUtils.isEmpty(response.body()!!.data.province_name)) {
                                    hk_pv_name = response.body()!!.data.province_name
                                }
                                var hk_city_name = ""

                                if (!TextUtils.isEmpty(response.body()!!.data.city_name)) {
                                    hk_city_name = response.body()!!.data.city_name
                                }
                                var hk_dis_name = ""
                                if (!TextUtils.isEmpty(response.body()!!.data.district_name)) {
                                    hk_dis_name = response.body()!!.data.district_name
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data.country)) {
                                    country = response.body()!!.data.country
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data.province)) {
                                    province = response.body()!!.data.province
                                }

                                if (!TextUtils.isEmpty(response.body()!!.data.city)) {
                                    city = response.body()!!.data.city
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.district)) {
                                    district = response.body()!!.data.district
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.address)) {
                                    address = response.body()!!.data.address
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.consignee)) {
                                    consignee = response.body()!!.data.consignee.toString()
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.mobile)) {
                                    mobile = response.body()!!.data.mobile.toString()
                                }

                                val embracingName = consignee + " " + mobile
                                // This local shadows the address field: the field holds only the
                                // street, and this value puts the province, city and district
                                // names in front of it.
                                val address =
                                        hk_pv_name + hk_city_name + hk_dis_name + address
                                findViewById<TextView>(R.id.tv_contact_details).text = embracingName
                                findViewById<TextView>(R.id.tv_address_context).text = address
                                // Must run after orders and the region fields above are set,
                                // because getShippingListNew reads them while building its
                                // request; values assigned after this line, such as goods_number,
                                // are not part of that request.
                                getExpressDeliveryInformation() //获取配送方式
                                da_order_id = response.body()!!.data.order_id.toString()

                                GlideUtils.loadImageView(this@PayOrderNewActivity3, response.body()!!.data.goods_img, findViewById<ImageView>(R.id.iv_img))

                                goods_id = response.body()!!.data.goods_id
                                goods_number = response.body()!!.data.goods_number
                                findViewById<TextView>(R.id.tv_order_title1).text =
                                        getString(R.string.txt_item_tip1) + response.body()!!.data.goods_number + response.body()!!.data.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text = response.body()!!.data.goods_name + ""
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.data.goods_price)) {
                                    val goods_price = response.body()!!.data.goods_price
                                    if (goods_price.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = response.body()!!.data.goods_price + ""

                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data.goods_price

                                    }
                                }
                                // The fare label always updates; the total only while insurance is
                                // unselected, and once the shipping list answers, calculateCost
                                // rewrites the total in any case.
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {
                                    val sum = add(response.body()!!.data.shipping_free.toString(), "0")
                                    findViewById<TextView>(R.id.tv_courier_price).text =
                                            getString(R.string.txt_express_fee_) + "￥" + sum.toString()
                                    if (findViewById<TextView>(R.id.tv_insured).tag == "1") {

                                    } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                        val sum = add(response.body()!!.data.shipping_free.toString(), "0")
                                        findViewById<TextView>(R.id.tv_total_price).text =
                                                getString(R.string.txt_total_cost_) + "￥" + sum.toString()

                                    }

                                    shipping_free = response.body()!!.data.shipping_free.toString()
                                }

                            } catch (e: java.lang.Exception) {

                            }

                        }
                        else -> {

                            // Non-200 codes show the server message and change no state.
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * 云仓提交
     */
    fun cloudDeliverySubmit() {
        // Batch submit for non-gift orders; it stops without a user id and sends whatever payId
        // holds, empty included.
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val params = TreeMap<String, Any>().apply {
            put("user_id", MyApplication.userId)
            put("pay_id", payId)
        }

        onDialogStart()
        val gson = Gson()
        val openAddressType = object : TypeToken<List<GetcloudDeliverySubmitBean.OrderList>>() {}.type
        // Parses the same order_list_str as kuaidiPayConfirmgGetDetail, but into the submit bean;
        // a parse failure posts an empty order_list.
        val orderListParsed = try {
            gson.fromJson<List<GetcloudDeliverySubmitBean.OrderList>>(order_list_str, openAddressType)
        } catch (e: Exception) {
            emptyList<GetcloudDeliverySubmitBean.OrderList>()
        }
        // The posted body is {"user_id", "pay_id", "order_list"}, where pay_id is the method
        // picked in the list or preselected by getPayList.
        val requestBodyMap = mapOf(
            "user_id" to MyApplication.userId,
            "pay_id" to payId,
            "order_list" to orderListParsed,
        )
        val requestBody = Gson().toJson(requestBodyMap)
        // application/json; charset=utf-8
        val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
        // 创建 RequestBody
        var requestBody2: RequestBody? = null
        try {
            requestBody2 = mediaType?.let {
                RequestBody.create(it, requestBody)
            } ?: RequestBody.create(null, requestBody)
        } catch (_: Exception) {
        }

        vCommonApi?.GetcloudDeliverySubmitNewErpBatch(requestBody2!!)!!
            .enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null){
                                // jump_status "5" stores the ids from this response and sends the
                                // follow-up payment through getOrderPayAct2; "0" opens the success
                                // page and closes this one; any other status leaves the page as it
                                // is.
                                if(response.body()!!.data!!.jump_status == "5") {
                                    deliver_order_id = response.body()!!.data!!.id.toString()
                                    deliver_user_id = response.body()!!.data!!.user_id.toString()
                                    deliver_order_type = response.body()!!.data!!.order_type.toString()
                                    getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                }
                                if (response.body()!!.data!!.jump_status == "0") {
                                    // The success page gets da_order_id set earlier by a loader,
                                    // not an id from this response.
                                    val intent = Intent(this@PayOrderNewActivity3, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }else {
                            ToastUtils.showToast(
                                this@PayOrderNewActivity3,
                                response.body()!!.msg
                            )
                        }

                    } catch (_:Exception) {

                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (_:Exception) {

                    }
                }

            })
    }

    /**
     * 礼品云仓提交
     */
    fun cloudDeliverySubmitGift() {
        // Stops without a user id or order_id.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return

        // type_id is "1" in both gift submit requests.
        val params = TreeMap<String, String>().apply {
            put("user_id", MyApplication.userId)
            put("type_id", "1")
            put("pay_id", payId)
            put("ow_id", ow_id)
            put("is_myorder", is_myorder)
        }

        onDialogStart()
        // Old orders use GetGiftCloudDeliverySubmit, where jump_status "3" (not the "5" of the
        // batch submit) triggers getOrderPayAct2.
        if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
            vCommonApi?.GetGiftCloudDeliverySubmit(params)!!
                .enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                    override fun onResponse(
                        call: Call<GetcloudDeliverySubmitBean>,
                        response: Response<GetcloudDeliverySubmitBean>
                    ) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                if (response.body()!!.data != null){
                                    if(response.body()!!.data!!.jump_status == "3") {
                                        deliver_order_id = response.body()!!.data!!.id.toString()
                                        deliver_user_id = response.body()!!.data!!.user_id.toString()
                                        deliver_order_type = response.body()!!.data!!.order_type.toString()
                                        getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                    }
                                    if (response.body()!!.data!!.jump_status == "0") {
                                        val intent = Intent(this@PayOrderNewActivity3, OrderSuccessActivity::class.java)
                                        intent.putExtra("tag_class", "PayOrderActivity")
                                        intent.putExtra("order_id", da_order_id)
                                        intent.putExtra("order_type", order_type)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }else {
                                ToastUtils.showToast(
                                    this@PayOrderNewActivity3,
                                    response.body()!!.msg
                                )
                            }

                        } catch (_: Exception) {

                        }
                    }

                    override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (_: Exception) {

                        }
                    }

                })
        }else {
            // New orders add order_id, shipping_id and shipping_way; shipping_way follows the
            // selected row, "1" for a courier and "2" for pay-on-delivery, and with neither
            // selected it keeps the value kuaidiPayConfirmNew stored, or stays empty.
            val params2 = TreeMap<String?, String?>().apply {
                put("user_id", MyApplication.userId)
                put("type_id", "1")
                put("pay_id", payId)
                put("order_id", order_id)
                put("ow_id", ow_id)
                put("is_myorder", is_myorder)
                if (selectedCourier1 >= 0){
                    shipping_way = "1"
                }
                if (selectedCourier2 >= 0) {
                    shipping_way = "2"
                }
                put("shipping_id", shipping_id)
                put("shipping_way", shipping_way)
            } as TreeMap<String, String>
            vCommonApi?.GetcloudDeliverySubmitNewErp(params2)!!
                .enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                    override fun onResponse(
                        call: Call<GetcloudDeliverySubmitBean>,
                        response: Response<GetcloudDeliverySubmitBean>
                    ) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                if (response.body()!!.data != null){
                                    if(response.body()!!.data!!.jump_status == "3") {
                                        deliver_order_id = response.body()!!.data!!.id.toString()
                                        deliver_user_id = response.body()!!.data!!.user_id.toString()
                                        deliver_order_type = response.body()!!.data!!.order_type.toString()
                                        getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                    }
                                    if (response.body()!!.data!!.jump_status == "0") {
                                        val intent = Intent(this@PayOrderNewActivity3, OrderSuccessActivity::class.java)
                                        intent.putExtra("tag_class", "PayOrderActivity")
                                        intent.putExtra("order_id", da_order_id)
                                        intent.putExtra("order_type", order_type)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }else {
                                ToastUtils.showToast(
                                    this@PayOrderNewActivity3,
                                    response.body()!!.msg
                                )
                            }

                        } catch (_: Exception) {

                        }
                    }

                    override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (_: Exception) {

                        }
                    }

                })
        }
    }

    /**
     * Reports a payment-method choice for an order_type "1" order to GetSubmitPay and shows
     * nothing from the response.
     */
    fun getChangeOrderDetail() {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        // payId is the method just chosen in onItemChildClick.
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = order_type
        vCommonApi?.GetSubmitPay(map)!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean>,
                response: Response<GetSubmitPayBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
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

    /**
     * Dispatches row clicks from the three option lists by the clicked child view's id; position
     * indexes the list that view belongs to.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> {
                payId = rankList[position].pay_id
                // Every payment row is unchecked, then only the tapped one is checked.
                for (i in 0 until rankList!!.size) {
                    rankList!![i].isChecked = false
                }
                rankList!![position].isChecked = true
                itemPayIdListAdapter.notifyDataSetChanged()
                // Both branches make the same calls: "1" reports through getChangeOrderDetail, "2"
                // and "3" through getChangeOrderDetail2 with the deliver_* ids, and any other
                // order_type sends nothing.
                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    } else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                } else {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    } else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                }
            }

            R.id.cl_item_content_pay1 -> {
                // The pay-way block is shown before the lock check, so it appears even on a locked
                // page.
                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                // When the server fixed the shipping (has_delivery_order "1") the choice cannot
                // change.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // Resetting both indexes means a courier click also drops any pay-on-delivery
                // choice; the loop further down unchecks that list as well.
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in 0 until ordersList1!!.size) {
                        ordersList1!![i].isChecked = false
                    }
                    // An out-of-range position is swallowed, leaving selectedCourier1 at that
                    // position with no row checked.
                    try {
                        selectedCourier1 = position
                        ordersList1!![selectedCourier1].isChecked = true
                        shipping_id = ordersList1!![selectedCourier1].shipping_id
                    } catch (e: Exception) {
                    }
                }
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in 0 until ordersList2!!.size) {
                        ordersList2!![i].isChecked = false
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // calculateCost reprices the fare and total from the rows now checked.
                calculateCost()

            }

            // Pay-on-delivery row: the mirror of the courier branch, and it also hides the pay-way
            // block.
            R.id.cl_item_content_pay2 -> {
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in 0 until ordersList1!!.size) {
                        ordersList1!![i].isChecked = false
                    }
                }
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in 0 until ordersList2!!.size) {
                        ordersList2!![i].isChecked = false
                    }
                    try {
                        selectedCourier2 = position
                        ordersList2!![selectedCourier2].isChecked = true
                        shipping_id = ordersList2!![selectedCourier2].shipping_id
                    } catch (e: Exception) {
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()

                // The payment entry already chosen stays selected (the first one when none is),
                // whatever the position of the tapped row.
                try {
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                    if (rankList != null && rankList!!.size > 0) {
                        // Example: if payId matches the entry at index 2, that entry stays
                        // checked; an empty or unknown payId makes indexOfFirst return -1, coerced
                        // to 0, so the first method becomes payId.
                        val chosen = rankList.indexOfFirst { it.pay_id == payId }.coerceAtLeast(0)
                        payId = rankList[chosen].pay_id
                        for (i in 0 until rankList!!.size) {
                            rankList!![i].isChecked = false
                        }
                        rankList!![chosen].isChecked = true
                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Second link of the startup chain: loads payment methods through cCommonApi, wires the submit
     * button, then starts the order loader for order_type.
     */
    private fun getPayList() {
        val map = TreeMap<String, String>()
        // Sends an empty parameter map, and no dialog is opened for this request.
        cCommonApi?.GetPaymentList(map)!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: Response<paymentListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {
                        // rankList is cleared on every success, even when data is null or empty.
                        rankList!!.clear()
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.size > 0) {
                                rankList.addAll(response.body()!!.data)
                            }
                        }
                        // With is_pass_cloud "1", the first method is preselected. An empty list
                        // leaves payId as it is.
                        if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1" && rankList.size > 0) {
                            payId = rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)

                        // tv_commit_order gets its click listener only here, after a successful
                        // payment list.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderNewActivity3)

                        // "1" shows the ri_ck block and loads OrdinaryOrderGetDetail; "2" and "3"
                        // show the express blocks and pick the gift or non-gift loader by is_gift;
                        // any other value loads no order.
                        if (order_type == "1") {
                            OrdinaryOrderGetDetail()
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
                        } else if (order_type == "2") {
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }

                        } else if (order_type == "3") {
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                                kuaidiPayConfirmgGetDetailGift()
                            } else {
                                kuaidiPayConfirmgGetDetail()
                            }

                        }

                    } else {
                        // On a non-200 code no order detail is loaded and the submit button stays
                        // unwired.
                        ToastUtils.showToast(
                            this@PayOrderNewActivity3,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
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

    /**
     * Handles the view clicks wired in initParams, initDatas and getPayList, matching v against
     * the found view instances.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // tv_confirm applies the typed insured amount: new orders refetch shipping options
            // with it, old orders first price it through getInsuredPrice, whose success handler
            // refetches as well.
            findViewById<TextView>(R.id.tv_confirm) -> {
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                    getShippingListNew()
                }else{
                    getInsuredPrice()
                }
            }
            // The address chooser row has no action.
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
            }
            findViewById<RelativeLayout>(R.id.rl_address_info) -> {
                // The picker's result comes back in onActivityResult under ADDRESS_CODE.
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
            }
            // Toggling insurance is blocked once the server has fixed it.
            findViewById<TextView>(R.id.tv_insured) -> {
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // Both directions clear the rate and the typed amount first.
                insured_rate = "0.00"
                findViewById<EditText>(R.id.edit_insured_amount).setText("")
                // Selected to unselected: the order is reloaded so the total is rewritten without
                // insurance; "2" reloads the express detail, while "1" and "3" reload
                // OrdinaryOrderGetDetail even though getPayList loads type "3" through the express
                // loaders.
                if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_unchecked, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "0"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                    if (order_type == "2") {
                        if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                            kuaidiPayConfirmgGetDetailGift()
                        } else {
                            kuaidiPayConfirmgGetDetail()
                        }
                    } else if (order_type == "1") {
                        OrdinaryOrderGetDetail()
                    }else if (order_type == "3") {
                        OrdinaryOrderGetDetail()
                    }
                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "1"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                }
            }
            // Gift orders submit through cloudDeliverySubmitGift, all others through the batch
            // cloudDeliverySubmit.
            findViewById<TextView>(R.id.tv_commit_order) -> {
                if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                    cloudDeliverySubmitGift()
                } else {
                    cloudDeliverySubmit()
                }
            }
        }
    }

    /**
     * Both HttpObserver callbacks just close the dialog; onSuccess throws on a null value because
     * of the !!.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Only RESULT_OK results for ADDRESS_CODE are handled; the picker must return consignee,
     * address and address_id, and a missing address_id throws at the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == ADDRESS_CODE) {

            findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")
            findViewById<TextView>(R.id.tv_address_content).text = data.getStringExtra("address")
            addressId = data.getStringExtra("address_id")!!
            // Prices the new address with the stored goods_id and goods_number.
            getWayFree("0")
            data.getStringExtra("region")
            // An empty address_id puts the address area back into its placeholder state.
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                if (!TextUtils.isEmpty(is_myorder)&&is_myorder=="1"){
                    // strPhone holds the address text, not a phone number.
                    val strName = findViewById<TextView>(R.id.tv_consignee).text
                    var strPhone = findViewById<TextView>(R.id.tv_address_content).text
                    // This is the only place address_id gets a value for getShippingListNew.
                    address_id = addressId
                    findViewById<TextView>(R.id.tv_contact_details).text = strName
                    findViewById<TextView>(R.id.tv_address_context).text = strPhone
                    // getExpressDeliveryInformation already ends by calling getShippingListNew, so
                    // this path sends the shipping-list request twice.
                    getExpressDeliveryInformation()
                    getShippingListNew()
                }
            }
        }
    }

    /**
     * Closes the page when any screen posts mTarget "OrderSuccessActivity_returnextsign"; both
     * subscribers run on the main thread for every BusEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnextsign" -> {
                finish()
            }
        }
    }

    /**
     * Matches on tag rather than mTarget: "PurchaseEditOrderActivity" or "dealer_return" closes
     * the page, and a null tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Needs a user id, da_order_id and payId, and hands the response to OrderPayActCallback
     * together with the same values.
     */
    private fun getOrderPayAct() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(da_order_id)) {
            return
        }
        if (TextUtils.isEmpty(payId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = da_order_id
        map["pay_id"] = payId
        map["order_type"] = order_type
        onDialogStart()
        cCommonApi
                ?.GetOrderPayAct(map)!!
                .enqueue(OrderPayActCallback(this, payId, da_order_id, order_type))
    }

    /**
     * Unregisters from the bus so no event reaches the destroyed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        BusEvent().mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Fetches the shipping fee for goods_id, goods_number and addressId; empty values are left out
     * of the request and a missing user id stops it.
     */
    private fun getWayFree(tag: String){
        val goodsId = goods_id
        val addressId = addressId
        val goodsNumber = goods_number
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goodsNumber)) {
            map["goods_number"] = goodsNumber
        }
        if (!TextUtils.isEmpty(addressId)) {
            map["address_id"] = addressId
        }
        if (!TextUtils.isEmpty(goodsId)) {
            map["goods_id"] = goodsId
        }
        vCommonApi?.GetWayFree(map)!!
                .enqueue(object : Callback<getWayFreeBean> {
                    override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                        try {

                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }

                    override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {
                                    // 快递保价的金额+运费
                                    if (MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(insured_rate)) {
                                        val total_amount = add(response.body()!!.data.shipping_free, insured_rate)
                                        if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "\uffe5" + total_amount
                                            total_free = total_amount
                                        } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                            total_free = response.body()!!.data.shipping_free
                                        }
                                    }
                                }
                                // The formatted fee drives the fare label; without insurance the
                                // total label shows it too, with no currency sign added there,
                                // unlike the fare label.
                                if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "\uffe5" + response.body()!!.data.format_shipping_free
                                    if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                                        }
                                    }
                                }
                            } else {
                                // On a non-200 code both price labels are emptied before the
                                // message is shown.
                                findViewById<TextView>(R.id.tv_total_price).text = ""
                                findViewById<TextView>(R.id.tv_courier_price).text = ""
                                ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
    }

    /**
     * Adds two decimal strings and returns the sum with two decimals, or "" when either is empty
     * or not a number. The sum is exact in BigDecimal, then goes through a double and
     * DecimalFormat("0.00"), whose default half-even rounding is the one that takes effect:
     * "0.125" + "0" gives "0.12", while "12.5" + "3" gives "15.50"; the last setScale only fixes
     * the scale.
     */
    fun add(v1: String, v2: String): String {
        return try {
            var b1 = BigDecimal(v1)
            var b2 = BigDecimal(v2)
            var b3 = b1.add(b2)
            var d = b3.toString().toDouble()
            val s = DecimalFormat("0.00").format(d)
            BigDecimal(s.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 保额（保险价格）   获取快递类型
     */
    private fun getInsuredPrice() {
        // Reads the typed insured amount; an empty field leaves insured_price out, as empty
        // goods_number and goods_id are left out.
        var goods = goods_id
        var etPrice=findViewById<EditText>(R.id.edit_insured_amount)
        var insuredPrice = etPrice.text.toString().trim()
        var goosdNum=goods_number


        val pairs = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            pairs["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goosdNum)) {
            pairs["goods_number"] = goosdNum
        }
        if (!TextUtils.isEmpty(insuredPrice)) {
            pairs["insured_price"] = insuredPrice
        }
        if (!TextUtils.isEmpty(goods)) {
            pairs["goods_id"] = goods
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            pairs["is_myorder"] = is_myorder
        }
        onDialogStart()
        val call = vCommonApi?.GetInsuredPrice(pairs)!!
        call.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(call: Call<getInsuredPriceBean>, response: Response<getInsuredPriceBean>) {
                onDialogEnd()
                try {
                    // On success insured_rate takes the server's insurance fee, and when it and
                    // shipping_free are numeric their sum becomes the total, e.g. "10" + "2.4"
                    // gives "12.40". getShippingListNew then runs on every success; it resets
                    // insured_rate to the field text and, once it answers, calculateCost rewrites
                    // the total.
                    if (response.body()!!.code == 200) {

                        //订单保险费
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val price = add(shipping_free, insured_rate)
                                val priceStr = getString(R.string.txt_total_cost_) + "￥" + price
                                findViewById<TextView>(R.id.tv_total_price).text = priceStr
                                total_free = price
                            }
                        }
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 获取地址列表
     */
    private fun getAddressList() {
        // Looks for the default address (is_default "1") and requests its fee through getWayFree;
        // with several default entries each one triggers a request and the last one's values stay.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val pairs = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        pairs["user_id"] = MyApplication.userId
        val call: Call<DealerGetMyAddressBean> = vCommonApi?.DealerGetMyAddressList(pairs)!!
        call.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(call: Call<DealerGetMyAddressBean>, response: Response<DealerGetMyAddressBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.isNotEmpty()) {
                            val list = response.body()!!.data
                            for (i in list.indices) {
                                if (!TextUtils.isEmpty(response.body()!!.data[i].is_default) && response.body()!!.data[i].is_default == "1") {
                                    addressId = response.body()!!.data[i].address_id
                                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                    //邮编地址
                                    findViewById<TextView>(R.id.tv_address_content).text =
                                        (response.body()!!.data[i].province_name + response.body()!!.data[i].city_name
                                                + response.body()!!.data[i].district_name + response.body()!!.data[i].address)
                                    //收货人/手机号
                                    findViewById<TextView>(R.id.tv_consignee).text =
                                        (response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile)

                                    //获取快递运费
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

            override fun onFailure(call: Call<DealerGetMyAddressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Follow-up payment request after a submit that asks for one; sends the ids from that response
     * with the current payId as query parameters and shows a message only when the code is not
     * 200.
     */
    private fun getOrderPayAct2(order_id: String, user_id: String, type: String) {
        val pairs = TreeMap<String, String>()
        pairs["user_id"] = user_id
        pairs["main_order_id"] = order_id
        pairs["pay_id"] = payId
        pairs["order_type"] = type
        // Each value goes through toInt(), so a blank or non-numeric id or pay id throws
        // NumberFormatException here, before any request is sent and before the dialog opens.
        val json2 = mapOf(
            "main_order_id" to order_id.toInt(),
            "order_type" to type.toInt(),
            "user_id" to user_id.toInt(),
            "pay_id" to payId.toInt()
        )
        val jsonString2 = Gson().toJson(json2)
        // Uses its own client built from liveInstanceM, the same instance cCommonApi comes from.
        val mApiService = RetrofitUtilsDealer.liveInstanceM!!.create(
            VCommonApi::class.java
        )
        onDialogStart()
        val call = mApiService?.orderPayActBatch(pairs)
        call!!.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code != 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 获取换货订单详情-提交支付
     */
    private fun getChangeOrderDetail2() {

        // Has no guard, so before kuaidiPayConfirmNew or a submit fills the deliver_* fields it
        // sends empty strings.
        onDialogStart()
        val pairs = TreeMap<String, String>().apply {
            put("user_id", deliver_user_id)
            put("order_id", deliver_order_id)
            put("pay_id", payId)
            put("is_myorder", is_myorder)//是否是我的订单列表详情进来的
            put("order_type", deliver_order_type)
        }
        val call: Call<GetSubmitPayBean> = vCommonApi?.GetSubmitPay(pairs)!!
        call.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data//商品数量  实付款金额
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

    /**
     * First link of the load chain: fetches common settings, sets the shipping flags or the cloud
     * layout, and calls getPayList only on code 200, so any other outcome stops the page from
     * loading further.
     */
    private fun GetcommonContent() {
        //获取通用内容
        val maps = TreeMap<String, String>()

        maps["is_admin_login"] = "0"
        // lang is the stored locale plus a suffix: "zh" gives "zh-cn", any other value such as
        // "en" gives "en-us".
        if (SharePrefsUtils.get(
                MyApplication.getApplication(), "user", "locale_language",
                "zh"
            ) == "zh"
        ) {
            maps["lang"] = SharePrefsUtils.get(
                MyApplication.getApplication(), "user",
                "locale_language", "zh"
            ) + "-cn"
        } else {
            maps["lang"] = SharePrefsUtils.get(
                MyApplication.getApplication(), "user",
                "locale_language", "zh"
            ) + "-us"
        }


        val params = UrlConstant.putAddConstantParams(maps)
        val listCall = vCommonApi!!.GetCommonContent(params)
        listCall!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>
            ) {
                try {
                    //获取响应数据
                    if (response.body()!!.code == 200) {
                        // The shipping flags are reset on every success, and only new orders read
                        // shipping_way.courier and to_pay.
                        courier = ""
                        to_pay = ""
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.shipping_way != null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                        courier = response.body()!!.data.shipping_way.courier
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                        to_pay = response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }
                        } else {
                            // Old orders: a non-empty is_pass_cloud is stored and, when "1", the
                            // pay-way, price and insurance rows are hidden; return@passCloud then
                            // skips the lines below that show them, so any other non-empty value
                            // leaves those rows as laid out. A null or empty value falls through
                            // and shows them.
                            run passCloud@{
                                if (response.body()!!.data != null) {
                                    if (response.body()!!.data.is_pass_cloud != null) {
                                        if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {

                                            is_pass_cloud =
                                                response.body()!!.data.is_pass_cloud
                                            if (is_pass_cloud == "1" && (!(is_new_order == "1"))) {//如果通过云仓
                                                findViewById<View>(R.id.ll_pay_way).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.tv_billing_tips).visibility =
                                                    View.VISIBLE
                                                findViewById<View>(R.id.linear_total_price).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.rl_insured_v).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.rl_insured).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.tv_courier_price).visibility =
                                                    View.INVISIBLE
                                            }
                                            return@passCloud
                                        }
                                    }
                                }
                                findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                findViewById<View>(R.id.rl_insured).visibility = View.VISIBLE
                                findViewById<View>(R.id.tv_billing_tips).visibility = View.GONE
                                findViewById<View>(R.id.ll_pay_way).visibility = View.VISIBLE
                                findViewById<View>(R.id.linear_total_price).visibility = View.VISIBLE
                                findViewById<View>(R.id.tv_courier_price).visibility = View.VISIBLE
                            }
                        }

                        // Runs for new and old orders alike, after the flags above are set.
                        getPayList()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure shows a message and ends the chain: no payment list or order is
            // loaded.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    //获取失败信息
                    ToastUtils.showToast(
                        this@PayOrderNewActivity3, getString(R.string.txt_mm_text_135)
                    )
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Builds mListData from the courier and to_pay flags and reveals the matching sections, e.g.
     * courier "1" and to_pay "0" give ["courier"]; sections are never hidden here.
     */
    private fun getExpressDeliveryInformation() {//获取快递方式信息
        mListData.clear()

        if (!TextUtils.isEmpty(courier) && courier == "1") {
            findViewById<View>(R.id.rl_courier_company).visibility = View.VISIBLE
            mListData.add("courier")
        }
        if (!TextUtils.isEmpty(to_pay) && to_pay == "1") {
            mListData.add("to_pay")
            findViewById<View>(R.id.rl_choose_to_pay).visibility = View.VISIBLE
        }

        getShippingListNew()
    }

    /**
     * 获取快递列表，刷新快递公司和运送方式的列表及选中状态
     */
    private fun getShippingListNew() {


        // type_way is rebuilt on each call: ["courier", "to_pay"] gives "courier,to_pay," before
        // the trailing comma goes to trimBothEndsChars; with no tokens it stays empty and is not
        // sent.
        type_way = ""
        if (mListData.size > 0) {
            for (i in 0..mListData.size - 1) {
                type_way += mListData.get(i) + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way, ",")
        }

        val map: TreeMap<String, String> = TreeMap<String, String>()
        // Outside my orders the options are requested for the seller in deliver_user_id, which
        // stays empty until kuaidiPayConfirmNew or a submit sets it.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder.equals("1")) {
            map["user_id"] = MyApplication.getUserId()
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


        // sel_goods is sent on every call, since an empty orders list serialises as "[]", which is
        // not an empty string.
        var goodsListBeans: MutableList<SelGoodsBean> = ArrayList()
        goodsListBeans.clear()
        if (orders.size > 0) {
            for (i in 0..orders.size - 1) {
                goodsListBeans.add(SelGoodsBean(orders.get(i).getGoods_id(), orders.get(i).getGoods_number()))
            }
        }
        val gson = Gson()
        val sel_goods_json = gson.toJson(goodsListBeans)
        if (!TextUtils.isEmpty(sel_goods_json)) {
            map.put("sel_goods", sel_goods_json)
        }


        // insured_rate ends up holding the raw field text; an empty field sends insured_price "0"
        // but leaves insured_rate empty.
        insured_rate = "0"
        val edit_insured_amount = findViewById<EditText>(R.id.edit_insured_amount)
        insured_rate = edit_insured_amount.text.toString()
        if (!TextUtils.isEmpty(insured_rate)) {
            map.put("insured_price", insured_rate)
        }else{
            map.put("insured_price", "0")
        }

        val call = vCommonApi?.shippingListNew(map)
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                onDialogEnd()
                try {
                    // Both lists are cleared before the code is checked, so a non-200 answer
                    // leaves empty option lists.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response!!.body()!!.code == 200) {
                        if (response!!.body()!!.data != null) {
                            val data = response!!.body()!!.data
                            if (data.total_weight != null) {
                                val tv_kg = findViewById<TextView>(R.id.tv_kg)
                                tv_kg.text = data.total_weight
                            }



                            // Only entries whose enabled is "1" are kept, so positions here can
                            // differ from the server's order.
                            if (data.shipping_way != null && data.shipping_way.courier != null && data.shipping_way.courier.size > 0) {
                                for (i in 0..data.shipping_way.courier.size - 1) {
                                    val shipping_way_0 = data.shipping_way.courier.get(i)
                                    if (!TextUtils.isEmpty(shipping_way_0.enabled) && shipping_way_0.enabled.equals("1")) {
                                        ordersList1.add(shipping_way_0)
                                    }
                                }
                            }

                            if (data.shipping_way != null && data.shipping_way.to_pay != null && data.shipping_way.to_pay.size > 0) {
                                for (i in 0..data.shipping_way.to_pay.size - 1) {
                                    val to_pay_0 = data.shipping_way.to_pay.get(i)
                                    if (!TextUtils.isEmpty(to_pay_0.enabled) && to_pay_0.enabled.equals("1")) {
                                        ordersList2.add(to_pay_0)
                                    }
                                }
                            }



                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity3, response!!.body()!!.msg)
                    }



                    // Selection is restored by position, not by id: if the refreshed list is no
                    // longer than selectedCourier1, no row is checked while the index keeps its
                    // value.
                    if (ordersList1.size > 0) {
                        for (i in 0..ordersList1.size - 1) {
                            ordersList1.get(i).checked = false
                        }
                        try {
                            if (selectedCourier1 >= 0 && selectedCourier1 < ordersList1.size) {
                                ordersList1.get(selectedCourier1).checked = true
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (ordersList2.size > 0) {
                        for (i in 0..ordersList2.size - 1) {
                            ordersList2.get(i).checked = false
                        }
                        try {
                            if (selectedCourier2 >= 0 && selectedCourier2 < ordersList2.size) {
                                ordersList2.get(selectedCourier2).checked = true
                            }
                        } catch (e: Exception) {
                        }
                    }





                    // Locked mode: with the server's shipping_id and shipping_way, way "1" keeps
                    // only courier rows with that id and empties the pay-on-delivery list, way "2"
                    // does the reverse, and the kept rows are checked; e.g. shipping_id "4" with
                    // way "1" leaves only courier rows whose id is "4".
                    if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order.equals("1")) {
                        if (!TextUtils.isEmpty(shipping_id) && !TextUtils.isEmpty(shipping_way)) {

                            if (shipping_way == "1") {
                                ordersList2.clear()

                                var ordersList1_new: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList()
                                for (i in 0..ordersList1.size - 1) {
                                    ordersList1.get(i).checked = false
                                    if (shipping_id == ordersList1.get(i).shipping_id) {
                                        ordersList1.get(i).checked = true
                                        ordersList1_new.add(ordersList1.get(i))
                                    }
                                }

                                ordersList1.clear()
                                ordersList1.addAll(ordersList1_new)
                            } else if (shipping_way == "2") {
                                ordersList1.clear()
                                var ordersList2_new: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()
                                for (i in 0..ordersList2.size - 1) {
                                    ordersList2.get(i).checked = false
                                    if (shipping_id == ordersList2.get(i).shipping_id) {
                                        ordersList2.get(i).checked = true
                                        ordersList2_new.add(ordersList2.get(i))
                                    }
                                }

                                ordersList2.clear()
                                ordersList2.addAll(ordersList2_new)


                            }

                        }
                    }


                    // calculateCost runs before the adapters refresh, and also after a non-200
                    // answer, when both lists are empty and the fare falls back to "0.00".
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)
                } catch (e: Exception) {
                }


            }

            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (E: Exception) {
                }
            }
        })
    }

    //计算运费  
    private fun calculateCost() {
        findViewById<TextView>(R.id.tv_fare_price_title).visibility = View.GONE
        // These defaults stand when no row is checked or the checked row carries no values.
        var price = "0.00"
        var feePrice = "0.00"
        //快递
        if (ordersList1 != null && ordersList1!!.size > 0) {
            // The last checked row wins, and a checked pay-on-delivery row overrides a courier row
            // because that list is scanned second.
            for (integer in ordersList1!!.indices) {
                if (ordersList1!![integer].checked) {
                    if (ordersList1!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1!![integer].shipping_info.total_price)) {
                            price = ordersList1!![integer].shipping_info.total_price
                        }
                    }
                    if (ordersList1!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1!![integer].shipping_info.insured_fee)) {
                            feePrice = ordersList1!![integer].shipping_info.insured_fee
                        }
                    }
                }
            }
        }
        //到付  
        if (ordersList2 != null && ordersList2!!.size > 0) {
            for (integer in ordersList2!!.indices) {
                if (ordersList2!![integer].checked) {
                    if (ordersList2!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2!![integer].shipping_info.total_price)) {
                            price = ordersList2!![integer].shipping_info.total_price
                        }

                    }
                    if (ordersList2!![integer].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2!![integer].shipping_info.insured_fee)) {
                            feePrice = ordersList2!![integer].shipping_info.insured_fee
                        }
                    }
                }

            }
        }

        // A numeric fare is rounded half-up to two decimals, e.g. "8.5" becomes "8.50"; a value
        // that does not parse is kept as it came.
        try {
            val bigDecimal = BigDecimal(price)
            price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: java.lang.Exception) {
        }


        var str = getString(R.string.txt_express_fee) + "￥" + price
        var spannableString = SpannableString(str)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.red))
        // Characters from index 3 to the end of the label are red; the first three keep the
        // default color.
        spannableString.setSpan(
            colorSpan, 3, str.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //商品数量  
        findViewById<TextView>(R.id.tv_merchandise_quantity)
            .text = getString(R.string.txt_mm_text_121) + ":"
        // The count starts at "0", becomes the number of goods rows, and is then replaced by the
        // sum of their goods_number below.
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
            .text = "0"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
            .visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_)
            .visibility = View.VISIBLE
        if (orders != null && orders!!.size > 0) {
            findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
                .text = orders!!.size.toString()
        }
        findViewById<TextView>(R.id.tv_courier_price).text = spannableString
        //合计金额  
        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title)
            .text = getString(R.string.txt_total_cost_)

        try {
            // Quantities that fail to parse count as 0: rows with "2", "3" and "x" show 5 rather
            // than the row count 3.
            var total = 0
            if (orders != null && orders!!.size > 0) {
                for (integer in orders!!.indices) {
                    try {
                        total += Integer.parseInt(orders!![integer].goods_number)
                    } catch (e: java.lang.Exception) {
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity_mun)
                    .text = total.toString()
            }
            // The text typed into the insured amount field is the value insured, not a fee: the
            // selected shipping option's insured fee is the fee the server charges for it.
            var count = add(price, feePrice)
            // Example: fare "12.50" plus insured fee "1.2" shows "￥13.70"; if either part is not a
            // number, add returns "", BigDecimal("") throws, and the total label keeps its
            // previous text.
            val bigDecimal = BigDecimal(count.toString())
            count = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_total_price)
                .text = "￥" + count.toString()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay_new3
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    /**
     * Whole-row clicks are ignored; the page reacts only to child clicks in onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {

    }
}
