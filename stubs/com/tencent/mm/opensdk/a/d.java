// Stand-in for glue classes of the WeChat OpenSDK pay reporter (com.tencent.mm.opensdk:wechat-sdk-android 6.8.0 has no
// package com.tencent.mm.opensdk.a), not served by Maven Central:
// sends one batch of reports at once.
package com.tencent.mm.opensdk.a;

import java.util.ArrayList;

final class d implements Runnable {
    private final ArrayList<f> reports;

    d(PayReporter reporter, ArrayList<f> reports) {
        this.reports = reports;
    }

    @Override
    public void run() {
        PayReporter.sendReports(reports);
    }
}
