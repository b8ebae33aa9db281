/*
 * Binds study record rows with a status label, an icon and a title. Each bind starts from
 * color_e64855 text, txt_mm_text_42 and a hidden icon. It switches to gray text, txt_mm_text_41
 * and a visible icon only when is_unlock is exactly "1". The title is taken directly from the
 * entry's own title field.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.CourseStudyProgressBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 学习记录
 */
class NewSubLiveAdapter4(context: Context, mDatas: List<CourseStudyProgressBean.DataBean.ListBean.CourseListBean>) :
    BaseRvAdapter<CourseStudyProgressBean.DataBean.ListBean.CourseListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_sub_living2_new_4;
    }

    override fun convert(holder: ViewHolder, data: CourseStudyProgressBean.DataBean.ListBean.CourseListBean, position: Int) {
        val tvStatus = holder.getView(R.id.tv_status) as TextView
        val tvTitle = holder.getView(R.id.tv_title) as TextView
        val image = holder.getView(R.id.image) as ImageView
        // Every bind restores the default color, text and icon visibility, so a recycled row never
        // keeps the previous item's "1" state.
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_e64855))
        image.visibility = View.GONE
        tvStatus.text = context.getString(R.string.txt_mm_text_42)
        if (!TextUtils.isEmpty(data.is_unlock) && "1".equals(data.is_unlock)) {
            image.visibility = View.VISIBLE
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_66))
            tvStatus.text = context.getString(R.string.txt_mm_text_41)
        }
        // Cleared first, so a null or empty title shows nothing instead of the previous item's
        // text.
        tvTitle.text = ""
        if (!TextUtils.isEmpty(data.title)) {
            tvTitle.text = data.title
        }

    }
}
