/*
 * A singleton Runnable that sends one fresh targeted BusEvent per run and carries nothing else.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Each run sends a fresh BusEvent targeted at "OrderSuccessActivity_returnsellextsign"; it sets
 * the target, not the tag.
 */
internal object ScanCodeWholesShipmentActivityNewLinShiWholesaleReturnSellExtSignRunnable : Runnable {
                    override fun run() {

                        val busEvent = BusEvent()
                        // Only this field is filled, so the event is sent without a tag or a
                        // message.
                        busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
                        EventBusUtil.sendEvent(busEvent)
                    }
                }
