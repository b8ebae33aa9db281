/*
 * Shows a shipping screen for a gift or ordinary order. It takes the order as a JSON extra, lists
 * its goods, lets the user pick a courier and scan or type a tracking number, then posts the
 * shipment to the server. initParams chooses which address, courier and tracking views show, based
 * on the admin flag and the pick-up choice. It also copies order and address fields into the
 * string properties and starts the courier request that fills the spinner and shippingsList in
 * matching order. onClick opens the scanner, address, coupon, invoice and score screens, whose
 * results come back through onActivityResult into those same properties. Submitting runs
 * GetbuySignContract, which builds the request from the properties; on success ToastView shows the
 * server message, posts bus events and finishes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipEditOrderAdapterGiveAway
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChangeIntegralEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.shippingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.LinkedList
import java.util.TreeMap

import org.angmarch.views.NiceSpinner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ShopPresenter is built with this activity as its HttpObserver, so the presenter's results arrive
 * in onSuccess and onFailure below.
 */
class ShipEditOrderActivityGiveAway : ToolbarActivity(), HttpObserver {

    /**
     * Order data read by the coupon and score taps; both taps do nothing while this is null.
     */
    private var mDatas: EditOrderEntitiy? = null
    private lateinit var editOrderAdapter: ShipEditOrderAdapterGiveAway
    /**
     * Money parts combined by getTotalPrice: goods plus shipping, minus bonus, discount and
     * integral.
     */
    private var goodsPrice = 0.0
    private var shippingFee = 0.0
    private var bonusPrice = 0.0
    private var discountPrice = 0.0
    private var integralPrice = 0.0
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Order parsed from the goods_into extra; its fields seed the goods rows and the address and
     * shipping properties.
     */
    var subBean = submitShipmentBean.DataBean()
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Delivery choice taken from the extras for non-admin users; "2" selects the pick-up layout.
     */
    var choose_my_id: String = ""

    /**
     * Built on the first score tap and reused afterwards, so its maximum score is the one read
     * from mDatas at that first tap.
     */
    private var inputScoreDialog: InputScoreDialog? = null
    private var integralDatas: ChangeIntegralEntity? = null
    /**
     * Two Retrofit services of the same interface from different base instances: vCommonApi serves
     * the courier list and the shipment submit, cCommonApi serves GetUnlock.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    /**
     * Same value as the platform's Activity.RESULT_OK (-1), so result checks compare against the
     * standard success code.
     */
    private val RESULT_OK: Int = -1
    /**
     * Request code for the scanner; it is distinct from the 100, 200 and 300 codes handled by the
     * when block in onActivityResult.
     */
    var REQUEST_CODE_SCAN = 111
    private var barcode = ""
    private var goods_id = ""

    /**
     * Reads the extras, sets the view state, fills the goods list and address properties, wires
     * the click listeners and starts the courier request. vCommonApi must be created before
     * getExpressList runs at the end, because that method dereferences it with !!.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // Null when the screen is started without extras; every use below is guarded by a null
        // check or let.
        val bundle: Bundle? = intent.extras



        // Starts in the "no address" state; the goods_into block below switches to the filled
        // state when the order carries a mobile.
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)

        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // When the admin flag is empty none of these visibility changes run, and the layout's own
        // defaults stand.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())){ //是否是管理员
            // Admins never pick an address: they get the courier spinner and the tracking number
            // row instead.
            if (MyApplication.is_admin_login() == "1") {
                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                findViewById<NiceSpinner>(R.id.nice_spinner).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ince_mentioning).visibility = View.GONE
            }else{
                // For non-admins the layout depends on choose_my_id; without that extra the layout
                // defaults stay.
                if (bundle!=null&&!TextUtils.isEmpty(bundle.getString("choose_my_id",""))) {
                    choose_my_id = bundle.getString("choose_my_id", "")
                    if (choose_my_id == "2") {//自提
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                        findViewById<NiceSpinner>(R.id.nice_spinner).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_ince_mentioning).visibility = View.VISIBLE
                    }else{
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.VISIBLE
                        findViewById<NiceSpinner>(R.id.nice_spinner).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ince_mentioning).visibility = View.GONE
                    }
                }

            }
        }


        findViewById<TextView>(R.id.tv_consignee).text = getString(R.string.txt_select_address)

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)

        bundle?.let {
            val goods_into = it.getString("goods_into", "")
            if (!TextUtils.isEmpty(goods_into)){
                // Replaces the default bean; malformed JSON makes Gson throw here and aborts the
                // rest of initParams.
                subBean = Gson().fromJson(goods_into,submitShipmentBean.DataBean::class.java)
                // ow_id is required: a null value throws, while an empty one lets the screen open
                // but makes GetbuySignContract return without sending.
                order_id = subBean.getOw_id()!!

                // choose_way_id has to be set before the goods loop, because the loop reads this
                // property to pick each row's quantity.
                if (!TextUtils.isEmpty(subBean.getChoose_way_id())) {
                    choose_way_id = subBean.getChoose_way_id()!!
                }

                if (!TextUtils.isEmpty(subBean.getSend_number())) {
                    send_number = subBean.getSend_number()!!
                }

                // Gift orders get one row per order_way_goods entry; other orders get a single row
                // built from the bean's top-level fields.
                if (!TextUtils.isEmpty(it.getString("is_gift",""))&&
                    it.getString("is_gift","") == "1"){//赠品订单时
                    if (subBean.getOrder_way_goods()!=null&& subBean.getOrder_way_goods().size > 0){

                        for (i in 0 until subBean.getOrder_way_goods().size) {
                            val datas = BuyGoodsBean.DataBean()
                            // Pick-up ("2") shows each gift's seed number, any other way its goods
                            // number; e.g. an item with seed 3 and goods 5 shows 3 when
                            // choose_way_id is "2", otherwise 5.
                            if (!TextUtils.isEmpty(subBean.getChoose_way_id())&&choose_way_id == "2"){
                                datas.goods_number = subBean.getOrder_way_goods().get(i).getSeed_number()
                            }else {
                                datas.goods_number = subBean.getOrder_way_goods().get(i).getGoods_number()
                            }
                            datas.goods_img =  subBean.getOrder_way_goods().get(i).getGoods_img()
                            datas.goods_name =  subBean.getOrder_way_goods().get(i).getGoods_name()
                            datas.format_goods_price =  subBean.getOrder_way_goods().get(i).getFormat_goods_price()
                            datas.goods_price =  subBean.getOrder_way_goods().get(i).getGoods_price()
                            this.datas.add(datas)

                        }
                    }
                }else{//普通订单时
                    val datas2 = BuyGoodsBean.DataBean()
                    goods_number = subBean.getGoods_number()
                    // Same pick-up rule as the gift rows, but the quantity shown for a pick-up
                    // order is send_number.
                    if (!TextUtils.isEmpty(subBean.getChoose_way_id())&&choose_way_id == "2"){//自提
                        datas2.goods_number = subBean.getSend_number()
                    }else {
                        datas2.goods_number = subBean.getGoods_number()
                    }
                    datas2.goods_img = subBean.getGoods_img()
                    datas2.goods_name = subBean.getGoods_name()
                    datas2.format_goods_price = subBean.getFormat_goods_price()
                    datas2.goods_price = subBean.getGoods_price()
                    this.datas.add(datas2)
                }


                // Only non-empty values overwrite the empty defaults, so missing address parts
                // stay empty and are later left out of the submit request.
                if (!TextUtils.isEmpty(subBean.getMobile())) {
                    mobile = subBean.getMobile()!!
                }
                if (!TextUtils.isEmpty(subBean.getConsignee())) {
                    consignee = subBean.getConsignee()!!
                }
                if (!TextUtils.isEmpty(subBean.getConsignee())) {
                    findViewById<TextView>(R.id.tv_consignee).text = subBean.getConsignee()
                }
                // The address line is shown only when the province, city and district names are
                // all present; they are joined with no separator.
                if (!TextUtils.isEmpty(subBean.getProvince_name()) && !TextUtils.isEmpty(subBean.getCity_name()) && !TextUtils.isEmpty(subBean.getDistrict_name())) {
                    findViewById<TextView>(R.id.tv_address_content).text = subBean.getProvince_name() + subBean.getCity_name() + subBean.getDistrict_name()
                }
                if (!TextUtils.isEmpty(subBean.getAddress())) {
                    address = subBean.getAddress()!!
                }
                if (!TextUtils.isEmpty(subBean.getProvince())) {
                    province = subBean.getProvince()!!
                }
                if (!TextUtils.isEmpty(subBean.getCity())) {
                    city = subBean.getCity()!!
                }
                if (!TextUtils.isEmpty(subBean.getCountry())) {
                    country = subBean.getCountry()!!
                }
                if (!TextUtils.isEmpty(subBean.getCity())) {
                    city = subBean.getCity()!!
                }
                if (!TextUtils.isEmpty(subBean.getDistrict())) {
                    district = subBean.getDistrict()!!
                }

                // A non-empty mobile is treated as a usable address, so the filled address views
                // show; otherwise the "select address" prompt stays.
                if (TextUtils.isEmpty(mobile)) {
                    findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                }
            }



        }

        bundle?.let {
            // Caller's class name; ToastView uses it to decide which follow-up event to post.
            val string = it.getString("class_name", "")
            if (!TextUtils.isEmpty(string)) {
                class_name = string
            }
        }

        // Built after the rows above were added to datas, so the list is complete when it is
        // attached.
        editOrderAdapter = ShipEditOrderAdapterGiveAway(this, datas)
        val listOrder = findViewById<RecyclerView>(R.id.listOrder)
        listOrder.adapter = editOrderAdapter
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        listOrder.isNestedScrollingEnabled = false


        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)


        val niceSpinner : NiceSpinner = findViewById(R.id.nice_spinner)
        // Positions map straight into shippingsList because both start with a placeholder: "please
        // select" at position 0 pairs with an empty DataBean. An id of "0" is stored as empty, so
        // GetbuySignContract omits shipping_id. Any lookup failure is swallowed and the previous
        // selection stays.
        niceSpinner.addOnItemClickListener{ parent, view, position, id ->
            try {
                if (shippingsList!=null&&shippingsList.size>0){
                    shipping_id= shippingsList[position].shipping_id.toString()
                    if (shipping_id == "0"){
                        shipping_id = ""
                    }
                }
            }catch (e:Exception){
            }

        }
        // Started after the spinner listener exists, so a selection can only be handled once items
        // arrive.
        getExpressList()
        shopPresenter = ShopPresenter(this)
    }


    /**
     * Fetches couriers asynchronously. On code 200 with a non-empty list, it fills the spinner
     * with a "please select" label followed by each shipping_name. It fills shippingsList with a
     * blank entry followed by the same items, so index i in one matches index i in the other. Any
     * other response, a thrown error or a network failure leaves both empty.
     */
    private fun getExpressList() {//获取物流方式
        val params = TreeMap<String, String>()

        // user_id
        if (!TextUtils.isEmpty(MyApplication.userId))
            params.put("user_id", MyApplication.userId!!)
        val call = vCommonApi?.shippingList(params)
        call!!.enqueue(object : Callback<shippingListBean> {
            override fun onResponse(call: Call<shippingListBean>, response: Response<shippingListBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                val  datas: MutableList<String> = ArrayList()
                                datas.add(getString(R.string.txt_please_select)) //请选择
                                for (i in 0 until response.body()!!.data.size) {
                                    datas.add(response.body()!!.data[i].shipping_name)
                                }
                                val niceSpinner : NiceSpinner = findViewById(R.id.nice_spinner)
                                val dataset: LinkedList<String> = LinkedList(datas)
                                niceSpinner.attachDataSource(dataset)

                                val shippingsBean = shippingListBean.DataBean()
                                shippingsList.add(shippingsBean)
                                shippingsList.addAll(response.body()!!.data)
                            }
                        }
                    }
                }catch (e:Exception){

                }

            }

            override fun onFailure(call: Call<shippingListBean>, t: Throwable) {

            }
        })
    }



    /**
     * Rows shown by the adapter; filled once in initParams and summed by setTotalPrice.
     */
    private var datas=  ArrayList<BuyGoodsBean.DataBean>()
    private var class_name:String= ""
    private var recId = ""
    /**
     * Replaced by the address picker result; its emptiness then decides which address views show.
     */
    private var addressId = "0"
    private var payId = "1"
    private var integral = ""
    private var invTitleType = ""
    private var invType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    /**
     * Replaced by the coupon picker result.
     */
    private var bonusId = "0"
    private var bonusSn = "0"
    private var suppliers = ArrayList<SupplierInvoiceParmas>()
    private var shippings = ArrayList<Shipping>()
    /**
     * Kept index-aligned with the spinner items; see the spinner listener in initParams.
     */
    private var shippingsList = ArrayList<shippingListBean.DataBean>()
    private var supplierId = ""
    private var surplus = ""
    private var shippingId = ""


    private fun addOrder(supplierId: String) {

        onDialogStart()

        val score: String = if (findViewById<CheckBox>(R.id.cb_user_score).isChecked) {
            integral
        } else {
            "0"
        }

        // 结算
        shopPresenter.addOrder(MyApplication.userId!!, recId, "0", supplierId, addressId, payId, score, surplus)
    }

    /**
     * Request codes for screens opened for a result; onActivityResult dispatches on them.
     */
    companion object {
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }


    /**
     * Finds the branch by comparing the tapped view with each view fetched by id, so every tap
     * looks the views up again.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<ImageView>(R.id.iv_scan_code) -> {
                // 扫码
                val permissionsNeeded: Array<String>

                // Android 13 (API 33) replaced READ_EXTERNAL_STORAGE with the per-media
                // READ_MEDIA_* permissions, so the request differs by version; the camera
                // permission is asked for in both cases.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissionsNeeded = arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA
                    )
                } else {
                    permissionsNeeded = arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                }
                //去判断
                AndPermission.with(this)
                    .runtime()
                    .permission(permissionsNeeded)
                    .onGranted(object : Action<List<String?>?> {
                        override fun onAction(permissions: List<String?>?) {
                            // Storage permission are allowed.
                            val intent1 = Intent(this@ShipEditOrderActivityGiveAway, WeChatBarCodeActivity::class.java)
                            // Beep and vibration are off, and the type extra is passed as given;
                            // the decoded text comes back to onActivityResult under
                            // REQUEST_CODE_SCAN.
                            val config = ZxingConfig()
                            config.isPlayBeep = false
                            config.isShake = false//是否震动
                            intent1.putExtra(INTENT_ZXING_CONFIG, config)//设置配置文件
                            intent1.putExtra("type","ONE_D_FORMATS")
                            startActivityForResult(intent1, REQUEST_CODE_SCAN)
                        }
                    }).onDenied(object : Action<List<String?>?> {
                        override fun onAction(permissions: List<String?>?) {
                            // Storage permission are not allowed.
                            val packageURI = Uri.parse("package:${packageName}")
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)

                            ToastUtils.showToast(
                                this@ShipEditOrderActivityGiveAway,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    })
                    .start()
            }
            findViewById<RelativeLayout>(R.id.rl_coupon_container) -> {
                // Passes the first supplier of the order and the current goods total; the chosen
                // coupon returns under COUPON_CODE.
                if (mDatas != null) {
                    val bundle = Bundle()
                    bundle.putString("parcelable_data", Gson().toJson(checkNotNull(mDatas).data.supplier_list[0]))
                    bundle.putDouble("total_price", goodsPrice)
                    openActivityForResult(SelectCouponActivity::class.java, bundle, COUPON_CODE)
                }
            }
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                // The chosen address returns under ADDRESS_CODE and is applied in
                // onActivityResult.
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
            }
            findViewById<TextView>(R.id.tv_commit_order) -> {
                GetbuySignContract()
            }

            findViewById<RelativeLayout>(R.id.rl_invoice_container) -> {
                // The current invoice values go to the editor; the edited ones return under
                // INVOICE_CODE.
                val intent2 = Intent(this, EditInvoiceActivity::class.java)
                intent2.putExtra("invPayee", invPayee)
                intent2.putExtra("invTitleType", invTitleType)
                intent2.putExtra("inv_type", invType)
                intent2.putExtra("invRegNo", invRegNo)
                intent2.putExtra("invContent", invContent)
                startActivityForResult(intent2, INVOICE_CODE)
            }
            findViewById<TextView>(R.id.tv_input_score) ->{//积分抵用
                if (mDatas == null) return
                if (inputScoreDialog == null) {
                    val maxScore = checkNotNull(mDatas).data.order_info.max_use_integral

                    inputScoreDialog = InputScoreDialog(this,maxScore)
                    // Confirm only updates the label text; no price field or total is changed
                    // here.
                    inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                        override fun confirm(score: String) {
                            findViewById<TextView>(R.id.tv_input_score).text = score
                        }
                    }
                }

                inputScoreDialog!!.showDialog()
            }
        }
    }


    /**
     * Adds goods and shipping through add, which rounds to cents, then subtracts bonus, discount
     * and integral without further rounding. E.g. goods 10.1 and fee 5.0 give 15.1; a 2.0 bonus
     * then leaves a double near 13.1.
     */
    private fun getTotalPrice(): Double {
        var totalPrice = 0.0
        totalPrice += add(goodsPrice.toString(), shippingFee.toString())
        totalPrice = subtract(totalPrice, bonusPrice)
        totalPrice = subtract(totalPrice, discountPrice)
        totalPrice = subtract(totalPrice, integralPrice)
        return totalPrice
    }

    /**
     * Sums the two decimal strings exactly with BigDecimal, then rounds to two places with
     * DecimalFormat, which rounds half-even by default. E.g. "0.125" plus "0" formats as "0.12"
     * and returns 0.12.
     */
    fun add(v1: String,v2: String): Double {
        val b1=BigDecimal(v1)
        val b2= BigDecimal(v2)
        val value = b1.add(b2).toString().toDouble()
        val df = DecimalFormat("0.00")
        return df.format(value).toDouble()
    }

    /**
     * BigDecimal(Double) keeps each double's exact binary value, so the difference is not rounded
     * to cents before being turned back into a double.
     */
    fun subtract(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }

    /**
     * Closes the loading dialog opened before the presenter call; a null value throws before that
     * happens.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    /**
     * setCompoundDrawables needs bounds set by the caller, so the drawable's own minimum size is
     * used; resId 0 clears the end drawable.
     */
    private fun setDrawableEnd(textView: TextView, resId: Int) {
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(null, null, drawable, null)
        } else {
            textView.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Rebuilds the radio group from the list, using each button's index as its id. The first
     * button is checked and sets shippingId, shippingFee and the fee label; an empty list leaves
     * those values unchanged.
     */
    private fun shipping(datas: List<Shipping>) {
        shippings.clear()
        shippings.addAll(datas)
        findViewById<RadioGroup>(R.id.rg_distribution).removeAllViews()
        for (i in shippings.indices) {

            val radioButton = RadioButton(this)
            radioButton.setButtonDrawable(R.drawable.selector_choose_product)

            radioButton.setPadding(ScreenUtils.dp2px(this, 6f), 0, ScreenUtils.dp2px(this, 10f), 0)
            radioButton.text = shippings[i].shipping_name
            radioButton.id = i

            if (i == 0) {
                radioButton.isChecked = true
                shippingId = shippings[i].shipping_id
                shippingFee = shippings[i].shipping_fee.toDouble()
                findViewById<TextView>(R.id.tv_shipping_fee).text = String.format(getString(R.string.txt_price), shippingFee)
            }
            findViewById<RadioGroup>(R.id.rg_distribution).addView(radioButton)
        }

    }


    /**
     * Presenter failures only close the loading dialog; no message is shown.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Applies results from the address, coupon and invoice screens, then the scanner result, all
     * only when the result code is success.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {

                    // Every extra is asserted non-null, and the first missing one throws into the
                    // catch. Fields set before it keep their new values and the rest keep their
                    // old ones.
                    try {
                        findViewById<TextView>(R.id.tv_consignee).text = checkNotNull(data).getStringExtra("consignee")!!
                        findViewById<TextView>(R.id.tv_address_content).text = checkNotNull(data).getStringExtra("address")!!
                        addressId = checkNotNull(data).getStringExtra("address_id")!!
                        consignee = checkNotNull(data).getStringExtra("consignee")!!
                        mobile = checkNotNull(data).getStringExtra("mobile")!!
                        address = checkNotNull(data).getStringExtra("address")!!
                        province = checkNotNull(data).getStringExtra("province")!!
                        country = checkNotNull(data).getStringExtra("country")!!
                        city = checkNotNull(data).getStringExtra("city")!!
                        district = checkNotNull(data).getStringExtra("district")!!
                        checkNotNull(data).getStringExtra("region")
                    }catch (e:Exception){

                    }
                    // addressId starts as "0", so it is empty here only when the picker returned
                    // an empty id.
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
                    // The key is read as spelled here, "bouns_price"; a missing price falls back
                    // to 0.0.
                    bonusPrice = checkNotNull(data).getDoubleExtra("bouns_price", 0.0)
                    bonusId = checkNotNull(data).getStringExtra("bonus_id")!!
                    bonusSn = checkNotNull(data).getStringExtra("bonus_sn")!!
                    findViewById<TextView>(R.id.tv_coupon_price).text = String.format(getString(R.string.txt_order_shipping_fee), bonusPrice)
                    // Recomputes the shown total with the new bonus through getTotalPrice.
                    val totalPrice = getTotalPrice()
                    findViewById<TextView>(R.id.tv_total_price).text = String.format(getString(R.string.txt_price), totalPrice)
                }
                INVOICE_CODE -> {
                    invTitleType = checkNotNull(data).getStringExtra("invTitleType")!!
                    invType = checkNotNull(data).getStringExtra("inv_type")!!
                    invPayee = checkNotNull(data).getStringExtra("invPayee")!!
                    invRegNo = checkNotNull(data).getStringExtra("invRegNo")!!
                    invContent = checkNotNull(data).getStringExtra("invContent")!!
                    // Only the "unit" title type picks the first label; any other value, including
                    // empty, picks the second.
                    findViewById<TextView>(R.id.tv_invoice_content).text = if ("unit" == invTitleType) getString(R.string.txt_mm_text_66) else getString(R.string.txt_mm_text_67)
                }
            }
        }
        // Checked outside the when because the scanner uses its own request code; the decoded text
        // goes into the tracking number field, where GetbuySignContract reads it.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(content.toString())) {
                    findViewById<EditText>(R.id.edit_tracking_number).setText(content.toString())
                }
            }
        }

    }


    /**
     * Sums price times quantity over the selected rows, then truncates to two places with
     * RoundingMode.DOWN; e.g. a sum of 12.349 shows as 12.34. A row whose price or quantity fails
     * to parse throws into the catch, ending the loop with the partial sum.
     */
    fun setTotalPrice(){
        var total_price = 0.0
        try {
            for (datas in datas){
                val goods_select = datas.selected
                if (goods_select){
                    total_price += datas.goods_price.toDouble() *  datas.goods_number.toInt()  //商品总价

                    datas.goods_number.toInt()//商品总数
                }
            }
        }catch (e:Exception){
        }
        val total = BigDecimal(total_price).setScale(2, RoundingMode.DOWN).toString()
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price) +total
    }





    /**
     * Order and address values sent by GetbuySignContract; filled from goods_into in initParams
     * and replaced by the address picker result.
     */
    private var order_id = ""
    private var goods_number = ""
    /**
     * Set by the courier spinner; empty means no courier is sent.
     */
    private var shipping_id = ""
    private var country = ""
    var send_number = ""
    var consignee = ""
    var mobile = ""
    var province = ""
    var city = ""
    var district = ""
    var address = ""
    /**
     * Read from the tracking number field at submit time; the scanner can fill that field.
     */
    var logistics_number = ""
    var choose_way_id = ""


    /**
     * Sends the gift shipment for order_id. It returns silently when no user is logged in or the
     * order id is empty, so no loading dialog is shown in those cases.
     */
    private fun GetbuySignContract() {//赠品发货
        logistics_number = findViewById<EditText>(R.id.edit_tracking_number).text.toString().trim()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // TreeMap keeps the parameters ordered by key.
        val params = TreeMap<String, String>()

        // user_id
        params.put("user_id", MyApplication.userId!!)
        // 订单号
        params.put("ow_id", order_id)
        // send_number is always sent, even when empty; the address, courier and tracking fields
        // below are added only when non-empty.
        params.put("send_number", send_number)
        if (!TextUtils.isEmpty(country)) {
            params.put("country", country)
        }

        if (!TextUtils.isEmpty(district)) {
            params.put("district", district)
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city)
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province)
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile)
        }
        if (!TextUtils.isEmpty(consignee)) {
            params.put("consignee", consignee)
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address)
        }
        if (!TextUtils.isEmpty(shipping_id)) {
            params.put("shipping_id", shipping_id)
        }
        if (!TextUtils.isEmpty(logistics_number)) {
            params.put("logistics_number", logistics_number)
        }


        // 请求数据
        onDialogStart()
        val call = vCommonApi?.giftDeliverGoods(params)
        call!!.enqueue(object : Callback<submitShipmentBean> {
            override fun onResponse(call: Call<submitShipmentBean>, response: Response<submitShipmentBean>) {
                // 关闭加载提示
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        // Success shows the server message in a blocking dialog, and that dialog's
                        // button finishes this screen.
                        ToastView(response.body()!!.msg)

                        // Clears the stored "ScodeBean" entry in the "user" preferences.
                        SharePrefsUtils.put(this@ShipEditOrderActivityGiveAway,"user","ScodeBean","")//清除保存

                    }else{
                        // Any non-200 code shows the server message as a toast and keeps the
                        // screen open so the user can retry.
                        ToastUtils.showToast(this@ShipEditOrderActivityGiveAway,response.body()!!.msg)
                    }
                }catch (e:Exception){

                }

            }

            // Network failures only close the loading dialog; the user sees no message.
            override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
                try {
                    // 关闭加载提示
                    onDialogEnd()
                }catch (e:Exception){

                }

            }
        })

    }


    /**
     * Main-thread subscriber for BusEvent; a "dealer_return" tag closes this screen and other tags
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return"->{  //返回页面关闭
                    finish()
                }

            }
        }
    }

    private fun getUnlock() {//解除绑定
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params = TreeMap<String, String>()

        // user_id
        params.put("user_id", MyApplication.userId!!)

        // mobile_phone
        val phone = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile_phone", phone)
        }

        if (!TextUtils.isEmpty(barcode)) {
            params.put("barcode", barcode)
        }


        val call = cCommonApi?.GetUnlock(params)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    if (response.body()!!.code == 200) {
                    }
                }catch (e:Exception){

                }

            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    // 关闭加载提示
                    onDialogEnd()
                }catch (e:Exception){

                }

            }
        })

    }


    /**
     * Kept as a field so onDestroy can dismiss it if the screen goes away while it is showing.
     */
    private var dialog: MainListItemDialog? = null

    /**
     * Shows the success dialog with the server message. Its button dismisses the dialog, posts the
     * bus events and then finishes this screen.
     */
    private fun ToastView(data: String) {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val llp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)

        view.bringToFront()

        // Back presses and outside taps cannot close it, so the button is the only way out.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()

            val txt_content = view.findViewById<TextView>(R.id.txt_dialog_content)
            val txt_cancel = view.findViewById<TextView>(R.id.tv_txt_check_order)

            // An empty message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(data)) {
                txt_content.text = data
            }
            txt_cancel.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    dialog!!.dismiss()

                    // Queued 100 ms later on the main looper, so it still runs after finish below.
                    // The tag is sent both through EventBusUtil and as a MessageEvent on the
                    // default EventBus.
                    Handler().postDelayed({
                        val updateScanCode = BusEvent()
                        updateScanCode.tag="ShipEditOrderActivity_returnextsign"
                        EventBusUtil.sendEvent(updateScanCode)
                        EventBus.getDefault().post(MessageEvent(updateScanCode))
                    }, 100L)

                    // Only these two caller names get an extra event with mTarget set, 300 ms
                    // later; any other class_name goes straight to finish.
                    when(class_name){
                        "ShipMentManagementSubActivity"->{
                            Handler().postDelayed({
                                val updateScanCode = BusEvent()
                                updateScanCode.mTarget = "OrderSuccessActivity_returnsellextsign"
                                EventBusUtil.sendEvent(updateScanCode)
                            }, 300L)
                            val bundle = Bundle()
                            bundle.putString("order_type", "2")//1批发，2零售
                            bundle.putString("title", getString(R.string.txt_retail_sales_management))
                        }
                        "WholesaleManagementSubActivity"->{
                            Handler().postDelayed({
                                val updateScanCode = BusEvent()
                                updateScanCode.mTarget = "OrderSuccessActivity_returnsellextsign"
                                EventBusUtil.sendEvent(updateScanCode)
                            }, 300L)
                            val bundle = Bundle()
                            bundle.putString("order_type", "1")//1批发，2零售
                            bundle.putString("title", getString(R.string.txt_wholesale_sales_management))
                        }
                    }
                    finish()
                }

            })

        }catch (e:Exception){
            e.printStackTrace()

        }
    }



    /**
     * Unregisters from the bus and dismisses the success dialog, so a showing dialog does not
     * outlive its window; errors here are swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBusManager.getInstance().Unregister(this)//解绑
            if (dialog!=null){
                dialog!!.dismiss()
            }

        }catch (e:Exception){

        }
    }


    /**
     * Layout inflated by ToolbarActivity for this screen.
     */
    override fun getLayoutResource(): Int = R.layout.activity_edit_order_ship
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_ship
    }
}
