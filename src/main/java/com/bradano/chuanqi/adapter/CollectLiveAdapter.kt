/*
 * Binds rows of plain strings into the swipe-to-delete collect layout without showing the string
 * itself; it only wires clicks. A tap on the row reports onItemClick. A tap on the delete button
 * reports onItemChildClick and then closes the swipe menu.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter

class CollectLiveAdapter(context: Context,mDatas: MutableList<String>)
    : BaseRvAdapter<String>(context,mDatas){

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        // Any exception while finding views or setting listeners is caught and ignored, so the row
        // keeps only the listeners set before it.
        try{
            val smCollageProductSwipeMenuLayout = holder.getView(R.id.swipeMenu) as SwipeMenuLayout
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it,position)
                }
            }
            val tvDelete = holder.getView(R.id.tv_delete_product)
            tvDelete.setOnClickListener{
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemChildClick(it,position)
                }
                // The menu is closed after the callback, whether or not a listener is set.
                smCollageProductSwipeMenuLayout.smoothClose()
            }

        }catch (e: Exception){

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_collect_product
    }

}
