/*
 * Renders each MaterialFile as a video item with its cover, add time and a collect toggle that
 * shows one icon and label for collected items and another for the rest. The whole bind runs
 * inside one try, so an exception at any step silently skips every later step, including the click
 * listeners.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.myliving.base.BaseRvAdapter

class VideoListAdapter(context: Context, mDatas: List<MaterialFile>) :BaseRvAdapter<MaterialFile>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: MaterialFile, position: Int) {
        try {
            val iv_icon = holder.getView(R.id.iv_collect) as ImageView
            val tv_text = holder.getView(R.id.tv_collect_title) as TextView
            // Only the string "1" counts as collected; any other value, including null, gives the
            // uncollected icon and text.
            if(data.is_collect == "1" ){
                iv_icon.setImageResource(R.mipmap.ic_shoucang2)
                tv_text.text = context.getString(R.string.txt_already_collect)
            } else{
                iv_icon.setImageResource(R.mipmap.ic_shoucang1)
                tv_text.text = context.getString(R.string.txt_collect)
            }

            holder.setImageRes(data.cover_file,R.id.iv_image)
            holder.setText(R.id.tv_time,data.add_time)

            // A tap on the collect area goes to onItemChildClick, separate from a tap on the whole
            // row.
            holder.getView<View>(R.id.ll_collect)!!.setOnClickListener { view ->
                onItemClickListener?.onItemChildClick(view,position)
            }

            holder.itemView.setOnClickListener { view->
                onItemClickListener?.onItemClick(view,position)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.item_video_list
    }

}
