/*
 * Binds one material category tile: a cover image, a title in Chinese or English picked from a
 * stored preference, and a whole-row click passed to onItemClick with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ImageTextSubAdapter(context: Context, mDatas: List<MaterialClassBean.DataBean.ListBean>) :
    BaseRvAdapter<MaterialClassBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId() = R.layout.item_image_text_library_sub

    override fun convert(
        holder: ViewHolder,
        data: MaterialClassBean.DataBean.ListBean, pos: Int
    ) {
        val imgUrl = data.class_cover
        holder.setImageRes(imgUrl, R.id.riv_cover)

        // With no stored locale_language the default "zh" applies, so the Chinese class_name
        // shows. Any other value, such as "en", shows class_name_en.
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            val name: CharSequence = data.class_name
            holder.setText(R.id.tv_title, name.toString())
        }else{
            val name: CharSequence = data.class_name_en
            holder.setText(R.id.tv_title, name.toString())
        }

        var iv_collect_picture = holder.getView<ImageView>(R.id.iv_collect_picture)
        var tv_collect_title = holder.getView<TextView>(R.id.tv_collect_title)

        // pos is the position at bind time, captured by this listener, so it does not follow later
        // moves.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                onItemClickListener?.onItemClick(v,pos)
            }
        })

    }
}
