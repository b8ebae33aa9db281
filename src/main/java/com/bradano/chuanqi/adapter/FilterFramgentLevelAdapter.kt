/*
 * Shows rank entries as rows in a filter list, each row labelled with one rank name. Each entry's
 * checked flag picks the label style, so the selection lives in the data list and appears only
 * after the row is bound again. A tap on the row container is passed to the shared item click
 * listener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentLevelAdapter(context: Context,mDatas: MutableList<RankListBean.DataBean>) : BaseRvAdapter<RankListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_level


    override fun convert(holder: ViewHolder, data: RankListBean.DataBean, position: Int) {
        val tvName=holder.getView(R.id.tv_level_type_item_id)as TextView

        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the style of an earlier row.
        if (data.checked){
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_2478_bg_stroke_24))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        else{
            tvName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_f6f6_bg_stroke_d7))
            tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        if (!TextUtils.isEmpty(data.rank_name)){
            val rank_name=data.rank_name
            holder?.setText(R.id.tv_level_type_item_id,rank_name)
        }
        val clItem=holder.getView(R.id.cl_filter_level_item)
        // The layout must contain this container, since !! throws if it is missing; the click
        // reports the position the row was bound with.
        clItem!!.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }


}
