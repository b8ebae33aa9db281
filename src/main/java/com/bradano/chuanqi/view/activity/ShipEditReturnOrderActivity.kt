/*
 * Confirms shipment of a return order: initParams reads the Intent extras, shows the goods row and
 * chooses which address, courier, tracking-number and pickup-notice views to show. It then starts
 * two Retrofit requests. getOrderDetails appends the return-goods row and resets the address and
 * the visibility. getExpressList fills the courier spinner, and picking an item sets shipping_id.
 * Tapping the commit button calls GetbuySignContract, which sends user_id, back_id, the courier
 * and the tracking number. On success it shows a dialog whose button posts EventBus events, chosen
 * by class_name, and then finishes.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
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
import android.widget.AdapterView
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
import com.bradano.chuanqi.adapter.ShipEditTurnOrderAdapter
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean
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

class ShipEditReturnOrderActivity : ToolbarActivity(), HttpObserver {
    /**
     * Parsed from the "goods_into" extra. While that extra is absent it stays an empty default
     * bean, and its getters are read only inside the branch that parses it.
     */
    var subBean: submitShipmentBean.DataBean = submitShipmentBean.DataBean()
    /**
     * Extra key under which the ZxingConfig is handed to the scan activity.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK, which is -1. It shadows the inherited constant inside this
     * class.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the barcode scan. onActivityResult checks for it separately from the
     * companion request codes.
     */
    var REQUEST_CODE_SCAN = 111
    /**
     * Never filled in the code shown, so the coupon and score click handlers return early while it
     * is null.
     */
    private var mDatas: EditOrderEntitiy? = null
    private var barcode: String = ""
    private var goods_id: String = ""
    private lateinit var editOrderAdapter: ShipEditTurnOrderAdapter
    /**
     * The adapter holds this same list. Rows are added in place and then notifyDataSetChanged is
     * called, so replacing the list object would cut it off from the adapter.
     */
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    /**
     * Sent as "total_price" to the coupon screen and used as the base amount in getTotalPrice.
     */
    private var goodsPrice = 0.0
    private var class_name: String = ""
    private var recId: String = ""
    /**
     * Defaults to "0", which is not empty, so the address views switch to the filled state after
     * any address result unless the returned id is an empty string.
     */
    private var addressId: String = "0"
    private var payId: String = "1"
    private var integral: String = ""
    private var invTitleType: String = ""
    private var invType: String = ""
    private var invPayee: String = ""
    private var invRegNo: String = ""
    private var invContent: String = ""
    /**
     * The coupon fields are set from the coupon screen's result, and bonusPrice is subtracted in
     * getTotalPrice.
     */
    private var bonusId: String = "0"
    private var bonusSn: String = "0"
    private var bonusPrice = 0.0
    private var discountPrice = 0.0
    private var shippingFee = 0.0
    private var integralPrice = 0.0
    private var suppliers: MutableList<SupplierInvoiceParmas> = ArrayList()
    private var shippings: MutableList<Shipping> = ArrayList()
    /**
     * Index 0 holds an empty placeholder that lines up with the spinner's "please select" label,
     * so a spinner position is also an index into this list.
     */
    private var shippingsList: MutableList<shippingListBean.DataBean> = ArrayList()
    private var supplierId: String = ""
    private var surplus: String = ""
    /**
     * Set only by shipping() from the radio buttons. The value sent on submit is shipping_id,
     * which the spinner sets.
     */
    private var shippingId: String = ""
    private lateinit var shopPresenter: ShopPresenter
    /**
     * cCommonApi and vCommonApi are both null until initParams creates them, so no request may run
     * before that point.
     */
    private var cCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null
    private var dialog: MainListItemDialog? = null
    private var inputScoreDialog: InputScoreDialog? = null
    private var integralDatas: ChangeIntegralEntity? = null
    /**
     * A value of "2" hides the address chooser, the courier spinner and the tracking number, and
     * shows the pickup notice instead.
     */
    var choose_my_id: String = ""
    /**
     * Parsed from the goods_into send_number only when that value is numeric; otherwise it stays
     * 0. It then replaces the first row's quantity.
     */
    var send_number: Int = 0
    /**
     * First taken from goods_into's ow_id, then replaced by the "order_id" extra when that is
     * present. It is sent as back_id.
     */
    private var order_id: String = ""
    private var goods_number: String = ""
    private var shipping_id: String = ""
    private var country: String = ""
    /**
     * Always sent to the detail request, even when it is empty.
     */
    private var is_self: String = ""
    var consignee: String = ""
    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
    /**
     * Read from the tracking-number field and trimmed each time the user submits.
     */
    var logistics_number: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_return_order_ship
    }


    /**
     * The order of steps matters. Extras are read first. The first row is built before the
     * adapter. order_id and is_self are set before getOrderDetails. The API instances are created
     * before any request.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        val mBundle = intent.extras
        // Starting state: the "choose address" tip shows until a consignee with a mobile number is
        // known.
        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)


        // The isRegistered check guards the register call, because greenrobot EventBus throws if
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // An admin login of "1" always shows the courier spinner and tracking number and hides the
        // address chooser. Any other non-empty value defers to choose_my_id. An empty login value
        // leaves the views as the layout sets them.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login().equals("1")) {
                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                findViewById<NiceSpinner>(R.id.nice_spinner).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ince_mentioning).visibility = View.GONE
            } else {
                // Nothing changes unless the choose_my_id extra is non-empty.
                if (null != mBundle && !TextUtils.isEmpty(
                        mBundle.getString(
                            "choose_my_id",
                            ""
                        )
                    )
                ) {
                    choose_my_id = mBundle.getString("choose_my_id", "")
                    if (choose_my_id.equals("2")) {
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
                        findViewById<NiceSpinner>(R.id.nice_spinner).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_ince_mentioning).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility =
                            View.VISIBLE
                        findViewById<NiceSpinner>(R.id.nice_spinner).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_ince_mentioning).visibility = View.GONE
                    }

                }
            }
        }
        findViewById<TextView>(R.id.tv_consignee).setText(getString(R.string.txt_select_address))
        // The !! operator makes initParams throw here if either Retrofit instance is missing.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java
        )
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(
            VCommonApi::class.java
        )

        // The extra is a JSON string of submitShipmentBean.DataBean. ow_id is forced non-null, so
        // JSON without it throws.
        if (null != mBundle && !TextUtils.isEmpty(mBundle.getString("goods_into", ""))) {
            val goods_into: String = mBundle.getString("goods_into", "")
            subBean = Gson().fromJson(
                goods_into, submitShipmentBean.DataBean::class.java
            )
            order_id = subBean.getOw_id()!!
            goods_number = subBean.getGoods_number()

            // The fields are copied into a BuyGoodsBean.DataBean because that is the row type the
            // adapter takes.
            val goodsS = BuyGoodsBean.DataBean()
            goodsS.setGoods_img(subBean.getGoods_img())
            goodsS.setGoods_name(subBean.getGoods_name())
            goodsS.setGoods_number(subBean.getGoods_number())
            goodsS.setFormat_goods_price(subBean.getFormat_goods_price())
            goodsS.setGoods_price(subBean.getGoods_price())

            datas.add(goodsS)

            // The isNumber check keeps Integer.valueOf from throwing. A non-numeric value leaves
            // send_number at 0.
            if (FileUtil.isNumber(subBean.getSend_number())) {
                send_number = (
                        Integer.valueOf(
                            subBean.getSend_number()!!
                        )
                        )
            }

            if (!TextUtils.isEmpty(subBean.getMobile())) {
                mobile = (subBean.getMobile())
            }

            if (!TextUtils.isEmpty(subBean.getConsignee())) {
                consignee = (subBean.getConsignee())
            }


            if (!TextUtils.isEmpty(subBean.getConsignee())) {
                findViewById<TextView>(R.id.tv_consignee).setText(subBean.getConsignee())
            }

            // The region line is written only when the province, city and district names are all
            // present. The street address is kept in a field but not shown here.
            if (!TextUtils.isEmpty(subBean.getProvince_name()) && !TextUtils.isEmpty(subBean.getCity_name()) && !TextUtils.isEmpty(
                    subBean.getDistrict_name()
                )
            ) {
                findViewById<TextView>(R.id.tv_address_content).setText(subBean.getProvince_name() + subBean.getCity_name() + subBean.getDistrict_name())
            }
            if (!TextUtils.isEmpty(subBean.getAddress())) {
                address = (subBean.getAddress())
            }
            if (!TextUtils.isEmpty(subBean.getProvince())) {
                province = (subBean.getProvince())
            }
            if (!TextUtils.isEmpty(subBean.getCity())) {
                city = (subBean.getCity())
            }
            if (!TextUtils.isEmpty(subBean.getCountry())) {
                country = (subBean.getCountry())
            }
            if (!TextUtils.isEmpty(subBean.getCity())) {
                city = (subBean.getCity())
            }

            if (!TextUtils.isEmpty(subBean.getDistrict())) {
                district = (subBean.getDistrict())
            }

            // Visibility depends on the mobile number. If it is empty, the consignee text set
            // above stays hidden behind the tip.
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

        if (null != mBundle && !TextUtils.isEmpty(mBundle.getString("class_name", ""))) {
            val class_a: String = mBundle.getString("class_name", "")
            class_name = class_a
        }


        // The first row's quantity is replaced by send_number only if it already had one. For
        // example, goods_number "5" with send_number "3" shows 3, and a non-numeric send_number
        // shows "0".
        if (datas.size > 0) {
            if (!TextUtils.isEmpty(datas.get(0).getGoods_number())) {
                datas.get(0).setGoods_number(send_number.toString())
            }
            if (!TextUtils.isEmpty(datas.get(0).getGoods_id())) {
                goods_id = datas.get(0).getGoods_id()
            }

        }
        // The adapter is created after the first row is ready, so that row shows at once.
        editOrderAdapter = ShipEditTurnOrderAdapter(this, datas)
        findViewById<RecyclerView>(R.id.listOrder).adapter = editOrderAdapter
        findViewById<RecyclerView>(R.id.listOrder).isNestedScrollingEnabled = false
        // The local is named order_id, but the value stored is the "is_self" extra.
        if (null != mBundle && !TextUtils.isEmpty(mBundle.getString("is_self", ""))) {
            val order_id: String = mBundle.getString("is_self", "")
            is_self = order_id
        }


        // This extra takes precedence over the ow_id taken from goods_into.
        if (null != mBundle && !TextUtils.isEmpty(mBundle.getString("order_id", ""))) {
            val order_id: String = mBundle.getString("order_id", "")
            this.order_id = order_id
        }
        // This runs before the detail response adds its row, so the total shown covers only the
        // rows present now.
        setTotalPrice()

        findViewById<TextView>(R.id.tv_fuzhi).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_coupon_container).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)


        findViewById<RelativeLayout>(R.id.rl_invoice_container).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_input_score).setOnClickListener(this)


        // This depends on order_id and is_self being set above, so it must stay after them.
        getOrderDetails()
        // Maps the spinner position to shippingsList. An id of "0" is cleared so that submit
        // leaves out shipping_id. Any exception, such as a position beyond a list that has not
        // loaded yet, is swallowed and leaves shipping_id unchanged.
        findViewById<NiceSpinner>(R.id.nice_spinner).addOnItemClickListener(object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Taps made before the courier list arrives do nothing.
                if (null != shippingsList && shippingsList.size > 0) {
                    try {
                        shipping_id = (shippingsList.get(position)).getShipping_id().toString()
                        if (shipping_id.equals("0")) {
                            shipping_id = ""
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        })

        getExpressList()

        // This activity is passed in as the presenter's HttpObserver, and the results come back
        // through onSuccess and onFailure.
        shopPresenter = ShopPresenter(this)
    }


    /**
     * Loads the courier list for the spinner. user_id is added only when known.
     */
    private fun getExpressList() {
        val params =
            TreeMap<String?, String?>()

        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params.put(
                "user_id",
                MyApplication.userId
            )
        }

        // The TreeMap keeps the parameter keys sorted. It is passed to Retrofit as a plain string
        // map.
        val call: Call<shippingListBean>? = vCommonApi?.shippingList(params as Map<String, String>)
        call!!.enqueue(object : Callback<shippingListBean?> {
            override fun onResponse(
                call: Call<shippingListBean?>,
                response: Response<shippingListBean?>
            ) {
                onDialogEnd() // 结束网络请求动画
                try {
                    // A null body makes the !! throw, and the catch below swallows it, so on a
                    // failed response the spinner stays empty.
                    if (response.body()!!.getCode() == 200) {
                        if (null != response.body()!!.getData()) {
                            if (response.body()!!.getData().size > 0) {
                                // The labels start with "please select", followed by each courier
                                // name in server order.
                                val list: MutableList<String?> = java.util.ArrayList<String?>()
                                list.add(getString(R.string.txt_please_select))
                                for (i in 0 until response.body()!!.getData().size) {
                                    list.add(
                                        (response.body()!!.getData().get(i))
                                            .getShipping_name()
                                    )
                                }
                                val mDatas = LinkedList<String?>(list)
                                findViewById<NiceSpinner>(R.id.nice_spinner).attachDataSource(
                                    mDatas
                                )
                                // Empty entry matching the "please select" item at position 0
                                val shipping = shippingListBean.DataBean()
                                shippingsList.add(shipping)
                                // The server entries follow the placeholder. For example, with
                                // labels ["please select", "A", "B"], picking position 2 reads
                                // shippingsList[2], which is courier B.
                                shippingsList.addAll(response.body()!!.getData())
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure leaves the spinner without data and is not reported.
            override fun onFailure(call: Call<shippingListBean?>, t: Throwable) {
            }
        })
    }


    /**
     * Each branch is chosen by comparing the clicked view's identity with a view looked up by id.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<ImageView>(R.id.iv_scan_code)) { // 扫码录入
            var mItems: Array<String>
            if (Build.VERSION.SDK_INT >= 33) {
                // 13及以上
                mItems = arrayOf<String>(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                // 13以下
                mItems = arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
            // Asks for the permission set picked above. When granted, it opens the scan screen.
            // When denied, it opens the app's system settings page.
            AndPermission.with(this).runtime().permission(
                *arrayOf<Array<String>>(
                    mItems
                )
            ).onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    val intent = Intent(
                        this@ShipEditReturnOrderActivity,
                        WeChatQRCodeActivity::class.java
                    )
                    val config = ZxingConfig()
                    config.setPlayBeep(false)
                    config.setShake(false)
                    intent.putExtra(INTENT_ZXING_CONFIG, config)
                    // Passes the literal "ONE_D_FORMATS" under "type" to the scan activity.
                    intent.putExtra("type", "ONE_D_FORMATS")
                    // The result comes back in onActivityResult under REQUEST_CODE_SCAN and fills
                    // the tracking-number field.
                    startActivityForResult(
                        intent,
                        REQUEST_CODE_SCAN
                    )
                }
            })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // Opens this app's details page in system settings so the user can grant
                        // the permissions by hand, then shows a toast.
                        val packageURI =
                            Uri.parse("package:" + this@ShipEditReturnOrderActivity.packageName)
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(
                            this@ShipEditReturnOrderActivity,
                            getString(R.string.txt_mm_text_57)
                        )
                    }
                })
                .start()
        } else if (v === findViewById<RelativeLayout>(R.id.rl_coupon_container)) {
            if (null == mDatas) return
            val bundle = Bundle()
            val gson = Gson()
            // Only the first supplier entry is serialized to JSON for the coupon screen.
            bundle.putString("parcelable_data", gson.toJson(mDatas!!.data.supplier_list.get(0)))
            bundle.putDouble("total_price", goodsPrice)
            // The result is handled under COUPON_CODE and updates bonusPrice and the total.
            openActivityForResult(SelectCouponActivity::class.java, bundle, COUPON_CODE)
        } else if (v === findViewById<RelativeLayout>(R.id.rl_choose_address)) {
        } else if (v === findViewById<TextView>(R.id.tv_commit_order)) {
            GetbuySignContract()
        } else if (v === findViewById<RelativeLayout>(R.id.rl_invoice_container)) {
            // The current invoice values are sent so the editor opens with them filled in. The
            // result comes back under INVOICE_CODE.
            val intent =
                Intent(this, EditInvoiceActivity::class.java)
            intent.putExtra("invPayee", invPayee)
            intent.putExtra("invTitleType", invTitleType)
            intent.putExtra("inv_type", invType)
            intent.putExtra("invRegNo", invRegNo)
            intent.putExtra("invContent", invContent)
            startActivityForResult(intent, INVOICE_CODE)
        } else if (v === findViewById<TextView>(R.id.tv_input_score)) {
            // 在这里弹出积分输入的dialog，拿到积分信息
            //当dialog为空的时候才new它，可以防止多次重复new
            if (null == mDatas) return
            // The dialog is built once, using max_use_integral from the first tap. Later taps
            // reuse the same instance.
            if (null == inputScoreDialog) {
                inputScoreDialog = InputScoreDialog(
                    this
                    , mDatas!!.data.order_info.max_use_integral
                )
                // Confirming only writes the score into the tv_input_score text. integralPrice is
                // left unchanged.
                inputScoreDialog!!.mListener = object : InputScoreDialog.OnInputScoreListener {
                    override fun confirm(score: String) {
                        findViewById<TextView>(R.id.tv_input_score).setText(score)
                    }
                }
            }
            // 展示在dialog
            inputScoreDialog!!.showDialog()
        }else if (v ===  findViewById<TextView>(R.id.tv_fuzhi)) {
            // Copies the consignee text and the address text, joined by three spaces, to the
            // clipboard.
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            var s = findViewById<TextView>(R.id.tv_consignee).getText().toString()+"   "+findViewById<TextView>(R.id.tv_address_content).getText().toString()
            val cm: android.content.ClipData = ClipData.newPlainText("Label", s)
            cmb.setPrimaryClip(cm)
            ToastUtils.showToast(this@ShipEditReturnOrderActivity,getString(R.string.txt_copied_successfully))

        }
    }

    /**
     * Goods price plus shipping fee, minus the coupon, the discount and the points. For example,
     * 100.0 plus 8.5 gives 108.5, and minus a 10.0 coupon with no discount or points gives 98.5.
     */
    private fun getTotalPrice(): Double {
        return subtract(
            subtract(
                subtract(
                    add(
                        goodsPrice.toString(),
                        shippingFee.toString()
                    ), bonusPrice
                ), discountPrice
            ), integralPrice
        )
    }

    /**
     * BigDecimal adds the two decimal strings exactly, for example "0.1" plus "0.2" gives 0.3. The
     * result is then formatted to two decimals and parsed back into a Double.
     */
    fun add(v1: String, v2: String): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        val finalResult = b1.add(b2).toString().toDouble()
        val dataFormat: DecimalFormat = DecimalFormat("0.00")
        return dataFormat.format(finalResult).toDouble()
    }

    /**
     * BigDecimal(Double) keeps the exact binary value of each argument, and unlike add the result
     * is not rounded to two decimals.
     */
    fun subtract(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }

    /**
     * Called by the presenter. It only ends the progress animation, whatever the response code,
     * and the !! throws on a null bean.
     */
    override fun onSuccess(bean: BaseEntity?) {
        if (bean!!.code == 200) {
            bean.tag
        }
        onDialogEnd()
    }

    override fun onFailure(msg: String?) {
        onDialogEnd()
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_ship
    }

    /**
     * A resId of 0 removes the end drawable. Any other id is drawn at its minimum size, because
     * setCompoundDrawables needs the bounds set first.
     */
    private fun setDrawableEnd(txt: TextView, resId: Int) {
        if (resId != 0) {
            val drawable = resources.getDrawable(resId)

            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            txt.setCompoundDrawables(null, null, drawable, null)
        } else {
            txt.setCompoundDrawables(null, null, null, null)
        }


    }


    /**
     * Rebuilds the radio group from the list. Each button's id is its index, so a checked id maps
     * back to shippings[id]. The first entry is checked, and its id and fee become the current
     * shipping choice.
     */
    private fun shipping(list: MutableList<Shipping>) {
        shippings.clear()
        shippings.addAll(list)
        findViewById<RadioGroup>(R.id.rg_distribution).removeAllViews()

        for (i in shippings.indices) {
            var radioButton = RadioButton(this)
            radioButton.setButtonDrawable(R.drawable.selector_choose_product)
            radioButton.setPadding(
                ScreenUtils.dp2px(this, 6f),
                0,
                ScreenUtils.dp2px(this, 10f),
                0
            )
            radioButton.setText(shippings[i].shipping_name)
            radioButton.setId(i)
            if (i == 0) {
                radioButton.setChecked(true)
                shippingId = shippings[i].shipping_id
                shippingFee = shippings[i].shipping_fee.toDouble()

                findViewById<TextView>(R.id.tv_shipping_fee).setText(String.format(getString(R.string.txt_price), shippingFee))
            }

            findViewById<RadioGroup>(R.id.rg_distribution).addView(radioButton)
        }
    }

    /**
     * The address, coupon and invoice results are handled only for RESULT_OK. The scan result is
     * checked on its own below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 收货地址
            if (requestCode == ADDRESS_CODE) {
                // Each extra is forced non-null. If one is missing, the catch stops the
                // assignments there, so fields set before it keep the new values and later ones
                // keep the old.
                try {
                    findViewById<TextView>(R.id.tv_consignee).setText(data!!.getStringExtra("consignee")!!)
                    findViewById<TextView>(R.id.tv_address_content).setText(data!!.getStringExtra("address")!!)
                    addressId =data!!.getStringExtra("address_id")!!
                    consignee = data!!.getStringExtra("consignee")!!
                    mobile = data!!.getStringExtra("mobile")!!
                    address = data!!.getStringExtra("address")!!
                    province = data!!.getStringExtra("province")!!
                    country = data!!.getStringExtra("country")!!
                    city = data!!.getStringExtra("city")!!
                    district = data!!.getStringExtra("district")!!
                    data!!.getStringExtra("region")
                } catch (e: Exception) {
                }
                // With a non-empty id, the consignee and address show and the tip hides. With an
                // empty id, the reverse happens.
                if (TextUtils.isEmpty(addressId)) {
                    findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                }
            } else if (requestCode == COUPON_CODE) {
                // 优惠劵信息
                bonusPrice = data!!.getDoubleExtra("bouns_price", 0.0)
                bonusId = data.getStringExtra("bonus_id")!!
                bonusSn = data.getStringExtra("bonus_sn")!!
                findViewById<TextView>(R.id.tv_coupon_price).setText(String.format(getString(R.string.txt_order_shipping_fee), bonusPrice))
                // The text that setTotalPrice wrote is replaced by the total after the coupon, in
                // the txt_price format.
                val totalPrice = getTotalPrice()
                findViewById<TextView>(R.id.tv_total_price).setText(String.format(getString(R.string.txt_price), totalPrice))
            } else if (requestCode == INVOICE_CODE) {
                invTitleType = data!!.getStringExtra("invTitleType")!!
                invType = data!!.getStringExtra("inv_type")!!
                invPayee = data!!.getStringExtra("invPayee")!!
                invRegNo = data!!.getStringExtra("invRegNo")!!
                invContent = data!!.getStringExtra("invContent")!!
                // A title type of "unit" picks one label, and any other value picks the other.
                findViewById<TextView>(R.id.tv_invoice_content).setText(
                    if (invTitleType == "unit") getString(R.string.txt_mm_text_66) else getString(
                        R.string.txt_mm_text_67)
                )
            }
        }

        // Fills the tracking-number field with the scanned content. Submit reads that field later.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (null != data) {
                val result = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(result.toString())) {
                    findViewById<EditText>(R.id.edit_tracking_number).setText(result.toString())
                }
            }
        }
    }

    /**
     * Sums price times quantity over the selected rows, then truncates to two decimals with
     * RoundingMode.DOWN. For example, 12.345 times 2 shows 24.69, and 9.999 times 1 shows 9.99. A
     * quantity that is not an integer makes toInt throw.
     */
    fun setTotalPrice() {
        var g_total_rage_price: Double = 0.0
        var dis: Double = 0.0
        datas.forEach {
            if (it.getSelected()) {
                //当前item的单位区间单价*当前输入的数量+选中的item的总价格
                g_total_rage_price += (it.getGoods_price()!!.toDouble() * (it.getGoods_number()!!.toInt()))
                dis += it.getGoods_number()!!.toInt()
            }
        }
        val bd = BigDecimal(g_total_rage_price)
        val big = bd.setScale(2, RoundingMode.DOWN)
        val toString = big.toString()
        //设置总价格
        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_product_total_price)+ toString
    }

    /**
     * Returns silently if the user id or order_id is missing. shipping_id and the tracking number
     * are sent only when non-empty. MyApplication.isNew being "1" selects the comfirmDeliverNew
     * endpoint instead of comfirmDeliver.
     */
    private fun GetbuySignContract() {
        logistics_number =
            findViewById<EditText>(R.id.edit_tracking_number).text.toString().trim()
                .toString()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params =
            TreeMap<String?, String?>()

        params.put(
            "user_id",
            MyApplication.userId
        )

        params.put(
            "back_id",
            order_id
        )

        if (!TextUtils.isEmpty(shipping_id)) {
            params.put(
                "shipping_id",
                shipping_id
            )
        }
        if (!TextUtils.isEmpty(logistics_number)) {
            params.put(
                "logistics_number",
                logistics_number
            )
        }

        onDialogStart() // 开始网路请求动画
        val onlyPic = if (MyApplication.isNew.equals("1")) true else false

        val call: Call<submitShipmentBean>? = if (onlyPic) {
            vCommonApi!!.comfirmDeliverNew(params as Map<String, String>)
        } else {
            vCommonApi!!.comfirmDeliver(params as Map<String, String>)
        }
        call!!.enqueue(object : Callback<submitShipmentBean?> {
            override fun onResponse(
                call: Call<submitShipmentBean?>,
                response: Response<submitShipmentBean?>
            ) {
                onDialogEnd() // 结束网络请求动画
                try {
                    // On success, shows the result dialog and sets the "ScodeBean" preference to
                    // an empty string. getLogoutScanSell reads that preference to decide whether
                    // to call getUnlock.
                    if (response.body()!!.getCode() == 200) {
                        ToastView(response.body()!!.getMsg())
                        SharePrefsUtils.put(this@ShipEditReturnOrderActivity, "user", "ScodeBean","")

                    } else {
                        // A non-200 code shows the server message as a toast and keeps the screen
                        // open.
                        ToastUtils.showToast(
                            this@ShipEditReturnOrderActivity,
                            response.body()!!.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only stops the progress animation, and no message is shown.
            override fun onFailure(call: Call<submitShipmentBean?>, t: Throwable) {
                try {
                    onDialogEnd();
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Runs on the main thread. A "dealer_return" event closes this screen, and every other tag is
     * ignored.
     */
    @Subscribe(
        threadMode =
            ThreadMode.MAIN
    )
    fun Event(event: BusEvent) {
        when (event.getTag()) {
            "dealer_return" -> {
                finish()
            }


            else -> {
            }
        }
    }

    /**
     * Sends user_id, plus the stored mobile number and barcode when they are non-empty, through
     * the C-instance API. Only a failure has a visible effect: it ends the progress animation.
     */
    private fun getUnlock() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }


        val params =
            TreeMap<String?, String?>()

        params.put(
            "user_id",
            MyApplication.userId
        )

        val mobile = SharePrefsUtils.get(this, "user", "mobile", "")

        if (!TextUtils.isEmpty(mobile)) {
            params.put(
                "mobile_phone",
                mobile
            )
        }
        if (!TextUtils.isEmpty(barcode)) {
            params.put(
                "barcode",
                barcode
            )
        }

        val call: Call<BaseBean>? = cCommonApi?.GetUnlock(params as Map<String, String>)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    if (response.body()!!.getCode() == 200) {

                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {

                try {
                    onDialogEnd();
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * On a 200 response, reads "ScodeBean" with "1" as the default and calls getUnlock when the
     * value is non-empty. After a successful submit it holds "", so getUnlock is skipped. If it
     * was never written, the default "1" triggers getUnlock.
     */
    private fun getLogoutScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }


        val params =
            TreeMap<String?, String?>()

        params.put(
            "user_id",
            MyApplication.userId
        )

        val call: Call<BaseBean>? = vCommonApi?.logoutScanSell(params as Map<String, String>)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                try {
                    if (response.body()!!.getCode() == 200) {
                        val ScodeBean: String = SharePrefsUtils.get(
                            this@ShipEditReturnOrderActivity,
                            "user",
                            "ScodeBean",
                            "1"
                        )
                        if (null != ScodeBean && !TextUtils.isEmpty(ScodeBean)) {
                            getUnlock()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
            }
        })
    }

    /**
     * Shows the server message in a dialog that cannot be cancelled, so the only way out is its
     * check-order button. The dialog is kept in a field so that onDestroy can dismiss it.
     */
    private fun ToastView(data: String) {
        var pws =
            LayoutInflater.from(this@ShipEditReturnOrderActivity)
                .inflate(
                    R.layout.dialog_layout_i_want, null, false
                );
        var ll = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        dialog = MainListItemDialog(
            this, pws, true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        pws.bringToFront();
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        try {
            dialog?.show();
            val txtContent: TextView = pws.findViewById(R.id.tv_txt_content)
            val txtCheckOrder: TextView = pws.findViewById(R.id.tv_txt_check_order)
            if (!TextUtils.isEmpty(data)) txtContent.setText(data)
            txtCheckOrder.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //跳转页面
                    dialog?.dismiss()

                    // The events are posted 100 ms later on the main thread's Handler. These posts
                    // do not depend on the activity, so they still run after the finish() below.
                    Handler().postDelayed(
                        { EventBusManager.getInstance().post(BusEvent("refresh_supply_demand", data)) },
                        100
                    )
                    Handler().postDelayed(
                        { EventBusManager.getInstance().post(BusEvent("dealer_mine_manager_back", data)) },
                        100
                    )
                    // class_name picks one more event, "back_manager" or "back_sale", posted after
                    // 300 ms. Any other caller gets only the two events above.
                    if (class_name.equals("ShipMentManagementSubActivity")) {
                        Handler().postDelayed(
                            { EventBusManager.getInstance().post(BusEvent("back_manager", data)) },
                            300
                        )
                        val mBundle: Bundle = Bundle()
                        mBundle.putString("order_type", "2")
                        mBundle.putString(
                            "title",
                            getString(R.string.txt_retail_sales_management)
                        )

                    } else if (class_name.equals("WholesaleManagementSubActivity")) {
                        Handler().postDelayed(
                            { EventBusManager.getInstance().post(BusEvent("back_sale", data)) },
                            300
                        )

                        val mBundle: Bundle = Bundle()
                        mBundle.putString("order_type", "1")
                        mBundle.putString(
                            "title",
                            getString(R.string.txt_wholesale_sales_management)
                        )


                    }

                    // Finishes at once. The delayed posts are still queued and run afterwards.
                    finish()


                }

            })

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from the event bus and dismisses any dialog still open, so no window stays
     * attached to the destroyed activity. Exceptions are swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBusManager.getInstance().Unregister(this)
            if(null!=dialog){
                dialog?.dismiss()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Loads the return details. user_id must be known. back_id is added only when non-empty, but
     * is_self is always sent. MyApplication.isNew being "1" selects GetreturnGoodsInfoNew instead
     * of GetreturnGoodsInfo.
     */
    private fun getOrderDetails() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params =
            TreeMap<String?, String?>()

        params.put(
            "user_id",
            MyApplication.userId
        )

        if (!TextUtils.isEmpty(order_id)) {
            params.put(
                "back_id",
                order_id
            )
        }

        params.put(
            "is_self",
            is_self
        )

        onDialogStart() // 开始网路请求动画
        val onlyPic = if (MyApplication.isNew.equals("1")) true else false

        val call: Call<GetreturnGoodsInfoBean>? = if (onlyPic) {
            vCommonApi!!.GetreturnGoodsInfoNew(
                UrlConstant.putAddConstantParams(
                    params
                ) as TreeMap<String, String>
            )
        } else {
            vCommonApi!!.GetreturnGoodsInfo(
                UrlConstant.putAddConstantParams(
                    params
                ) as TreeMap<String, String>
            )
        }
        call!!.enqueue(object : Callback<GetreturnGoodsInfoBean?> {
            override fun onResponse(
                call: Call<GetreturnGoodsInfoBean?>,
                response: Response<GetreturnGoodsInfoBean?>
            ) {
                onDialogEnd() // 结束网络请求动画
                try {
                    if (response.body()!!.getCode() == 200) {

                        if (null != (response.body()!!).getData()) {
                            val data: GetreturnGoodsInfoBean.DataBean =
                                (response.body()!!).getData()

                            // The row uses the return quantity and total money as its number and
                            // price. It is added after any goods_into row, so the list can hold
                            // two rows.
                            val goodsS = BuyGoodsBean.DataBean()
                            goodsS.setGoods_img(data.getGoods_img())
                            goodsS.setGoods_name(data.getGoods_name())
                            goodsS.setGoods_number(data.getReturn_number())
                            goodsS.setFormat_goods_price(data.getFormat_total_money())
                            goodsS.setGoods_price(data.getTotal_money())
                            goodsS.setInventory_unit(data.getInventory_unit())

                            datas.add(goodsS)
                            editOrderAdapter.notifyDataSetChanged()
                            // Replaces the header written in initParams with the consignee plus
                            // mobile and the full address including the street, and shows both
                            // lines whether or not the values are empty.
                            findViewById<TextView>(R.id.tv_consignee).setText(data.getConsignee() + " " + data.getMobile())
                            findViewById<TextView>(R.id.tv_address_content).setText(data.getProvince_name() + data.getCity_name() + data.getDistrict_name() + data.getAddress())

                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.GONE

                            findViewById<TextView>(R.id.tv_address_content).visibility =
                                View.VISIBLE

                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE

                            // The server's choose_way_id overrides the visibility that initParams
                            // chose, including the admin case. A value of "2" switches to the
                            // pickup layout.
                            if (data.getChoose_way_id().equals("2")) {
                                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility =
                                    View.GONE
                                findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.tv_ince_mentioning).visibility =
                                    View.VISIBLE
                                findViewById<NiceSpinner>(R.id.nice_spinner).visibility =
                                    View.GONE


                            } else {
                                findViewById<RelativeLayout>(R.id.rl_choose_address).visibility =
                                    View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_tracking_number).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_ince_mentioning).visibility =
                                    View.GONE
                                findViewById<NiceSpinner>(R.id.nice_spinner).visibility =
                                    View.VISIBLE

                            }

                        }
                    } else {
                        // A non-200 code shows the server message, and the rows and address stay
                        // unchanged.
                        ToastUtils.showToast(
                            this@ShipEditReturnOrderActivity,
                            response.body()!!.getMsg()
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetreturnGoodsInfoBean?>, t: Throwable) {
                try {
                    onDialogEnd();
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * These request codes differ from REQUEST_CODE_SCAN (111), which lets onActivityResult tell
     * the four results apart.
     */
    companion object {
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }
}
