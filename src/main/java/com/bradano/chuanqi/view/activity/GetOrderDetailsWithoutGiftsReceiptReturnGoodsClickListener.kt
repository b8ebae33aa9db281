/*
 * Forwards a click to receiptReturnGoodsOrder() on the activity held by the given
 * GetOrderDetailsWithoutGiftsCallback, ignoring which view was clicked.
 */
package com.bradano.chuanqi.view.activity

import android.view.View

/**
 * Same forwarding as GetOrderDetailsWithGiftsReceiptReturnGoodsClickListener, but bound to GetOrderDetailsWithoutGiftsCallback's activity.
 */
internal class GetOrderDetailsWithoutGiftsReceiptReturnGoodsClickListener(private  val callback: GetOrderDetailsWithoutGiftsCallback) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.receiptReturnGoodsOrder()
    }

}
