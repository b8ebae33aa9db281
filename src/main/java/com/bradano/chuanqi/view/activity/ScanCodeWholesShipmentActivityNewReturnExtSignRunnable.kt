/*
 * Delivers one tagged BusEvent per run over two routes, the app's EventBusUtil and greenrobot's
 * default EventBus, the second through a MessageEvent wrapper.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

/**
 * Each run sends a fresh BusEvent tagged "ShipEditOrderActivity_returnextsign" through
 * EventBusUtil, and again as a MessageEvent.
 */
internal object ScanCodeWholesShipmentActivityNewReturnExtSignRunnable : Runnable {
                    override fun run() {
                        val busEvent = BusEvent()
                        // The tag is set before the first send, so both routes see the same tag on
                        // the same object.
                        busEvent.setTag("ShipEditOrderActivity_returnextsign")
                        EventBusUtil.sendEvent(busEvent)
                        // Second post of the same event, on the default EventBus and wrapped in
                        // MessageEvent.
                        EventBus.getDefault().post(MessageEvent(busEvent))
                    }
                }
