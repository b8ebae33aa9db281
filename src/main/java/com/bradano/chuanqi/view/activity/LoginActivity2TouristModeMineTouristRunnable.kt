/*
 * A stateless Runnable singleton suited to Handler.post. Each run creates its own BusEvent with
 * only the tag set and hands it to EventBusUtil.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts the same "MineFragment_login_tourist" tag as LoginActivity2NoUserMineTouristRunnable, from a different
 * call site.
 */
object LoginActivity2TouristModeMineTouristRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "MineFragment_login_tourist"
        EventBusUtil.sendEvent(busEvent)
    }
}
