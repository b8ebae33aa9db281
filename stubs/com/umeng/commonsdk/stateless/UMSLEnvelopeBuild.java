// Stand-in for Umeng common/analytics (com.umeng.umsdk:common 9.4.7, asms 1.8.0), not served by Maven Central:
// holds the application context set by UMConfigure (the app uses it as a toast context).
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;
}
