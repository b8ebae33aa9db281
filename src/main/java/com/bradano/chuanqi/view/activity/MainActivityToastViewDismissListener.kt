/*
 * A click listener that holds the callback rather than the activity. It reaches the dialog at
 * click time, so it dismisses whichever dialog is current then.
 */
package com.bradano.chuanqi.view.activity

import android.view.View

/**
 * Dismisses the activity's shared commdDialog; it throws if commdDialog is null when clicked.
 */
internal class MainActivityToastViewDismissListener(val `this$0`: MainActivityToastViewCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        `this$0`.activity.commdDialog!!.dismiss()
    }
}
