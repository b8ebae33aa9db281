/*
 * Lists violation notice categories by title, one row each, and passes row taps with the position
 * to onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ViolationCategory
import com.bradano.myliving.base.BaseRvAdapter

//违规通知分类
class ViolationNoticeAdapter(context: Context, mDatas: List<ViolationCategory>) :BaseRvAdapter<ViolationCategory>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: ViolationCategory, position: Int) {

        holder.setText(R.id.tv_violation,data.title)

        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view,position)
        }



    }

    /**
     * This layout is also used by ViolationNoticeListAdapter, so it must contain tv_violation for
     * both adapters.
     */
    override fun getLayoutId(): Int {
       return R.layout.item_violation_notice
    }

}
