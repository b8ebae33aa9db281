// Stand-in for LeanCloud IM (cn.leancloud.android:avoscloud-push:v4.7.15), not served by Maven Central:
// the error an IM call reports.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
