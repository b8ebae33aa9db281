/*
 * Shows a share sheet that is pinned to the bottom and spans the screen width; each row reports a
 * fixed index to a listener and then closes the sheet. The constructor first wires every row in
 * initPop. It then compares the passed string with three string resources to hide or show some
 * rows. Callers assign mListener to receive the index; when it is null, a tap still dismisses the
 * sheet but makes no callback. The layout resource comes from the setLayoutId override.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.ScreenUtils

class ShareBoardLiveDialog(context: Context, string: String) : CommonDialog(context) {

    /**
     * Holds the constructor's string argument, which is read only during construction to choose
     * which rows are visible.
     */
    var intTAG: String = ""
    /**
     * Receives onShare indices 0 to 7 in row order: 0 xcx, 1 wx, 2 wx_circle, 3 qq, 4 sina, 5 url,
     * 6 scan, 7 scan2.
     */
    var mListener: OnClickShareItemListener? = null

    init {
        initPop()
        intTAG = string
        // An empty string, or a string that matches none of the three resources, leaves every row
        // as the layout defines it.
        if (!TextUtils.isEmpty(intTAG)) {
            if (intTAG == context.getString(R.string.txt_retail)) {
                view!!.findViewById<LinearLayout>(R.id.linear_share_url).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.linear_share_scan).visibility =
                        View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.linear_share_xcx).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.linear_share_scan2).visibility =
                        View.VISIBLE
            } else if (intTAG == context.getString(R.string.txt_wholesale)) {
                view!!.findViewById<LinearLayout>(R.id.linear_share_url).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.linear_share_scan).visibility =
                        View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.linear_share_xcx).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.linear_share_scan2).visibility =
                        View.VISIBLE
            } else if (intTAG == context.getString(R.string.txt_mm_text_261)) {
                view!!.findViewById<LinearLayout>(R.id.linear_share_url).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.linear_share_scan).visibility =
                        View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.linear_share_xcx).visibility = View.GONE
            }
        }

    }

    private fun initPop() {
        // The attributes object is edited in place: gravity is set to bottom, width comes from
        // ScreenUtils.getScreenWidth, and height wraps the content.
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ScreenUtils.getScreenWidth(context)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A back press or an outside tap closes the sheet without calling the listener.
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        view!!.findViewById<LinearLayout>(R.id.linear_share_xcx)
                .setOnClickListener {
                    // Every row below follows the same pattern: it notifies the listener if one is
                    // set, then always dismisses.
                    if (mListener != null) {
                        mListener!!.onShare(0)
                    }
                    dismiss()
                }
        view!!.findViewById<LinearLayout>(R.id.linear_share_wx)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(1)
                    }
                    dismiss()
                }
        view!!
                .findViewById<LinearLayout>(R.id.linear_share_wx_circle)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(2)
                    }
                    dismiss()
                }
        view!!.findViewById<LinearLayout>(R.id.linear_share_qq)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(3)
                    }
                    dismiss()
                }
        view!!.findViewById<LinearLayout>(R.id.linear_share_sina)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(4)
                    }
                    dismiss()
                }
        view!!.findViewById<LinearLayout>(R.id.linear_share_url)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(5)
                    }
                    dismiss()
                }
        view!!.findViewById<LinearLayout>(R.id.linear_share_scan)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(6)
                    }
                    dismiss()
                }
        view!!.findViewById<LinearLayout>(R.id.linear_share_scan2)
                .setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onShare(7)
                    }
                    dismiss()
                }
        // Cancel only dismisses and never reports an index.
        view!!.findViewById<TextView>(R.id.tv_cancle_share)
                .setOnClickListener { dismiss() }
    }

    /**
     * This layout must contain every id looked up with view!! above, or the chained
     * setOnClickListener and visibility calls fail on a null view.
     */
    override fun setLayoutId(): Int = R.layout.popupwindow_share_app_live


    interface OnClickShareItemListener {
        fun onShare(position: Int)
    }
}
