/*
 * A stateless Runnable singleton that can be posted any number of times. Each run builds a new
 * BusEvent holding only the tag and sends it through EventBusUtil.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts a BusEvent tagged "SettingActivity_init"; subscribers match on this exact tag string, so
 * renaming it silently breaks delivery.
 */
object LoginActivity2PasswordLoginSettingInitRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "SettingActivity_init"
        EventBusUtil.sendEvent(busEvent)
    }
}
