// Stand-in for Umeng common/analytics (com.umeng.umsdk:common 9.4.7, asms 1.8.0), not served by Maven Central:
// page statistics; no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
