// Stand-in for LeanCloud ChatKit (a LeanCloud source module, never published), not served by Maven Central:
// open() makes a local AVIMClient for the id and reports it at once.
package cn.leancloud.chatkit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public final class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();
    private AVIMClient client;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    /**
     * Reports success at once, unlike ChatKit, which connects first.
     */
    public void open(String clientId, AVIMClientCallback callback) {
        client = new AVIMClient(clientId);
        if (callback != null) callback.done(client, null);
    }

    public AVIMClient getClient() {
        return client;
    }
}
