// Stand-in for LeanCloud ChatKit (a LeanCloud source module, never published), not served by Maven Central:
// an EventBus event: a message received in a conversation.
package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class LCIMIMTypeMessageEvent {
    public AVIMTypedMessage message;
    public AVIMConversation conversation;
}
