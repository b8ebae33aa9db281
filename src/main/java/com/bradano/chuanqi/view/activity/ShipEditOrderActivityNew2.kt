/*
 * Confirms shipment of one goods item: the screen is filled from intent extras, and the remark,
 * quantity, goods id and log id are then sent to the deliver-goods endpoint. initParams must run
 * first, because it registers the activity with the default EventBus, builds the API clients and
 * copies the extras into fields. Tapping the commit button leads to GetbuySignContract, which
 * makes the request. On a code 200 it calls ToastView, whose confirm button posts bus events and
 * closes the screen. A "dealer_return" bus event also closes the screen, and onDestroy hands the
 * activity to EventBusManager and dismisses any open dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShipEditOrderAdapterNew
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.Shipping
import com.bradano.chuanqi.entity.SupplierInvoiceParmas
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRetailgetDeliverGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.shippingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_edit_order_ship2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 零售发货确认
 */
class ShipEditOrderActivityNew2 : ToolbarActivity() {
    var subBean = submitShipmentBean.DataBean()
    val INTENT_ZXING_CONFIG = "zxingConfig"
    private val RESULT_OK = -1


    /**dialog展示*/
    private var dialog: MainListItemDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_ship2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_confirm_product
    }

    /**
     * vCommonApi stays null until initParams runs, and GetbuySignContract dereferences its call
     * with !!, so the commit button must not be handled before initParams.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    override fun initParams(savedInstanceState: Bundle?) {
        val bundle = intent.extras

        // The guard is needed because the default EventBus throws if the same subscriber is
        // registered twice, for example if initParams runs again on a live instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        TextUtils.isEmpty(MyApplication.is_admin_login())


        // The !! makes initParams throw a NullPointerException if either Retrofit instance is
        // null, instead of leaving a null client for later.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)

        // Each extra is copied only when it is present and non-empty. getString with a default of
        // "" covers a missing key, so a field keeps its "" default and later checks treat it as
        // absent.
        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("class_name", "")
            )
        ) {
            class_name = bundle.getString("class_name", "")
        }

        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("send_number", "")
            )
        ) {
            send_number = bundle.getString("send_number", "")
        }


        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("goods_id", "")
            )
        ) {
            goods_id = bundle.getString("goods_id", "")
        }

        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("log_id", "")
            )
        ) {
            log_id = bundle.getString("log_id", "")
        }

        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("goods_img", "")
            )
        ) {
            goods_img = bundle.getString("goods_img", "")
        }

        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("sales_type", "")
            )
        ) {
            sales_type = bundle.getString("sales_type", "")
        }

        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("inventory_unit", "")
            )
        ) {
            inventory_unit = bundle.getString("inventory_unit", "")
        }

        if (bundle != null && !TextUtils.isEmpty(
                bundle.getString("goods_name", "")
            )
        ) {
            goods_name = bundle.getString("goods_name", "")
        }

        // A path containing "http" is loaded as it is. Any other path is taken as relative and
        // prefixed with BASE_URL_DEALER, so "upload/a.jpg" becomes BASE_URL_DEALER +
        // "upload/a.jpg". If no image extra was passed, the view is left untouched.
        if (!TextUtils.isEmpty(goods_img)) {
            if (goods_img.contains("http")) {
                GlideUtils
                    .loadImageView(this, goods_img, findViewById<RoundedImageView>(R.id.riv_product_image))

            } else {
                GlideUtils.loadImageView(
                    this,
                    UrlConstant.BASE_URL_DEALER + goods_img,
                    findViewById<RoundedImageView>(R.id.riv_product_image)
                )
            }
        }


        if (!TextUtils.isEmpty(goods_name)) {
            tv_product_title.text = "" + goods_name
            // sales_type "2" marks a gift line: the gift string is appended to the name. Any other
            // value shows the bare name.
            if (!TextUtils.isEmpty(sales_type) && sales_type == "2") {
                tv_product_title.text = "$goods_name${getString(R.string.txt_gift_1)}"
            }
        }

        tv_product_price.text = ""
        // The unit branch below overwrites this label. For example, send_number "3" with unit
        // "box" gives "x3box", "3" alone gives "x3", and a unit with no number gives "xbox".
        if (!TextUtils.isEmpty(send_number)) {
            tv_product_num.text = "x$send_number"
        }

        if (!TextUtils.isEmpty(inventory_unit)) {
            tv_product_num.text = "x$send_number$inventory_unit"

        }


        editOrderAdapter = ShipEditOrderAdapterNew(this, datas)


        // The activity itself is the listener; onClick checks which view was tapped.
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)

        // This local variable hides the synthetic edit_remark for the rest of initParams only.
        // GetbuySignContract reads the synthetic view, which is the same layout view, when it
        // builds the remark.
        val edit_remark: EditText = findViewById<EditText>(R.id.edit_remark)
        edit_remark.visibility = View.VISIBLE

    }


    /**
     * Each call builds a new dialog and replaces the dialog field, which onDestroy dismisses. The
     * dialog cannot be cancelled by back or an outside touch, so only its confirm button closes
     * it. data, when non-empty, replaces the layout's title text.
     */
    private fun ToastView(data: String) {
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(
            this,
            view,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        view.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)


        // An exception while showing the dialog or binding its views is printed and swallowed, and
        // the activity stays open.
        try {
            dialog!!.show()
            val tv_product_title = view.findViewById<View>(R.id.tv_product_title) as TextView
            val mBtnConfirm = view.findViewById<View>(R.id.tv_txt_check_order) as TextView
            if (!TextUtils.isEmpty(data)) {
                tv_product_title.text = data
            }
            mBtnConfirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    //关闭弹框
                    dialog!!.dismiss()
                    // After 100 ms the tagged event goes out twice: once through EventBusUtil and
                    // once on the default EventBus wrapped in a MessageEvent. This activity's own
                    // Event handler ignores this tag.
                    Handler().postDelayed({
                        val busEvent = BusEvent()
                        busEvent.tag = "ShipEditOrderActivity_returnextsign"
                        EventBusUtil.sendEvent(busEvent)
                        EventBus.getDefault().post(MessageEvent(busEvent))
                    }, 100)

                    // class_name comes from the extras. Only these two values trigger the second
                    // delayed event, which sets mTarget rather than tag, 300 ms later. Any other
                    // value skips straight to finish.
                    if (class_name == "ShipMentManagementSubActivity") {
                        Handler().postDelayed({
                            val busEvent = BusEvent()
                            busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                            EventBusUtil.sendEvent(busEvent)
                        }, 300)
                        val bundle = Bundle()
                        bundle.putString("order_type", "2")
                        bundle.putString(
                            "title",
                            this@ShipEditOrderActivityNew2.getString(R.string.txt_retail_sales_management)
                        )
                    } else if (class_name == "WholesaleManagementSubActivity") {
                        Handler().postDelayed({
                            val busEvent = BusEvent()
                            busEvent.mTarget =
                                "OrderSuccessActivity_returnsellextsign"
                            EventBusUtil.sendEvent(busEvent)
                        }, 300)
                        val bundle = Bundle()
                        bundle.putString("order_type", "1")
                        bundle.putString(
                            "title",
                            this@ShipEditOrderActivityNew2.getString(R.string.txt_wholesale_sales_management)
                        )
                    }
                    // finish runs at once, before the delayed posts. They were queued on the main
                    // looper through Handler(), so they still fire after the activity closes.
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        const val ADDRESS_CODE = 100
        const val COUPON_CODE = 200
        const val INVOICE_CODE = 300
    }

    private var editOrderAdapter: ShipEditOrderAdapterNew? = null
    private var shopPresenter: ShopPresenter? = null

    var choose_my_id: String = ""

    /**inputScoreDialog展示*/
    private var inputScoreDialog: InputScoreDialog? = null
    var REQUEST_CODE_SCAN = 111
    private var barcode: String = ""

    /**
     * goods_id, log_id and send_number come from the extras, and each is sent in the submit
     * request only when it is non-empty.
     */
    private var goods_id: String = ""
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    private var mDatas: EditOrderEntitiy? = null
    private var class_name: String = ""
    private var recId: String = ""
    private var addressId: String = "0"
    private var payId: String = "1"
    private var integral: String = ""
    private var invTitleType: String = ""
    private var invType: String = ""
    private var invPayee: String = ""
    private var invRegNo: String = ""
    private var invContent: String = ""
    private var bonusId: String = "0"
    private var bonusSn: String = "0"
    private var suppliers: MutableList<SupplierInvoiceParmas> = ArrayList()
    private var shippings: MutableList<Shipping> = ArrayList()
    private var shippingsList: MutableList<shippingListBean.DataBean> = ArrayList()
    private var supplierId: String = ""
    private var surplus: String = ""
    private var shippingId = ""
    private var order_id: String = ""
    private var shipping_id: String = ""
    private var country: String = ""
    private var order_id_original: String = ""
    var send_number: String = ""
    var consignee: String = ""
    var mobile: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
    var logistics_number: String = ""
    var choose_way_id: String = ""
    var log_id: String = ""
    var goods_img: String = ""
    var sales_type: String = ""
    var inventory_unit: String = ""
    var goods_name: String = ""

    private var bonusPrice = 0.0
    private var discountPrice = 0.0
    private var goodsPrice = 0.0
    private var integralPrice = 0.0
    private var shippingFee = 0.0

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * The tapped view is compared by identity with the commit button that findViewById finds, so
     * other clicks only reach the superclass.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            GetbuySignContract()
        }

    }

    /**零售发货提交*/
    private fun GetbuySignContract() {
        // With no logged-in user id, the request is skipped silently: no loading indicator and no
        // message.
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        // A TreeMap sends the parameters sorted by key: goods_id, log_id, remark, send_number,
        // user_id. Only user_id is always present.
        val maps = TreeMap<String, String>()
        maps["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(edit_remark.text)) {
            maps["remark"] = edit_remark.text.toString()
        }
        if (!TextUtils.isEmpty(send_number)) {
            maps["send_number"] = send_number
        }
        if (!TextUtils.isEmpty(goods_id)) {
            maps["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(log_id)) {
            maps["log_id"] = log_id
        }
        // The loading indicator started here is ended first thing in both onResponse and
        // onFailure.
        onDialogStart()
        val call: Call<OwnRetailgetDeliverGoodsBean>? =
            vCommonApi?.OwnRetailgetDeliverGoods(maps)
        call!!.enqueue(object : Callback<OwnRetailgetDeliverGoodsBean> {
            override fun onResponse(
                call: Call<OwnRetailgetDeliverGoodsBean>,
                response: Response<OwnRetailgetDeliverGoodsBean>
            ) {
                this@ShipEditOrderActivityNew2.onDialogEnd()
                try {
                    // A non-2xx response has a null body, so the !! throws. The empty catch
                    // swallows that, and the user sees nothing after the indicator closes.
                    if (response.body()!!.code == 200) {
                        // On success the server message is shown in the confirm dialog, and the
                        // "ScodeBean" entry in the "user" preferences is reset to "".
                        ToastView(response.body()!!.msg)
                        SharePrefsUtils.put(
                            this@ShipEditOrderActivityNew2,
                            "user",
                            "ScodeBean",
                            ""
                        )
                    } else {
                        // Any other code shows the server message as a toast and keeps the screen
                        // open so the user can retry.
                        ToastUtils.showToast(
                            this@ShipEditOrderActivityNew2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {

                }

            }

            // A network failure only ends the loading indicator. No message is shown and the
            // screen stays open.
            override fun onFailure(
                call: Call<OwnRetailgetDeliverGoodsBean>,
                t: Throwable
            ) {
                try {
                    this@ShipEditOrderActivityNew2.onDialogEnd()
                } catch (e: Exception) {

                }

            }
        })
    }


    //广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(busEvent: BusEvent) {
        // This runs on the main thread because of ThreadMode.MAIN. Only the "dealer_return" tag
        // acts, by closing this screen. Events with a null or other tag are ignored.
        busEvent.let {
            if (it.tag != null) {
                when (it.tag) {

                    "dealer_return" -> {
                        finish()
                    }
                    else -> {
                    }
                }
            }

        }

    }


    /**
     * Any exception from unregistering or from dismissing the dialog is swallowed, so teardown
     * never crashes. dismiss reaches only the last dialog ToastView created.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBusManager.getInstance().Unregister(this)
            dialog?.dismiss()
        } catch (e: Exception) {

        }
    }


}
