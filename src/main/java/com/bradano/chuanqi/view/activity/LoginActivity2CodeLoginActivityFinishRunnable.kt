/*
 * A stateless Runnable singleton whose run builds a new BusEvent, sets only its tag, and hands it
 * to EventBusUtil.sendEvent.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Posts "Activity_finish"; every subscriber matching this tag reacts.
 */
object LoginActivity2CodeLoginActivityFinishRunnable : Runnable {
    override fun run() {
        EventBusUtil.sendEvent(BusEvent().apply {
            this.tag = "Activity_finish"
        })
    }
}
