/*
 * A ViewPager that records whether a drag is in progress. isHasScroll turns true on a move event
 * and back to false on release or cancel, while every event still goes to ViewPager's own
 * handling.
 */
package com.bradano.myliving.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class GiftViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var isHasScroll = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE) {
            isHasScroll = true
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            isHasScroll = false
        }
        return super.onTouchEvent(ev)
    }

    companion object {
        private val TAG = GiftViewPager::class.java.name
    }
}
