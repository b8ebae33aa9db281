/*
 * Routes registration and posting to greenrobot's default EventBus; the companion creates one
 * manager lazily on first read, and since every method calls EventBus.getDefault(), all managers
 * share one bus.
 */
package com.bradano.chuanqi.eventbus

import org.greenrobot.eventbus.EventBus

class EventBusManager {
    companion object {
        private var manager: EventBusManager? = null

        val instance: EventBusManager
            get() {
                if (manager == null) {
                    manager = EventBusManager()
                }
                return manager!!
            }

        /** The getInstance() form most callers use; JvmName keeps it apart from instance's getter. */
        @JvmName("instanceOf")
        fun getInstance(): EventBusManager = instance
    }

    fun Register(obj: Any) {
        EventBus.getDefault().register(obj)
    }

    fun Unregister(obj: Any) {
        EventBus.getDefault().unregister(obj)
    }

    /**
     * Post accepts only BusEvent while post takes any object; either way the bus delivers to
     * subscriber methods whose parameter type accepts the event's class.
     */
    fun Post(event: BusEvent) {
        EventBus.getDefault().post(event)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
