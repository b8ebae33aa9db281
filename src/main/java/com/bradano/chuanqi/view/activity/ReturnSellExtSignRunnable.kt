/*
 * Sends a BusEvent targeted at the sell-ext-sign return through EventBusUtil only, with no
 * MessageEvent copy on the default bus.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

internal object ReturnSellExtSignRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(busEvent)
    }
}
