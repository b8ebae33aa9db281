// Stand-in for LeanCloud ChatKit (a LeanCloud source module, never published), not served by Maven Central:
// an EventBus event: text typed into the input bar for a conversation (tag).
package cn.leancloud.chatkit.event;

public class LCIMInputBottomBarTextEvent {
    public int eventAction;
    public String sendContent;
    public Object tag;

    public LCIMInputBottomBarTextEvent(int action, String content, Object tag) {
        this.eventAction = action;
        this.sendContent = content;
        this.tag = tag;
    }
}
