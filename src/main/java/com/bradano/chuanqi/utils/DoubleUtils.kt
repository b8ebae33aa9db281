package com.bradano.chuanqi.utils

import android.os.SystemClock

object DoubleUtils {
    /**
     * Starts far in the past so the first click always passes without overflow.
     */
    private var lastClickTime = Long.MIN_VALUE / 2

    /** True when this click comes less than 800 ms after the last accepted one. */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime in 0 until 800) return true
        lastClickTime = now
        return false
    }
}
