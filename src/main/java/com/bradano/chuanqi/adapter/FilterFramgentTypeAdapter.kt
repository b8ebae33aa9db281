/*
 * Shows type entries as rows whose label carries the type name, styled filled and white when
 * checked and pale and black when not. Clicks are reported through the shared item click listener
 * with the bound position, and the selection state stays in each entry's checked field.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentTypeAdapter(context: Context, mDatas: MutableList<typeListBean.DataBean>) : BaseRvAdapter<typeListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_type


    override fun convert(holder: ViewHolder, data: typeListBean.DataBean, position: Int) {
        val tvName=holder.getView(R.id.tv_level_type_item_id)as TextView

        // Setting both the drawable and the colour on every bind stops a reused holder from
        // keeping the previous row's look.
        if (data.checked){
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_2478_bg_stroke_24))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        else{
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_f6f6_bg_stroke_d7))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        if (!TextUtils.isEmpty(data.type_name)){
            val type_name=data.type_name
            holder?.setText(R.id.tv_level_type_item_id,type_name)
        }
        // The listener is attached to the whole item view instead of an inner container, so a tap
        // anywhere in the row counts.
        holder.itemView.setOnClickListener{
            onItemClickListener?.onItemClick(it, position)
        }
    }


}
