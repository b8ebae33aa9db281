/*
 * Each run builds a new BusEvent, sets its target property and passes it to EventBusUtil; no state
 * survives between runs.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Sends the same event as ReturnSellExtSignTask.
 */
internal object WholesaleReturnSellExtSignTask : Runnable {
    override fun run() {
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)
    }
}
