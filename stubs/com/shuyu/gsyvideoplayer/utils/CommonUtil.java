// Stand-in for GSYVideoPlayer, a modified fork (io.github.carguo:gsyvideoplayer-java:11.0.0 plus fork-only members), not served by Maven Central:
// screen size helpers.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public class CommonUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
