/*
 * Binds each material class row to its cover image, a title chosen by the saved app language, and
 * a description. The language is read on every bind from the "user" preferences under
 * "locale_language", defaulting to "zh".
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class VideoLibrarysubAdapter(context: Context, mDatas: List<MaterialClassBean.DataBean.ListBean>) : BaseRvAdapter<MaterialClassBean.DataBean.ListBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: MaterialClassBean.DataBean.ListBean,
        position: Int
    ) {

        val imagePath =data.class_cover
        holder.setImageRes(imagePath,R.id.image_icon)

        val local_language = SharePrefsUtils.get(
            MyApplication.application,
            "user", "locale_language", "zh"
        )
        // Only the exact value "zh" selects class_name; any other value, such as "en", uses
        // class_name_en.
        val languageTag = local_language == "zh"

        try {
            if (languageTag){
                // A null name for the chosen language skips setText, so the view keeps its
                // previous text.
                data.class_name?.let { holder.setText(R.id.tv_video_title, it) }
                }else{
                data.class_name_en?.let { holder.setText(R.id.tv_video_title, it) }
                }
        } catch (ignored: Exception) {
        }

        try {
            // A null cat_desc makes the !! throw. The catch swallows it, so the view keeps its
            // text and the click listener below is still set.
            holder.setText(R.id.tv_video_desc,data.cat_desc!!)
        } catch (ignored: Exception) {
        }

        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view, position);
        }
    }

    override fun getLayoutId(): Int {
    return  R.layout.item_video_library_sub
    }
}
