/*
 * Posts a BusEvent tagged "ShipEditOrderActivity_returnextsign" through EventBusUtil.sendEvent,
 * and again wrapped in a MessageEvent on the default EventBus, so subscribers to either type
 * receive it.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

/**
 * 发送 ShipEditOrderActivity_returnextsign 事件
 */
internal object ShipEditReturnExtSignRunnable : Runnable {
    override fun run() {
        val event = BusEvent()
        event.tag = "ShipEditOrderActivity_returnextsign"
        EventBusUtil.sendEvent(event)
        EventBus.getDefault().post(MessageEvent(event))
    }
}
