// Stand-in for the Pgyer SDK (com.github.Pgyer:analytics:4.3.4, JitPack), not served by Maven Central:
// the update check reaches no server and reports a failure.
package com.pgyer.pgyersdk;

import android.app.Activity;

import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;

public class PgyerSDKManager {
    public static void checkSoftwareUpdate(Activity activity, CheckoutVersionCallBack callBack) {
        if (callBack != null) callBack.onFail("update service not available");
    }
}
