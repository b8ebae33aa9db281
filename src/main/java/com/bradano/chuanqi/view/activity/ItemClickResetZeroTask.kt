/*
 * When run, creates a BusEvent tagged "inventory_goods_all_reset0" and delivers that instance both
 * via EventBusUtil and as a MessageEvent on the default EventBus.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import org.greenrobot.eventbus.EventBus

object ItemClickResetZeroTask : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.setTag("inventory_goods_all_reset0")
        EventBusUtil.sendEvent(busEvent)
        EventBus.getDefault().post(MessageEvent(busEvent))
    }
}
