/*
 * Renders the answer options of a reviewed question paper. Each row shows the option letter and
 * text and is colored by the result. Each bind first resets text, colors, icon and background to
 * the neutral black-on-default look. It then applies the wrong-answer style and, after that, the
 * right-answer style. A recycled row therefore never keeps the state of the option it showed
 * before.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ViewCoursePaperBean
import com.bradano.myliving.base.BaseRvAdapter

class Sub(context: Context, mDatas: MutableList<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean>) : BaseRvAdapter<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean>(context,mDatas) {
    override fun convert(holder: ViewHolder, data: ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean, position: Int) {
        val clItemContent = holder.getView(R.id.cl_item_content) as ConstraintLayout
        val tvOptions = holder.getView(R.id.tv_options) as TextView
        val tvOptionsContent = holder.getView(R.id.tv_options_content) as TextView
        val iv_judgment = holder.getView(R.id.iv_judgment) as ImageView
        // Cleared first because the setText calls below are skipped when option or text is empty.
        tvOptions.text = ""
        tvOptionsContent.text = ""
        iv_judgment.visibility = View.GONE


        if (!TextUtils.isEmpty(data.option)) {
            holder.setText(R.id.tv_options, data.option)
        }
        if (!TextUtils.isEmpty(data.text)) {
            holder.setText(R.id.tv_options_content, data.text)
        }

        tvOptions.setTextColor(ContextCompat.getColor(context, R.color.black))
        tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.black))
        clItemContent.background = ContextCompat.getDrawable(context,R.drawable.ea99_background_5r)

        // The wrong style applies when is_checked is "1" and is_right is empty or anything other
        // than "1", meaning the user picked this option and it is not correct.
        if (!TextUtils.isEmpty(data.is_checked) && data.is_checked == "1" && (TextUtils.isEmpty(data.is_right) || data.is_right != "1")) {    //用户已选中，并且用户答错
            tvOptions.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.white))
            iv_judgment.visibility = View.VISIBLE
            iv_judgment.setImageResource(R.mipmap.ic_topic_fox)
            clItemContent.background = ContextCompat.getDrawable(context,R.drawable.d3_background_5r)
        }
        // Checked after the wrong-answer branch and in any checked state, so a correct option is
        // always shown green with the right icon, whether or not the user picked it.
        if (!TextUtils.isEmpty(data.is_right) &&  data.is_right == "1") {    //答题正确的视图
            tvOptions.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.white))
            iv_judgment.visibility = View.VISIBLE
            iv_judgment.setImageResource(R.mipmap.ic_topic_right)
            clItemContent.background = ContextCompat.getDrawable(context,R.drawable.d88_background_5r)
        }
        //显示对错的布局点击事件
        clItemContent.setOnClickListener {
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.item_my_course_list_record
    }
}
