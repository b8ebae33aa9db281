/*
 * Lists search-history strings, one per row, with two tap targets that share one listener. The
 * text reports onItemClick and the delete view reports onItemChildClick, both with the bound
 * position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.myliving.base.BaseRvAdapter

class HistoryAdapter(
    context: Context,
    mDatas: List<String>
) : BaseRvAdapter<String>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_history
    }

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setText(R.id.tv_item_history, data)
        val tv_item_history = holder.getView(R.id.tv_item_history)
        tv_item_history!!.setOnClickListener(View.OnClickListener { v ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemClick(v, position)
        })
        val tv_delete = holder.getView(R.id.tv_delete)
        // Removing the entry is up to the listener; this adapter does not touch its list.
        tv_delete!!.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(v, position)
            }
        }
    }
}
