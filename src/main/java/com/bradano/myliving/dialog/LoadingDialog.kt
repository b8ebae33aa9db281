package com.bradano.myliving.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The modal spinner BaseActivity and BaseFragment show while a request runs. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        // Back cannot dismiss it; the caller must dismiss it.
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
