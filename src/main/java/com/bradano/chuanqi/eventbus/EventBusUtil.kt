package com.bradano.chuanqi.eventbus

import com.bradano.chuanqi.entity.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts on the default EventBus; the same bus EventBusManager uses, so subscribers registered
 * through either one receive the events.
 */
object EventBusUtil {

    @JvmStatic
    fun register(subscriber: Any) {
        // EventBus throws if the subscriber has no @Subscribe method, and also if it is already
        // registered.
        EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun sendEvent(globalEvent: BusEvent) {
        EventBus.getDefault().post(globalEvent)
    }

    @JvmStatic
    fun sendMessageEvent(messageEvent: MessageEvent) {
        EventBus.getDefault().post(messageEvent)
    }
}
