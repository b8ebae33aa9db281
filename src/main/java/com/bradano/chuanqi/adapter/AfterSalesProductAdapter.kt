/*
 * Binds each after-sales refund record into a row with its refund number, time, two status texts
 * and a nested list of its goods drawn by AfterSalesItemProductAdapter. A tap on tv_details
 * reports the row position to onItemClickListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.GoodsMyOrderRefundDetails
import com.bradano.chuanqi.entity.RefundList
import com.bradano.myliving.base.BaseRvAdapter

class AfterSalesProductAdapter(context: Context, mDatas: MutableList<RefundList>) :
    BaseRvAdapter<RefundList>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_refund_list
    }

    override fun convert(holder: ViewHolder, data: RefundList,position:Int) {
        val string: String = context.getString(R.string.txt_refund_number)
        holder.setText(R.id.tv_refund_number, String.format(string, data.back_sn))
        holder.setText(R.id.tv_time, data.refund_time)
        holder.setText(R.id.tv_status_back, data.status_back)
        holder.setText(R.id.tv_status, data.refund_status)
        val recyclerView:RecyclerView = holder.getView<RecyclerView>(R.id.listRefund)
        // A new inner adapter is built on every bind, so the nested list shows this record's
        // goods_list. Nested scrolling is turned off so the inner list does not scroll by itself
        // inside the outer one.
        recyclerView.adapter = AfterSalesItemProductAdapter(context, data.goods_list as MutableList<GoodsMyOrderRefundDetails>)
        recyclerView.isNestedScrollingEnabled = false
        holder.getView<View>(R.id.tv_details)!!.setOnClickListener{ v->
            onItemClickListener?.onItemClick(v!!, position)
        }

    }
}
