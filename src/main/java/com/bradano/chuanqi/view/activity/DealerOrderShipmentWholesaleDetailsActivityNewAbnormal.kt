/*
 * Loads one wholesale order from the server by its order id and shows it as a read-only detail
 * screen, with buttons that open related screens or ask other screens to refresh. The order id,
 * and optionally class_id and class_name, come from the launching Intent. initParams wires the
 * click handlers and builds two RecyclerViews, initDatas creates the API client and opens the
 * progress dialog, and onResume calls getOrderDetails, so the order is fetched again each time the
 * screen returns to the foreground. The response fills the text views and wraps all order products
 * into one delivery group for the product adapter. EventBus events can close the screen or trigger
 * a reload, and a tap outside a focused EditText hides the keyboard.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsAdapterNewAbnormal
import com.bradano.chuanqi.adapter.DealerOrderShipmentWholesaleDetailsSubSubAdapter4GiveawayAbnormal
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the item click listener for both the product adapter and the gift adapter; only child
 * clicks on ll_shipping_status_tv lead anywhere.
 */
class DealerOrderShipmentWholesaleDetailsActivityNewAbnormal :
    ToolbarActivity(),
    BaseRvAdapter.OnItemClickListener{
    /**
     * Request code that onActivityResult compares against before it checks the result code.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    private var vCommonApi: VCommonApi? = null //API的接口
    /**
     * Read by the center button handler, which shows the check-logistics toast only when this is
     * 3, 4, 5, 6 or 7.
     */
    private var status = 0 //订单的状态
    private var goods_img: String? = null
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var totalPrice = "0" // 总价 总支付
    private var order_id = "" // 订单id
    private var order_choose_way_id = ""
    private var ship_choose_way_id = ""
    private var buy_id = ""
    /**
     * Set on each successful order load; as a lateinit property, reading it before the first
     * successful response throws UninitializedPropertyAccessException.
     */
    private lateinit var abnormalBean : GetWSOrderInfoAbnormalBean.DataBean
    private var mDatas: OrderDetailsEntity? = null
    /**
     * Gift rows shown by gitfListAdapter; emptied on every successful load, so a reload never
     * keeps gifts from an earlier response.
     */
    private var gitfList: MutableList<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean> = ArrayList() //赠品原始数据
    private var orderChooseWayBeanList: MutableList<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean> = ArrayList() // 产品信息

    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var resetGiveawayDialog: MainListItemDialog? = null //点击重置赠品
    private var chooseDeliveryDialog: MainListItemDialog? = null //选择配送方式dialog
    private var tDialog: MainListItemDialog? = null
    /**
     * Delivery groups for productAdapter. It holds at most one group after a load, and the same
     * list instance is also handed to the adapter as orderChooseWayBeanList.
     */
    private var products: MutableList<GetWSOrderInfoAbnormalBean.DataBean.WayListBean> = ArrayList()
    private lateinit var productAdapter: DealerOrderShipmentWholesaleDetailsAdapterNewAbnormal
    private var is_gift = "" //赠品的状态值
    private var is_sign_contact = ""
    private var logistic_code = ""
    private var ow_id = ""
    private var class_id = ""
    private var class_name = ""
    private var gift_ow_id = ""
    private var order_handle = ""
    private var pay_status = ""
    private var has_delivery_order = ""
    private lateinit var gitfListAdapter: DealerOrderShipmentWholesaleDetailsSubSubAdapter4GiveawayAbnormal
    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    /**
     * Emptied when the ScanCodeWholesShipmentActivityNew event arrives.
     */
    var toastViewlist: MutableList<String> = ArrayList()
    /**
     * Returns true only when v is an EditText and the touch point lies outside its on-screen box.
     * The comparisons are strict, so a touch exactly on an edge counts as outside: for an EditText
     * at left 100 with width 200, x = 300 is not less than right (300), so the result is true. A
     * null view or a view that is not an EditText gives false.
     */
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x <
                    right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Blanks the cache_order and is_new_order entries in the "user" preferences and dismisses any
     * of the five dialogs that were created, so none stays attached to the destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharePrefsUtils.put(this, "user", "cache_order", "")
        if (cancelGiveawayDialog != null) {
            cancelGiveawayDialog!!.dismiss()
        }
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog!!.dismiss()
        }
        if (resetGiveawayDialog != null) {
            resetGiveawayDialog!!.dismiss()
        }
        if (chooseDeliveryDialog != null) {
            chooseDeliveryDialog!!.dismiss()
        }
        if (tDialog != null) {
            tDialog!!.dismiss()
        }
        SharePrefsUtils.put(this, "user", "is_new_order", "")
    }

    override fun getLayoutResource(): Int = R.layout.activity_order_details_dealer_shipment_wholesale_new_abnormal
    override fun getToolBarTitle(): Int = R.string.txt_order_details

    override fun initParams(savedInstanceState: Bundle?) {
        setStatusBar(true, this)
        // greenrobot EventBus throws if the same subscriber registers twice, so registration
        // happens only when this instance is not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<View>(R.id.tv_no_gifts).setOnClickListener(this)
        findViewById<View>(R.id.tv_gifts).setOnClickListener(this)
        findViewById<View>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<View>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<View>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<View>(R.id.tv_reset_gifts).setOnClickListener(this)
        // class_name and class_id are taken from the Intent only when present and non-empty;
        // otherwise they keep their empty-string defaults. A class_id of "retail" later hides the
        // left button.
        if (intent.getStringExtra("class_name") != null && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "class_name"
                )
            )
        ) {
            class_name = intent.getStringExtra("class_name")!!
        }
        if (intent.getStringExtra("class_id") != null && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "class_id"
                )
            )
        ) {
            class_id = intent.getStringExtra("class_id")!!
        }
        // Both adapters are lateinit and are used in the getOrderDetails response callback, so
        // they must exist before the first response arrives.
        initList()
    }

    /**
     * Sets up the product list (list_shipping) and the gift list (list_gift). Nested scrolling is
     * off on both, and each gets a NormalLLRVDecoration: a transparent w_10 gap between delivery
     * groups and a white w_0_5 divider between gifts.
     */
    private fun initList() {
        productAdapter =
            DealerOrderShipmentWholesaleDetailsAdapterNewAbnormal(this, products)
        productAdapter!!.setOnItemClickListener(this)
        val linearLayoutManager2 = LinearLayoutManager(findViewById<RecyclerView>(R.id.list_shipping).context)
        val list_detail: RecyclerView = findViewById(R.id.list_shipping)
        list_detail.isNestedScrollingEnabled = false
        list_detail.layoutManager = linearLayoutManager2
        list_detail.adapter = productAdapter
        findViewById<RecyclerView>(R.id.list_shipping).addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_10),
                ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
            )
        )
        findViewById<RecyclerView>(R.id.list_shipping).adapter = productAdapter

        // 赠品的
        val linearLayoutManager = LinearLayoutManager(findViewById<RecyclerView>(R.id.list_gift).context)
        // The gift adapter starts with the empty gitfList and an empty third argument.
        gitfListAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter4GiveawayAbnormal(this, gitfList, "")
        gitfListAdapter!!.setOnItemClickListener(this)
        val list: RecyclerView = findViewById(R.id.list_gift)
        list.isNestedScrollingEnabled = false
        list.layoutManager = linearLayoutManager
        list.addItemDecoration(
            NormalLLRVDecoration(
                resources.getDimensionPixelSize(R.dimen.w_0_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.white))
            )
        )
        list.adapter = gitfListAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Builds the VCommonApi client that both getOrderDetails and CancelOrder use; the `!!`
        // makes a null Retrofit instance fail here rather than at the first request.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create<VCommonApi>(VCommonApi::class.java)

        // The order_id extra is required: a missing extra makes `!!` throw NullPointerException.
        // onDialogStart is paired with onDialogEnd, which getOrderDetails calls on its early
        // returns and in both callbacks.
        order_id = intent!!.getStringExtra("order_id")!!
        onDialogStart()
    }

    override fun onResume() {
        super.onResume()
        // Refetches the order on every resume, so changes made on screens opened from here show up
        // when the user comes back.
        getOrderDetails()
    }

    // 获取订单数据
    private fun getOrderDetails() {
        // With no user id or no order id, no request is sent, but onDialogEnd still runs so the
        // dialog opened in initDatas is closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            onDialogEnd()
            return
        }

        // TreeMap keeps the keys sorted, so the parameters iterate as is_myorder, order_id,
        // user_id.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id)) {
            params["order_id"] = order_id
        }
        params["is_myorder"] = "0"

        // The request runs asynchronously; on Android, Retrofit delivers the callbacks on the main
        // thread, which is why the views can be updated directly inside them.
        val call: Call<GetWSOrderInfoAbnormalBean> = vCommonApi!!.GetWSOrderInfoNewAbnormal(params)
        call.enqueue(object : Callback<GetWSOrderInfoAbnormalBean> {
            override fun onResponse(
                call: Call<GetWSOrderInfoAbnormalBean>,
                response: Response<GetWSOrderInfoAbnormalBean>
            ) {
                // The dialog is closed before the body is inspected, so it goes away whether the
                // code is 200, another code, or an exception follows.
                onDialogEnd()
                // Retrofit returns a null body for non-2xx responses, so body()!! throws there.
                // The empty catch swallows that and any binding error, and the screen keeps
                // whatever it already showed.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {

                            abnormalBean = response.body()!!.data

                            // 赠品信息
                            findViewById<LinearLayout>(R.id.ll_is_gift).visibility = View.GONE
                            // The gift and address sections are hidden and the gift state is reset
                            // on every load; nothing in this callback makes them visible again.
                            findViewById<LinearLayout>(R.id.ll_choose_address).visibility = View.GONE
                            gitfList.clear()
                            gitfListAdapter!!.updatalist(gitfList)
                            is_gift = ""

                            // 订单号
                            if (!TextUtils.isEmpty(abnormalBean.t_order_sn)) {
                                findViewById<TextView>(R.id.tv_order_num).text =
                                    abnormalBean.t_order_sn + ""
                            }

                            // 订单备注
                            findViewById<TextView>(R.id.tv_re_content).text = ""
                            // The remark view is cleared first, so an order without a remark does
                            // not keep the text from an earlier load.
                            if (!TextUtils.isEmpty(abnormalBean.remark)) {
                                findViewById<TextView>(R.id.tv_re_content).text =
                                    abnormalBean.remark + ""
                            }

                            // 设置订单状态
                            findViewById<TextView>(R.id.tv_order_status).text = abnormalBean.status_name

                            // 下单时间
                            findViewById<TextView>(R.id.tv_order_add_time).text = abnormalBean.add_time + ""

                            // 订单名字和电话
                            findViewById<TextView>(R.id.tv_order_buyer).text = abnormalBean.consignee+" "+abnormalBean.mobile

                            // 产品总件数
                            findViewById<TextView>(R.id.tv_total_number).text = abnormalBean.total_number.toString()

                            // 配送方式默认为1
                            products.clear()
                            // Rebuilds the delivery groups. When the order has products, exactly
                            // one group is created with choose_way_id "1", and all products go
                            // into it; for example, 3 products give products.size = 1 and
                            // goods_list.size = 3. With no products, the list stays empty and the
                            // adapter shows no rows.
                            if (abnormalBean.order_product != null && abnormalBean.order_product.size>0 ) {
                                products.add(GetWSOrderInfoAbnormalBean.DataBean.WayListBean())
                                products[0].choose_way_id = "1"
                                // choose_way_id was just set to "1", so only this first branch
                                // runs.
                                if (products[0].choose_way_id.equals("1")) {
                                    products[0].goods_list = ArrayList()
                                    products[0].goods_list.addAll(abnormalBean.order_product)
                                } else if (products[0].choose_way_id.equals("2")) {
                                } else if (products[0].choose_way_id.equals("3")) {
                                }
                            }

                            // The order amount and the address fields are pushed into the adapter
                            // before notifyDataSetChanged, so every row rebinds with the current
                            // order's values.
                            productAdapter!!.setFormat_daan_pay_price(abnormalBean.order_amount)
                            productAdapter!!.updatalist(products)
                            productAdapter!!.orderChooseWayBeanList = products
                            productAdapter!!.consignee = abnormalBean.consignee
                            productAdapter!!.mobile = abnormalBean.mobile
                            productAdapter!!.province_name = abnormalBean.province_name
                            productAdapter!!.city_name = abnormalBean.city_name
                            productAdapter!!.district_name = abnormalBean.district_name
                            productAdapter!!.address = abnormalBean.address
                            productAdapter!!.status = abnormalBean.status
                            productAdapter!!.notifyDataSetChanged()

                            // total_number is tested with TextUtils.isEmpty, so it is a
                            // CharSequence, and an empty value leaves the previous count in
                            // tv_total_number_of_goods.
                            if (!TextUtils.isEmpty(abnormalBean.total_number)) {
                                findViewById<TextView>(R.id.tv_total_number_of_goods).text =
                                    abnormalBean.total_number.toString()
                            }

                            // 总价
                            if (!TextUtils.isEmpty(abnormalBean.order_amount)) {
                                findViewById<TextView>(R.id.tv_order_price).text =
                                    abnormalBean.order_amount
                            }

                            // Retail orders hide the left button; other class_id values leave its
                            // visibility unchanged.
                            if (!TextUtils.isEmpty(class_id) && class_id.equals("retail")) {
                                findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                            }

                        }
                    } else {
                        // For a non-200 code, the server's msg is shown as a toast and no views
                        // are changed.
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivityNewAbnormal,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // A transport failure only closes the dialog; no message is shown and the current
            // views stay as they are.
            override fun onFailure(call: Call<GetWSOrderInfoAbnormalBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }



    /**
     * Buttons are matched by identity against findViewById results. tv_gifts opens
     * IncomingGoodsManagementActivityGiveAway with this order's id, and both the center and right
     * buttons post a refresh_order_list BusEvent for the order list.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<View>(R.id.tv_reset_gifts)) {
        } else if (v === findViewById<View>(R.id.tv_no_gifts)) {
        } else if (v === findViewById<View>(R.id.tv_gifts)) {
            val intent2 = Intent(
                this,
                IncomingGoodsManagementActivityGiveAway::class.java
            )
            intent2.putExtra("order_id", order_id)
            startActivity(intent2)
        } else if (v === findViewById<View>(R.id.tv_left_btn)) {

        } else if (v === findViewById<View>(R.id.tv_center_btn)) {
            val busEvent = BusEvent()
            busEvent.mTarget = "refresh_order_list"
            EventBusUtil.sendEvent(busEvent)
            if (status == 3 || status == 4 || status == 5 ||
                status == 6 || status == 7
            ) {
                ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
            }
        } else if (v === findViewById<View>(R.id.tv_right_btn)) {
            val busEvent = BusEvent()
            busEvent.mTarget = "refresh_order_list"
            EventBusUtil.sendEvent(busEvent)

        }
    }

    /**
     * Sends a cancel request with the same parameters as getOrderDetails. On code 200 it posts
     * refresh_order_list, shows the server message and reloads this order; any other code only
     * shows the message. Without a user id, it returns before opening the dialog.
     */
    private fun CancelOrder() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(order_id)) {
            params["order_id"] = order_id
        }
        params["is_myorder"] = "0"
        // The dialog opens only after the user id check, so the early return above leaves no
        // dialog to close.
        onDialogStart()
        val call = vCommonApi!!.GetCancelOrder(params)
        call.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val busEvent = BusEvent()
                        busEvent.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(busEvent)
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivityNewAbnormal,
                            response.body()!!.msg
                        )
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivityNewAbnormal,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Calls super first so that fragments still receive their results, then filters by
     * REQUEST_STOCK_QUANTITY_W and ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            if (resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * Opens ShippingStatusActivity with the current goods_img, logistics_number, shipping_name and
     * logistic_code values; any exception while starting it is swallowed.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.ll_shipping_status_tv) {
            try {
                val intent = Intent(this, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number", logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Handles BusEvents on the main thread. The dealer_return and
     * ShipEditOrderActivity_returnextsign tags close the screen, and the
     * ScanCodeWholesShipmentActivityNew tag clears toastViewlist and sets ship_choose_way_id to
     * "1". Separately, an mTarget of OrderSuccessActivity_returnsellextsign reloads the order;
     * Kotlin's == on strings compares content and accepts a null mTarget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "ScanCodeWholesShipmentActivity_scan" -> {}
                "ScanCodeWholesShipmentActivity" -> {}
                "ScanCodeWholesShipmentActivity_S" -> {}
                "dealer_return" -> finish()
                "transferCloud_scan" -> {}
                "transferCloud_scan_gift" -> {}
                "PayOrderActivity_pay" -> {}
                "ScanCodeWholesShipmentActivityNew" -> {
                    toastViewlist.clear()
                    ship_choose_way_id = "1"
                    event.mMsg
                }
                "look_over_logistics" -> {}
                "make_up_logistics" -> {}
            }
        }

        // Unlike the block above, this when has no null guard; a null tag simply matches no
        // branch.
        when (event.tag) {
            "dealer_return" -> finish()
            "ShipEditOrderActivity_returnextsign" -> finish()
        }

        if (event.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {

        // Closes the screen for the same two messages as the BusEvent handler. message!! throws if
        // a MessageEvent is posted without a message.
        when (messageEvent.message!!) {
            "dealer_return" -> finish()
            "ShipEditOrderActivity_returnextsign" -> finish()
        }
    }

    /**
     * On ACTION_DOWN, hides the keyboard and clears focus when the focused view is an EditText and
     * the touch falls outside it. The event is always passed to super, so normal touch handling
     * still happens.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isHideInput(v, event)) {
                HideSoftInput(v!!.windowToken)
                v.clearFocus()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Same bounds test as isShouldHideInput, with the same strict edges, but a touch inside the
     * EditText also requests focus for it before returning false.
     */
    private fun isHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            if (event.x > left && event.x < right
                && event.y > top && event.y < bottom
            ) {
                v.requestFocus()
                return false
            } else {
                return true
            }
        }
        return false
    }

    /**
     * A null token means there is no window to hide the keyboard from, so nothing is done;
     * HIDE_NOT_ALWAYS does not close a keyboard that the user opened explicitly.
     */
    private fun HideSoftInput(token: IBinder?) {
        if (token != null) {
            val manager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {
        const val EVALUATE_PRODUCT_CODE = 2000 //评价
        const val REFUND_ORDER = 1000 //申请售后的code
    }
}
