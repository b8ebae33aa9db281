/*
 * Lists refund reasons by name and reports a tap on a row as an item click with its position, so
 * the listener decides what choosing a reason does.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Reason
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 退款原因
 */
class RefundReasonAdapter(context: Context, mDatas: List<Reason>) :
    BaseRvAdapter<Reason>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_refund_season
    }

    override fun convert(holder: ViewHolder, data: Reason, position: Int) {
        holder.setText(R.id.tv_reason, data.reason_name)
        // The listener is set again on each bind, so the reported position is the row's current
        // one.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }

}
