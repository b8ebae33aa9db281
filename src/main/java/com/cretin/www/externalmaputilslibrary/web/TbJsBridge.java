/*
 * Lets web page script close the hosting activity, optionally showing a short toast first.
 */
package com.cretin.www.externalmaputilslibrary.web;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class TbJsBridge {

    private Activity mActivity;

    public TbJsBridge(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void closePage(String msg) {
        // A null or empty message skips the toast; the activity finishes either way.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
        mActivity.finish();
    }
}
