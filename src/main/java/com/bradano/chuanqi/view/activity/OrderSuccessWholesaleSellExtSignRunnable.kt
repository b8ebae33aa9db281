/*
 * A stateless singleton that posts a fresh BusEvent with only mTarget set. This code never assigns
 * the tag, so each run hands EventBusUtil an event keyed by target alone.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * 发送 OrderSuccessActivity_returnsellextsign 事件
 */
internal object OrderSuccessWholesaleSellExtSignRunnable : Runnable {
    /**
     * Same target as OrderSuccessRetailSellExtSignRunnable; both send an identical event through
     * EventBusUtil.
     */
    override fun run() {
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)
    }
}
