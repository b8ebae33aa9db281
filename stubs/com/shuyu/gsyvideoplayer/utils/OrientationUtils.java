// Stand-in for GSYVideoPlayer, a modified fork (io.github.carguo:gsyvideoplayer-java:11.0.0 plus fork-only members), not served by Maven Central:
// toggles the activity between portrait and landscape for the fullscreen button.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private int isLand;

    /**
     * Ignores the player and listens to no orientation sensor.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    public void resolveByClick() {
        if (activity == null) return;
        isLand = isLand == 1 ? 0 : 1;
        activity.setRequestedOrientation(isLand == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
        activity = null;
    }

    /** 1 while landscape, 0 while portrait. */
    public int getmIsLand() {
        return isLand;
    }
}
