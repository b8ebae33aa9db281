/*
 * Shows a gift order's goods and lets a dealer choose how they are delivered: into the buyer's
 * stock through a scan screen, or by one of two warehouse routes that post the choice to the
 * server. initDatas reads the order ids from the intent and fires two independent requests: one
 * for the is_pass_cloud flag and one for the order details. The details fill the shared orders
 * list, relabel the three route buttons and store getorderChooseWayBean, which the route taps
 * need. The warehouse routes pass through one or two confirmation dialogs before getOrderelivery
 * posts type_id. The right-hand button dispatches on status to payment or contract-signing calls,
 * each opening a web view or pay screen from the response, and EventBus messages either close the
 * screen or reload its details.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderGiveAwayAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetGiftOrderChooseWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商送货订单（赠品）选择方式
 */
class DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway : ToolbarActivity(), BaseRvAdapter.OnItemClickListener
{
    // Request code shared by both sell-contract flows, which start their web view with
    // startActivityForResult, and by onActivityResult, which matches returned results against it.
    val REQUEST_STOCK_QUANTITY_W = 51258

    // The order this screen shows; it keys the detail, cancel, pay and contract requests, and
    // while it stays "" postConfirmPay, postContract, postContract2023, daAnContract and
    // daAnConfirmPay return at once.
    private var order_id: String = ""
    // Sent with both the detail request and the delivery submit, and only when non-empty.
    private var ow_id: String = ""
    // Holds the chosen route: "2" from the buyer button, "1" or "3" from ToastView;
    // getOrderelivery sends it and branches on it again when the reply arrives.
    private var type_id: String = ""

    // Created in initDatas from the dealer Retrofit instance; every request here goes through it,
    // so initDatas must run before any of them.
    private var vCommonApi: VCommonApi? = null
    // Built in initParams over the same orders list instance that getOrderDetails later clears and
    // refills.
    private lateinit var orderAdapter: DealerOrderGiveAwayAdapter

    companion object {
        /**
         * 售后
         */
        const val REFUND_ORDER = 1000

        /**
         * 评价商品
         */
        const val EVALUATE_PRODUCT_CODE = 2000
    }

    // Shared with the adapter by reference; getOrderDetails changes its contents in place and
    // never assigns a new list, so the adapter keeps seeing the current goods.
    private var orders: MutableList<GetGiftOrderChooseWayBean.DataBean.OrderWayGoodsBean> = mutableListOf()
    // Selects what the center and right buttons do in onClick; its starting value 0 matches none
    // of the right-button branches.
    private var status = 0;
    // Passed to parentSign or parentSign2023 when the right button is pressed with status 10.
    private var buy_id: String = ""
    // Overwritten from the details response after each successful load.
    private var goods_number: String = "0"//申请数量
    private var totalPrice: String = "0";//申请总额
    private var is_sign_contact: String = ""//是否有下级合同

    // Reset to "" on every successful detail load and then set from the response; "1" sends the
    // status 5, 6 and 10 actions to their 2023 variants, and any other value sends them to the
    // older calls.
    private var is_system_contract:String = ""//是否是电子签名合同

    // Assigned only by a successful detail load that carries data; onClick checks isInitialized
    // before the route buttons read it.
    private lateinit var getorderChooseWayBean :GetGiftOrderChooseWayBean.DataBean
    private var getcloudDeliveryBean :GetcloudDeliveryBean.DataBean? = null

    // Each dialog is built on first use and reused after that; onDestroy dismisses whichever ones
    // exist.
    private var tGiftDialog: MainListItemDialog? = null
    private var tDialog: MainListItemDialog? = null

    /**
     * 发货方式
     */
    private var ship_type: String = ""
    // Read from the intent; the value "retail" hides cl_delivery_information1 after every detail
    // load.
    private var class_id : String = ""//类型，retail零售时不显示收货信息

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_details_dealer_shipment_wholesale_o_c_w
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }

    // Replaces the toolbar title with the txt_mm_text_156 string once the toolbar exists.
    override fun onToolbarCreated() {
        var serach = getString(R.string.txt_mm_text_156)
        setTvTitle(serach)
    }

    // Set only by GetcommonContent and only to a non-empty server value. While it is "" (request
    // still pending or failed), confirming a warehouse dialog goes straight to getOrderelivery;
    // only "1" adds the ToastGiftView step.
    private var is_pass_cloud : String = ""//是否允许中转
    override fun initParams(savedInstanceState: Bundle?) {

        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded; registering lets the two Event handlers receive MessageEvent and BusEvent on
        // the main thread.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        findViewById<View>(R.id.view_2).visibility= View.GONE
        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility= View.GONE

        // All six buttons share this activity as listener, and onClick tells them apart by
        // comparing the clicked view with findViewById results.
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)//订单取消
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)//查看物流
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)//点击付款

        findViewById<TextView>(R.id.tv_maijia).setOnClickListener(this)//买家入仓
        findViewById<TextView>(R.id.tv_cangchu2).setOnClickListener(this)//地中仓入仓
        findViewById<TextView>(R.id.tv_cangchu1).setOnClickListener(this)//地仓仓入仓

        orderAdapter = DealerOrderGiveAwayAdapter(this, orders)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = orderAdapter
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // The !! throws if getLiveInstanceV returns null, before any request is made.
        val retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = retrofit.create(VCommonApi::class.java)

        // Each extra is copied only when non-empty, so a missing extra leaves its field at "" and
        // later code treats that key as absent.
        if (!TextUtils.isEmpty(intent.getStringExtra("ship_type"))) {
            ship_type = intent.getStringExtra("ship_type")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
            order_id = intent.getStringExtra("order_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ow_id"))) {
            ow_id = intent.getStringExtra("ow_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id"))) {
            class_id = intent.getStringExtra("class_id")!!
        }
        //获取是否允许中转
        GetcommonContent()

        // Both requests are asynchronous and independent, so either reply may arrive first;
        // is_pass_cloud is read only later, when a warehouse dialog is confirmed.
        getOrderDetails()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initList() {

    }

    /**
     * 获取订单详情
     */
    private fun getOrderDetails() {
        // Every request in this class stops at this check when no user id is stored, so a
        // signed-out session loads and sends nothing.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // TreeMap keeps the parameters sorted by key before UrlConstant.putAddConstantParams
        // processes them; the order_id and ow_id keys are included only when non-empty.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id
        }
        if (!TextUtils.isEmpty(ow_id)) {
            map["ow_id"] = ow_id
        }
        // onDialogStart is paired with an onDialogEnd call in both onResponse and onFailure.
        onDialogStart()
        // The safe call yields a null call while vCommonApi is null, and the call!! below then
        // throws before anything is enqueued.
        val call: Call<GetGiftOrderChooseWayBean>? = vCommonApi?.GetGiftorderChooseWay(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<GetGiftOrderChooseWayBean> {
            override fun onResponse(call: Call<GetGiftOrderChooseWayBean>,
                                    response: Response<GetGiftOrderChooseWayBean>) {
                onDialogEnd()
                try {
                    // A null body makes this !! throw; the catch at the end then stops the handler
                    // with no message, after the progress dialog has already been closed.
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        if (baseBean.data != null) {
                            val beans = baseBean.data
                            // The list is cleared before refilling, so a reload whose goods list
                            // is null or empty leaves the adapter showing no rows.
                            orders.clear()
                            // This assignment initializes the lateinit bean, which is what lets
                            // the route buttons in onClick act.
                            getorderChooseWayBean = beans
                            if (getorderChooseWayBean.getOrder_way_goods() != null && getorderChooseWayBean.getOrder_way_goods().size > 0) {
                                orders.addAll(getorderChooseWayBean.getOrder_way_goods())
                            }

                            is_system_contract = ""

                            val data = beans
                            if (data!!.getIs_system_contract()!=null){
                                is_system_contract = data!!.getIs_system_contract()
                            }

                            orderAdapter.updatalist(orders)

                            // Each refund_type entry relabels one route button by its type id: "1"
                            // tv_cangchu2, "2" tv_maijia, "3" tv_cangchu1. These match the type_id
                            // each button later uses (ToastView("1"), "2", ToastView("3")).
                            // Entries with a null or other id are skipped, and for a repeated id
                            // the last entry's name wins.
                            if (getorderChooseWayBean.getRefund_type()!=null){
                                val refundType = getorderChooseWayBean.getRefund_type()
                                val len = refundType.size
                                for(i in 0 until len){
                                    if (refundType!![i].getType_id()!=null){
                                        when(refundType!![i].getType_id()){
                                            "1"->{
                                                findViewById<TextView>(R.id.tv_cangchu2).text = refundType!![i].getType_name()
                                            }
                                            "2"->{
                                                findViewById<TextView>(R.id.tv_maijia).text = refundType!![i].getType_name()
                                            }
                                            "3"->{
                                                findViewById<TextView>(R.id.tv_cangchu1).text = refundType!![i].getType_name()
                                            }
                                        }
                                    }
                                }
                            }

                            // The visibility of cl_delivery_information1 is decided in steps, and
                            // later steps can only hide it: admin login gives GONE and anyone else
                            // VISIBLE, then the three province names hide it, then a retail
                            // class_id hides it. Example: a non-admin order in 澳门 is set VISIBLE
                            // here and GONE in the next check.
                            if (MyApplication.is_admin_login().equals("1")){
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility = View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility = View.VISIBLE
                            }

                            if(data.getProvince_name().equals("香港") || data.getProvince_name().equals("澳门") || data.getProvince_name().equals("台湾"))
                            {
                                //hidden取消云送仓服务
                                findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility = View.GONE
                            }
                        }
                        // This line sits outside the data null check, so it reads whichever bean
                        // the last successful load stored. Before any load has stored one, the
                        // lateinit access throws and the catch below ends the handler.
                        goods_number = getorderChooseWayBean.getGoods_number()
                        if (!TextUtils.isEmpty(class_id) && class_id.equals("retail")){//retail零售不显示中转仓
                            findViewById<LinearLayout>(R.id.cl_delivery_information1).visibility = View.GONE
                        }
                    } else {
                        // For any code other than 200 the server's own msg is shown and the list
                        // is left as it was.
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the progress dialog; the list and button labels keep
            // their previous contents.
            override fun onFailure(call: Call<GetGiftOrderChooseWayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 提交订单配送方式
     */
    private fun getOrderelivery() {
        // Posts the chosen route for ow_id; when type_id is "" that key is left out of the
        // request.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(type_id)) {
            map["type_id"] = type_id
        }
        if (!TextUtils.isEmpty(ow_id)) {
            map["ow_id"] = ow_id
        }
        onDialogStart()
        val call: Call<GetcloudDeliveryBean>? = vCommonApi?.GetGiftCloudDelivery(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<GetcloudDeliveryBean> {
            override fun onResponse(call: Call<GetcloudDeliveryBean>,
                                    response: Response<GetcloudDeliveryBean>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        if (baseBean.data != null) {
                            // On success with data, type_id "3" or "1" (the values ToastView sets)
                            // sends the OrderSuccessActivity_returnsellextsign BusEvent and closes
                            // this screen. Any other type_id, or a success with null data, leaves
                            // the screen open with no message.
                            if (!TextUtils.isEmpty(type_id) && type_id.equals("3")) {
                                var mBusEvent = BusEvent()
                                mBusEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
                                EventBusUtil.sendEvent(mBusEvent)
                                // The event is sent before finish, and the return skips the second
                                // type_id check.
                                finish()
                                return
                            }

                            if (!TextUtils.isEmpty(type_id) && type_id.equals("1")){
                                var mBusEvent = BusEvent()
                                mBusEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
                                EventBusUtil.sendEvent(mBusEvent)
                                finish()
                                return
                            }
                        }
                    } else {
                        // For non-200 codes the server message is shown and the screen stays open,
                        // so the dealer can pick a route again.
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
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
        super.onClick(v)
        // The three routes read getorderChooseWayBean, so they do nothing until it has loaded.
        if (!::getorderChooseWayBean.isInitialized && (v.id == R.id.tv_cangchu2 || v.id == R.id.tv_cangchu1 || v.id == R.id.tv_maijia)) {
            return
        }
        // super.onClick has already run for every click; these branches then pick the button by
        // view identity, and a click matching none of them does nothing more here.
        if (v === findViewById<TextView>(R.id.tv_cangchu2)){//地中仓入仓
            // The warehouse routes are offered only when the order's country is "1". Any other
            // value, including null, shows the txt_mm_text_157 notice instead.
            if (getorderChooseWayBean.getCountry().equals("1")){
                ToastView("1")
            }else{
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_157))
            }
        }else if (v === findViewById<TextView>(R.id.tv_cangchu1)){//地仓仓入仓
            if (getorderChooseWayBean.getCountry().equals("1")){
                ToastView("3")
            }else{
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_157))
            }
        }else if (v === findViewById<TextView>(R.id.tv_maijia)) {//买家入仓
            // On the buyer route, type_id "2" is only forwarded to the scan screen; this path
            // never calls getOrderelivery.
            type_id = "2"
            // The scan screen receives this order's ow_id under the "order_id" key. This local copy
            // shadows the field, so later calls from this screen still send the order's own id.
            val order_id = getorderChooseWayBean.getOw_id().toString()
            // Writes "0" under ExecutionTimes in the "user" preferences each time before the scan
            // screen opens.
            SharePrefsUtils.put(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "ExecutionTimes", "0")

            //扫码
            var intent = Intent(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, ScanCodeWholesShipmentActivityGiveAway::class.java)
            // Extras are added only when non-empty, so the scan screen sees a missing key rather
            // than "".
            if (!TextUtils.isEmpty(type_id)) {
                intent.putExtra("type_id", type_id)
            }
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("goods_name", "")
            }
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("goods_name", "")
            }
            if (!TextUtils.isEmpty("")) {
                intent.putExtra("goods_img", "")
            }
            if (!TextUtils.isEmpty(order_id)) {
                intent.putExtra("order_id", order_id)
            }
            if (!TextUtils.isEmpty(ship_type)) {
                intent.putExtra("ship_type", ship_type)
            }
            intent.putExtra("class_name", "WholesaleManagementSubActivity")
            startActivity(intent)
        }else if (v === findViewById<TextView>(R.id.tv_left_btn)) {//取消订单
            // Cancelling needs no loaded details; it uses the order_id field as read from the
            // intent.
            CancelOrder()
        } else if (v === findViewById<TextView>(R.id.tv_center_btn)) {//查看物流
            // Only statuses 3 to 7 show the txt_check_logistics toast; any other status does
            // nothing.
            if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
            }

        } else if (v ===
                findViewById<TextView>(R.id.tv_right_btn)) {
            // status picks the action: 1 postConfirmPay, 5 a sell-contract call, 6 a contract
            // call, 7 daAnContract, 8 daAnConfirmPay and 10 a parentSign call with buy_id. For 5,
            // 6 and 10, is_system_contract "1" picks the 2023 call. Any other status does nothing.
            when (status) {
                1 -> {
                    //确认付款
                    postConfirmPay()
                }
                5 -> {
                    //返售
                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")){
                        getSellSignContract2023(order_id)
                    }else{
                        getSellSignContract(order_id)
                    }
                }
                6 -> {
                    //补充协议
                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")){
                        postContract2023()
                    }else{
                        postContract()
                    }
                }
                7 -> {
                    daAnContract()
                }
                10 -> {
                    //升经
                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")){
                        parentSign2023(buy_id)
                    }else{
                        parentSign(buy_id)
                    }
                }
                8 -> {
                    //支付
                    daAnConfirmPay()
                }
            }
        }
    }

    //取消订单
    private fun CancelOrder() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map.put("user_id", MyApplication.getUserId())
        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id)
        }
        // is_myorder is sent as "0" on every cancel from this screen.
        map.put("is_myorder", "0")

        onDialogStart()
        val call = vCommonApi?.GetCancelOrder(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    // On success the server message is shown and the details are requested again,
                    // so the list and button labels come from a fresh reply.
                    if (baseBean.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches results returned from the sell-contract web views that getSellSignContract and
        // getSellSignContract2023 start.
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE
        }
    }

    // Required by BaseRvAdapter.OnItemClickListener; this class gives row and child taps no
    // action.
    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * 子控件的点击事件
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when(childView.id){

        }
    }

    //升经
    private fun parentSign(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // buy_id is sent as given, with no empty check, unlike order_id in the detail request.
        val map = TreeMap<String, String>()
        map.put("user_id", MyApplication.getUserId())
        map.put("buy_id", buy_id)
        onDialogStart()
        val call = vCommonApi?.parentSign(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<parentSignBean?> {
            override fun onResponse(call: Call<parentSignBean?>, response: Response<parentSignBean?>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    // On code 200 the response drives a contract web view: type_id "1", is_parent
                    // "parentSign", the buy_id and the response's contract fields are passed on,
                    // with the reseller agreement title.
                    if (baseBean.code == 200) {
                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")

                        var intent = Intent();
                        intent.putExtra("type_id", "1");
                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("is_parent", "parentSign");
                        intent.putExtra("buy_id", buy_id);
                        intent.putExtra("contract_id", HtmlBean.getContract_id());
                        // is_system_contract "1" opens WebViewContractActivity4; any other value,
                        // null included, opens WebViewContractActivity2.
                        if (HtmlBean.getIs_system_contract() != null) {
                            if (HtmlBean.getIs_system_contract() == "1") {
                                //系统自动签署
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity4::class.java)
                            } else {
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity2::class.java)
                            }
                        } else {
                            intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                    WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", HtmlBean.getUrl());
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement));
                        // Started with startActivity, so no result comes back here, unlike the
                        // sell-contract flows.
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<parentSignBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //升经
    private fun parentSign2023(buy_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map.put("user_id", MyApplication.getUserId())
        map.put("buy_id", buy_id)
        onDialogStart()
        // Same map and same intent as parentSign; only the endpoint differs,
        // vCommonApi.parentSign2023.
        val call = vCommonApi?.parentSign2023(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<parentSignBean?> {
            override fun onResponse(call: Call<parentSignBean?>, response: Response<parentSignBean?>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")

                        var intent = Intent();
                        intent.putExtra("type_id", "1");
                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("is_parent", "parentSign");
                        intent.putExtra("buy_id", buy_id);
                        intent.putExtra("contract_id", HtmlBean.getContract_id());
                        if (HtmlBean.getIs_system_contract() != null) {
                            if (HtmlBean.getIs_system_contract() == "1") {
                                //系统自动签署
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity4::class.java)
                            } else {
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity2::class.java)
                            }
                        } else {
                            intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                    WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", HtmlBean.getUrl());
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement));
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<parentSignBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //确认付款
    private fun postConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // An empty order_id stops the call here, since the request always sends that key.
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // The dialog starts only after both checks pass, so an early return never leaves a
        // progress dialog open.
        onDialogStart()
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["order_id"] = order_id
        // vCommonApi!! throws if initDatas has not created the API yet.
        val call = vCommonApi!!.confirmPay(UrlConstant.putAddConstantParams(map))
        call.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>,
                                    response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    // Success shows the local txt_confirmed string instead of the server message,
                    // then reloads the details.
                    if (baseBean.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, getString(R.string.txt_confirmed))
                        //订单详情刷新
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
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

    //返售
    private fun getSellSignContract(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        // order_id comes from the caller, which passes the field; there is no empty check here, so
        // an empty id is sent as it is.
        map["order_id"] = order_id
        onDialogStart()
        val call = vCommonApi?.sellSignContract(
            UrlConstant.putAddConstantParams(map)
        )
        call!!.enqueue(object : Callback<sellSignContractBean?> {
            override fun onResponse(call: Call<sellSignContractBean?>, response: Response<sellSignContractBean?>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")

                        var intent = Intent();
                        // These extras differ from parentSign: type_id "3", is_parent
                        // "sellSignContract", order_id in place of buy_id, and no title.
                        intent.putExtra("type_id", "3");
                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("is_parent", "sellSignContract");
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("contract_id", HtmlBean.getContract_id());
                        // The same rule picks the screen: "1" gives WebViewContractActivity4, and
                        // null or any other value gives WebViewContractActivity2.
                        if (HtmlBean.getIs_system_contract() != null) {
                            if (HtmlBean.getIs_system_contract() == "1") {
                                //系统自动签署
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity4::class.java)
                            } else {
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity2::class.java)
                            }
                        } else {
                            intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                    WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", HtmlBean.getUrl());

                        // Started for result with REQUEST_STOCK_QUANTITY_W so that
                        // onActivityResult can match the return.
                        startActivityForResult(intent, REQUEST_STOCK_QUANTITY_W)
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<sellSignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //返售
    private fun getSellSignContract2023(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        map["order_id"] = order_id
        onDialogStart()
        // This variant calls vCommonApi.sellSignContract with the same map as getSellSignContract
        // and builds the same intent from the reply.
        val call = vCommonApi?.sellSignContract(
            UrlConstant.putAddConstantParams(map)
        )
        call!!.enqueue(object : Callback<sellSignContractBean?> {
            override fun onResponse(call: Call<sellSignContractBean?>, response: Response<sellSignContractBean?>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {

                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")

                        var intent = Intent();
                        intent.putExtra("type_id", "3");
                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("is_parent", "sellSignContract");
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("contract_id", HtmlBean.getContract_id());
                        if (HtmlBean.getIs_system_contract() != null) {
                            if (HtmlBean.getIs_system_contract() == "1") {
                                //系统自动签署
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity4::class.java)
                            } else {
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity2::class.java)
                            }
                        } else {
                            intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                    WebViewContractActivity2::class.java)
                        }

                        intent.putExtra("url", HtmlBean.getUrl());

                        startActivityForResult(intent, REQUEST_STOCK_QUANTITY_W)
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<sellSignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //补充协议
    private fun postContract() {
        //签订补充协议
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map.put("user_id", MyApplication.getUserId())
        map.put("order_id", order_id)

        val call = vCommonApi?.buySignContract(map)
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")
                        // The intent is first aimed at WebViewContractActivity2; the
                        // system-contract check below may retarget it.
                        var intent = Intent();
                        intent.putExtra("type_id", "3");
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("is_parent", "buySignContract");
                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, WebViewContractActivity2::class.java);

                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("contract_id", HtmlBean.getContract_id());
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity");

                        // is_system_contract "1" retargets the intent to WebViewContractActivity4,
                        // starts it and returns; null or any other value falls through to
                        // WebViewContractActivity2. On both paths url and order_id are added just
                        // before starting.
                        if (HtmlBean.getIs_system_contract() != null) {
                            if (HtmlBean.getIs_system_contract() == "1") {
                                //系统自动签署
                                intent.setClass(
                                        this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway,
                                        WebViewContractActivity4::class.java)
                                intent.putExtra("url", HtmlBean.getUrl());
                                intent.putExtra("order_id", order_id);
                                startActivity(intent);
                                return
                            }
                        }

                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, WebViewContractActivity2::class.java)
                        intent.putExtra("url", HtmlBean.getUrl());
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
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

    //补充协议
    private fun postContract2023() {
        //签订补充协议
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map.put("user_id", MyApplication.getUserId())
        map.put("order_id", order_id)

        // Unlike postContract, the map passes through UrlConstant.putAddConstantParams here, and
        // the reply always opens WebViewContractActivity2 with no contract_id extra.
        val call = vCommonApi?.buySignContract2023(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")
                        var intent = Intent();
                        intent.putExtra("type_id", "3");
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("is_parent", "buySignContract");
                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, WebViewContractActivity2::class.java);

                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity");

                        // The web view opens only when the reply carries both an order_id and a
                        // url, and the extra it gets is still the field order_id, not the reply's;
                        // otherwise a successful reply shows nothing.
                        if (!TextUtils.isEmpty(HtmlBean.getOrder_id()) && !TextUtils.isEmpty(HtmlBean.getUrl())) {
                            intent.putExtra("url", HtmlBean.getUrl());
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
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

    //签署合同，无合同链接时按 jump_status 跳转支付
    private fun daAnContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map = TreeMap<String, String>()
        map.put("user_id", MyApplication.getUserId())
        map.put("order_id", order_id)

        val call = vCommonApi?.DaAnSignContract(
                UrlConstant.putAddConstantParams(map))
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                onDialogEnd()
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        val nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "nationcode_", "")
                        // No type_id extra is set on this contract intent, unlike postContract.
                        var intent = Intent();
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("is_parent", "buySignContract");
                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, WebViewContractActivity2::class.java);

                        var HtmlBean = baseBean.data
                        intent.putExtra("is_show_botton", HtmlBean.getIs_show_botton())
                        intent.putExtra("jump_type", HtmlBean.getJump_type())
                        intent.putExtra("parent_sign_id", HtmlBean.getParent_sign_id())
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity");

                        // A reply with a url and an order_id opens the contract web view. Without
                        // them, jump_status "3" opens payment instead, and any other jump_status
                        // does nothing.
                        if (!TextUtils.isEmpty(HtmlBean.getOrder_id()) && !TextUtils.isEmpty(HtmlBean.getUrl())) {
                            intent.putExtra("url", HtmlBean.getUrl());
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        } else if (HtmlBean.getJump_status() == "3") {
                            //支付
                            val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "is_new_order", "")
                            // This new intent shadows the contract intent built above, so none of
                            // those extras reach the pay screen.
                            var intent = Intent();
                            // The is_new_order preference picks the pay screen: "1" gives
                            // PayOrderNewActivity, and anything else, empty included, gives
                            // PayOrderActivity.
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, PayOrderNewActivity::class.java)
                            } else {
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, PayOrderActivity::class.java)
                            }
                            intent.putExtra("title", getString(R.string.txt_sign));
                            val bundle = Bundle()
                            // The pay bundle uses the reply's order_id with order_type "1" and
                            // is_gift "1", whereas daAnConfirmPay sends the field order_id with
                            // order_type "2".
                            bundle.putString("order_id", HtmlBean.getOrder_id())
                            bundle.putString("order_type", "1")
                            bundle.putString("is_gift", "1")
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, baseBean.msg)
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

    /**
     * 支付订单
     */
    private fun daAnConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // No request is made; the pay screen gets the field order_id, order_type "2" and is_gift
        // "1", and is_new_order chooses between the two pay screens as in daAnContract.
        val bundle = Bundle()
        bundle.putString("order_id", order_id)
        bundle.putString("order_type", "2")
        bundle.putString("is_gift", "1")
        val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            openActivity(PayOrderNewActivity::class.java, bundle)
        } else {
            openActivity(PayOrderActivity::class.java, bundle)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This runs on every destroy, including the finish calls after a successful delivery
        // submit or a dealer_return event, so the refresh_order_list target goes out once each
        // time this screen closes.
        var mBusEvent = BusEvent()
        mBusEvent.setMTarget(
                "refresh_order_list"
        )

        //刷新订单列表
        EventBusUtil.sendEvent(mBusEvent)

        // Dismissing the reused dialogs here keeps a shown dialog from outliving the activity's
        // window.
        tDialog?.dismiss()

        tGiftDialog?.dismiss()
    }

    // Closes the screen for the message strings dealer_return and
    // ShipEditOrderActivity_returnextsign and ignores all others; a null message throws at the !!.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.getMessage()!!) {
            "dealer_return", "ShipEditOrderActivity_returnextsign"
            -> {
                finish()
            }
        }

    }

    // Tags and targets are separate fields: the tags dealer_return and
    // ShipEditOrderActivity_returnextsign close the screen, while the target
    // OrderSuccessActivity_returnsellextsign reloads the details.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        when {
            event.getTag() == "dealer_return" -> {
                finish()
            }
            event.getTag() == "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
        }
        if (event.getTag() != null) when (event.getTag()) {
            "dealer_return" -> {
                finish()
            }
        }

        // This is the same target getOrderelivery sends just before it calls finish.
        when (event.getMTarget()) {
            "OrderSuccessActivity_returnsellextsign" -> {
                //刷新订单详情
                getOrderDetails()
            }
        }

    }

    // Shows the delivery confirmation dialog for route type_id1, which is "1" from tv_cangchu2 or
    // "3" from tv_cangchu1, after first storing it in the type_id field.
    private fun ToastView(type_id1: String) {
            //配送
            type_id = type_id1
            var inflater = LayoutInflater.from(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway)
            // A new view is inflated on every call, but it is attached only when the dialog is
            // first built; on later calls the dialog keeps showing the first call's view.
            var view = inflater.inflate(R.layout.dialog_layout_inter_hnint_2, null, false)
            var layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Non-cancelable with outside touches ignored, so only the two buttons in the view
            // close the dialog.
            if (tDialog != null) {
                tDialog!!.setCancelable(false)
                tDialog!!.setCanceledOnTouchOutside(false)
                tDialog!!.show()
            } else {
                tDialog = MainListItemDialog(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
                view.bringToFront()
                tDialog!!.setCancelable(false)
                tDialog!!.setCanceledOnTouchOutside(false)
                tDialog!!.show()
            }
            try {
                // Example of the reuse: tap tv_cangchu2 and cancel, then tap tv_cangchu1 and
                // confirm; the first call's listener fires, reads type_id as "3", and that value
                // is what gets submitted.
                var tv_hint_1 = view.findViewById<TextView>(R.id.tv_hint_1)
                var tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
                // tv_hint_1 only dismisses; tv_hint_2 dismisses and then carries on with the
                // submit path.
                tv_hint_1.setOnClickListener { tDialog!!.dismiss() }
                tv_hint_2.setOnClickListener {
                    tDialog!!.dismiss()
                    //弹框复用时监听器来自首次打开，因此以当前 type_id 为准
                    if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud.equals("1")){
                        ToastGiftView(type_id)
                    }else{
                        //发起订单申请接口
                        getOrderelivery()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * 礼品异地请求服务
     */
    private fun ToastGiftView(type_id1: String) {
        //配送
        type_id = type_id1
        // tGiftDialog follows the same rule: a view is inflated per call, and the first call's
        // view stays in the dialog.
        var inflater = LayoutInflater.from(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway)
        var view = inflater.inflate(R.layout.dialog_layout_inter_hnint_4, null, false)
        var layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (tGiftDialog != null) {
            tGiftDialog!!.setCancelable(false)
            tGiftDialog!!.setCanceledOnTouchOutside(false)
            tGiftDialog!!.show()
        } else {
            tGiftDialog = MainListItemDialog(this@DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            tGiftDialog!!.setCancelable(false)
            tGiftDialog!!.setCanceledOnTouchOutside(false)
            tGiftDialog!!.show()
        }
        try {
            // The txt_billing_tips text is set on each call's view, and the first call's view,
            // which the dialog keeps, got it then, so the shown dialog always carries it.
            view.findViewById<TextView>(R.id.cb_service_rules).setText(getString(R.string.txt_billing_tips))

            var tv_hint_1 = view.findViewById<TextView>(R.id.tv_hint_1)
            var tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            tv_hint_1.setOnClickListener { tGiftDialog!!.dismiss() }
            // Confirming submits through getOrderelivery, which reads the type_id field at that
            // moment rather than the value passed in.
            tv_hint_2.setOnClickListener {
                tGiftDialog!!.dismiss()
                //发起订单申请接口
                getOrderelivery()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //获取是否允许中转
    private fun GetcommonContent() {
        // Sends an empty map without UrlConstant.putAddConstantParams and shows no progress
        // dialog, so it runs in the background of the detail load.
        val map = TreeMap<String, String>()
        // vCommonApi!! ties this call to initDatas having created the API just before it.
        val call: Call<GetCommonContentBean>? = vCommonApi!!.GetCommonContent(map)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(call: Call<GetCommonContentBean>,
                                    response: Response<GetCommonContentBean>) {
                try {
                    val baseBean = response.body()!!
                    if (baseBean.code == 200) {
                        if (baseBean.data != null) {
                            var data = baseBean.data
                            // Only a non-null, non-empty value replaces is_pass_cloud; any other
                            // value, a non-200 code or a parse error keeps the previous value.
                            if (data.getIs_pass_cloud()!=null){
                                if (!TextUtils.isEmpty(data.getIs_pass_cloud())){
                                    is_pass_cloud = data.getIs_pass_cloud()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A failure is ignored, so is_pass_cloud keeps its value, which stays "" until a reply
            // sets it.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {}
        })
    }

}
