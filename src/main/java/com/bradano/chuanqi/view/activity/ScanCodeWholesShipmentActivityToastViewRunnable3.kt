package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

/**
 * Same event and target as the second runnable; one fresh BusEvent per run.
 */
internal object ScanCodeWholesShipmentActivityToastViewRunnable3 : Runnable {
        override fun run() {
            val busEvent = BusEvent()
            busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
            EventBusUtil.sendEvent(busEvent)
        }
    }
