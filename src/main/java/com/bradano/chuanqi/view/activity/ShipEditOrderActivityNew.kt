/*
 * Lets a user ship an existing order: initParams reads the order handed over as JSON in the
 * goods_into extra, fills the goods list and address fields, and switches views for admin,
 * self-pickup or delivery modes. Address, coupon, invoice and scan results come back through
 * onActivityResult and overwrite the matching fields. Tapping commit shows the confirmation dialog
 * built by ToastShipView. Confirming disables the button and posts the collected fields through
 * GetbuySignContract or GetbuySignContract2. A 200 reply opens the success dialog from ToastView,
 * whose button leads to an order list; any other outcome re-enables the commit button.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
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
import com.bradano.chuanqi.adapter.ShipEditOrderAdapterNew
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.shippingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.DoubleUtils
import com.bradano.chuanqi.utils.MyUtil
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

import org.angmarch.views.NiceSpinner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements HttpObserver so that ShopPresenter, which is created with this activity, reports back
 * through onSuccess and onFailure. Both of those callbacks end the loading dialog.
 */
class ShipEditOrderActivityNew : ToolbarActivity(), HttpObserver {
    companion object {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult. Each
         * must differ from the others and from REQUEST_CODE_SCAN (111) and REQUEST_CODE_SCAN2
         * (222), or a result would reach the wrong branch.
         */
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }

    override fun getLayoutResource(): Int = R.layout.activity_edit_order_ship

    override fun getToolBarTitle(): Int = R.string.txt_ship

    /**
     * Assigned near the end of initParams; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * The order being shipped. Until initParams replaces it with the object parsed from the
     * goods_into extra, it is an empty DataBean.
     */
    var subBean: submitShipmentBean.DataBean = submitShipmentBean.DataBean()
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Extra key under which both scanner activities receive the ZxingConfig.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Set from the choose_my_id extra only for non-admin logins. The value "2" switches the screen
     * to the self-pickup layout and also affects routing in ToastView.
     */
    var choose_my_id = ""

    /**
     * From the be_from extra. With "1" the pickup-code row appears (when order_choose_way_id is
     * "2"), the direct-shipment endpoint is picked (when directCode is also "1"), and the success
     * button opens the dealer order list.
     */
    var be_from: String = ""
    /**
     * Runs once at setup, and the order of steps matters. vCommonApi is created before
     * getExpressList uses it, and datas is filled before the adapter wraps it. ToastShipView runs
     * last, so tDialog exists before the commit button can be tapped.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        val mBundle = intent.extras
        // Starts in the no-address state: prompt shown, consignee and address hidden. The
        // goods_into block below switches to the filled state only when a mobile number arrives.
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_content).visibility =
            View.INVISIBLE
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_self_lifting_scan_code).setOnClickListener(this)
        // Registers for BusEvent so Event can close this screen on "dealer_return". The
        // isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Each optional extra is copied only when it is non-empty, so a missing key keeps the
        // field's empty default.
        if (mBundle != null && !TextUtils.isEmpty(
                mBundle.getString("order_choose_way_id", "")
            )
        ) {
            order_choose_way_id = mBundle.getString("order_choose_way_id", "")!!
        }
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("directCode", ""))) {
            directCode = mBundle.getString("directCode", "")!!
        }
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("be_from", ""))) {
            be_from = mBundle.getString("be_from", "")!!
        }

        // An admin login ("1") hides the address picker and the self-pickup text, and shows the
        // courier spinner and the tracking-number row. If the admin flag is empty, none of these
        // views change here and the layout defaults stay.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
            if (MyApplication.is_admin_login.equals("1")) {
                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility =
                    View.GONE
                findViewById<NiceSpinner>(R.id.nice_spinner).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_ince_mentioning).visibility =
                    View.GONE
            } else {
                // For other logins, choose_my_id "2" hides the picker, the spinner and the
                // tracking row and shows the self-pickup text. Any other non-empty value does the
                // reverse. If choose_my_id is missing, the layout defaults stay.
                if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("choose_my_id", ""))) {
                    choose_my_id = mBundle.getString("choose_my_id", "")!!
                    if (choose_my_id.equals("2")) {
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility =
                            View.GONE
                        findViewById<NiceSpinner>(R.id.nice_spinner).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_ince_mentioning).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility =
                            View.VISIBLE
                        findViewById<NiceSpinner>(R.id.nice_spinner).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_ince_mentioning).visibility =
                            View.GONE
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_consignee).text =
            getString(R.string.txt_select_address)
        // Created here because getExpressList and both submit methods call through vCommonApi. The
        // !! throws if RetrofitUtilsDealer has no liveInstanceV yet.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // The order arrives as JSON. Without goods_into, datas and order_id stay empty, so a later
        // submit stops at the order_id check.
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("goods_into", ""))) {
            val json = mBundle.getString("goods_into", "")
            subBean = Gson().fromJson<submitShipmentBean.DataBean>(json, submitShipmentBean.DataBean::class.java)
            // ow_id must be present. It becomes order_id, which is sent under the ow_id key on
            // submit; the !! throws on null.
            order_id = subBean.ow_id!!
            if (!TextUtils.isEmpty(subBean.choose_way_id)) {
                choose_way_id = subBean.choose_way_id
            }
            if (!TextUtils.isEmpty(subBean.order_id!!)) {
                // order_id_original holds the order's own id, which is sent under the order_id key
                // and is separate from ow_id.
                order_id_original = subBean.order_id
            }
            if (!TextUtils.isEmpty(subBean.send_number)) {
                send_number = subBean.send_number.toString()
            }
            // When is_gift is "1", each entry of order_way_goods becomes one list row. Otherwise
            // the order itself becomes a single row.
            if (!TextUtils.isEmpty(mBundle.getString("is_gift", "")) && mBundle.getString(
                    "is_gift",
                    ""
                ) == "1"
            ) {
                // A null or empty order_way_goods adds no rows.
                if (subBean.order_way_goods != null && subBean.order_way_goods.size > 0) {
                    val order_way_goods: List<submitShipmentBean.DataBean.OrderWayGoodsBean> =
                        subBean.order_way_goods
                    var j = 0
                    val size = order_way_goods.size
                    while (j < size) {
                        val goodsBean: BuyGoodsBean.DataBean =
                            BuyGoodsBean.DataBean()
                        // If choose_way_id is "2", the row shows seed_number and falls back to
                        // goods_number when seed_number is empty. Any other or missing
                        // choose_way_id uses goods_number. Example: seed_number "" and
                        // goods_number "3" give a quantity of 3.
                        if (!TextUtils.isEmpty(subBean.choose_way_id)) {
                            if (choose_way_id == "2") {
                                goodsBean.goods_number = subBean.order_way_goods[j].seed_number
                                if (TextUtils.isEmpty(subBean.order_way_goods[j].seed_number)) {
                                    goodsBean.goods_number =
                                        subBean.order_way_goods[j].goods_number
                                }
                            } else {
                                goodsBean.goods_number =
                                    subBean.order_way_goods[j].goods_number
                            }
                        } else {
                            goodsBean.goods_number = subBean.order_way_goods[j].goods_number
                        }
                        goodsBean.goods_img = subBean.order_way_goods[j].goods_img
                        goodsBean.goods_name = subBean.order_way_goods[j].goods_name
                        goodsBean.format_goods_price =
                            subBean.order_way_goods[j].format_goods_price
                        goodsBean.goods_price = subBean.order_way_goods[j].goods_price
                        goodsBean.is_gift = subBean.order_way_goods[j].is_gift
                        datas.add(goodsBean)
                        j++
                    }
                }
            } else {
                val goodsBean: BuyGoodsBean.DataBean =
                    BuyGoodsBean.DataBean()
                // Same quantity rule as the gift rows, with send_number in place of seed_number.
                if (!TextUtils.isEmpty(subBean.choose_way_id)) {
                    if (choose_way_id == "2") {
                        goodsBean.goods_number = subBean.send_number
                        if (TextUtils.isEmpty(subBean.send_number)) {
                            goodsBean.goods_number = subBean.goods_number
                        }
                    } else {
                        goodsBean.goods_number = subBean.goods_number
                    }
                } else {
                    goodsBean.goods_number = subBean.goods_number
                }
                goodsBean.goods_img = subBean.goods_img
                goodsBean.goods_name = subBean.goods_name
                goodsBean.format_goods_price = subBean.format_goods_price
                goodsBean.goods_price = subBean.goods_price
                goodsBean.is_gift = subBean.is_gift
                datas.add(goodsBean)
            }
            // Address fields are copied only when non-empty. Because the submit skips empty
            // values, anything the order lacked is left out of the request.
            if (!TextUtils.isEmpty(subBean.mobile)) {
                mobile = subBean.mobile
            }
            if (!TextUtils.isEmpty(subBean.consignee)) {
                consignee = subBean.consignee
            }
            if (!TextUtils.isEmpty(subBean.consignee)) {
                findViewById<TextView>(R.id.tv_consignee).text = subBean.consignee
            }
            // The visible region line joins the three names with no separator, and only when all
            // three exist. The province, city and district codes below are what actually gets
            // submitted.
            if (!TextUtils.isEmpty(subBean.province_name) && !TextUtils.isEmpty(subBean.city_name) && !TextUtils.isEmpty(
                    subBean.district_name
                )
            ) {
                findViewById<TextView>(R.id.tv_address_content).text =
                    (subBean.province_name
                            + subBean.city_name
                            + subBean.district_name)
            }
            if (!TextUtils.isEmpty(subBean.address)) {
                address = subBean.address
            }
            if (!TextUtils.isEmpty(subBean.province)) {
                province = subBean.province
            }
            if (!TextUtils.isEmpty(subBean.city)) {
                city = subBean.city
            }
            if (!TextUtils.isEmpty(subBean.country)) {
                country = subBean.country
            }
            if (!TextUtils.isEmpty(subBean.city)) {
                city = subBean.city
            }
            if (!TextUtils.isEmpty(subBean.district)) {
                district = subBean.district
            }
            // The mobile number alone decides whether the address block counts as filled.
            if (TextUtils.isEmpty(mobile)) {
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
        }

        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("class_name", ""))) {
            class_name = mBundle.getString("class_name", "")
        }
        // The adapter is built after datas is filled, so the first layout already shows every row.
        editOrderAdapter = ShipEditOrderAdapterNew(this, datas)
        findViewById<RecyclerView>(R.id.listOrder).run {
            adapter = editOrderAdapter
            isNestedScrollingEnabled = false
        }
        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)

        // The pickup-code row and its scan button appear only for dealer entry (be_from "1") with
        // order_choose_way_id "2".
        if (!TextUtils.isEmpty(order_choose_way_id) && !TextUtils.isEmpty(be_from)
            && order_choose_way_id == "2" && be_from == "1"
        ) {
            findViewById<RelativeLayout>(R.id.rl_self_lifting_number).visibility =
                View.VISIBLE
        }
        // Maps the spinner position onto shippingsList. Index 0 of that list is the placeholder
        // that matches the please-select label. An id of "0" is cleared so that submit leaves out
        // shipping_id. Errors such as an out-of-range position are swallowed and keep the previous
        // shipping_id.
        findViewById<NiceSpinner>(R.id.nice_spinner).addOnItemClickListener(object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                if (shippingsList != null && shippingsList!!.size > 0) {
                    try {
                        shipping_id =
                            shippingsList!!.get(
                                position
                            ).shipping_id.toString()
                        if (shipping_id.equals("0")) {
                            shipping_id = ""
                        }
                    } catch (ee: Exception) {
                    }
                }
            }
        })
        // Loads the courier names asynchronously. shopPresenter and the confirmation dialog are
        // set up right after, without waiting for the reply.
        getExpressList()
        shopPresenter = ShopPresenter(this)
        ToastShipView("")
    }

    /**
     * Fetches the courier list and fills the spinner. user_id is sent only when the user is logged
     * in. The TreeMap keeps keys sorted before UrlConstant.putAddConstantParams adds the shared
     * parameters.
     */
    private fun getExpressList() {
        val params = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = MyApplication.userId
        }
        vCommonApi?.shippingList(UrlConstant.putAddConstantParams(params))!!.enqueue(object :
            Callback<shippingListBean?> {
            override fun onResponse(
                call: Call<shippingListBean?>,
                response: Response<shippingListBean?>
            ) {
                // Ends the loading dialog for any response, before the body is checked.
                onDialogEnd()
                // Any failure inside, including a null body, is swallowed and leaves the spinner
                // without entries.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data!!.size > 0) {
                            // Entry 0 is the please-select label, and shippingsList gets a blank
                            // bean at index 0, so spinner index n and list index n name the same
                            // courier. Example: two couriers A and B give labels [please select,
                            // A, B] and list [blank, A, B].
                            val data = ArrayList<String>()
                            data.add(getString(R.string.txt_please_select))
                            var j = 0
                            val size = response.body()!!.data!!.size
                            while (j < size) {
                                data.add(response.body()!!.data.get(j).shipping_name)
                                ++j
                            }
                            val dataset: LinkedList<String> = LinkedList<String>(data)
                            findViewById<NiceSpinner>(R.id.nice_spinner)!!.attachDataSource(dataset)
                            val shippingbean: shippingListBean.DataBean =
                                shippingListBean.DataBean()
                            shippingsList!!.add(shippingbean)
                            shippingsList!!.addAll(response.body()!!.data)
                        }
                    }
                } catch (_: Exception) {
                }
            }

            // After a network failure the spinner stays empty and nothing is requested again.
            override fun onFailure(call: Call<shippingListBean?>, t: Throwable) {
            }
        })
    }

    /**
     * Checked by the coupon and score handlers, which do nothing while it is null.
     */
    private var mDatas: EditOrderEntitiy? = null

    /**
     * Retrofit service assigned in initParams; it is null before then.
     */
    private var vCommonApi: VCommonApi? = null
    private lateinit var editOrderAdapter: ShipEditOrderAdapterNew
    private var inputScoreDialog: InputScoreDialog? = null
    private var bonusPrice = 0.0 //优惠券价格
    private var integralPrice = 0.0//积分抵扣
    private var integralDatas: ChangeIntegralEntity? = null
    /**
     * goodsPrice is also passed to the coupon screen as total_price. shippingFee and discountPrice
     * are added and subtracted in totalPrice.
     */
    private var goodsPrice = 0.0
    private var shippingFee: Double = 0.0
    private var discountPrice = 0.0

    private fun addOrder(supplierList: String) {
        onDialogStart()
        //提交订单
        var score = ""
        val ck_integral_pay: CheckBox = findViewById<CheckBox>(R.id.cb_user_score)
        score = if (ck_integral_pay.isChecked) integral else "0"
        shopPresenter.addOrder(
            MyApplication.userId,
            recId,
            "0",
            supplierList,
            addressId,
            payId,
            score,
            surplus
        )
    }

    /**
     * One click handler for every view registered with this. Views are matched by identity against
     * findViewById, so a view reaches its branch only if initParams registered it.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<View>(R.id.iv_scan_code)) {
            // Android 13 (API 33) replaced READ_EXTERNAL_STORAGE with per-media read permissions,
            // so the request list depends on the SDK level. CAMERA is requested in both cases.
            if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }.let {
                // If granted, opens the barcode scanner with beep and vibration off and waits for
                // REQUEST_CODE_SCAN. If denied, opens this app's system settings page and shows a
                // hint toast.
                AndPermission.with(this as Activity)
                    .runtime()
                    .permission(it)
                    .onGranted(object : Action<MutableList<String?>> {
                        override fun onAction(permissions: MutableList<String?>?) {
                            val intent =
                                Intent(this@ShipEditOrderActivityNew, WeChatBarCodeActivity::class.java)
                            val config = ZxingConfig()
                            config.isPlayBeep = false //是否播放扫描声音 默认为true
                            config.isShake = false //是否震动  默认为true
                            // The config travels as a Serializable extra; the scanner reads it
                            // back under INTENT_ZXING_CONFIG, and type ONE_D_FORMATS goes along
                            // with it.
                            intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable?)
                            intent.putExtra("type", "ONE_D_FORMATS")
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                    }).onDenied(object : Action<MutableList<String?>> {
                        override fun onAction(permissions: MutableList<String?>?) {
                            val packageURI: Uri =
                                Uri.parse("package:$packageName")
                            val intent: Intent =
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    packageURI
                                )
                            // FLAG_ACTIVITY_NEW_TASK starts the settings page as its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(
                                this@ShipEditOrderActivityNew,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    }).start()
            }

        } else if (v === findViewById<View>(R.id.iv_self_lifting_scan_code)) {
            // Same permission flow as the tracking scan. It opens the QR scanner and waits for
            // REQUEST_CODE_SCAN2, whose result fills the pickup-code field.
            if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }.let {
                AndPermission.with(this as Activity)
                    .runtime()
                    .permission(it)
                    .onGranted(object : Action<MutableList<String?>> {
                        override fun onAction(permissions: MutableList<String?>?) {
                            val intent =
                                Intent(this@ShipEditOrderActivityNew, WeChatQRCodeActivity::class.java)
                            val config = ZxingConfig()
                            config.isPlayBeep = false //是否播放扫描声音 默认为true
                            config.isShake = false //是否震动  默认为true
                            intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable?)
                            intent.putExtra("type", "ONE_D_FORMATS")
                            startActivityForResult(intent, REQUEST_CODE_SCAN2)
                        }
                    }).onDenied(object : Action<MutableList<String?>> {
                        override fun onAction(permissions: MutableList<String?>?) {
                            val packageURI: Uri =
                                Uri.parse("package:$packageName")
                            val intent: Intent =
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    packageURI
                                )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(
                                this@ShipEditOrderActivityNew,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    }).start()
            }

        } else if (v === findViewById<View>(R.id.rl_coupon_container)) {
            // Sends the first supplier entry as JSON plus goodsPrice. The chosen coupon comes back
            // under COUPON_CODE.
            if (mDatas != null) {
                val mBundle = Bundle()
                mBundle.putString(
                    "parcelable_data",
                    Gson().toJson(mDatas!!.data.supplier_list[0])
                )
                mBundle.putDouble("total_price", goodsPrice)
                openActivityForResult(
                    SelectCouponActivity::class.java, mBundle,
                    COUPON_CODE
                )
            }
        } else if (v === findViewById<View>(R.id.rl_choose_address)) {
            // Opens the address list in selection mode; the chosen address returns under
            // ADDRESS_CODE.
            val mBundle = Bundle()
            mBundle.putBoolean("is_select_address", true)
            openActivityForResult(
                DealerReceiveAddressActivity::class.java, mBundle,
                ADDRESS_CODE
            )
        } else if (v === findViewById<View>(R.id.tv_commit_order)) { //提交订单
            // isFastClick drops repeated taps, so the confirmation is not opened twice.
            if (MyUtil.isFastClick()) {
                return
            }
            try {
                // Reuses tDialog when it exists and is hidden. If tDialog is null or already
                // showing, ToastShipView builds a fresh one, which is then shown. Any exception,
                // such as a failed show, is swallowed.
                if (tDialog != null) {
                    if (!tDialog!!.isShowing) {
                        tDialog!!.show()
                        return
                    }
                }
                ToastShipView("")
                tDialog!!.show()
            } catch (_: Exception) {
            }
        } else if (v === findViewById<View>(R.id.rl_invoice_container)) {
            // Passes the current invoice fields so the editor opens prefilled; the edits return
            // under INVOICE_CODE.
            val intent =
                Intent(this, EditInvoiceActivity::class.java)
            intent.putExtra("invPayee", invPayee)
            intent.putExtra("invTitleType", invTitleType)
            intent.putExtra("inv_type", invType)
            intent.putExtra("invRegNo", invRegNo)
            intent.putExtra("invContent", invContent)
            startActivityForResult(
                intent,
                INVOICE_CODE
            )
        } else if (v === findViewById<View>(R.id.tv_input_score)) { //使用积分
            if (mDatas == null) return
            // The dialog is built once with the order's max_use_integral and reused afterwards.
            // Confirming only writes the entered score into tv_input_score.
            if (inputScoreDialog == null) {
                inputScoreDialog =
                    InputScoreDialog((this), mDatas!!.data.order_info.max_use_integral)
                inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                    override fun confirm(score: String) {
                        findViewById<TextView>(R.id.tv_input_score).text = score
                    }
                }
            }
            inputScoreDialog!!.showDialog()
        }
    }

    /**
     * 计算总额，商品总额+运费-优惠券金额-积分抵扣金额
     */
    private val totalPrice: Double
        get() {
            // Example: goodsPrice 10.0 and shippingFee 5.5 give 15.5 after add; a bonusPrice of
            // 3.0 with the others at 0 then gives 12.5. Only the first sum is rounded to two
            // places; the subtractions are not rounded.
            var rs = 0.0
            rs = add(goodsPrice.toString(), shippingFee.toString())
            rs = subtract(rs, bonusPrice)
            rs = subtract(rs, discountPrice)
            rs = subtract(rs, integralPrice)
            return rs
        }

    /**
     * BigDecimal(String) keeps the digits exactly as written, so "0.1" plus "0.2" is exactly 0.3.
     * The sum is then formatted to two places by DecimalFormat, which rounds HALF_EVEN by default,
     * and parsed back. Example: "12.125" plus "0" gives 12.125, formatted as "12.12".
     */
    fun add(v1: String, v2: String): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        var dd1 = b1.add(b2).toString()
        dd1 = DecimalFormat("0.00").format(dd1.toDouble())
        return dd1.toDouble()
    }

    fun subtract(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }

    /**
     * Closes the loading dialog after a presenter reply.
     */
    override fun onSuccess(entity: BaseEntity?) {
        if (entity!!.code == 200) {
            when (entity.tag) {
            }
        }
        onDialogEnd()
    }

    private fun setDrawableEnd(tv: TextView, resourceId: Int) {
        if (resourceId != 0) {
            val drawable: Drawable = getResources().getDrawable(resourceId)
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(
                0, 0, drawable
                    .minimumWidth, drawable.minimumHeight
            )
            tv.setCompoundDrawables(null, null, drawable, null)
        } else {
            tv.setCompoundDrawables(null, null, null, null)
        }
    }

    //选择配送方式
    private fun shipping(datas: MutableList<Shipping>) {
        shippings.clear()
        shippings.addAll(datas)
        findViewById<RadioGroup>(R.id.rg_distribution).removeAllViews()
        for (i in shippings.indices) {
            val mRadioButton: RadioButton = RadioButton(this)
            mRadioButton.setButtonDrawable(R.drawable.selector_choose_product)
            mRadioButton.setPadding(
                ScreenUtils.dp2px(this, 6f), 0,
                ScreenUtils.dp2px(this, 10f), 0
            )
            mRadioButton.text = shippings[i].shipping_name
            mRadioButton.id = i
            if (i == 0) {
                mRadioButton.isChecked = true
                shippingId = shippings[i].shipping_id
                shippingFee = shippings[i].shipping_fee.toDouble()
                findViewById<TextView>(R.id.tv_shipping_fee).text =
                    String.format(
                        getString(R.string.txt_price),
                        shippingFee
                    )
            }
            findViewById<RadioGroup>(R.id.rg_distribution).addView(
                mRadioButton
            )
        }
    }

    /**
     * A presenter failure only closes the loading dialog.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    private var recId = ""

    private var barcode = ""
    private var goods_id = ""
    /**
     * Rows shown by ShipEditOrderAdapterNew; initParams hands this same list to the adapter.
     */
    private var datas: MutableList<BuyGoodsBean.DataBean> = java.util.ArrayList<BuyGoodsBean.DataBean>()
    var class_name: String = ""

    /**
     * Defaults to "0". An ADDRESS_CODE result replaces it, and an empty replacement puts the
     * address block back into its prompt state.
     */
    private var addressId = "0"
    private var payId = "1"
    private var integral = ""

    //发票抬头类型
    private var invTitleType = ""

    //发票
    private var invType: String = ""
    /**
     * Invoice fields make a round trip through EditInvoiceActivity; each one is reset to empty
     * before a result fills it.
     */
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""

    /**
     * Coupon id and serial returned under COUPON_CODE. Each keeps its previous value if its extra
     * is missing.
     */
    private var bonusId = "0"
    private var bonusSn = "0"
    private var suppliers: MutableList<SupplierInvoiceParmas> = mutableListOf<SupplierInvoiceParmas>()

    private var shippings: MutableList<Shipping> = mutableListOf<Shipping>()
    /**
     * Parallel to the spinner entries: index 0 is the blank bean added in getExpressList.
     */
    private var shippingsList: MutableList<shippingListBean.DataBean> =
        mutableListOf<shippingListBean.DataBean>()
    private var supplierId = ""
    private var surplus = ""
    private var shippingId = ""
    /**
     * Confirmation dialog built by ToastShipView, shown by the commit click and dismissed in
     * onDestroy.
     */
    private var tDialog: MainListItemDialog? = null

    /**
     * Only RESULT_OK results change anything; a cancelled picker leaves every field as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADDRESS_CODE -> {
                    // Each extra is read with !!, so a missing one throws, and the catch skips the
                    // rest while earlier fields keep their new values. Example: with no country
                    // extra, consignee, mobile, address and province update, but city and district
                    // keep their old values.
                    try {
                        findViewById<TextView>(R.id.tv_consignee).text =
                            data!!.getStringExtra("consignee")!!
                        findViewById<TextView>(R.id.tv_address_content).text =
                            data.getStringExtra("address")!!
                        addressId = data.getStringExtra("address_id")!!
                        consignee = data.getStringExtra("consignee")!!
                        mobile = data.getStringExtra("mobile")!!
                        address = data.getStringExtra("address")!!
                        province = data.getStringExtra("province")!!
                        country = data.getStringExtra("country")!!
                        city = data.getStringExtra("city")!!
                        district = data.getStringExtra("district")!!
                        val region = data.getStringExtra("region")
                    } catch (e: Exception) {
                    }
                    // Visibility follows addressId, which stays "0" or its previous value if the
                    // try block stopped early.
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
                }
                COUPON_CODE -> {
                    // bouns_price is the key the coupon screen sends back. A missing value gives
                    // 0.0, so no coupon amount is subtracted.
                    bonusPrice = data!!.getDoubleExtra("bouns_price", 0.0)
                    try {
                        bonusId = data.getStringExtra("bonus_id")!!
                        bonusSn = data.getStringExtra("bonus_sn")!!
                    } catch (ee: Exception) {
                    }
                    findViewById<TextView>(R.id.tv_coupon_price).text =
                        String.format(
                            getString(R.string.txt_order_shipping_fee),
                            bonusPrice
                        )
                    // Recomputes the shown total through totalPrice with the new coupon amount.
                    findViewById<TextView>(R.id.tv_total_price).text =
                        String.format(getString(R.string.txt_price), totalPrice)
                }

                INVOICE_CODE -> {
                    invTitleType = ""
                    if (!TextUtils.isEmpty(data!!.getStringExtra("invTitleType"))) {
                        invTitleType = data.getStringExtra("invTitleType")!!
                    }
                    invType = ""
                    if (!TextUtils.isEmpty(data.getStringExtra("inv_type"))) {
                        invType = data.getStringExtra("inv_type")!!
                    }
                    invPayee = ""
                    if (!TextUtils.isEmpty(data.getStringExtra("invPayee"))) {
                        invPayee = data.getStringExtra("invPayee")!!
                    }
                    invRegNo = ""
                    if (!TextUtils.isEmpty(data.getStringExtra("invRegNo"))) {
                        invRegNo = data.getStringExtra("invRegNo")!!
                    }
                    invContent = ""
                    if (!TextUtils.isEmpty(data.getStringExtra("invContent"))) {
                        invContent = data.getStringExtra("invContent")!!
                    }
                    // Only "unit" selects the first label; any other value, empty included, shows
                    // the second.
                    if (invTitleType == "unit") {
                        findViewById<TextView>(R.id.tv_invoice_content).text =
                            getString(R.string.txt_mm_text_66)
                    } else {
                        findViewById<TextView>(R.id.tv_invoice_content).text =
                            getString(R.string.txt_mm_text_67)
                    }
                }
            }
        }
        // Scanner results are checked outside the when block. RESULT_OK here is this class's own
        // -1, the same value as Activity.RESULT_OK.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(content.toString())) {
                    // The scanned text replaces whatever is in the tracking field; submit reads it
                    // from there as logistics_number.
                    findViewById<EditText>(R.id.edit_tracking_number).setText(
                        content.toString()
                    )
                }
            }
        }

        // The pickup-code scan writes into edit_self_lifting_number, which both submit methods
        // send as pick_up_code.
        if (requestCode == REQUEST_CODE_SCAN2 && resultCode == RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(content.toString())) {
                    findViewById<EditText>(R.id.edit_self_lifting_number).setText(
                        content.toString()
                    )
                }
            }
        }
    }

    /**
     * Same value as Activity.RESULT_OK (-1); used by the scan checks in onActivityResult.
     */
    private val RESULT_OK = -1
    /**
     * Scanner request codes, kept apart from ADDRESS_CODE, COUPON_CODE and INVOICE_CODE.
     */
    var REQUEST_CODE_SCAN = 111
    var REQUEST_CODE_SCAN2 = 222

    /**
     * Sums price times quantity over the selected rows and shows the result cut to two places.
     * Example: price 2.5 with quantity 3 gives 7.5, shown as 7.50. A row that fails to parse stops
     * the loop, and the sum so far is shown.
     */
    fun setTotalPrice() {
        var total_price = 0.0
        try {
            for (i in datas!!.indices) {
                if (datas!!.get(i).selected) {
                    total_price = total_price + (datas!!.get(i).goods_price
                        .toDouble()) * datas!!.get(i).goods_number.toInt()
                    val goods_number = datas!!.get(i).goods_number.toInt()
                }
            }
        } catch (_: Exception) {
        }
        // RoundingMode.DOWN truncates rather than rounds, so 7.509 shows as 7.50.
        val bd = BigDecimal(total_price)
        val totalPrice = bd.setScale(2, RoundingMode.DOWN).toString()
        findViewById<TextView>(R.id.tv_total_price).text =
            getString(R.string.txt_product_total_price) + totalPrice
    }

    /**
     * Standard shipment submit. It reads the tracking number first. If there is no user id or no
     * order id, it restores the commit button that ToastShipView's confirm disabled, closes the
     * loading dialog and returns without a request.
     */
    private fun GetbuySignContract() {
        logistics_number =
            findViewById<EditText>(R.id.edit_tracking_number).text.toString().trim()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_commit_order).isClickable = true
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_commit_order).isClickable = true
            onDialogEnd()
            return
        }
        // Only user_id, ow_id and send_number are always sent. Every other key is added only when
        // its value is non-empty, so the request carries no empty optional fields.
        val params = TreeMap<String, String>()

        params["user_id"] = MyApplication.userId
        params["ow_id"] = order_id
        params["send_number"] = send_number
        // pick_up_code comes straight from the pickup-code field, whether typed or scanned.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_self_lifting_number).getText())) {
            params["pick_up_code"] =
                findViewById<EditText>(R.id.edit_self_lifting_number).getText().toString()
        }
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
        if (!TextUtils.isEmpty(order_id_original)) {
            params["order_id"] = order_id_original
        }
        // Posts to deliverGoodsNew. The callback always closes the loading dialog; on any code
        // other than 200 it restores the commit button so the user can retry.
        vCommonApi?.deliverGoodsNew(UrlConstant.putAddConstantParams(params))!!
            .enqueue(object :
                Callback<submitShipmentBean> {
                override fun onResponse(
                    call: Call<submitShipmentBean>,
                    response: Response<submitShipmentBean>
                ) {
                    onDialogEnd()
                    try {
                        // On success it shows the server message in the ToastView dialog and
                        // blanks the ScodeBean entry in the user preferences. The commit button
                        // stays disabled, so the dialog's button is the way onward.
                        if (response.body()?.code == 200) {
                            ToastView(response.body()!!.msg)
                            SharePrefsUtils.put(this@ShipEditOrderActivityNew, "user", "ScodeBean", "")
                        } else {
                            try {
                                findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(
                                    this@ShipEditOrderActivityNew
                                )
                                findViewById<TextView>(R.id.tv_commit_order).isClickable =
                                    true
                            } catch (ee: Exception) {
                            }
                            // Shows the server's msg, or the HTTP status message when the body is
                            // missing.
                            ToastUtils.showToast(
                                this@ShipEditOrderActivityNew,
                                response.body()?.msg ?: response.message()
                            )
                        }
                    } catch (_: Exception) {
                    }
                }

                // A network failure re-enables the commit button without showing any message.
                override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(
                            this@ShipEditOrderActivityNew
                        )
                        findViewById<TextView>(R.id.tv_commit_order).isClickable = true
                    } catch (_: Exception) {
                    }
                }
            })
    }

    /**
     * Sent as ow_id on submit. If it is empty, both submit methods stop before any request.
     */
    private var order_id: String = ""
    /**
     * Empty when no courier was chosen or the placeholder was picked; in that case shipping_id is
     * left out of the request.
     */
    private var shipping_id: String = ""
    private var country: String = ""
    private var order_id_original: String = ""
    /**
     * Sent on every submit, even when it is empty.
     */
    var send_number = ""

    /**
     * Direct-shipment submit, chosen by ToastShipView when be_from and directCode are both "1". It
     * builds the same parameters as GetbuySignContract, adds choose_way_id when set, and posts to
     * deliverGoodsNewDirectShipment. Replies are handled the same way.
     */
    private fun GetbuySignContract2() {
        logistics_number =
            findViewById<EditText>(R.id.edit_tracking_number).text.toString().trim()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_commit_order).isClickable = true
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_commit_order).isClickable = true
            onDialogEnd()
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["ow_id"] = order_id
        params["send_number"] = send_number
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_self_lifting_number).getText())) {
            params["pick_up_code"] =
                findViewById<EditText>(R.id.edit_self_lifting_number).getText().toString()
        }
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
        if (!TextUtils.isEmpty(address)) {
            params["address"] = address
        }
        if (!TextUtils.isEmpty(shipping_id)) {
            params["shipping_id"] = shipping_id
        }
        if (!TextUtils.isEmpty(logistics_number)) {
            params["logistics_number"] = logistics_number
        }
        if (!TextUtils.isEmpty(order_id_original)) {
            params["order_id"] = order_id_original
        }
        if (!TextUtils.isEmpty(choose_way_id)) {
            params["choose_way_id"] = choose_way_id
        }
        vCommonApi?.deliverGoodsNewDirectShipment(UrlConstant.putAddConstantParams(params))!!
            .enqueue(object :
                Callback<submitShipmentBean> {
                override fun onResponse(
                    call: Call<submitShipmentBean>,
                    response: Response<submitShipmentBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()?.code == 200) {
                            ToastView(response.body()!!.msg)
                            SharePrefsUtils.put(this@ShipEditOrderActivityNew, "user", "ScodeBean", "")
                        } else {
                            try {
                                findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(
                                    this@ShipEditOrderActivityNew
                                )
                                findViewById<TextView>(R.id.tv_commit_order).isClickable =
                                    true
                            } catch (ee: Exception) {
                            }
                            ToastUtils.showToast(
                                this@ShipEditOrderActivityNew,
                                response.body()?.msg ?: response.message()
                            )
                        }
                    } catch (_: Exception) {
                    }
                }

                override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(
                            this@ShipEditOrderActivityNew
                        )
                        findViewById<TextView>(R.id.tv_commit_order).isClickable = true
                    } catch (_: Exception) {
                    }
                }
            })
    }

    /**
     * Unregisters from the bus and dismisses both dialogs, because a dialog still showing when its
     * activity is destroyed leaks its window. Errors are swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBusManager.getInstance().Unregister(this)
            if (dialog != null) {
                dialog!!.dismiss()
            }
            if (tDialog != null) {
                tDialog!!.dismiss()
            }
        } catch (ee: Exception) {
        }
    }

    /**
     * Address fields filled from goods_into or from the address picker, and sent as they are on
     * submit.
     */
    var consignee: String = ""
    var mobile: String = ""

    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
    /**
     * Read from edit_tracking_number at the start of each submit.
     */
    var logistics_number: String = ""
    /**
     * Comes from the order JSON. It decides which quantity field each row shows and is sent by
     * GetbuySignContract2.
     */
    var choose_way_id: String = ""
    /**
     * From the directCode extra. "1" together with be_from "1" selects the direct-shipment
     * endpoint.
     */
    var directCode: String = ""
    /**
     * From the order_choose_way_id extra. "2" shows the pickup-code row for dealer entry and sends
     * the success button to the self_lifting list.
     */
    var order_choose_way_id: String = ""


    /**
     * Runs on the main thread for each BusEvent. Only the "dealer_return" tag does anything: it
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "dealer_return" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Builds the non-cancellable confirmation dialog and stores it in tDialog without showing it;
     * the commit click shows it. Each call replaces tDialog with a new dialog.
     */
    private fun ToastShipView(info: String?) {
        val view = LayoutInflater.from(this).inflate(
            R.layout.dialog_layout_inter_hnint_3, null,
            false
        )
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        tDialog = MainListItemDialog(
            this, view, true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        view.bringToFront()
        // Turning off back-press and outside-touch cancelling leaves the two hint buttons as the
        // only ways out.
        tDialog!!.setCancelable(false)
        tDialog!!.setCanceledOnTouchOutside(false)
        try {
            val tv_title = view.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_1 = view.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            tv_title.text = getString(R.string.txt_mm_text_142)
            // tv_hint_1 only dismisses; the order is not sent and the commit button stays active.
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    tDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // isFastDoubleClick drops a quick second tap. The commit button is detached
                    // and made unclickable before the request; the submit methods reattach it on
                    // every outcome except success.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        try {
                            findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(null)

                            findViewById<TextView>(R.id.tv_commit_order).isClickable =
                                false
                        } catch (_: Exception) {
                        }
                        onDialogStart()
                        tDialog!!.dismiss()
                        // be_from "1" together with directCode "1" uses GetbuySignContract2; every
                        // other combination uses GetbuySignContract.
                        if (!TextUtils.isEmpty(be_from) && be_from.equals("1")) {
                            if (!TextUtils.isEmpty(directCode) && directCode.equals("1")) {
                                GetbuySignContract2()
                            } else {
                                GetbuySignContract()
                            }
                        } else {
                            GetbuySignContract()
                        }

                    }


                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Success dialog built by ToastView, dismissed in onDestroy if it is still present.
     */
    var dialog: MainListItemDialog? = null
    /**
     * Shows the non-cancellable success dialog at once; the check-order button is its only way
     * out.
     */
    private fun ToastView(info: String?) {
        val view = LayoutInflater.from(this).inflate(
            R.layout.dialog_layout_i_want, null,
            false
        )
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog = MainListItemDialog(
            this, view, true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        view.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            val check_order = view.findViewById<TextView>(R.id.tv_txt_check_order)
            // The layout's default title stays unless the server sent a non-empty message.
            if (!TextUtils.isEmpty(info)) {
                tv_title.text = info
            }
            check_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val id = v.id
                    when (id) {
                        R.id.tv_txt_check_order -> {
                            try {
                                dialog!!.dismiss()
                            } catch (_: Exception) {
                            }
                            try {
                                val mBundle = Bundle()
                                // be_from "1" opens the dealer order list. Otherwise, class_name
                                // "user_orders" just finishes this screen. Failing that,
                                // order_choose_way_id "2" opens the self_lifting list and anything
                                // else opens the invite_welfare list. The choose_my_id "2" branch
                                // and the final else take the same steps.
                                if (!TextUtils.isEmpty(be_from) && be_from
                                        .equals("1")
                                ) {
                                    mBundle.putString("order_type", "dealer_order")
                                    openActivity(
                                        UserOrdersActivity::class.java, mBundle
                                    )
                                } else if (!TextUtils.isEmpty(choose_my_id) && choose_my_id
                                        .equals("2")
                                ) {
                                    if (class_name != null && class_name.equals("user_orders")) {
                                        finish()
                                    } else if (!TextUtils.isEmpty(order_choose_way_id) && order_choose_way_id.equals(
                                            "2"
                                        )
                                    ) {
                                        mBundle.putString("order_type", "self_lifting")
                                        openActivity(UserOrdersActivity::class.java, mBundle)
                                    } else {
                                        mBundle.putString("order_type", "invite_welfare")
                                        openActivity(UserOrdersActivity::class.java, mBundle)
                                    }
                                } else {
                                    if (class_name != null && class_name.equals("user_orders")) {
                                        finish()
                                    } else if (!TextUtils.isEmpty(order_choose_way_id) && order_choose_way_id.equals(
                                            "2"
                                        )
                                    ) {
                                        mBundle.putString("order_type", "self_lifting")
                                        openActivity(UserOrdersActivity::class.java, mBundle)
                                    } else {
                                        mBundle.putString("order_type", "invite_welfare")
                                        openActivity(UserOrdersActivity::class.java, mBundle)
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
