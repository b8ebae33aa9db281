/*
 * Binds each answer record's log, bonus score, title and time into the text views of the
 * item_my_lottery layout, and sets no click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.AnswerQuestionRecordList
import com.bradano.myliving.base.BaseRvAdapter

class MyQuestionRecordAdapter(context: Context, mDatas: List<AnswerQuestionRecordList>) :
    BaseRvAdapter<AnswerQuestionRecordList>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_my_lottery
    }

    override fun convert(holder: ViewHolder, data: AnswerQuestionRecordList, position: Int) {
        holder!!.setText(R.id.tv_lottery_title, data!!.log)
        // The score resource is appended directly to bonus_score, so 5 gives "5" and then the
        // resource text with no space.
        holder.setText(R.id.tv_scores_num, data.bonus_score + context.getString(R.string.txt_score))// 分数
        holder.setText(R.id.tv_lottery_score, data.title)
        holder.setText(R.id.tv_lottery_time, data.add_time)
    }

}
