package com.bradano.myliving.utils.stateBar

import android.app.Activity
import android.view.View
import android.view.Window

/** Status bar text colour: dark icons on a light bar, or light icons on a dark bar. */
object StatusBarUtil {

    @JvmStatic
    fun setStatusTextColor(activity: Activity, dark: Boolean) {
        StatusBarLightMode(activity, dark)
    }

    @JvmStatic
    fun StatusBarLightMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        // Only the light-status-bar bit changes and every other flag is kept; dark set to true
        // means dark icons on a light bar.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** MIUI's own dark-text switch; false where the window is not MIUI's, as on this platform. */
    @JvmStatic
    fun MIUISetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        return try {
            // If any class, field or method named here is missing, it throws and the method
            // returns false; a null window also ends as false.
            val flag = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null)
            window!!.javaClass.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                .invoke(window, if (dark) flag else 0, flag)
            true
        } catch (e: Exception) {
            false
        }
    }
}
