// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// the player callbacks the app implements.
package com.ksyun.media.player;

public interface IMediaPlayer {
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer player);
    }
}
