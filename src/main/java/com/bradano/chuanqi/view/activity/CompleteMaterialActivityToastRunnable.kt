/*
 * When run, sends a new BusEvent tagged "dealer_login" through EventBusUtil, the same tag the
 * CompleteMaterialActivity2 runnable posts.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

object CompleteMaterialActivityToastRunnable : Runnable {
    override fun run() {
        EventBusUtil.sendEvent(BusEvent().apply {
            tag = "dealer_login"
        })
    }
}
