/*
 * Receives the media player's buffering-percentage updates and discards them, because the handler
 * body is empty.
 */
package com.bradano.myliving.living.ui

import com.ksyun.media.player.IMediaPlayer

/**
 * 处理 缓冲百分比
 */
object LivingBufferingUpdateListener : IMediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(player: IMediaPlayer?, percent: Int) {
    }
}
