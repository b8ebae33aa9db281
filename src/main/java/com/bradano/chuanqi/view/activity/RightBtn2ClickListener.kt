package com.bradano.chuanqi.view.activity

import android.view.View

/**
 * Same forwarding as the first listener, but bound to the second callback type's activity.
 */
internal class RightBtn2ClickListener(private  val callback: GetOrderDetailsWithoutGiftsCallback) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.receiptReturnGoodsOrder()
    }

}
