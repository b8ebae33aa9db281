/*
 * Posts a BusEvent tagged "dealer_login" through EventBusUtil each time this shared runnable runs.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

object DealerLoginRunnable : Runnable {
    override fun run() {
        BusEvent().run {
            tag = "dealer_login"
            EventBusUtil.sendEvent(this)
        }
    }

}
