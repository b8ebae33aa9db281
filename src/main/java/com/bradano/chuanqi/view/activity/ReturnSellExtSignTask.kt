/*
 * Runnable that broadcasts the OrderSuccessActivity_returnsellextsign bus event each time it runs.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

internal object ReturnSellExtSignTask : Runnable {
    override fun run() {
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)
    }
}
