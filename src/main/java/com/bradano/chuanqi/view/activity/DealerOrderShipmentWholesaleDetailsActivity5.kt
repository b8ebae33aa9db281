package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapter5
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ExamineReturnBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoTXBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.BaseApplication
import com.bradano.myliving.base.BaseRvAdapter
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商订单详情 售后
 */
class DealerOrderShipmentWholesaleDetailsActivity5 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    val REQUEST_STOCK_QUANTITY_W = 51258
    private var shopPresenter: ShopPresenter2? = null
    private var vCommonApi: VCommonApi? = null
    private var order_id = ""
    var products: MutableList<GetreturnGoodsInfoTXBean.DataBean.ReturnProductBean> = ArrayList()
    private var remark = ""
    private var is_agree = ""
    var back_id = ""
    private var is_self = ""
    var status_back = ""
    private var addressId = ""
    var back_type = ""
    private var consignee = ""
    private var mobile = ""
    private var address = ""
    private var country = ""
    private var city = ""
    private var district = ""
    private var province = ""
    private var choose_way_id = ""
    private var receive_number = ""
    var is_new_order = ""
    var t_order_sn = ""
    var return_id = ""
    var copy_content = ""
    private var modelBeanListStr = ArrayList<String>()

    lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapter5
    var getreturnGoodsInfoTXBean: GetreturnGoodsInfoTXBean.DataBean? = null
    var shipping_code = ""
    var shipping_name = ""
    var goods_img = ""
    var logistics_number = ""
    var logistics_sn = ""

    /**
     * super runs first, then any dialog still showing is dismissed so it is not left attached to a
     * destroyed window; errors from dismissing are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (CToastdialog != null) CToastdialog!!.dismiss()
            if (Toastdialog != null) Toastdialog!!.dismiss()
            if (cancel2GiveawayDialog != null) cancel2GiveawayDialog!!.dismiss()
            if (cancel2GiveawayDialog2 != null) cancel2GiveawayDialog2!!.dismiss()
        } catch (e: Exception) {
        }
    }

    fun getModelBeanListStr(): ArrayList<String> {
        return modelBeanListStr
    }

    fun setModelBeanListStr(modelBeanListStr: ArrayList<String>) {
        this.modelBeanListStr = modelBeanListStr
    }

    private var status = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_details_dealer_shipment_wholesale4
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter2(this)
        // The guard avoids registering twice if initParams runs again; registering twice with
        // EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The WeChat API must be registered before the iv_qw click handler uses api, since that
        // handler dereferences it with a double bang.
        regToWx()
        findViewById<ImageView>(R.id.iv_qw).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_order_copy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        initList()
    }

    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var CToastdialog: MainListItemDialog? = null
    private var Toastdialog: MainListItemDialog? = null

    private fun initList() {
        productAdapter = DealerOrderShipmentWholesaleDetailsAdapter5(this, products)
        productAdapter.setOnItemClickListener(this)
        with(findViewById<RecyclerView>(R.id.list_shipping)) {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                    NormalLLRVDecoration(
                            resources.getDimensionPixelSize(R.dimen.w_1),
                            ColorDrawable(ContextCompat.getColor(this@DealerOrderShipmentWholesaleDetailsActivity5, R.color.gray_f8))
                    )
            )
            adapter = productAdapter
        }
    }

    private fun cancel2GiveawayToastView(data: String?) {
        val sureAcceptView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val sureLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Both branches build a new dialog around the freshly inflated view, so each tap shows a
        // dialog with fresh listeners and the old dialog is only dereferenced.
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog = MainListItemDialog(
                    this, sureAcceptView, true, Gravity.CENTER,
                    R.style.DialogCenterEnter
            )
            sureAcceptView.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        } else {
            cancel2GiveawayDialog = null
            cancel2GiveawayDialog = MainListItemDialog(
                    this, sureAcceptView, true, Gravity.CENTER,
                    R.style.DialogCenterEnter
            )
            sureAcceptView.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            cancel2GiveawayDialog!!.show()
            val mSelectImgTitle = sureAcceptView.findViewById<View>(R.id.cb_service_rules) as TextView
            val mSureTitle = sureAcceptView.findViewById<View>(R.id.tv_hint_2) as TextView
            val mCancelTitle = sureAcceptView.findViewById<View>(R.id.tv_hint_1) as TextView
            // is_agree is set by the agree or reject button just before this dialog opens; "1" and
            // "2" pick the prompt text, and any other value leaves the layout's text in place.
            if (!TextUtils.isEmpty(is_agree)) {
                if (is_agree.equals("1")) {
                    mSelectImgTitle.text = getString(R.string.txt_mm_text_153)
                } else if (is_agree.equals("2")) {
                    mSelectImgTitle.text = getString(R.string.txt_mm_text_154)
                }
            }
            mSureTitle.text = getString(R.string.txt_confirm)

            mSureTitle.setOnClickListener {
                // Only the agree state ("1") submits, sending the remark box text as the reason;
                // for other states, confirm just closes the dialog.
                if (!TextUtils.isEmpty(is_agree))
                    if (is_agree.equals("1")) {
                        ExamineReturn(findViewById<EditText>(R.id.edit_d_content).text.toString())
                    }
                if (cancel2GiveawayDialog != null) cancel2GiveawayDialog!!.dismiss()
            }
            mCancelTitle.setOnClickListener {
                if (cancel2GiveawayDialog != null) cancel2GiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog2: MainListItemDialog? = null
    /**
     * Dialog for rejecting a return; the typed reason is required and is sent to ExamineReturn as
     * refuse_reason.
     */
    private fun cancelToastView2(data: String?) {
        val sureAcceptView2 = LayoutInflater.from(this)
                .inflate(R.layout.dialog_layout_inter_edit2, null, false)
        val sureLayoutParams2 = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        if (cancel2GiveawayDialog2 == null) {
            cancel2GiveawayDialog2 = MainListItemDialog(
                    this, sureAcceptView2, true, Gravity.CENTER,
                    R.style.DialogCenterEnter
            )
            sureAcceptView2.bringToFront()
            cancel2GiveawayDialog2!!.setCancelable(true)
            cancel2GiveawayDialog2!!.setCanceledOnTouchOutside(true)
        } else {
            cancel2GiveawayDialog2 = null
            cancel2GiveawayDialog2 = MainListItemDialog(
                    this, sureAcceptView2, true, Gravity.CENTER,
                    R.style.DialogCenterEnter
            )
            sureAcceptView2.bringToFront()
            cancel2GiveawayDialog2!!.setCancelable(true)
            cancel2GiveawayDialog2!!.setCanceledOnTouchOutside(true)
        }
        try {
            cancel2GiveawayDialog2!!.show()
            val et_s_title = sureAcceptView2.findViewById<View>(R.id.cb_service_rules) as EditText
            val mCancelTitle = sureAcceptView2.findViewById<View>(R.id.tv_hint_2) as TextView
            val mSureTitle = sureAcceptView2.findViewById<View>(R.id.tv_hint_1) as TextView
            mCancelTitle.text = getString(R.string.cancel)
            mSureTitle.text = getString(R.string.txt_confirm)

            mSureTitle.setOnClickListener {
                // An empty reason shows a tip and keeps the dialog open; nothing is sent.
                if (TextUtils.isEmpty(et_s_title.text.toString())) {
                    ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity5,
                            this@DealerOrderShipmentWholesaleDetailsActivity5.getString(R.string.txt_return_information_tips)
                    )
                    return@setOnClickListener
                }
                ExamineReturn(et_s_title.text.toString())
                if (cancel2GiveawayDialog2 != null) cancel2GiveawayDialog2!!.dismiss()
            }
            mCancelTitle.setOnClickListener {
                if (cancel2GiveawayDialog2 != null) cancel2GiveawayDialog2!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        // order_id is required; without the extra, the double bang throws and the screen fails to
        // open.
        order_id = intent!!.getStringExtra("order_id")!!
        // is_self is optional; when it is missing, the exception is swallowed and the empty value
        // is still sent with the details request.
        try {
            is_self = intent!!.getStringExtra("is_self")!!
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.tv_purchase_record).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ruku).setOnClickListener(this)
    }

    /**
     * Details are fetched on every resume, so they reload after returning from the scan, address
     * or contract screens.
     */
    override fun onResume() {
        super.onResume()
        getOrderDetails()
    }

    private fun getOrderDetails() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // A TreeMap keeps the parameters in key order, and the cast below expects
        // putAddConstantParams to hand back a TreeMap.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.getUserId()
        // order_id comes from the launching intent and is sent to the server as return_id.
        if (!TextUtils.isEmpty(order_id)) params["return_id"] = order_id
        params["is_self"] = is_self
        onDialogStart()
        // This comparison is always true, so the request is always made; only a missing user id
        // skips it.
        if ("1" == "1") {
            vCommonApi?.GetreturnGoodsInfoNewTx(
                    UrlConstant.putAddConstantParams(params)
            )!!.enqueue(
                    object : Callback<GetreturnGoodsInfoTXBean> {
                        override fun onResponse(
                                call: Call<GetreturnGoodsInfoTXBean>,
                                response: Response<GetreturnGoodsInfoTXBean>
                        ) {
                            onDialogEnd()
                            try {
                                // A null body throws here and the catch swallows it, so a
                                // malformed reply leaves the old list on screen with no message.
                                if (response.body()!!.code == 200) {
                                    getreturnGoodsInfoTXBean = response.body()!!.data
                                    // return_id is filled only from this response; until it
                                    // arrives, the agree, reject and receipt requests go out
                                    // without a return_id.
                                    return_id = getreturnGoodsInfoTXBean!!.return_id
                                    products = getreturnGoodsInfoTXBean!!.return_product
                                    // A new adapter is built because products now points to the
                                    // response list, while the adapter made in initList still
                                    // holds the old empty one.
                                    productAdapter = DealerOrderShipmentWholesaleDetailsAdapter5(
                                            this@DealerOrderShipmentWholesaleDetailsActivity5, products
                                    )
                                    productAdapter.setOnItemClickListener(this@DealerOrderShipmentWholesaleDetailsActivity5)
                                    findViewById<RecyclerView>(R.id.list_shipping).adapter = productAdapter
                                } else {
                                    ToastUtils.showToast(
                                            this@DealerOrderShipmentWholesaleDetailsActivity5,
                                            response.body()!!.msg
                                    )
                                }
                            } catch (e: Exception) {
                            }
                        }

                        override fun onFailure(call: Call<GetreturnGoodsInfoTXBean>, t: Throwable) {
                            try {
                                onDialogEnd()
                            } catch (e: Exception) {
                            }
                        }
                    }
            )
        }
    }

    /**
     * Confirms receipt of the returned goods, always with is_agree "1" regardless of the current
     * is_agree field.
     */
    fun receiptReturnGoodsOrder() {
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(return_id)) params["return_id"] = return_id
        params["is_agree"] = "1"
        onDialogStart()
        if ("1" == "1") {
            vCommonApi?.receiptReturnGoodsNewTx(params)!!
                    .enqueue(
                            object : Callback<BaseBean> {
                                override fun onResponse(
                                        call: Call<BaseBean>,
                                        response: retrofit2.Response<BaseBean>
                                ) {
                                    try {
                                        onDialogEnd()
                                        if (response.body()!!.code == 200) {
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                            // On success the second right button is hidden at
                                            // once, before the reloaded details arrive.
                                            findViewById<TextView>(R.id.tv_right_btn2).visibility =
                                                    View.GONE
                                            val busEvent = BusEvent()
                                            busEvent.mTarget = "refresh_order_list"
                                            EventBusUtil.sendEvent(busEvent)
                                            getOrderDetails()
                                        } else {
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                }

                                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                                    try {
                                        onDialogEnd()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                    )
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_order_wuliu_btn) -> {
                try {
                    val intent = Intent(this, ShippingStatusActivity::class.java)
                    intent.putExtra("goods_img", goods_img)
                    intent.putExtra("logistics_number", logistics_number)
                    intent.putExtra("shipping_name", shipping_name)
                    intent.putExtra("logistics_sn", logistics_sn)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            findViewById<ConstraintLayout>(R.id.cl_order_copy) -> {
                try {
                    FileUtils.CopyToClipboard(
                            this, copy_content, getString(R.string.txt_copied_successfully)
                    )
                } catch (e: Exception) {
                }
            }
            findViewById<TextView>(R.id.tv_rollover) -> {
                val data = getString(R.string.txt_mm_text_160)
                ToastViewTips(data, "", findViewById<TextView>(R.id.tv_rollover))
            }
            findViewById<TextView>(R.id.tv_id_style) -> {
                try {
                    if (SettingmScaleHobbyPickerView != null) SettingmScaleHobbyPickerView!!.show()
                } catch (e: Exception) {
                }
            }
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
                val bundle1 = Bundle()
                bundle1.putBoolean("is_select_address", true)
                // Request code 100 is matched in onActivityResult to fill in the chosen address.
                openActivityForResult(
                        DealerReceiveAddressActivity::class.java, bundle1, 100
                )
            }
            findViewById<TextView>(R.id.tv_pay) -> {
                receiptReturnGoodsOrder()
            }
            findViewById<TextView>(R.id.tv_ruku) -> {
                if (getreturnGoodsInfoTXBean == null) return
                val intent = Intent(this, ScanCodeReturnOrderTxActivity::class.java)
                try {
                    val s = Gson()
                    // The whole return product list goes to the scan screen as JSON; the single
                    // fields below come from the first product only.
                    intent.putExtra("goods_list", s.toJson(getreturnGoodsInfoTXBean!!.return_product))
                    // An empty product list makes index 0 throw; the catch skips the remaining
                    // product extras, but the order extras below are still added.
                    if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_product[0].goods_name)) {
                        intent.putExtra("goods_name", getreturnGoodsInfoTXBean!!.return_product[0].goods_name)
                    }
                    if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_product[0].rec_id.toString())) {
                        intent.putExtra("rec_id", getreturnGoodsInfoTXBean!!.return_product[0].rec_id.toString())
                    }
                    if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_product[0].goods_info.goods_id.toString())) {
                        intent.putExtra("goods_id", getreturnGoodsInfoTXBean!!.return_product[0].goods_info.goods_id.toString())
                    }
                    if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_product[0].goods_info.goods_img)) {
                        intent.putExtra("goods_img", getreturnGoodsInfoTXBean!!.return_product[0].goods_info.goods_img)
                    }
                    // rec_id is put again without the empty check, so it is always set from the
                    // first product when one exists.
                    intent.putExtra("rec_id", getreturnGoodsInfoTXBean!!.return_product[0].rec_id.toString())
                    if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_product[0].is_package)) {
                        intent.putExtra("ten_is_package", getreturnGoodsInfoTXBean!!.return_product[0].is_package)
                    }
                    if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_product[0].number)) {
                        intent.putExtra("send_number", getreturnGoodsInfoTXBean!!.return_product[0].number)
                    }

                } catch (e: Exception) {
                }
                // These reads are outside the try; a tap before the details have loaded returns
                // above without opening the scan screen.
                if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.order_id)) {
                    intent.putExtra("order_id", getreturnGoodsInfoTXBean!!.order_id)
                }
                if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_id)) {
                    intent.putExtra("return_id", getreturnGoodsInfoTXBean!!.return_id)
                }
                if (!TextUtils.isEmpty(getreturnGoodsInfoTXBean!!.return_sn)) {
                    intent.putExtra("order_sn", getreturnGoodsInfoTXBean!!.return_sn)
                }
                // auditor_id is sent as a string with no empty check, unlike the other extras.
                intent.putExtra("back_user_id", getreturnGoodsInfoTXBean!!.auditor_id.toString())
                if (!TextUtils.isEmpty(is_self)) {
                    intent.putExtra("is_self", is_self)
                }
                intent.putExtra("class_name", "ScanCodeReturnOrderTxActivity")
                startActivity(intent)
            }
            findViewById<TextView>(R.id.tv_purchase_record) -> {
                val bundle = Bundle()
                bundle.putString("order_id", back_id)
                openActivity(
                        WordsDetailsActivity::class.java, bundle
                )
            }
            findViewById<TextView>(R.id.tv_disagree) -> {
                // isFastClick filters repeated taps so a double tap does not open two dialogs.
                if (!MyUtil.isFastClick()) {
                    // is_agree is set before the dialog opens because both the dialog and
                    // ExamineReturn read it.
                    is_agree = "2"
                    cancelToastView2("")
                }
            }
            findViewById<TextView>(R.id.tv_agree) -> {
                if (!MyUtil.isFastClick()) {
                    is_agree = "1"
                    cancel2GiveawayToastView("")
                }
            }
            findViewById<TextView>(R.id.tv_left_btn) -> {

            }
            findViewById<TextView>(R.id.tv_center_btn) -> {

            }
            findViewById<TextView>(R.id.tv_right_btn) -> {

            }
            findViewById<ImageView>(R.id.iv_qw) -> {
                // The customer service chat is opened only when the installed WeChat reports an
                // API level at or above this value; older installs get no response to the tap.
                if (api!!.wxAppSupportAPI >= 671090490) {
                    val kfUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID".trim().toString()
                    val req = WXOpenCustomerServiceChat.Req()
                    req.corpId = "YOUR_CORP_ID"
                    req.url = kfUrl
                    api!!.sendReq(req)
                }
            }
        }
    }

    private var api: IWXAPI? = null

    /**
     * The receiver registers the app again when WeChat sends its refresh broadcast, so later
     * sendReq calls still reach WeChat.
     */
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, BaseApplication.WEIXIN_KEY, true)
        api!!.registerApp(BaseApplication.WEIXIN_KEY)
        registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        api!!.registerApp(BaseApplication.WEIXIN_KEY)
                    }
                },
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        )
    }

    companion object {
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }

    private fun ExamineReturn(data: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(return_id)) params["return_id"] = return_id
        if (!TextUtils.isEmpty(is_agree)) {
            params["is_agree"] = is_agree
        }
        // Address fields are sent only when back_type is "2"; for any other type, only the chosen
        // address id below goes with the request.
        if (!TextUtils.isEmpty(back_type) && back_type.equals("2")) {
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
        }
        // A non-empty text is stored as remark and sent as refuse_reason on both paths; the agree
        // path passes the remark box text too.
        if (!TextUtils.isEmpty(data)) {
            remark = data
            params["refuse_reason"] = data
        }
        if (!TextUtils.isEmpty(choose_way_id)) {
            params["choose_way_id"] = choose_way_id
        }
        if (!TextUtils.isEmpty(addressId)) {
            params["address_id"] = addressId
        }
        if (!TextUtils.isEmpty(receive_number)) {
            params["receive_number"] = receive_number
        }
        onDialogStart()

        if ("1" == "1") {
            vCommonApi?.GetexamineReturnNewTx(
                            params
                    )!!
                    .enqueue(
                            object : Callback<ExamineReturnBean> {
                                override fun onResponse(
                                        call: Call<ExamineReturnBean>,
                                        response: retrofit2.Response<ExamineReturnBean>
                                ) {
                                    // The order list refresh is sent before the response code is
                                    // checked, so lists reload after a rejected request as well as
                                    // an accepted one.
                                    val busEvent = BusEvent()
                                    busEvent.mTarget = "refresh_order_list"
                                    EventBusUtil.sendEvent(busEvent)
                                    onDialogEnd()
                                    try {
                                        if (response.body()!!.code == 200) {
                                            // On success the agree or reject buttons and the
                                            // address picker are hidden, so the decision cannot be
                                            // sent twice before the reloaded details come back.
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                    View.GONE
                                            findViewById<LinearLayout>(R.id.ll_choose_address).visibility =
                                                    View.GONE
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                            getOrderDetails()

                                        } else {
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                        }
                                        // This check runs after both the success and the error
                                        // branch, so a jump status of "3" or "2" moves on even
                                        // when the code was not 200; any null along this chain
                                        // ends the callback quietly through the catch.
                                        if (response.body()!!.data!!.jump_status!!.equals("3")) {
                                            val bundle = Bundle()
                                            // The back id from the response replaces order_id
                                            // before the payment screen opens, and this screen
                                            // then finishes, so the payment screen gets the new id
                                            // rather than the one this screen was opened with.
                                            order_id = response.body()!!.data!!.back_id!!
                                            bundle.putString(
                                                    "order_id", order_id
                                            )
                                            bundle.putString(
                                                    "order_type", "3"
                                            )
                                            openActivity(
                                                    PayBackOrderActivity::class.java, bundle
                                            )
                                            finish()
                                        } else if (response.body()!!.data!!.jump_status!!.equals("2")) {
                                            val bundle = Bundle()
                                            // For jump status "2" the contract step gets the back
                                            // id; daAnContract returns at once when it is empty.
                                            order_id = response.body()!!.data!!.back_id!!
                                            daAnContract(order_id)
                                        }
                                    } catch (e: Exception) {
                                    }
                                }

                                override fun onFailure(
                                        call: Call<ExamineReturnBean>, t: Throwable
                                ) {
                                    try {
                                        onDialogEnd()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                    )
        }
    }

    /**
     * Uses the new transfer endpoint only when is_new_order is "1"; any other value, including
     * empty, uses the older one with the same parameters.
     */
    private fun GetTransferCloud(data: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.getUserId()
        // order_id is sent here as back_id.
        if (!TextUtils.isEmpty(order_id)) params["back_id"] = order_id
        onDialogStart()
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            vCommonApi?.transferCloudNew(params)!!
                    .enqueue(
                            object : Callback<BaseBean> {
                                override fun onResponse(
                                        call: Call<BaseBean>, response: retrofit2.Response<BaseBean>
                                ) {
                                    // Like ExamineReturn, the list refresh event goes out before
                                    // the result code is checked.
                                    val busEvent = BusEvent()
                                    busEvent.mTarget = "refresh_order_list"
                                    EventBusUtil.sendEvent(busEvent)
                                    onDialogEnd()
                                    try {
                                        if (response.body()!!.code == 200) {
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                    View.GONE
                                            findViewById<LinearLayout>(R.id.ll_choose_address).visibility =
                                                    View.GONE
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                            getOrderDetails()
                                        } else {
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                }

                                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                                    try {
                                        onDialogEnd()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                    )
        } else {
            vCommonApi?.transferCloud(params)!!
                    .enqueue(
                            object : Callback<BaseBean> {
                                override fun onResponse(
                                        call: Call<BaseBean>, response: retrofit2.Response<BaseBean>
                                ) {
                                    val busEvent = BusEvent()
                                    busEvent.mTarget = "refresh_order_list"
                                    EventBusUtil.sendEvent(busEvent)
                                    onDialogEnd()
                                    try {
                                        if (response.body()!!.code == 200) {
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                    View.GONE
                                            findViewById<LinearLayout>(R.id.ll_choose_address).visibility =
                                                    View.GONE
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                            getOrderDetails()
                                        } else {
                                            ToastUtils.showToast(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    response.body()!!.msg
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                }

                                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                                    try {
                                        onDialogEnd()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                    )
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            else -> {
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnextsign" -> getOrderDetails()
            else -> {
            }
        }
    }

    /**
     * The confirm check needs a non-empty reason unless back_type is "2"; the reason is trimmed
     * before it is sent.
     */
    private fun ToastView(data: String) {
        val sureAcceptView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_tips_reason_return, null, false)
        Toastdialog = MainListItemDialog(
                this,
                sureAcceptView, true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        sureAcceptView.bringToFront()
        Toastdialog!!.setCancelable(true)
        Toastdialog!!.setCanceledOnTouchOutside(true)
        try {
            Toastdialog!!.show()
            val mCancelTitle = sureAcceptView.findViewById<TextView>(R.id.tv_hint_2)
            val mSureTitle = sureAcceptView.findViewById<TextView>(R.id.tv_hint_1)
            mCancelTitle.setOnClickListener { Toastdialog!!.dismiss() }
            mSureTitle.setOnClickListener {
                if (!back_type.equals("2")) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_145))
                        return@setOnClickListener
                    }
                }
                Toastdialog!!.dismiss()
                ExamineReturn(data.trim())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared confirm dialog; tView decides what confirm does: tv_rollover runs the transfer,
     * tv_disagree needs a quantity first, and any other view only closes it.
     */
    private fun ToastViewTips(data: String, title: String, tView: View?) {
        val sureAcceptView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_tips_reason_common, null, false)
        val sureLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        CToastdialog = MainListItemDialog(
                this, sureAcceptView, true, Gravity.CENTER,
                R.style.DialogCenterEnter
        )
        sureAcceptView.bringToFront()
        CToastdialog!!.setCancelable(true)
        CToastdialog!!.setCanceledOnTouchOutside(true)
        try {
            CToastdialog!!.show()
            val mTitle = sureAcceptView.findViewById<TextView>(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title)
            val mSelectImgTitle = sureAcceptView.findViewById<TextView>(R.id.cb_service_rules)
            val mCancelTitle = sureAcceptView.findViewById<TextView>(R.id.tv_hint_2)
            val mSureTitle = sureAcceptView.findViewById<TextView>(R.id.tv_hint_1)
            val etContent = sureAcceptView.findViewById<EditText>(R.id.et_content)
            if (!TextUtils.isEmpty(title)) {
                // The quantity input shows only when the title matches the fill-in-quantity string
                // exactly; otherwise the text prompt is shown.
                if (title == getString(R.string.txt_fill_in_quantity)) {
                    mSelectImgTitle.visibility = View.GONE
                    etContent.visibility = View.VISIBLE
                }
                mTitle.text = title
            }
            if (!TextUtils.isEmpty(data)) {
                mSelectImgTitle.text = data
            }
            mCancelTitle.setOnClickListener { CToastdialog!!.dismiss() }
            mSureTitle.setOnClickListener {
                CToastdialog!!.dismiss()
                if (tView != null) {
                    if (tView == findViewById<View>(R.id.tv_rollover)) {
                        GetTransferCloud("")
                    } else if (tView == findViewById<View>(R.id.tv_disagree)) {
                        // The quantity is stored in receive_number before the check, so an empty
                        // entry still overwrites any earlier value.
                        receive_number = etContent.text.toString()
                        if (TextUtils.isEmpty(receive_number)) {
                            ToastUtils.showToast(
                                    this,
                                    getString(R.string.txt_return_quantity_tip)
                            )
                            return@setOnClickListener
                        }
                        ExamineReturn(
                                findViewById<EditText>(R.id.edit_d_content).text.toString()
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This statement only reads a constant and has no effect on the result handling below.
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Address pick result; any missing extra throws and stops the copying at that
                // field, so fields after it keep their earlier values.
                100 -> {
                    //选择收货地址 回显数据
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
                        var region = data.getStringExtra("region")
                    } catch (e: Exception) {
                    }
                    // Visibility follows addressId, so a failed read before address_id was set
                    // leaves the tip showing.
                    if (TextUtils.isEmpty(addressId)) {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility =
                                View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        // The progress dialog is closed after the handling in both branches; a null value throws
        // before that.
        if (value!!.code == 200) {
            when (value.tag) {
                "api/User/orderInfo" -> {
                }
                "api/User/comfirmReceipt", "api/User/cancelOrder" -> {
                    getOrderDetails()
                    val busEvent = BusEvent()
                    busEvent.mTarget = "refresh_order_list"
                    EventBusUtil.sendEvent(busEvent)
                }
            }
        } else {
            ToastUtils.showToast(this, value.message)
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Signs the contract for a back order (is_back_order "1") and leaves this screen for the web
     * view or the payment screen; with no user id or order id nothing is sent.
     */
    private fun daAnContract(orderId: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(orderId)) {
            return
        }

        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.getUserId()
        params["order_id"] = orderId
        params["is_back_order"] = "1"

        onDialogStart()
        vCommonApi?.DaAnSignContract(params)!!
                .enqueue(
                        object : Callback<buySignContractBean> {
                            override fun onResponse(
                                    call: Call<buySignContractBean>,
                                    response: retrofit2.Response<buySignContractBean>
                            ) {
                                onDialogEnd()
                                try {
                                    if (response.body()!!.code == 200) {
                                        val intent = Intent()
                                        intent.putExtra("jump_status", response.body()!!.data!!.jump_status)
                                        intent.putExtra("order_id", orderId)
                                        intent.putExtra("is_parent", "buySignContract")
                                        intent.setClass(
                                                this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                WebViewContractActivity2::class.java
                                        )
                                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                                        // A jump status of "3" goes to the payment screen instead
                                        // of the contract web view, using the order_id from this
                                        // response rather than orderId; the web view intent built
                                        // above is then dropped.
                                        if (response.body()!!.data!!.jump_status == "3") {
                                            val intent = Intent(
                                                    this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                    PayBackOrderActivity::class.java
                                            )
                                            intent.putExtra(
                                                    "title", getString(R.string.txt_sign)
                                            )
                                            val bundle = Bundle()
                                            bundle.putString(
                                                    "order_id",
                                                    response.body()!!.data!!.order_id
                                            )
                                            bundle.putString("order_type", "3")
                                            intent.putExtras(bundle)
                                            startActivity(intent)
                                            finish()
                                            return
                                        }
                                        // order_id is put again with the same value it was given
                                        // above, so the extra holds orderId.
                                        intent.putExtra("url", response.body()!!.data!!.url)
                                        intent.putExtra("order_id", orderId)
                                        startActivity(intent)
                                        this@DealerOrderShipmentWholesaleDetailsActivity5.finish()
                                    } else {
                                        ToastUtils.showToast(
                                                this@DealerOrderShipmentWholesaleDetailsActivity5,
                                                response.body()!!.msg
                                        )
                                    }
                                } catch (e: Exception) {
                                }
                            }

                            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                                try {
                                    onDialogEnd()
                                } catch (e: Exception) {
                                }
                            }
                        }
                )
    }

    private fun viewLogistics(data: GetreturnGoodsInfoTXBean.DataBean?) {
    }
}
