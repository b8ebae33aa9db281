/*
 * Wraps ViewPager so that swiping between pages can be switched off. While canScroll is false,
 * onTouchEvent and onInterceptTouchEvent return false without calling the base class. The pager
 * then neither intercepts nor handles drags, so touches stay with its children.
 */
package com.bradano.chuanqi.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可禁止滑动的ViewPager
 */
class CustomViewPager : ViewPager {

    private var canScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (canScroll) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (canScroll) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return if (canScroll) {
            super.dispatchTouchEvent(event)
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    /**
     * Takes effect from the next touch event; the current page is not changed.
     */
    fun setCanScroll(enabled: Boolean) {
        canScroll = enabled
    }
}
