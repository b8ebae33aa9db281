/*
 * A singleton Runnable that can be posted repeatedly. Each run creates a BusEvent, assigns the
 * tag, and sends it through EventBusUtil.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "MineFragment_login"; listeners match on this exact tag string.
 */
object LoginActivity2LoginSuccessMineLoginRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "MineFragment_login"
        EventBusUtil.sendEvent(busEvent)
    }
}
