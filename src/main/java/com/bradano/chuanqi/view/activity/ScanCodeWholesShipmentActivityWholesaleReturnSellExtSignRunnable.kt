/*
 * Sends a single targeted BusEvent per run through EventBusUtil; the object itself holds no state.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Same event and target as ScanCodeWholesShipmentActivityRetailReturnSellExtSignRunnable; one fresh BusEvent per run.
 */
internal object ScanCodeWholesShipmentActivityWholesaleReturnSellExtSignRunnable : Runnable {
        override fun run() {
            val busEvent = BusEvent()
            // Only the target is set on the event.
            busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
            EventBusUtil.sendEvent(busEvent)
        }
    }
