/*
 * Banner adapter for the youth Banner library that picks a holder by each item's viewType: 2
 * builds a full-size GSY video player, and any other value builds a full-size center-cropped
 * ImageView. onBindView then loads imageUrl into whichever holder it gets.
 */
package com.bradano.chuanqi.common.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.common.banner.viewholder.VideoHolder
import com.bradano.chuanqi.entity.BannerDataBean
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.youth.banner.adapter.BannerAdapter

/** Banner pages of a meeting: a video (viewType 2) or a picture (any other type). */
class MultipleTypesAdapter(private val context: Context, datas: List<BannerDataBean>) :
    BannerAdapter<BannerDataBean, RecyclerView.ViewHolder>(datas) {

    private class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * Reads the type from the data item that getRealData returns for this position, so
     * onCreateHolder sees 2 or some other value.
     */
    override fun getItemViewType(position: Int): Int = getRealData(position).viewType

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return if (viewType == VIDEO) {
            VideoHolder(StandardGSYVideoPlayer(context).apply { layoutParams = lp })
        } else {
            ImageHolder(ImageView(context).apply { layoutParams = lp; scaleType = ImageView.ScaleType.CENTER_CROP })
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: BannerDataBean, position: Int, size: Int) {
        // For video holders imageUrl serves as the video address. A holder of any other class gets
        // nothing bound.
        when (holder) {
            is VideoHolder -> holder.player.setUp(data.imageUrl, true, data.title)
            is ImageHolder -> Glide.with(context).load(data.imageUrl).into(holder.image)
        }
    }

    private companion object {
        const val VIDEO = 2
    }
}
