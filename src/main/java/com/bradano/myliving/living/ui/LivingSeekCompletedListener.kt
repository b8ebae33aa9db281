/*
 * Writes an error-level log line, under LivingActivity's tag, each time the player finishes a
 * seek.
 */
package com.bradano.myliving.living.ui

import android.util.Log

import com.ksyun.media.player.IMediaPlayer

/**
 * 处理快进结束
 */
object LivingSeekCompletedListener : IMediaPlayer.OnSeekCompleteListener{
    override fun onSeekComplete(player: IMediaPlayer?) {
        Log.e(LivingActivity.TAG, "onSeekComplete...............");
    }
}
