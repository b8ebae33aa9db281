/*
 * Shows a payment result passed in by the caller. The layout and title are fixed. initParams puts
 * the messgae_tag extra into tv_msg, or an empty string when that extra is absent. No request is
 * sent from this screen.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity

/**
 * 支付结果：InventoryEditOrderActivityNew 发起付款后打开，显示服务端返回的 messgae_tag（如待付款）。
 * Extras as the caller passes them: order_id, bsn, messgae_tag, type.
 */
class PaymentSuccessActivityNew : ToolbarActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_order_success

    override fun getToolBarTitle(): Int = R.string.txt_pay_result

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_msg).text = intent.getStringExtra("messgae_tag") ?: ""
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }
}
