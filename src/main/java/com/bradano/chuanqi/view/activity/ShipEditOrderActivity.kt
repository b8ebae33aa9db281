/*
 * Runs the screen where one order line is shipped: initParams parses the item JSON passed in the
 * intent, shows it as a single row, fills the address fields and sets which controls are visible
 * for the current role. getExpressList then loads the carriers into a spinner, and the spinner
 * position picks an entry of shippingsList. The address picker, coupon, invoice and
 * barcode-scanner screens send their results back through onActivityResult into the same fields.
 * GetbuySignContract reads those fields to post the shipment. On success ToastView shows a
 * blocking dialog whose button posts EventBus events and finishes the activity.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipEditOrderAdapter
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
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.LinkedList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_edit_order_ship.*

import org.angmarch.views.NiceSpinner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Also acts as the HttpObserver of ShopPresenter, so onSuccess and onFailure here receive the
 * presenter's replies, and both close the progress dialog.
 */
class ShipEditOrderActivity : ToolbarActivity(),  HttpObserver {
    private lateinit var shopPresenter: ShopPresenter
    /**
     * The coupon and points handlers in onClick act only while this is non-null, and read the
     * first supplier and max_use_integral from it.
     */
    private var mDatas: EditOrderEntitiy? = null
    /**
     * The price parts below are combined by getTotalPrice as goodsPrice + shippingFee - bonusPrice
     * - discountPrice - integralPrice.
     */
    private var bonusPrice = 0.0
    private var shippingFee = 0.0
    private var goodsPrice = 0.0
    private var discountPrice = 0.0
    private var integralPrice = 0.0
    private var inputScoreDialog: InputScoreDialog? = null
    private var integralDatas: ChangeIntegralEntity? = null

    /**
     * Replaced in initParams by the object parsed from the "goods_into" extra.
     */
    var subBean = submitShipmentBean.DataBean()
    /**
     * Sent as send_number on submit and copied into the row's quantity. It stays 0 when the
     * extra's send_number fails FileUtil.isNumber.
     */
    var send_number: Int = 0
    private var country = ""
    var consignee = ""
    var mobile = ""
    var province = ""
    var city = ""
    var district = ""
    var address = ""

    val INTENT_ZXING_CONFIG = "zxingConfig"
    var choose_my_id = ""

    /**
     * Same value as Activity.RESULT_OK, so comparing resultCode with it matches a normal "OK"
     * result.
     */
    private val RESULT_OK = -1
    /**
     * Differs from the companion codes 100, 200 and 300, so onActivityResult can tell scanner
     * results apart from the `when` branches.
     */
    var REQUEST_CODE_SCAN = 111
    private var barcode=""
    private var goods_id=""
    private lateinit var editOrderAdapter: ShipEditOrderAdapter

    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    private var class_name = ""
    private var recId=""
    /**
     * Set from the address picker's "address_id". onActivityResult shows the consignee and address
     * text only when it is non-empty.
     */
    private var addressId="0"
    private var payId="1"
    private var integral=""
    private var invTitleType=""
    private var invType=""
    private var invPayee=""
    private var invRegNo=""
    private var invContent=""
    private var bonusId="0"
    private var bonusSn="0"
    private var suppliers:MutableList<SupplierInvoiceParmas> = ArrayList()
    private var shippings: MutableList<Shipping> = ArrayList()
    /**
     * Index 0 holds a blank entry, so each spinner position, including the "please select" item,
     * is the same index here.
     */
    private var shippingsList: MutableList<shippingListBean.DataBean> = ArrayList()
    private var supplierId=""
    private var surplus=""
    private var shippingId=""
    private var order_id=""
    private var goods_number=""
    /**
     * Chosen carrier id. It is reset to "" when the chosen entry's id is "0", and then
     * GetbuySignContract leaves it out of the request.
     */
    private var shipping_id=""
    /**
     * The two clients come from different Retrofit instances. vCommonApi serves the carrier list,
     * delivery and logout calls, and cCommonApi serves only the unlock call.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null


    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_ship
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_ship;
    }


    /**
     * Reads the role and extras, sets the views, creates both API clients and then starts the
     * carrier request. The clients must exist before getExpressList runs, because that method
     * dereferences its call with !!.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        var extras = intent.extras
        tv_consignee.setVisibility(View.INVISIBLE)
        tv_address_tip.setVisibility(View.VISIBLE)
        tv_address_content.setVisibility(View.INVISIBLE)
        iv_scan_code.setOnClickListener(this)
        // The isRegistered check keeps a repeated call from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 1 读取当前角色
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            // Role "1" shows the carrier spinner, tracking-number row and delivery method and
            // hides the address picker. Any other non-empty role falls to the choose_my_id extra
            // below.
            if (MyApplication.is_admin_login().equals("1")) {
                rl_choose_address.setVisibility(View.GONE)
                nice_spinner.setVisibility(View.VISIBLE)
                rl_tracking_number.setVisibility(View.VISIBLE)
                tv_ince_mentioning.setVisibility(View.GONE)
                lr_delivery_method.setVisibility(View.VISIBLE)
            } else {
                if (extras != null && !TextUtils.isEmpty(
                        extras!!.getString(
                            "choose_my_id",
                            ""
                        )
                    )
                ) {
                    choose_my_id = extras!!.getString("choose_my_id", "")
                    // choose_my_id "2" hides the address picker, spinner and tracking row and
                    // shows only tv_ince_mentioning. Any other non-empty value shows the picker,
                    // spinner and tracking row.
                    if (choose_my_id.equals("2")) {
                        rl_choose_address.setVisibility(View.GONE)
                        nice_spinner.setVisibility(View.GONE)
                        rl_tracking_number.setVisibility(View.GONE)
                        tv_ince_mentioning.setVisibility(View.VISIBLE)
                        lr_delivery_method.setVisibility(View.GONE)
                    } else {
                        rl_choose_address.setVisibility(View.VISIBLE)
                        nice_spinner.setVisibility(View.VISIBLE)
                        rl_tracking_number.setVisibility(View.VISIBLE)
                        tv_ince_mentioning.setVisibility(View.GONE)
                        lr_delivery_method.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
        tv_consignee!!.text = getString(R.string.txt_select_address)

        // Both instances are forced with !!, so a null instance stops initParams with an
        // exception.
        val retrofit: Retrofit? = RetrofitUtilsDealer.liveInstanceV
        vCommonApi = retrofit!!.create(VCommonApi::class.java)
        val retrofitC: Retrofit? = RetrofitUtilsDealer.liveInstanceC
        cCommonApi = retrofitC!!.create(VCommonApi::class.java)

        if (extras != null && !TextUtils.isEmpty(
                extras!!.getString(
                    "goods_into",
                    ""
                )
            )
        ) {
            // The extra is JSON for submitShipmentBean.DataBean, parsed with Gson.
            var goods_list = extras!!.getString("goods_into", "")
            var bean: submitShipmentBean.DataBean =
                Gson().fromJson(goods_list, submitShipmentBean.DataBean::class.java)
            subBean = bean
            // ow_id and goods_number are forced with !!, so JSON without either one throws here.
            order_id=subBean.ow_id!!
            goods_number=subBean.goods_number!!
            // A BuyGoodsBean row is built from the shipment fields so that ShipEditOrderAdapter
            // can show the single item.
            var beanlist = BuyGoodsBean.DataBean()
            beanlist.goods_img = subBean.goods_img
            beanlist.goods_name = subBean.goods_name
            beanlist.goods_number = subBean.goods_number
            beanlist.format_goods_price = subBean.format_goods_price
            beanlist.goods_price = subBean.goods_price
            datas!!.add(beanlist)
            if(FileUtil.isNumber(subBean.send_number)) {
                send_number = subBean.send_number!!.toInt()
            }
            if (!TextUtils.isEmpty(bean.mobile)) {
                mobile = bean.mobile.toString()
            }
            if (!TextUtils.isEmpty(bean.consignee)) {
                consignee = bean.consignee.toString()
            }
            if (!TextUtils.isEmpty(bean.consignee)) {
                tv_consignee!!.setText(bean.consignee)
            }
            // The region line is shown only when the province, city and district names are all
            // present.
            if (!TextUtils.isEmpty(bean.province_name)
                && !TextUtils.isEmpty(bean.city_name)
                && !TextUtils.isEmpty(bean.district_name)
            ) {
                tv_address_content!!.text =
                    bean.province_name + bean.city_name + bean.district_name
            }
            if (!TextUtils.isEmpty(bean.address)) {
                address = bean.address.toString()
            }
            if (!TextUtils.isEmpty(bean.province)) {
                province = bean.province.toString()
            }
            if (!TextUtils.isEmpty(bean.city)) {
                city = bean.city.toString()
            }
            if (!TextUtils.isEmpty(bean.country)) {
                country = bean.country.toString()
            }
            if (!TextUtils.isEmpty(bean.city)) {
                city = bean.city.toString()
            }
            if (!TextUtils.isEmpty(bean.district)) {
                district = bean.district.toString()
            }
            // Visibility depends on mobile alone: with no mobile the "choose address" tip is shown
            // in place of the consignee and address.
            if (TextUtils.isEmpty(mobile)) {
                tv_consignee!!.setVisibility(View.INVISIBLE)
                tv_address_tip.setVisibility(View.VISIBLE)
                tv_address_content!!.setVisibility(View.INVISIBLE)
            } else {
                tv_consignee!!.setVisibility(View.VISIBLE)
                tv_address_tip.setVisibility(View.INVISIBLE)
                tv_address_content!!.setVisibility(View.VISIBLE)

            }

        }

        if (extras != null && !TextUtils.isEmpty(
                extras!!.getString(
                    "class_name",
                    ""
                )
            )
        ) {
            class_name = extras!!.getString("class_name", "")
        }
        // When the row has a quantity, it is replaced by the amount being shipped. For example,
        // goods_number "5" with send_number 3 shows 3.
        if (datas!=null && datas!!.size > 0) {
            if (!TextUtils.isEmpty(datas!![0].goods_number) ) {
                datas!![0].goods_number = send_number.toString()
            }
            if (!TextUtils.isEmpty(datas!![0].goods_id) ) {
                goods_id = datas!![0].goods_id
            }
        }
        editOrderAdapter = ShipEditOrderAdapter(this, datas)
        listOrder.adapter = editOrderAdapter
        listOrder.isNestedScrollingEnabled = false
        // Shows the initial product total computed from the selected rows.
        setTotalPrice()
        rl_coupon_container.setOnClickListener(this)
        tv_commit_order.setOnClickListener(this)
        rl_choose_address.setOnClickListener(this)
        rl_invoice_container.setOnClickListener(this)
        tv_input_score.setOnClickListener(this)
        // position counts the "please select" entry, which lines up with the blank bean at
        // shippingsList[0].
        nice_spinner.addOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Before the carrier list arrives the list is empty, so a click leaves shipping_id
                // unchanged. A failed lookup is swallowed and also keeps the previous value.
                if (shippingsList != null && shippingsList.size > 0) {
                    try {
                        shipping_id = shippingsList.get(position)!!.shipping_id.toString()
                        if (shipping_id.equals("0")) {
                            shipping_id = ""
                        }
                    } catch (ex: Exception) {
                    }
                }

            }
        })
        // Asynchronous: the spinner is filled only when the response arrives.
        getExpressList()
        shopPresenter = ShopPresenter(this)

    }

    /**
     * Requests the carrier list for the current user. user_id is added only when known. The call
     * is forced with !!, so a null vCommonApi throws.
     */
    private fun getExpressList() {
        var params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            params["user_id"] = MyApplication.getUserId()
        }
        var call: Call<shippingListBean>? = null
        if (vCommonApi != null) {
            call = vCommonApi!!.shippingList(params)
        }
        call!!.enqueue(object : Callback<shippingListBean?> {
            // A network failure leaves the spinner empty and shipping_id at "".
            override fun onFailure(call: Call<shippingListBean?>, t: Throwable) {
            }

            override fun onResponse(call: Call<shippingListBean?>, response: Response<shippingListBean?>) {
                // Closes any progress dialog before parsing, although this method does not open
                // one.
                onDialogEnd()
                try {
                    if (response != null && response.body() != null && response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // An empty list leaves the spinner and shippingsList as they were.
                            if(response.body()!!.data!!.size > 0) {
                                // Builds the labels as the placeholder followed by each
                                // shipping_name. For example, carriers A and B give ["please
                                // select", A, B], and shippingsList becomes [blank, A, B], so
                                // spinner position 2 picks B.
                                val SDatas: MutableList<String> = ArrayList()
                                SDatas.add(getString(R.string.txt_please_select))
                                for (j in 0 until response!!.body()!!.data!!.size) {
                                    val bean = response!!.body()!!.data!!.get(j)
                                    SDatas.add(bean.shipping_name)
                                }
                                val SDataset = LinkedList(SDatas)
                                var nice_spinner = findViewById<NiceSpinner>(R.id.nice_spinner)
                                nice_spinner!!.attachDataSource(SDataset)
                                // leading placeholder entry lines up with the "please select" item
                                var shippingBean = shippingListBean.DataBean()
                                shippingsList.add(shippingBean)
                                shippingsList.addAll(response!!.body()!!.data!!)
                            }

                        }
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }


    /**
     * Submits an order through ShopPresenter. The result comes back in onSuccess or onFailure,
     * which close the dialog opened here. supplier is forced with !!, so null throws.
     */
    private fun addOrder(supplier: String?) {
        onDialogStart()
        var cbUseIntegral: CheckBox = findViewById(R.id.cb_user_score)
        var use_integral: String? = null
        // Points are used only when the checkbox is ticked; otherwise "0" is sent.
        if (cbUseIntegral.isChecked) {
            use_integral = integral
        } else {
            use_integral = "0"
        }
        shopPresenter!!.addOrder(MyApplication.getUserId(), recId, "0",supplier!!,addressId,payId,use_integral,surplus)
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == iv_scan_code) {
            var listPermission: Array<String>?=null
            // On API 33 and above the granular media permissions replace READ_EXTERNAL_STORAGE.
            // Both branches also request CAMERA for scanning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listPermission = arrayOf(   Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.CAMERA)
            }else{
                listPermission= arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            }
            AndPermission.with(this)
                .runtime()
                .permission(listPermission)
                .onGranted(object : Action<List<String?>?> {
                    // Starts the scanner with beep and vibration off, limited to one-dimensional
                    // formats. Its result returns under REQUEST_CODE_SCAN.
                    override fun onAction(permissions: List<String?>?) {
                        val intent = Intent(this@ShipEditOrderActivity, WeChatQRCodeActivity::class.java)
                        val config = ZxingConfig()
                        config.playBeep = false
                        config.isShake = false
                        intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                        intent.putExtra("type", "ONE_D_FORMATS")
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                })
                .onDenied(object : Action<List<String?>?> {
                    override fun onAction(permissions: List<String?>?) { //当忽略了再次授权操作后，引导去应用信息页面处理。
                        // If permission is refused, opens this app's system settings page and
                        // shows a hint toast so the user can grant it there.
                        val packageURI = Uri.parse("package:" + packageName)
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this@ShipEditOrderActivity, getString(R.string.txt_mm_text_57))
                    }
                })
                .start()

        } else if (v == rl_coupon_container) {
            if(mDatas != null){
                val bundle = Bundle()
                // Passes the first supplier as JSON and the goods price. The coupon screen returns
                // under COUPON_CODE.
                bundle.putString("parcelable_data", Gson().toJson(mDatas!!.data.supplier_list.get(0)))
                bundle.putDouble("total_price",goodsPrice)
                openActivityForResult(SelectCouponActivity::class.java,bundle,COUPON_CODE)
            }
        } else if (v === rl_choose_address) {
            //选择地址
            val bundle = Bundle()
            // Opens the address list in selection mode. The chosen address returns under
            // ADDRESS_CODE.
            bundle.putBoolean("is_select_address",true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, ADDRESS_CODE)
        }else if(v ==tv_commit_order){
            // The commit button ships the goods through the delivery request, not through
            // addOrder.
            GetbuySignContract()
        }else if(v == rl_invoice_container){
            // Pre-fills the invoice editor with the current values. INVOICE_CODE brings the edited
            // values back.
            val intent = Intent(this, EditInvoiceActivity::class.java)
            intent.putExtra("invPayee",invPayee)
            intent.putExtra("invTitleType",invTitleType)
            intent.putExtra("inv_type",invType)
            intent.putExtra("invRegNo",invRegNo)
            intent.putExtra("invContent",invContent)
            startActivityForResult(intent, INVOICE_CODE)
        }else if(v == tv_input_score){
            if(inputScoreDialog == null && mDatas != null){
                // The dialog is created once with the max points taken from mDatas, and is not
                // created or shown while the order data has not been loaded.
                inputScoreDialog = InputScoreDialog(this,mDatas!!.data.order_info.max_use_integral)
                inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                    override fun confirm( score: String) {
                        tv_input_score.text = score
                    }
                }
            }
            // The safe call does nothing while the dialog has not been created, that is, while
            // mDatas is null.
            inputScoreDialog?.showDialog()
        }
    }

    /**
     * For example, goods 100 and shipping 10 give add = 110.00. Subtracting bonus 5, discount 0
     * and points 2 then gives 103.0.
     */
    private fun getTotalPrice():Double{
        var totalPrice = 0.0
        var totalP = add(goodsPrice.toString(),shippingFee.toString())
        totalP = subtract(totalP,bonusPrice)
        totalP = subtract(totalP,discountPrice)
        totalP = subtract(totalP,integralPrice)
        totalPrice = totalP
        return totalPrice
    }
    /**
     * 加法
     * @param v1
     * @param v2
     * @return
     */
    fun add(v1: String, v2: String): Double {
        // The String constructors keep the exact decimal digits. The sum is then formatted to two
        // decimals with DecimalFormat and parsed back. For example, "19.9" + "0.15" gives 20.05.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        val result = b1.add(b2).toString()
        val df = DecimalFormat("0.00")
        val format = df.format(result.toDouble())

        return format.toDouble()
    }

    /**
     * 减法
     * @param v1
     * @param v2
     * @return
     */
    fun subtract(v1: Double, v2: Double): Double {
        // BigDecimal(Double) takes the exact binary value of each double, so the difference is
        // turned back into the nearest double and is not rounded to cents.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }


    override fun onSuccess(beanObj: BaseEntity?) {
        // Whatever the code, the only lasting effect is closing the progress dialog. A null
        // beanObj throws on the !!.
        if (beanObj!!.code == 200) {
            beanObj.tag
        }
        onDialogEnd()
    }

    /**
     * resId 0 clears the end drawable. setBounds is needed because setCompoundDrawables draws with
     * the bounds the drawable already has.
     */
    private fun setDrawableEnd(view: TextView, resId: Int) {
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, null, drawable, null)
        } else {
            view.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Rebuilds the radio group from the given methods. Each button id is its index in shippings,
     * so a checked id maps straight back to its entry.
     */
    private fun shipping(datas: List<Shipping>) {
        shippings.clear()
        shippings.addAll(datas)
        rg_distribution.removeAllViews()
        for (i in 0 until shippings.size) {
            val button = RadioButton(this)
            button.setButtonDrawable(R.drawable.selector_choose_product)
            button.setPadding(ScreenUtils.dp2px(this, 6f), 0, ScreenUtils.dp2px(this, 10f), 0)
            button.text = shippings[i].shipping_name
            button.id = i
            // the first shipping method is selected by default
            if (i == 0) {
                button.isChecked = true
                shippingId = shippings[i].shipping_id
                shippingFee = shippings[i].shipping_fee.toDouble()
                tv_shipping_fee.text = String.format(getString(R.string.txt_price), shippingFee)
            }
            rg_distribution.addView(button)
        }
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Request results are handled only when resultCode is OK. The scanner's code 111 matches no
     * branch of the `when` and is handled after it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {
                    try {
                        // Each extra is forced with !!, and the first missing one throws into the
                        // empty catch. For example, with no "mobile", the consignee, address text
                        // and addressId are updated but the mobile and region fields keep their
                        // old values.
                        tv_consignee.setText(data!!.getStringExtra("consignee")!!)
                        tv_address_content.text = data!!.getStringExtra("address")!!
                        addressId = data!!.getStringExtra("address_id")!!
                        consignee = data!!.getStringExtra("consignee")!!
                        mobile = data!!.getStringExtra("mobile")!!
                        address = data!!.getStringExtra("address")!!
                        province = data!!.getStringExtra("province")!!
                        country = data!!.getStringExtra("country")!!
                        city = data!!.getStringExtra("city")!!
                        district = data!!.getStringExtra("district")!!
                        val region = data!!.getStringExtra("region")
                    } catch (ex: Exception) {
                    }
                    if (TextUtils.isEmpty(addressId)) {
                        tv_consignee.setVisibility(View.INVISIBLE)
                        tv_address_tip.setVisibility(View.VISIBLE)
                        tv_address_content.setVisibility(View.INVISIBLE)
                    } else {
                        tv_consignee.setVisibility(View.VISIBLE)
                        tv_address_tip.setVisibility(View.INVISIBLE)
                        tv_address_content.setVisibility(View.VISIBLE)
                    }
                }
                COUPON_CODE -> {
                    // The coupon amount comes from the "bouns_price" extra and defaults to 0.0.
                    // The total label is then overwritten with getTotalPrice's result.
                    bonusPrice = data!!.getDoubleExtra("bouns_price", 0.0)
                    bonusId = data!!.getStringExtra("bonus_id")!!
                    bonusSn = data!!.getStringExtra("bonus_sn")!!
                    tv_coupon_price.text = String.format(getString(R.string.txt_order_shipping_fee), bonusPrice)
                    val totalPrice = getTotalPrice()
                    tv_total_price.text = String.format(getString(R.string.txt_price), totalPrice)
                }
                INVOICE_CODE ->{
                    // Every invoice extra is forced with !!, so a result missing any of them
                    // throws here.
                    invTitleType = data!!.getStringExtra("invTitleType")!!
                    invType = data!!.getStringExtra("inv_type")!!
                    invPayee = data!!.getStringExtra("invPayee")!!
                    invRegNo = data!!.getStringExtra("invRegNo")!!
                    invContent = data!!.getStringExtra("invContent")!!
                    // Title type "unit" shows one label; every other value shows the other.
                    tv_invoice_content.text = if (invTitleType == "unit") getString(R.string.txt_mm_text_66) else getString(
                        R.string.txt_mm_text_67)
                }
            }
        }
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanned code goes into the tracking field, which GetbuySignContract reads as
                // logistics_number.
                val content = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(content.toString())) {
                    edit_tracking_number.setText(content.toString())
                }
            }
        }
    }


    /**
     * Sums price × quantity over selected rows and then truncates to two decimals with
     * RoundingMode.DOWN. For example, 12.5 × 2 plus 2.25 × 3 gives 31.75, shown as "31.75".
     * Non-numeric price or quantity strings throw.
     */
    fun setTotalPrice() {
        // 计算选中商品的总价格
        var total = 0.0
        for (item in datas!!) {
            if (item.selected) {
                total += item.goods_price.toDouble() * item.goods_number.toInt()
                val num: Int = item.goods_number.toInt()
            }
        }
        val b = BigDecimal(total)
        val f = b.setScale(2, RoundingMode.DOWN).toString()
        tv_total_price!!.text = getString(R.string.txt_product_total_price) + f
    }

    private var dialog:MainListItemDialog?=null

    var logistics_number: String = ""

    /**
     * Posts the shipment. It returns silently without a user id or order id. Only non-empty fields
     * are added, except send_number, which is always sent, even as 0. The TreeMap keeps the keys
     * in sorted order.
     */
    private fun GetbuySignContract() {
        // Read first so that the tracking number sent is the field's trimmed text at the time of
        // the click.
        logistics_number = edit_tracking_number!!.text.toString().trim()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        var params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            params["user_id"] = MyApplication.getUserId()
        }
        if (!TextUtils.isEmpty(order_id)) {
            params["ow_id"] = order_id
        }
        params["send_number"] = send_number.toString()
        if (!TextUtils.isEmpty(country)) {
            params["country"] = country
        }
        if (!TextUtils.isEmpty(district)) {
            params["district"] = district
        }
        if (!TextUtils.isEmpty(city)) {
            params["city"] = city
        }
        if (!TextUtils.isEmpty(province)) {
            params["province"] = province
        }
        if (!TextUtils.isEmpty(mobile)) {
            params["mobile"] = mobile
        }
        if (!TextUtils.isEmpty(consignee)) {
            params["consignee"] = consignee
        }
        if (!TextUtils.isEmpty(address)) {
            params["address"] = address
        }
        if (!TextUtils.isEmpty(shipping_id)) {
            params["shipping_id"] = shipping_id
        }
        if (!TextUtils.isEmpty(logistics_number)) {
            params["logistics_number"] = logistics_number
        }
        // The progress dialog is closed in both callbacks.
        onDialogStart()
        var call: Call<submitShipmentBean>? = null
        if (vCommonApi != null) {
            call = vCommonApi!!.deliverGoods(params)
        }
        call!!.enqueue(object : Callback<submitShipmentBean?> {
            override fun onFailure(call: Call<submitShipmentBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ex: Exception) {
                }
            }

            override fun onResponse(call: Call<submitShipmentBean?>, response: Response<submitShipmentBean?>) {
                onDialogEnd()
                try {
                    if (response != null && response.body() != null && response.body()!!.code == 200) {
                        // On success, shows the message in the blocking dialog and stores "" under
                        // ScodeBean. That empty value makes getLogoutScanSell skip getUnlock.
                        ToastView(response.body()!!.msg)
                        SharePrefsUtils.put(this@ShipEditOrderActivity, "user", "ScodeBean", "")
                    } else {
                        // A null body makes the !! throw into the empty catch, so no message is
                        // shown.
                        ToastUtils.showToast(this@ShipEditOrderActivity , response.body()!!.msg)
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Runs on the main thread. The "dealer_return" tag closes this screen; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {

                "dealer_return" -> finish()
            }
        }
    }

    /**
     * 获取钥匙解锁
     */
    private fun getUnlock() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        var params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            params["user_id"] = MyApplication.getUserId()
        }
        val mobile = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile)) {
            params["mobile_phone"] = mobile
        }
        if (!TextUtils.isEmpty(barcode)) {
            params["barcode"] = barcode
        }
        var call: Call<BaseBean>? = null
        if (cCommonApi != null) {
            call = cCommonApi!!.GetUnlock(params)
        }
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ex: Exception) {
                }
            }

            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    if (response != null && response.body() != null && response.body()!!.code == 200) {

                    }
                } catch (ex: Exception) {
                }
            }
        })

    }

    /**
     * Sends the user id through vCommonApi. On success it calls getUnlock unless the stored
     * ScodeBean is empty.
     */
    private fun getLogoutScanSell() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        var params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            params["user_id"] = MyApplication.getUserId()
        }
        var call: Call<BaseBean>? = null
        if (vCommonApi != null) {
            call = vCommonApi!!.logoutScanSell(params)
        }
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
            }

            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    if (response != null && response.body() != null && response.body()!!.code == 200) {
                        // The default "1" means a missing preference still counts as non-empty and
                        // triggers the unlock. Only a stored "" skips it.
                        val ScodeBean = SharePrefsUtils.get(
                            this@ShipEditOrderActivity,
                            "user",
                            "ScodeBean",
                            "1"
                        )
                        if (!TextUtils.isEmpty(ScodeBean)) {
                            getUnlock()
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Shows a full-screen, centred dialog that cannot be cancelled, with the server message. Its
     * button is the only way to leave, and it closes this activity.
     */
    private fun ToastView( data:String) {
        val view = LayoutInflater.from( this).inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog( this,view,true, Gravity.CENTER,R.style.DialogCenterEnter)
        view.bringToFront() //将当前布局至于顶层，所谓显示在上层
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        // A failure while showing or binding the dialog is printed and not rethrown.
        try {
            dialog!!.show()
            val tv_txt_i_get_it = view.findViewById<View>(R.id.tv_txt_data) as TextView
            val tv_txt_check_order = view.findViewById<View>(R.id.tv_txt_check_order) as TextView
            if (!TextUtils.isEmpty(data)) {
                tv_txt_i_get_it.text = data
            }
            tv_txt_check_order.setOnClickListener(object : View.OnClickListener{
                @SuppressLint("SuspiciousIndentation")
                override fun onClick(v: View?) {
                    dialog!!.dismiss()
                        // The 100 ms delay runs after dismiss. The same BusEvent is posted both
                        // through EventBusUtil and, wrapped in MessageEvent, on the default bus.
                        android.os.Handler().postDelayed({
                            val businessEvent = BusEvent()
                            businessEvent.tag = "ShipEditOrderActivity_returnextsign"
                            EventBusUtil.sendEvent(businessEvent)
                            EventBus.getDefault().post(MessageEvent(businessEvent))

                        }, 100)
                    // class_name comes from the intent extra. Only these two values post the extra
                    // target event, after 300 ms. The Handler uses this thread's looper, so the
                    // delayed posts still run after finish.
                    if (class_name.equals("ShipMentManagementSubActivity")) {
                        android.os.Handler().postDelayed({
                            val businessEvent = BusEvent()
                            businessEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                            EventBusUtil.sendEvent(businessEvent)
                        }, 300)

                        val bundle = Bundle()
                        bundle.putString("order_type", "2")
                        bundle.putString(
                            "title",
                            getString(R.string.txt_retail_sales_management)
                        )

                    } else if (class_name.equals("WholesaleManagementSubActivity")) {
                        android.os.Handler().postDelayed({
                            val businessEvent = BusEvent()
                            businessEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                            EventBusUtil.sendEvent(businessEvent)
                        }, 300)

                        val bundle = Bundle()
                        bundle.putString("order_type", "1")
                        bundle.putString(
                            "title",
                            getString(R.string.txt_wholesale_sales_management)
                        )

                    }
                    // Called right away for every class_name, before the delayed events are
                    // posted.
                    finish()

                }

            })
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Unregisters from the bus and dismisses the result dialog so it does not outlive the
     * activity. Any failure here is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            EventBusManager.getInstance().Unregister(this)
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Left empty; all setup happens in initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * Request codes for the address, coupon and invoice screens, kept distinct from
     * REQUEST_CODE_SCAN.
     */
    companion object {
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }
}
