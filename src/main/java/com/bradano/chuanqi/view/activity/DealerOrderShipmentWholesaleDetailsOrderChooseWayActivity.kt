/*
 * Lets a dealer choose how a wholesale order's goods are returned, then saves that choice or hands
 * off to the scanning, cancel, payment and contract screens. initDatas reads the ids from the
 * Intent, builds the API and starts two independent requests: GetcommonContent fills
 * is_pass_cloud, and getOrderDetails fills getorderChooseWayBean, the option labels and
 * goods_number. A method click checks the quantity and country and confirms through a dialog;
 * getOrderelivery then saves type_id, posts a BusEvent and finishes. The bottom buttons switch on
 * status. initParams registers EventBus, and onDestroy posts refresh_order_list and dismisses both
 * dialogs.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetorderChooseWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*选择退款方式*/
class DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity : ToolbarActivity(),
    BaseRvAdapter.OnItemClickListener {
    /**
     * Stays null until initDatas builds it. Every request dereferences it with !!, so a request
     * made before initDatas would throw a NullPointerException.
     */
    private var vCommonApi: VCommonApi? = null//开启网络
    private var getcloudDeliveryBean: GetcloudDeliveryBean.DataBean? = null


    //确认选择方式弹窗
    private var tDialog: MainListItemDialog? = null

    //国际发货提醒
    private var tGiftDialog: MainListItemDialog? = null
    private var totalPrice = "0"//订单支付的总价
    private var order_id = ""//订单id
    /**
     * Return method code for the pending save: "1" or "3" from ToastView or ToastGiftView, or "2"
     * from the tv_maijia click. getOrderelivery sends it, and only "1" and "3" make that save
     * finish the screen.
     */
    private var type_id = ""
    /**
     * Sent as buy_id by parentSign and parentSign2023 from the status 10 branch of onClick. Those
     * two calls send it without checking whether it is empty.
     */
    private var buy_id = ""
    /**
     * Quantity as text. It starts at "0" and is replaced on each successful detail load. The two
     * return options accept it only when it parses as an Int of at least 50 that divides evenly by
     * 50. An empty value skips that check.
     */
    private var goods_number = "0"
    /**
     * Holds "" here, and nothing in this class assigns it.
     */
    private var is_sign_contact = ""

    /*是否走系统合同 合同2023*/
    private var is_system_contract = ""

    /**
     * Taken from the "ow_id" extra. It is sent with both the detail request and the delivery save,
     * and only when it is non-empty.
     */
    private var ow_id = ""//订单id
    /**
     * Used only as an extra forwarded to the scan screen from the tv_maijia click, and only when
     * it is non-empty.
     */
    private var ship_type = ""
    /**
     * When it equals "retail", each detail load hides cl_delivery_information1, whatever the admin
     * and province checks decided.
     */
    private var class_id = ""
    /**
     * Set only by GetcommonContent, and only when the server returns a non-empty value. Until that
     * response arrives it is "", so ToastView's confirm goes straight to the save and skips the
     * second dialog.
     */
    private var is_pass_cloud = ""

    override fun onToolbarCreated() {
        // Sets the same string resource that getToolBarTitle returns, so the title stays the same
        // whichever hook the base class applies.
        setTvTitle(getString(R.string.txt_mm_text_156))
    }


    override fun getToolBarTitle(): Int = R.string.txt_mm_text_156

    override fun getLayoutResource(): Int {
        // Supplies the layout that holds every view id looked up by findViewById in this class.
        return R.layout.activity_order_details_dealer_shipment_wholesale_o_c_w
    }

    override fun initParams(savedInstanceState: Bundle?) {
        //注册事件订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            // greenrobot EventBus throws if the same subscriber registers twice, so registration
            // is guarded. Registration is needed for the two @Subscribe Event methods below to
            // receive anything.
            EventBus.getDefault().register(this)
        }
        val rv = findViewById<RecyclerView>(R.id.rv)
        // The RecyclerView in the layout is hidden, and nothing in this class fills it.
        rv.visibility = View.GONE
        // All six views share this Activity as their listener. onClick tells them apart by
        // comparing the clicked view against findViewById by identity.
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)//左边按钮 取消订单
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)//中间按钮 查看物流
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)//右边按钮 支付
        //********选择方式1
        findViewById<TextView>(R.id.tv_maijia).setOnClickListener(this)
        // tv_cangchu2 carries the refund_type "1" option and tv_cangchu1 the "3" option; tv_maijia
        // carries "2".
        findViewById<TextView>(R.id.tv_cangchu2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cangchu1).setOnClickListener(this)
    }


    override fun initDatas(savedInstanceState: Bundle?) {
        // Must run before any request method, because they all use vCommonApi!!.
        // getLiveInstanceV() is also force-unwrapped, so a null instance throws here.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!
            .create(VCommonApi::class.java)
        // Each extra replaces the field's default only when it is non-empty. A missing extra
        // leaves "", and the matching request parameter is then omitted.
        if (!TextUtils.isEmpty(intent.getStringExtra("ship_type")))
            ship_type = intent.getStringExtra("ship_type")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id")))
            order_id = intent.getStringExtra("order_id")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("ow_id")))
            ow_id = intent.getStringExtra("ow_id")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id")))
            class_id = intent.getStringExtra("class_id")!!
        // Both requests run asynchronously with no ordering between them. A user can click before
        // either returns, and then is_pass_cloud is still "" and getorderChooseWayBean is not yet
        // set.
        GetcommonContent()
        getOrderDetails()//订单信息
    }


    override fun onResume() {
        // Adds nothing to the base behavior; the order data is loaded once in initDatas and
        // reloaded only by the callbacks and events below.
        super.onResume()

    }

    /**
     * Assigned only by a successful detail load with non-null data. The three return-method clicks
     * read it, so a click made before that load throws UninitializedPropertyAccessException.
     */
    private lateinit var getorderChooseWayBean: GetorderChooseWayBean.DataBean

    /*获取订单信息*/
    private fun getOrderDetails() {
        // Without a user id the load is skipped silently: no request is sent, no loading dialog
        // appears and no message is shown.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        // TreeMap keeps the keys in sorted order. user_id is always present, while order_id and
        // ow_id are added only when non-empty; UrlConstant.putAddConstantParams then adds its own
        // parameters before sending.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id))
            map["order_id"] = order_id
        if (!TextUtils.isEmpty(ow_id)) {
            map["ow_id"] = ow_id
        }
        // Opens the loading dialog. onDialogEnd closes it in both onResponse and onFailure, so
        // every started request ends the dialog once.
        onDialogStart()
        vCommonApi!!.GetorderChooseWay(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<GetorderChooseWayBean> {
                override fun onResponse(
                    call: Call<GetorderChooseWayBean>,
                    response: Response<GetorderChooseWayBean>
                ) {
                    // The dialog is closed before parsing, so an exception caught below cannot
                    // leave it on screen.
                    onDialogEnd()
                    // Any exception in this block, including the NullPointerException from
                    // body()!! on an empty body, goes to the empty catch. The screen then just
                    // keeps its previous content.
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                val data = response.body()!!.data

                                // Cleared first so that a reload whose payload lacks
                                // is_system_contract does not keep an earlier "1".
                                is_system_contract = ""
                                if (data.is_system_contract != null) {
                                    //是否走系统合同 1走系统合同
                                    is_system_contract = data.is_system_contract
                                }
                                // Stored before any view is updated, so the option clicks can use
                                // it even if a later line in this block throws.
                                getorderChooseWayBean = data
                                findViewById<TextView>(R.id.tv_name).text =
                                    getorderChooseWayBean.goods_name
                                val goods_img = getorderChooseWayBean.goods_img

                                val view = findViewById<ImageView>(R.id.iv_img)
                                GlideUtils.loadImageView(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    goods_img,
                                    view
                                )
                                // The summary line is the txt_item_tip1 prefix followed by
                                // goods_number and inventory_unit; for example "100" and a unit of
                                // "箱" append "100箱" to the prefix.
                                findViewById<TextView>(R.id.tv_order_title1).text =
                                    getString(R.string.txt_item_tip1) + getorderChooseWayBean.goods_number + getorderChooseWayBean.inventory_unit
                                // Relabels the three option views from the server list. Entries
                                // with a null type_id are skipped. An option whose id is missing
                                // from the list keeps its layout text, but it still stays
                                // clickable.
                                if (getorderChooseWayBean.refund_type != null) {
                                    val size = getorderChooseWayBean.refund_type.size
                                    for (i in 0 until size) {
                                        val listBean = getorderChooseWayBean.refund_type[i]
                                        if (listBean.type_id != null) {
                                            // Ids other than "1", "2" and "3" are ignored. If an
                                            // id appears twice, the later entry's type_name wins.
                                            when (getorderChooseWayBean.refund_type[i].type_id) {
                                                "1" -> {//直接退货
                                                    findViewById<TextView>(R.id.tv_cangchu2).text =
                                                        getorderChooseWayBean.refund_type[i].type_name
                                                }
                                                "2" -> {//全球售后区
                                                    findViewById<TextView>(R.id.tv_maijia).text =
                                                        getorderChooseWayBean.refund_type[i].type_name
                                                }
                                                "3" -> {//违规退回 产品回购运费自付
                                                    findViewById<TextView>(R.id.tv_cangchu1).text =
                                                        getorderChooseWayBean.refund_type[i].type_name
                                                }
                                            }
                                        }
                                    }
                                }


                                //是否是管理员登录 1是 其他不是
                                if (MyApplication.is_admin_login().equals("1")) {
                                    //隐藏 运费自付
                                    findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                        View.GONE
                                } else {
                                    // Only this admin check can make cl_delivery_information1
                                    // visible again; the province and retail checks after it can
                                    // only hide it.
                                    findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                        View.VISIBLE
                                }

                                // The match is exact on the Chinese names for Hong Kong, Macau and
                                // Taiwan. Example: a non-admin user with province_name "香港" first
                                // gets VISIBLE at the admin check, and then GONE here.
                                if (data.province_name.equals("香港") || data.province_name.equals("澳门") || data.province_name.equals("台湾")) {
                                    findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                        View.GONE
                                }
                            }
                            // Runs after the data block, even when data was null. On a first load
                            // with null data, reading the lateinit throws, and the empty catch
                            // then ends the callback.
                            goods_number = getorderChooseWayBean.goods_number

                            // Applied last, so retail orders always hide the section on every
                            // reload.
                            if (!TextUtils.isEmpty(class_id) && class_id == "retail") {
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility =
                                    View.GONE
                            }
                        } else {
                            // For a non-200 code the server's msg is shown, and the fields keep
                            // their previous values.
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                // A transport failure only closes the dialog; there is no retry and no message,
                // and the screen keeps its current data.
                override fun onFailure(call: Call<GetorderChooseWayBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }

    /*发货方式保存接口*/
    private fun getOrderelivery() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            // Closes any loading dialog before returning. No request is sent without a user id,
            // and type_id stays as it was set.
            onDialogEnd()
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // type_id and ow_id are added only when non-empty, so a save after an empty choice sends
        // just user_id and the constant parameters.
        if (!TextUtils.isEmpty(type_id))
            map["type_id"] = type_id
        if (!TextUtils.isEmpty(ow_id))
            map["ow_id"] = ow_id
        // Opens its own loading dialog. onDialogEnd in both callbacks closes it.
        onDialogStart()
        vCommonApi!!.GetcloudDelivery(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<GetcloudDeliveryBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliveryBean>,
                    response: Response<GetcloudDeliveryBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                // Only codes "3" and "1" act on success. A successful save of any
                                // other type_id, or one with null data, leaves the screen open
                                // with no feedback.
                                if (!TextUtils.isEmpty(type_id) && type_id == "3") {
                                    // The mTarget value matches the one that this class's own
                                    // Event(BusEvent) handler answers with a reload of the order
                                    // details.
                                    val event = BusEvent()
                                    event.mTarget = "OrderSuccessActivity_returnsellextsign"
                                    EventBusUtil.sendEvent(event)
                                    // Called after the event is posted, so the event already
                                    // exists before the screen closes.
                                    finish()//发送刷新订单事件后关闭
                                } else if (!TextUtils.isEmpty(type_id) && type_id == "1") {
                                    val event = BusEvent()
                                    event.mTarget = "OrderSuccessActivity_returnsellextsign"
                                    EventBusUtil.sendEvent(event)
                                    finish()//发送刷新订单事件后关闭
                                }
                            }
                        } else {
                            // On a non-200 code the server's msg is shown and the screen stays
                            // open, so the user can pick again.
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliveryBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }


    override fun onClick(v: View) {
        // Lets ToolbarActivity handle its own views first. The comparisons below then match only
        // this layout's buttons.
        super.onClick(v)
        //选择方式1

        if (v === findViewById<TextView>(R.id.tv_cangchu2)) {//直接退货
            //先判断是否跳过云端 1是 0否
            if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1") {
            }
            // Example: goods_number "30" fails here because 30 < 50. "150" passes both checks
            // because 150 % 50 == 0. An empty string skips the checks, but a non-numeric string
            // makes toInt() throw.
            if (!TextUtils.isEmpty(goods_number)) {
                if (goods_number.toInt() < 50) {
                    ToastUtils.showToast(
                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                        getString(R.string.txt_mm_text_157)
                    )
                    return
                } else {
                    // Example: "120" gets past the first test (120 >= 50), but 120 % 50 = 20, so
                    // the toast is shown and the method returns.
                    if (goods_number.toInt() % 50 != 0) {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                            getString(R.string.txt_mm_text_157)
                        )
                        return
                    }
                }
            }
            //运费国家限制 国家 1中国
            if (getorderChooseWayBean.country.equals("1")) {
                // Passes code "1" to the confirmation dialog. Nothing is sent until the user
                // confirms there.
                ToastView("1")//直接退货
            } else {
                // Orders whose country is not "1" are refused here with txt_mm_text_158, and no
                // dialog opens.
                ToastUtils.showToast(
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                    getString(R.string.txt_mm_text_158)
                )
            }

        } else if (v === findViewById<TextView>(R.id.tv_cangchu1)) {//违规退回 产品回购运费自付
            //先判断是否跳过云端 1是 0否
            if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1") {
            }
            // Same quantity rule as the direct-return option: for example "200" passes and "75"
            // fails, because 75 % 50 = 25.
            if (!TextUtils.isEmpty(goods_number)) {
                if (goods_number.toInt() < 50) {
                    ToastUtils.showToast(
                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                        getString(R.string.txt_mm_text_157)
                    )
                    return
                } else {
                    if (goods_number.toInt() % 50 != 0) {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                            getString(R.string.txt_mm_text_157)
                        )
                        return
                    }
                }
            }
            //运费国家限制 国家 1中国
            if (getorderChooseWayBean.country.equals("1")) {
                // Passes code "3". Once it is saved, getOrderelivery posts the event and finishes,
                // just as it does for "1".
                ToastView("3")//违规退回 产品回购运费自付
            } else {
                // For a country other than "1" this option shows txt_mm_text_157, the same message
                // the quantity check uses.
                ToastUtils.showToast(
                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                    getString(R.string.txt_mm_text_157)
                )
            }
        } else if (v === findViewById<TextView>(R.id.tv_maijia)) {//全球售后区  选择商品

            // Option "2" needs no dialog and no save request here. type_id is set directly, and
            // the flow continues on the scan screen.
            type_id = "2"
            // The scan screen receives the ow_id from the order response as its order_id. This
            // local copy shadows the field, so later cancel, pay and contract calls on this screen
            // still send the order's own id.
            val order_id = getorderChooseWayBean.ow_id.toString()
            val goods_name = getorderChooseWayBean.goods_name.toString()
            val goods_img = getorderChooseWayBean.goods_img
            // Copies the field just set, so the "type_id" extra is always "2" on this path.
            val type_id = this.type_id
            val number = getString(R.string.txt_item_tip1)
            val receiver = getorderChooseWayBean.country
            val unit = getorderChooseWayBean.inventory_unit
            // Each extra below is added only when non-empty, so the scan screen sees missing keys
            // rather than empty strings.
            val intent = Intent(
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                ScanCodeWholesShipmentActivity::class.java
            )
            if (!TextUtils.isEmpty(type_id))
                intent.putExtra("type_id", type_id)
            if (!TextUtils.isEmpty(goods_name))
                intent.putExtra("goods_name", goods_name)//商品名字
            if (!TextUtils.isEmpty(goods_name))
                intent.putExtra("goods_name", goods_name)//商品名字
            if (!TextUtils.isEmpty(goods_img))
                intent.putExtra("goods_img", goods_img)//商品图片
            if (!TextUtils.isEmpty(order_id))
                intent.putExtra("order_id", order_id)//订单id
            if (!TextUtils.isEmpty(ship_type))
                intent.putExtra("ship_type", ship_type)
            // class_name is always added, with the fixed value "WholesaleManagementSubActivity".
            intent.putExtra(
                "class_name",
                "WholesaleManagementSubActivity"//经销商管理零售售后分类 进去
            )
            // Started without a result request, so this screen stays underneath and reacts only
            // through EventBus.
            startActivity(intent)
        } else if (v === findViewById<TextView>(R.id.tv_left_btn)) {//取消
            // Sends the cancel request immediately; there is no confirmation step.
            CancelOrder()
        } else if (v === findViewById<TextView>(R.id.tv_center_btn)) {//查看物流
            // Only statuses 3 through 7 give feedback, and that feedback is a toast; every other
            // status ignores the click.
            if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
            }
        } else if (v === findViewById<TextView>(R.id.tv_right_btn)) {//支付
            // Each status value starts a different request or screen. Values without a branch,
            // such as 0, do nothing.
            when (status) {

                1 -> {//待支付
                    // Status 1 confirms payment on the server and then reloads the details.
                    postConfirmPay()
                }
                5 -> {//待签署
                    //判断是否走系统合同 1走系统合同
                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract == "1") {
                        // Status 5 takes the field order_id. The 2023 endpoint is used only when
                        // the last detail load returned is_system_contract "1".
                        getSellSignContract2023(order_id)
                    } else {
                        getSellSignContract(order_id)
                    }

                }
                6 -> {//待平台总代理签署
                    //是否走系统合同 1走系统合同
                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract == "1") {
                        // Status 6 uses the same is_system_contract switch between the 2023 and
                        // the older buy-side contract endpoints.
                        postContract2023()
                    } else {
                        postContract()
                    }

                }
                7 -> {//待签署
                    // Status 7 asks the server whether to show the contract or go straight to
                    // payment.
                    daAnContract()
                }
                8 -> {//待支付
                    // Status 8 opens a payment screen directly, without a request from this class.
                    daAnConfirmPay()
                }
                10 -> {//签署品牌总代合同
                    //判断是否走系统合同 1走系统合同
                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract == "1") {
                        // Status 10 passes buy_id rather than order_id to the parent-sign
                        // endpoints.
                        parentSign2023(buy_id)
                    } else {
                        parentSign(buy_id)
                    }
                }
            }
        }
    }


    /*取消订单*/
    private fun CancelOrder() {
        // Without a user id the cancel is skipped with no message.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id))
            map["order_id"] = order_id
        // is_myorder is always sent as "0" from this screen; order_id is added only when
        // non-empty.
        map["is_myorder"] = "0"
        onDialogStart()
        vCommonApi!!.GetCancelOrder(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            // Both branches show the server's msg, but only a 200 reloads the
                            // order details to show the new state.
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                            getOrderDetails()//订单信息
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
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

            })
    }


    //国际发货提醒
    private fun ToastGiftView(data: String) {
        // The code is stored before the dialog shows, so confirming saves this choice through
        // getOrderelivery.
        type_id = data
        val view = LayoutInflater.from(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity)
            .inflate(
                R.layout.dialog_layout_inter_hnint_4,
                null,
                false
            )
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Built once and reused. Later calls only reapply the non-cancelable flags and show the
        // existing dialog.
        if (tGiftDialog != null) {
            tGiftDialog!!.setCancelable(false)                      //不能通过返回键取消
            tGiftDialog!!.setCanceledOnTouchOutside(false)          //点击空白处不消失
            tGiftDialog!!.show()
        } else {
            // Built around the freshly inflated view and centered with the DialogCenterEnter
            // style.
            tGiftDialog = MainListItemDialog(
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity, view,
                true, Gravity.CENTER, R.style.DialogCenterEnter
            )
            view.bringToFront()
            // Neither the back key nor a touch outside closes it, so only the two buttons wired
            // below can close it.
            tGiftDialog!!.setCancelable(false)                      //不能通过返回键取消
            tGiftDialog!!.setCanceledOnTouchOutside(false)          //点击空白处不消失
            tGiftDialog!!.show()
        }

        try {
            val cancelTv = view.findViewById<TextView>(R.id.cb_service_rules)
            // Replaces the layout text of cb_service_rules with the billing tip string.
            cancelTv.text = getString(R.string.txt_billing_tips)//账单提示文案
            val deleteTv1: TextView = view.findViewById(R.id.tv_hint_1)
            val deleteTv2: TextView = view.findViewById(R.id.tv_hint_2)
            deleteTv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // tv_hint_1 only closes the dialog. type_id keeps the code just set, but
                    // nothing is saved.
                    tGiftDialog!!.dismiss()
                }
            })
            deleteTv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    tGiftDialog!!.dismiss()
                    // tv_hint_2 closes the dialog and then saves the code stored at the top of
                    // this method.
                    getOrderelivery()//确认后保存发货方式
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //确认选择方式弹窗
    private fun ToastView(data: String) {
        // Records the chosen code ("1" or "3" from onClick) before the dialog is built.
        type_id = data
        val view = LayoutInflater.from(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity)
            .inflate(
                R.layout.dialog_layout_inter_hnint_2,
                null,
                false
            )
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A new dialog is created on every call, and the reference is replaced. onDestroy
        // therefore dismisses only the most recent one.
        tDialog =
            MainListItemDialog(
                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity, view,
                true, Gravity.CENTER, R.style.DialogCenterEnter
            )
        view.bringToFront()
        // Non-cancelable, like the gift dialog, so the user must answer with one of the two
        // buttons.
        tDialog!!.setCancelable(false)                      //不能通过返回键取消
        tDialog!!.setCanceledOnTouchOutside(false)          //点击空白处不消失
        try {
            // Shown inside the try, so an exception while showing or wiring the buttons is printed
            // rather than thrown to onClick.
            tDialog!!.show()
            val deleteTv1: TextView = view.findViewById(R.id.tv_hint_1)
            val deleteTv2: TextView = view.findViewById(R.id.tv_hint_2)
            deleteTv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    tDialog!!.dismiss()
                }
            })
            deleteTv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dialog is dismissed before any follow-up, so the second dialog or the
                    // loading dialog does not sit on top of it.
                    tDialog!!.dismiss()
                    //发货方式保存接口
                    //先判断是否跳过云端 1是 0否
                    if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1") {
                        // When the server marks the cloud step as skipped ("1"), a second
                        // confirmation for the same code comes first. Its confirm button performs
                        // the save.
                        ToastGiftView("" + data)//跨境件弹框
                    } else {
                        // Sets the code captured by this dialog again just before saving, so the
                        // request always carries this dialog's choice.
                        type_id = data
                        getOrderelivery()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initList() {
    }

    /**
     * A per-instance request code. Both contract launches from getSellSignContract and
     * getSellSignContract2023 use it, and onActivityResult matches on it.
     */
    val REQUEST_STOCK_QUANTITY_W = 0xc83A//签约
    /**
     * Required by BaseRvAdapter.OnItemClickListener; this screen gives item clicks no behavior.
     */
    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * 子条目的点击事件
     */
    override fun onItemChildClick(childView: View, position: Int) {
        // Child-view clicks are matched by view id, and no id has a branch yet.
        when (childView.id) {

        }
    }

    /*品牌总代签署*/
    private fun parentSign(buy_id: String) {
        /**
         * "   'user_id'    => 'required',//用户id
        'buy_id'         => 'required',   //购买产品的id

         */
        if (TextUtils.isEmpty(MyApplication.userId))
            // Without a user id nothing is requested and no message is shown.
            return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // buy_id is sent as given, even when it is empty.
        map["buy_id"] = buy_id
        onDialogStart()
        vCommonApi!!.parentSign(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<parentSignBean> {
                override fun onResponse(
                    call: Call<parentSignBean>,
                    response: Response<parentSignBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )
                            // Built before the target class is known; setClass below picks the
                            // contract page from the response.
                            val intent = Intent()
                            // The parent-sign flow always tags the contract page with type_id "1"
                            // and is_parent "parentSign".
                            intent.putExtra("type_id", "1")
                            val data = response.body()!!.data
                            intent.putExtra("is_show_botton", data.is_show_botton)
                            intent.putExtra("jump_type", data.jump_type)
                            intent.putExtra("parent_sign_id", data.parent_sign_id)
                            intent.putExtra("is_parent", "parentSign")
                            intent.putExtra("buy_id", buy_id)

                            intent.putExtra("contract_id", data.contract_id)


                            //是否走系统合同 1走系统合同
                            if (data.is_system_contract != null) {
                                // Only an explicit "1" selects WebViewContractActivity4; any other
                                // value, or null, opens WebViewContractActivity2.
                                if (data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity4::class.java
                                    )
                                } else {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity2::class.java
                                    )
                                }
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }
                            intent.putExtra("url", data.url)
                            // This flow also passes a title extra, the brand reseller agreement
                            // string, which the sell-sign flows do not.
                            intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                            // Started without a result request. Returning from the contract page
                            // reaches this screen only through EventBus.
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }

    /*品牌总代签署  合同2023*/
    private fun parentSign2023(buy_id: String) {
        /**
         * "   'user_id'    => 'required',//用户id
        'buy_id'         => 'required',   //购买产品的id
         */
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["buy_id"] = buy_id
        onDialogStart()
        // Same request and same navigation as parentSign; only the endpoint differs.
        vCommonApi!!.parentSign2023(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<parentSignBean> {
                override fun onResponse(
                    call: Call<parentSignBean>,
                    response: Response<parentSignBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )
                            val intent = Intent()
                            intent.putExtra("type_id", "1")
                            val data = response.body()!!.data
                            intent.putExtra("is_show_botton", data.is_show_botton)
                            intent.putExtra("jump_type", data.jump_type)
                            intent.putExtra("parent_sign_id", data.parent_sign_id)
                            intent.putExtra("is_parent", "parentSign")
                            intent.putExtra("buy_id", buy_id)

                            intent.putExtra("contract_id", data.contract_id)


                            //是否走系统合同 1走系统合同
                            if (data.is_system_contract != null) {
                                if (data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity4::class.java
                                    )
                                } else {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity2::class.java
                                    )
                                }
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }
                            intent.putExtra("url", data.url)
                            intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                            // As in parentSign, the target page is chosen from the response's
                            // is_system_contract, not from the field cached at load time.
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }

    private var status = 0

    /*立即支付*/
    private fun postConfirmPay() {
        // Both the user id and order_id must be present; otherwise the call returns before any
        // dialog opens.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return

        onDialogStart()
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        vCommonApi!!.confirmPay(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<confirmPayBean> {
                override fun onResponse(
                    call: Call<confirmPayBean>,
                    response: Response<confirmPayBean>
                ) {
                    onDialogEnd()
                    try {
                        // On success a fixed confirmation string is shown, not the server msg, and
                        // then the details are reloaded.
                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                getString(R.string.txt_confirmed)
                            )
                            // The reload updates the views and cached fields from the server's new
                            // state.
                            getOrderDetails()
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }


    /**获取下级分销合同*/
    private fun getSellSignContract(order_id: String) {
        // No request is sent without a user id.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        /**
        'user_id'    => 'required',      //用户id
        'order_id'   => 'required',      //订单id
         */
        params["order_id"] = order_id
        onDialogStart()
        vCommonApi!!.sellSignContract(UrlConstant.putAddConstantParams(params))
            .enqueue(object : Callback<sellSignContractBean> {
                override fun onResponse(
                    call: Call<sellSignContractBean>,
                    response: Response<sellSignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )
                            val intent = Intent()
                            // Sell-sign launches are tagged type_id "3" and is_parent
                            // "sellSignContract", which separates them from parent signing.
                            intent.putExtra("type_id", "3")
                            val data = response.body()!!.data
                            intent.putExtra("is_show_botton", data.is_show_botton)
                            intent.putExtra("jump_type", data.jump_type)
                            intent.putExtra("parent_sign_id", data.parent_sign_id)
                            intent.putExtra("is_parent", "sellSignContract")
                            intent.putExtra("order_id", order_id)

                            intent.putExtra("contract_id", data.contract_id)


                            //是否走系统合同 1走系统合同
                            if (data.is_system_contract != null) {
                                // Only "1" selects WebViewContractActivity4; anything else, or
                                // null, opens WebViewContractActivity2.
                                if (data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity4::class.java
                                    )
                                } else {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity2::class.java
                                    )
                                }
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }

                            intent.putExtra("url", data.url)
                            // Started for a result under REQUEST_STOCK_QUANTITY_W, so
                            // onActivityResult receives the contract page's result code.
                            startActivityForResult(intent, REQUEST_STOCK_QUANTITY_W)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }

    /**获取下级分销合同2023*/
    private fun getSellSignContract2023(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        val params = TreeMap<String, String>()
        val userId = MyApplication.userId
        params["user_id"] = userId
        /**
         * 'user_id'    => 'required',//用户id
        'order_id'   => 'required',   //订单id
         */
        params["order_id"] = order_id
        onDialogStart()
        // Same flow as getSellSignContract with the 2023 endpoint; this one also returns its
        // result under REQUEST_STOCK_QUANTITY_W.
        vCommonApi!!.sellSignContract2023(UrlConstant.putAddConstantParams(params))
            .enqueue(object : Callback<sellSignContractBean> {
                override fun onResponse(
                    call: Call<sellSignContractBean>,
                    response: Response<sellSignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            val data = response.body()!!.data
                            intent.putExtra("is_show_botton", data.is_show_botton)
                            intent.putExtra("jump_type", data.jump_type)
                            intent.putExtra("parent_sign_id", data.parent_sign_id)
                            intent.putExtra("is_parent", "sellSignContract")
                            intent.putExtra("order_id", order_id)

                            intent.putExtra("contract_id", data.contract_id)


                            //是否走系统合同 1走系统合同
                            if (data.is_system_contract != null) {
                                if (data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity4::class.java
                                    )
                                } else {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity2::class.java
                                    )
                                }
                            } else {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }

                            intent.putExtra("url", data.url)
                            startActivityForResult(intent, REQUEST_STOCK_QUANTITY_W)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
    }

    /*品牌总代 选择是 则走合同*/
    private fun postContract() {
        // Requires both the user id and order_id. This method opens no loading dialog, although
        // its callbacks still call onDialogEnd.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        vCommonApi!!.buySignContract(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )

                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            // The first target set here is overwritten below in both branches, so
                            // the final choice rests on is_system_contract alone.
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response.body()!!.data.contract_id)


                            // class_name "DealerOrderShipmentWholesaleDetailsActivity" is always
                            // added for the contract page.
                            intent.putExtra(
                                "class_name",
                                "DealerOrderShipmentWholesaleDetailsActivity"//详细 进去
                            )

                            //是否走系统合同 1走系统合同
                            if (response.body()!!.data.is_system_contract != null) {
                                // An explicit "1" opens WebViewContractActivity4 and returns
                                // early. Any other value, or null, falls through to
                                // WebViewContractActivity2.
                                if (response.body()!!.data.is_system_contract == "1") {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        WebViewContractActivity4::class.java
                                    )
                                    intent.putExtra("url", response.body()!!.data.url)
                                    intent.putExtra("order_id", order_id)
                                    startActivity(intent)
                                    return
                                }
                            }
                            // Reached for every response without is_system_contract "1", so the
                            // older contract page opens with the same url and order_id extras.
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra("url", response.body()!!.data.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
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

            })
    }

    /*品牌总代 选择是 则走合同 2023*/
    private fun postContract2023() {
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        // Unlike postContract, the 2023 variant never looks at is_system_contract; the target is
        // always WebViewContractActivity2.
        vCommonApi!!.buySignContract2023(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )

                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)


                            intent.putExtra(
                                "class_name",
                                "DealerOrderShipmentWholesaleDetailsActivity"//详细 进去
                            )

                            //跳转 合同浏览
                            if (!TextUtils.isEmpty(response.body()!!.data.order_id) && !TextUtils.isEmpty(
                                    response.body()!!.data.url
                                )
                            ) {
                                // The page opens only when the response has both a non-empty
                                // order_id and a non-empty url. If either is empty, success ends
                                // silently with no screen and no toast.
                                intent.putExtra("url", response.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                            }
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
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

            })
    }

    /*代安签署合同*/
    private fun daAnContract() {
        // Both the user id and order_id are required; without them nothing is sent.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        vCommonApi!!.DaAnSignContract(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>,
                    response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationCode_ =
                                SharePrefsUtils.get(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                    "user",
                                    "nationcode_", ""
                                )

                            // This intent carries no type_id extra, unlike the other contract
                            // flows.
                            val intent = Intent()
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)

                            intent.putExtra(
                                "class_name",
                                "DealerOrderShipmentWholesaleDetailsActivity"//详细 进去
                            )
                            //是否跳转立即支付
                            if (response.body()!!.data.jump_status == "3") {
                                //是否是新版下单 1新版
                                val is_new_order =
                                    SharePrefsUtils.get(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        "user",
                                        "is_new_order",
                                        ""
                                    )
                                // This intent shadows the contract intent above and is used only
                                // for the payment jump.
                                val intent = Intent()
                                // The shared preference "is_new_order" must equal "1" to select
                                // PayOrderNewActivity; any other value opens PayOrderActivity.
                                if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {

                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        PayOrderNewActivity::class.java
                                    )
                                } else {
                                    intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
                                        PayOrderActivity::class.java
                                    )
                                }
                                //标题
                                intent.putExtra(
                                    "title",
                                    getString(R.string.txt_sign)
                                )
                                val bundle = Bundle()
                                // The payment screen receives the order_id from this response
                                // rather than the field. order_type "1" marks this as a contract
                                // payment.
                                bundle.putString(
                                    "order_id",
                                    response.body()!!.data.order_id
                                )
                                //合同支付
                                bundle.putString(
                                    "order_type",
                                    "1"
                                )
                                intent.putExtras(bundle)
                                startActivity(intent)
                                // Returns so that the contract page is not opened as well.
                                return//结束判断
                            }

                            //跳转 合同浏览//未签署
                            if (!TextUtils.isEmpty(response.body()!!.data.order_id) && !TextUtils.isEmpty(
                                    response.body()!!.data.url
                                )
                            ) {
                                // When jump_status is not "3", the contract page opens only if the
                                // response's order_id and url are both non-empty; otherwise
                                // nothing happens.
                                intent.putExtra("url", response.body()!!.data.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)

                            }
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity,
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

            })
    }

    /*代安支付*/
    private fun daAnConfirmPay() {
        // Opens a payment screen directly without calling the server, but only when the user id
        // and order_id are both present.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return

        val bundle = Bundle()
        // Payment uses the field order_id with order_type "2", in contrast to "1" for the contract
        // payment in daAnContract.
        bundle.putString("order_id", order_id)
        //订单支付
        bundle.putString("order_type", "2")
        //是否是新版下单 1新版
        val is_new_order =
            SharePrefsUtils.get(this, "user", "is_new_order", "")
        // Uses the same is_new_order preference as daAnContract to choose between the new and the
        // older payment screen.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            openActivity(PayOrderNewActivity::class.java, bundle)
        } else {
            openActivity(PayOrderActivity::class.java, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class handles the result first; this class then checks for its own request
        // code.
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only results from the sell-sign contract launches reach this branch.
            REQUEST_STOCK_QUANTITY_W -> {

                when (resultCode) {
                    // The reset code from ResetScanCodeShipmentActivity is matched here, and no
                    // action follows.
                    ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE -> {
                        //退回 重置

                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Each time this screen is destroyed, it asks earlier screens to reload through a BusEvent
        // targeted "refresh_order_list".
        val event = BusEvent()
        //告诉之前页面刷新数据
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)

        // Both dialogs are dismissed so that neither outlives this Activity's window. If ToastView
        // ran several times, only the last dialog is referenced here.
        if (tDialog != null) {
            tDialog!!.dismiss()
        }

        if (tGiftDialog != null) {
            tGiftDialog!!.dismiss()
        }

    }

    /**
     * Runs on the main thread, so finish() and view work are safe to call from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // The message must be non-null, because !! throws otherwise. Both recognised messages
        // close this screen.
        when (messageEvent.message!!) {
            "ShipEditOrderActivity_returnextsign" -> {
                //合同浏览页面  返回刷新页面
                finish()
            }
            "dealer_return" -> {
                finish()//完成订单中心
            }
        }
    }

    /*订单事件订阅*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // A tag of "ShipEditOrderActivity_returnextsign" or "dealer_return" closes the screen. The
        // second when below can call finish() again for "dealer_return".
        when (event.tag) {
            "ShipEditOrderActivity_returnextsign" -> {
                //合同浏览页面  返回刷新页面
                finish()
            }
            "dealer_return" -> {
                finish()//完成订单中心
            }
        }
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                    finish()//完成订单中心
                }
            }
        }
        // Checked separately from the tag, so an event can close the screen and also trigger a
        // reload. getOrderelivery posts this same target just before it finishes.
        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            //订单确认合同 返回
            getOrderDetails()//订单信息
        }

    }

    private fun GetcommonContent() {
        // Sends only the constant parameters and no user id. It opens no loading dialog, because
        // its callbacks never close one.
        val map = TreeMap<String, String>()
        vCommonApi!!.GetCommonContent(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<GetCommonContentBean> {
                override fun onResponse(
                    call: Call<GetCommonContentBean>,
                    response: Response<GetCommonContentBean>
                ) {
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {

                                // is_pass_cloud is replaced only by a non-null, non-empty value,
                                // so a blank reply keeps the earlier value, "" at start.
                                if (response.body()!!.data.is_pass_cloud != null && !TextUtils.isEmpty(
                                        response.body()!!.data.is_pass_cloud
                                    )
                                ) {
                                    is_pass_cloud = response.body()!!.data.is_pass_cloud
                                }
                            }


                        }
                    } catch (e: Exception) {
                    }
                }

                // A failed request is ignored. is_pass_cloud stays as it was, so confirmations
                // skip the second dialog.
                override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                }

            })
    }

    /**
     * These constants sit on the class rather than the instance, so other classes can refer to
     * them without an Activity instance.
     */
    companion object {
        const val EVALUATE_PRODUCT_CODE = 2000
        const val REFUND_ORDER = 1000
    }
}
