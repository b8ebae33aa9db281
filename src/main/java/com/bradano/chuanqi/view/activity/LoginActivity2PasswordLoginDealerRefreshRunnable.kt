/*
 * A stateless Runnable singleton. Each run sends a freshly built BusEvent with only its tag
 * assigned, so successive posts never share an event.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "DealerFragment_refresh", distinct from "DealerFragment_init".
 */
object LoginActivity2PasswordLoginDealerRefreshRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "DealerFragment_refresh"
        EventBusUtil.sendEvent(busEvent)
    }
}
