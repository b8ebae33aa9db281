// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// the camera handle (no camera is opened).
package com.ksyun.media.streamer.capture;

public class CameraCapture {
}
