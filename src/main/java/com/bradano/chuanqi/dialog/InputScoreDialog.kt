/*
 * Collects a score as text: the hint shows integral through a format string, cancel only
 * dismisses, and confirm hands the trimmed input to mListener, hides the soft keyboard and then
 * dismisses. The input is not checked against integral here, so the listener gets whatever was
 * typed.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.SoftInputUtil

class InputScoreDialog constructor(context: Context, integral: String) : CommonDialog(context) {

    val integral: String

    init {
        this.integral = integral
        // The string resource is a format pattern filled with integral.
        view!!.findViewById<EditText>(R.id.edit_score).setHint(String.format(context.getString(R.string.txt_most_score),integral))
        view!!.findViewById<TextView>(R.id.tv_continue_answer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListener != null) {
                    // The text is trimmed, so input made only of spaces reaches the listener as an
                    // empty string.
                    mListener!!.confirm(view!!.findViewById<EditText>(R.id.edit_score).text.toString().trim())
                }
                SoftInputUtil.hideSoftInput(context,view!!.findViewById<TextView>(R.id.tv_confirm))
                dismiss()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_input_score
    }

    interface OnInputScoreListener {
        fun confirm(score: String)
    }

    var mListener: OnInputScoreListener? = null
}
