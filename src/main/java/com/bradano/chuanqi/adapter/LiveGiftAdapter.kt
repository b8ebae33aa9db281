/*
 * Binds gift givers to item_live_gift rows as a ranking ordered by adapter position. The first
 * three rows get a medal background behind tv_level and a colored 2dp border on the avatar. Later
 * rows show their one-based rank number instead.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataLiveGift
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.myliving.base.BaseRvAdapter
import de.hdodenhof.circleimageview.CircleImageView

class LiveGiftAdapter(context: Context, mDatas: MutableList<DataLiveGift>) : BaseRvAdapter<DataLiveGift>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: DataLiveGift, position: Int) {
        val civImage = holder.getView(R.id.civ_image) as CircleImageView
        val tvLevel = holder.getView(R.id.tv_level) as TextView

        holder.setText(R.id.tv_name,data.user_nicename)

        // The gift text is a prefix from a string resource followed by giftname.
        holder.setText(R.id.tv_gift_name,context.getString(R.string.txt_mm_text_19)+data.giftname)

        holder.setImageRes(data.avatar, R.id.civ_image)
        // Cleared first so that a recycled holder which showed a rank number does not keep it on a
        // medal row.
        tvLevel.text = ""
        when (position) {
            0 -> {
                tvLevel.setBackgroundResource(R.mipmap.ic_item_gift_1)
                civImage.setBorderColor(Color.parseColor("#ffd145"))
                civImage.setBorderWidth(ScreenUtils.dp2px(context,2f))
            }
            1 -> {
                tvLevel.setBackgroundResource(R.mipmap.ic_item_gift_2)
                civImage.setBorderColor(Color.parseColor("#c9d7d8"))
                civImage.setBorderWidth(ScreenUtils.dp2px(context,2f))
            }
            2 -> {
                tvLevel.setBackgroundResource(R.mipmap.ic_item_gift_3)
                civImage.setBorderColor(Color.parseColor("#e1b18d"))
                civImage.setBorderWidth(ScreenUtils.dp2px(context,2f))
            }
            else -> {
                // Background and border width are reset past the third row because a recycled view
                // may still carry a medal and border. The shown number is one-based, so position 4
                // displays "5".
                tvLevel.setBackgroundResource(0)
                tvLevel.text = (position + 1).toString()
                civImage.setBorderWidth(0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_live_gift
    }
}
