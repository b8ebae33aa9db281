// Stand-in for Umeng share (com.umeng.umsdk:share-core:7.1.7), not served by Maven Central:
// the activity WeChat calls back into; no request is ever sent, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
