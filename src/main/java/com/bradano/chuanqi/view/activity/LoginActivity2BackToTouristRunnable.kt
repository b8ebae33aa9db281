/*
 * A stateless Runnable singleton, so the same instance can be handed to a Handler any number of
 * times. Each run builds a new BusEvent and sends it through EventBusUtil.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "MineFragment_login_tourist", the same tag as LoginActivity2NoUserMineTouristRunnable and
 * LoginActivity2TouristModeMineTouristRunnable.
 */
object LoginActivity2BackToTouristRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "MineFragment_login_tourist"
        EventBusUtil.sendEvent(busEvent)
    }
}
