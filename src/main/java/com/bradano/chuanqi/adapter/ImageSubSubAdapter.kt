/*
 * Shows material thumbnails and, on tap, opens ImageBrowserAcitvity with the full-size URLs of
 * every file and the tapped position. The list handed over comes from mDatas set through setFiles,
 * not from the list given to the constructor.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.imagebrowser.ImageBrowserAcitvity
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView
import com.bradano.myliving.base.BaseRvAdapter

class ImageSubSubAdapter(context: Context, mDatas: List<MaterialFile>) :
    BaseRvAdapter<MaterialFile>(context, mDatas) {
    /**
     * Because this property is lateinit, tapping a thumbnail before setFiles has run throws
     * UninitializedPropertyAccessException. setFiles must therefore be called after construction.
     */
    internal lateinit var mDatas: List<MaterialFile>
    fun setFiles(mDatas: List<MaterialFile>) {
        this.mDatas = mDatas
    }

    override fun getLayoutId(): Int {
        return R.layout.item_image_library_sub_sub
    }

    override fun convert(holder: ViewHolder, data: MaterialFile, position: Int) {
        holder.setImageRes(data.thumb_url, R.id.image_icon)

        val image_icon = holder.getView(R.id.image_icon) as RoundedImageView
        // The intent carries item_position, the whole list as JSON, the file_url array and a Class
        // tag. For example, tapping the third of five thumbnails sends item_position 2 and five
        // URLs.
        image_icon.setOnClickListener { v: View? ->
            val img_urls: ArrayList<String?> = ArrayList<String?>()
            for (i in mDatas.indices) {
                img_urls.add(mDatas.get(i).file_url)
            }
            val intent = Intent(context, ImageBrowserAcitvity::class.java)

            intent.putExtra("item_position", position)
            intent.putExtra("datas", Gson().toJson(mDatas));
            intent.putExtra("img_url", img_urls.toTypedArray())
            intent.putExtra("Class", "ImageTextItemAdapter")
            context.startActivity(intent)
        };
    }
}
