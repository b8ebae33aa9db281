/*
 * Shows one dealer order and lets the user act on it according to a server-supplied handle code.
 * Each onResume asks ShopPresenter2 for the order, and the reply comes back through onSuccess,
 * which refills the product and logistics lists and calls bindDatas to fill the views and pick
 * which buttons show. onClick reads the stored status to choose the action behind each button:
 * cancel, pay, refund, confirm receipt or evaluate. Cancelling and confirming a single delivery
 * call VCommonApi directly with Retrofit callbacks instead of going through the presenter.
 * Successful actions reload the order and post a "refresh_order_list" bus event, and each request
 * is wrapped in onDialogStart and onDialogEnd.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderDetailsLogisticsAdapter
import com.bradano.chuanqi.adapter.DealerOrderDetailsProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataOrderDetails
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.comfirmReceiptDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商订单详情
 */
class DealerOrderDetailsActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    /**
     * Starts as "0" and is replaced in initDatas by the "order_id" extra. It is the id sent with
     * every order request from this screen, so "0" remains if the extra is missing.
     */
    private var orderId = "0"
    /**
     * Copied from order.total in bindDatas and passed to ChoosePayWayActivity as "total_price"
     * when status is 1.
     */
    private var totalPrice = "0"
    /**
     * Holds order_handle from the last bound order, and onClick routes the same button to
     * different actions by this value. It stays 0 until the first detail response is bound, so the
     * right button shows the case 0 toast before then.
     */
    private var status = 0
    /**
     * Last successful order-info response. openRefundActivity dereferences it with !!, so refunds
     * depend on the details having loaded.
     */
    private var mDatas: OrderDetailsEntity? = null
    private lateinit var productAdapter: DealerOrderDetailsProductAdapter
    private lateinit var logisticsAdapter: DealerOrderDetailsLogisticsAdapter
    private lateinit var shopPresenter: ShopPresenter2
    /**
     * Created in initParams and used by ReceiptDelivery. CancelOrder2 builds its own VCommonApi
     * instance instead.
     */
    private var vCommonApi: VCommonApi? = null

    companion object {
        /**
         * Request codes for startActivityForResult. REFUND_ORDER is started by openRefundActivity,
         * and either code with RESULT_OK makes onActivityResult call refreshOrderDatas.
         */
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }

    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_details_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }

    /**
     * Runs before initDatas and onResume, so the presenter and Retrofit API exist before the first
     * request. The activity is the click listener for the four bottom buttons, and onClick tells
     * them apart by comparing views.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter2(this)
        vCommonApi= RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logistics_btn).setOnClickListener(this)
        initList()
    }

    /**
     * Both adapters are bound to the activity's own mutable lists, products and logistics.
     * onSuccess updates the rows by mutating those same list objects and notifying, so replacing
     * the list fields would detach them from the adapters.
     */
    private fun initList() {
        //商品
        productAdapter = DealerOrderDetailsProductAdapter(this, products)
        findViewById<RecyclerView>(R.id.listProductInfo).apply {
            // Turns off nested scrolling for this list, so it does not take part in a parent's
            // nested scroll.
            isNestedScrollingEnabled=false
            adapter = productAdapter
        }
        //物流
        logisticsAdapter = DealerOrderDetailsLogisticsAdapter(this, logistics)
        // Child clicks inside delivery rows come back through onItemChildClick with the row
        // position, which is used as an index into logistics.
        logisticsAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).apply {
            isNestedScrollingEnabled=false
            // NormalLLRVDecoration gets the w_1 dimension in pixels and a gray_f8 color drawable
            // for the separators between delivery rows.
            addItemDecoration(NormalLLRVDecoration(resources.getDimensionPixelSize(R.dimen.w_1), ColorDrawable(
                ContextCompat.getColor(this@DealerOrderDetailsActivity,R.color.gray_f8))))
            adapter = logisticsAdapter
        }
    }

    /**
     * A missing extra throws at the !! and is swallowed, so orderId keeps its "0" default.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        try {
            orderId = intent!!.getStringExtra("order_id")!!
        } catch (e: Exception) {
        }
    }

    /**
     * Reloads every time the screen comes to the front, including after returning from payment,
     * refund or logistics screens, so status and buttons follow server-side changes.
     */
    override fun onResume() {
        super.onResume()
        getOrderDetails()
    }

    //获取订单详情
    private fun getOrderDetails() {
        // Opens the progress dialog, which onSuccess or onFailure closes when the presenter
        // answers.
        onDialogStart()
        shopPresenter.getOrderDetails(MyApplication.userId, orderId)
    }

    /**
     * Presenter replies are told apart by value.tag, the API path. A 200 order-info reply rebuilds
     * both lists and the views, while 200 replies tagged as confirm-receipt or cancel-order only
     * trigger a reload. Any non-200 code shows the server message. onDialogEnd runs last in every
     * branch.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "api/User/orderInfo") {
                mDatas = value as OrderDetailsEntity

                // Both lists are cleared first, so a reply with null data leaves them empty
                // instead of showing rows from the previous load.
                products.clear()
                logistics.clear()
                productAdapter.notifyDataSetChanged()
                if (mDatas!!.data != null) {
                    // Views are bound first, then the whole order object becomes the single entry
                    // in products. The product adapter therefore receives one DataOrderDetails,
                    // not one entry per goods item.
                    bindDatas(mDatas!!.data)
                    products.add(mDatas!!.data)
                }
                //物流
                if (mDatas!!.data != null && mDatas!!.data!!.delivery_list != null) {
                    // Only a non-empty delivery list is copied. logisticsAdapter is notified
                    // either way, so an order without deliveries shows an empty list.
                    if (mDatas!!.data.delivery_list.size > 0) {
                        logistics.addAll(mDatas!!.data.delivery_list)
                    }
                }
                logisticsAdapter.notifyDataSetChanged()
            }else if (value.tag == "api/User/comfirmReceipt" || value.tag == "api/User/cancelOrder") {
                refreshOrderDatas()
            }
        } else {
            ToastUtils.showToast(this, value.message)
        }
        onDialogEnd()
    }

    /**
     * Fills the views from one order. Many fields are written only when non-empty, so an empty
     * value leaves whatever the view already held. Order number, add time, coupon, delivery time
     * and express are first reset to their bare label or blank, so an empty value shows only that
     * label.
     */
    private fun bindDatas(order: DataOrderDetails?) {
        if (order == null) {
            return
        }
        //遮盖物流信息
        if (!TextUtils.isEmpty(order.choose_way_id) && order.choose_way_id=="2") {
            findViewById<ConstraintLayout>(R.id.cl_delivery_information).visibility = View.GONE
        }else{
            findViewById<ConstraintLayout>(R.id.cl_delivery_information).visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(order.order_id)) {
            // order_id and goods_img are kept for ReceiptDelivery and for the extras sent to
            // ShippingStatusActivity.
            this.order_id = order.order_id
        }
        if (!TextUtils.isEmpty(order.goods_img)) {
            this.goods_img = order.goods_img
        }
        findViewById<TextView>(R.id.tv_order_num).text = getString(R.string.txt_order_num_)
        if (!TextUtils.isEmpty(order.order_sn)) {
            // With an order_sn, txt_order_num is formatted with it. Without one, the plain label
            // txt_order_num_ set just above stays.
            findViewById<TextView>(R.id.tv_order_num).text = String.format(getString(R.string.txt_order_num), order.order_sn)
        }
        //状态
        if (!TextUtils.isEmpty(order.status_name)) {
            findViewById<TextView>(R.id.tv_order_status).text = order.status_name
        }
        //下单时间
        findViewById<TextView>(R.id.tv_order_add_time).text = getString(R.string.txt_order_time_)
        if (!TextUtils.isEmpty(order.add_time)) {
            findViewById<TextView>(R.id.tv_order_add_time).text = String.format(getString(R.string.txt_order_time), order.add_time)
        }
        //姓名
        if (!TextUtils.isEmpty(order.consignee)) {
            findViewById<TextView>(R.id.tv_receive_name).text = order.consignee
        }
        //手机
        if (!TextUtils.isEmpty(order.mobile)) {
            findViewById<TextView>(R.id.tv_receive_mobile).text = order.mobile
        }
        //地址
        if (!TextUtils.isEmpty(order.address)) {
            // Province, city and district are joined with no separator in front of the street
            // address, and missing parts are skipped. For example, "A", "", "C" and "D" give
            // "ACD". If the address itself is empty, the whole line is left untouched even when
            // the region names exist.
            var province = ""
            var city = ""
            var district = ""
            if (!TextUtils.isEmpty(order.province_name)) {
                province = order.province_name!!
            }
            if (!TextUtils.isEmpty(order.city_name)) {
                city = order.city_name!!
            }
            if (!TextUtils.isEmpty(order.district_name)) {
                district = order.district_name!!
            }
            findViewById<TextView>(R.id.tv_order_address_details).text = province + city + district + order.address
        }
        //商品总金额
        if (!TextUtils.isEmpty(order.format_goods_price)) {
            findViewById<TextView>(R.id.tv_price).text = order.format_goods_price
        }

        //运费费用
        if (!TextUtils.isEmpty(order.formated_shipping_fee)) {
            // The freight row is only ever made visible here. Without a fee it keeps whatever
            // visibility it already had.
            findViewById<RelativeLayout>(R.id.rl_freight_contaienr).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shipping_fee).text = order.formated_shipping_fee
        }
        //优惠券
        findViewById<TextView>(R.id.tv_coupon_price).text = ""
        if (!TextUtils.isEmpty(order.formated_bonus)) {
            findViewById<RelativeLayout>(R.id.rl_coupon_contaienr).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_coupon_price).text = String.format(getString(R.string.txt_coupon_price), order.formated_bonus)
        }
        //订单总金额
        if (!TextUtils.isEmpty(order.format_order_amount)) {
            findViewById<TextView>(R.id.tv_total_price).text = order.format_order_amount
        }

        // Stored without an empty check and read only when the right button opens the payment
        // screen for status 1.
        this.totalPrice = order.total
        if (!TextUtils.isEmpty(order.message)) {
            findViewById<TextView>(R.id.tv_message).text = order.message
        }
        //判断有无上级
        var parentId = SharePrefsUtils.get(this, "user", "parent_id_", "")
        if (!TextUtils.isEmpty(parentId) && parentId == "0") {
            //没有上级，隐藏
            findViewById<RelativeLayout>(R.id.rl_product_price_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_total_contaienr).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_product_price_container).visibility = View.GONE
        } else {
            //有上级，展示
            findViewById<RelativeLayout>(R.id.rl_product_price_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_total_contaienr).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_product_price_container).visibility = View.VISIBLE
        }
        //按钮 -2:无效 0：无操作 1：未付款 2：已付款，未发货、申请退款 3：已发货，确认收货，查看物流 4：已收货 5：已完成，已评价/晒图，但可以再次晒图 6：已完成，退换货已受理 7：已完成，"立即评价/晒图"，可以晒图 8：已完成，退换货已完成 9：已完成，已评价/晒图，不能再次晒图 10：部分发货，确认收货、申请退款 11：部分发货，确认收货 12：部分发货，已评价/晒图，但可以再晒图 13：部分发货，退换货已受理 14：部分发货，"立即评价/晒图"可以再晒图
        status = order.order_handle
        findViewById<LinearLayout>(R.id.linear_btn_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_center_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_logistics_btn).visibility = View.VISIBLE
        when (status) {
            0 -> {//无操作
                findViewById<TextView>(R.id.tv_left_btn).visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn).visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
                // The right button's text is set, but all three action buttons are hidden. Only
                // the logistics button stays.
                findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_order_details)
            }
            3 -> {//已发货，确认收货，查看物流
                // For 3, the logistics button is hidden and left, center and right stay visible.
                findViewById<TextView>(R.id.tv_logistics_btn).visibility = View.GONE
            }
            4 -> {//已收货
                // For 4, the right button's text is replaced but the button is hidden along with
                // logistics, leaving left and center.
                findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_confirmation_completed)
                findViewById<TextView>(R.id.tv_logistics_btn).visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn).visibility = View.GONE
            }
        }
        // The invoice block is shown when an invoice exists and is never hidden here when it is
        // null.
        if (order.invoice != null) {
            findViewById<ConstraintLayout>(R.id.cl_invoice_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_invoice_layout).visibility = View.VISIBLE
            val invoice = order.invoice!!
            if (!TextUtils.isEmpty(invoice.inv_type_name)) {
                findViewById<TextView>(R.id.tv_invoice_type).text = invoice.inv_type_name
            }
            if (!TextUtils.isEmpty(invoice.inv_payee_type_name)) {
                findViewById<TextView>(R.id.tv_invoice_type_content).text = invoice.inv_payee_type_name
            }
            if (!TextUtils.isEmpty(invoice.inv_payee)) {
                findViewById<TextView>(R.id.tv_invoice_title_content).text = invoice.inv_payee
            }
            // An empty taxpayer id blanks the field, so a value from an earlier bind does not
            // remain.
            if (invoice.vat_inv_taxpayer_id.isEmpty()) {
                findViewById<TextView>(R.id.tv_tfn_content).text = ""
            } else {
                findViewById<TextView>(R.id.tv_tfn_content).text = invoice.vat_inv_taxpayer_id
            }
        }
        //物流信息
        if (order.delivery_list != null) {
            findViewById<ConstraintLayout>(R.id.cl_logistics).visibility = View.VISIBLE
            if (order.delivery_list.size > 0) {
                shipping_name = order.delivery_list[0].shipping_name
                logistics_number = order.delivery_list[0].logistics_number

                //发货时间
                findViewById<TextView>(R.id.tv_order_delivery_time).text = getString(R.string.txt_delivery_time)
                if (!TextUtils.isEmpty(order.delivery_list[0].add_time)) {
                    findViewById<TextView>(R.id.tv_order_delivery_time).text = getString(R.string.txt_delivery_time) + " " + order.delivery_list[0].add_time
                }
                //物流
                findViewById<TextView>(R.id.tv_order_delivery_express).text = getString(R.string.txt_delivery_express)
                if (!TextUtils.isEmpty(order.delivery_list[0].shipping_name)) {
                    findViewById<TextView>(R.id.tv_order_delivery_express).text = getString(R.string.txt_delivery_express) + " " + order.delivery_list[0].shipping_name
                }
                //物流编号
                if (!TextUtils.isEmpty(order.delivery_list[0].send_number)) {
                    // The number is shown with a leading space. When send_number is empty, the
                    // previous text stays.
                    findViewById<TextView>(R.id.tv_order_shipments_related).text = " " + order.delivery_list[0].send_number
                }
            }
        }
    }

    /**
     * Only closes the dialog. No message is shown, and the views keep what they last displayed.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * super.onClick runs first. Each button is then matched by comparing the clicked view with
     * findViewById, and the action is chosen by status. Codes not listed under a button do nothing
     * for it.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_logistics_btn)) {
            //查看物流
            try {
                val intent = Intent(this@DealerOrderDetailsActivity, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number", logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: Exception) {
            }
        } else if (v == findViewById<TextView>(R.id.tv_left_btn)) {//左一按钮
            // Left button: 3 and 10 open the refund screen, and 5 and 12 only show the after-sales
            // toast.
            when(status){
                3, 10 -> {//已发货-退款/售后  部分发货-退款/售后
                    openRefundActivity()
                }
                5, 12 -> {//已完成-售后  部分发货-售后
                    ToastUtils.showToast(this, getString(R.string.txt_after_sales))
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_center_btn)) {//中间按钮
            // Center button: 1 cancels through the dealer API, and 3 to 7 only show the
            // check-logistics toast.
            when (status) {
                1 -> {//未付款-取消订单
                    cancelOrder(orderId)
                }
                3,4,5,6,7-> {//已发货  已收货  已完成，已评价/晒图，但可以再次晒图  已完成，退换货已受理  已完成，"立即评价/晒图"，可以晒图
                    ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_right_btn)) { //右边按钮
            // Right button: 1 opens payment, 2 refund, 3, 4, 10 and 11 confirm receipt, 5, 7, 12
            // and 14 request the evaluation list, and 0, 6, 8 and 13 show toasts.
            when (status) {
                0->{//无操作
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_76))
                }
                1 -> { //未付款--保存去付款
                    // The payment screen gets orderId and totalPrice. When it returns, onResume
                    // reloads the order so a paid status shows up.
                    val bundle = Bundle()
                    bundle.putString("order_id", orderId)
                    bundle.putString("total_price", totalPrice)
                    openActivity(ChoosePayWayActivity::class.java, bundle)
                }
                3, 4->{//已发货、已收货--确认收货
                    confirm(orderId)
                }
                7, 14-> { //已完成，"立即评价/晒图"，可以晒图--订单评价
                    getEvaluateList(orderId)
                }
                10, 11->{//部分发货，确认收货--确认收货
                    confirm(orderId)
                }
                13 -> {//部分发货，退换货已受理--售后
                    ToastUtils.showToast(this, getString(R.string.txt_after_sales))
                }
                6 -> { // 已完成，退换货已受理--售后
                    ToastUtils.showToast(this, getString(R.string.txt_after_sales))
                }
                5, 12 -> {//已完成，已评价/晒图，但可以再次晒图--订单评价  部分发货，已评价/晒图，但可以再晒图--订单评价
                    getEvaluateList(orderId)
                }

                2 -> { //已付款，未发货、申请退款--申请退款
                    openRefundActivity()
                }
                8 -> { // 已完成，退换货已完成--查看物流
                    ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                }
                9 -> {//已完成，已评价/晒图，不能再次晒图--删除
                    deleteOrder(orderId)
                }
            }
        }
    }

    //删除订单
    private fun deleteOrder(orderId: String) {
        //未做
    }

    //获取评论列表
    private fun getEvaluateList(orderId: String) {
        // Opens the dialog and asks the presenter for the order's products to evaluate. The reply
        // arrives in onSuccess under its own tag.
        onDialogStart()
        shopPresenter.getEvaluateProductList(MyApplication.userId, orderId)
    }

    //确认
    private fun confirm(orderId: String) {
        // Asks the presenter to confirm receipt of the whole order. A 200 reply tagged
        // "api/User/comfirmReceipt" makes onSuccess reload the order and notify the list.
        onDialogStart()
        shopPresenter.confirmReceiveProduct(MyApplication.userId, orderId)
    }
    //取消
    private fun cancelOrder(orderId: String) {
        onDialogStart()
        CancelOrder2(orderId)
    }
    //用经销商接口
    private fun CancelOrder2(orderId: String) {
        // Nothing is sent without a user id. Parameters go into a TreeMap, so they are ordered by
        // key (is_myorder, order_id, user_id) before UrlConstant.putAddConstantParams gets them.
        // order_id is left out when empty, and is_myorder is always "0".
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        var mapHead = TreeMap<String, String>()
        mapHead["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(orderId)) {
            mapHead["order_id"] = orderId
        }
        mapHead["is_myorder"]="0"
        onDialogStart()
        var Api =  RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        var call= Api?.GetCancelOrder(UrlConstant.putAddConstantParams(mapHead))
        // enqueue runs the request asynchronously. On Android, Retrofit delivers these callbacks
        // on the main thread, which is what lets them touch views and show toasts.
        call!!.enqueue(object :
            Callback<BaseBean>{
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    // A null body throws at the !! and the exception is swallowed, so the user
                    // sees only the dialog close. On 200 the list is notified, the server message
                    // is shown and the details reload.
                    if (response.body()!!.code == 200) {
                        //通知订单列表刷新
                        refreshOrderList()
                        ToastUtils.showToast(this@DealerOrderDetailsActivity, response.body()!!.msg)
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * With exactly one goods item, its goods_id and product_id are passed. With any other count,
     * both are sent as empty strings. A RESULT_OK return under REFUND_ORDER reloads the order.
     */
    private fun openRefundActivity() {
        val intent = Intent(this, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", orderId)
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivityForResult(intent, REFUND_ORDER)
    }

    //刷新订单详情数据
    private fun refreshOrderDatas() {
        // Reloads this screen and broadcasts "refresh_order_list". refreshOrderList below does
        // only the broadcast.
        getOrderDetails()
        //通知订单列表刷新
        var event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }
    //刷新订单数据
    private fun refreshOrderList() {
        //通知订单列表刷新
        var event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    /**
     * Only RESULT_OK triggers a reload here. onResume also runs after any return and fetches the
     * order again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REFUND_ORDER -> {
                    refreshOrderDatas()
                }
                EVALUATE_PRODUCT_CODE -> {//评论
                    refreshOrderDatas()
                }
            }
        }
    }

    /**
     * Taps on whole delivery rows are ignored, and only child views are handled.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * position indexes logistics. The detail action copies the row's number, name and code into
     * the shared fields, so later taps on the logistics button carry this row's logistic_code. An
     * out-of-range index or other exception is swallowed. Confirm receipt sends the row's
     * delivery_id with the order_id taken in bindDatas.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_goods_delivery_detail -> {//查看物流
                try {
                    logistics_number = logistics[position].logistics_number
                    shipping_name = logistics[position].shipping_name
                    logistic_code = logistics[position].logistic_code

                    val intent = Intent(this@DealerOrderDetailsActivity, ShippingStatusActivity::class.java)
                    intent.putExtra("goods_img", goods_img)
                    intent.putExtra("logistics_number", logistics_number)
                    intent.putExtra("shipping_name", shipping_name)
                    intent.putExtra("logistics_sn", logistic_code)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            R.id.tv_confirm_receipt -> {//确认收货
                ReceiptDelivery(logistics[position].delivery_id, order_id)
            }
        }
    }
    //确认收货
    private fun ReceiptDelivery(delivery_id:String,order_id:String) {
        // Builds its parameters the same way as CancelOrder2, with delivery_id and order_id each
        // left out when empty. It uses the vCommonApi created in initParams.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        var mapHead = TreeMap<String, String>()
        mapHead["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(delivery_id)) {
            mapHead["delivery_id"] = delivery_id
        }
        if (!TextUtils.isEmpty(order_id)) {
            mapHead["order_id"] = order_id
        }
        onDialogStart()
        var call =
            vCommonApi?.comfirmReceiptDelivery(UrlConstant.putAddConstantParams(mapHead))
        call!!.enqueue(object :
            Callback<comfirmReceiptDeliveryBean> {
            override fun onFailure(call: Call<comfirmReceiptDeliveryBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
            override fun onResponse(
                call: Call<comfirmReceiptDeliveryBean>, response: Response<comfirmReceiptDeliveryBean>
            ) {
                onDialogEnd()
                try {
                    // On 200, refreshOrderDatas starts a reload whose onSuccess rebuilds the list.
                    // In the meantime, the row whose delivery_id matches the response is updated
                    // in place with the returned status. The list is then copied, refilled with
                    // the same items in the same order, and handed to updatalist.
                    if (response.body()!!.code == 200) {
                        //刷新订单详情并通知订单列表刷新
                        refreshOrderDatas()
                        ToastUtils.showToast(this@DealerOrderDetailsActivity, response.body()!!.msg)
                        if (logistics.size > 0) {
                            var delivery_list = ArrayList<DeliveryList>()
                            if (delivery_list.size > 0) {
                                delivery_list.clear()
                            }
                            for (i in logistics.indices) {
                                if (response.body()!!.data!!.delivery_id == logistics[i].delivery_id){
                                    logistics[i].status = response.body()!!.data!!.status
                                    logisticsAdapter.notifyItemChanged(i)
                                }
                            }
                            delivery_list.addAll(logistics)
                            logistics.clear()
                            logistics.addAll(delivery_list)
                            logisticsAdapter.updatalist(logistics)
                        }
                    } else {
                        ToastUtils.showToast(this@DealerOrderDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * Broadcasts "refresh_order_list" every time the activity is destroyed, so the order list
     * refreshes after leaving this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        var event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }
    /**
     * logistics_number and shipping_name come from the first delivery in bindDatas and are
     * overwritten by a row's detail tap. Both logistics launches read them.
     */
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var logistic_code: String? = null
    /**
     * Set from the bound order in bindDatas, separately from orderId, and read only when
     * confirming one delivery.
     */
    private var order_id=""
    private var goods_img: String? = null
    /**
     * Owned by productAdapter as its data. onSuccess clears it and adds at most one order.
     */
    private var products: MutableList<DataOrderDetails> = ArrayList()
    /**
     * Owned by logisticsAdapter as its data. onSuccess refills it, and ReceiptDelivery updates a
     * row's status in place.
     */
    private var logistics: MutableList<DeliveryList> = ArrayList()
}
