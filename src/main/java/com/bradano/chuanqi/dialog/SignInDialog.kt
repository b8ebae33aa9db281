/*
 * Builds and shows a centered sign-in dialog that cannot be cancelled, filling it from a
 * SignInInfoEntity. Taps go either to an OnSignInListener or to MyBonusPointsActivity. showDialog
 * inflates the view, fills the score list and the total, works out the first unsigned position,
 * and hands that position to one MyClickListener shared by four views. Every tap ends by
 * dismissing the dialog through dimiss, which does nothing if showDialog was never called.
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
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.SignInAdapter
import com.bradano.chuanqi.entity.Score
import com.bradano.chuanqi.entity.SignInInfoEntity
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.activity.MyBonusPointsActivity

class SignInDialog {
    private lateinit var ivClose: ImageView
    private lateinit var tvSignIn: TextView
    private lateinit var tvMinePonint: TextView
    private lateinit var listScore: RecyclerView
    private lateinit var mContext: Context
    private lateinit var mListener: OnSignInListener
    private lateinit var tvShareFriend: TextView
    private var mDialog: Dialog? = null
    private var view: View? = null
    /**
     * Reused across calls: showDialog clears and refills it, and SignInAdapter receives this same
     * list.
     */
    private val scores = mutableListOf<Score>()
    private lateinit var signInAdapter: SignInAdapter
    private lateinit var signInNumDay: TextView
    fun showDialog(
        context: Context, signInfo: SignInInfoEntity, listener: OnSignInListener
    ) {
        mContext = context
        mListener = listener
        // Back press and outside taps are disabled below, so the dialog closes only through its
        // own click targets.
        mDialog = Dialog(context, R.style.CustomDialogStyle)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in, null)
        mDialog!!.setContentView(view!!)
        mDialog!!.setCancelable(false)
        mDialog!!.setCanceledOnTouchOutside(false)
        val dialogWindow = mDialog!!.window
        val lp = dialogWindow!!.attributes

        // Leaves a margin of 20dp on each side; with a 1080px screen and dp2px returning 60, the
        // width is 1080 - 120 = 960.
        lp.width = ScreenUtils.getScreenWidth(mContext) - 2 * ScreenUtils.dp2px(mContext, 20f)
        lp.gravity = Gravity.CENTER
        ivClose = view!!.findViewById(R.id.iv_close)
        tvSignIn = view!!.findViewById(R.id.tv_sign_in)
        tvShareFriend = view!!.findViewById(R.id.tv_share_friend)
        tvMinePonint = view!!.findViewById(R.id.tv_mine_points)
        listScore = view!!.findViewById(R.id.list_score)
        signInNumDay = view!!.findViewById(R.id.sign_in_day_num)
        scores.clear()
        scores.addAll(signInfo.info.score_list)


        //获得当前签到的position
        val currentPosition: Int = getCurrentSignInPosition(scores)
        // The position is captured once here, so a later change to scores does not change what
        // onSignIn receives.
        val clickListener = MyClickListener(currentPosition)
        ivClose.setOnClickListener(clickListener)
        tvSignIn.setOnClickListener(clickListener)
        tvShareFriend.setOnClickListener(clickListener)
        tvMinePonint.setOnClickListener(clickListener)
        signInNumDay.text = signInfo.info.sign_total.toString()
        // isClickable is cleared after setOnClickListener, because that call makes a view
        // clickable again; once the user has signed in, the button ignores taps.
        tvSignIn.text = if (signInfo.info.is_sign == 1) {
            tvSignIn.isClickable = false
            mContext.getString(R.string.txt_checked_in)
        } else mContext.getString(R.string.txt_sign_in)

        signInAdapter = SignInAdapter(mContext,  scores)
        listScore.adapter = signInAdapter
        mDialog!!.show()
    }

    /**
     * 返回第一个未签到项的position，全部已签到时返回0
     */
    private fun getCurrentSignInPosition(scores: MutableList<Score>): Int {
        var position = 0
        val size = scores.size
        for (i in 0 until size) {
            val item = scores[i]
            if (item.is_sign == 0) {
                position = i
                break
            }
        }
        return position
    }


    fun dimiss() {
        mDialog?.dismiss()
    }

    interface OnSignInListener {
        fun onSignIn(position: Int)

        fun onShareFriend()

    }

    inner class MyClickListener(val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Views are matched by identity; after any branch, including the points link that
            // opens an activity, control falls through to dimiss below.
            if (v === ivClose) {
                dimiss()
            } else if (v === tvSignIn) {

                mListener.onSignIn(position)
            } else if (v === tvMinePonint) {
                mContext.startActivity(Intent(mContext, MyBonusPointsActivity::class.java))
            } else if (v == tvShareFriend) {
                mListener.onShareFriend()
            }
            dimiss()
        }
    }

}
