/*
 * Shows a non-cancellable, centred dialog that reports a counterfeit-check result and closes only
 * through its confirm button. Each showDialog call builds a new Dialog and view and stores them in
 * the two fields, so dimiss acts on the dialog from the latest call.
 */
package com.bradano.chuanqi.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataCheckCounterfeiting
import com.bradano.chuanqi.utils.ScreenUtils

class CheckCounterfeitingResultDialog {

    /**
     * Holds the dialog from the most recent showDialog call; it stays null until then, so dimiss
     * does nothing before the first call.
     */
    private var mDialog: Dialog? =null
    private var view: View? =null


    fun showDialog(context: Context, datas: DataCheckCounterfeiting) {
        mDialog = Dialog(context, R.style.CustomDialogStyle)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_check_counterfeiting, null)
        mDialog!!.setContentView(view!!)
        mDialog!!.setCancelable(false)
        mDialog!!.setCanceledOnTouchOutside(false)
        val window = mDialog!!.window!!
        val attributes = window.attributes
        // The width is the screen width minus twice ScreenUtils.dp2px(context, 20f); if that call
        // returns 60 on a 1080-pixel screen, the width is 1080 - 120 = 960.
        attributes.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20f) * 2
        attributes.gravity = Gravity.CENTER


        // The string resource is used as a format pattern, with ResultStatusName as its argument.
        view!!.findViewById<TextView>(R.id.tv_result).text=String.format(context.getString(R.string.txt_search_counterfeiting_result),datas.ResultStatusName)

        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dimiss()
            }
        })

        mDialog!!.show()


    }

    fun dimiss() {
        mDialog?.dismiss()
    }
}
