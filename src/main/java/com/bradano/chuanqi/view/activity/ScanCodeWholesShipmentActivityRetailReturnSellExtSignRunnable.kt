/*
 * A stateless Runnable whose run sends one new BusEvent through EventBusUtil; nothing is kept
 * between runs, so it may be posted repeatedly.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Singleton Runnable that sends one BusEvent targeted at "OrderSuccessActivity_returnsellextsign".
 */
internal object ScanCodeWholesShipmentActivityRetailReturnSellExtSignRunnable : Runnable {
        override fun run() {
                            // A new event per run keeps separate runs from sharing one event
                            // object.
                            val busEvent = BusEvent()
                            // Uses setMTarget, not setTag, so receivers must match on the target
                            // field.
                            busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
                            EventBusUtil.sendEvent(busEvent)
        }
    }
