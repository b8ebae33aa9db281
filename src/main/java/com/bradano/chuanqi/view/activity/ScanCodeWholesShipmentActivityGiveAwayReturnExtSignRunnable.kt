/*
 * Notifies listeners on two buses at once, the app's own EventBusUtil and greenrobot's default
 * EventBus, using one BusEvent built for each run.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

/**
 * Each run sends one BusEvent tagged "ShipEditOrderActivity_returnextsign" through EventBusUtil,
 * and again through the default EventBus.
 */
internal object ScanCodeWholesShipmentActivityGiveAwayReturnExtSignRunnable : Runnable {
            override fun run() {
                val busEvent = BusEvent()
                busEvent.setTag("ShipEditOrderActivity_returnextsign")
                // The helper send comes first, and the same BusEvent object with its tag already
                // set then goes to the default bus.
                EventBusUtil.sendEvent(busEvent)
                // The MessageEvent wrapper makes the same event a separate post on the default
                // bus.
                EventBus.getDefault().post(MessageEvent(busEvent))
            }
        }
