package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity

/**
 * ERP 批量订单支付：PayBatchErpOrderNewActivity 提交批量发货后打开，显示订单号。
 * Extras as the caller passes them: bean, payId, order_sn, order_id, is_myorder, type, type1,
 * is_new_order. No payment is made here: the order stays unpaid.
 */
class PayOrderNewActivityErpBatch : ToolbarActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_order_success

    override fun getToolBarTitle(): Int = R.string.txt_order_wait_pay

    override fun initParams(savedInstanceState: Bundle?) {
        // Only order_sn is read here. The other extras are ignored, and a missing order_sn leaves
        // the text blank.
        findViewById<TextView>(R.id.tv_msg).text = intent.getStringExtra("order_sn") ?: ""
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }
}
