/*
 * Binds one library post row: a two-line expandable title, a collected or not-collected badge
 * chosen from is_collect, a nested image grid fed by ImageAdapter, and two tappable views whose
 * clicks go to the shared item listener. Everything runs inside one try. If any step throws, the
 * catch block sets only the title again and removes the grid adapter and both listeners, so a
 * recycled holder does not keep the previous row's images or click handlers.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Files
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.view.expandtextview.ExpandTextView
import com.bradano.myliving.base.BaseRvAdapter

class ImageTextAdapter(context: Context, mDatas: List<MaterialList>) :
        BaseRvAdapter<MaterialList>(context, mDatas) {
    override fun getLayoutId() = R.layout.item_image_text_library

    override fun convert(
            holder: ViewHolder,
            data: MaterialList, position: Int
    ) {
        try {

            var materialInfo = data.material_info
            // The usable width is the screen width less 28dp. It is passed in before the line
            // limit and title, and all three are set again on every bind because holders are
            // reused.
            val mExpandTextView =
                    holder.getView<ExpandTextView>(R.id.tv_image_text_title)
            //设置TextView宽度
            mExpandTextView!!.initWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 28f))
            //设置最大显示行数
            mExpandTextView!!.setMaxLines(2)
            //设置关闭时显示的文字
            mExpandTextView!!.setCloseText(materialInfo.title)

            val iv_collect_picture = holder.getView<ImageView>(R.id.iv_collect_picture)
            //is_collect 为 "1" 表示已收藏
            val tv_collect_title = holder.getView<TextView>(R.id.tv_collect_title)
            // Swallowing failures here keeps a missing badge view from sending the whole row to
            // the outer catch. A null is_collect is not "1", so it takes the not-collected branch.
            try {

                if (data.is_collect == "1") {
                    iv_collect_picture!!.setImageResource(R.mipmap.ic_shoucang2)
                    tv_collect_title!!.text = context.getString(R.string.txt_already_collect)
                } else {
                    iv_collect_picture!!.setImageResource(R.mipmap.ic_shoucang1)
                    tv_collect_title!!.text = context.getString(R.string.txt_collect)
                }

            }catch (e:Exception){
            }

            val rv_image_text_image = holder.getView<androidx.recyclerview.widget.RecyclerView>(R.id.rv_image_text_image)
            // If files is null the cast throws, and the outer catch clears the grid instead.
            val mImgAdapter = ImageAdapter(rv_image_text_image!!.context,
                    data.files as MutableList<Files>
            )
            rv_image_text_image!!.adapter = mImgAdapter
            rv_image_text_image!!.isNestedScrollingEnabled = false
            rv_image_text_image!!.isFocusable = false

            val tv_merge = holder.getView<TextView>(R.id.tv_merge)
            // tv_merge and ll_check both report through onItemChildClick, so only the passed view
            // tells them apart. adapterPosition is read at tap time, so it follows moves made
            // since binding and is RecyclerView.NO_POSITION if the row is gone.
            tv_merge!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onItemClickListener?.onItemChildClick(v, holder.adapterPosition)
                }
            })

            val ll_check = holder.getView<LinearLayout>(R.id.ll_check)
            ll_check!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    onItemClickListener?.onItemChildClick(v, holder.adapterPosition)

                }
            })


        }catch (e:Exception){
            holder.getView<ExpandTextView>(R.id.tv_image_text_title)?.setCloseText(data.material_info?.title)
            holder.getView<androidx.recyclerview.widget.RecyclerView>(R.id.rv_image_text_image)?.adapter = null
            holder.getView<TextView>(R.id.tv_merge)?.setOnClickListener(null)
            holder.getView<LinearLayout>(R.id.ll_check)?.setOnClickListener(null)
        }
    }

}
