/*
 * Lists watched courses with title, read count, thumbnail, view count and a one-based rank. After
 * layout, the title is shortened to fit two lines minus room for three characters. Taps on the
 * item container go to onItemChildClick with the row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.entity.StudyCourseHistoryBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * Describe:观看历史课程
 */
class MyCourseListRecordAdapter(context: Context, mDatas: List<StudyCourseHistoryBean.DataBean.WeekListBean>) :
    BaseRvAdapter<StudyCourseHistoryBean.DataBean.WeekListBean>(context, mDatas) {
    override fun getLayoutId(): Int = com.bradano.chuanqi.R.layout.item_my_course_list_record

    override fun convert(holder: ViewHolder, data: StudyCourseHistoryBean.DataBean.WeekListBean, position: Int) {
        // The unqualified R is imported from the auto-update library, so tv_title resolves through
        // that class, while the other ids use the app's R written out in full.
        holder.setText(R.id.tv_title, data.title)
        holder.setText(
            com.bradano.chuanqi.R.id.tv_read_num,
            context.getString(com.bradano.chuanqi.R.string.txt_mm_text_43) + data.read_num + context.getString(com.bradano.chuanqi.R.string.txt_mm_text_44)
        )
        holder.setImageRes(data.thumb, com.bradano.chuanqi.R.id.iv_left)
        holder.setText(com.bradano.chuanqi.R.id.tv_view_number, data.view_number)
        // The rank is one-based, so position 0 shows "NO.1".
        holder.setText(com.bradano.chuanqi.R.id.tv_number, "NO.${position + 1}")
        var textView: TextView

        textView = holder.getView<View>(R.id.tv_title) as TextView
        // Truncation waits for a layout pass because the view's width is only known after it has
        // been measured.
        holder.getView<View>(R.id.tv_title)!!.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes it run only once, though each bind
                    // registers a new one.
                    textView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    val paint: TextPaint = textView.paint

                    //左边padding加上右边padding值
                    val fPadding = textView.paddingLeft + textView.paddingRight
                    val measureX = textView.textSize * 3
                    val widthText = textView.width - fPadding
                    // leave room for two lines minus three characters
                    val ellipsisWidth: Float = widthText * 2 - measureX
                    val str = data.title
                    val rawText = TextUtils.ellipsize(str, paint, ellipsisWidth, TextUtils.TruncateAt.END)
                    // This replaces the full title set earlier, using the data captured when this
                    // bind ran.
                    textView.text = rawText
                }
            }
        )

        // Item clicks go to onItemChildClick rather than onItemClick, with the position captured
        // at bind time.
        holder.getView<View>(com.bradano.chuanqi.R.id.cl_item_live)!!.setOnClickListener {
            if (onItemClickListener != null) onItemClickListener?.onItemChildClick(it, position)
        }


    }

}
