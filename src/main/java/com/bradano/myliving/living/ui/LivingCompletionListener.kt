/*
 * Receives the player's playback-completion event and takes no action on it.
 */
package com.bradano.myliving.living.ui

import com.ksyun.media.player.IMediaPlayer

/**
 * 处理结束
 */
object LivingCompletionListener:IMediaPlayer.OnCompletionListener {
    override fun onCompletion(player: IMediaPlayer?) {
    }
}
