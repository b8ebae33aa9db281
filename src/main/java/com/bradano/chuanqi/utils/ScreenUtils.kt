/*
 * Reads sizes from the context's display metrics; every call throws on a null context because of
 * the !! checks.
 */
package com.bradano.chuanqi.utils

import android.content.Context

object ScreenUtils {

    /**
     * Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    fun dp2px(context: Context?, dpValue: Float): Int =
        (dpValue * context!!.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context?): Int = context!!.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context?): Int = context!!.resources.displayMetrics.heightPixels

    /** Height of the status bar in pixels (0 when the system does not say). */
    fun getStatusHeight(context: Context?): Int {
        val res = context!!.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
