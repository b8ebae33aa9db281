/*
 * A payload-free Runnable whose only effect is to send one targeted BusEvent; it keeps no fields,
 * so repeated runs behave alike.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Same as ScanCodeWholesShipmentActivityGiveAwayRetailReturnSellExtSignRunnable: a fresh BusEvent per run, targeted at
 * "OrderSuccessActivity_returnsellextsign".
 */
internal object ScanCodeWholesShipmentActivityGiveAwayWholesaleReturnSellExtSignRunnable : Runnable {
            override fun run() {
                val busEvent = BusEvent()
                // The name travels in the target, not the tag.
                busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
                EventBusUtil.sendEvent(busEvent)
            }
        }
