/*
 * Runnable that sends one BusEvent tagged ShipEditOrderActivity_returnextsign twice: once through
 * EventBusUtil, and once wrapped in a MessageEvent on the default EventBus.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import org.greenrobot.eventbus.EventBus

internal object ShipEditReturnExtSignTask : Runnable {
    override fun run() {
        val event = BusEvent()
        event.tag = "ShipEditOrderActivity_returnextsign"


        EventBusUtil.sendEvent(event)


        EventBus.getDefault().post(MessageEvent(event))
    }
}
