/*
 * Binds each VoteData to a row of item_activitys_vote: image, option name, vote count, a 1-based
 * rank label, a medal image for the first three rows, and a vote button whose text and selected
 * state follow is_vote_today. Clicks on the button reach onItemClickListener only while the item
 * has not been voted on today.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.VoteData
import com.bradano.myliving.base.BaseRvAdapter

class ActivitysVoteAdapter(context: Context, mDatas: MutableList<VoteData>) : BaseRvAdapter<VoteData>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: VoteData, position: Int) {
        if (!TextUtils.isEmpty(data.thumb)) {
            // A thumb containing "http" is used as given; otherwise it is treated as a path and
            // prefixed with BASE_SHOP_URL_DEVELOP.
            if (data.thumb.contains("http")) {
                holder.setImageRes(data.thumb, R.id.iv_good_pic)
            } else {
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP + data.thumb, R.id.iv_good_pic)
            }
        }

        holder.setText(R.id.tv_vi_brand_name, data.option_name)

        holder.setText(R.id.tv_vote_num, data.count)
        // Position is 0-based, so position 0 shows "NO.1".
        holder.setText(R.id.tv_number,"NO."+(position+1))
        val imageViewBg = holder.getView<ImageView>(R.id.iv_num)
        // Reset on each bind because a recycled row may still be INVISIBLE from a position of 3 or
        // more.
        imageViewBg.visibility = View.VISIBLE
        when (position) {
            0 -> {
                imageViewBg.setImageResource(R.mipmap.ic_activity_number_1)
            }
            1 -> {
                imageViewBg.setImageResource(R.mipmap.ic_activity_number_2)
            }
            2 -> {
                imageViewBg.setImageResource(R.mipmap.ic_activity_number_3)
            }
            else -> {
                // INVISIBLE keeps the medal's space, so names line up with the ranked rows.
                imageViewBg.visibility = View.INVISIBLE
            }
        }

        val linearVote = holder.getView<LinearLayout>(R.id.linear_vote)
        val tvVoteText = holder.getView<TextView>(R.id.tv_vote_text)
        // Value 1 shows the "have voted" text and marks the button selected; any other value shows
        // the "one vote" text.
        if (data.is_vote_today==1) {
            tvVoteText.text = context.getString(R.string.txt_have_vote)
            linearVote.isSelected = true
        } else {
            tvVoteText.text = context.getString(R.string.txt_one_vote)
            linearVote.isSelected = false
        }
        linearVote.setOnClickListener {
            // Only exactly 0 forwards the click, and the position is the one captured at bind
            // time.
            if (data.is_vote_today==0) {
                onItemClickListener?.onItemClick(it, position)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.item_activitys_vote
    }
}
