/*
 * A stateless Runnable that sends one new BusEvent, with only its target set, each time it runs.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Identical in behaviour to ReturnSellExtSignRunnable.
 */
internal object WholesaleReturnSellExtSignRunnable : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(busEvent)
    }

}
