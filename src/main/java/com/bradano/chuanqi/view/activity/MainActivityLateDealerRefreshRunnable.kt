/*
 * Posted by MainActivity.onSuccess at 500 ms, 300 ms after MainActivityDealerRefreshRunnable sends
 * the same tag, so listeners receive that tag twice.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "DealerFragment_refresh"; listeners match on this exact tag string.
 */
object MainActivityLateDealerRefreshRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "DealerFragment_refresh"
        EventBusUtil.sendEvent(busEvent)
    }
}
