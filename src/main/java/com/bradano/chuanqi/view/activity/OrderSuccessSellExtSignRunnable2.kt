package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * 发送 OrderSuccessActivity_returnsellextsign 事件
 */
internal object OrderSuccessSellExtSignRunnable2 : Runnable {
    /**
     * Same target as OrderSuccessSellExtSignRunnable1; both send an identical event through
     * EventBusUtil.
     */
    override fun run() {
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)
    }
}
