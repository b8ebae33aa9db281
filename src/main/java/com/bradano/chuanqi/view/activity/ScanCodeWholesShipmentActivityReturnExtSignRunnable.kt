/*
 * Joins two notification routes for one event: the app's EventBusUtil and greenrobot's default
 * EventBus, which is reached through a MessageEvent wrapper.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

/**
 * Singleton Runnable: every run builds a fresh BusEvent tagged
 * "ShipEditOrderActivity_returnextsign" and delivers it twice.
 */
internal object ScanCodeWholesShipmentActivityReturnExtSignRunnable : Runnable {
        override fun run() {
            val busEvent = BusEvent()
            busEvent.setTag("ShipEditOrderActivity_returnextsign")
            // The helper send happens first, and the same object then goes to the default bus.
            EventBusUtil.sendEvent(busEvent)
            // Second delivery wraps the same event in MessageEvent on the default EventBus,
            // reaching subscribers that take MessageEvent.
            EventBus.getDefault().post(MessageEvent(busEvent))
        }
    }
