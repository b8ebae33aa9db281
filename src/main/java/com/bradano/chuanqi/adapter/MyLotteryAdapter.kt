/*
 * Fills one lottery record row with the turntable name, the remark and the time, then sets the
 * score and status by option_type. Type "0" hides the score. Type "2" shows the material-object
 * text and, when mobile is empty, an unreceived status. Any other type shows the turntable score
 * with a minus sign. Taps reach onItemClick only for type "2" rows that have no mobile.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.LotteryRecordList
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 我的抽奖
 */
class MyLotteryAdapter(context: Context, mDatas: List<LotteryRecordList>) : BaseRvAdapter<LotteryRecordList>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: LotteryRecordList, position: Int) {
        holder.setText(R.id.tv_lottery_title, data.turntable_name)
        holder.setText(R.id.tv_lottery_score, data.remark)
        holder.setText(R.id.tv_lottery_time, data.add_time)
        var statue = holder.getView(R.id.tv_lottery_statue) as TextView
        // The status is hidden first because rows are recycled. Only the type "2" branch with an
        // empty mobile shows it.
        statue.visibility = View.GONE
        var tv_score = holder.getView(R.id.tv_scores_num) as TextView
        if (data.option_type!="0"){
            if (data.option_type=="2"){ //实物
                if (TextUtils.isEmpty(data.mobile)){
                    statue.text = context.getString(R.string.txt_unreceived)
                    statue.visibility = View.VISIBLE
                }else{
                    statue.visibility = View.GONE
                }
               tv_score.text = context.getString(R.string.txt_material_object)
            }else{
                // Example: a turntable_score of "50" is put into the txt_lottery_score format as
                // "-50".
                tv_score.text = String.format(context.getString(R.string.txt_lottery_score), "-${data.turntable_score}")
            }
            tv_score.visibility = View.VISIBLE
        }else{
            tv_score.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // This is the same condition that shows the unreceived status, so only those rows
            // respond to a tap.
            if (data.option_type=="2" && TextUtils.isEmpty(data.mobile)){
                onItemClickListener?.onItemClick(it,position)
            }
        }
    }

    override fun getLayoutId(): Int {
      return R.layout.item_my_lottery
    }
}
