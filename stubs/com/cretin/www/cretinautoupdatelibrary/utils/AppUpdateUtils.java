// Stand-in for CretinAutoUpdateLibrary (com.github.MZCretin:AutoUpdateProject:2.0.5, JitPack), not served by Maven Central:
// clearAllData() deletes the downloaded update files.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;

import java.io.File;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    static File downloadDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "update");
    }

    public void clearAllData() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (context == null) return;
        File[] files = downloadDir(context).listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
