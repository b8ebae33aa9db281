package com.bradano.chuanqi.view.activity

import android.os.Bundle

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity

/**
 * 订单支付：PayOrderNewActivity2 对 order_type "90"（虚拟商品）的订单打开。
 * Extras: is_refer_order_paid, pay_type (the order_type), virtual_goods. No payment is made
 * here: the order stays unpaid.
 */
class OrderPayActivity : ToolbarActivity() {

    /**
     * Reuses the order-success layout. No extras are read, so only the layout and the wait-pay
     * title show.
     */
    override fun getLayoutResource(): Int = R.layout.activity_order_success

    override fun getToolBarTitle(): Int = R.string.txt_order_wait_pay

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }
}
