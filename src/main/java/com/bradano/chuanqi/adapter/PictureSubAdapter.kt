/*
 * Binds material sub-categories to image cards with a cover and a title, and reports taps through
 * onItemClick. The title language is chosen on each bind from the stored locale preference.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * description: PictureSubAdapter 子图库显示
 */
class PictureSubAdapter(context: Context, mDatas: MutableList<MaterialClassBean.DataBean.ListBean>) : BaseRvAdapter<MaterialClassBean.DataBean.ListBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: MaterialClassBean.DataBean.ListBean, position: Int) {

        holder.setImageRes(data.class_cover, R.id.riv_cover)

        // Reads locale_language from the "user" preference store and defaults to "zh" when nothing
        // is stored. For example, a stored "en" shows class_name_en, while an empty store shows
        // class_name. Because this runs on every bind, a language change appears once rows are
        // rebound.
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            val title = data.class_name
            holder.setText(R.id.tv_title, title)
        } else {
            val title = data.class_name_en
            holder.setText(R.id.tv_title, title)
        }
        val iv_collect_picture: ImageView = holder.getView(R.id.iv_collect_picture) as ImageView
        val tv_collect_title: TextView = holder.getView(R.id.tv_collect_title) as TextView
        // The position captured here is the one at bind time and is passed unchanged to
        // onItemClick.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.item_image_sub
    }
}
