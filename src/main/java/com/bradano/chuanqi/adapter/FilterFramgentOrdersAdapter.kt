/*
 * Shows order filter entries as plain rows, each with its name. A tap on a row goes to the shared
 * item click listener with the bound position. No checked styling is applied here.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.GoodOrdersEntity
import com.bradano.myliving.base.BaseRvAdapter

class FilterFramgentOrdersAdapter(context: Context,mDatas: MutableList<GoodOrdersEntity>) : BaseRvAdapter<GoodOrdersEntity>(context, mDatas) {
    override fun getLayoutId(): Int =R.layout.item_filter_framgent_orders


    override fun convert(holder: ViewHolder, data: GoodOrdersEntity, position: Int) {
        // An empty or null name leaves the text view showing whatever it held before.
        if (!TextUtils.isEmpty(data.name)){
            val name=data.name
            holder?.setText(R.id.tv_normal_filter_id,name)
        }
        val itemView=holder.getView(R.id.rl_normal_root_id)
        itemView?.setOnClickListener{
            onItemClickListener?.onItemClick(it, position)
        }
    }
}
