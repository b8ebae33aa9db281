package com.bradano.chuanqi.common.banner.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** Banner page holding a video player. */
class VideoHolder(val player: StandardGSYVideoPlayer) : RecyclerView.ViewHolder(player)
