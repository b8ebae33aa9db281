/*
 * Lists violation notices by post_title in the same row layout as the category adapter, and passes
 * row taps with the position to onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ViolationVoticeList
import com.bradano.myliving.base.BaseRvAdapter

//违规通知列表
class ViolationNoticeListAdapter(context: Context, mDatas: List<ViolationVoticeList>) :BaseRvAdapter<ViolationVoticeList>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: ViolationVoticeList, position: Int) {

        try {
            // If setting the title fails, the error is swallowed, so the click listener below is
            // still attached.
            holder.setText(R.id.tv_violation,data.post_title)
        } catch (ignored: Exception) {
        }

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it,position)
        }

    }

    override fun getLayoutId(): Int {
       return R.layout.item_violation_notice
    }

}
