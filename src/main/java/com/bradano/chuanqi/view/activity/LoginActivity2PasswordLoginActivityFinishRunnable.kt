/*
 * A singleton Runnable that, when run, builds a BusEvent with only its tag set and sends it.
 * Nothing else about the event is filled in.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

object LoginActivity2PasswordLoginActivityFinishRunnable : Runnable {
    override fun run() {
        // Posts "Activity_finish"; every subscriber matching this tag reacts, not just one screen.
        EventBusUtil.sendEvent(BusEvent().apply {
            this.tag = "Activity_finish"
        })
    }
}
