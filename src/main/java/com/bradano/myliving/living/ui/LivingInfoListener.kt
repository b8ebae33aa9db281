/*
 * Logs the player's info events for buffering start, buffering end and a successful reload. Any
 * other info code is ignored.
 */
package com.bradano.myliving.living.ui

import android.util.Log

import com.ksyun.media.player.IMediaPlayer

/**
 * 处理视频加载和缓冲开始结束
 */
object LivingInfoListener : IMediaPlayer.OnInfoListener {
    override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            //缓冲开始
            701 -> {
                Log.d(LivingActivity.TAG, "Buffering Start.")
            }
            //缓存结束
            702 -> {
                Log.d(LivingActivity.TAG, "Buffering End.")
            }
            //打开新的视频文件成功
            50001 -> {
                Log.d(LivingActivity.TAG, "Succeed to reload video.")
            }
        }
        // False is returned whether or not the code matched one of the logged branches.
        return false
    }
}
