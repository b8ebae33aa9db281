/*
 * Shows each MaterialList with its file_url as the image and its title. Only the share area is
 * clickable, and it reports through onItemChildClick with the position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.myliving.base.BaseRvAdapter

class VideoListSubAdapter(context: Context, mDatas: List<MaterialList>) : BaseRvAdapter<MaterialList>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: MaterialList,
        position: Int
    ) {

        try {
            holder.setImageRes(data.file_url, R.id.image_icon)
            holder.setText(R.id.tv_video_title, data.title)

        } catch (ignored: Exception) {
        }

        // This sits outside the try, so a missing ll_share view throws from the !!. No row-level
        // click is set.
        holder.getView<View>(R.id.ll_share)!!.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view,position)

        }



    }

    override fun getLayoutId(): Int {
    return  R.layout.item_video_list_sub
    }
}
