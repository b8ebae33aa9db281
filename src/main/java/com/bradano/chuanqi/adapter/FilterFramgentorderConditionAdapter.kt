/*
 * Shows the search types of a search map as selectable condition rows in a filter list. Each
 * entry's checked flag picks either a filled label with white text or a pale label with black
 * text. A tap on the row container goes to the shared item click listener with the bound position,
 * so selection changes must be written back into the entries.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchMapBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentorderConditionAdapter(context: Context, mDatas: MutableList<SearchMapBean.DataBean.SearchTypeBean>) : BaseRvAdapter<SearchMapBean.DataBean.SearchTypeBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_order_condition


    override fun convert(holder: ViewHolder, data: SearchMapBean.DataBean.SearchTypeBean, position: Int) {
        val tvName=holder.getView(R.id.tv_level_type_item_id)as TextView

        // Both states are styled explicitly because recycled holders carry over the last style
        // they were given.
        if (data.checked){
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_2478_bg_stroke_24))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        else{
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_f6f6_bg_stroke_d7))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        // An empty or null name leaves the label's previous text unchanged.
        if (!TextUtils.isEmpty(data.name)){
            val name=data.name
            holder?.setText(R.id.tv_level_type_item_id,name)
        }
        val clItem=holder.getView(R.id.cl_filter_condition_item)
        // The condition container must be present in the layout, since !! throws otherwise.
        clItem!!.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }


}
