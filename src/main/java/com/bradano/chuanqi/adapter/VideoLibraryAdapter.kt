/*
 * Shows each MaterialList as a row with its cover_file image and title, and passes row taps with
 * the position to onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.myliving.base.BaseRvAdapter

class VideoLibraryAdapter(context: Context, mDatas: List<MaterialList>) :BaseRvAdapter<MaterialList>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: MaterialList, position: Int) {

        // cover_file goes straight to setImageRes with no base-URL prefix.
        holder.setImageRes(data.cover_file,R.id.image_icon)
        holder.setText(R.id.tv_video_title,data.title)

        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view,position)
        }

    }

    override fun getLayoutId(): Int {
       return R.layout.item_video_library
    }

}
