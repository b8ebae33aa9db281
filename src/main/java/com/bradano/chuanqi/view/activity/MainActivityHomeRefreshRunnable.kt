/*
 * MainActivity.onSuccess posts this singleton 200 ms after a code 200 result. Each run builds and
 * sends a new BusEvent with only its tag set.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * The tag is spelled "home_framgent_refresh"; subscribers must use this exact spelling to receive
 * it.
 */
object MainActivityHomeRefreshRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "home_framgent_refresh"
        EventBusUtil.sendEvent(busEvent)
    }
}
