/*
 * Shows a bitmap in a dialog as wide as the screen, with a download button that hands the same
 * bitmap to mListener and then dismisses.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.ScreenUtils

class MergeImageDialog(context: Context, imagePath: Bitmap) : CommonDialog(context) {
    init {

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val window = window!!
        val attributes = window.attributes
        //获取屏幕宽度适用于
        val width = ScreenUtils.getScreenWidth(mContext)
        attributes.width = width
        attributes.gravity = Gravity.CENTER

        view!!.findViewById<TextView>(R.id.tv_download).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(mListener!=null){
                    // Passes the same Bitmap object that the ImageView shows.
                    mListener!!.onDownLoad(imagePath)
                }
                dismiss()
            }
        })

        view!!.findViewById<ImageView>(R.id.ivImage).setImageBitmap(imagePath)
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_merge_image_view
    }

    interface OnDownLoadListener{
        fun onDownLoad(bitmap: Bitmap)
    }
    var mListener:OnDownLoadListener?=null
}
