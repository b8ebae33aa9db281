// Stand-in for glue classes of the WeChat OpenSDK pay reporter (com.tencent.mm.opensdk:wechat-sdk-android 6.8.0 has no
// package com.tencent.mm.opensdk.a), not served by Maven Central:
// names the reporter's two worker threads and makes them daemons.
package com.tencent.mm.opensdk.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class c implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    c(PayReporter reporter) {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "PayReporter-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
