/*
 * A stateless Runnable singleton. Each run creates a new BusEvent, sets only mTarget, and sends it
 * through EventBusUtil, so it can be posted again and again.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * 发送 OrderSuccessActivity_returnsellextsign 事件
 */
internal object OrderSuccessRetailSellExtSignRunnable : Runnable {
    /**
     * Sets mTarget rather than tag, so subscribers that switch on tag never match this event.
     */
    override fun run() {
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)
    }
}
