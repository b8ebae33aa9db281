/*
 * Each run builds a new bus event tagged "DealerFragment_refresh" and sends it through
 * EventBusUtil.sendEvent.
 */
package com.bradano.chuanqi.view.fragment

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

internal object DealerRefreshRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "DealerFragment_refresh"
        EventBusUtil.sendEvent(busEvent)
    }
}
