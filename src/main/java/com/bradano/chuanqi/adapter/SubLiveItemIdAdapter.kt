/*
 * Shows each child entry's name in a row and reports taps on that name, rather than on the whole
 * row, as child clicks carrying the row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ChildData
import com.bradano.myliving.base.BaseRvAdapter

class SubLiveItemIdAdapter(context: Context, mDatas: List<ChildData>) :
    BaseRvAdapter<ChildData>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_sub_living_item_id

    override fun convert(holder: ViewHolder, data: ChildData, position: Int) {
        holder.setText(R.id.tv_live_name_id, data.name)
        val tv_live_name: View? = holder.getView(R.id.tv_live_name_id)
        // Only the name view gets a listener, so callers must handle onItemChildClick. The row
        // itself reports nothing.
        tv_live_name!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onItemChildClick(v!!, position)
            }
        })
    }
}
