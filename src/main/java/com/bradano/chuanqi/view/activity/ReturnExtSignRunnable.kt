/*
 * Builds a BusEvent whose tag, not mTarget, marks the ship-edit-order return, then delivers it
 * twice: through EventBusUtil and, wrapped in a MessageEvent, on the default EventBus.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

internal object ReturnExtSignRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "ShipEditOrderActivity_returnextsign"
        EventBusUtil.sendEvent(busEvent)
        EventBus.getDefault().post(MessageEvent(busEvent))
    }
}
