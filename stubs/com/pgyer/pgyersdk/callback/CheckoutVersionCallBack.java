// Stand-in for the Pgyer SDK (com.github.Pgyer:analytics:4.3.4, JitPack), not served by Maven Central:
// the update check result.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutVersionCallBack {
    void onSuccess(CheckSoftModel model);

    void onFail(String message);
}
