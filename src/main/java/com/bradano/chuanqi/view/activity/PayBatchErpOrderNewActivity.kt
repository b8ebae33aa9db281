/*
 * Lets the user confirm a batch of ERP orders, adjust each order's gift lines and then move on to
 * batch payment. initParams wires the lists and listeners, and initDatas copies the bundle extras
 * and calls GetcommonContent. A successful GetcommonContent reply triggers
 * kuaidiPayConfirmgGetDetail, which posts order_list_str as JSON and fills PbeanS and courseLists.
 * EventBus events then add or remove gift lines inside courseLists, and the commit button sends
 * each order's order_id, ow_id and is_gift == 1 goods to the batch freight endpoint before handing
 * the reply to PayOrderNewActivityErpBatch. A second path keeps courier and to-pay choices in
 * ordersList1/ordersList2 with indices selectedCourier1/selectedCourier2, which getShippingListNew
 * refreshes and calculateCost prices. Most callbacks end the loading dialog and catch exceptions,
 * so a null body or parse error ends without a message.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter13
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import java.util.TreeMap
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import android.content.Intent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import java.util.ArrayList
import android.app.Activity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BatchOrderWayErpFreeBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SumSelGiftBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.utils.MyUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import java.math.BigDecimal
import java.text.DecimalFormat
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/**
 * Receives clicks from its own views through onClick, row-child taps from the payment, courier,
 * to-pay and gift adapters through onItemChildClick, and HttpObserver results through
 * onSuccess/onFailure. Those HttpObserver results only close the loading dialog.
 */
class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    /**
     * Built from RetrofitUtilsDealer.liveInstanceM in initParams. The requests in this class go
     * through vCommonApi (liveInstanceV) or through Retrofit instances they create themselves.
     */
    private lateinit var cCommonApi : VCommonApi
    /**
     * Shows rankList. Tapping a row makes it the only checked entry and copies its pay_id into
     * payId.
     */
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter
    /**
     * Payment options shown by itemPayIdListAdapter. At most one entry is left checked after a
     * tap, and its pay_id is mirrored in payId.
     */
    private var rankList: MutableList<paymentListBean.DataBean> = arrayListOf()
    private var datas: MutableList<BuyGoodsBean.DataBean> = arrayListOf()
    lateinit var Vdialog: MainListItemDialog
    /**
     * Filled from GetcommonContent only when is_new_order is not "1". The value "1" hides the
     * insurance and pay-way sections and shows the billing tip instead.
     */
    private var is_pass_cloud = ""
    /**
     * Taken from the bundle. onItemChildClick uses it to choose between getChangeOrderDetail ("1")
     * and getChangeOrderDetail2 ("2" or "3"), and it is forwarded to the success and payment
     * screens.
     */
    private var order_type = ""
    /**
     * pay_id of the checked payment row. It is sent by the submit and detail requests and passed
     * to the batch payment screen; getOrderPayAct2 converts it with toInt, so there it must be a
     * whole number.
     */
    var payId = ""
    /**
     * From the bundle "order_id" extra. cloudDeliverySubmitGift and getChangeOrderDetail return
     * without a request while it is empty.
     */
    private var order_id = ""
    private var da_order_id = ""
    /**
     * From the bundle "ow_id" extra and sent as ow_id by cloudDeliverySubmitGift. The loops that
     * build order lists use their own local ow_id per order instead.
     */
    var ow_id = ""
    private var cloud_free = ""
    /**
     * Raw total_fee string from the confirmation detail. getInsuredPrice adds insured_rate to it
     * once both pass MyUtil.isNumber.
     */
    private var shipping_free = ""//运费金额
    /**
     * Numeric string that is added to the freight by getWayFree and getInsuredPrice.
     * getShippingListNew overwrites it with the typed insured amount, or with "0" when none is
     * typed.
     */
    private var insured_rate = "0.00"//保价费率
    /**
     * Freight plus insurance when tv_insured's tag is "1", or the plain shipping_free when the tag
     * is "0". It is set by getWayFree and getInsuredPrice.
     */
    private var total_free = ""//实际支付金额
    /**
     * Address chosen in DealerReceiveAddressActivity or the default address found by
     * getAddressList. getWayFree sends it as address_id when it is non-empty.
     */
    private var addressId = ""
    /**
     * Mirrors cb_distribution: "2" while the box is checked and "" once it is unchecked.
     */
    private var choose_way_id = ""//是否代发快递单
    /**
     * Sent as goods_id by getWayFree and getInsuredPrice, but only when non-empty.
     */
    private var goods_id = ""//商品信息
    /**
     * Sent by getWayFree and getInsuredPrice when non-empty, and appended to the quantity label
     * when the confirmation detail arrives.
     */
    private var goods_number = ""
    /**
     * Defaults to "0" unless the bundle supplies a non-empty value. "1" makes the address row
     * clickable, makes getShippingListNew send the logged-in user id and enables the address
     * refresh after picking.
     */
    private var is_myorder = "0"
    /**
     * Goods lines backing orderAdapter. getShippingListNew sends them as sel_goods (goods_id and
     * goods_number), and calculateCost sums their goods_number for the quantity label.
     */
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = arrayListOf()
    /**
     * Renders courseLists, the per-order rows of the batch, including each order's gift lines.
     */
    private lateinit var courseAdapter: ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth
    private var mDatas: EditOrderEntitiy? = null
    var address = ""

    /**
     * Request codes for openActivityForResult. onActivityResult only acts on ADDRESS_CODE with
     * RESULT_OK.
     */
    companion object {
        const val ADDRESS_CODE: Int = 100
        const val COUPON_CODE: Int = 200
        const val INVOICE_CODE: Int = 300
    }

    private var integralDatas: ChangeIntegralEntity? = null

    /**
     * Id of the follow-up order returned by a submit whose jump_status is "3". getOrderPayAct2
     * receives it as main_order_id, and getChangeOrderDetail2 sends it as order_id.
     */
    var deliver_order_id = ""//是否代发货小票
        get() = field
        set(value) {
            field = value
        }
    /**
     * Set together with deliver_order_id. getShippingListNew also uses it as user_id when
     * is_myorder is not "1", so before a submit that path sends an empty user_id.
     */
    var deliver_user_id = ""
    var deliver_order_type = ""

    /**
     * Read from the bundle inside a try block, so a failing read leaves it "".
     */
    var is_gift = ""//是否有赠品

    /**
     * Written as "1" to preferences and read back in initParams, so it is "1" unless the store
     * returns an empty string. "1" selects the new-order branches in the submit, confirm, settings
     * and address code.
     */
    var is_new_order = ""
    /**
     * "1" means a courier option and "2" a to-pay option. cloudDeliverySubmitGift derives it from
     * the selection indices, and getShippingListNew uses it to narrow the lists when
     * has_delivery_order is "1".
     */
    var shipping_way = ""
    /**
     * shipping_id of the last tapped courier or to-pay row. It is sent by cloudDeliverySubmitGift
     * and matched in getShippingListNew.
     */
    var shipping_id = ""
    /**
     * Flag from GetcommonContent in the new-order branch. "1" makes getExpressDeliveryInformation
     * show the courier section and add "courier" to mListData.
     */
    var courier = ""
    /**
     * Same as courier, but for the to-pay section and the "to_pay" entry.
     */
    var to_pay = ""

    //结算商品
    var order_list_str = ""
    private var goodsPrice = 0.00

    //地址信息
    private var country = ""
    /**
     * Comma-joined mListData built in getShippingListNew, for example "courier,to_pay". It is sent
     * only when non-empty.
     */
    private var type_way = ""
    /**
     * Copied from addressId after picking an address in the new-order, own-order flow. It is sent
     * as address_id by getShippingListNew.
     */
    private var address_id = ""
    var consignee = ""
    var mobile = ""
    /**
     * province, city and district are each added to the shipping-list request only when non-empty.
     */
    var province = ""
    var city = ""
    var district = ""
    /**
     * Delivery kinds to request ("courier", "to_pay"). getExpressDeliveryInformation rebuilds it
     * from the courier and to_pay flags.
     */
    private var mListData: MutableList<String> = arrayListOf()
    /**
     * -1 means no courier option chosen yet in that list.
     * -1 means no courier has been chosen. Any value of 0 or more counts as a selection when
     * shipping_way is derived.
     */
    var selectedCourier1 = -1
    /**
     * Index of the checked to-pay row in ordersList2, or -1. Each tap resets both indices before
     * setting one, so after a tap at most one of the two is 0 or more.
     */
    var selectedCourier2 = -1
    /**
     * When "1", the courier and to-pay choices are locked: taps and tv_confirm return early, and
     * getShippingListNew keeps only the entry matching shipping_id.
     */
    private var has_delivery_order = ""
    /**
     * Enabled courier options from the latest shippingListNew reply. The list is cleared and
     * refilled on every reply.
     */
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = arrayListOf()
    /**
     * Enabled to-pay options. They are refilled the same way as ordersList1 and compete with it
     * for the single selection.
     */
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = arrayListOf()
    /**
     * Orders of the batch as returned by the confirmation detail. Gift events edit each order's
     * order_way_goods in place, and the commit and submit requests are built from this list.
     */
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = arrayListOf()
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter13
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2
    private lateinit var vCommonApi : VCommonApi
    /**
     * Confirmation detail data. Its order_sn and order_id go to the payment screen, and
     * getEstimatedBatchPrice refuses to run until it has been assigned.
     */
    lateinit var PbeanS: GetkuaidiPayConfirmBeanErp.DataBean

    @SuppressLint("CheckResult", "MissingInflatedId", "WrongViewCast")
    override fun initParams(savedInstanceState: Bundle?) {
        // Sets up views and listeners once. The network chain is started later by initDatas.
        setStatusBar(true, this)
        // The "0" tag means not insured. getWayFree and the confirmation detail compare this tag
        // with "0" or "1" to decide which total to show.
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        // Writing "1" and reading it straight back means the later check only fails when the
        // preference store yields an empty value.
        SharePrefsUtils.put(this, "user", "is_new_order", "1")
        val newOrderFlag = SharePrefsUtils.get(this, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(newOrderFlag)) {
            is_new_order = newOrderFlag
        }
        // The !! makes activity setup throw if the M Retrofit instance has not been created yet.
        cCommonApi =
            RetrofitUtilsDealer.liveInstanceM!!.create(VCommonApi::class.java)
        //加载地址
        findViewById<TextView>(R.id.tv_consignee).visibility=View.INVISIBLE
        //加载地址
        findViewById<TextView>(R.id.tv_address_tip).visibility=View.VISIBLE
        //加载地址
        findViewById<TextView>(R.id.tv_address_content).visibility=View.INVISIBLE
        vCommonApi =
            RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // Registration lets Event receive BusEvent posts on the main thread; onDestroy
        // unregisters.
        EventBusManager.getInstance().Register(this)

        // Every view given `this` as listener is routed through onClick, which tells them apart by
        // comparing against findViewById results.
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        // The payment, courier and to-pay adapters all report to this activity, and
        // onItemChildClick tells their rows apart by the child view id.
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter13(this, ordersList1)
        itemPayIdListAdapter1.setOnItemClickListener(this)
        val rvCourierCompany = findViewById<RecyclerView>(R.id.rv_courier_company)
        rvCourierCompany.adapter = itemPayIdListAdapter1
        rvCourierCompany.layoutManager = LinearLayoutManager(this)
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2.setOnItemClickListener(this)
        val rvChooseToPay = findViewById<RecyclerView>(R.id.rv_choose_to_pay)
        rvChooseToPay.adapter = itemPayIdListAdapter2
        rvChooseToPay.layoutManager = LinearLayoutManager(this)
        this.courseAdapter = ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth(this, courseLists)
        val list = findViewById<RecyclerView>(R.id.list)
        list.visibility = View.VISIBLE
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = this.courseAdapter
        //选择收货地址
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        //选择优惠券
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        //选择发票
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)
        // Ignores check changes fired before setup has finished
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (initTag == 1) {
                if (isChecked) {
                    choose_way_id = "2"
                } else {
                    choose_way_id = ""
                }
            }
        })
        initTag = 1
        // Shows the orders goods lines; the same list is read by getShippingListNew and
        // calculateCost.
        orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val rvGood = findViewById<RecyclerView>(R.id.rv_good)
        rvGood.layoutManager = LinearLayoutManager(rvGood.context)
        rvGood.adapter = orderAdapter
        //调整金额添加，编辑监听
        findViewById<EditText>(R.id.edit_insured_amount).addTextChangedListener(InsuredAmountTextWatcher())
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Each extra is copied only when present and non-empty, so defaults such as is_myorder =
        // "0" survive a missing extra. bundle!! throws if the activity was started without extras.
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
        // Starts the request chain: the settings reply triggers kuaidiPayConfirmgGetDetail, which
        // loads courseLists and PbeanS.
        GetcommonContent()
        // Only a user's own order ("1") gets a clickable address row that opens the address
        // picker.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            findViewById<RelativeLayout>(R.id.rl_address_info).setOnClickListener(this)
        }

    }

    fun kuaidiPayConfirmgGetDetail() {
        // Fetches the confirmation detail for the batch. It sends {"user_id": ..., "order_list":
        // [...]} as a JSON body to GetkuaidiBatchPayConfirmNewErp and fills PbeanS, courseLists
        // and the freight labels.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId().toString()
        params["order_list"] = order_list_str
        val gson = Gson()
        var data2: List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>? = listOf()
        // A malformed or empty order_list_str falls back to an empty list, so the request still
        // goes out with "order_list": [].
        try {
            val listType = object : TypeToken<List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>() {}.type
            data2 = gson.fromJson(order_list_str, listType)
        } catch (e: Exception) {
            data2 = listOf()
        }
        // The request body carries the order list as a JSON array rather than a string
        var params2 = mapOf("user_id" to MyApplication.getUserId(), "order_list" to data2)

        var json2 = Gson().toJson(params2)
        var mediaType = MediaType.parse("application/json; charset=utf-8")
        var RequestBo2 : RequestBody? = null
        // If building the body throws, RequestBo2 stays null and the !! at the call site throws
        // out of this method.
        try {
            if (mediaType != null) {
                RequestBo2 = RequestBody.create(mediaType, json2)
            } else {
                RequestBo2 = RequestBody.create(null, json2)
            }
        } catch (e: Exception) {

        }
        // Hides the insurance, address, pay-way and courier sections before the request and shows
        // only the total-price row.
        findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility =
            View.GONE
        findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE

        // getLiveInstanceV()!! throws if the V instance has not been created.
        val client: Retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        val apiService = client.create(VCommonApi::class.java)
        // Both callbacks call onDialogEnd, so the dialog closes on success, on error and on
        // transport failure.
        onDialogStart()
        var getkuaidiPayConfirmBeanErp: Call<GetkuaidiPayConfirmBeanErp>? = null
        if (apiService != null) {
            getkuaidiPayConfirmBeanErp = apiService.GetkuaidiBatchPayConfirmNewErp(RequestBo2!!)
        }
        getkuaidiPayConfirmBeanErp!!.enqueue(object : Callback<GetkuaidiPayConfirmBeanErp> {
            override fun onFailure(call: Call<GetkuaidiPayConfirmBeanErp>, t: Throwable) {

                onDialogEnd()
            }

            override fun onResponse(
                call: Call<GetkuaidiPayConfirmBeanErp>,
                response: Response<GetkuaidiPayConfirmBeanErp>
            ) {
                onDialogEnd()
                try {
                    // A null body makes body()!! throw; the catch below swallows it, and the
                    // screen keeps its pre-request state.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // Assigning PbeanS here is what unlocks getEstimatedBatchPrice.
                            PbeanS = response.body()!!.data
                            // courseLists is replaced rather than appended, so repeated loads do
                            // not duplicate orders.
                            courseLists.clear()
                            if (response.body()!!.data.order_list != null)
                            courseLists.addAll(response.body()!!.data.order_list)
                            courseAdapter.updatalist(courseLists)

                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(
                                getString(R.string.txt_products_num_) + goods_number
                            )
                            // add(total_fee, "0") only formats the value, for example "12.5"
                            // becomes "12.50". add returns "" for non-numeric input.
                            if(!TextUtils.isEmpty(response.body()!!.data!!.total_fee.toString())) {
                                val price2 = add(response.body()!!.data!!.total_fee.toString(), "0")
                                findViewById<TextView>(R.id.tv_courier_price).setText(
                                    getString(R.string.txt_express_fee_) + "￥" + price2.toString()
                                )
                                // The two tests together hold only when the tag is exactly "0",
                                // meaning not insured.
                                if (findViewById<TextView>(R.id.tv_insured).getTag() != "1" && findViewById<TextView>(
                                        R.id.tv_insured
                                    ).getTag() == "0"
                                ) {
                                    val price =
                                        add(response.body()!!.data!!.total_fee.toString(), "0")
                                    findViewById<TextView>(R.id.tv_total_price).setText(
                                        getString(R.string.txt_total_cost_) + "￥" + price.toString()
                                    )
                                    // In this state the total is shown through
                                    // tv_total_goods_price2, while tv_total_price and
                                    // linear_total_price2 are hidden.
                                    findViewById<RelativeLayout>(R.id.linear_total_price2).visibility =
                                        View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_total_price).visibility =
                                        View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_total_goods_price2).setText("￥" + price.toString())
                                }
                                // The unformatted total_fee is kept, and getInsuredPrice later
                                // adds insured_rate to it.
                                shipping_free = response.body()!!.data.total_fee.toString()
                            }
                            findViewById<ImageView>(R.id.iv_kuaidi).setImageResource(R.mipmap.ic_left_pay_way)
                        }
                    } else {
                        // On a non-200 code the server message is toasted and the screen is left
                        // unchanged.
                        onDialogEnd()
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * 订单提交数据
     */
    fun cloudDeliverySubmit() {
        // Submits the batch as JSON to GetcloudDeliverySubmitNewErpBatchSubimt. Each courseLists
        // entry becomes {erp_gift_list, order_id, ow_id}. On code 200 it opens
        // PayOrderNewActivity3 with order_list_str and order_type and finishes this screen.
        if (TextUtils.isEmpty(MyApplication.userId)) { return }

            var call: Call<GetcloudDeliverySubmitBean>? = null
            val maps= mutableListOf<MutableMap<String,Any?>>()
            maps.clear()
            // An empty courseLists still produces a request, with "order_list": [].
            if(courseLists!=null&&courseLists.size>0){
                for(i in 0..<courseLists.size){
                    val order_id=courseLists[i].order_id
                    val ow_id=courseLists[i].ow_id
                    // TreeMap keeps keys sorted, so Gson writes them as erp_gift_list, order_id,
                    // ow_id.
                    val map: MutableMap<String,Any?> = TreeMap()
                    map["order_id"]=courseLists[i].order_id
                    map["ow_id"]=courseLists[i].ow_id
                    val maps1= mutableListOf<MutableMap<String,Any?>>()
                    maps1.clear()
                    if(courseLists[i].order_way_goods!=null&&courseLists[i].order_way_goods.size>0){
                        for(i1 in 0..<courseLists[i].order_way_goods.size){
                            // Only gift lines (is_gift == 1) are sent. For example, an order with
                            // goods 5 (is_gift 0) and goods 9 (is_gift 1, goods_number 2) yields
                            // erp_gift_list [{"goods_id":9,"number":2}].
                            if(courseLists[i].order_way_goods[i1].is_gift==1){
                                val map: MutableMap<String,Any?> = TreeMap()
                                map["goods_id"]=courseLists[i].order_way_goods[i1].goods_id
                                map["number"]=courseLists[i].order_way_goods[i1].goods_number
                                maps1.add(map)
                            }
                        }
                    }
                    map["erp_gift_list"]=maps1
                    maps.add(map)
                }
            }

            val gson = Gson()
            val orderList = try {
                gson.fromJson<MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>(
                    Gson().toJson(
                        maps
                    ), object : TypeToken<MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>() {}.type
                )
            } catch (e: Exception) {
                emptyList()
            }

            val reqMap = mapOf(
                "user_id" to MyApplication.userId,
                "order_list" to maps
            )
            val json = Gson().toJson(reqMap)
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            // A failing RequestBody.create yields null, and body!! then throws before any request
            // is made.
            val body = try {
                if (mediaType != null) {
                    RequestBody.create(mediaType, json)
                } else {
                    RequestBody.create(null, json)
                }
            } catch (e: java.lang.Exception) {
                null
            }
            onDialogStart()
            call=vCommonApi?.GetcloudDeliverySubmitNewErpBatchSubimt(body!!)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val intent = Intent(
                                this@PayBatchErpOrderNewActivity,
                                PayOrderNewActivity3::class.java
                            )
                            intent.putExtra("tag_class", "PayOrderActivity")
                            intent.putExtra(
                                "order_list",
                                order_list_str
                            )
                            intent.putExtra("order_type", order_type)
                            startActivity(intent)
                            // Finishing after startActivity removes this confirmation screen from
                            // the back stack once the batch is submitted.
                            finish()
                        } else {
                            ToastUtils.showToast(
                                this@PayBatchErpOrderNewActivity,
                                response.body()!!.msg
                            )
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
     * 订单提交 赠品
     */
    fun cloudDeliverySubmitGift() {
        // Submits a form map (user_id, type_id "1", pay_id, ow_id, is_myorder). When is_new_order
        // is "1", it also sends order_id, shipping_id and shipping_way to
        // GetcloudDeliverySubmitNewErp; otherwise it sends the plain map to
        // GetGiftCloudDeliverySubmit.
        if (TextUtils.isEmpty(MyApplication.userId)) { return}
        if (TextUtils.isEmpty(order_id)) { return}

        val maps: MutableMap<String, String> = TreeMap()
        maps["user_id"]=MyApplication.userId
        maps["type_id"]="1"
        maps["pay_id"]=payId
        maps["ow_id"]=ow_id
        maps["is_myorder"]=is_myorder
        onDialogStart()
        var call: Call<GetcloudDeliverySubmitBean>? = null
        if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1") {
            maps["order_id"]=order_id
            // selectedCourier2 is checked last, so it wins if both indices are 0 or more. For
            // example, selectedCourier1 = 0 and selectedCourier2 = -1 give "1". With both at -1,
            // the previous shipping_way is sent unchanged.
            if (selectedCourier1>=0) {
                shipping_way="1"
            }
            if (selectedCourier2>=0) {
                shipping_way="2"
            }
            maps["shipping_id"]=shipping_id
            maps["shipping_way"]=shipping_way
             call = vCommonApi?.GetcloudDeliverySubmitNewErp(maps)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean?>,
                    response: Response<GetcloudDeliverySubmitBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                // jump_status "3" stores the follow-up order ids and calls
                                // getOrderPayAct2. "0" opens OrderSuccessActivity and finishes.
                                // Any other value only closes the dialog.
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status == "0") {
                                    val intent = Intent(
                                        this@PayBatchErpOrderNewActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(
                                this@PayBatchErpOrderNewActivity,
                                response.body()!!.msg
                            )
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
        } else {
            // Same response handling as the new-order branch, but the request carries no order_id
            // or shipping fields.
            call= vCommonApi?.GetGiftCloudDeliverySubmit(maps)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean?>,
                    response: Response<GetcloudDeliverySubmitBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status == "0") {
                                    val intent = Intent(
                                        this@PayBatchErpOrderNewActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(
                                this@PayBatchErpOrderNewActivity,
                                response.body()!!.msg
                            )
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
    }

    /**
     * 获取整单改价后的详情
     */
    fun getChangeOrderDetail() {
        // Posts order_id, pay_id, is_myorder and order_type to GetSubmitPay for the order passed
        // in the bundle. Compare getChangeOrderDetail2, which sends the deliver_* ids instead.
        if (TextUtils.isEmpty(MyApplication.userId)) { return  }
        if (TextUtils.isEmpty(order_id)) { return }
        onDialogStart()
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"]= order_type

        var call: Call<GetSubmitPayBean>? = null
        call = vCommonApi?.GetSubmitPay(map)
        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean?>,
                response: Response<GetSubmitPayBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: java.lang.Exception) {
                }
            }
        })
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Rows of different adapters are told apart by the id of the tapped child view; position
        // indexes that adapter's list.
        when (childView.id) {
            R.id.cl_item_content -> {
                // Single selection: every payment entry is unchecked, then the tapped one is
                // checked and its pay_id is stored.
                this.payId = this.rankList[position].pay_id
                this.rankList.forEach {
                    it.checked = false
                }
                this.rankList[position].checked = true
                itemPayIdListAdapter.notifyDataSetChanged()
                // The same choice is made in both is_new_order branches: order type "1" refreshes
                // the bundle order, "2" and "3" refresh the follow-up order, and other types send
                // nothing.
                if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    }
                    else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                } else {
                    if (order_type == "1") {
                        getChangeOrderDetail()
                    } else if (order_type == "2") {
                        getChangeOrderDetail2()
                    }
                    else if (order_type == "3") {
                        getChangeOrderDetail2()
                    }
                }

            }
            R.id.cl_item_content_pay1 -> {
                // Collapses the pay-way section before the lock check, so it closes even when the
                // choice is locked.
                val payWayView = findViewById<LinearLayout>(R.id.ll_pay_way)
                payWayView.visibility = View.GONE
                // With has_delivery_order "1", the courier choice cannot change.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // Clearing both indices keeps courier and to-pay mutually exclusive; the to-pay
                // rows are unchecked below for the same reason.
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1.size > 0) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].checked = false
                    }
                    // An out-of-range position throws after selectedCourier1 is already set. The
                    // catch leaves that index in place without a checked row or a new shipping_id.
                    try {
                        selectedCourier1 = position
                        ordersList1[position].checked = true
                        shipping_id = ordersList1[position].shipping_id
                    } catch (e: Exception) {
                    }
                }
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].checked = false
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // Recomputes the freight and total labels from the newly checked row.
                calculateCost()
            }
            R.id.cl_item_content_pay2 -> {
                // Mirror of the courier branch for to-pay rows: it clears both selections, checks
                // the tapped to-pay entry and takes its shipping_id.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                selectedCourier1 = -1
                selectedCourier2 = -1
                if (ordersList1 != null && ordersList1.size > 0) {
                    for (i in ordersList1.indices) {
                        ordersList1[i].checked = false
                    }
                }
                if (ordersList2 != null && ordersList2.size > 0) {
                    for (i in ordersList2.indices) {
                        ordersList2[i].checked = false
                    }
                    try {
                        selectedCourier2 = position
                        ordersList2[position].checked = true
                        shipping_id = ordersList2[position].shipping_id
                    } catch (e: Exception) {
                    }
                }
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()

                // The payment entry already chosen stays selected (the first one when none is),
                // whatever the position of the tapped row.
                try {
                    val payWayView = findViewById<LinearLayout>(R.id.ll_pay_way)
                    payWayView.visibility = View.GONE
                    if (rankList != null && rankList.size > 0) {
                        val chosen = rankList.indexOfFirst { it.pay_id == payId }.coerceAtLeast(0)
                        payId = this.rankList[chosen].pay_id
                        rankList.forEach {
                            it.checked = false
                        }
                        rankList[chosen].checked = true

                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {

                }


            }


            R.id.tv_get_more -> {
                // Opens the gift picker for this order with is_batch "1", passing the order's
                // order_id, ow_id and gift_number.
                val intent = Intent(
                    this,
                    IncomingGoodsManagementActivityGiveAway2::class.java
                )
                intent.putExtra("order_id", this.courseLists[position].order_id)
                intent.putExtra("ow_id", this.courseLists[position].ow_id)
                intent.putExtra("gift_amount", this.courseLists[position].gift_number)

                intent.putExtra("is_batch", "1")
                startActivity(intent)
            }
        }


    }

    override fun onClick(v: View) {
        // tv_confirm is ignored while has_delivery_order is "1". A new order loads the shipping
        // list directly; otherwise getInsuredPrice runs first and calls getShippingListNew after a
        // 200 reply.
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_confirm)) {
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
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
        }
        else if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            // Commit goes through the batch freight estimate; the empty argument is not read by
            // getEstimatedBatchPrice.
            getEstimatedBatchPrice("")
        }
    }

    fun getEstimatedBatchPrice(data: String) {
        // Asks GetcloudDeliverySubmitNewErpBatchFree for the batch freight, using the same
        // per-order structure as cloudDeliverySubmit. On code 200 it forwards the whole reply to
        // PayOrderNewActivityErpBatch and finishes.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // PbeanS is assigned only by a successful confirmation detail; until then the user is
        // asked to try later.
        if (!::PbeanS.isInitialized) {
            toast(getString(R.string.try_again_later))
            return
        }
        // Building from a one-element list and clearing it gives an empty
        // MutableList<MutableMap<String, Any?>> without naming the type twice.
        val orderList =
            mutableListOf(mutableMapOf<String, Any?>()).apply { clear() }


        if (courseLists.size > 0) {
            for (i in courseLists.indices) {

                var order_id = courseLists[i].order_id

                var ow_id = courseLists[i].ow_id


                val hashMapOf = TreeMap<String, Any?>()
                hashMapOf["order_id"] = courseLists[i].order_id
                hashMapOf["ow_id"] = courseLists[i].ow_id

                val erpGiftList = mutableListOf(mutableMapOf<String, Any?>()).apply { clear() }
                if (courseLists[i].order_way_goods != null && courseLists[i].order_way_goods.size > 0) {
                    for (j in courseLists[i].order_way_goods.indices) {

                        // As in cloudDeliverySubmit, only gift lines go into erp_gift_list, each
                        // as {"goods_id": id, "number": goods_number}.
                        if (courseLists[i].order_way_goods[j].is_gift == 1) {
                            val hashMapOf2 = TreeMap<String, Any?>()
                            hashMapOf2["goods_id"] =
                                courseLists[i].order_way_goods[j].goods_id
                            hashMapOf2["number"] =
                                courseLists[i].order_way_goods[j].goods_number
                            erpGiftList.add(hashMapOf2)
                        }
                    }

                }
                hashMapOf["erp_gift_list"] = erpGiftList
                orderList.add(hashMapOf)


            }
        }


        val gson = Gson()
        val listio = try {
            gson.fromJson<MutableList<Map<String, Any>>>(
                Gson().toJson(orderList),
                object : TypeToken<MutableList<Map<String, Any>>>() {}.type
            )
        } catch (e: Exception) {
            emptyList()
        }


        val params = mapOf(
            "user_id" to MyApplication.userId,

            "order_list" to orderList
        )

        val jsonString = Gson().toJson(params)
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // If RequestBody.create throws, requestBody is null and the !! on the call line throws.
        val requestBody: RequestBody? = try {
            mediaType?.let { RequestBody.create(it, jsonString) }
                ?: RequestBody.create(null, jsonString)
        } catch (e: Exception) {
            null
        }

        onDialogStart()

        val call = vCommonApi?.GetcloudDeliverySubmitNewErpBatchFree(requestBody!!)
        call!!.enqueue(object :
            Callback<BatchOrderWayErpFreeBean> {
            override fun onResponse(
                call: Call<BatchOrderWayErpFreeBean>,
                response: Response<BatchOrderWayErpFreeBean>
            ) {
                onDialogEnd()
                val body = response.body()
                if (body != null) {
                    if (body.code == 200) {

                        val intent = Intent(
                            this@PayBatchErpOrderNewActivity,
                            PayOrderNewActivityErpBatch::class.java
                        )

                        // The reply object itself travels as an Intent extra, so
                        // BatchOrderWayErpFreeBean must be Serializable or Parcelable for this
                        // putExtra overload to accept it.
                        intent.putExtra(
                            "bean",
                            body
                        )
                        intent.putExtra(
                            "payId",
                            payId
                        )
                        intent.putExtra(
                            "order_sn",
                            PbeanS.order_sn
                        )
                        intent.putExtra(
                            "order_id",
                            PbeanS.order_id
                        )
                        intent.putExtra("is_myorder", is_myorder)
                        intent.putExtra("type", "0")
                        intent.putExtra("type1", "0")
                        intent.putExtra(
                            "is_new_order",
                            is_new_order
                        )
                        startActivity(
                            intent
                        )
                        // The same intent is also set as this activity's result before finishing,
                        // so a caller that used startActivityForResult receives RESULT_OK.
                        setResult(Activity.RESULT_OK, intent)
                        finish()

                    } else {
                        toast(body.msg)
                    }
                } else {
                    // A 200 HTTP status with an unparsable or empty body lands here.
                    toast("获取支付配置失败")
                }
            }

            override fun onFailure(call: Call<BatchOrderWayErpFreeBean>, t: Throwable) {
                onDialogEnd()
                toast(getString(R.string.try_again_later))
            }
        })
    }

    override fun onSuccess(value: BaseEntity?) {
        // Every code, including unmatched ones, reaches onDialogEnd. value!! throws on a null
        // entity.
        when (value!!.code) {
            200 -> {
                when (value.tag) {
                    else -> {
                    }
                }
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick from DealerReceiveAddressActivity (ADDRESS_CODE) is handled;
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {


                    val textView = findViewById<TextView>(R.id.tv_consignee)
                    // The picker must return consignee, address and address_id; a missing
                    // address_id makes the !! throw.
                    textView.text = data!!.getStringExtra("consignee")
                    val textViewAddress =
                        findViewById<TextView>(R.id.tv_address_content)
                    textViewAddress.text =
                        data.getStringExtra("address")
                    addressId =
                        data.getStringExtra("address_id")!!

                    val region =
                        data.getStringExtra("region")

                    // Requests the freight for the new address at once; the labels update when
                    // that reply arrives.
                    getWayFree("0")

                    // An empty address_id restores the "choose an address" tip, and a non-empty
                    // one shows the consignee and address.
                    if (TextUtils.isEmpty(addressId)) {
                        findViewById<TextView>(R.id.tv_consignee).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_consignee).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                            View.VISIBLE
                    }
                    // In the new-order, own-order flow, the picked address is mirrored into the
                    // contact block and address_id. Then the courier and to-pay flags are turned
                    // into mListData and the shipping list is requested.
                    if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
                            val consignee =
                                findViewById<TextView>(R.id.tv_consignee).text
                            val address =
                                findViewById<TextView>(R.id.tv_address_content).text
                            address_id = addressId
                            findViewById<TextView>(R.id.tv_contact_details).text =
                                consignee
                            findViewById<TextView>(R.id.tv_address_context).text =
                                address
                            getExpressDeliveryInformation()
                            getShippingListNew()
                        }
                    }

                }


                else -> {

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        //支付成功
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        if (event.tag != null) {
            when (event.tag) {
                "batch_delete_data" -> { //选择赠品插屏 (不需要赠品 - 删除)
                    // mMsg must be a TreeMap; any other type makes the cast throw.
                    if (event.mMsg == null) return  //防误传导致死
                    val treeMap: TreeMap<*, *> = event.mMsg as TreeMap<*, *>
                    if (treeMap == null) return  //防误传导致死
                    // Expects ow_id and order_id (compared as strings with the order's fields) and
                    // list_sub_bean, a JSON gift line whose goods_id is removed.
                    var ow_id: String = treeMap["ow_id"]?.toString() ?: ""
                    var order_id: String = treeMap["order_id"]?.toString() ?: ""
                    var list_sub_bean: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean =
                        GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean()
                    try {
                        if (treeMap?.get("list_sub_bean") != null) {
                            list_sub_bean = Gson().fromJson<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>(
                                treeMap?.get("list_sub_bean")?.toString() ?: "",
                                GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean::class.java
                            )
                        }
                    } catch (e: Exception) {
                    }
                    // Without both ids or any orders, nothing is changed and the adapter is not
                    // refreshed.
                    if (ow_id != null && ow_id.length > 0 && order_id != null && order_id.length > 0 && courseLists?.size ?: 0 > 0) {
                        for (i in 0 until (courseLists?.size ?: 0)) {
                            try {
                                if (ow_id.toString() == courseLists.get(i).ow_id.toString() && order_id == courseLists.get(
                                        i
                                    ).order_id.toString()
                                ) {
                                    var order_way_goods = courseLists.get(i).order_way_goods
                                    if (order_way_goods == null) {
                                        order_way_goods =
                                            ArrayList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>()
                                    }
                                    if (list_sub_bean != null) {
                                        // Only a line with the same goods_id that is also a gift
                                        // (is_gift == 1) is removed, so the order's own goods
                                        // stay.
                                        for (j in 0 until (order_way_goods?.size ?: 0)) {
                                            if (order_way_goods.get(j).goods_id == list_sub_bean!!.goods_id && order_way_goods.get(
                                                    j
                                                ).is_gift == 1
                                            ) { //说明要删除赠品
                                                // Breaking right after the remove drops at most one
                                                // matching gift per event and avoids walking a list
                                                // that just shrank.
                                                order_way_goods.remove(order_way_goods.get(j))
                                                break
                                            }
                                        }
                                    }
                                    // Writing the list back matters when order_way_goods was null
                                    // and a new list was created above.
                                    courseLists.get(i).order_way_goods = order_way_goods
                                }
                            } catch (e: Exception) {
                            }
                        }
                        courseAdapter.updatalist(courseLists)
                    }
                }

                "check_gift_data" -> { //(不能删除-商品赠品插屏)（但是可以选择赠品 - 请选择赠品）【商品本身带有赠品的插屏】
                    // Expects "bean", an OrderListBean JSON string, and opens the gift picker for
                    // that order with is_batch "1".
                    if (event.mMsg == null) return  //防误传导致死
                    val treeMap: TreeMap<*, *> = event.mMsg as TreeMap<*, *>
                    if (treeMap == null) return  //防误传导致死
                    var list_sub_bean: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean =
                        GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean()
                    try {
                        if (treeMap?.get("bean") != null) {
                            list_sub_bean = Gson().fromJson<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>(
                                treeMap?.get("bean")?.toString() ?: "",
                                GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean::class.java
                            )
                        }
                    } catch (e: Exception) {
                    }
                    if (list_sub_bean != null) {
                        val intent = Intent(this, IncomingGoodsManagementActivityGiveAway2::class.java)
                        intent.putExtra("order_id", list_sub_bean!!.order_id.toString())
                        intent.putExtra("ow_id", list_sub_bean!!.ow_id.toString())
                        intent.putExtra("gift_amount", list_sub_bean!!.gift_number.toString())
                        intent.putExtra("is_batch", "1")
                        startActivity(intent)
                    }
                }

                "batch_data" -> { //选择赠品插屏 (不需要赠品 - 选择赠品)
                    // Expects ow_id, order_id and erp_gift_list_sub, a JSON list of chosen gifts
                    // that are appended to the matching order.
                    if (event.mMsg == null) return  //防误传导致死
                    val treeMap: TreeMap<*, *> = event.mMsg as TreeMap<*, *>
                    if (treeMap == null) return  //防误传导致死
                    var ow_id: String = treeMap["ow_id"]?.toString() ?: ""
                    var order_id: String = treeMap["order_id"]?.toString() ?: ""
                    var list_sub_bean: List<SumSelGiftBean2.GoodsListBean2> =
                        java.util.ArrayList<SumSelGiftBean2.GoodsListBean2>()
                    try {
                        if (treeMap?.get("erp_gift_list_sub") != null) {
                            val type: Type =
                                object : com.google.gson.reflect.TypeToken<List<SumSelGiftBean2.GoodsListBean2?>?>() {}.type
                            list_sub_bean = Gson().fromJson<List<SumSelGiftBean2.GoodsListBean2>>(
                                treeMap?.get("erp_gift_list_sub")?.toString() ?: "", type
                            )
                        }
                    } catch (e: Exception) {
                    }
                    if (ow_id != null && ow_id.length > 0 && order_id != null && order_id.length > 0 && courseLists?.size ?: 0 > 0) {
                        for (i in 0 until (courseLists?.size ?: 0)) {
                            try {
                                if (ow_id.toString() == courseLists.get(i).ow_id.toString() && order_id == courseLists.get(
                                        i
                                    ).order_id.toString()
                                ) {
                                    var order_way_goods = courseLists.get(i).order_way_goods
                                    if (order_way_goods == null) {
                                        order_way_goods =
                                            ArrayList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>()
                                    }
                                    // Each chosen gift becomes a new is_gift = 1 line. For
                                    // example, {goods_id "7", number "2"} is added as goods 7 × 2
                                    // and is later sent as {"goods_id":7,"number":2}. Appending
                                    // does not merge with an existing line for the same goods.
                                    if (list_sub_bean != null && list_sub_bean!!.size > 0) {
                                        for (j in 0 until (list_sub_bean?.size ?: 0)) {
                                            val list_bean: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean =
                                                GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean()
                                            list_bean.goods_name = list_sub_bean!!.get(j).goods_name
                                            // goods_id and number must convert to Int. A failure
                                            // throws into the per-order catch, keeping the gifts
                                            // added before it and skipping the rest for that
                                            // order.
                                            list_bean.goods_id = list_sub_bean!!.get(j).goods_id.toInt()
                                            list_bean.goods_number = list_sub_bean!!.get(j).number.toInt()
                                            list_bean.inventory_unit = list_sub_bean!!.get(j).inventory_unit
                                            list_bean.is_gift = 1
                                            order_way_goods.add(list_bean)
                                        }
                                    } //说明是：配赠
                                    // Writing the list back matters when order_way_goods was null
                                    // and a new list was created above.
                                    courseLists.get(i).order_way_goods = order_way_goods
                                }
                            } catch (e: Exception) {
                            }
                        }
                        courseAdapter.updatalist(courseLists)
                    }
                }

                "PurchaseEditOrderActivity" -> {
                    // These tags close the screen when the order flow elsewhere finishes or
                    // returns.
                    finish()
                }

                "dealer_return" -> {
                    finish()
                }

                // 支付完成的回调
                "OrderSuccessActivity_returnsellextsign" -> {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusEvent().mTarget = "OrderSuccessActivity_returnsellextsign"
        //解绑事件
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * 获取运费(新)
     */
    private fun getWayFree(string: String) {
        // Requests the freight for the current goods and address. It adds insured_rate for an
        // insured order, updates total_free and shows the formatted freight. The string argument
        // is not read.
        var goods_id: String = this.goods_id
        var address_id: String = this.addressId
        var goods_number: String = this.goods_number
        // The map is declared as Map but is a TreeMap, hence the casts before each put; empty
        // values are left out of the request.
        var map: Map<String, String> = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            (map as TreeMap).put("user_id", MyApplication.userId)
        }
        if (!TextUtils.isEmpty(goods_number)) {
            (map as TreeMap).put("goods_number", goods_number)
        }
        if (!TextUtils.isEmpty(address_id)) {
            (map as TreeMap).put("address_id", address_id)
        }
        if (!TextUtils.isEmpty(goods_id)) {
            (map as TreeMap).put("goods_id", goods_id)
        }
        val call: Call<getWayFreeBean>? = vCommonApi?.GetWayFree(map)
        call!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                onDialogEnd()
                try {
                    if (response!!.body()!!.code == 200) {
                        //1. 赋值给全局变量
                        //2. 展示在界面上
                        //3. 去掉转圈

                        if (!TextUtils.isEmpty(response!!.body()!!.data.shipping_free) && MyUtil.isNumber(
                                response!!.body()!!.data.shipping_free
                            ) && MyUtil.isNumber(this@PayBatchErpOrderNewActivity.insured_rate)
                        ) { //不为空
                            //算出总成本
                            var total: String = add(
                                response!!.body()!!.data.shipping_free,
                                this@PayBatchErpOrderNewActivity.insured_rate
                            )

                            //1-已经投保，将存储总配置的数据修改掉（界面只展示，项目上采用业务规则）
                            if (findViewById<TextView>(R.id.tv_insured).getTag() == "1"
                            ) { //是否投保
                                findViewById<TextView>(R.id.tv_total_price).setText(
                                    getString(R.string.txt_total_cost_) + "￥" + total
                                )
                                total_free = total.toString()
                            } else if (findViewById<TextView>(R.id.tv_insured).getTag() == "0"
                            ) { //2-未投保，总成本即运费
                                //总成本
                                total_free = response!!.body()!!.data.shipping_free
                            }
                        }

                        //界面展示格式化：纯运费
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) { //不为空
                            //设置运费
                            findViewById<TextView>(R.id.tv_courier_price).setText(
                                getString(R.string.txt_express_fee_) + "￥" + response.body()!!.data.format_shipping_free
                            )

                            //格式化是 总成本展示
                            if (findViewById<TextView>(R.id.tv_insured).getTag() != "1"
                            ) {   //是否投保
                                //设置对应的格式化
                                if (findViewById<TextView>(R.id.tv_insured).getTag() == "0"
                                ) {   //是否投保
                                    findViewById<TextView>(R.id.tv_total_price).setText(
                                        getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                                    )
                                }
                            }
                        }
                    } else {
                        //清空对应数据
                        findViewById<TextView>(R.id.tv_total_price).setText("")
                        findViewById<TextView>(R.id.tv_courier_price).setText("")

                        //弹框提示
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                try { //可能会空指针异常捕获一下
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Adds two decimal strings and rounds to two places. The sum goes through Double and
     * DecimalFormat("0.00") before the final HALF_UP scale. For example, add("12.5", "0.3") gives
     * "12.80". Any non-numeric input returns "".
     */
    fun add(v1: String, v2: String): String {
        try {
            val price_one_double = BigDecimal(v1)
            val price_two_double = BigDecimal(v2)
            val add: Double = price_one_double.add(price_two_double).toString().toDouble()
            val df = DecimalFormat("0.00")
            val total_price: String = df.format(add)
            return BigDecimal(total_price.toString()).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toString()
        } catch (e: Exception) {
            return ""
        }
    }

    // 获取保险费
    private fun getInsuredPrice() {
        // Sends the typed insured amount (trimmed) with the goods and is_myorder fields. A 200
        // reply stores insured_rate_price, shows freight plus that rate, and then loads the
        // shipping list.
        val mGoods_id = goods_id
        val et_bao_price: EditText = findViewById(R.id.edit_insured_amount)
        val bao_price = et_bao_price.text.toString()
        val m_et_bao_price = bao_price.trim()
        val mGoodsNumber = goods_number
        val params = TreeMap<String, String>()

        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            if (!TextUtils.isEmpty(MyApplication.userId)) {
                params["user_id"] = MyApplication.userId
            }
        }
        if (!TextUtils.isEmpty(mGoodsNumber)) {
            params["goods_number"] = "" + mGoodsNumber
        }
        if (!TextUtils.isEmpty(m_et_bao_price)) {
            params["insured_price"] = "" + m_et_bao_price
        }
        if (!TextUtils.isEmpty(mGoods_id)) {
            params["goods_id"] = "" + mGoods_id
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            params["is_myorder"] = "" + is_myorder
        }
        onDialogStart()
        val call = vCommonApi?.GetInsuredPrice(params)
        call!!.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(
                call: Call<getInsuredPriceBean>,
                response: Response<getInsuredPriceBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price.toString()
                            // For example, shipping_free "12.00" and insured_rate "1.5" show a
                            // total of ￥13.50. If shipping_free has not arrived yet, the label is
                            // left unchanged.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val total: String = add(shipping_free, insured_rate)
                                val tv_total_price: TextView =
                                    findViewById(R.id.tv_total_price)
                                tv_total_price.text =
                                    getString(R.string.txt_total_cost_) + "￥" + total
                                total_free = total.toString()
                            }
                        }
                        // Runs for every 200 reply, even when no insured rate came back.
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)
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

    // 获取用户地址
    private fun getAddressList() {
        // Loads the user's addresses. Every entry with is_default "1" sets addressId, fills the
        // address labels and triggers getWayFree, so the last default entry wins.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        //设置请求参数
        val params = TreeMap<String, String>()
        //必填的
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            params["user_id"] = MyApplication.userId
        }
        val call = vCommonApi?.DealerGetMyAddressList(params)
        call!!.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean>,
                response: Response<DealerGetMyAddressBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val historyList: List<DealerGetMyAddressBean.DataBean> =
                                response.body()!!.data
                            for (i in historyList.indices) {
                                if (!TextUtils.isEmpty(response.body()!!.data[i].is_default) && response.body()!!.data[i].is_default == "1") {
                                    addressId = response.body()!!.data[i].address_id
                                    val tv_consignee: TextView =
                                        findViewById(R.id.tv_consignee)
                                    tv_consignee.visibility = View.VISIBLE
                                    val tv_address_tip: TextView =
                                        findViewById(R.id.tv_address_tip)
                                    tv_address_tip.visibility = View.INVISIBLE
                                    val tv_address_content: TextView =
                                        findViewById(R.id.tv_address_content)
                                    tv_address_content.visibility = View.VISIBLE
                                    val tv_address_content_info: TextView =
                                        findViewById(R.id.tv_address_content)
                                    // Province, city, district and street are joined with no
                                    // separator between them.
                                    tv_address_content_info.text =
                                        response.body()!!.data[i].province_name + response.body()!!.data[i].city_name + response.body()!!.data[i].district_name + response.body()!!.data[i].address
                                    val tv_address_info: TextView =
                                        findViewById(R.id.tv_consignee)
                                    tv_address_info.text =
                                        response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile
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

    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        // Starts the pay step for the follow-up order. params is what orderPayActBatch receives,
        // and OrderPayAct2Callback handles the reply with order_type.
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = user_id
        params["main_order_id"] = order_id
        params["pay_id"] = payId
        params["order_type"] = order_type

        // All four values must be whole numbers: toInt runs here, before the request. A failure
        // throws out of this method into the submit callback's catch, and the dialog opened above
        // stays up.
        val params2 = mapOf(
            "main_order_id" to order_id.toInt(),
            "order_type" to order_type.toInt(),
            "user_id" to user_id.toInt(),
            "pay_id" to payId.toInt()
        )

        val gson = Gson()
        val conversionBody = gson.toJson(
            params2
        )
        val retrofit: Retrofit = RetrofitUtilsDealer.getLiveInstanceM()!!
        val api = retrofit.create(VCommonApi::class.java)

        val call = api?.orderPayActBatch(params)
        call!!.enqueue(OrderPayAct2Callback(this@PayBatchErpOrderNewActivity, order_type))
    }

    // 修改订单

    private fun getChangeOrderDetail2() {
        // Posts to GetSubmitPay like getChangeOrderDetail, but for the follow-up order stored by a
        // jump_status "3" submit. Before that, these ids are empty strings.
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = deliver_user_id
        params["order_id"] = deliver_order_id
        params["pay_id"] = payId
        params["is_myorder"] = is_myorder
        params["order_type"] = deliver_order_type

        val call = vCommonApi?.GetSubmitPay(params)
        call!!.enqueue(object : Callback<GetSubmitPayBean> {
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
     * Fetches the shared settings for this screen. lang is "zh-cn" when the stored locale_language
     * is "zh" (also the default), else the stored code plus "-us", for example "en-us". The map
     * used is the one returned by UrlConstant.putAddConstantParams.
     */
    private fun GetcommonContent() {
        var map = TreeMap<String, String>()
        map.put("is_admin_login","0")
        if(SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"] == "zh"){
            map.put("lang","${SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"]}-cn")
        }else{
            map.put("lang","${SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"]}-us")
        }
        map = UrlConstant.putAddConstantParams(map)
        val call: Call<com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean> = vCommonApi!!.GetCommonContent(map)!!

        call.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean>,
                response: Response<com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean>
            ) {
                try {
                    if(response.body()!!.code == 200){
                        // Reset first, so flags missing from this reply read as off.
                        courier = ""
                        to_pay = ""
                        if(!TextUtils.isEmpty(is_new_order) && is_new_order.equals("1")){

                            // New orders only take the courier and to-pay flags from the reply;
                            // the pricing sections are left as they are.
                            if(response.body()!!.data != null){//是否显示新版货运方式
                                if(response.body()!!.data.shipping_way != null){//快递公司
                                    if(!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)){
                                        courier = response.body()!!.data.shipping_way.courier
                                    }

                                    if(!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)){//是否订单到付
                                        to_pay = response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }
                        }else{
                            if(response.body()!!.data != null//商城是否可以不加价
                                && response.body()!!.data.is_pass_cloud != null
                                && !TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)){
                                is_pass_cloud = response.body()!!.data.is_pass_cloud

                                // is_pass_cloud "1" hides insurance and the price rows and shows
                                // the billing tip instead.
                                if(is_pass_cloud.equals("1") && !is_new_order.equals("1")){//不需要加价显示不加价提示，隐藏保价选项
                                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility =View.GONE
                                    findViewById<TextView>(R.id.tv_billing_tips).visibility =View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.linear_total_price).visibility =View.GONE
                                    findViewById<View>(R.id.rl_insured_v).visibility =View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.GONE
                                    findViewById<TextView>(R.id.tv_courier_price).visibility =View.INVISIBLE
                                }
                            }else{
                                findViewById<View>(R.id.rl_insured_v).visibility =View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                findViewById<TextView>(R.id.tv_billing_tips).visibility =View.GONE
                                findViewById<LinearLayout>(R.id.ll_pay_way).visibility =View.GONE
                                findViewById<RelativeLayout>(R.id.linear_total_price).visibility =View.VISIBLE
                                findViewById<TextView>(R.id.tv_courier_price).visibility =View.VISIBLE
                            }
                        }

                        // Runs after every 200 reply, whichever branch was taken. A failed
                        // settings request never loads the confirmation detail.
                        kuaidiPayConfirmgGetDetail()

                    }else{
                        ToastUtils.showToast(
                            this@PayBatchErpOrderNewActivity,
                            response.body()!!.msg
                        )
                    }
                }catch (e : Exception){

                }
            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    ToastUtils.showToast(
                        this@PayBatchErpOrderNewActivity,
                        getString(R.string.txt_mm_text_135)
                    )
                }catch (e:Exception){

                }

            }
        })
    }

    /**
     * Turns the courier and to_pay flags into mListData and shows the matching sections, then
     * loads the shipping list. It only ever shows sections; it does not hide them.
     */
    private fun getExpressDeliveryInformation(){
        mListData.clear()

        //快递公司选择
        if(!TextUtils.isEmpty(courier) && courier.equals("1")){//1返回快递公司选择
            findViewById<RelativeLayout>(R.id.rl_courier_company).visibility =View.VISIBLE
            mListData.add("courier")
        }
        if(!TextUtils.isEmpty(to_pay) && to_pay.equals("1")){//1返回到付
            mListData.add("to_pay")
            findViewById<RelativeLayout>(R.id.rl_choose_to_pay).visibility =View.VISIBLE
        }
        getShippingListNew()
    }

    private fun getShippingListNew(){
        // Joins mListData with commas and trims the trailing one, for example ["courier",
        // "to_pay"] → "courier,to_pay," → "courier,to_pay".
        type_way = ""
        if(mListData!=null&&mListData!!.size>0){
            for(i in mListData!!.indices){
                var item=mListData!![i]
                type_way=type_way+item+","
            }
        }
        if(!TextUtils.isEmpty(type_way)){
            type_way=MyUtil.trimBothEndsChars(type_way,",")!!

        }
        val encryptParams: MutableMap<String, String> = TreeMap()
        // Own orders ("1") use the logged-in user; otherwise the follow-up order's user from the
        // last submit is sent.
        if(!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            encryptParams.put("user_id", MyApplication.getUserId())
        }else{
            encryptParams.put("user_id", deliver_user_id)
        }
        if(!TextUtils.isEmpty(type_way)){
            encryptParams.put("type_way", type_way)
        }
        if(!TextUtils.isEmpty(address_id)) {
            encryptParams.put("address_id", address_id)
        }
        if(!TextUtils.isEmpty(country)) {
            encryptParams.put("country", country)
        }
        if(!TextUtils.isEmpty(province)) {
            encryptParams.put("province", province)
        }
        if(!TextUtils.isEmpty(city)) {
            encryptParams.put("city", city)
        }
        if(!TextUtils.isEmpty(district)) {
            encryptParams.put("district", district)
        }
        val selGoodsList: MutableList<SelGoodsBean> = ArrayList()
        selGoodsList.clear()
        if(orders!=null&&orders.size>0){
            for(k in orders.indices){
                var selGoodsBean = SelGoodsBean(orders[k].goods_id,orders[k].goods_number)
                selGoodsList.add(selGoodsBean)
            }
        }
        // Gson writes an empty list as "[]", so sel_goods is sent even without goods.
        var json = Gson().toJson(selGoodsList)
        if(!TextUtils.isEmpty(json)){
            encryptParams.put("sel_goods",json)
        }
        insured_rate = "0"
        val edit_insured_amount = findViewById<EditText>(R.id.edit_insured_amount)
        // also() copies the typed text into insured_rate before the emptiness check, so
        // insured_rate ends up as the raw text. For example, typing "200" sends insured_price
        // "200", and an empty field sends "0".
        if(!TextUtils.isEmpty(edit_insured_amount.text.toString().also { insured_rate = it })) {
            encryptParams.put("insured_price",  insured_rate)
        }else{
            encryptParams.put("insured_price",  "0")
        }
        val cartInfoCall = vCommonApi?.shippingListNew(encryptParams)
        cartInfoCall!!.enqueue(object : Callback<ShippingListNewBean>{


            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                onDialogEnd();
                try {
                    // Both lists are cleared before the code check, so a non-200 reply leaves them
                    // empty and calculateCost falls back to 0.00 freight.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response.body()!!.code == 200) {
                        if(response.body()!!.data != null){
                            if (response.body()!!.data!!.total_weight != null) {
                                findViewById<TextView>(R.id.tv_kg).text = response.body()!!.data!!.total_weight
                            }
                            if (response.body()!!.data!!.shipping_way != null) {
                                if (response.body()!!.data!!.shipping_way!!.courier != null
                                    && response.body()!!.data!!.shipping_way!!.courier!!.size > 0
                                ) {
                                    for (i in 0 until response.body()!!.data!!.shipping_way!!.courier!!.size) {
                                        var bean: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean =response.body()!!.data!!.shipping_way!!.courier!!.get(i)
                                        // Only options whose enabled is "1" are listed.
                                        if (!TextUtils.isEmpty(bean.enabled) && bean.enabled.equals("1")) {
                                            ordersList1.add(bean)
                                        }
                                    }
                                }

                                if (response.body()!!.data!!.shipping_way!!.to_pay != null
                                    && response.body()!!.data!!.shipping_way!!.to_pay!!.size > 0
                                ) {
                                    for (i in 0 until response.body()!!.data!!.shipping_way!!.to_pay!!.size) {
                                        var bean: ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean = response.body()!!.data!!.shipping_way!!.to_pay!!.get(i)
                                        if (!TextUtils.isEmpty(bean.enabled) && bean.enabled.equals("1")) {
                                            ordersList2.add(bean)
                                        }
                                    }
                                }
                            }
                            //只勾选已选中的快递配送项
                            if (ordersList1 != null && ordersList1!!.size > 0) {
                                for(i in  0 until ordersList1!!.size){
                                    ordersList1!!.get(i).checked =false
                                }
                                try {
                                    // The selection is restored by index into the new, filtered
                                    // list, not by shipping_id. An index past the end leaves every
                                    // row unchecked.
                                    if (selectedCourier1 >= 0 && selectedCourier1 < ordersList1!!.size) {
                                        ordersList1!!.get(selectedCourier1).checked = true
                                    }
                                }catch (e:java.lang.Exception){}
                            }
                            if (ordersList2 != null && ordersList2!!.size > 0) {
                                for(i in  0 until ordersList2!!.size){
                                    ordersList2!!.get(i).checked =false
                                }
                                try {
                                    if (selectedCourier2 >= 0 && selectedCourier2 < ordersList2!!.size) {
                                        ordersList2!!.get(selectedCourier2).checked = true
                                    }
                                }catch (e:java.lang.Exception){}
                            }
                            // With a locked delivery choice, only the entry matching shipping_id
                            // stays, checked, in the list for the chosen way, and the other list
                            // is emptied.
                            if(!TextUtils.isEmpty(has_delivery_order) && has_delivery_order.equals("1") && !TextUtils.isEmpty(shipping_id) && !TextUtils.isEmpty(shipping_way)){
                                if(shipping_way == "1"){
                                    //Shipping_way=1 快递配送
                                    ordersList2.clear()
                                    var toPayList: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = java.util.ArrayList()
                                    for(i in ordersList1!!.indices){
                                        ordersList1!!.get(i).checked=false
                                        if(shipping_id == ordersList1!!.get(i).shipping_id){
                                            ordersList1!!.get(i).checked = true
                                            toPayList.add(ordersList1!!.get(i))
                                        }
                                    }
                                    ordersList1.clear()
                                    ordersList1.addAll(toPayList)
                                }else if(shipping_way == "2"){
                                    ordersList1.clear()
                                    var toPayList: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = java.util.ArrayList()
                                    for(i in ordersList2!!.indices){
                                        ordersList2!!.get(i).checked=false
                                        if(shipping_id == ordersList2!!.get(i).shipping_id){
                                            ordersList2!!.get(i).checked = true
                                            toPayList.add(ordersList2!!.get(i))
                                        }
                                    }
                                    ordersList2.clear()
                                    ordersList2.addAll(toPayList)
                                }
                            }
                        }


                    }  else {
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)


                    }
                    // Runs for 200 and non-200 replies alike, so the labels always follow the
                    // rebuilt lists.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)

                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd();
                }catch (e:java.lang.Exception){}
            }

        })

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_batch_erp_order_pay_new
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_450
    }

    @SuppressLint("SetTextI18n")
    private fun calculateCost() {
        // Freight and insured fee come from the checked row. ordersList2 is scanned after
        // ordersList1, so a checked to-pay row overrides a checked courier row. Both default to
        // "0.00".
        findViewById<TextView>(R.id.tv_fare_price_title).visibility = View.GONE

        var totalPrice: String = "0.00"
        var insuredFee: String = "0.00"
        if (ordersList1 != null && ordersList1.isNotEmpty()) {
            val size = ordersList1.size
            for (i in 0 until size) {
                if (ordersList1[i].checked) {
                    if (ordersList1[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1[i].shipping_info.total_price)) {
                            totalPrice = ordersList1[i].shipping_info.total_price//运费
                        }
                    }

                    if (ordersList1[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList1[i].shipping_info.insured_fee)) {
                            insuredFee = ordersList1[i].shipping_info.insured_fee //保价费
                        }
                    }

                }
            }
        }

        if (ordersList2 != null && ordersList2.isNotEmpty()) {//到付
            val size = ordersList2.size
            for (i in 0 until size) {
                if (ordersList2[i].checked) {
                    if (ordersList2[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2[i].shipping_info.total_price)) {
                            totalPrice = ordersList2[i].shipping_info.total_price//运费
                        }
                    }
                    if (ordersList2[i].shipping_info != null) {
                        if (!TextUtils.isEmpty(ordersList2[i].shipping_info.insured_fee)) {
                            insuredFee = ordersList2[i].shipping_info.insured_fee //保价费
                        }
                    }
                }
            }
        }

        try {
            // For example, "15" becomes "15.00". A non-numeric price throws and is caught, so the
            // raw text is shown as is.
            totalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {

        }


        val mString = getString(R.string.txt_express_fee) + "￥" + totalPrice
        val builder = SpannableString(mString)
        // Colours every character from index 3 to the end red, leaving the first three characters
        // of the label uncoloured.
        builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
                3,
                mString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_mm_text_121) + ":"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "0"
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_).visibility = View.VISIBLE
        if (orders != null && orders!!.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "${orders!!.size}"
        }
        findViewById<TextView>(R.id.tv_courier_price).text = builder

        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title).text = getString(R.string.txt_total_cost_)
        // Any parse failure here, such as a non-numeric insured fee, skips the whole block, so
        // the quantity may already be updated while tv_total_price keeps its previous text.
        try {
            if (orders != null && orders!!.isNotEmpty()) {
                // Sums goods_number over the goods lines, treating an unparsable entry as 0. For
                // example, "2", "3" and "x" give 5.
                var shulian = 0
                val size = orders!!.size
                for (i in 0 until size) {
                    try {
                        shulian += orders!![i].goods_number.toInt()
                    } catch (e: Exception) {
                    }
                }
                findViewById<TextView>(R.id.tv_merchandise_quantity_mun).text = "${shulian}"
            }


            // The typed insured amount is the value insured, not a fee: the selected shipping
            // way's insured_fee is the fee the server charges for it (sent as insured_price).
            val total = add(totalPrice, insuredFee)

            // For example, freight "15.00" and insured fee "1.2" show ￥16.20. If add returns "",
            // BigDecimal("") throws into the catch below.
            val result = BigDecimal(total.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_total_price).text = "￥$result"

        } catch (e: Exception) {
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }
}
