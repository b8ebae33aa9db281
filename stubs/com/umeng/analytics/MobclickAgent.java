// Stand-in for Umeng analytics (com.umeng.umsdk:common/asms), not served by Maven Central:
// page statistics are an outside service, so these calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
