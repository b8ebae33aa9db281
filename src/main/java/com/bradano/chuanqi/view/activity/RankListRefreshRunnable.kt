/*
 * Calls onToolbarCreated on the activity held by the owning callback.
 */
package com.bradano.chuanqi.view.activity

internal class RankListRefreshRunnable(private val owner: GetRankListCallback) :
    Runnable {
    override fun run() {
        owner.activity.onToolbarCreated()
    }
}
