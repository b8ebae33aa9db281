/*
 * A bottom share sheet that spans the full screen width and can be dismissed by tapping outside
 * it. The four share entries report the codes 1 to 4 to mListener and then close the sheet. The
 * cancel entry closes it without any callback.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.ScreenUtils

class ShareBoardDialog(context: Context) : CommonDialog(context) {

    var mListener: OnClickShareItemListener? = null

    override fun setLayoutId(): Int {
        return R.layout.popupwindow_share_app
    }

    interface OnClickShareItemListener {
        fun onShare(position: Int)
    }

    init {
        val attr = window!!.attributes
        attr.gravity = Gravity.BOTTOM
        attr.width = ScreenUtils.getScreenWidth(context)
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Each entry calls the listener before dismissing, so a null listener only closes the
        // sheet. The codes are fixed per view: 1, 2, 3, 4 in layout order.
        view!!.findViewById<LinearLayout>(R.id.linear_share_wx).setOnClickListener {
            mListener?.onShare(1)
            dismiss()
        }
        view!!.findViewById<LinearLayout>(R.id.linear_share_wx_circle).setOnClickListener {
            mListener?.onShare(2)
            dismiss()
        }
        view!!.findViewById<LinearLayout>(R.id.linear_share_qq).setOnClickListener {
            mListener?.onShare(3)
            dismiss()
        }
        view!!.findViewById<LinearLayout>(R.id.linear_share_sina).setOnClickListener {
            mListener?.onShare(4)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_cancle_share).setOnClickListener { dismiss() }

    }
}
