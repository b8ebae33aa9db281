/*
 * When run, builds one BusEvent tagged "inventory_goods_all_reset" and sends it twice: through
 * EventBusUtil and wrapped in a MessageEvent on the default EventBus.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import org.greenrobot.eventbus.EventBus

object ClickResetTask : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.setTag("inventory_goods_all_reset")
        EventBusUtil.sendEvent(busEvent)
        EventBus.getDefault().post(MessageEvent(busEvent))
    }
}
