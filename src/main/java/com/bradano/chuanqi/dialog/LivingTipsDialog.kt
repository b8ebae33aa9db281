/*
 * Generic title-and-content dialog whose four texts come from the constructor. Both buttons notify
 * mListenter and then dismiss, while the close icon dismisses without calling it. Because the base
 * constructor inflates view first, the init block can fill in and wire the views directly.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R

class LivingTipsDialog(
    context: Context,
    title: String,
    content: String,
    strCancle: String,
    strConfirm: String
) : CommonDialog(context) {
    init {
        view!!.findViewById<TextView>(R.id.tv_title).text = title
        view!!.findViewById<TextView>(R.id.tv_confirm).text = strConfirm
        view!!.findViewById<TextView>(R.id.tv_cancel).text = strCancle
        view!!.findViewById<TextView>(R.id.tv_content).text = content
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListenter != null) {
                    mListenter!!.onConfirm()

                }
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss()
            }
        })
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListenter != null) {
                    mListenter!!.onCancel()
                }
                // onCancel is reached only through this button; back press and outside touch,
                // which the base class leaves enabled, close the dialog without any callback.
                dismiss()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_living_tips
    }

    /**
     * onConfirm and onCancel are called from this class.
     */
    var mListenter: OnClickItemListener? = null

    interface OnClickItemListener {
        fun onConfirm()
        fun onCancel()
    }


}
