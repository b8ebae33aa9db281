/*
 * Stateless singleton, so one shared instance can be given to several pickers. A click only writes
 * an info line under pvTime.
 */
package com.bradano.chuanqi.view.activity

import android.util.Log
import android.view.View

/**
 * Cancel click handler that only logs; nothing else happens.
 */
internal object DealerMeetingApplicationStartOutDateCancelListener : View.OnClickListener {
    override fun onClick(v: View) {
        Log.i("pvTime", "onCancelClickListener")
    }
}
