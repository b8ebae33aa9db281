/*
 * Dismisses the activity's dialog, then schedules main-thread work with staggered delays. The
 * return-ext-sign event goes out after 100 ms. For the two named class_name values, a
 * sell-ext-sign event follows after 300 ms. The activity finishes after 800 ms. The delays keep
 * the posts in this order and ahead of closing.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

internal class ShipEditOrderToastClickListener(private val activity: ShipEditOrderActivityNew) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.dialog!!.dismiss()
        Handler(Looper.getMainLooper()).postDelayed({
            val busEvent = BusEvent()
            busEvent.tag = "ShipEditOrderActivity_returnextsign"
            EventBusUtil.sendEvent(busEvent)
            EventBus.getDefault().post(MessageEvent(busEvent))
        }, 100)
        // class_name picks the caller; any other value sends only the first event before
        // finishing.
        if (activity.class_name.equals("ShipMentManagementSubActivity")) {
            Handler(Looper.getMainLooper()).postDelayed({
                val busEvent = BusEvent()
                busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                EventBusUtil.sendEvent(busEvent)
            }, 300)
            val bundle = Bundle()
            bundle.putString("order_type", "2")
            bundle.putString(
                "title",
                activity.getString(R.string.txt_retail_sales_management)
            )
        } else if (activity.class_name == "WholesaleManagementSubActivity") {
            Handler(Looper.getMainLooper()).postDelayed({
                val busEvent = BusEvent()
                busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                EventBusUtil.sendEvent(busEvent)
            }, 300)
            val bundle = Bundle()
            bundle.putString("order_type", "1")
            bundle.putString(
                "title",
                activity.getString(R.string.txt_wholesale_sales_management)
            )
        }
        // 800 ms is later than both event delays, so the activity is still open when they are
        // posted.
        Handler(Looper.getMainLooper()).postDelayed({ activity.finish() }, 800)
    }

}
