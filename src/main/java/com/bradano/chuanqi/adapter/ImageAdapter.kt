/*
 * Shows a list of uploaded files as rounded images, each loaded from its file_url.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Files
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView
import com.bradano.myliving.base.BaseRvAdapter

class ImageAdapter(context: Context, mDatas: List<Files>) :
    BaseRvAdapter<Files>(context, mDatas) {
    /**
     * This property is separate from the list passed to the base class. setFiles only updates this
     * property, and convert does not read it.
     */
    internal lateinit var mDatas: List<Files>
    fun setFiles(mDatas: List<Files>) {
        this.mDatas = mDatas
    }

    override fun getLayoutId(): Int {
        return R.layout.item_image
    }

    override fun convert(holder: ViewHolder, data: Files, position: Int) {
        // Any exception from loading the image is caught and dropped, so binding carries on to the
        // click wiring.
        try {
            holder.setImageRes(data.file_url, R.id.image_icon)
        } catch (e: Exception) {
        }

        val image_icon = holder.getView(R.id.image_icon) as RoundedImageView

        image_icon.setOnClickListener { v: View? ->

        }
    }
}
