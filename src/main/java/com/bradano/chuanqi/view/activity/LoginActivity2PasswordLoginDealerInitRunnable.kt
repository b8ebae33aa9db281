/*
 * A singleton Runnable with no fields, suitable for Handler.post. Every run creates its own
 * BusEvent carrying just the tag and sends it through EventBusUtil.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts a BusEvent tagged "DealerFragment_init"; listeners match on this exact tag string.
 */
object LoginActivity2PasswordLoginDealerInitRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "DealerFragment_init"
        EventBusUtil.sendEvent(busEvent)
    }
}
