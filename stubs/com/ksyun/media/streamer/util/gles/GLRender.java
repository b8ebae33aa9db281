// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// the GL renderer handle that filters are set on.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
