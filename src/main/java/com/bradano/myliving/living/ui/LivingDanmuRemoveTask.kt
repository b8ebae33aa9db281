/*
 * Finds danmu_container in the listener's temp activity and detaches the listener's giftPop view
 * from that container.
 */
package com.bradano.myliving.living.ui

import android.widget.RelativeLayout

import com.bradano.myliving.R

class LivingDanmuRemoveTask(private val listener: LivingDanmuAnimListener):Runnable {
    override fun run() {
        val danmuContainer:RelativeLayout = listener.temp.findViewById(R.id.danmu_container)
        danmuContainer.removeView(listener.giftPop)
    }
}
