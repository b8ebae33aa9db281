/*
 * Drives a checkout screen that loads an order's delivery, freight and payment details over HTTP
 * and then either pays the order or submits a cloud delivery order. Setup runs a chain of
 * asynchronous Retrofit calls. Common content sets the delivery flags, then the payment list
 * loads, then a detail request for the order type runs; for new-style orders that request goes on
 * to the shipping option list and the cost recalculation. State passes between callbacks through
 * mutable fields and through the "0"/"1" tag on the insured toggle view, which decides whether a
 * response may overwrite the total. Clicks and row taps change that state and either request
 * shipping options again or submit; the screen closes after a successful submit or on certain
 * event-bus messages.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.adapter.DealerPayOrderGiveAwayNewAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter1
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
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
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.widget.ImageView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.myliving.utils.GlideUtils
import java.math.BigDecimal
import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import android.content.Context
import android.content.Intent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.utils.MyUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import java.text.DecimalFormat
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.google.gson.Gson
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SelGoodsBean
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/**
 * Acts as the click listener for its buttons and rows, and as the item listener for all three
 * option adapters. It registers on the event bus in initParams and unregisters in onDestroy, so
 * both subscriber methods run only between those two points.
 */
class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object {
        // 选择地址码
        const val ADDRESS_CODE = 100

        //优惠券返回码
        const val COUPON_CODE = 200

        // 发票码
        const val INVOICE_CODE = 300
    }

    private var mDatas: EditOrderEntitiy? = null


    private var integralDatas: ChangeIntegralEntity? = null
    private lateinit var orderAdapter: DealerPayOrderGiveAwayNewAdapter
    private var goodsPrice = 0.0
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()


    /**
     * Retrofit service built from RetrofitUtilsDealer.liveInstanceV. It carries the detail,
     * shipping-list, insured-price, freight and submit requests. cCommonApi, built from
     * liveInstanceM, carries the payment list and the pay-action calls. Both are created in
     * initParams, and the later !! uses rely on that having run first.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Set only by a common-content response for orders that are not new-style. "1" hides the
     * payment and price sections and makes getPayList preselect the first payment entry.
     */
    private var is_pass_cloud: String = ""
    var order_type: String = ""
    var payId: String = ""
    /**
     * Order id taken from the launching bundle; most requests return early while it is empty. It
     * is separate from da_order_id, which each detail response overwrites with the server's order
     * id and which the pay and success paths send.
     */
    private var order_id: String = ""

    var da_order_id: String = ""
    /**
     * Taken from the bundle and sent unchanged with the detail and submit requests.
     */
    private var ow_id: String = ""
    private var cloud_free: String = ""
    private var shipping_free: String = ""
    /**
     * Insured amount kept as a decimal string. getInsuredPrice replaces it with the server's
     * insured_rate_price, kuaidiPayConfirmNew with the order's insured price, and the insured
     * toggle resets it to "0.00". getShippingListNew sets it to whatever is typed in the amount
     * field.
     */
    private var insured_rate: String = "0.00"
    /**
     * Freight plus insurance as computed by getWayFree or getInsuredPrice, e.g. "10" and "2.5"
     * give "12.50". When insurance is off it is just the freight string.
     */
    private var total_free: String = ""

    private var cCommonApi: VCommonApi? = null
    /**
     * Address chosen in the picker; getWayFree sends it as address_id. address_id, the field sent
     * with the shipping list, is copied from it only for new-style orders where is_myorder is "1".
     */
    private var addressId: String = ""
    /**
     * Set to "2" when the distribution checkbox is ticked after setup and cleared when it is
     * unticked. kuaidiPayConfirmNew replaces it with the server's value whenever the response
     * carries one.
     */
    private var choose_way_id: String = ""
    private var goods_id: String = ""
    private var goods_number: String = ""
    /**
     * Defaults to "0" unless the bundle gives another value. "1" makes the address row open the
     * picker and makes getShippingListNew send the signed-in user's id instead of deliver_user_id.
     */
    private var is_myorder: String = "0"
    /**
     * Goods of the delivery order, shared by reference with orderAdapter. The detail responses
     * clear and refill it. getShippingListNew serialises it as sel_goods, and calculateCost counts
     * its quantities.
     */
    private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> =
        ArrayList()


    /**
     * Id of the order to be delivered. It is filled from order_info in kuaidiPayConfirmNew or from
     * a submit response that needs payment, and getChangeOrderDetail2 and getOrderPayAct2 send it.
     */
    var deliver_order_id: String = ""
    /**
     * Filled the same way as deliver_order_id. getShippingListNew sends it as user_id when
     * is_myorder is not "1".
     */
    var deliver_user_id: String ="" // 接单用户id
    var deliver_order_type = ""
    var is_gift: String = ""
    /**
     * Copied in initParams from the "is_new_order" preference when that is not empty. "1" selects
     * the newer endpoints throughout: kuaidiPayConfirmNew, GetcloudDeliverySubmitNew and the
     * shipping-list path.
     */
    var is_new_order: String = ""
    /**
     * Delivery mode and option id. The server sets both in kuaidiPayConfirmNew, and row taps set
     * shipping_id. The new-style submit branches set shipping_way from the selected index: "1" for
     * a courier row and "2" for a to-pay row.
     */
    var shipping_way: String = ""
    var shipping_id: String = ""
    /**
     * Flags from the common content, read only for new-style orders. "1" makes
     * getExpressDeliveryInformation show the matching option section. Both are reset to empty on
     * each successful common-content response before they are read again.
     */
    var courier: String = ""
    var to_pay: String = ""

    /**
     * Region codes of the order address. kuaidiPayConfirmNew resets them and then refills them
     * from its response, and getShippingListNew sends each one only when it is not empty.
     */
    private var country: String = ""
    private var type_way: String = ""
    private var address_id: String = ""
    /**
     * Consignee and mobile from the new-style detail response, joined with a space for
     * tv_contact_details. Unlike the region codes they are not reset, so a response without them
     * keeps the previous values.
     */
    var consignee: String = ""
    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""

    private var mListData: MutableList<String> = ArrayList()
    // -1 means no courier selected
    var selectedCourier1 = -1
    /**
     * Index of the checked row in ordersList2, the to-pay options. The row-tap handlers leave at
     * most one of the two indexes at zero or above. getShippingListNew checks the row at that
     * index again after a reload, if the index is still in range.
     */
    var selectedCourier2 = -1
    var address: String = ""
    /**
     * Set from the new-style detail response. "1" marks an existing delivery order. That locks the
     * insured toggle, the confirm button and the option rows, and makes getShippingListNew narrow
     * both lists to the option the server already chose.
     */
    private var has_delivery_order: String = ""


    /**
     * Enabled courier options from the last shipping-list response, bound by reference to
     * itemPayIdListAdapter1. getShippingListNew replaces its contents, and the checked flags on
     * its items are what calculateCost reads.
     */
    private var ordersList1: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList() //快递
    /**
     * Enabled to-pay options, handled the same way as ordersList1 but bound to
     * itemPayIdListAdapter2. A tap on either list clears the checked flags in both, so only one
     * option across the two lists is checked.
     */
    private var ordersList2: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList()

    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private lateinit var itemPayIdListAdapter1: ItemInventoryPayIdListAdapter1
    private lateinit var itemPayIdListAdapter2: ItemInventoryPayIdListAdapter2

    /**
     * Payment entries from the payment list, bound to itemPayIdListAdapter. Exactly one entry is
     * marked checked after a tap, and its pay_id is kept in payId.
     */
    private var rankList: MutableList<paymentListBean.DataBean> = ArrayList()
    var payType = ""//支付方式
    var payMoney: String = ""
    var txtPricePost = ""//总价格
    var payTopUpMoney = "0"
    var payType2: String = ""//支付方式名称
    var user_money="0.00"
    var pay_points="0.00"
    var ispayspot=false
    var try_point="0.00"
    var cartIds=""
    private var strPayPrice=""
    private var addId_one = ""
    private var addId_two = ""
    private var addId_three = ""
    private var addId_four = ""
    private var shifId = ""
    private var nowprice=0.0
    private var nowTotalprice=0.0
    private var total_pospice = ""//应付金额不减余额
    private var total_pos_pric="";//原价格含邮费
    private var listData: MutableList<String> = ArrayList()
    /**
     * Allows one extra common-content reload from the first old-style delivery detail response.
     * Without it the chain would restart forever, because the common content leads back through
     * getPayList to that same detail request.
     */
    private var commonContentReloaded = false

    /**
     * Runs before initDatas. It builds both Retrofit services, registers on the event bus and
     * binds the three option adapters and the goods adapter, so later network callbacks can use
     * them without checks.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        /*是否保价  0：不保价*/
        findViewById<TextView>(R.id.tv_insured).tag = "0"
        val is_new_order = SharePrefsUtils.get(
            this, "user", "is_new_order",
            ""
        )
        // The field keeps its empty default unless the preference holds a non-empty value.
        if (!TextUtils.isEmpty(is_new_order)) {
            this.is_new_order = is_new_order
        }
        //---------------------支付方式Api---------------------
        val cRetrofitM =RetrofitUtilsDealer.liveInstanceM
        cCommonApi = cRetrofitM!!.create(VCommonApi::class.java)
        //--------------------用户名和地址---------------------
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        val vRetrofitM =RetrofitUtilsDealer.liveInstanceV
        vCommonApi =  vRetrofitM!!.create(VCommonApi::class.java)
        // Registration has to match the Unregister call in onDestroy. Until it runs, the two
        // @Subscribe methods receive no BusEvent.
        EventBusManager.getInstance().Register(this)
        //--------------------支付方式列表适配器---------------------
        itemPayIdListAdapter = ItemInventoryPayIdListAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
        //---------------------快递列表Adapter---------------------
        itemPayIdListAdapter1 = ItemInventoryPayIdListAdapter1(this, ordersList1)
        itemPayIdListAdapter1.setOnItemClickListener(this)
        val rv_courier_company = findViewById<RecyclerView>(R.id.rv_courier_company)
        rv_courier_company.adapter = itemPayIdListAdapter1
        rv_courier_company.layoutManager = LinearLayoutManager(this)
        //-----------------------线上提货adapter-----------------------
        itemPayIdListAdapter2 = ItemInventoryPayIdListAdapter2(this, ordersList2)
        itemPayIdListAdapter2.setOnItemClickListener(this)
        val rv_choose_to_pay = findViewById<RecyclerView>(R.id.rv_choose_to_pay)
        rv_choose_to_pay.adapter = itemPayIdListAdapter2
        rv_choose_to_pay.layoutManager = LinearLayoutManager(this)

        // These views share onClick with tv_commit_order, which is wired later in getPayList.
        // onClick tells them apart by comparing the clicked view with a fresh findViewById lookup.
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_insured).setOnClickListener(this)

        // 是否要配送和自取
        var initTag = 0
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) {     //需要配送
                        choose_way_id = "2"
                    }else  {    //不要配送
                        choose_way_id = ""
                    }
                }
            }
        })
        initTag = 1

        /*商品列表*/
        orderAdapter = DealerPayOrderGiveAwayNewAdapter(this, orders)
        val rv_good = findViewById<RecyclerView>(R.id.rv_good)
        rv_good.layoutManager = LinearLayoutManager(rv_good.context)
        rv_good.adapter = orderAdapter

        findViewById<EditText>(R.id.edit_insured_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Copies the launching bundle into the order fields and starts the load chain. Each string is
     * taken only when present and not empty, so a missing key keeps the field default, e.g.
     * is_myorder stays "0". GetcommonContent must come after these assignments, because its
     * response and the calls it triggers read order_type, is_gift and is_myorder.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        bundle!!.getString("parcelable_data", "")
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
        GetcommonContent()
        // Only orders the user placed themselves get a clickable address block, which opens the
        // picker with ADDRESS_CODE.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            findViewById<RelativeLayout>(R.id.rl_address_info).setOnClickListener(this)
        }
    }

    //订单详情接口
    fun OrdinaryOrderGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        params["order_type"] = order_type
        onDialogStart()
        val call = vCommonApi?.GetchangePay(params)
        call!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(call: Call<GetchangePayBean>, response: Response<GetchangePayBean>) {
                onDialogEnd()
                // Any exception in this handler is caught and dropped, including the one from a
                // null body on a non-2xx reply, so such a reply changes nothing on screen.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                findViewById<TextView>(R.id.tv_fare).text = response.body()!!.data!!.format_daan_pay_price
                                // An amount that is not a number makes add return "", so the total
                                // line shows only the label and the currency sign.
                                val daan_pay_price = add(response.body()!!.data!!.daan_pay_price, "0")
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + daan_pay_price.toString()
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                da_order_id = response.body()!!.data!!.order_id
                            }
                            // The goods count sits between two string resources in the fare title,
                            // e.g. a count of "3" gives txt_item_tip1 + "3" + txt_item_tip2.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                findViewById<TextView>(R.id.tv_fare_price_title).text =
                                    getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_count + getString(
                                        R.string.txt_item_tip2
                                    )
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

    //提交支付订单
    fun kuaidiPayConfirmgGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return
        val mAaiParames = TreeMap<String, String>()
        mAaiParames["user_id"] = MyApplication.userId
        mAaiParames["ow_id"] = ow_id
        mAaiParames["is_myorder"] = is_myorder
        onDialogStart()
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            mAaiParames["order_id"] = order_id
            val layoutInfo = findViewById<RelativeLayout>(R.id.rl_address_info)
            layoutInfo.visibility = View.VISIBLE
            kuaidiPayConfirmNew(mAaiParames)
        } else {
            vCommonApi?.GetkuaidiPayConfirm(mAaiParames)!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: Exception) {
                    }
                }

                override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
                    onDialogEnd()
                    try {
                        // The common-content request starts before the code check, once per
                        // screen, on the first response that reaches onResponse, success or not.
                        if (!commonContentReloaded) {
                            commonContentReloaded = true
                            GetcommonContent()
                        }
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                // The address line joins province, city, district and street names
                                // with no separator. The consignee line below joins name and
                                // mobile with one space.
                                findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                                findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile
                                // This server order id replaces da_order_id. The success page and
                                // getOrderPayAct send da_order_id, not the bundle's order_id.
                                da_order_id = response.body()!!.data!!.order_id.toString()
                                GlideUtils.loadImageView(this@PayOrderNewActivity, response.body()!!.data!!.goods_img!!, findViewById<ImageView>(R.id.iv_img))
                                goods_id = response.body()!!.data!!.goods_id!!
                                goods_number = response.body()!!.data!!.goods_number!!

                                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + response.body()!!.data!!.inventory_unit
                                findViewById<TextView>(R.id.tv_name).text = "" + response.body()!!.data!!.goods_name
                                findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                                // A price that already contains "￥" is shown as given; otherwise
                                // the sign is added in front, e.g. "12.00" becomes "￥12.00".
                                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) {
                                    if (response.body()!!.data!!.goods_price!!.contains("￥")) {
                                        findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.goods_price
                                    } else {
                                        findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.goods_price
                                    }
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) {
                                    // add with "0" normalises the freight to two decimals, e.g.
                                    // "8" becomes "8.00". A value that is not a number gives "",
                                    // leaving only the label and the sign.
                                    val add = add(response.body()!!.data!!.shipping_free!!, "0")
                                    findViewById<TextView>(R.id.tv_courier_price)
                                            .text =
                                            (getString(R.string.txt_express_fee_)
                                                    + "￥" + add.toString())
                                    // The total is written only while insurance is off (tag "0").
                                    // With insurance on, the total stays as getInsuredPrice or
                                    // getWayFree last set it, which includes the insured amount.
                                    if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                            val total_price = add(response.body()!!.data!!.shipping_free!!, "0")
                                            findViewById<TextView>(R.id.tv_total_price)
                                                    .text =
                                                    (getString(R.string.txt_total_cost_)
                                                            + "￥" + total_price.toString())
                                        }
                                    }
                                    // The raw freight string is kept for getInsuredPrice, which
                                    // adds the insured amount to it after both pass
                                    // MyUtil.isNumber.
                                    shipping_free = response.body()!!.data!!.shipping_free!!
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            })
        }
    }

    /**
     * 礼物快递支付确认
     */
    fun kuaidiPayConfirmgGetDetailGift() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val queryParams = TreeMap<String, String>()
        queryParams["user_id"] = MyApplication.getUserId()
        queryParams["ow_id"] = ow_id
        queryParams["is_myorder"] = is_myorder
        onDialogStart()
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            queryParams["order_id"] = order_id
            kuaidiPayConfirmNew(queryParams)
        } else {
            val end = vCommonApi?.GetGiftkuaidiPayConfirm(queryParams)
            end!!.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetkuaidiPayConfirmBean>,
                    response: Response<GetkuaidiPayConfirmBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.getCode() == 200) {
                            // Cleared on every 200 response before refilling. If no goods come
                            // back, updatalist is not called below.
                            orders.clear()
                            if (response.body()!!.getData() != null) {
                                if (response.body()!!.getData()!!.getOrder_way_goods() != null) {
                                    // When goods are returned, the goods list view is shown and
                                    // the single-item card cl_in_fo is hidden; otherwise both keep
                                    // their current visibility.
                                    if (response.body()!!.getData()!!.getOrder_way_goods()!!.size > 0) {
                                        val recyclerView =
                                            findViewById<View>(R.id.rv_good) as RecyclerView
                                        recyclerView.visibility = View.VISIBLE
                                        val cl_In_fo =
                                            findViewById<View>(R.id.cl_in_fo) as ConstraintLayout
                                        cl_In_fo.visibility = View.GONE
                                        orders.addAll(response.body()!!.getData()!!.getOrder_way_goods())
                                        orderAdapter.updatalist(orders)
                                    }
                                }
                                val tv_consignee =
                                    findViewById<View>(R.id.tv_consignee) as TextView
                                tv_consignee.visibility = View.VISIBLE
                                val tv_address_tip =
                                    findViewById<View>(R.id.tv_address_tip) as TextView
                                tv_address_tip.visibility = View.INVISIBLE
                                val tv_address =
                                    findViewById<View>(R.id.tv_address_content) as TextView
                                tv_address.visibility = View.VISIBLE
                                tv_address.setText(
                                    response.body()!!.getData()!!.getProvince_name() + response.body()!!
                                        .getData()!!
                                        .getCity_name() + response.body()!!.getData()!!
                                        .getDistrict_name() + response.body()!!
                                        .getData()!!.getAddress()
                                )
                                tv_consignee.setText(
                                    response.body()!!.getData()!!.getConsignee() + " " + response.body()!!
                                        .getData()!!.getMobile()
                                )
                                da_order_id = response.body()!!.getData()!!.getOrder_id().toString()
                                GlideUtils.loadImageView(
                                    this@PayOrderNewActivity,
                                    response.body()!!.getData()!!.getGoods_img(),
                                    findViewById<View>(R.id.iv_img) as ImageView
                                )
                                goods_id = response.body()!!.getData()!!.getGoods_id().toString()
                                goods_number =
                                    response.body()!!.getData()!!.getGoods_number().toString()
                                val tv_order_title1 =
                                    findViewById<View>(R.id.tv_order_title1) as TextView
                                tv_order_title1.text = getString(R.string.txt_item_tip1) + response.body()!!
                                    .getData()!!.getGoods_number() + response.body()!!
                                    .getData()!!.getInventory_unit()
                                val name = findViewById<View>(R.id.tv_name) as TextView
                                name.setText("" + response.body()!!.getData()!!.getGoods_name())
                                val tv_merchandise_quantity =
                                    findViewById<View>(R.id.tv_merchandise_quantity) as TextView
                                tv_merchandise_quantity.text =
                                    getString(R.string.txt_products_num_) + goods_number
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getGoods_price())) {
                                    val price = response.body()!!.getData()!!.getGoods_price()
                                    val tv_name_price =
                                        findViewById<View>(R.id.tv_name_price) as TextView
                                    if (price.contains("￥")) tv_name_price.text =
                                        "" + response.body()!!.getData()!!
                                            .getGoods_price() else tv_name_price.text =
                                        "￥" + response.body()!!.getData()!!.getGoods_price()
                                }
                                // Same freight rule as the non-gift path: the courier label always
                                // takes the normalised fee, and the total takes it only while the
                                // insured tag is "0".
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getShipping_free())) {
                                    val shipping_free_pyt = add(
                                        response.body()!!.getData()!!.getShipping_free(),
                                        "0"
                                    )
                                    val tv_courier_price =
                                        findViewById<View>(R.id.tv_courier_price) as TextView
                                    tv_courier_price.text =
                                        getString(R.string.txt_express_fee_).toString() + "￥" + shipping_free_pyt
                                    if (findViewById<View>(R.id.tv_insured).tag != "1") {
                                        if (findViewById<View>(R.id.tv_insured).tag == "0") {
                                            val b_total_price = add(
                                                response.body()!!.getData()!!
                                                    .getShipping_free(), "0"
                                            )
                                            (findViewById<View>(R.id.tv_total_price) as TextView).text =
                                                getString(R.string.txt_total_cost_).toString() + "￥" + b_total_price
                                        }
                                    }
                                    shipping_free =
                                        response.body()!!.getData()!!.getShipping_free()
                                }
                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@PayOrderNewActivity,
                                response.body()!!.getMsg()
                            )
                        }
                    } catch (_: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (_: Exception) {
                    }
                }
            })
        }
    }

    /**
     *
     *
     * 物流支付确认
     */
    private fun kuaidiPayConfirmNew(queryParams: TreeMap<String, String>) {
        val call = vCommonApi?.GetkuaidiPayConfirmNew(queryParams)!!
        call.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
                onDialogEnd()
                try {
                    // Non-200 replies show the server message and stop there, leaving every field
                    // as it was.
                    if (response.body()!!.getCode() != 200) {
                        onDialogEnd()
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.getMsg())
                        return
                    }
                    if (response.body()!!.getData() == null) {
                        return
                    }
                    val data = response.body()!!.getData()

                    // A response without the flag keeps the previous value, so an order once
                    // marked as a delivery order stays locked while the screen is open.
                    if (data.getHas_delivery_order() != null) {
                        has_delivery_order = data.getHas_delivery_order()!!
                    }
                    if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                        // For an existing delivery order with an insured price, insurance is
                        // forced on (tag "1"). The amount field shows the price and no longer
                        // accepts input, and the confirm button is hidden. Together with the early
                        // returns in onClick and onItemChildClick, this keeps the order's choices
                        // fixed.
                        if (data.getInsured_price() != null) {
                            insured_rate = data.getInsured_price()!!
                            //保价费
                            try {
                                // A price that is not a number throws and is ignored, leaving
                                // ll_insured as it was. Zero or less hides it, e.g. "0.00" hides
                                // it and "3" shows it.
                                val insuredPrice = insured_rate.toDouble()
                                try {
                                    if (insuredPrice <= 0.0) {
                                        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.VISIBLE

                                    }
                                } catch (e: Exception) {
                                }
                            } catch (e: Exception) {
                            }
                            //默认勾选
                            findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                            findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                            findViewById<TextView>(R.id.tv_insured).tag = "1"
                            findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                            findViewById<EditText>(R.id.edit_insured_amount).setText(data.getInsured_price())//保价费
                            findViewById<EditText>(R.id.edit_insured_amount).isClickable = false
                            findViewById<EditText>(R.id.edit_insured_amount).isFocusable = false
                            //隐藏确认按钮
                            findViewById<TextView>(R.id.tv_confirm).visibility = View.INVISIBLE
                        }
                    }

                    // These checks are only for null, so an empty string from the server does
                    // overwrite shipping_id, shipping_way or choose_way_id.
                    if (data.getShipping_id() != null) {
                        shipping_id = data.getShipping_id()!!
                    }
                    if (data.getShipping_way() != null) {
                        shipping_way = data.getShipping_way()!!
                    }
                    if (data.getChoose_way_id() != null) {
                        choose_way_id = data.getChoose_way_id()!!
                    }
                    // order_info supplies the delivering order and user ids. getChangeOrderDetail2
                    // and getShippingListNew use them for orders this user did not place.
                    if (data.getOrder_info() != null) {
                        if (!TextUtils.isEmpty(data.getOrder_info().getOrder_id())) {
                            deliver_order_id = data.getOrder_info().getOrder_id()
                        }
                        if (!TextUtils.isEmpty(data.getOrder_info().getSell_id())) {
                            deliver_user_id = data.getOrder_info().getSell_id()//sell_id
                        }
                    }
                    // The list is emptied on each response before refilling, so a second load
                    // does not show the goods twice.
                    orders.clear()
                    if (data.getOrder_way_goods() != null && data.getOrder_way_goods().size > 0) {
                        findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                        orders.addAll(data.getOrder_way_goods())
                        orderAdapter.updatalist(orders)
                    }
                    // The address chooser is hidden, because the delivery order already carries
                    // its address. The region fields are reset first, so codes from an earlier
                    // response are not sent again when this one lacks them.
                    findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_content).setText("${response.body()?.getData()?.getProvince_name()}${response.body()?.getData()?.getCity_name()}${response.body()?.getData()?.getDistrict_name()}${response.body()?.getData()?.getAddress()}")
                    findViewById<TextView>(R.id.tv_consignee).setText("${response.body()?.getData()?.getConsignee()} ${response.body()?.getData()?.getMobile()}")
                    province = ""
                    country = ""
                    city = ""
                    district = ""
                    address = ""
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_courier_information).visibility = View.VISIBLE

                    // The *_name values are only shown on screen. The plain country, province,
                    // city and district values are the codes that getShippingListNew sends.
                    var countryName = ""
                    var provinceName = ""
                    var cityName = ""
                    var districtName = ""
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCountry_name())) {
                        countryName = response.body()?.getData()?.getCountry_name()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getProvince_name())) {
                        provinceName = response.body()?.getData()?.getProvince_name()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCity_name())) {
                        cityName = response.body()?.getData()?.getCity_name()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getDistrict_name())) {
                        districtName = response.body()?.getData()?.getDistrict_name()!!
                    }

                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCountry())) {
                        country = response.body()?.getData()?.getCountry()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getProvince())) {
                        province = response.body()?.getData()?.getProvince()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getCity())) {
                        city = response.body()?.getData()?.getCity()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getDistrict())) {
                        district = response.body()?.getData()?.getDistrict()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getAddress())) {
                        address = response.body()?.getData()?.getAddress()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getConsignee())) {
                        consignee = response.body()?.getData()?.getConsignee()!!
                    }
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getMobile())) {
                        mobile = response.body()?.getData()?.getMobile()!!
                    }

                    val tvReceiverContent = consignee + " " + mobile
                    val tvAddressContext =
                        provinceName + cityName + districtName + address
                    findViewById<TextView>(R.id.tv_contact_details).text = tvReceiverContent
                    findViewById<TextView>(R.id.tv_address_context).text = tvAddressContext

                    // Runs after orders has been refilled above, so the shipping request's
                    // sel_goods reflects this response's goods. goods_id and goods_number are set
                    // only after this call.
                    getExpressDeliveryInformation()
                    da_order_id = response.body()!!.getData()!!.getOrder_id().toString()

                    GlideUtils.loadImageView(this@PayOrderNewActivity, response.body()!!.getData()!!.getGoods_img(), findViewById<ImageView>(R.id.iv_img))
                    goods_id = response.body()!!.getData()!!.getGoods_id()!!
                    goods_number = response.body()!!.getData()!!.getGoods_number()!!

                    findViewById<TextView>(R.id.tv_order_title1).setText(this@PayOrderNewActivity.getString(R.string.txt_item_tip1) + "${response.body()?.getData()?.getGoods_number()}${response.body()?.getData()?.getInventory_unit()}")

                    findViewById<TextView>(R.id.tv_name).setText("${response.body()?.getData()?.getGoods_name()}")//商品名称
                    findViewById<TextView>(R.id.tv_merchandise_quantity).setText(this@PayOrderNewActivity.getString(R.string.txt_products_num_) + goods_number)//商品数量

                    if (!TextUtils.isEmpty(response.body()?.getData()?.getGoods_price())) {
                        if (response.body()?.getData()?.getGoods_price()!!.contains("￥")) {
                            findViewById<TextView>(R.id.tv_name_price).setText("${response.body()?.getData()?.getGoods_price()}")//商品单价/元
                        } else {
                            findViewById<TextView>(R.id.tv_name_price).setText("￥${response.body()?.getData()?.getGoods_price()}")//商品单价/元
                        }
                    }
                    // Same freight and total rule as the other detail handlers, keyed on the
                    // insured tag.
                    if (!TextUtils.isEmpty(response.body()?.getData()?.getShipping_free())) {
                        val shippingFree = add(response.body()!!.getData()!!.getShipping_free(), "0")
                        findViewById<TextView>(R.id.tv_courier_price).setText(this@PayOrderNewActivity.getString(R.string.txt_express_fee_) + "￥${shippingFree.toString()}")//快递费/元

                        if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                            if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                val insuredPrice2 = add(response.body()!!.getData()!!.getShipping_free(), "0")
                                findViewById<TextView>(R.id.tv_total_price).setText(this@PayOrderNewActivity.getString(R.string.txt_total_cost_) + "￥${insuredPrice2.toString()}")
                            }
                        }

                        shipping_free = response.body()?.getData()?.getShipping_free()!!//快递费/元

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
     * 云仓打单提交订单 新版
     */
    fun cloudDeliverySubmit() {

        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder
        map["shipping_way"] = shipping_way
        map["shipping_id"] = shipping_id //物流
        map["order_id"] = order_id

        onDialogStart()

        val is_new_order =
            SharePrefsUtils.get(this@PayOrderNewActivity, "user", "is_new_order", "")

        var call: Call<GetcloudDeliverySubmitBean>? = null
        if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
            call = vCommonApi?.GetcloudDeliverySubmit(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()

                    try {
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                // jump_status "3" means payment is still needed. The ids of the
                                // delivery order in the response are stored and passed to
                                // getOrderPayAct2, which pays it with payId. A status other than
                                // "3" or "0" only closes the dialog.
                                if (response.body()!!.data.jump_status.equals("3")) {   //跳转到打包详情页面

                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()

                                    //跳转到打包支付页面
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                // jump_status "0" opens the success page with da_order_id and
                                // order_type and closes this screen. The page is tagged
                                // "PayOrderActivity", not with this class's own name.
                                if (response.body()!!.data.jump_status.equals("0")) {   //跳转到发单成功页面

                                    val intent =
                                        Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()

                                }

                            }

                        } else {
                            ToastUtils.showToast(
                                this@PayOrderNewActivity,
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
            //新版打单 订单提交
            map["order_id"] = order_id
            // The selected row decides the mode, e.g. tapping courier row 0 sets selectedCourier1
            // to 0 and shipping_way to "1". With neither index set, the value from the detail
            // response or an earlier submit is sent unchanged.
            if (selectedCourier1 >= 0) {
                shipping_way = "1"
            }
            if (selectedCourier2 >= 0) {
                shipping_way = "2"
            }
            map["shipping_way"] = shipping_way

            call = vCommonApi?.GetcloudDeliverySubmitNew(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()

                    try {
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                if (response.body()!!.data.jump_status.equals("3")) {   //跳转到打包详情页面

                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()

                                    //跳转到打包支付页面
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status.equals("0")) {   //跳转到发单成功页面

                                    val intent =
                                        Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()

                                }

                            }

                        } else {
                            ToastUtils.showToast(
                                this@PayOrderNewActivity,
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
     * 购买时检测云速递是否可以下单
     */
    fun cloudDeliverySubmitGift() {
        if ((TextUtils.isEmpty(MyApplication.userId))) {
            return
        }

        if ((TextUtils.isEmpty(order_id))) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder

        onDialogStart()
        var vCall: Call<GetcloudDeliverySubmitBean>? = null
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {

            /**区分接口，使用新接口*/
            map["order_id"] = order_id

            // Same derivation as in cloudDeliverySubmit: a checked to-pay row gives "2", a checked
            // courier row gives "1", and with neither the previous shipping_way is kept.
            if (selectedCourier1 >= 0) {
                shipping_way = "1"
            }
            if (selectedCourier2 >= 0) {
                shipping_way = "2"
            }

            map["shipping_id"] = shipping_id
            map["shipping_way"] = shipping_way

            vCall = vCommonApi?.GetcloudDeliverySubmitNew(map)

            vCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: Response<GetcloudDeliverySubmitBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                /**3,继续支付   */
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }
                                /**0，直接支付成功了  */

                                if (response.body()!!.data.jump_status == "0") { //支付成功 跳转页面
                                    val intent = Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {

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
            vCall = vCommonApi?.GetGiftCloudDeliverySubmit(map)

            vCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: Response<GetcloudDeliverySubmitBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                /**3,继续支付   */
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }
                                /**0，直接支付成功了  */

                                if (response.body()!!.data.jump_status == "0") { //支付成功 跳转页面
                                    val intent = Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {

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
     * 获取换货订单的支付详情
     */
    fun getChangeOrderDetail() {
        onDialogStart()
        if ((TextUtils.isEmpty(MyApplication.userId))) {
            return
        }

        if ((TextUtils.isEmpty(order_id))) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = order_type

        vCommonApi?.GetSubmitPay(map)!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        response.body()!!.data
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }
            }
        })

    }

    /**
     * Shared child-click handler for the three adapters. They are told apart by the id of the
     * tapped row layout: cl_item_content for payment entries, cl_item_content_pay1 for courier
     * options and cl_item_content_pay2 for to-pay options. position is an index into that
     * adapter's list.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.cl_item_content -> { //支付方式选择
                // All entries are unchecked, then the tapped one is checked, so exactly one stays
                // selected. Both is_new_order branches then act the same way: order type 1 posts
                // through getChangeOrderDetail, types 2 and 3 through getChangeOrderDetail2 with
                // the deliver_* ids, and any other type only updates the selection.
                payId=rankList[position].pay_id;
                for (i in rankList.indices) {
                    rankList[i].checked = false;
                }
                rankList[position].checked = true;
                itemPayIdListAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                    if (order_type=="1"){//商品
                        getChangeOrderDetail()
                    }else if (order_type=="2"){//柜子
                        getChangeOrderDetail2()
                    }else if (order_type=="3"){//寄存
                        getChangeOrderDetail2()
                    }
                }else{
                    if (order_type=="1"){//商品
                        getChangeOrderDetail()
                    }else if (order_type=="2"){//柜子
                        getChangeOrderDetail2()
                    }else if (order_type=="3"){//寄存
                        getChangeOrderDetail2()
                    }
                }


            }
            R.id.cl_item_content_pay1-> {
                // Shown again because choosing a to-pay option hides the payment section.
                findViewById<LinearLayout>(R.id.ll_pay_way).visibility=View.VISIBLE

                // For an existing delivery order the server has already fixed the option, so taps
                // change nothing. This check comes after the payment section is shown again.
                if (!TextUtils.isEmpty(has_delivery_order)&&has_delivery_order=="1"){//是配送单
                    return
                }

                // 重置已选快递
                selectedCourier1 = -1
                selectedCourier2 = -1


                // 设置普通快递为选中状态
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in ordersList1!!.indices) {
                        ordersList1!![i].checked = false
                    }

                    // selectedCourier1 is stored before the list access, so an out-of-range
                    // position keeps the index but checks nothing. getShippingListNew applies the
                    // index later only when it is in range.
                    try {

                        selectedCourier1= position
                        ordersList1!![position].checked = true

                        shipping_id = ordersList1!![position].shipping_id
                    } catch (e: Exception) {
                    }
                }

                // 设置到付为未选中状态
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in ordersList2!!.indices) {
                        ordersList2!![i].checked = false
                    }
                }

                // Both adapters are refreshed before calculateCost reads the checked flags. With
                // courier row 1 checked and its shipping_info total_price "15", the fee line shows
                // ￥15.00.
                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                calculateCost()
            }
            R.id.cl_item_content_pay2->{
                if (!TextUtils.isEmpty(has_delivery_order)&&has_delivery_order=="1"){//是配送单
                    return
                }

                // 重置已选快递

                selectedCourier1 = -1
                selectedCourier2 = -1


                // 设置普通快递未选中
                if (ordersList1 != null && ordersList1!!.size > 0) {
                    for (i in ordersList1!!.indices) {
                        ordersList1!![i].checked = false
                    }
                }

                // 设置到付为选中状态
                if (ordersList2 != null && ordersList2!!.size > 0) {
                    for (i in ordersList2!!.indices) {
                        ordersList2!![i].checked = false
                    }
                    try {

                        // The same rule as the courier branch, applied to the to-pay list:
                        // shipping_id now names a to-pay option, and cloudDeliverySubmit will send
                        // shipping_way "2".
                        selectedCourier2 = position
                        ordersList2!![position].checked = true

                        shipping_id = ordersList2!![position].shipping_id
                    } catch (e: Exception) {
                    }
                }

                itemPayIdListAdapter1.updatalist(ordersList1)
                itemPayIdListAdapter2.updatalist(ordersList2)
                // 重新计算费用并更新UI
                calculateCost()

                try {
                    // Choosing the pay-on-delivery option hides the payment-way section, so a
                    // payment entry is kept selected here rather than picked by the user.
                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility=View.GONE
                    if (rankList.size>0){

                        // The payment entry already chosen stays selected (the first one when none
                        // is), whatever the position of the tapped delivery row.
                        val chosen = rankList.indexOfFirst { it.pay_id == payId }.coerceAtLeast(0)
                        payId=rankList[chosen].pay_id
                        for (i in rankList.indices) {
                            rankList[i].checked = false;
                        }
                        rankList[chosen].checked = true;
                        itemPayIdListAdapter.notifyDataSetChanged()
                    }
                }catch (e:Exception){

                }
            }
        }
    }

    /**
     * Second step of the load chain, called only after common content succeeds. It replaces
     * rankList with the server's payment entries, attaches the commit handler, and then starts the
     * detail load for the order type: OrdinaryOrderGetDetail for type 1, or the gift or non-gift
     * delivery detail for types 2 and 3. This screen's handling of tv_commit_order is attached
     * only here, after a successful payment list.
     */
    private fun getPayList() {
        val param = TreeMap<String, String>()

        val doGift = cCommonApi?.GetPaymentList(param)

        doGift!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(call: Call<paymentListBean>, response: Response<paymentListBean>) {
                try {

                    if (response.body()!!.code == 200) {
                        // Cleared only on a 200 reply, so a failed reload keeps the previous
                        // entries and the current selection.
                        rankList.clear()

                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.size > 0) {
                                rankList.addAll(response.body()!!.data);
                            }
                        }

                        if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1" && rankList.size > 0){
                            // The first entry, when the list has one; an empty list leaves payId.
                            payId = rankList[0].pay_id;
                        }

                        itemPayIdListAdapter.updatalist(rankList)
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderNewActivity)

                        // Type 1 shows the ri_ck block and hides both courier sections; types 2
                        // and 3 do the reverse. Another order type changes no visibility and
                        // starts no detail load.
                        if (order_type=="1"){//商品
                            OrdinaryOrderGetDetail()
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.GONE //快递
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE

                        }else if (order_type=="2"){//柜子
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE

                            //柜子快递
                            if (!TextUtils.isEmpty(is_gift)&&is_gift=="1"){//是与赠礼品压膜结束
                                kuaidiPayConfirmgGetDetailGift()
                            }else{
                                kuaidiPayConfirmgGetDetail()
                            }

                        }else if (order_type=="3"){//寄存
                            findViewById<RelativeLayout>(R.id.ri_ck).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kuaidi).visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(is_gift)&&is_gift=="1"){//是与赠礼品压膜结束
                                kuaidiPayConfirmgGetDetailGift()
                            }else{
                                kuaidiPayConfirmgGetDetail()
                            }
                        }

                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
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
     * Single click handler for the views registered in initParams, the address block and the
     * commit button. Each branch compares v with a fresh findViewById lookup, so a view id that is
     * not listed here falls through with only the superclass handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // Confirm does nothing for an existing delivery order. New-style orders go straight to
        // getShippingListNew, which sends the typed insured amount itself. Older orders first call
        // getInsuredPrice, which calls getShippingListNew after a successful reply.
        if (v == findViewById<TextView>(R.id.tv_confirm)) {
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                getShippingListNew()
            } else {
                getInsuredPrice()
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_choose_address)) { //选择地址
        } else if (v == findViewById<RelativeLayout>(R.id.rl_address_info)) {
            val bundle5 = Bundle()
            bundle5.putBoolean("is_select_address", true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle5, ADDRESS_CODE)
        } else if (v == findViewById<TextView>(R.id.tv_insured)) {
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            // Both directions clear the amount and reset insured_rate. Turning insurance off
            // reloads the details, whose responses now write the total because the tag is "0":
            // type 2 uses the delivery detail, and types 1 and 3 use OrdinaryOrderGetDetail.
            // Turning it on only shows the input; the total changes after confirm.
            insured_rate = "0.00" //切换的时候都为0.
            findViewById<EditText>(R.id.edit_insured_amount).setText("")
            if (findViewById<TextView>(R.id.tv_insured).tag == "1") { //现在是选中的.
                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_unchecked, 0)
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "0"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                //网络请求.
                //当前是快递的时候
                if (order_type == "2") {
                    if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        kuaidiPayConfirmgGetDetail()
                    }
                } else if (order_type == "1") {
                    OrdinaryOrderGetDetail()
                } else if (order_type == "3") {
                    OrdinaryOrderGetDetail()
                }
            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "1"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
            }
        } else if (v == findViewById<TextView>(R.id.tv_commit_order)) { //提交订单
            // Types 1 and 3 pay the existing order directly. Type 2 submits a cloud delivery
            // order, gift or not according to is_gift, and that submit may then lead to
            // getOrderPayAct2.
            if (order_type == "1") {
                getOrderPayAct()
            } else if (order_type == "2") {
                if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                    cloudDeliverySubmitGift()
                } else {
                    cloudDeliverySubmit()
                }
            } else if (order_type == "3") {
                getOrderPayAct()
            }
        }
    }

    /**
     * Pays the order for types 1 and 3 using the server order id from the detail response. It
     * returns silently while da_order_id or payId is empty, e.g. before the detail reply arrives
     * or when no payment entry was picked or preselected. The reply goes to OrderPayActCallback
     * with the same payId, order id and type.
     */
    private fun getOrderPayAct() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(da_order_id)) return
        if (TextUtils.isEmpty(payId)) return
        val map: Map<String, String> = TreeMap()
        (map as TreeMap<String, String>).put("user_id", MyApplication.getUserId())
        map.put("order_id", da_order_id)
        map.put("pay_id", payId)
        map.put("order_type", order_type)
        onDialogStart();
        val getOrderPayAct = cCommonApi?.GetOrderPayAct(map)
        getOrderPayAct!!.enqueue(OrderPayActCallback(this, payId, da_order_id, order_type))
    }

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
     * Handles the address picker result. The chosen consignee and address are shown, addressId is
     * stored, and getWayFree recomputes the freight for the new address. An empty address_id
     * switches the block back to the tip text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == ADDRESS_CODE) {
            val consignee = data!!.getStringExtra("consignee")
            findViewById<TextView>(R.id.tv_consignee).text = consignee
            val address = data.getStringExtra("address")
            findViewById<TextView>(R.id.tv_address_content).text = address
            val message2 = data.getStringExtra("address_id")
            addressId = message2!!
            getWayFree("0")
            data.getStringExtra("region")
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
            // For new-style orders the user placed themselves, the picked address is also copied
            // to the contact views and into address_id. The shipping options are then requested
            // again for that address.
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"
                    && !TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
                val contactDetails = findViewById<TextView>(R.id.tv_consignee).text
                val addressContext = findViewById<TextView>(R.id.tv_address_content).text
                address_id = addressId

                findViewById<TextView>(R.id.tv_contact_details).setText(contactDetails)
                findViewById<TextView>(R.id.tv_address_context).setText(addressContext)
                getExpressDeliveryInformation()
                getShippingListNew()
            }
        }
    }

    /**
     * Both subscriber methods take BusEvent, so every posted BusEvent reaches both. This one
     * closes the screen only for that exact target string; the other closes it for the two listed
     * tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        // 上一级页面通知此页面关闭
        if (event.getMTarget() == "OrderSuccessActivity_returnextsign") { // 订单成功实体页面
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "PurchaseEditOrderActivity" -> finish()
                "dealer_return" -> finish()
            }
        }
    }

    /**
     * Posts a BusEvent to other listeners before unregistering. Its target string differs from the
     * one onEventThread reacts to, so it does not close this screen through that handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
        EventBusUtil.sendEvent(busEvent)
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Requests the freight for the current goods, count and addressId through GetWayFree. Only
     * non-empty values are sent, and it returns when there is no user id.
     */
    private fun getWayFree(has_place_order: String) { // 计算运费.
        val goodsId = goods_id
        val addressId = addressId
        val goodsNumbers = goods_number
        val map: MutableMap<String, String> = TreeMap()
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (!TextUtils.isEmpty(MyApplication.getUserId())) map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(goodsNumbers)) map["goods_number"] = goodsNumbers.toString()
        if (!TextUtils.isEmpty(addressId)) map["address_id"] = addressId
        if (!TextUtils.isEmpty(goodsId)) map["goods_id"] = goodsId
        val call = vCommonApi?.GetWayFree(map)
        call!!.enqueue(object : Callback<getWayFreeBean?> {
            override fun onResponse(call: Call<getWayFreeBean?>, response: Response<getWayFreeBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The total is written only with insurance on, as freight plus
                        // insured_rate when both are numbers, e.g. "10" and "2.5" give "12.50" and
                        // total_free "12.50". With insurance off, total_free is the freight alone.
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) { // 总运费的计算.
                            if (MyUtil.isNumber(response.body()!!.data.shipping_free)
                                    && MyUtil.isNumber(insured_rate)) {
                                var total_ft = add(response.body()!!.data.shipping_free, insured_rate)
                                if (findViewById<TextView>(R.id.tv_insured).tag == "1") { //现在是选中的
                                    findViewById<TextView>(R.id.tv_total_price).setText(getString(R.string.txt_total_cost_) + "￥" + total_ft)
                                    total_free = total_ft.toString()
                                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") { //不含保险费
                                    total_free = response.body()!!.data.shipping_free
                                }
                            }


                        }
                        // The courier label always takes format_shipping_free, and with insurance
                        // off the total line takes it too, after the total label.
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).setText(getString(R.string.txt_express_fee_) + "￥" + response.body()!!.data.format_shipping_free)
                            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") { // 不含保险费
                                findViewById<TextView>(R.id.tv_total_price).setText(getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free)
                            }
                        }
                    } else {
                        // A non-200 reply blanks both the total and the courier price before
                        // showing the server message.
                        findViewById<TextView>(R.id.tv_total_price).setText("")
                        findViewById<TextView>(R.id.tv_courier_price).setText("")
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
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

    /**
     * Adds two decimal strings and returns the sum with exactly two decimals, or "" when either
     * one is not a number. The exact BigDecimal sum is turned into a double, formatted with the
     * pattern "0.00" and parsed back at scale 2, e.g. "12.5" and "3" give "15.50", and "abc" and
     * "0" give "". Callers use add(x, "0") just to normalise a price, e.g. "8" to "8.00".
     */
    fun add(v1: String, v2: String): String { // 进行加法运算
        var b3: String
        try {
            val b1 = BigDecimal(v1)
            val b2 = BigDecimal(v2)
            val addV = b1.add(b2).toString().toDouble()
            val mDecimalFormat = DecimalFormat("0.00") //四舍五入,保留2位小数
            b3 = BigDecimal(mDecimalFormat.format(addV)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {
            return ""
        }
        return b3
    }

    /**
     * Used on confirm for older orders. It sends the typed insured amount (only when one is
     * typed), the goods id and count, and is_myorder to GetInsuredPrice. On success insured_rate
     * takes the server's insured_rate_price, and when it and shipping_free are both numbers the
     * total becomes their sum, e.g. "8" and "1.2" give "9.20". It then always requests the
     * shipping options. Unlike the detail handlers, this writes the total without checking the
     * insured tag.
     */
    private fun getInsuredPrice() {
        val goodsId = goods_id
        val s1 = findViewById<EditText>(R.id.edit_insured_amount).text.toString().trim()
        val goodsNumber = goods_number
        val hashMap = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            hashMap["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goodsNumber)) {
            hashMap["goods_number"] = goodsNumber
        }
        if (!TextUtils.isEmpty(s1)) {
            hashMap["insured_price"] = s1
        }
        if (!TextUtils.isEmpty(goodsId)) {
            hashMap["goods_id"] = goodsId
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            hashMap["is_myorder"] = is_myorder
        }
        onDialogStart()
        val call: Call<getInsuredPriceBean> = vCommonApi!!.GetInsuredPrice(hashMap)
        //异步调用
        call.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(
                call: Call<getInsuredPriceBean>,
                response: Response<getInsuredPriceBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.getData().insured_rate_price)) {
                            insured_rate = response.body()!!.getData().insured_rate_price
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val total_shipping = add(shipping_free, insured_rate)
                                val tv_total_price = findViewById<TextView>(R.id.tv_total_price)
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + total_shipping
                                total_free = total_shipping.toString()
                            }
                        }
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(
                            this@PayOrderNewActivity,
                            response.body()!!.getMsg()
                        )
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
     * Looks up the user's addresses and applies each entry marked is_default "1". It shows that
     * entry's address, stores its id and requests the freight. With several default entries, each
     * one triggers getWayFree and the last one stays on screen.
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val dataMap: MutableMap<String, String> = TreeMap()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        dataMap["user_id"] = MyApplication.userId
        val call: Call<DealerGetMyAddressBean> = vCommonApi!!.DealerGetMyAddressList(dataMap)
        call.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean>,
                response: Response<DealerGetMyAddressBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null && response.body()!!.getData().size > 0) {
                            val size = response.body()!!.getData().size
                            for (i in 0 until size) {
                                if (!TextUtils.isEmpty(response.body()!!.getData()[i].is_default)) {
                                    if (response.body()!!.getData()[i].is_default == "1") {
                                        addressId = response.body()!!.getData()[i].address_id
                                        val tv_consignee =
                                            findViewById<TextView>(R.id.tv_consignee)
                                        tv_consignee.visibility = View.VISIBLE
                                        val tv_address_tip =
                                            findViewById<TextView>(R.id.tv_address_tip)
                                        tv_address_tip.visibility = View.INVISIBLE
                                        val tv_address_content =
                                            findViewById<TextView>(R.id.tv_address_content)
                                        tv_address_content.visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.getData()[i].province_name + response.body()!!.getData()[i].city_name + response.body()!!.getData()[i].district_name + response.body()!!.getData()[i].address
                                        findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.getData()[i].consignee + " " + response.body()!!.getData()[i].mobile
                                        getWayFree("1")
                                    }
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
     * Pays an order with the chosen payId (the answer starts the channel, as in PayOrderActivity).
     */
    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        val hashMap = TreeMap<String, String>()
        // The user_id sent is the one passed in, the delivering user from the submit response, not
        // the signed-in user. payId is the entry selected or preselected on this screen.
        hashMap["user_id"] = user_id
        hashMap["order_id"] = order_id
        hashMap["pay_id"] = payId
        hashMap["order_type"] = order_type
        val call: Call<GetOrderPayActBean> = cCommonApi!!.GetOrderPayAct(hashMap)
        //异步调用
        call.enqueue(OrderPayActCallback(this, payId, da_order_id, order_type))
    }

    /**
     * Sends the chosen payId for delivery orders through GetSubmitPay, using the deliver_* ids
     * from the detail or submit response instead of the bundle's order id and type.
     */
    private fun getChangeOrderDetail2() {
        onDialogStart()
        val hashMap: MutableMap<String, String> = TreeMap()
        hashMap["user_id"] = deliver_user_id
        hashMap["order_id"] = deliver_order_id
        hashMap["pay_id"] = payId
        hashMap["is_myorder"] = is_myorder
        hashMap["order_type"] = deliver_order_type
        val call: Call<GetSubmitPayBean> = vCommonApi!!.GetSubmitPay(hashMap)
        //异步调用
        call.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.getCode() == 200) {
                        response.body()!!.getData()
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
     * 商品结算页面信息
     * */
    private fun GetcommonContent() {
        val map = TreeMap<String, String>()
        map["is_admin_login"] = "0"
        map["lang"] = if (SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") == "zh") {
            SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") + "-cn"
        } else {
            SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") + "-us"
        }
        val param: TreeMap<String, String> = UrlConstant.putAddConstantParams(map)
        vCommonApi!!.GetCommonContent(param)!!
            .enqueue(object : Callback<GetCommonContentBean?> {
                override fun onResponse(call: Call<GetCommonContentBean?>, response: Response<GetCommonContentBean?>) {
                    try {
                        if (response.body()!!.code == 200) {
                            // Reset on every successful reply, so flags from an earlier reply do
                            // not survive when this one lacks shipping_way.
                            courier = ""
                            to_pay = ""
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                if (response.body()!!.data !=null && response.body()!!.data.shipping_way !=null && !TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                    courier = response.body()!!.data.shipping_way.courier
                                }
                                if (response.body()!!.data !=null && response.body()!!.data.shipping_way !=null && !TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                    to_pay = response.body()!!.data.shipping_way.to_pay
                                }
                            }else{
                                if (response.body()!!.data !=null && response.body()!!.data.is_pass_cloud !=null   && !TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {
                                    is_pass_cloud = response.body()!!.data.is_pass_cloud
                                    // The else below belongs to the missing-or-empty check. A
                                    // missing value shows every section, "1" hides them, and any
                                    // other non-empty value such as "0" leaves visibility
                                    // unchanged.
                                    if (is_pass_cloud == "1" && is_new_order != "1") {
                                        findViewById<View>(R.id.ll_pay_way).visibility = View.GONE
                                        findViewById<View>(R.id.tv_billing_tips).visibility = View.VISIBLE
                                        findViewById<View>(R.id.linear_total_price).visibility = View.GONE

                                        findViewById<View>(R.id.rl_insured_v).visibility = View.GONE
                                        findViewById<View>(R.id.rl_insured).visibility = View.GONE
                                        findViewById<TextView>(R.id.tv_courier_price).visibility = View.INVISIBLE
                                    }
                                }else{
                                    findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                    findViewById<View>(R.id.rl_insured).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tv_billing_tips).visibility = View.GONE
                                    findViewById<View>(R.id.ll_pay_way).visibility = View.VISIBLE
                                    findViewById<View>(R.id.linear_total_price).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tv_courier_price).visibility =View.VISIBLE
                                }
                            }
                            // Called only after the flags above are set, so the detail and
                            // shipping requests started from getPayList see this reply's courier,
                            // to_pay and is_pass_cloud.
                            getPayList()
                        } else {
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetCommonContentBean?>, t: Throwable) {
                    try {
                        ToastUtils.showToast(this@PayOrderNewActivity, getString(R.string.txt_mm_text_135))
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * 获取物流服务信息（相对与获取商品结算数据里面的多个参数）
     * */
    private fun getExpressDeliveryInformation() {
        listData.clear()
        if (!TextUtils.isEmpty(courier) && courier == "1") {
            findViewById<View>(R.id.rl_courier_company).visibility = View.VISIBLE
            listData.add("courier")
        }
        if (!TextUtils.isEmpty(to_pay) && to_pay == "1") {
            listData.add("to_pay")
            findViewById<View>(R.id.rl_choose_to_pay).visibility = View.VISIBLE
        }

        getShippingListNew()
    }

    // Loads the shipping options, keeps the enabled courier and to-pay entries,
    // marks the selected ones and refreshes both adapters.
    private fun getShippingListNew() {
        // type_way is rebuilt on every call by joining mListData with commas and passing the
        // result to MyUtil.trimBothEndsChars with ","; it is sent only when not empty.
        type_way = ""
        if (mListData != null && mListData.size > 0) {
            for (j in mListData.indices) {
                type_way += mListData[j] + ","
            }
        }
        if (!TextUtils.isEmpty(type_way)) {
            type_way = MyUtil.trimBothEndsChars(type_way, ",")
        }
        val treeMap = TreeMap<String, String>()
        // Own orders use the signed-in user. Orders of others use deliver_user_id, which is empty
        // until kuaidiPayConfirmNew or a submit response has filled it.
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            treeMap["user_id"] = MyApplication.userId
        } else {
            treeMap["user_id"] = deliver_user_id
        }
        if (!TextUtils.isEmpty(type_way)) {
            treeMap["type_way"] = type_way
        }
        if (!TextUtils.isEmpty(address_id)) {
            treeMap["address_id"] = address_id
        }

        if (!TextUtils.isEmpty(country)) {
            treeMap["country"] = country
        }
        if (!TextUtils.isEmpty(province)) {
            treeMap["province"] = province
        }
        if (!TextUtils.isEmpty(city)) {
            treeMap["city"] = city
        }
        if (!TextUtils.isEmpty(district)) {
            treeMap["district"] = district
        }
        // sel_goods is the Gson JSON of one SelGoodsBean per goods row, built from goods_id and
        // goods_number. With no goods it is "[]", which is not empty, so the key is always sent.
        val listBeanss = ArrayList<SelGoodsBean>()
        listBeanss.clear()
        if (orders != null && orders.size > 0) {
            for (i in orders.indices) {
                listBeanss.add(SelGoodsBean(orders[i].goods_id, orders[i].goods_number))
            }
        }
        val selGoodsJson = Gson().toJson(listBeanss)
        if (!TextUtils.isEmpty(selGoodsJson)) {
            treeMap["sel_goods"] = selGoodsJson
        }
        // The also block stores the typed text in insured_rate before the emptiness check. An
        // empty field leaves insured_rate as "" and sends insured_price "0"; "50" is sent as "50".
        insured_rate = "0"
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_insured_amount).text.toString().also { insured_rate = it })) {
            treeMap["insured_price"] = insured_rate
        } else {
            treeMap.put("insured_price", "0")

        }
        val call = if (vCommonApi != null) vCommonApi!!.shippingListNew(treeMap) else null
        call!!.enqueue(object : Callback<ShippingListNewBean> {
            override fun onResponse(call: Call<ShippingListNewBean>, response: Response<ShippingListNewBean>) {
                onDialogEnd()
                try {
                    // Both lists are emptied before the code check, so a non-200 reply leaves no
                    // options, and calculateCost then shows a fee of 0.00.
                    ordersList1.clear()
                    ordersList2.clear()
                    if (response.body()!!.code != 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                    } else {
                        if (response.body()!!.data != null) {
                            val data: ShippingListNewBean.DataBean = response.body()!!.data!!
                            if (data.total_weight != null) {
                                findViewById<TextView>(R.id.tv_kg).text = data.total_weight
                            }
                            if (data.shipping_way != null) {
                                if (data.getShipping_way().courier != null && data.getShipping_way().courier.size > 0) {
                                    for (i in data.getShipping_way().courier.indices) {
                                        val item = data.getShipping_way().courier[i]
                                        // Only options whose enabled value is "1" are kept, so
                                        // indexes in these lists count enabled options only, which
                                        // is what selectedCourier1 and selectedCourier2 refer to.
                                        if (!TextUtils.isEmpty(item.enabled) && item.enabled == "1") {
                                            ordersList1.add(item)
                                        }
                                    }
                                }
                                if (data.getShipping_way().to_pay != null && data.getShipping_way().to_pay.size > 0) {
                                    for (i in data.getShipping_way().to_pay.indices) {
                                        val item = data.getShipping_way().to_pay[i]
                                        if (!TextUtils.isEmpty(item.enabled) && item.enabled == "1") {
                                            ordersList2.add(item)
                                        }
                                    }
                                }
                            }

                            // The stored index is applied again after the reload. If it is now out
                            // of range, e.g. index 2 with only two options, nothing in that list
                            // is checked.
                            if (ordersList1 != null && ordersList1.size > 0) {
                                for (i in ordersList1.indices) {
                                    ordersList1[i].checked = false
                                }
                                try {
                                    if (selectedCourier1 >= 0 && selectedCourier1 < ordersList1.size) {
                                        ordersList1[selectedCourier1].checked = true
                                    }
                                } catch (e: Exception) {

                                }
                            }

                            if (ordersList2 != null && ordersList2.size > 0) {
                                for (i in ordersList2.indices) {
                                    ordersList2[i].checked = false
                                }
                                try {
                                    if (selectedCourier2 >= 0 && selectedCourier2 < ordersList2.size) {
                                        ordersList2[selectedCourier2].checked = true
                                    }
                                } catch (e: Exception) {

                                }
                            }
                            // For an existing delivery order, only the option the server chose is
                            // kept. E.g. shipping_way "2" with shipping_id "7" empties the courier
                            // list and reduces the to-pay list to the checked entries whose
                            // shipping_id is "7". A shipping_way other than "1" or "2" leaves both
                            // lists as they are.
                            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1" && !TextUtils.isEmpty(shipping_id) && !TextUtils.isEmpty(shipping_way)) {

                                if (shipping_way == "1") {//送货上门
                                    ordersList2.clear()
                                    val list: ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>()
                                    for (i in ordersList1.indices) {
                                        ordersList1[i].checked = false
                                        if (shipping_id == ordersList1[i].shipping_id) {
                                            ordersList1[i].checked = true
                                            list.add(ordersList1[i])
                                        }
                                    }
                                    ordersList1.clear()
                                    ordersList1.addAll(list)
                                } else if (shipping_way == "2") {//到付
                                    ordersList1.clear()
                                    val list: ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean> = ArrayList<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>()
                                    for (i in ordersList2.indices) {
                                        ordersList2[i].checked = false
                                        if (shipping_id == ordersList2[i].shipping_id) {
                                            ordersList2[i].checked = true
                                            list.add(ordersList2[i])
                                        }
                                    }
                                    ordersList2.clear()
                                    ordersList2.addAll(list)
                                }

                            }
                        }
                    }
                    // calculateCost runs before the adapters are refreshed; it reads only the
                    // checked flags in the lists, not adapter state.
                    calculateCost()
                    itemPayIdListAdapter1.updatalist(ordersList1)
                    itemPayIdListAdapter2.updatalist(ordersList2)

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<ShippingListNewBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }

            }
        })
    }

    /**
     * Recomputes the shipping fee, the item count and the grand total from the checked courier and
     * to-pay options and the goods list, and writes them to the summary
     * views.
     */
    private fun calculateCost() {
        var totalPrice = "0.00"
        var fareFee = "0.00"

        val tvFareFeeTitle = findViewById<TextView>(R.id.tv_fare_price_title)
        // The fare title is always hidden here; OrdinaryOrderGetDetail is the only code that fills
        // it.
        tvFareFeeTitle.visibility = View.GONE
        // Within each list the last checked entry wins, and the to-pay list is read after the
        // courier list. With nothing checked both amounts stay at "0.00".
        if (ordersList1 != null && ordersList1!!.size > 0) {
            val size = ordersList1!!.size
            for (i in 0 until size) {
                val isCk = ordersList1!![i].checked
                if (isCk) {
                    val isPrice = if (ordersList1!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList1!![i].shipping_info.total_price)
                    if (isPrice) {
                        totalPrice = ordersList1!![i].shipping_info.total_price
                    }
                    val isCouponFee = if (ordersList1!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList1!![i].shipping_info.insured_fee)
                    if (isCouponFee) {
                        fareFee = ordersList1!![i].shipping_info.insured_fee
                    }
                } }
        }
        if (ordersList2 != null && ordersList2!!.size > 0) {
            val size = ordersList2!!.size
            for (i in 0 until size) {
                val isCk = ordersList2!![i].checked
                if (isCk) {
                    val isPrice = if (ordersList2!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList2!![i].shipping_info.total_price)
                    if (isPrice) {
                        totalPrice = ordersList2!![i].shipping_info.total_price
                    }
                    val isCouponFee = if (ordersList2!![i].shipping_info == null) false else !TextUtils.isEmpty(ordersList2!![i].shipping_info.insured_fee)
                    if (isCouponFee) {
                        fareFee = ordersList2!![i].shipping_info.insured_fee
                    }

                } }
        }
        // A value that is not a number stays as received and still appears on the fee line. The
        // later add then returns "", and the total view keeps its previous text.
        try {
            totalPrice = java.math.BigDecimal(totalPrice).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {
        }

        val str = getString(R.string.txt_express_fee) + "￥" + totalPrice
        val sB = SpannableString(str)
        // colour the text from index 3 to the end in red
        sB.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 3, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_mm_text_121) + ":")
       findViewById<TextView>(R.id.tv_merchandise_quantity_mun).setText("0")
        findViewById<TextView>(R.id.tv_merchandise_quantity_mun).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_merchandise_quantity_).visibility = View.VISIBLE
        // First shows the number of goods rows, then replaces it below with the sum of their
        // quantities.
        if (orders != null && orders!!.size > 0) {
           findViewById<TextView>(R.id.tv_merchandise_quantity_mun).setText("" + orders!!.size)
        }

        findViewById<TextView>(R.id.tv_courier_price).setText(sB)
        findViewById<TextView>(R.id.tv_total_price_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_total_price_title).setText(getString(R.string.txt_total_cost_))
        try {
            if (orders != null && orders!!.size > 0) {
                val size = orders!!.size
                var count = 0
                // Quantities that are not integers are skipped, e.g. "2", "3" and "x" count as 5.
                for (i in 0 until size) {
                    try {
                        val goods_number = orders!![i].goods_number
                        count += Integer.parseInt(goods_number)
                    } catch (e: Exception) {
                    }
                }
               findViewById<TextView>(R.id.tv_merchandise_quantity_mun).setText("" + count)
            }
            // The typed insured amount is the value insured, not a fee: the option's insured_fee
            // is the fee the server charges for it (sent as insured_price).
            val total = add(totalPrice, fareFee)
            // Fee plus insured fee at scale 2, e.g. "15.00" and "2" give "17.00". An empty result
            // from add throws here and is caught, leaving the total unchanged.
            totalPrice = java.math.BigDecimal(total.toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString()
           findViewById<TextView>(R.id.tv_total_price).setText("￥" + totalPrice)

        } catch (e: Exception) {

        }

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay_new
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }
}
