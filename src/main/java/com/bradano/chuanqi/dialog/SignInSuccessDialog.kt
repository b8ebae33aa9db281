/*
 * Shows a non-cancelable sign-in result dialog filled from a SignSuccessInfo, with week_sign_total
 * and score formatted into two texts. The window is narrowed to screen width minus 20dp on each
 * side and pinned 70dp below the top. One inner listener serves two views: the close icon just
 * dismisses, and the points text opens MyBonusPointsActivity and then dismisses.
 */
package com.bradano.chuanqi.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.SignSuccessInfo
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.activity.MyBonusPointsActivity

class SignInSuccessDialog {

    private var mDialog: Dialog? = null
    private lateinit var mContext: Context
    private var view: View? = null//对话框布局View
    private lateinit var ivClose: ImageView
    private lateinit var tvSignSuccess: TextView
    private lateinit var tvGetScore: TextView
    private lateinit var tvMinePoint: TextView

    fun showDialog(context: Context, mDatas: SignSuccessInfo) {
        mContext = context
        mDialog = Dialog(context, R.style.CustomDialogStyle)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in_success, null)

        mDialog!!.setContentView(view!!)
        // Back presses and outside taps cannot close it, which leaves the two listener paths as
        // the only ways out.
        mDialog!!.setCancelable(false)
        mDialog!!.setCanceledOnTouchOutside(false)

        val window = mDialog!!.window
        val layoutParams = window!!.attributes

        val widthPixels = ScreenUtils.getScreenWidth(mContext)
        // For example, a 1080px screen where 20dp converts to 60px gives 1080 - 120 = 960px.
        layoutParams.width = widthPixels - ScreenUtils.dp2px(mContext, 20f) * 2
        layoutParams.gravity = Gravity.TOP // 显示在上面
        // With TOP gravity, y is an offset down from the screen's top edge.
        layoutParams.y = ScreenUtils.dp2px(mContext, 70f)

        ivClose = view!!.findViewById<View>(R.id.iv_close) as ImageView
        tvMinePoint = view!!.findViewById<View>(R.id.tv_mine_points) as TextView
        tvSignSuccess = view!!.findViewById<View>(R.id.tv_sign_in_success) as TextView
        tvGetScore = view!!.findViewById<View>(R.id.tv_get_score) as TextView

        val listener = MyClickListener()
        ivClose.setOnClickListener(listener)
        tvMinePoint.setOnClickListener(listener)
        tvSignSuccess.text = String.format(mContext.getString(R.string.txt_sign_in_num_day), mDatas.week_sign_total)
        tvGetScore.text = String.format(mContext.getString(R.string.txt_get_points), mDatas.score)

        mDialog!!.show()
    }

    /**
     * Does nothing if showDialog has never run; otherwise it dismisses the most recent dialog that
     * showDialog created.
     */
    fun dimiss() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    inner class MyClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view == ivClose) {
                dimiss()
            } else if (view == tvMinePoint) {
                // Launches with the context stored by showDialog, and the dialog is dismissed only
                // after the launch call.
                mContext.startActivity(Intent(mContext, MyBonusPointsActivity::class.java))
                dimiss()
            }
        }
    }
}
