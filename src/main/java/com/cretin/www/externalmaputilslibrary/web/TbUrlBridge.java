/*
 * Finishes the activity when a loaded URL contains jump=closewebview, and returns false in every
 * case.
 */
package com.cretin.www.externalmaputilslibrary.web;

import android.app.Activity;

public class TbUrlBridge {

    public static boolean overrideUrl(Activity activity, String url) {
        if (url.contains("jump=closewebview")) {
            activity.finish();
        }
        return false;
    }
}
