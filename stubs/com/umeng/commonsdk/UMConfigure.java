// Stand-in for Umeng common/analytics (com.umeng.umsdk:common 9.4.7, asms 1.8.0), not served by Maven Central:
// SDK set-up; sends nothing, only keeps the application context in UMSLEnvelopeBuild.mContext.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        keep(context);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        keep(context);
    }

    /**
     * Ignored here; Umeng's switches the SDK's log output.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    private static void keep(Context context) {
        if (context != null) UMSLEnvelopeBuild.mContext = context.getApplicationContext();
    }
}
