package com.bradano.chuanqi.view.activity

import android.view.View

/**
 * Same forwarding as the first listener, but bound to the second callback type's activity.
 */
class ReceiptReturnGoodsClickListener2(private  val callback: GetOrderDetailsCallback2) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.receiptReturnGoodsOrder()
    }

}
