/*
 * Runnable that ends both the refresh and the load-more animations on HomeFragment's pull layout;
 * HomeFragmentRefreshListener posts it three seconds after a refresh and runs it at once on
 * load-more.
 */
package com.bradano.chuanqi.view.fragment

import com.bradano.chuanqi.R
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class RefreshFinishRunnable(private val listener: HomeFragmentRefreshListener) : Runnable {
    override fun run() {
        if (listener.fragment.requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            listener.fragment.requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            listener.fragment.requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }
}
