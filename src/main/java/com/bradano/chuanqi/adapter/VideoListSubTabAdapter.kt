/*
 * Draws one tab per VideoItemBean. When is_collect is true, the indicator image is visible and the
 * title uses progress_color. Otherwise the image is invisible and the title is black. A tap on
 * tab_title goes to onItemChildClick with the position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.VideoItemBean
import com.bradano.myliving.base.BaseRvAdapter

class VideoListSubTabAdapter(context: Context, mDatas: List<VideoItemBean>) :BaseRvAdapter<VideoItemBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: VideoItemBean, position: Int) {

        val iv = holder.getView(R.id.imageView3) as ImageView
        val tv = holder.getView(R.id.tv_tab) as TextView

        tv.text = data.title

        if(data.is_collect){
            iv.visibility = View.VISIBLE
            tv.setTextColor( ContextCompat.getColor(context, R.color.progress_color))
        }else{
            // INVISIBLE rather than GONE keeps the image's space, so the tab's size does not
            // change between the two states.
            iv.visibility = View.INVISIBLE
            tv.setTextColor( ContextCompat.getColor(context, R.color.black))
        }
        holder.getView<View>(R.id.tab_title)!!.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view,position)
        }

    }

    override fun getLayoutId(): Int {
       return R.layout.item_video_list_sub_tab
    }


}
