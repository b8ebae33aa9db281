package com.bradano.myliving.living

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.view.View
import android.widget.TextView

/**
 * The animators of a gift view (GiftFrameLayout): fly in from the left, count up, fade out.
 */
object GiftAnimationUtil {
    /** Moves the view along x from [start] to [end]. */
    fun createFlyFromLtoR(target: View, start: Float, end: Float, duration: Int, interpolator: TimeInterpolator): ObjectAnimator {
        // translationX is an offset from the position the layout gave the view, so start and end
        // are relative to that place; an end of 0 lands the view exactly where the layout put it.
        val animator = ObjectAnimator.ofFloat(target, "translationX", start, end)
        animator.interpolator = interpolator
        animator.duration = duration.toLong()
        return animator
    }

    /** Moves the view along y from [start] to [end] while it fades out, after [startDelay] ms. */
    fun createFadeAnimator(target: View, start: Float, end: Float, duration: Int, startDelay: Int): ObjectAnimator {
        val translationY = PropertyValuesHolder.ofFloat("translationY", start, end)
        // Alpha always ends at 0, so the view stays invisible after this until something sets its
        // alpha back.
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(target, translationY, alpha)
        animator.startDelay = startDelay.toLong()
        animator.duration = duration.toLong()
        return animator
    }

    /** Pops the count up and back, once plus [repeatCount] times. */
    fun scaleGiftNum(target: TextView, repeatCount: Int): ObjectAnimator {
        // Each pass jumps to 1.5x, shrinks to 0.8x and settles at natural size; at 400 ms a pass,
        // a repeatCount of 2 runs 1200 ms.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0.8f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0.8f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY)
        animator.repeatCount = repeatCount
        animator.duration = 400
        return animator
    }

    /** Runs person and gift fly-in together, then the count, then the two fades, one after another. */
    fun startAnimation(flyPerson: Animator, flyGift: Animator, scaleNum: Animator, fadeOut: Animator, fadeBack: Animator): AnimatorSet {
        val set = AnimatorSet()
        // The count waits only for flyGift, so if flyPerson runs longer it is still moving when
        // the count starts.
        set.play(flyPerson).with(flyGift)
        set.play(scaleNum).after(flyGift)
        set.play(fadeOut).after(scaleNum)
        set.play(fadeBack).after(fadeOut)
        // The set is returned already running, so a caller only listens to it or cancels it and
        // must not start it again.
        set.start()
        return set
    }
}
