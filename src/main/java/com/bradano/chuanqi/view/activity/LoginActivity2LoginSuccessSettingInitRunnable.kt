/*
 * A stateless Runnable singleton. Every run builds a separate BusEvent holding only the tag and
 * hands it to EventBusUtil.sendEvent.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "SettingActivity_init"; listeners match on this exact tag string.
 */
object LoginActivity2LoginSuccessSettingInitRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "SettingActivity_init"
        EventBusUtil.sendEvent(busEvent)
    }
}
