// Stand-in for LeanCloud IM (cn.leancloud.android:avoscloud-push:v4.7.15), not served by Maven Central:
// a local client: conversations are created on request and never reach a server.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    public AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }
}
