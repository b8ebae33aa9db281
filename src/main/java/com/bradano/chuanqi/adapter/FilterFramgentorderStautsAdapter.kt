/*
 * Shows order status entries as selectable rows in a filter list, each labelled with a status
 * name. Each entry's checked flag switches the label between the filled style with white text and
 * the pale style with black text. A tap on the row container goes to the shared item click
 * listener with the bound position, so selection is kept in the entries.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentorderStautsAdapter(context: Context,mDatas: MutableList<orderStatusListBean.DataBean>) : BaseRvAdapter<orderStatusListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_order_status


    override fun convert(holder: ViewHolder, data: orderStatusListBean.DataBean, position: Int) {
        val tvName=holder.getView(R.id.tv_level_type_item_id)as TextView

        // Both branches restyle the label so that recycled holders do not keep an earlier row's
        // state.
        if (data.checked){
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_2478_bg_stroke_24))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        else{
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_f6f6_bg_stroke_d7))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        // An empty or null status name leaves the label's previous text in place.
        if (!TextUtils.isEmpty(data.status_name)){
            val status_name=data.status_name
            holder?.setText(R.id.tv_level_type_item_id,status_name)
        }
        val clItem=holder.getView(R.id.cl_filter_level_item)
        // The container id must exist in this layout, as !! throws when getView returns null.
        clItem!!.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }


}
