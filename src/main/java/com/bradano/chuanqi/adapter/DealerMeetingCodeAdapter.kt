/*
 * Shows one meeting code per row, with a copy label that reads either copy or replicated. A tap on
 * the copy icon is passed on through onItemChildClick, and the label is changed on the spot. On
 * rebind the label comes back from the entry's is_copy value.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingCodeListBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerMeetingCodeAdapter constructor(
    context: Context,
    mDatas: MutableList<MeetingCodeListBean.DataBean.DataBeanX>
) : BaseRvAdapter<MeetingCodeListBean.DataBean.DataBeanX>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_dealer_meeting_code
    }

    override fun convert(holder: ViewHolder, data: MeetingCodeListBean.DataBean.DataBeanX, position: Int) {
        // The relabel changes only the view and not data.is_copy, so a later rebind shows whatever
        // is_copy still holds.
        holder.getView(R.id.iv_copy).setOnClickListener {
            onItemClickListener!!.onItemChildClick(it, position)
            holder.setText(R.id.tv_copy, context.getString(R.string.txt_replicated))
        }

        // Only "0" and "1" set the label. Any other value leaves tv_copy with the text it already
        // had, which may come from a reused row.
        if (data.is_copy == "0") {
            holder.setText(R.id.tv_copy, context.getString(R.string.txt_copy_))
        } else if (data.is_copy == "1") {
            holder.setText(R.id.tv_copy, context.getString(R.string.txt_replicated))
        }

        holder.setText(R.id.tv_title, data.code)
    }
}
