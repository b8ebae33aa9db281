/*
 * Reads device model, brand and Android release from Build as strings.
 */
package com.bradano.chuanqi.utils;

import android.os.Build;

public class AndroidTool {

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getAndroidSystemVERSION(){
        return android.os.Build.BRAND +"-(Android "+ Build.VERSION.RELEASE+")";
    }
}
