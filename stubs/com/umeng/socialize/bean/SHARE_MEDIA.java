// Stand-in for Umeng share (com.umeng.umsdk:share-core:7.1.7), not served by Maven Central:
// the share and login targets the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
