package com.bradano.chuanqi.view.activity

import android.view.View

/**
 * Forwards any click to the activity held by the callback, ignoring which view fired.
 */
class GetOrderDetailsReceiptReturnGoodsClickListener(private  val callback: GetOrderDetailsCallback1) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.receiptReturnGoodsOrder()
    }

}
