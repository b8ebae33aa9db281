// Stand-in for jenly mlkit-camera-core (com.github.jenly1314.MLKit:mlkit-camera-core 1.x, used by WeChatQRCode 1.3.0), not served by Maven Central:
// looks for codes in a camera frame; null when there is none. (The real one takes a CameraX ImageProxy.)
package com.king.mlkit.vision.camera.analyze;

import android.graphics.Bitmap;

import com.king.mlkit.vision.camera.AnalyzeResult;

public interface Analyzer<T> {
    AnalyzeResult<T> analyze(Bitmap image);
}
