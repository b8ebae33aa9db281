/*
 * Shared, field-free implementation of the picker library's time-change callback. The Date handed
 * over on every scroll step is dropped unread.
 */
package com.bradano.chuanqi.view.activity

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

import java.util.Date

/**
 * Time change listener that does nothing; scrolling changes are ignored.
 */
internal object DealerMeetingApplicationStartArriveDateChangeListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date) {
    }
}
