/*
 * Removes a gift pop-up view once its animation ends. It does this by posting a
 * LivingDanmuRemoveTask, which reads temp and giftPop back from this listener, unless the activity
 * has already been destroyed.
 */
package com.bradano.myliving.living.ui

import android.os.Handler
import android.view.View
import android.view.animation.Animation

class LivingDanmuAnimListener(private val activity: LivingActivity,
                              val temp: LivingActivity, val giftPop: View):Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // 动画结束就移除控件
        if(!activity.isDestroyed){
            val handler = Handler()
            // The removal runs later on this thread's looper, not inside the animation callback
            // itself.
            handler.post(LivingDanmuRemoveTask(this))
        }
    }

    override fun onAnimationStart(animation: Animation) {

    }


}
