package com.bradano.chuanqi.utils

import android.text.InputFilter
import android.widget.EditText

object TextChangedListener {

    private val wechatIdFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() && it.code < 128 || it == '_' || it == '-' }
        // null accepts the input as typed; the reduced text is returned only when something was
        // dropped.
        if (kept.length == end - start) null else kept
    }

    /** Lets [editText] take only what a WeChat id may hold: letters, digits, "_" and "-". */
    fun StringWatcher(editText: EditText) {
        // The old copy is removed first, so a second call does not add the filter twice. Other
        // filters stay.
        editText.filters = editText.filters.filter { it !== wechatIdFilter }.toTypedArray() + wechatIdFilter
    }

    /** Lifts the limit StringWatcher set on [editText]. */
    fun StringWatcherNo(editText: EditText) {
        editText.filters = editText.filters.filter { it !== wechatIdFilter }.toTypedArray()
    }
}
