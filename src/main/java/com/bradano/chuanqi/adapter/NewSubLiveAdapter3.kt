/*
 * Binds course directory rows, each showing a status label, an icon and a title. The default look
 * (color_e64855 text, txt_mm_text_42, icon hidden) is applied first. It is replaced with gray
 * text, txt_mm_text_41 and a visible icon only when is_unlock is exactly "1".
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyCourseRuleBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 课程目录
 */
class NewSubLiveAdapter3(context: Context, mDatas: List<MyCourseRuleBean.DataBean.ListBean>) :
    BaseRvAdapter<MyCourseRuleBean.DataBean.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_sub_living2_new_3;
    }

    override fun convert(holder: ViewHolder, data: MyCourseRuleBean.DataBean.ListBean, position: Int) {
        val tvStatus = holder.getView(R.id.tv_status) as TextView
        val tvTitle = holder.getView(R.id.tv_title) as TextView
        val image = holder.getView(R.id.image) as ImageView
        // Defaults are set on every bind because a recycled row may still carry the "1" state from
        // an earlier item.
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_e64855))
        image.visibility = View.GONE
        tvStatus.text = context.getString(R.string.txt_mm_text_42)
        if (!TextUtils.isEmpty(data.is_unlock) && "1".equals(data.is_unlock)) {
            image.visibility = View.VISIBLE
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_66))
            tvStatus.text = context.getString(R.string.txt_mm_text_41)
        }
        // Cleared first, so a missing course_info or a blank title leaves the title empty instead
        // of showing a previous item's text.
        tvTitle.text = ""
        if (null != data.course_info && !TextUtils.isEmpty(data.course_info.title)) {
            tvTitle.text = data.course_info.title
        }

    }
}
