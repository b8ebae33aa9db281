/*
 * Drives a bulk-purchase order form: a goods list arrives in the launch bundle, is shown through
 * PurchaseEditOrderProductAdapter, and the selected items are totalled into the price row. The
 * user can pick a delivery address, coupon, invoice details and either delivery or self pickup;
 * each picker returns through onActivityResult and updates the fields that later go into the
 * request. Submitting posts the order through VCommonApi, and the reply's daan_sign_status and
 * jump_status choose the next screen: a contract web page, contract creation (daAnContract,
 * postContract, postContract2023), a payment page or the success page. Most steps share mutable
 * fields such as addressId, choose_way_id and order_id. initParams registers the activity on the
 * EventBus and onDestroy unregisters it.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PurchaseEditOrderProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.addOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements HttpObserver so that ShopPresenter, built with this activity, can report its replies
 * through onSuccess and onFailure.
 */
class PurchaseEditOrderActivity : ToolbarActivity(), HttpObserver {
    /**
     * Assigned in initParams; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var editOrderAdapter: PurchaseEditOrderProductAdapter
    /**
     * Parsed from the "parcelable_data" JSON in initDatas; the coupon and score clicks read it
     * with !!, so both need a non-null parse result.
     */
    private var mDatas: EditOrderEntitiy? = null
    /**
     * Built on the first tap of the score field and reused afterwards, so max_use_integral is read
     * only once.
     */
    private var inputScoreDialog: InputScoreDialog? = null
    /**
     * Unrounded sum of the selected items, written by setTotalPrice; it is sent to
     * SelectCouponActivity as total_price and is the first term of getTotalPrice.
     */
    private var goodsPrice = 0.0
    /**
     * Fee of the first shipping option, set in shipping(); getTotalPrice adds it to goodsPrice.
     */
    private var shippingFee = 0.0
    /**
     * Coupon amount returned under COUPON_CODE; getTotalPrice subtracts it.
     */
    private var bonusPrice = 0.0
    /**
     * Start at 0.0; getTotalPrice subtracts both after the coupon.
     */
    private var discountPrice = 0.0
    private var integralPrice = 0.0
    private var integralDatas: ChangeIntegralEntity? = null
    /**
     * Created at the end of initParams; addOrder and getShipping go through it, and its replies
     * return to onSuccess or onFailure.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Taken from the first goods item in initParams; GetbuySignContract returns silently while it
     * is empty.
     */
    private var goods_id: String = ""
    /**
     * The same list object is handed to the adapter, so setTotalPrice and the RecyclerView read
     * the same items and the same selected flags.
     */
    private var datas: MutableList<BuyGoodsBean.DataBean> = mutableListOf()
    private var recId: String = ""
    /**
     * Filled either by the default address in getAddressList or by the address picker result; when
     * choose_way_id is "1", submitting stops with a toast while this is empty.
     */
    private var addressId: String = ""
    /**
     * Sent unchanged as the pay id in addOrder.
     */
    private var payId = "1"
    /**
     * Sent by addOrder only while cb_user_score is checked; otherwise "0" is sent in its place.
     */
    private var integral: String = ""
    /**
     * These five invoice values go to EditInvoiceActivity in onClick and are replaced from its
     * result under INVOICE_CODE, using the same extra keys in both directions.
     */
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""

    /**
     * Replaced from the coupon result; "0" stays in place until a coupon is returned.
     */
    private var bonusId = "0"

    /**
     * Replaced from the coupon result together with bonusId.
     */
    private var bonusSn = "0"

    /**
     * Filled in shipping(), which clears the list first, so it always mirrors the last shipping
     * reply.
     */
    private var suppliers: MutableList<SupplierInvoiceParmas> = mutableListOf()
    private var shippings: MutableList<Shipping> = mutableListOf()

    private var supplierId: String = "" // 供应商id
    private var surplus: String = ""
    /**
     * Id of the first shipping option, set in shipping() alongside shippingFee.
     */
    private var shippingId: String = ""
    /**
     * Created in initParams; every Retrofit request in this class goes through it with !!, so none
     * may run before initParams.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * Set from each order reply, from data.id for contract pages and from data.order_id for
     * contract creation or payment; daAnContract, postContract and postContract2023 send it and
     * return early while it is empty.
     */
    private var order_id: String = ""

    /**
     * Taken from the first goods item only, as a string, and sent as goods_number when submitting.
     */
    private var goods_number: String = ""

    /**
     * "1" means delivery and requires an address on submit; "2" means self pickup and sends no
     * address. The pickup checkbox switches it.
     */
    private var choose_way_id: String = "1"

    /**
     * Needs a launch bundle; bundle!! throws when none was passed. The JSON under
     * "parcelable_data" becomes mDatas, and a missing key falls back to the "" default.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        val srt = bundle!!.getString("parcelable_data", "")
        mDatas = Gson().fromJson(srt, EditOrderEntitiy::class.java)
    }

    /**
     * Calls super first, then matches the clicked view against each row found by id; views with no
     * matching branch are ignored here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // mDatas?.run skips the coupon picker entirely when the order data failed to parse.
            findViewById<RelativeLayout>(R.id.rl_coupon_container) -> {
                // 选择优惠券
                mDatas?.run {
                    val params = Bundle()
                    // Only the first supplier is sent, as JSON, together with the current
                    // goodsPrice; the picker's answer arrives in onActivityResult under
                    // COUPON_CODE.
                    params.putString("parcelable_data", Gson().toJson(mDatas!!.data.supplier_list[0]))
                    params.putDouble("total_price", goodsPrice)
                    openActivityForResult(SelectCouponActivity::class.java, params, COUPON_CODE)
                }
            }
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                // 选择地址 , 跳转到地址列表
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)  // 选择地址用
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
            }
            // Submitting never calls addOrder; it goes through GetbuySignContract, which validates
            // its inputs and posts the order itself.
            findViewById<TextView>(R.id.tv_commit_order) -> { //提交订单
                GetbuySignContract()
            }
            findViewById<RelativeLayout>(R.id.rl_invoice_container) -> { // 发票信息
                // Sends the current invoice values; the result returns under INVOICE_CODE with the
                // same extra keys.
                val intent = Intent(this, EditInvoiceActivity::class.java)
                intent.putExtra("invPayee", invPayee)
                intent.putExtra("invTitleType", invTitleType)
                intent.putExtra("inv_type", invType)
                intent.putExtra("invRegNo", invRegNo)
                intent.putExtra("invContent", invContent)
                startActivityForResult(intent, INVOICE_CODE)
            }
            findViewById<TextView>(R.id.tv_input_score) -> { // 积分dialog
                // The dialog is created only once, capped by max_use_integral from mDatas, which
                // must be non-null here.
                if (inputScoreDialog == null) {
                    inputScoreDialog = InputScoreDialog(this, mDatas!!.data.order_info.max_use_integral)
                    inputScoreDialog?.mListener = object : InputScoreDialog.OnInputScoreListener {
                        // The confirmed score is written only into the tv_input_score text.
                        override fun confirm(score: String) {
                            findViewById<TextView>(R.id.tv_input_score).text = score
                        }
                    }
                }
                inputScoreDialog?.showDialog()
            }
        }
    }

    /**
     * Until an address is known, the consignee and address views stay hidden and the tip is shown;
     * getAddressList or the address picker reverses this.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        // liveInstanceV!! throws when the Retrofit instance is null, so vCommonApi is set before
        // any request in this method is made.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // 注册eventbus
        EventBusManager.getInstance().Register(this)

        // params
        val params = bundle!!

        // 批采
        datas = params.getSerializable("BuyGoodsBean") as MutableList<BuyGoodsBean.DataBean>
        // goods_id and goods_number come from the first item only. With an empty list both stay
        // "", and GetbuySignContract later returns without sending anything.
        if (datas.size > 0) {
            if (!TextUtils.isEmpty(datas[0].goods_number)) {
                goods_number = datas[0].goods_number
            }
            if (!TextUtils.isEmpty(datas[0].goods_id)) {
                goods_id = datas[0].goods_id
            }
        }

        // The adapter holds the same datas list the totals are computed from.
        editOrderAdapter = PurchaseEditOrderProductAdapter(this, datas)

        var listOrder = findViewById<RecyclerView>(R.id.listOrder)
        listOrder.adapter = editOrderAdapter
        // Turns off the list's own nested scrolling; the layout around it is expected to scroll
        // the rows.
        listOrder.isNestedScrollingEnabled = false

        // 计算总金额
        setTotalPrice()

        // 设置监听
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)
        // Loads the saved addresses right away, so the default address can fill addressId before
        // the user submits.
        getAddressList()
        // Built after getAddressList because that request goes straight to vCommonApi; only
        // addOrder and getShipping need the presenter.
        shopPresenter = ShopPresenter(this)

        // A guard flag read by the listener below; the lambda captures the variable itself, so the
        // later assignment of 1 is seen by the listener.
        var initTag = 0
        // 自提
        findViewById<CheckBox>(R.id.cb_distribution).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Works only once initTag is 1. Checked sets choose_way_id to "2" and hides the
            // address row and rl_view; unchecked sets "1" and shows both again.
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (initTag == 1) {
                    if (isChecked) { // 自提
                        choose_way_id = "2"
                        findViewById<View>(R.id.rl_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                    } else {  // 需要配送
                        choose_way_id = "1"
                        findViewById<View>(R.id.rl_view).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.VISIBLE
                    }
                }
            }
        })
        // Set after the listener is attached, so callbacks that run before this line change
        // nothing.
        initTag = 1
    }

    /**
     * Opens the loading dialog first; the presenter's reply closes it through onSuccess or
     * onFailure.
     */
    private fun addOrder(supplier: String) {
        onDialogStart()
        // The stored integral is sent only when cb_user_score is checked; otherwise "0" is sent.
        // For example, integral "50" with the box unchecked sends "0".
        var haveIntegral: String = if (findViewById<CheckBox>(R.id.cb_user_score).isChecked) this.integral else "0"
        shopPresenter.addOrder(MyApplication.userId, recId, "0", supplier, addressId, payId, haveIntegral, surplus)
    }

    /**
     * t!! throws on a null entity. The code check selects no action, and the loading dialog is
     * closed in every non-throwing case.
     */
    override fun onSuccess(t: BaseEntity?) {
        if (t!!.code == 200) {
            when (t.tag) {

            }
        }
        onDialogEnd()
    }

    /**
     * Closes the loading dialog on any presenter failure; the message is not shown.
     */
    override fun onFailure(msg: String?) {
        onDialogEnd()
    }

    // 给TextView右侧设置drawable，resId为0时清除
    private fun setDrawableEnd(textView: TextView, resId: Int) {
        // 0 acts as "no drawable" and clears all four compound drawables instead of loading a
        // resource.
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)
            // setCompoundDrawables draws using the bounds as given, so without setBounds the icon
            // would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // 挂在右边
            textView.setCompoundDrawables(null, null, drawable, null)
        } else {
            // 传入0，什么都没有
            textView.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Adds two decimal strings exactly with BigDecimal, then rounds to two places through
     * DecimalFormat. For example, "12.5" plus "3.456" gives 15.956, which is formatted as "15.96"
     * and returned as 15.96.
     */
    fun add(v1: String, v2: String): Double {
        var b1 = BigDecimal(v1)
        var b2 = BigDecimal(v2)
        var dic = b1.add(b2).toString().toDouble()
        var df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        return df.format(dic).toDouble()
    }

    /**
     * BigDecimal(Double) keeps the double's exact binary value, and the difference goes back to a
     * double with no rounding, unlike add.
     */
    fun subtract(v1: Double, v2: Double): Double {
        var b1 = BigDecimal(v1)
        var b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }

    /**
     * Computes (goods + shipping, rounded to cents) − coupon − discount − integral. For example,
     * goods 100.0, shipping 8.0 and coupon 10.0 give 108.0 − 10.0 = 98.0.
     */
    private fun getTotalPrice(): Double {
        return subtract((subtract((subtract(add(goodsPrice.toString(), shippingFee.toString()), bonusPrice)), discountPrice)), integralPrice)
    }

    // 获取配送方式
    private fun getShipping(goodsId: String, goodsNum: String, region: String) {
        onDialogStart()
        shopPresenter.getShipping(goodsId, goodsNum, region)
    }

    /**
     * Replaces the stored options with this reply and rebuilds the radio group from them.
     */
    private fun shipping(datas: List<Shipping>) {
        shippings.clear()
        shippings.addAll(datas)
        // Removes the buttons of any previous reply before adding new ones, so repeated calls do
        // not pile up.
        findViewById<RadioGroup>(R.id.rg_distribution).removeAllViews()
        for (i in 0 until shippings.size) {
            val rb = RadioButton(this)
            rb.setButtonDrawable(R.drawable.selector_choose_product)
            rb.setPadding(ScreenUtils.dp2px(this, 6f), 0, ScreenUtils.dp2px(this, 10f), 0)
            rb.text = shippings[i].shipping_name
            // The button id equals the list index, so a checked id maps back to shippings[id].
            rb.id = i
            // Only the first option is preselected, and its id and fee become the current choice.
            // With an empty list no button is added, and shippingId and shippingFee keep their
            // earlier values.
            if (i == 0) {
                rb.isChecked = true
                shippingId = shippings[i].shipping_id
                shippingFee = shippings[i].shipping_fee.toDouble()
                findViewById<TextView>(R.id.tv_shipping_fee).text = String.format(getString(R.string.txt_price), shippingFee)
            }
            findViewById<RadioGroup>(R.id.rg_distribution).addView(rb)
        }
    }

    /**
     * Only RESULT_OK results are handled; data!! means each handled result must carry an Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> { // 返回地址
                    findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")
                    findViewById<TextView>(R.id.tv_address_content).text = data!!.getStringExtra("address")
                    // address_id!! throws when the picker returns without that extra; an empty
                    // value switches the row back to the tip.
                    addressId = data!!.getStringExtra("address_id")!!
                    var region = data!!.getStringExtra("region")
                    // An empty id hides the consignee and address text and shows the tip again;
                    // any other id shows them.
                    if (TextUtils.isEmpty(addressId)) {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                    }
                }
                COUPON_CODE -> {
                    // 优惠券返回
                    bonusPrice = data!!.getDoubleExtra("bouns_price", 0.0) // 优惠券的价格
                    bonusId = data!!.getStringExtra("bonus_id")!!
                    bonusSn = data!!.getStringExtra("bonus_sn")!!

                    findViewById<TextView>(R.id.tv_coupon_price).text = String.format(getString(R.string.txt_order_shipping_fee), bonusPrice)
                    // Recomputes the total from all fee fields and overwrites the text set by
                    // setTotalPrice. For example, goodsPrice 120.0, shipping 0.0 and coupon 20.0
                    // show 100.0 through txt_price.
                    val totalPrice = getTotalPrice()
                    findViewById<TextView>(R.id.tv_total_price).text = String.format(getString(R.string.txt_price), totalPrice)
                }
                INVOICE_CODE -> {
                    // Each invoice extra is read with !!, so EditInvoiceActivity must return all
                    // five keys.
                    invTitleType = data!!.getStringExtra("invTitleType")!!
                    invType = data!!.getStringExtra("inv_type")!!
                    invPayee = data!!.getStringExtra("invPayee")!!
                    invRegNo = data!!.getStringExtra("invRegNo")!!
                    invContent = data!!.getStringExtra("invContent")!!
                    // A title type of "unit" shows txt_mm_text_66; any other value shows
                    // txt_mm_text_67.
                    findViewById<TextView>(R.id.tv_invoice_content).text = if (invTitleType == "unit") getString(R.string.txt_mm_text_66) else getString(R.string.txt_mm_text_67)
                }
            }
        }
    }


    /**
     * Sums price × quantity over the selected items only, stores the unrounded sum in goodsPrice
     * and shows it truncated to two places.
     */
    fun setTotalPrice() {
        var totalPrice = 0.0
        var goods_num = 0
        for (storeData in datas) {
            if (storeData.selected) {
                totalPrice +=  storeData.goods_price.toDouble() * storeData.goods_number.toInt()
                goods_num +=  storeData.goods_number.toInt()
            }
        }
        goodsPrice = totalPrice
        // Rounds DOWN, never up, for display only. For example, 19.999 becomes "19.99", while
        // goodsPrice keeps 19.999.
        var num =BigDecimal.valueOf(totalPrice).setScale(2, RoundingMode.DOWN).toString()
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price)+num
    }

    /**
     * Posts the order. A null userId throws at the !!; an empty userId, goods_id or goods_number
     * returns silently before any dialog or request.
     */
    private fun GetbuySignContract() {
        if (TextUtils.isEmpty(MyApplication.userId!!)) {
            return
        }
        if (TextUtils.isEmpty(goods_id)) {
            return
        }
        if (TextUtils.isEmpty(goods_number)) {
            return
        }

        // TreeMap keeps the keys in sorted order before UrlConstant.putAddConstantParams receives
        // them.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId!!
        params["goods_id"] = goods_id   //货品id
        params["goods_number"] = goods_number  //货品数量


        // 取货方式
        params["choose_way_id"] = choose_way_id


        // Self pickup ("2") adds nothing more; delivery ("1") needs an address id.
        if (!TextUtils.isEmpty(choose_way_id) && choose_way_id.equals("2")) {

        } else if (!TextUtils.isEmpty(choose_way_id) && choose_way_id.equals("1")) {

            // Stops with a toast before the loading dialog opens, so no dialog is left showing.
            if (TextUtils.isEmpty(addressId)) {
                ToastUtils.showToast(this, getString(R.string.txt_please_select_a_delivery_address))
                return
            }
            // 地址id
            params["address_id"] = addressId

        }

        var open = "1"
        // t is true exactly when open equals "1"; true sends through addOrderNew, false through
        // addOrder.
        var t = open == ("1")

        // Opened only after all checks have passed; both callbacks below close it.
        onDialogStart()

        var call: Call<addOrderBean>? = null
        if (t) {
            val nparams = UrlConstant.putAddConstantParams(params)
            // enqueue runs the request asynchronously, and Retrofit on Android delivers the
            // callbacks on the main thread, where the views are touched.
            call = vCommonApi!!.addOrderNew(nparams)
            call.enqueue(object : Callback<addOrderBean> {
                // Only closes the dialog; the failure is not reported to the user.
                override fun onFailure(call: Call<addOrderBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }

                }

                // Routes on daan_sign_status and then jump_status. A null body makes body()!!
                // throw inside the try, and the exception is swallowed after the dialog is closed.
                override fun onResponse(call: Call<addOrderBean>, response: Response<addOrderBean>) {
                    onDialogEnd()
                    try {
                        // A non-200 code shows the server's msg; a 200 with empty daan_sign_status
                        // or jump_status leaves the user on this screen.
                        if (response!!.body()!!.code == 200) {
                            if (!TextUtils.isEmpty(response!!.body()!!.data.daan_sign_status)) {

                                // For status "0", jump_status "1" opens the contract page, "2"
                                // creates a contract, "3" opens payment, and any other non-empty
                                // value finishes with the success page.
                                when (response!!.body()!!.data.daan_sign_status) {
                                    "0" -> {
                                        if (!TextUtils.isEmpty(response!!.body()!!.data.jump_status)) {
                                            // Under status "0", the contract page is always
                                            // WebViewContractActivity2 and is opened with whatever
                                            // url the reply holds.
                                            when (response!!.body()!!.data.jump_status) {
                                                "1" -> {
                                                    // 跳转电子合同页面
                                                    val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response!!.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                                    // The contract branch stores data.id as order_id,
                                                    // while the "2" and "3" branches use data.order_id;
                                                    // the extra is written again with the same key when
                                                    // non-empty.
                                                    order_id = response!!.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("url", response!!.body()!!.data.url)
                                                    intent.putExtra("back_tag", "PurchaseEditOrderActivity")
                                                    this@PurchaseEditOrderActivity.startActivity(intent)
                                                }
                                                "2" -> {
                                                    // 生成合同
                                                    order_id = response!!.body()!!.data.order_id
                                                    // daAnContract reads the order_id set on the line
                                                    // before, so this assignment must come first.
                                                    daAnContract()
                                                }
                                                "3" -> {
                                                    // 跳转付款页面
                                                    val bundle = Bundle()
                                                    order_id = response!!.body()!!.data.order_id //订单id
                                                    bundle.putString("order_id", order_id) //订单id
                                                    bundle.putString("order_type", "1")
                                                    // The "is_new_order" preference equal to "1" selects
                                                    // PayOrderNewActivity; an empty or other value
                                                    // selects PayOrderActivity.
                                                    val isNewOrder = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(isNewOrder) && isNewOrder == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }
                                                else -> {
                                                    // 下单成功
                                                    val intent = Intent(this@PurchaseEditOrderActivity, OrderSuccessActivity::class.java)
                                                    // Only this branch finishes the form; the contract
                                                    // and payment branches leave it on the back stack.
                                                    this@PurchaseEditOrderActivity.startActivity(intent)
                                                    this@PurchaseEditOrderActivity.finish()
                                                }
                                            }

                                        }
                                    }
                                    "1" -> {
                                        if (!TextUtils.isEmpty(response!!.body()!!.data.jump_status)) {
                                            // Status "1" adds contract_id and picks the page class
                                            // from is_system_contract: "1" gives
                                            // WebViewContractActivity4, anything else
                                            // WebViewContractActivity2.
                                            when (response!!.body()!!.data.jump_status) {
                                                "1" -> {
                                                    // 跳转电子合同页面，无url时先生成合同
                                                    val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response!!.body()!!.data.id)
                                                    intent.putExtra("contract_id", response!!.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                                    // This check replaces the class set two lines above;
                                                    // for example, is_system_contract "1" ends with
                                                    // WebViewContractActivity4.
                                                    if (response!!.body()!!.data.is_system_contract != null && response!!.body()!!.data.is_system_contract == "1") {
                                                        intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity4::class.java)
                                                    } else {
                                                        intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                                    }
                                                    order_id = response!!.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("url", response!!.body()!!.data.url)
                                                    intent.putExtra("back_tag", "PurchaseEditOrderActivity")

                                                    // With no url the contract is created first:
                                                    // postContract2023 for system contract "1",
                                                    // postContract otherwise. Both read the order_id set
                                                    // from data.id just above.
                                                    if (TextUtils.isEmpty(response!!.body()!!.data.url)) {
                                                        if (response!!.body()!!.data.is_system_contract != null && response!!.body()!!.data.is_system_contract == "1") {
                                                            postContract2023(response!!.body()!!.data.is_system_contract)
                                                        } else {
                                                            postContract(response!!.body()!!.data.is_system_contract)
                                                        }
                                                    } else {
                                                        this@PurchaseEditOrderActivity.startActivity(intent)
                                                    }
                                                }
                                                "2" -> {
                                                    // 生成合同
                                                    order_id = response!!.body()!!.data.order_id
                                                    // Same contract creation as in status "0", after
                                                    // order_id is taken from data.order_id.
                                                    daAnContract()
                                                }
                                                "3" -> {
                                                    // 跳转付款页面
                                                    val bundle = Bundle()
                                                    order_id = response!!.body()!!.data.order_id //订单id
                                                    bundle.putString("order_id", order_id) //订单id
                                                    bundle.putString("order_type", "1")
                                                    val isNewOrder = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(isNewOrder) && isNewOrder == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }
                                                else -> {
                                                    // 下单成功
                                                    val intent = Intent(this@PurchaseEditOrderActivity, OrderSuccessActivity::class.java)
                                                    this@PurchaseEditOrderActivity.startActivity(intent)
                                                    this@PurchaseEditOrderActivity.finish()
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }


                }
            })
        } else {
            val nparams1 = UrlConstant.putAddConstantParams(params)
            // Sends the same params through addOrder. Routing matches the callback above, except
            // that status "1" with jump_status "1" opens WebViewContractActivity2 directly without
            // url or system contract checks.
            call = vCommonApi!!.addOrder(nparams1)
            call.enqueue(object : Callback<addOrderBean> {
                override fun onFailure(call: Call<addOrderBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }

                }

                // Closes the dialog before parsing; a null body is swallowed by the catch as
                // above.
                override fun onResponse(call: Call<addOrderBean>, response: Response<addOrderBean>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            if (!TextUtils.isEmpty(response!!.body()!!.data.daan_sign_status)) {

                                when (response!!.body()!!.data.daan_sign_status) {
                                    "0" -> {
                                        if (!TextUtils.isEmpty(response!!.body()!!.data.jump_status)) {
                                            when (response!!.body()!!.data.jump_status) {
                                                "1" -> {
                                                    // 跳转电子合同页面
                                                    val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response!!.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                                    order_id = response!!.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("url", response!!.body()!!.data.url)
                                                    intent.putExtra("back_tag", "PurchaseEditOrderActivity")


                                                    this@PurchaseEditOrderActivity.startActivity(intent)
                                                }
                                                "2" -> {
                                                    // 生成合同
                                                    order_id = response!!.body()!!.data.order_id
                                                    daAnContract()
                                                }
                                                "3" -> {
                                                    // 跳转付款页面
                                                    val bundle = Bundle()
                                                    order_id = response!!.body()!!.data.order_id //订单id
                                                    bundle.putString("order_id", order_id) //订单id
                                                    bundle.putString("order_type", "1")
                                                    val isNewOrder = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(isNewOrder) && isNewOrder == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }
                                                else -> {
                                                    // 下单成功
                                                    val intent = Intent(this@PurchaseEditOrderActivity, OrderSuccessActivity::class.java)
                                                    this@PurchaseEditOrderActivity.startActivity(intent)
                                                    this@PurchaseEditOrderActivity.finish()
                                                }
                                            }

                                        }
                                    }
                                    "1" -> {
                                        if (!TextUtils.isEmpty(response!!.body()!!.data.jump_status)) {
                                            when (response!!.body()!!.data.jump_status) {
                                                "1" -> {
                                                    // 跳转电子合同页面
                                                    val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                                                    val intent = Intent()
                                                    intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                                                    intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                                                    intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                                                    intent.putExtra("order_id", response!!.body()!!.data.id)
                                                    intent.putExtra("is_parent", "buySignContract")
                                                    // Unlike the addOrderNew callback, this page class
                                                    // is fixed and no contract_id extra is added.
                                                    intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                                    order_id = response!!.body()!!.data.id
                                                    if (!TextUtils.isEmpty(order_id)) {
                                                        intent.putExtra("order_id", order_id)
                                                    }
                                                    intent.putExtra("url", response!!.body()!!.data.url)
                                                    intent.putExtra("back_tag", "PurchaseEditOrderActivity")


                                                    this@PurchaseEditOrderActivity.startActivity(intent)

                                                }
                                                "2" -> {
                                                    // 生成合同
                                                    order_id = response!!.body()!!.data.order_id
                                                    daAnContract()
                                                }
                                                "3" -> {
                                                    // 跳转付款页面
                                                    val bundle = Bundle()
                                                    order_id = response!!.body()!!.data.order_id //订单id
                                                    bundle.putString("order_id", order_id) //订单id
                                                    bundle.putString("order_type", "1")
                                                    val isNewOrder = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "is_new_order", "")
                                                    if (!TextUtils.isEmpty(isNewOrder) && isNewOrder == "1") {
                                                        openActivity(PayOrderNewActivity::class.java, bundle)
                                                    } else {
                                                        openActivity(PayOrderActivity::class.java, bundle)
                                                    }
                                                }
                                                else -> {
                                                    // 下单成功
                                                    val intent = Intent(this@PurchaseEditOrderActivity, OrderSuccessActivity::class.java)
                                                    this@PurchaseEditOrderActivity.startActivity(intent)
                                                    this@PurchaseEditOrderActivity.finish()
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }


                }
            })
        }


    }

    /**
     * Loads the user's saved addresses and fills the address row from the default one; a null
     * userId throws at the !!.
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId!!)) {
            return
        }

        val params = TreeMap<String, String>()
        // Repeats the empty check above, so it never changes the outcome.
        if (TextUtils.isEmpty(MyApplication.userId!!)) {
            return
        }
        params["user_id"] = MyApplication.userId!!

        val nparams = UrlConstant.putAddConstantParams(params)


        var call: Call<DealerGetMyAddressBean>? = null

        call = vCommonApi!!.DealerGetMyAddressList(nparams)

        call.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onFailure(call: Call<DealerGetMyAddressBean>, t: Throwable) {
                try {
                    // findViewById returns null when the layout has no pull_layout, so the refresh
                    // calls run only when that view exists.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<DealerGetMyAddressBean>, response: Response<DealerGetMyAddressBean>) {
                try {

                    if (response!!.body()!!.code == 200) {
                        // A null or empty address list leaves addressId and the address views as
                        // they are.
                        if (response!!.body()!!.data != null && response!!.body()!!.data.size > 0) {

                            for (i in 0 until response!!.body()!!.data.size) {

                                if (!TextUtils.isEmpty(response!!.body()!!.data[i].is_default)) {
                                    // Only entries with is_default "1" are applied; if several
                                    // match, the last one in the list wins.
                                    if (response!!.body()!!.data[i].is_default == "1") {


                                        addressId = response!!.body()!!.data[i].address_id

                                        findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                        findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                        // Shows province, city, district and street joined with no
                                        // separator, for example "ProvinceCityDistrict12 Road".
                                        findViewById<TextView>(R.id.tv_address_content).text =
                                                response!!.body()!!.data[i].province_name + response!!.body()!!.data[i].city_name + response!!.body()!!.data[i].district_name + response!!.body()!!.data[i].address
                                        // Shows the consignee and mobile separated by one space.
                                        findViewById<TextView>(R.id.tv_consignee).text = response!!.body()!!.data[i].consignee + " " + response!!.body()!!.data[i].mobile

                                    }
                                }


                            }


                        }
                    }


                } catch (e: Exception) {

                }
            }
        })

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // This check and the tag check below run one after the other; a match on either finishes
        // the activity.
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
        // Any of the four listed tags finishes this activity; other tags are ignored.
        when (event!!.tag) {

            "PurchaseEditOrderActivity" -> {
                finish()
            }

            "DealerOrderShipmentWholesaleDetailsActivity" -> {
                finish()
            }

            "fdd_finish_buy" -> {
                finish()
            }

            "dealer_return" -> {
                finish()
            }
        }
    }

    /**
     * Asks DaAnSignContract for the contract of order_id and opens WebViewContractActivity2. A
     * null userId throws at the !!; an empty userId or order_id returns silently.
     */
    private fun daAnContract() {
        if (TextUtils.isEmpty(MyApplication.userId!!)) {
            return
        }

        // The order branches set order_id just before calling here, so an empty value means the
        // reply carried none.
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // Opened only after both checks have passed; either callback closes it.
        onDialogStart()

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId!!
        params["order_id"] = order_id //订单id

        val nparams = UrlConstant.putAddConstantParams(params)


        var call: Call<buySignContractBean>? = null


        // Sends only user_id and order_id, plus whatever putAddConstantParams adds.
        call = vCommonApi!!.DaAnSignContract(nparams)


        call.enqueue(object : Callback<buySignContractBean> {
            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                onDialogEnd()
                try {
                    // On 200 the intent carries jump_status and class_name as well; a non-200
                    // reply shows the server msg.
                    if (response!!.body()!!.code == 200) {
                        val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                        val intent = Intent()
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                        intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                        intent.putExtra("jump_status", response!!.body()!!.data.jump_status)
                        intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                        intent.putExtra("class_name", "PurchaseEditOrderActivity")
                        // Opens the page and finishes this form only when the reply has both
                        // order_id and url; otherwise the user stays here with nothing shown.
                        if (TextUtils.isEmpty(response!!.body()!!.data.order_id) || TextUtils.isEmpty(response!!.body()!!.data.url)) {
                        } else {
                            intent.putExtra("url", response!!.body()!!.data.url)
                            intent.putExtra("order_id", order_id)
                            this@PurchaseEditOrderActivity.startActivity(intent)
                            this@PurchaseEditOrderActivity.finish()
                        }
                    } else {
                        ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

        })


    }

    /**
     * Requests contract creation for order_id through buySignContract. A null userId throws at the
     * !!; an empty userId or order_id returns silently.
     */
    private fun postContract(is_system_contract: String) {
        if (TextUtils.isEmpty(MyApplication.userId!!)) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId!!
        params["order_id"] = order_id

        var call: Call<buySignContractBean>? = null

        // Both branches call buySignContract and put the same extras; the page class comes from
        // the reply's is_system_contract, not from this argument.
        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract == "1") {

            val nparams = UrlConstant.putAddConstantParams(params)

            call = vCommonApi!!.buySignContract(nparams)


            call.enqueue(object : Callback<buySignContractBean> {
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                            intent.putExtra("contract_id", response!!.body()!!.data.contract_id)
                            intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                            intent.putExtra("class_name", "PurchaseEditOrderActivity")
                            // A reply with is_system_contract "1" opens WebViewContractActivity4;
                            // any other value, including null, opens WebViewContractActivity2. The
                            // form is not finished either way.
                            if (response!!.body()!!.data.is_system_contract != null && response!!.body()!!.data.is_system_contract == "1") {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity4::class.java)
                                intent.putExtra("url", response!!.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            } else {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                intent.putExtra("url", response!!.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            }
                        } else {
                            ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

            })

        } else {
            val nparams = UrlConstant.putAddConstantParams(params)

            // Same request, extras and page choice as the branch above.
            call = vCommonApi!!.buySignContract(nparams)


            call.enqueue(object : Callback<buySignContractBean> {
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                            intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response!!.body()!!.data.contract_id)
                            intent.putExtra("class_name", "PurchaseEditOrderActivity")
                            if (response!!.body()!!.data.is_system_contract != null && response!!.body()!!.data.is_system_contract == "1") {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity4::class.java)
                                intent.putExtra("url", response!!.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            } else {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                intent.putExtra("url", response!!.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            }
                        } else {
                            ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

            })

        }

    }

    //2023的
    private fun postContract2023(is_system_contract: String) {
        // A null userId throws at the !!; an empty userId or order_id returns before any request
        // is made.
        if (TextUtils.isEmpty(MyApplication.userId!!)) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId!!
        params["order_id"] = order_id

        var call: Call<buySignContractBean>? = null

        // The argument "1" selects buySignContract2023; any other value falls back to
        // buySignContract, handled like postContract.
        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract == "1") {

            val nparams = UrlConstant.putAddConstantParams(params)

            // In this branch the page opens only when the reply carries its own order_id as well
            // as a url.
            call = vCommonApi!!.buySignContract2023(nparams)


            call.enqueue(object : Callback<buySignContractBean> {
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                            intent.putExtra("class_name", "PurchaseEditOrderActivity")
                            // The class comes from the reply's flag, so an argument of "1" can
                            // still open WebViewContractActivity2 when the reply lacks that flag.
                            if (response!!.body()!!.data.is_system_contract != null && response!!.body()!!.data.is_system_contract == "1") {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity4::class.java)
                            } else {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                            }

                            intent.putExtra("url", response!!.body()!!.data.url)

                            // The page opens only when the reply carries both an order_id and a
                            // url. Without a system contract flag in the reply,
                            // WebViewContractActivity2 opens.
                            if (TextUtils.isEmpty(response!!.body()!!.data.order_id) || TextUtils.isEmpty(response!!.body()!!.data.url)) {
                            } else {
                                intent.putExtra("url", response!!.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            }

                        } else {
                            ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

            })

        } else {
            val nparams = UrlConstant.putAddConstantParams(params)

            // From here on the handling matches postContract.
            call = vCommonApi!!.buySignContract(nparams)


            call.enqueue(object : Callback<buySignContractBean> {
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response!!.body()!!.code == 200) {
                            val cc = SharePrefsUtils.get(this@PurchaseEditOrderActivity, "user", "nationcode_", "")
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                            intent.putExtra("is_show_botton", response!!.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response!!.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response!!.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response!!.body()!!.data.contract_id)
                            intent.putExtra("class_name", "PurchaseEditOrderActivity")
                            // For a system contract reply this branch does not re-put order_id;
                            // the extra added earlier in the callback is kept.
                            if (response!!.body()!!.data.is_system_contract != null && response!!.body()!!.data.is_system_contract == "1") {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity4::class.java)
                                intent.putExtra("url", response!!.body()!!.data.url)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            } else {
                                intent!!.setClass(this@PurchaseEditOrderActivity, WebViewContractActivity2::class.java)
                                intent.putExtra("url", response!!.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                this@PurchaseEditOrderActivity.startActivity(intent)
                            }
                        } else {
                            ToastUtils.showToast(this@PurchaseEditOrderActivity, response!!.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

            })

        }

    }

    /**
     * Unregisters the subscriber that initParams registered, so no events reach a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消订阅事件
        EventBusManager.getInstance().Unregister(this)
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the address, coupon and invoice results
         * apart; each must stay distinct.
         */
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }

    //region 定义抽象方法
    override fun getLayoutResource(): Int {
        // Layout that must contain every view id this class looks up, except pull_layout, which is
        // checked for null.
        return R.layout.activity_edit_order_purchase
    }

    /**
     * Title resource used for the toolbar of the order form.
     */
    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }
    //endregion
}
