/*
 * Two-button tips dialog: continue only dismisses, while confirm only calls mListener.confirm and
 * leaves the dialog open, so the listener decides whether to close it.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bradano.chuanqi.R

class EixtAnswerTipsDialog(context: Context) : CommonDialog(context) {

    init {
        view!!.findViewById<TextView>(R.id.tv_continue_answer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListener != null) {
                    mListener!!.confirm()
                }
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_tips_answer
    }
    interface  OnTipsDialogListener{
        fun  confirm()
    }
    /**
     * Read at click time, so it can be set after construction; when it is null, confirm does
     * nothing.
     */
    var mListener:OnTipsDialogListener?=null
}
