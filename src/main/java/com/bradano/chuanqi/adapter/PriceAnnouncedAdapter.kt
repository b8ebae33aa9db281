/*
 * Drives a media-picker grid in which the cell after the picked items acts as the add button.
 * getItemCount always reports one more than the data size. onBindViewHolder decides per position
 * whether to show a thumbnail, the add icon, or nothing. In video mode only position 0 is ever
 * shown. In image mode positions 0 to 8 are shown. Image taps go to onItemClick and delete taps go
 * to onItemChildClick, and the host is expected to use the position to add or remove entries in
 * mDatas.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.DateUtils
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.luck.picture.lib.entity.LocalMedia

/**
 * Media picker grid: one extra trailing cell acts as the "add" button.
 * Videos allow a single item, images up to nine.
 */
class PriceAnnouncedAdapter(context: Context, val isVideo:Boolean, val mDatas: MutableList<LocalMedia>) : BaseRvAdapter<LocalMedia>(context, mDatas) {
    /**
     * The extra cell is the add button. With 3 images the count is 4: positions 0 to 2 are
     * thumbnails and position 3 is the add cell.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }
    /**
     * Left empty because onBindViewHolder below does all the binding itself.
     */
    override fun convert(holder: ViewHolder, data: LocalMedia, position: Int) {
    }

    /**
     * Position itemCount - 1 is always the trailing add cell. Any other visible position indexes
     * mDatas directly.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ivImage = holder.getView(R.id.iv_image) as ImageView
        val ivDelete = holder.getView(R.id.iv_delete) as ImageView
        val tvDuration = holder.getView(R.id.tv_duration) as TextView
        if (isVideo) {
            // With no video the count is 1, so position 0 is the add cell. With one video the
            // count is 2: position 0 shows the video and position 1 is hidden, so the add button
            // disappears.
            if (position < 1) {
                if (position == itemCount - 1) {
                    ivImage.setImageResource(R.mipmap.ic_add_resourse_icon)
                    ivDelete.visibility = View.GONE
                    tvDuration.visibility = View.GONE
                } else {
                    // The placeholder is set first and then replaced through GlideUtils with the
                    // item's local path.
                    ivImage.setImageResource(R.mipmap.example_list_icon)
                    GlideUtils.loadImageView(context, mDatas.get(position).path, ivImage)
                    // The video's duration is formatted by DateUtils.timeParse and is shown only
                    // on real video cells.
                    tvDuration.text = DateUtils.timeParse(mDatas.get(position).duration)
                    ivDelete.visibility = View.VISIBLE
                    tvDuration.visibility = View.VISIBLE
                }
                ivImage.visibility = View.VISIBLE
            } else {
                ivImage.visibility = View.GONE
                ivDelete.visibility = View.GONE
                tvDuration.visibility = View.GONE
            }
        } else {
            // With 9 images the count is 10: positions 0 to 8 are thumbnails and position 9 falls
            // into the hidden branch, so no add cell remains. With 8 images, position 8 is the add
            // cell.
            if (position < 9) {
                if (position == itemCount - 1) {
                    ivImage.setImageResource(R.mipmap.ic_add_resourse_icon)
                    ivDelete.visibility = View.GONE
                } else {
                    ivImage.setImageResource(R.mipmap.example_list_icon)
                    GlideUtils.loadImageView(context, mDatas.get(position).path, ivImage)
                    ivDelete.visibility = View.VISIBLE
                }
                ivImage.visibility = View.VISIBLE
            } else {
                ivImage.visibility = View.GONE
                ivDelete.visibility = View.GONE
            }
        }
        // Listeners are set even on hidden or add cells. The host must treat position itemCount -
        // 1 as a request to add, not as an index into mDatas.
        ivImage.setOnClickListener {
            onItemClickListener?.onItemClick(it,position)
        }
        ivDelete.setOnClickListener {
            onItemClickListener?.onItemChildClick(it,position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_price_announced
    }
}
