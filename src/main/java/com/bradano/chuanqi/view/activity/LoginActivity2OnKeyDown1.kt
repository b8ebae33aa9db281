package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "MineFragment_login_tourist", the same tag used by the InitParams runnables.
 */
object LoginActivity2OnKeyDown1 : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "MineFragment_login_tourist"
        EventBusUtil.sendEvent(busEvent)
    }
}
