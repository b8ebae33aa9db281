/*
 * Attached to tv_right_btn2 by GetOrderDetailsWithGiftsCallback for status "2" with is_self "0". v
 * is nullable and unused, and a click calls receiptReturnGoodsOrder.
 */
package com.bradano.chuanqi.view.activity

import android.view.View

/**
 * Forwards any click to the activity held by the callback, ignoring which view fired.
 */
class GetOrderDetailsWithGiftsReceiptReturnGoodsClickListener(private  val callback: GetOrderDetailsWithGiftsCallback) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.receiptReturnGoodsOrder()
    }

}
