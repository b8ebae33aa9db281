// Stand-in for LeanCloud ChatKit (a LeanCloud source module, never published), not served by Maven Central:
// the conversation ids whose notifications are muted.
package cn.leancloud.chatkit.utils;

import java.util.HashSet;
import java.util.Set;

public final class LCIMNotificationUtils {
    private static final Set<String> TAGS = new HashSet<>();

    private LCIMNotificationUtils() {
    }

    public static synchronized void addTag(String tag) {
        TAGS.add(tag);
    }
}
