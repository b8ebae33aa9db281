/*
 * Shows the goods of a virtual-goods delivery list as selectable rows in a filter list. The
 * checked flag on each goods entry switches the label between a filled style with white text and a
 * pale style with black text. A tap on the row container is passed to the shared item click
 * listener, which is expected to change the flags and refresh the list.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliverFromVirtualGoodsListBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentThirdOrderGoodsAdapter(context: Context, mDatas: MutableList<DeliverFromVirtualGoodsListBean.DataBean.ListBean>) : BaseRvAdapter<DeliverFromVirtualGoodsListBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_order_goods


    override fun convert(holder: ViewHolder, data: DeliverFromVirtualGoodsListBean.DataBean.ListBean, position: Int) {
        val tvName=holder.getView(R.id.tv_level_type_item_id)as TextView

        // Each bind sets the style in both branches, because holders are reused and would
        // otherwise show another row's state.
        if (data.checked){
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_2478_bg_stroke_24))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        else{
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_f6f6_bg_stroke_d7))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        // The goods name is written only when it is non-empty; otherwise the label keeps its
        // earlier text.
        if (!TextUtils.isEmpty(data.goods_name)){
            val goods_name=data.goods_name
            holder?.setText(R.id.tv_level_type_item_id,goods_name)
        }
        val clItem=holder.getView(R.id.cl_filter_goods_item)
        // The !! requires the goods container in the layout; the lambda captures the position
        // given to this bind.
        clItem!!.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }


}
