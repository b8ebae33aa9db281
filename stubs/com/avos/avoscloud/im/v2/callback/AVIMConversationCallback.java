// Stand-in for LeanCloud IM (cn.leancloud.android:avoscloud-push:v4.7.15), not served by Maven Central:
// the result of a conversation call.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
