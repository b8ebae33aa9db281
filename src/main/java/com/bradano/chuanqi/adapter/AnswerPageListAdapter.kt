/*
 * Binds the answer options of one quiz question and draws each option as selected or not from its
 * select flag. convert only reads select. A tap on the option container goes to onItemChildClick
 * with that container and the row position, so the listener must change select and rebind the list
 * for the highlight to move.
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
import com.bradano.chuanqi.entity.CreateCoursePaperBean
import com.bradano.myliving.base.BaseRvAdapter

class AnswerPageListAdapter(context: Context, mDatas: MutableList<CreateCoursePaperBean.DataBean.QuestionListBean.OptionsBean>) :
    BaseRvAdapter<CreateCoursePaperBean.DataBean.QuestionListBean.OptionsBean>(context, mDatas) {

    private  var question_type:String =""


    fun getQuestion_type(): String? {
        return question_type
    }

    fun setQuestion_type(question_type: String) {
        this.question_type = question_type
    }

    override fun getLayoutId(): Int {
        return R.layout.item_answer_page_list
    }



    override fun convert(
        holder: ViewHolder,
        data: CreateCoursePaperBean.DataBean.QuestionListBean.OptionsBean,
        position: Int
    ) {
       val clItemContent: ConstraintLayout =  holder.getView(R.id.cl_item_content) as ConstraintLayout
        val tvOptions: TextView = holder.getView(R.id.tv_options) as TextView
        val tvOptionsContent: TextView = holder.getView(R.id.tv_options_content) as TextView
        val ivJudgment:ImageView = holder.getView(R.id.iv_judgment) as ImageView

        // Holders are recycled, so both texts are cleared first. Otherwise an option with an empty
        // option or text would keep the previous row's letters.
        tvOptions.text=""
        tvOptionsContent.text=""

        if (!TextUtils.isEmpty(data.option)) {
            holder.setText(R.id.tv_options, data.option)
        }
        if (!TextUtils.isEmpty(data.text)) {
            holder.setText(R.id.tv_options_content, data.text)
        }
        val select = data.select
        // A selected option gets white text, the ic_topic_right mark and the d88 background. An
        // unselected one goes back to black text, the ea99 background and an INVISIBLE mark. Each
        // field set in one branch is reset in the other, so recycled rows never mix the two looks.
        if (select) {
            ivJudgment.visibility = View.VISIBLE
            tvOptions.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.white))
            ivJudgment.visibility = View.VISIBLE
            ivJudgment.setImageResource(R.mipmap.ic_topic_right)
            clItemContent.background = ContextCompat.getDrawable(context, R.drawable.d88_background_5r)
        } else {
            tvOptions.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvOptionsContent.setTextColor(ContextCompat.getColor(context, R.color.black))
            clItemContent.background = ContextCompat.getDrawable(context, R.drawable.ea99_background_5r)
            ivJudgment.visibility = View.INVISIBLE

        }



        clItemContent.setOnClickListener { v->
            onItemClickListener?.onItemChildClick(clItemContent,position)
        }
    }
}
