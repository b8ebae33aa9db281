/*
 * Pull-to-refresh listener for HomeFragment. A refresh broadcasts a "common" bus event, reloads
 * the home index and ends the spinner three seconds later, while load-more ends it at once.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Handler
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

class HomeFragmentRefreshListener(val fragment: HomeFragment) : BaseRefreshListener {
    //这个方法是重新刷新
    override fun refresh() {
        val busEvent = BusEvent()
        busEvent.tag = "common"
        EventBusUtil.sendEvent(busEvent)
        fragment.getIndexHome()
        Handler().postDelayed(RefreshFinishRunnable(this), 3000)
    }

    //这个方法是加载更多
    override fun loadMore() {
        RefreshFinishRunnable(this).run()
    }
}
