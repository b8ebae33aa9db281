/*
 * Draws each TabItemBean as a cell showing its name and count. The cell's background depends on
 * is_select, and taps are forwarded to onItemClickListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.TabItemBean
import com.bradano.myliving.base.BaseRvAdapter

class RVTableLayoutAdapter(context: Context, mDatas: List<TabItemBean>) :
    BaseRvAdapter<TabItemBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_rv_table
    }

    override fun convert(holder: ViewHolder, data: TabItemBean, position: Int) {
        (holder.getView(R.id.layout) as ConstraintLayout).apply {
            holder.setText(R.id.tv_name, data.name)
            holder.setText(R.id.tv_count, data.count)
            // The adapter never changes is_select itself, so the caller must update it and rebind
            // for the highlight to move.
            if (data.is_select) {
                background = this@RVTableLayoutAdapter.context.resources.getDrawable(R.drawable.pink_background_10r)
            } else {
                background = this@RVTableLayoutAdapter.context.resources.getDrawable(R.drawable.white_background_10r)
            }
            holder.itemView.setOnClickListener {
                // A tap does nothing while no listener is set.
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }
}
