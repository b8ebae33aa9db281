/*
 * Binds image search results into the same item_image_sub layout used by the sub-category grid. It
 * shows each image's file_url with the title hidden, and reports card taps through onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialImageBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * description: PictureSubSearchAdapter 子图库显示
 */
class PictureSubSearchAdapter(context: Context, mDatas: MutableList<MaterialImageBean.DataBean.ListBean>) : BaseRvAdapter<MaterialImageBean.DataBean.ListBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: MaterialImageBean.DataBean.ListBean, position: Int) {

        holder.setImageRes(data.file_url,R.id.riv_cover)
        val iv_collect_picture: ImageView = holder.getView(R.id.iv_collect_picture) as ImageView
        val tv_collect_title: TextView = holder.getView(R.id.tv_collect_title) as TextView


        // The title view is hidden on every bind, so the shared layout shows only the image for
        // search results. The `!!` requires tv_title to exist in item_image_sub.
        holder.getView(R.id.tv_title)!!.visibility = View.GONE

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it,position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_image_sub
    }
}
