/*
 * Draws the options of a quiz question that has already been answered, for review. It marks the
 * correct option and, when the chosen option was wrong, that choice as well. Each row is first
 * reset to the plain look, and then up to two checks restyle it. The is_right check runs last, so
 * it wins when both checks match.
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

class AnswerPageListRecordAdapter(context: Context, mDatas: MutableList<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean>) :
    BaseRvAdapter<ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean>(context, mDatas) {


    override fun getLayoutId(): Int {
        return R.layout.item_answer_page_list_record
    }



    override fun convert(
        holder: ViewHolder,
        data: ViewCoursePaperBean.DataBean.QuestionListBean.OptionsBean,
        position: Int
    ) {
       val clItemContent: ConstraintLayout =  holder.getView(R.id.cl_item_content) as ConstraintLayout

        val tvOptions: TextView = holder.getView(R.id.tv_options) as TextView
        val tvOptionsContent: TextView = holder.getView(R.id.tv_options_content) as TextView

        val ivJudgment:ImageView = holder.getView(R.id.iv_judgment) as ImageView
        // Clearing the texts and restoring black text, the ea99 background and a hidden mark on
        // every bind keeps a recycled holder from showing the previous row's state.
        tvOptions.text=""
        tvOptionsContent.text=""

        if (!TextUtils.isEmpty(data.option)) {
            holder.setText(R.id.tv_options, data.option)
        }
        if (!TextUtils.isEmpty(data.text)) {
            holder.setText(R.id.tv_options_content, data.text)
        }

        tvOptions.setTextColor(ContextCompat.getColor(context, R.color.black))
        tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.black))
        clItemContent.background = ContextCompat.getDrawable(context, R.drawable.ea99_background_5r)
        ivJudgment.visibility = View.INVISIBLE


        //是否选中
        if (!TextUtils.isEmpty(data.is_checked)&&data.is_checked=="1") {
            // 是否正确   选中且错误
           if(TextUtils.isEmpty(data.is_right)||data.is_right!="1"){
                // A chosen wrong option gets white text, the ic_topic_fox mark and the d3
                // background. With is_checked "1" and is_right "0", only this block applies.
                tvOptions.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.white))
                ivJudgment.visibility = View.VISIBLE
                ivJudgment.setImageResource(R.mipmap.ic_topic_fox)
               clItemContent.background = ContextCompat.getDrawable(context, R.drawable.d3_background_5r)
            }
        }
        //是否正确
        if (!TextUtils.isEmpty(data.is_right)&&data.is_right=="1") {
            // This block runs whether or not the option was chosen, so the correct answer is
            // always marked. For is_checked "1" and is_right "1", the first block is skipped. For
            // is_checked "0" and is_right "1", only this block runs. With both "0", the row keeps
            // the plain look.
            tvOptions.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.white))
            ivJudgment.visibility = View.VISIBLE
            ivJudgment.setImageResource(R.mipmap.ic_topic_right)
            clItemContent.background = ContextCompat.getDrawable(context, R.drawable.d88_background_5r)
        }


        // clicks are consumed without any action
        clItemContent.setOnClickListener { v->
        }
    }
}
