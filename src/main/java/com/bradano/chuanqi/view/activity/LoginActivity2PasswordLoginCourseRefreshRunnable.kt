/*
 * A stateless Runnable singleton. Each run builds a new BusEvent, assigns only mTarget, and sends
 * it through EventBusUtil.sendEvent, so it can be posted repeatedly.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil

object LoginActivity2PasswordLoginCourseRefreshRunnable : Runnable {
    override fun run() {
        // Sets mTarget rather than tag, so listeners that check only tag will not match this
        // event.
        EventBusUtil.sendEvent(BusEvent().apply {
            this.mTarget = "refresh_course"
        })
    }
}
