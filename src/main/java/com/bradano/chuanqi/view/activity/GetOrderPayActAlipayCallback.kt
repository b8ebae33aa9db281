/*
 * Handles the Alipay result for a payment started by GetOrderPayActCallback. Unlike the
 * GetOrderPayAct2 variant, it takes the order type from the activity's order_type. Success opens
 * OrderSuccessActivity and finishes the payment screen. Cancel and fail only show a toast.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.PayUtils

class GetOrderPayActAlipayCallback(private val callback: GetOrderPayActCallback) : PayUtils.PayCallback() {
    override fun success(result: String?) {
        val intent = Intent(callback.activity, OrderSuccessActivity::class.java)
        intent.putExtra("tag_class", "PayOrderActivity")
        intent.putExtra("order_id", callback.activity.da_order_id)
        intent.putExtra("order_type", callback.activity.order_type)
        callback.activity.startActivity(intent)
        callback.activity.finish()
    }

    override fun cancel() {
        ToastUtils.showToast(callback.activity,callback.activity.getString(R.string.txt_mm_text_82))
    }

    override fun fail(code: Int) {
        // This toast uses the same string that GetOrderPayActCallback shows when its own handling
        // throws.
        ToastUtils.showToast(callback.activity, callback.activity.getString(R.string.txt_mm_text_83))
    }

}
