/*
 * Fills one weekly course record row with its title, a period line, a thumbnail, a view count and
 * a rank label. The period line is the read_num value placed between two string resources. Once
 * the row has been laid out, the title is cut down again to fit about two lines. A tap on the row
 * container is passed to onItemClickListener.onItemChildClick with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.entity.StudyCourseHistoryBean
import com.bradano.myliving.base.BaseRvAdapter

class MyCourseListRecordAdapter2(
    context: Context,
    mDatas: List<StudyCourseHistoryBean.DataBean.WeekListBean>
) : BaseRvAdapter<StudyCourseHistoryBean.DataBean.WeekListBean>(context, mDatas) {

    override fun convert(
        holder: ViewHolder,
        data: StudyCourseHistoryBean.DataBean.WeekListBean,
        position: Int
    ) {

        data.title.let { holder.setText(R.id.tv_title, it) }
        holder.setText(
            com.bradano.chuanqi.R.id.tv_period,
            context.getString(com.bradano.chuanqi.R.string.txt_mm_text_43) + data.read_num + context.getString(com.bradano.chuanqi.R.string.txt_mm_text_44)
        )
        data.thumb.let { holder.setImageRes(it, com.bradano.chuanqi.R.id.iv_live_image) }

        data.view_number.let { holder.setText(com.bradano.chuanqi.R.id.tv_trees, it) }
        // The rank label is one-based, so position 0 shows "NO.1".
        holder.setText(com.bradano.chuanqi.R.id.tv_number, "NO."+(position+1))

        var tv_title: TextView? = holder.getView(R.id.tv_title) as TextView
        // The title's width is only known after layout, so the truncation waits for the global
        // layout callback.
        holder.getView(R.id.tv_title)!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so it truncates once per
                // registration and setting the text below does not run it again.
                tv_title!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val paint = tv_title!!.paint
                val width: Int = tv_title!!.paddingLeft+tv_title!!.paddingRight
                val m = tv_title!!.textSize*3
                // two lines of text width, minus room for three characters
                val w = (tv_title!!.width- width)*2-m
                // Example: a width of 300, paddings totalling 20 and a textSize of 14 give
                // (280)*2-42 = 518 px. The title is cut so that its single-line width fits in 518
                // px, with an ellipsis at the end.
                val ellipsize = TextUtils.ellipsize(
                    data.title,
                    paint,
                    w.toFloat(),
                    TextUtils.TruncateAt.END
                )
                tv_title!!.text = ellipsize
            }

        })

        //item点击事件
        holder.getView(com.bradano.chuanqi.R.id.cl_item_live2)!!.setOnClickListener {
            if (null != onItemClickListener) {
                // The position passed here is the one captured when the row was bound.
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.bradano.chuanqi.R.layout.item_my_course_list_record2
    }
}
