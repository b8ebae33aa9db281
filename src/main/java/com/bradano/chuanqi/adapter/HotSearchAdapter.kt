/*
 * Shows hot-search keywords in rows whose root view must itself be a TextView, and reports row
 * taps with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.myliving.base.BaseRvAdapter

class HotSearchAdapter(
    context: Context,
    mDatas: List<String>
) : BaseRvAdapter<String>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_hot_search
    }

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        val tv_item_hot_search = holder.itemView as TextView
        // The text is cleared and the row hidden first, then shown only for a non-empty keyword. A
        // recycled row therefore never shows stale text, and an empty entry keeps its position but
        // is GONE.
        tv_item_hot_search.text = ""
        holder.itemView.visibility = View.GONE
        if (!TextUtils.isEmpty(data)) {
            holder.itemView.visibility = View.VISIBLE
            tv_item_hot_search.text = data
        }
        holder.itemView.setOnClickListener { v: View ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, position)
            }
        }
    }
}
