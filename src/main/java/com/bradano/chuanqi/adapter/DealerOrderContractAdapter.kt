/*
 * Binds one contract entry per row, showing its name in the order number view and forwarding row
 * taps to the item click listener with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignListBean.DataBean.ListBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderContractAdapter(context: Context, mDatas: MutableList<ListBean>) :
    BaseRvAdapter<ListBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: ListBean, position: Int) {
        val no=context.getString(R.string.txt_order_number_)
        holder.setText(R.id.tv_order_nums,no)
        // A non-empty name replaces the order number label outright rather than being appended to
        // it.
        if(!TextUtils.isEmpty(data.name)){
            val t1_=data.name
            holder.setText(R.id.tv_order_nums,t1_)
        }
        holder.itemView.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(v, position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_my_order_contract_dealer
    }
}
