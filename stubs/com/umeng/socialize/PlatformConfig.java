// Stand-in for Umeng share (com.umeng.umsdk:share-core), not served by Maven Central:
// it only keeps the WeChat keys the app hands it.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId;
    public static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
