// Stand-in for jenly mlkit-camera-core (com.github.jenly1314.MLKit:mlkit-camera-core 1.x, used by WeChatQRCode 1.3.0), not served by Maven Central:
// camera preview and analysis settings.
package com.king.mlkit.vision.camera.config;

public class CameraConfig {
}
