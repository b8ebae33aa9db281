/*
 * Shows one answer option of a reviewed question paper, with its letter, its text and a style that
 * marks it wrong or right. Each bind first puts the row back to its plain look, then applies two
 * checks in order. An option that was checked and is not marked right gets white text, the fox
 * icon and the d3 background. An option marked right gets white text, the right icon and the d88
 * background, whether or not it was checked. The first check requires is_right to differ from "1",
 * so the two never apply to the same option. Unchecked options that are not right keep the plain
 * look.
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

class MyCourseListRecordSubAdapter(
    context: Context,
    mDatas: List<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean>
) : BaseRvAdapter<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean,
        position: Int
    ) {

        var cl_item = holder.getView(R.id.cl_item_content) as ConstraintLayout

        var tv_options = holder.getView(R.id.tv_options) as TextView
        var tv_options_content = holder.getView(R.id.tv_options_content) as TextView

        var iv_judgment = holder.getView(R.id.iv_judgment) as ImageView
        // Rows are recycled, so text, colors, background and judgment icon are reset to the default
        // unanswered look before this option's state is applied.
        iv_judgment.visibility = View.GONE
        tv_options.text = ""
        tv_options_content.text = ""

        // An empty option or text leaves the blank value set above, so a recycled row never shows
        // the previous option's letter.
        if (!TextUtils.isEmpty(data.option)) {
            data.option.let { holder.setText(R.id.tv_options, it) }
        }

        if (!TextUtils.isEmpty(data.text)) {
            data.text.let { holder.setText(R.id.tv_options_content, it) }
        }
        // Black text and the ea99 background are the plain look; the branches below replace them
        // only when a marker applies.
        tv_options.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )
        tv_options_content.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )

        cl_item.background =
            ContextCompat.getDrawable(context, R.drawable.ea99_background_5r)

        // Worked cases: is_checked "1" with is_right "" or "0" is styled wrong. is_checked "1"
        // with is_right "1" skips this block and is styled right below. is_checked "0" with
        // is_right "1" is also styled right.
        if (!TextUtils.isEmpty(data.is_checked)) {
            if (data.is_checked == "1") {//选中
                // An empty is_right counts as not right here.
                if ((TextUtils.isEmpty(data.is_right) || data.is_right != "1")) {//错误

                    tv_options.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    tv_options_content.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )

                    iv_judgment.visibility = View.VISIBLE
                    iv_judgment.setImageResource(R.mipmap.ic_topic_fox)
                    cl_item.background =
                        ContextCompat.getDrawable(context, R.drawable.d3_background_5r)

                }
            }

        }

        if (!TextUtils.isEmpty(data.is_right)) {
            // Any value other than "1" leaves whatever the earlier block set.
            when (data.is_right) {
                "1" -> {//正确
                    tv_options.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    tv_options_content.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )

                    iv_judgment.visibility = View.VISIBLE
                    iv_judgment.setImageResource(R.mipmap.ic_topic_right)
                    cl_item.background =
                        ContextCompat.getDrawable(context, R.drawable.d88_background_5r)

                }
                else -> {

                }
            }
        }

        cl_item.setOnClickListener {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_my_course_list_record_sub
    }
}
