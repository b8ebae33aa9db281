package com.bradano.chuanqi.utils

import android.content.Context
import android.os.Looper
import android.widget.Toast

object ToastUtils {
    private var toast: Toast? = null

    fun showToast(context: Context?, str: String?
    ) {
        if (null == context || null == str) return
        try {
            // One shared toast is reused, so a new message replaces the shown text.
            if (null != toast)
                toast!!.setText(str)
            else {
                toast = Toast.makeText(context, str, Toast.LENGTH_SHORT)
            }


            toast!!.show()
        } catch (e: Exception) {
            // Show a fresh toast on a Looper prepared for the current thread
            Looper.prepare()
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
            // Looper.loop() blocks this thread and does not return on its own, so the catch path
            // holds the calling thread.
            Looper.loop()
        }

    }
}
