/*
 * Shows short toasts through one cached Toast, reusing it with new text; if showing throws, a
 * fresh toast is posted to the main thread instead.
 */
package com.bradano.chuanqi.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtils {
    private var toast: Toast? = null

    fun showToast(context: Context?, str: String?
    ) {
        // A null context or message silently shows nothing.
        if (null == context || null == str) return
        try {
            if (null != toast)
                toast!!.setText(str)
            else {
                // The cached toast keeps the first context it was created with.
                toast = Toast.makeText(context, str, Toast.LENGTH_SHORT)
            }


            toast!!.show()
        } catch (e: Exception) {
            // Show a fresh toast on the main thread's Looper
            Handler(Looper.getMainLooper()).post {
                // This fallback toast is not cached, so later calls still reuse the shared one.
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
            }
        }

    }
}
