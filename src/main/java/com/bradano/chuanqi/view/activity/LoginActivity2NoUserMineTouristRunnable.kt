/*
 * A singleton Runnable with no state of its own. Each run allocates a fresh BusEvent, sets only
 * its tag, and sends it via EventBusUtil.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts a BusEvent tagged "MineFragment_login_tourist"; the same tag is also sent by other
 * runnables.
 */
object LoginActivity2NoUserMineTouristRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "MineFragment_login_tourist"
        EventBusUtil.sendEvent(busEvent)
    }
}
