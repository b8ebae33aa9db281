package com.bradano.chuanqi.utils

object DoubleUtils {
    private var lastClickTime = 0L

    /** True when this click comes less than 800 ms after the last accepted one. */
    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 800) return true
        lastClickTime = now
        return false
    }
}
