/*
 * Shows the prize just won from a DataLotteryRecord, with its option title and log text. The
 * option type picks the mode. For "2", the name, phone and address inputs are shown and the button
 * submits them. For any other type, the inputs are hidden and the button only closes the popup. A
 * submission goes through checkInput and, if it passes, hands the trimmed values and log_id as a
 * String to mListener.onLotteryResult before dismissing.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataLotteryRecord
import com.bradano.chuanqi.utils.ScreenUtils

class LotteryResultPopupwindow(context: Context, val mDatas: DataLotteryRecord) :
    CommonPopupWindow(context) {

    /**
     * Optional callback. While it is null, the popup still validates and dismisses, but reports
     * nothing.
     */
    var mListener: OnLotteryResultListener? = null

    init {
        animationStyle = R.style.CustomDialogStyle
        // The width is the screen width minus dp2px(40f) on each side. For example, 1080 - 2 * 120
        // = 840 when dp2px returns 120.
        width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40f) * 2)
        isAlpha = false

        view.findViewById<TextView>(R.id.tv_obtain_title).text = mDatas.option.title
        view.findViewById<TextView>(R.id.tv_des).text = mDatas.log

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            mListener?.onClose()
            dismiss()
        }

        // Only type "2" asks for the recipient's details
        when (mDatas.option.type) {
            "2" -> {
                view.findViewById<LinearLayout>(R.id.linear_input_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_obtain).text = context.getString(R.string.txt_get_price)
            }
            else -> {
                view.findViewById<LinearLayout>(R.id.linear_input_container).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_obtain).text = context.getString(R.string.txt_confirm_exit)
            }
        }


        // The type check is repeated here so a non-"2" option never reaches checkInput. Its input
        // fields are hidden and would stay empty, so the popup just closes instead.
        view.findViewById<TextView>(R.id.tv_obtain).setOnClickListener {
            if (mDatas.option.type != "2") {
                mListener?.onClose()
                dismiss()
                return@setOnClickListener
            }
            if (checkInput()) {
                mListener?.onLotteryResult(
                    mDatas.log_id.toString(),
                    view.findViewById<EditText>(R.id.edit_name).text.toString().trim(),
                    view.findViewById<EditText>(R.id.edit_phone).text.toString().trim(),
                    view.findViewById<EditText>(R.id.edit_address).text.toString().trim()
                )
                dismiss()
            }
        }
        // Reports onClose on every dismissal. That includes after onLotteryResult and after the
        // button or icon has already called onClose.
        setOnDismissListener {
            mListener?.onClose()
        }

    }

    /**
     * Checks name, phone and address in that order after trimming. The first blank field shows its
     * own toast and returns false. Whitespace-only entries count as blank.
     */
    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.edit_name).text.toString().trim())) {
            ToastUtils.showToast(context, context.getString(R.string.txt_enter_consignee))
            return false
        }
        if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.edit_phone).text.toString().trim())) {
            ToastUtils.showToast(context, context.getString(R.string.txt_enter_phone))
            return false
        }
        if (TextUtils.isEmpty(
                view.findViewById<EditText>(R.id.edit_address).text.toString().trim()
            )
        ) {
            ToastUtils.showToast(context, context.getString(R.string.txt_enter_address))
            return false
        }
        return true
    }

    override fun setLayoutId(): Int {

        return R.layout.popupwindow_lottery_result
    }

    interface OnLotteryResultListener {
        fun onLotteryResult(logId: String, name: String, phone: String, address: String)

        fun onClose()
    }

}
