/*
 * A stateless Runnable object that turns each run into one bus notification, with nothing else set
 * on the event.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Each run sends a fresh BusEvent targeted at "OrderSuccessActivity_returnsellextsign" through
 * EventBusUtil.
 */
internal object ScanCodeWholesShipmentActivityNew2RetailReturnSellExtSignRunnable : Runnable {
                        override fun run() {
                            // A new event per run means no event object is ever shared between two
                            // sends.
                            val busEvent = BusEvent()
                            busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
                            EventBusUtil.sendEvent(busEvent)
                        }
                    }
