// Stand-in for CretinAutoUpdateLibrary (com.github.MZCretin:AutoUpdateProject:2.0.5, JitPack), not served by Maven Central:
// unit conversion and the path a downloaded update APK is kept at.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

public class AppUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The file the update APK of the given version is downloaded to. */
    public static String getAppLocalPath(Context context, String versionName) {
        return new File(AppUpdateUtils.downloadDir(context), context.getPackageName() + "_" + versionName + ".apk")
                .getAbsolutePath();
    }
}
