// Stand-in for jenly mlkit-camera-core (com.github.jenly1314.MLKit:mlkit-camera-core 1.x, used by WeChatQRCode 1.3.0), not served by Maven Central:
// settings that pick the preview resolution from the screen size.
package com.king.mlkit.vision.camera.config;

import android.content.Context;

public class ResolutionCameraConfig extends CameraConfig {
    public ResolutionCameraConfig(Context context) {
    }
}
