// Stand-in for LeanCloud IM (cn.leancloud.android:avoscloud-push:v4.7.15), not served by Maven Central:
// a message.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
}
