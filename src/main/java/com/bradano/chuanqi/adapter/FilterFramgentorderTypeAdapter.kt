/*
 * Binds each order-type filter entry to a pill-style label, whose background and text colour show
 * whether the entry is checked. Taps on the row container go to the shared item-click listener
 * with the bound position. The adapter never changes checked itself; it only redraws from
 * data.checked.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OrderTypeBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentorderTypeAdapter(
    context: Context,
    mDatas: List<OrderTypeBean>
) : BaseRvAdapter<OrderTypeBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_filter_framgent_order_type
    }

    override fun convert(holder: ViewHolder, data: OrderTypeBean, position: Int) {
        val tvFragmentOrder = holder.getView(R.id.tv_framgent) as TextView
        val b = data.checked
        // Both branches set the background and the colour, so a recycled holder never keeps the
        // previous row's checked look.
        if (b) {
            tvFragmentOrder.background = ContextCompat.getDrawable(context, R.drawable.shape_2478_bg_stroke_24)
            tvFragmentOrder.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            tvFragmentOrder.background = ContextCompat.getDrawable(context, R.drawable.shape_f6f6_bg_stroke_d7)
            tvFragmentOrder.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        if (!TextUtils.isEmpty(data.name)) {
            val name = data.name
            holder.setText(R.id.tv_framgent, name)
        }
        val rlFilterType = holder.getView(R.id.cl_filter_type_item)
        // The position given to the listener is the one captured when the row was bound. It is not
        // read again from the adapter at tap time.
        rlFilterType!!.setOnClickListener { v: View ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, position)
            }
        }
    }
}
