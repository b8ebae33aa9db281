// Stand-in for the "smart androidutils" library (com.smart.androidutils, unpublished; only DeviceUtils and
// LitePalUtils of it are in the app tree), not served by Maven Central:
// string checks.
package com.smart.androidutils.utils;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
