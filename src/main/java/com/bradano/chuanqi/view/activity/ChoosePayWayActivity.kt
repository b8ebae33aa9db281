/*
 * Shows the pay ways for one order and starts the chosen payment channel. initParams reads the
 * order id and total price from the bundle, sets the button text and builds the adapter over the
 * shared payLists. initDatas then requests the pay ways. A row tap records the chosen pay id. The
 * pay button sends the order-pay request only after a row has been chosen. That reply hands its
 * pay data to the WeChat or Alipay helper, whose callback toasts the outcome.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ChoosePayAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AddOrderEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataPayway
import com.bradano.chuanqi.entity.PaywayEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.PayUtils
import com.bradano.myliving.base.BaseRvAdapter

import kotlinx.android.synthetic.main.activity_choose_pay.*

class ChoosePayWayActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, HttpObserver {

    private lateinit var payWayAdapter: ChoosePayAdapter
    private lateinit var shopPresenter: ShopPresenter
    // Shown only inside the pay button's text, formatted through txt_pay_order_price.
    private var totalPrice: String = "0"
    private var orderId = ""
    private var payLists: MutableList<DataPayway> = ArrayList()
    // -1 means no pay way has been chosen yet; onClick refuses to pay while it holds this value.
    private var payId: Int = -1
    private var payName: String = ""
    override fun initParams(savedInstanceState: Bundle?) {
        tv_pay_now!!.setOnClickListener(this)

        // Both "order_id" and "total_price" must be in the bundle, since the force-unwraps throw
        // otherwise.
        orderId = bundle!!.getString("order_id")!!
        totalPrice = bundle!!.getString("total_price")!!
        tv_pay_now!!.text = String.format(getString(R.string.txt_pay_order_price), totalPrice)

        shopPresenter = ShopPresenter(this)

        initList()
    }

    private fun initList() {
        // The adapter is built on the list held at this moment, which is empty here and filled in
        // place by the pay ways' answer.
        payWayAdapter = ChoosePayAdapter(this, payLists)
        payWayAdapter.setOnItemClickListener(this)
        listPayWay!!.adapter = payWayAdapter

    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getPayWayList()

    }

    private fun getPayWayList() {

        onDialogStart()
        shopPresenter.getPayWayList()
    }

    private fun getImmediatePay() {

        onDialogStart()
        // The pay id goes out as a string, for example 3 becomes "3".
        shopPresenter.getImmediatePay(MyApplication.getUserId(), orderId, payId.toString() + "")
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_pay_now) {
            if (payId != -1) { //立即支付
                getImmediatePay()
            } else {
                ToastUtils.showToast(this, getString(R.string.txt_choose_pay_way_tips))
            }
        }
    }

    // The channel's answer: the order stays unpaid unless it reports payment.
    private val payCallback = object : PayUtils.PayCallback() {
        override fun success(result: String?) {
            ToastUtils.showToast(this@ChoosePayWayActivity, getString(R.string.txt_mm_text_135))
            finish()
        }

        // Cancel and failure only show a toast and keep the screen open, so the user can press pay
        // again.
        override fun cancel() = ToastUtils.showToast(this@ChoosePayWayActivity, getString(R.string.txt_mm_text_82))

        override fun fail(code: Int) = ToastUtils.showToast(this@ChoosePayWayActivity, getString(R.string.txt_mm_text_83))
    }

    override fun onSuccess(value: BaseEntity?) {
        // Any reply whose code is not 200 only shows its message, whatever its tag, and the dialog
        // is still closed below.
        if (value!!.code != 200) {
            ToastUtils.showToast(this, value.msg)
        } else if (value.tag == "api/Payment/payWayList") {
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // keeps the same list object.
            payLists.clear()
            payLists.addAll((value as PaywayEntity).data)
            payWayAdapter.notifyDataSetChanged()
        } else if (value.tag == "api/User/orderPay") {
            // "3" pays with WeChat, "2" with Alipay, with the pay data the answer carries
            val payment = (value as AddOrderEntity).data.payment
            // Any other pay id starts no payment; the dialog just closes.
            if (payId == 3) {
                val wx = payment.prepay
                // The timestamp is passed on as text, as the helper takes it.
                PayUtils.wechatPay(this, wx.appid, wx.prepayid, wx.partnerid, wx.`package`, wx.noncestr, wx.timestamp.toString(), wx.sign, payCallback)
            } else if (payId == 2) {
                PayUtils.alipay(this, payment.payment, payCallback)
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {

        // Records the pay id and name of the tapped row; the position indexes payLists directly,
        // so it must match the adapter's order.
        payId = payLists!![position]!!.pay_id
        payName = payLists!![position]!!.pay_name

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_choose_pay
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_pay_way
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }
}
