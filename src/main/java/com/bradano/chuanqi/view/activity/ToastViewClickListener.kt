/*
 * On click, starts ResetScanCodeShipmentActivity for a result under REQUEST_STOCK_QUANTITY_W, then
 * dismisses the owner activity's Tdialog.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.view.View

internal class ToastViewClickListener(private val owner: ToastViewCallback) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(
            owner.activity,
            ResetScanCodeShipmentActivity::class.java
        )
        owner.activity.startActivityForResult(
            intent,
            owner.activity.REQUEST_STOCK_QUANTITY_W
        )
        owner.activity.Tdialog!!.dismiss()
    }
}
