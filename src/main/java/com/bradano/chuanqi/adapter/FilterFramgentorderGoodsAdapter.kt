/*
 * Shows the goods of a search map as selectable rows in a filter list, each labelled with a goods
 * name. The checked flag decides whether the label uses the filled style with white text or the
 * pale style with black text. Taps on the row container reach the shared item click listener with
 * the position this row was bound at.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchMapBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentorderGoodsAdapter(context: Context, mDatas: MutableList<SearchMapBean.DataBean.GoodsBean>) : BaseRvAdapter<SearchMapBean.DataBean.GoodsBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_order_goods


    override fun convert(holder: ViewHolder, data: SearchMapBean.DataBean.GoodsBean, position: Int) {
        val tvName=holder.getView(R.id.tv_level_type_item_id)as TextView

        // Setting background and colour in both branches prevents a reused holder from showing a
        // stale selection.
        if (data.checked){
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_2478_bg_stroke_24))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        else{
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_f6f6_bg_stroke_d7))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        // The name is applied only when it is non-empty; otherwise the label keeps older text.
        if (!TextUtils.isEmpty(data.goods_name)){
            val goods_name=data.goods_name
            holder?.setText(R.id.tv_level_type_item_id,goods_name)
        }
        val clItem=holder.getView(R.id.cl_filter_goods_item)
        // The !! requires the goods container in the layout.
        clItem!!.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }


}
