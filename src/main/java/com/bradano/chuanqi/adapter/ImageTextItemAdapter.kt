/*
 * Shows a grid of file thumbnails from thumb_url. On a tap it opens the image browser with the
 * full-size file_url of every file in the list given to setFiles, starting at the tapped index.
 * The displayed list and the browsed list are separate, so a grid can show fewer items than can be
 * browsed.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Files
import com.bradano.chuanqi.imagebrowser.ImageBrowserAcitvity
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView
import com.bradano.myliving.base.BaseRvAdapter

class ImageTextItemAdapter(context: Context, mDatas: List<Files>) :
        BaseRvAdapter<Files>(context, mDatas) {
    override fun getLayoutId() = R.layout.item_image

    /**
     * Must be set through setFiles before any thumbnail is tapped; otherwise reading this lateinit
     * property throws.
     */
    internal lateinit var mDatas: List<Files>
    fun setFiles(mDatas: List<Files>) {
        this.mDatas = mDatas
    }

    override fun convert(
        holder: ViewHolder,
        data: Files, position: Int
    ) {
        holder.setImageRes(data.thumb_url, R.id.image_icon)
        val mRivMsg = holder.getView<RoundedImageView>(R.id.image_icon)!!
        mRivMsg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val images: MutableList<String?> = ArrayList()
                val count = mDatas.size
                for (i in 0..count - 1) {
                    val mBean = mDatas[i]
                    images.add(mBean.file_url)
                }

                // For example, tapping the third of nine shown thumbnails for a 12-file post sends
                // item_position 2, a JSON array of all 12 files and 12 URLs. The index matches
                // while the shown list is a prefix of this one, as ImageTextSubSubAdapter builds
                // it.
                val intent = Intent(context, ImageBrowserAcitvity::class.java)
                // 通过intent为Activity传入参数
                intent.putExtra("item_position", position)
                intent.putExtra("datas", Gson().toJson(mDatas))
                intent.putExtra("img_url", images.toTypedArray())
                intent.putExtra("Class", "ImageTextItemAdapter")
                context.startActivity(intent)
            }
        })
    }

}
