/*
 * Makes the activity's status bar transparent, lets the layout run under it and puts the drawable
 * set beforehand into the window background, so setDrawable must come before init.
 */
package com.bradano.chuanqi.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager

/** Draws a drawable behind a transparent status bar: with(activity).setDrawable(d).init(). */
class StatusBarUtils private constructor(private val activity: Activity) {
    private var drawable: Drawable? = null

    fun setDrawable(drawable: Drawable?): StatusBarUtils {
        this.drawable = drawable
        return this
    }

    fun init() {
        val window = activity.window
        // The translucent flag would override statusBarColor, and the window must draw the bar
        // background for the transparent colour to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // A null drawable keeps the current background.
        drawable?.let { window.setBackgroundDrawable(it) }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): StatusBarUtils = StatusBarUtils(activity)
    }
}
