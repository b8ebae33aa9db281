package com.bradano.chuanqi.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the code a handheld terminal's built-in scanner broadcasts and hands the first text
 * extra of the broadcast to [onCode].
 */
class QRReceiver(private val onCode: (String) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        // Bundle keys are in no order the code relies on, so any one of several text extras may
        // win. Empty strings are skipped.
        val code = extras.keySet().mapNotNull { extras.get(it) as? String }.firstOrNull { it.isNotEmpty() }
        if (code != null) onCode(code.trim())
    }
}
