/*
 * Shared option-change callback for the picker library. The three selected indexes reported while
 * scrolling are ignored, and no state is kept.
 */
package com.bradano.chuanqi.view.activity

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener

/**
 * Option change listener that does nothing; picker changes are ignored.
 */
internal object DealerMeetingApplicationTwoOptionsChangeListener : OnOptionsSelectChangeListener {
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {}

}
