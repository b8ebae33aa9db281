/*
 * Binds material-library entries to cards showing a cover, file count, title and a collect toggle.
 * Cover, count and title come straight from each MaterialList. The collect icon and label are
 * updated only when the context is MaterialLibraryActivity. Taps on the card go to onItemClick,
 * and taps on the collect area go to onItemChildClick, so the host can tell the two actions apart
 * by the listener method.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.view.activity.MaterialLibraryActivity
import com.bradano.myliving.base.BaseRvAdapter

/**
 * description: PictureAdapter 图库显示
 */
class PictureAdapter(context: Context, mDatas: MutableList<MaterialList>) : BaseRvAdapter<MaterialList>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: MaterialList, position: Int) {

        // Any exception raised while binding is caught and dropped. Binding for that row stops at
        // the failing step, and its later views keep what they showed before.
        try {
            holder.setImageRes(data.cover_file, R.id.riv_cover)
            holder.setText(R.id.tv_picture_sum, data.files_count)
            holder.setText(R.id.tv_title, data.title)
            val iv_collect_picture: ImageView = holder.getView(R.id.iv_collect_picture) as ImageView
            val tv_collect_title: TextView = holder.getView(R.id.tv_collect_title) as TextView
            // Outside MaterialLibraryActivity the collect icon and label are left untouched, so
            // they show the layout's defaults or an earlier binding.
            if (context is MaterialLibraryActivity) {
                // Only the exact string "1" counts as collected. Any other value, null included,
                // shows the not-collected icon and text.
                if(data.is_collect=="1"){
                    iv_collect_picture.setImageResource(R.mipmap.ic_shoucang2)
                    tv_collect_title.text = context.getString(R.string.txt_already_collect)

                }else{
                    iv_collect_picture.setImageResource(R.mipmap.ic_shoucang1)
                    tv_collect_title.text = context.getString(R.string.txt_no_collect)

                }
            }



            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it,position)
            }
            // The `!!` requires ll_collect_picture to exist in item_pictrue_library.
            holder.getView(R.id.ll_collect_picture)!!.setOnClickListener {
                onItemClickListener?.onItemChildClick(it,position)
            }
        }
        catch (e:Exception){

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_pictrue_library
    }
}
