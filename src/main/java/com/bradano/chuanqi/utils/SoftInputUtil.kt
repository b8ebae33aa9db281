package com.bradano.chuanqi.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftInputUtil {

    /** Closes the soft keyboard that [view] opened. */
    fun hideSoftInput(context: Context?, view: View?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /** Closes the soft keyboard of the activity's focused view. */
    fun hideSoftKeyboard(activity: Activity?) {
        // With no focused view, the decor view stands in because it shares the window's token. A
        // null activity does nothing.
        val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
        hideSoftInput(activity, view)
    }
}
