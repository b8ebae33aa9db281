/*
 * Handles streamer errors for PublishActivity in two passes. The first pass logs a label for each
 * known error code and shows a network toast when publishing fails. The second pass picks a
 * recovery: audio-recorder and camera-start failures get none, a dead camera server stops the
 * preview and restarts it after five seconds, and every other code stops the stream and restarts
 * it after three seconds. The restart tasks reach the activity through this listener's public
 * activity field. mStreamer and mMainHandler must therefore be set on the activity before any
 * error arrives.
 */
package com.bradano.myliving.living.ui

import android.util.Log

import com.ksyun.media.streamer.kit.KSYStreamer

/**
 * 错误监听
 */
class PublishErrorListener(public val activity: PublishActivity) : KSYStreamer.OnErrorListener {
    /**
     * msg1 is read only by the A/V async branch and the fallback log, and msg2 only by the
     * fallback. For example, what=-2004 with msg1=120 logs the label followed by 120ms.
     */
    override fun onError(what: Int, msg1: Int, msg2: Int) {

        when (what) {

        //------------------------------------------------
        // 视频错误
        //------------------------------------------------

            -1003 -> {

                Log.d(activity.TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN")
            }

            -1004 -> {

                Log.d(activity.TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED")
            }

            //-----------------------------------------------
            // 音频错误
            //-----------------------------------------------

            -1011 -> {
                Log.d(activity.TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN")
            }

            -1008 -> {
                Log.d(activity.TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED")
            }
            //------------------------------------------------
            // 连接、发送错误
            //------------------------------------------------

            -2004 -> {
                Log.d(activity.TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
            }

            -1009 -> {
                Log.d(activity.TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
            }

            -1007 -> {
                Log.d(activity.TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
            }

            -1006 -> {
                Log.d(activity.TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
            }

            -1010 -> {
                Log.d(activity.TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                activity.toast("请检查网络后重新直播")
            }

            //------------------------------------------------
            // 声音采集错误
            //------------------------------------------------

            -2003 -> {
                Log.d(activity.TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
            }

            -2005 -> {
                Log.d(activity.TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
            }
            //----------------------------------------------------------
            // 视频采集错误
            //-----------------------------------------------------------

            -2002 -> {
                Log.d(activity.TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
            }

            -2001 -> {
                Log.d(activity.TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
            }
            -2006 -> {
                Log.d(activity.TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
            }
            else -> Log.d(activity.TAG, "what=$what msg1=$msg1 msg2=$msg2");
        }

        // This pass runs after logging for every code. Unrecognised codes land in the else branch,
        // so they also restart the stream.
        when (what) {
            -2005,
            -2003,
            -2002,
            -2001 -> {
                // 声音、视频采集错误不重试
            }
            -2006 -> {
                activity.mStreamer!!.stopCameraPreview();
                // The preview was stopped just above, so the delayed task restarts it about 5000
                // ms later on the main handler.
                activity.mMainHandler!!.postDelayed(PublishCameraRestartTask(this),5000)
            }
            else -> {
                activity.stopStream()
                // For example, -1010 logs, shows the toast, stops streaming and posts startStream
                // for 3000 ms later. If the error recurs, this whole cycle repeats.
                activity.mMainHandler!!.postDelayed(PublishStreamRestartTask(this),3000)
            }
        }
    }
}
