/*
 * Shows one order's details and offers the actions its current state allows: pay, cancel, refund,
 * confirm receipt and evaluate. initParams builds the presenter and product list, initDatas reads
 * the order id, and each onResume requests the details again. Presenter responses arrive in
 * onSuccess and are routed by their tag. bindDatas fills the views and stores order_handle in
 * status, and the button labels and the onClick actions both depend on that value. Cancelling uses
 * its own Retrofit call. Refunds and evaluations return through onActivityResult, which reloads
 * the order and broadcasts "refresh_order_list".
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.OrderDetailsProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.GoodsOrderDetails
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.entity.OrderInfoOrderDetails
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 订单详情
 */
class OrderDetailsActivity : ToolbarActivity(), HttpObserver {
    /**
     * Wraps the same products list that onSuccess refills, so a notifyDataSetChanged call is
     * enough to show new rows; initList creates it before any response can arrive.
     */
    private lateinit var productAdapter: OrderDetailsProductAdapter
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Holds the last successful details response; openRefundActivity reads goods_list from it with
     * !!, so it throws if called before the first load.
     */
    private var mDatas: OrderDetailsEntity? = null

    /**
     * The order_handle from the last bind; bindDatas uses it to lay out the buttons and onClick
     * uses it to pick an action, which keeps labels and actions matched.
     */
    private var status: Int = 0
    /**
     * Replaced in initDatas by the "order_id" extra.
     */
    private var orderId = "0"

    /**
     * The unformatted total, handed to ChoosePayWayActivity; the formatted one is only displayed.
     */
    private var totalPrice = "0"
    /**
     * Routes each presenter response by its tag, which matches the endpoint path; value!! throws
     * if the presenter passes null.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.tag == "api/User/orderInfo") {
            mDatas = value as OrderDetailsEntity
            // Clears and refills the list the adapter already holds rather than assigning a new
            // one, so the adapter keeps seeing the current rows.
            products.clear()
            products.addAll(mDatas!!.data.goods_list)
            productAdapter.notifyDataSetChanged()
            this.bindDatas(mDatas!!.data.order_info)
        } else if (value.tag == "api/User/cancelOrder" || value.tag == "api/User/comfirmReceipt") {
            refreshOrderDatas()
        } else if (value.tag == "api/User/commentGoodsList") {
            // The products still to evaluate; the one picked opens the evaluation form.
            if (value.code == 200) {
                // Builds a new dialog from the response's list every time the evaluate button is
                // used.
                evaluateOrderDialog = EvaluateOrderDialog(this, (value as EvaluateProductListEntity).data.list.toMutableList())
                evaluateOrderDialog!!.mListener = object : EvaluateOrderDialog.OnClickItemListener {
                    // This orderId parameter hides the field; all three ids come from the item
                    // picked in the dialog.
                    override fun onConfirm(orderId: String, goodsId: String, recId: String) {
                        val bundle = Bundle()
                        bundle.putString("order_id", orderId)
                        bundle.putString("goods_id", goodsId)
                        bundle.putString("rec_id", recId)
                        // The outcome comes back to onActivityResult under EVALUATE_PRODUCT_CODE.
                        openActivityForResult(EvaluateOrderActivity::class.java, bundle, EVALUATE_PRODUCT_CODE)
                    }
                }
                evaluateOrderDialog!!.show()
            } else ToastUtils.showToast(this, value.msg)
        }
        // Runs after every tag, including tags not handled above, so the progress dialog is always
        // closed.
        onDialogEnd()
    }

    /**
     * Ignores the message; the only visible effect is that the progress dialog closes.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * 添加事件监听
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // Passes this activity as the HttpObserver, so presenter results come back to onSuccess
        // and onFailure.
        shopPresenter = ShopPresenter(this)
        // All three action buttons share onClick, which tells them apart by view and by status.
        findViewById<TextView>(R.id.tv_left_btn)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_btn)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn)!!.setOnClickListener(this)
        initList()
    }

    private fun initList() {
        productAdapter = OrderDetailsProductAdapter(this, products)
        val listProductInfo = findViewById<RecyclerView>(R.id.listProductInfo)
        // Turns off nested scrolling on the product list.
        listProductInfo.isNestedScrollingEnabled = false
        listProductInfo.adapter = productAdapter
    }

    /**
     * 初始化数据
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        // The !! throws if the extra is missing, so any caller must start this screen with
        // "order_id".
        orderId = intent!!.getStringExtra("order_id")!!
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the screen is refreshed after returning from payment or any
        // other screen.
        getOrderDetails()

    }

    private fun getOrderDetails() {
        // Opens the progress dialog; onSuccess or onFailure closes it when the presenter answers.
        onDialogStart()
        shopPresenter.getOrderDetails(MyApplication.Companion.userId, orderId)
    }

    /**
     * 绑定数据
     */
    private fun bindDatas(datas: OrderInfoOrderDetails) {
        findViewById<TextView>(R.id.tv_order_num)!!.text = String.format(getString(R.string.txt_order_num), datas.order_sn)
        findViewById<TextView>(R.id.tv_order_status)!!.text = datas.status_name
        findViewById<TextView>(R.id.tv_order_add_time)!!.text = String.format(getString(R.string.txt_order_time), datas.add_time)

        findViewById<TextView>(R.id.tv_receive_name)!!.text = datas.consignee
        findViewById<TextView>(R.id.tv_receive_mobile)!!.text = datas.mobile
        findViewById<TextView>(R.id.tv_order_address_details)!!.text = datas.address

        findViewById<TextView>(R.id.tv_price)!!.text = datas.formated_goods_amount
        findViewById<TextView>(R.id.tv_shipping_fee)!!.text = datas.formated_shipping_fee
        findViewById<TextView>(R.id.tv_coupon_price)!!.text = String.format(getString(R.string.txt_coupon_price), datas.formated_bonus)
        findViewById<TextView>(R.id.tv_total_price)!!.text = datas.formated_total
        // Stores the raw total for the pay button; the line above shows the formatted one.
        totalPrice = datas.total

        findViewById<TextView>(R.id.tv_invoice_type)!!.text = datas.invoice.inv_type_name
        findViewById<TextView>(R.id.tv_invoice_type_content)!!.text = datas.invoice.inv_payee_type_name
        findViewById<TextView>(R.id.tv_invoice_title_content)!!.text = datas.invoice.inv_payee
        // An empty taxpayer id is shown as a blank field.
        if (datas.invoice.vat_inv_taxpayer_id.isEmpty()) {
            findViewById<TextView>(R.id.tv_tfn_content)!!.text = ""
        } else {
            findViewById<TextView>(R.id.tv_tfn_content)!!.text = datas.invoice.vat_inv_taxpayer_id
        }

        findViewById<TextView>(R.id.tv_message)!!.text = datas.message
        // Stored before the buttons are laid out, so a later click acts on the state now on
        // screen.
        status = datas.order_handle
        // Makes all three buttons visible first because an earlier bind may have hidden some of
        // them. Each case below then hides the unused ones; for example, status 1 hides the left
        // button, labels the center one "cancel order" and the right one "pay now".
        findViewById<LinearLayout>(R.id.linear_btn_container)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_btn)!!.visibility = View.VISIBLE
        // A status outside 0 to 14 leaves all three buttons visible with their existing text.
        when (status) {
            0 -> {//取消/不可退货
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_order_details)
            }
            1 -> {//未付款：取消订单：立即付款
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.text = getString(R.string.txt_cancel_order)
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_immediate_pay)
            }
            2 -> {//已付款,正发货：退单
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_refund)
            }
            3 -> {//已发货 退款、查看物流
                findViewById<TextView>(R.id.tv_left_btn)!!.text = getString(R.string.txt_refund)
                findViewById<TextView>(R.id.tv_center_btn)!!.text = getString(R.string.txt_check_logistics)
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_confirm_receipt)
            }
            4 -> {//确认收货
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.text = getString(R.string.txt_check_logistics)
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_confirm_receipt)
            }
            5 -> {//已确认（已收货）：售后，查看物流、评价
                findViewById<TextView>(R.id.tv_left_btn)!!.text = getString(R.string.txt_after_sales)
                findViewById<TextView>(R.id.tv_center_btn)!!.text = getString(R.string.txt_check_logistics)
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_evaluate)
            }
            6 -> {//退货
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.text = getString(R.string.txt_check_logistics)
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_after_sales)
            }
            7 -> {//已完成：  查看物流，评价
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.text = getString(R.string.txt_check_logistics)
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_evaluate)
            }
            8 -> {//待评价/不可退货/无需物流：查看物流
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_check_logistics)
            }
            9 -> {//删除
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_delete_order)
            }
            10 -> {
                findViewById<TextView>(R.id.tv_left_btn)!!.text = getString(R.string.txt_refund)//售后中-退单，确认收货
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_confirm_receipt)
            }
            11 -> {//售后中，确认收货
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_confirm_receipt)
            }
            12 -> {//已确认（已收货），申请售后，去评价
                findViewById<TextView>(R.id.tv_left_btn)!!.text = getString(R.string.txt_after_sales)
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_evaluate)
            }
            13 -> {
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_after_sales)
            }
            14 -> {//不可退货，去评价
                findViewById<TextView>(R.id.tv_left_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_btn)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_right_btn)!!.text = getString(R.string.txt_evaluate)
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_order_details

    override fun getToolBarTitle(): Int = R.string.txt_order_details

    override fun onClick(v: View) {
        // Lets the base class handle its own clicks first. A button and status pair with no branch
        // below does nothing.
        super.onClick(v)
        // findViewById returns the same view instance each time, so an equality check identifies
        // the button.
        if (v == findViewById<TextView>(R.id.tv_left_btn)) {
            when (status) {
                3, 10 -> {//退货
                    // Opens the refund screen for status 3 and 10, where the left button is
                    // labelled refund.
                    openRefundActivity()
                }
                5, 12 -> {//售后
                    ToastUtils.showToast(this, getString(R.string.txt_after_sales))
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_center_btn)) {
            when (status) {
                1 -> {//取消
                    cancelOrder(orderId)
                }
                // Checking logistics only shows a toast.
                3, 4, 5, 6, 7 -> {//查看物流
                    ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_right_btn)) {
            when (status) {
                0 -> {//查看详情
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_76))
                }
                1 -> {//立即付款
                    // Passes the order id and the raw total to the payment screen.
                    val bundle = Bundle()
                    bundle.putString("order_id", orderId)
                    bundle.putString("total_price", totalPrice)
                    openActivity(ChoosePayWayActivity::class.java, bundle)
                }
                2 -> {//退款
                    openRefundActivity()
                }
                3, 4, 10, 11 -> {//确认收货
                    // Confirms receipt through the presenter; onSuccess then reloads the order on
                    // the "comfirmReceipt" tag.
                    confirm(orderId)
                }
                5, 7, 12, 14 -> {//评价
                    // Fetches the products still to evaluate; onSuccess opens the picker dialog
                    // for them.
                    getEvaluateList(orderId)

                }
                6, 13 -> {//售后
                    ToastUtils.showToast(this, getString(R.string.txt_after_sales))
                }
                8 -> {//查看物流
                    ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                }
                9 -> {//删除
                    deleteOrder(orderId)
                }
            }
        }
    }

    /**
     * 获取评价商品列表
     */
    private fun getEvaluateList(orderId: String) {
        onDialogStart()
        // The reply arrives in onSuccess under "api/User/commentGoodsList".
        shopPresenter.getEvaluateProductList(MyApplication.Companion.userId, orderId)
    }

    private fun deleteOrder(orderId: String) {

    }

    /**
     * 确认收货
     */
    private fun confirm(orderId: String) {
        onDialogStart()
        // Success comes back through onSuccess under "api/User/comfirmReceipt".
        shopPresenter.confirmReceiveProduct(MyApplication.Companion.userId, orderId)
    }

    /**
     * Kept as a field so the item listener can be attached after the dialog is built and before it
     * is shown.
     */
    private var evaluateOrderDialog: EvaluateOrderDialog? = null

    /**
     * 取消订单
     */
    private fun cancelOrder(orderId: String) {
        onDialogStart()
        CancelOrder2(orderId)
    }

    /**
     * Calls Retrofit directly instead of the presenter, so the result is handled in the callback
     * below and never reaches onSuccess.
     */
    private fun CancelOrder2(orderId: String) {
        // Without a user id, returns without sending a request.
        if (TextUtils.isEmpty(MyApplication.Companion.userId)) {
            return
        }

        // The TreeMap keeps the parameters sorted by key.
        val selectapartmentParams = TreeMap<String, String>()
        selectapartmentParams["user_id"] = MyApplication.Companion.userId
        // Leaves out order_id when it is empty.
        if (!TextUtils.isEmpty(orderId)) {
            selectapartmentParams["order_id"] = orderId
        }
        selectapartmentParams["is_myorder"] = "0"

        onDialogStart()
        RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
                ?.GetCancelOrder(UrlConstant.putAddConstantParams(selectapartmentParams))!!.enqueue(object : Callback<BaseBean> {
                    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                        // Closes the progress dialog before reading the body. If body() is null,
                        // the !! throws; the empty catch swallows it, so no toast or reload
                        // happens.
                        onDialogEnd()
                        try {
                            // On code 200, broadcasts the list refresh, shows the server message
                            // and reloads this order; any other code only shows the message.
                            if (response.body()!!.code == 200) {
                                val event = BusEvent()
                                event.mTarget = "refresh_order_list"
                                EventBusUtil.sendEvent(event)
                                ToastUtils.showToast(this@OrderDetailsActivity, response.body()!!.msg)
                                getOrderDetails()
                            } else {
                                ToastUtils.showToast(this@OrderDetailsActivity, response.body()!!.msg)
                            }

                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                        try {
                            // On a network failure, only the progress dialog is closed and no
                            // message is shown.
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }
                })

    }

    /**
     * 申请退货
     */
    private fun openRefundActivity() {
        val intent = Intent(this, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", orderId)
        // Only an order with exactly one product fills in goods_id and product_id; with two or
        // more products both are sent as empty strings.
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        // The refund screen's result comes back to onActivityResult under REFUND_ORDER.
        startActivityForResult(intent, REFUND_ORDER)
    }

    private fun refreshOrderDatas() {
        // Reloads this screen and also notifies other screens through the event bus.
        getOrderDetails()
        refreshOrderList()
    }

    private fun refreshOrderList() {
        // Sends the same "refresh_order_list" event that a successful cancel sends.
        val event = BusEvent()
        event.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the child screen returns RESULT_OK; onResume fetches the details again
        // in any case.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REFUND_ORDER -> {//退单
                    refreshOrderDatas()
                }
                EVALUATE_PRODUCT_CODE -> {//评价产品
                    refreshOrderDatas()
                }
            }
        }
    }

    /**
     * Although declared last, it is set up during construction, before the activity's lifecycle
     * methods use it in initList or onSuccess.
     */
    private val products: MutableList<GoodsOrderDetails> = ArrayList()

    companion object {
        // Request codes that let onActivityResult tell a refund result from an evaluation result.
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }
}
