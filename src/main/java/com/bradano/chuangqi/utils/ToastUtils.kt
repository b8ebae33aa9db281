/*
 * Shows a short message centred over the current Activity by adding a styled TextView to its
 * window's decor view, and removes it after 3500 ms. All view work is posted to the main looper,
 * so callers on any thread end up on the UI thread. Only one message is on screen at a time:
 * centerView holds the current view, and hideRunnable is both the timed remover and the way a new
 * call clears the old view. When no live Activity can be found from the context, a plain system
 * Toast is shown instead.
 */
package com.bradano.chuangqi.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.JvmStatic

object ToastUtils {

    /**
     * Bound to the main looper, so adding and removing views always runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The one view currently attached, or null; it is read and written only inside main-looper
     * code.
     */
    private var centerView: View? = null

    /**
     * Detaches the view only if it still has a ViewGroup parent, then clears the field; with
     * nothing shown it just leaves the field null.
     */
    private val hideRunnable = Runnable {
        centerView?.let { view ->
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
        centerView = null
    }

    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        if (context == null) return
        // Null, empty or whitespace-only messages are dropped before anything is posted.
        if (msg.isNullOrBlank()) return

        mainHandler.post {
            // 如果上一个还在显示，先移除
            mainHandler.removeCallbacks(hideRunnable)
            // Runs the remover at once so the old view goes now rather than at its own timeout.
            hideRunnable.run()

            // Unwraps ContextWrapper layers until an Activity appears; a finishing or destroyed
            // Activity is treated like none.
            val activity = findActivity(context)
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                // 兜底：拿不到可用 Activity 时用普通 Toast
                Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
                return@post
            }
            val density = activity.resources.displayMetrics.density
            // Converts dp to px: at density 2.0, padding is 32 px vertically and 64 px
            // horizontally, and the margin is 48 px.
            val padding = (16 * density).toInt()

            val tv = TextView(activity).apply {
                text = msg
                textSize = 16f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setPadding(padding * 2, padding, padding * 2, padding)
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#CC222222"))
                    cornerRadius = 8 * density
                }
            }

            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
                // 左右留边距避免顶满
                val m = (24 * density).toInt()
                leftMargin = m
                rightMargin = m
            }

            // FrameLayout params let Gravity.CENTER place the view in the middle of the whole
            // window.
            val decor = activity.window.decorView as ViewGroup
            decor.addView(tv, lp)
            centerView = tv

            // Any new showToast within 3500 ms cancels this callback and replaces the view.
            mainHandler.postDelayed(hideRunnable, 3500)
        }
    }

    /**
     * Recursion ends at a context that is neither an Activity nor a wrapper, which gives null.
     */
    private fun findActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }
}
