// Stand-in for glue classes of the WeChat OpenSDK pay reporter (com.tencent.mm.opensdk:wechat-sdk-android 6.8.0 has no
// package com.tencent.mm.opensdk.a), not served by Maven Central:
// one report; b() gives its JSON form.
package com.tencent.mm.opensdk.a;

import org.json.JSONObject;

public class f {
    private final JSONObject json;

    public f(JSONObject json) {
        this.json = json;
    }

    public JSONObject b() {
        return json;
    }
}
