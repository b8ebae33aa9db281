/*
 * Lists HostListData live channels in item_selector_live rows, showing thumbnail, title and last
 * broadcast time span, and forwards row clicks with their position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.HostListData
import com.bradano.myliving.base.BaseRvAdapter

class SelectorLiveAdapter(context: Context, mDatas: List<HostListData>) :
    BaseRvAdapter<HostListData>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: HostListData, position: Int) {
        // thumb and channel_title are non-null asserted, so a null in either throws during
        // binding.
        holder?.setImageRes(data.thumb!!,R.id.rivImage)
        holder?.setText(R.id.tv_title,data.channel_title!!)
        // Begin and end times are joined by three spaces, e.g. "10:00   11:00".
        holder?.setText(R.id.tv_live_time,data!!.last_begin_time + "   " +data!!.last_end_time)
        holder?.itemView!!.setOnClickListener() {
            onItemClickListener?.onItemClick(it, position)
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.item_selector_live
    }
}
