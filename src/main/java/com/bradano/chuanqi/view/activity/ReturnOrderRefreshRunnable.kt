/*
 * Asks for an order-list refresh by setting mTarget on a BusEvent, then sends it through
 * EventBusUtil and also posts it, wrapped in a MessageEvent, on the default EventBus.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

internal object ReturnOrderRefreshRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
        EventBus.getDefault().post(MessageEvent(busEvent))
    }

}
