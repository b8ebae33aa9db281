/*
 * Binds course list entries to rows. Each row shows the title, a read-count line built from two
 * string resources around read_num, the thumbnail, an optional serial label and an optional lock
 * badge, and the title is re-trimmed after layout. The visibility of the number, open-time and
 * lock views is reset on every bind before the conditions run, so a recycled row does not keep an
 * earlier item's state. A tap on the row always goes to onItemClickListener.onItemChildClick with
 * the bound position; the rank check in isType is not applied here.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.CourseCourseListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class NewSubLiveAdapter2(context: Context, mDatas: List<CourseCourseListBean.DataBean.ListBean>) :
    BaseRvAdapter<CourseCourseListBean.DataBean.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_sub_living2_new_2;
    }

    override fun convert(holder: ViewHolder, data: CourseCourseListBean.DataBean.ListBean, position: Int) {
        val title = data.title
        holder.setText(R.id.tv_title, title)
        val tvOpenTime = holder.getView(R.id.tv_open_time) as TextView
        holder.setText(
            R.id.tv_open_time,
            context.getString(R.string.txt_mm_text_43) + data.read_num + context.getString(R.string.txt_mm_text_44)
        )
        val thumb = data.thumb
        holder.setImageRes(thumb, R.id.image)
        val view_number = data.view_number
        // view_number is written here and then replaced by an empty string on the next line. As a
        // result, the number view only ever shows the serial label or nothing.
        holder.setText(R.id.tv_number, view_number)
        /*第X期*/
        holder.setText(R.id.tv_number, "")
        //显示期数
        val tvNumber = holder.getView(R.id.tv_number) as TextView
        // A blank serial_number, or one equal to "0", hides the view. A value such as "12" is
        // shown as NO.12.
        if (TextUtils.isEmpty(data.serial_number) || "0".equals(data.serial_number)) {
            tvNumber.visibility = View.GONE
        } else {
            val serial_number = data.serial_number
            tvNumber.visibility = View.VISIBLE
            holder.setText(R.id.tv_number, "NO." + serial_number)
        }
        // Reset to visible on every bind, because the lock branch below may have hidden it for an
        // earlier item in this holder.
        tvOpenTime.visibility = View.VISIBLE
        val rlLock = holder.getView(R.id.rl_lock) as RelativeLayout
        rlLock.visibility = View.GONE
        //判断是否有锁，有才显示
        if (!TextUtils.isEmpty(data.is_agent ) && "0".equals(data.is_agent) == false) {
            if(!TextUtils.isEmpty(data.is_unlock) && "0".equals(data.is_unlock)){
                rlLock.visibility = View.VISIBLE
                tvOpenTime.visibility = View.GONE
            }
        }


        var textView = holder.getView(R.id.tv_title) as TextView

        // Uses the same one-shot trim as the live list: two lines of inner width minus three text
        // sizes, computed once the width is known and applied to data.title.
        holder.getView(R.id.tv_title)!!.getViewTreeObserver().addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 移除布局变化监听
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                // 获取View控件的画笔
                val paint: TextPaint = textView.getPaint()
                // 获取paddingLeft
                val paddingLeft: Int = textView.getPaddingLeft()
                // 获取paddingRight
                val paddingRight: Int = textView.getPaddingRight()
                // 计算TextView给定了宽度的占位
                val desired: Float =
                    textView.getTextSize() * 3
                // 计算ellipsizeWidth
                val ellipsizeWidth =
                    (textView.getWidth() - paddingLeft - paddingRight) * 2 - desired
                // 对内容进行处理
                val ellipsize: CharSequence = TextUtils.ellipsize(
                    data.title,
                    paint,
                    ellipsizeWidth,
                    TextUtils.TruncateAt.END
                )
                textView.setText(ellipsize)
            }
        })

        val clItemLive = holder.getView(R.id.cl_item_live)!!
        clItemLive.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                if (onItemClickListener != null) {
                    onItemClickListener?.onItemChildClick(view, position)
                }
            }
        })

        val ivStatus = holder.getView(R.id.tv_living_status) as TextView

    }

    //是否直播间 包年用户等级
    fun isType(visitUserType: ArrayList<String>): Boolean {
        var isType = false
        // True when the rank_id_ value saved in the user preferences matches any element of the
        // list. An exception inside the loop is swallowed, and the result found so far is
        // returned.
        var isV = SharePrefsUtils.get(
            context, "user", "rank_id_", ""
        )
        try {
            for (i in visitUserType.indices) {
                //客户身份
                if (isV == visitUserType.get(i)) {
                    isType = true
                }
            }
        } catch (e: Exception) {
        }
        return isType
    }
}
