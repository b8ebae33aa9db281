/*
 * On each run, one tagged BusEvent is sent through EventBusUtil and then posted again on
 * greenrobot's default EventBus inside a MessageEvent.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

import org.greenrobot.eventbus.EventBus

/**
 * Each run posts the tag "ShipEditOrderActivity_returnextsign" twice: once through EventBusUtil,
 * once wrapped in MessageEvent.
 */
internal object ScanCodeWholesShipmentActivityNewLinShiReturnExtSignRunnable : Runnable {
                    override fun run() {

                        val busEvent = BusEvent()
                        busEvent.setTag("ShipEditOrderActivity_returnextsign")
                        // The event is handed to the helper before the default-bus post is made.
                        EventBusUtil.sendEvent(busEvent)
                        // The MessageEvent post reaches default-bus subscribers that take
                        // MessageEvent.
                        EventBus.getDefault().post(MessageEvent(busEvent))
                    }
                }
