/*
 * Shows material images as a selectable grid. Each row loads file_url and overlays a selection
 * layer and a sign icon when select is true. Row taps are reported with the bound position, and
 * the adapter itself never changes select.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.myliving.base.BaseRvAdapter

class ImageListAdapter(context: Context, mDatas: List<MaterialFile>) : BaseRvAdapter<MaterialFile>(
    context, mDatas
) {

    override fun getLayoutId(): Int {
        return R.layout.item_image_list
    }

    override fun convert(holder: ViewHolder, data: MaterialFile, position: Int) {
        holder.setImageRes(data.file_url, R.id.civ_image)
        val view_select = holder.getView(R.id.view_select)
        val iv_sign = holder.getView(R.id.iv_sign) as ImageView
        // Both views are set in each branch, so a recycled row loses the mark of a previously
        // selected item.
        if (data.select) {
            view_select.visibility = View.VISIBLE
            iv_sign.visibility = View.VISIBLE
        } else {
            view_select.visibility = View.GONE
            iv_sign.visibility = View.GONE
        }
        holder.itemView.setOnClickListener { v: View ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, position)
            }
        }
    }
}
