// Stand-in for LeanCloud IM (cn.leancloud.android:avoscloud-push:v4.7.15), not served by Maven Central:
// join, quit and send succeed locally (the callback gets no error); nothing is delivered.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void join(AVIMConversationCallback callback) {
        if (callback != null) callback.done(null);
    }

    public void quit(AVIMConversationCallback callback) {
        if (callback != null) callback.done(null);
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        if (callback != null) callback.done(null);
    }
}
