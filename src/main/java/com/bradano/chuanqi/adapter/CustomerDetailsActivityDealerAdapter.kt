/*
 * Binds team chart entries into rows showing rank_name and number, and reports row taps through
 * onItemClick with the position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MyAgentTeamChartBean
import com.bradano.myliving.base.BaseRvAdapter

class CustomerDetailsActivityDealerAdapter(
    context: Context,
    mDatas: MutableList<MyAgentTeamChartBean.DataBean>
) :
    BaseRvAdapter<MyAgentTeamChartBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_customer_details
    }

    override fun convert(holder: ViewHolder, data: MyAgentTeamChartBean.DataBean, position: Int) {
        // Each text is cleared first, so a recycled row does not keep the previous item's value
        // when this item's field is empty.
        holder.setText(R.id.tv_stay, "")
        if (!TextUtils.isEmpty(data.rank_name)) {
            holder.setText(R.id.tv_stay, "" + data.rank_name)
        }

        holder.setText(R.id.tv_n2, "")
        if (!TextUtils.isEmpty(data.number)) {
            holder.setText(R.id.tv_n2, "" + data.number)
        }

        // The listener is checked and then called with ?., so a null listener just ignores the
        // tap.
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }
}
