// Stand-in for glue classes of the WeChat OpenSDK pay reporter (com.tencent.mm.opensdk:wechat-sdk-android 6.8.0 has no
// package com.tencent.mm.opensdk.a), not served by Maven Central:
// the reporter interface PayReporter (in the app tree) implements.
package com.tencent.mm.opensdk.a;

import java.util.List;

public interface a {
    /** Queues reports, or sends them at once when immediate. */
    void a(List<f> reports, boolean immediate);

    void flush();
}
