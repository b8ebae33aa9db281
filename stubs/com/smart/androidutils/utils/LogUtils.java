// Stand-in for the "smart androidutils" library (com.smart.androidutils, unpublished; only DeviceUtils and
// LitePalUtils of it are in the app tree), not served by Maven Central:
// logging through android.util.Log.
package com.smart.androidutils.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
