/*
 * Click handler that calls receiptReturnGoodsOrder on the activity reached through the given
 * OrderDetailsCallback.
 */
package com.bradano.chuanqi.view.activity

import android.view.View

class ReceiptReturnGoodsClickListener(private val callback: OrderDetailsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.outerActivity.receiptReturnGoodsOrder()
    }
}
