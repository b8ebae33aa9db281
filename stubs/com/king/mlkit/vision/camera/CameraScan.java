// Stand-in for jenly mlkit-camera-core (com.github.jenly1314.MLKit:mlkit-camera-core 1.x, used by WeChatQRCode 1.3.0), not served by Maven Central:
// a scanner device stand-in: it opens no camera, so it sees no frames and finds nothing; it keeps its settings.
package com.king.mlkit.vision.camera;

import com.king.mlkit.vision.camera.analyze.Analyzer;
import com.king.mlkit.vision.camera.config.CameraConfig;

public class CameraScan<T> {
    private final Analyzer<T> analyzer;
    private boolean analyzeImage = true;

    public CameraScan(Analyzer<T> analyzer) {
        this.analyzer = analyzer;
    }

    /**
     * Ignored here; the library beeps when it finds a code.
     */
    public CameraScan<T> setPlayBeep(boolean playBeep) { return this; }
    public CameraScan<T> setVibrate(boolean vibrate) { return this; }
    public CameraScan<T> setCameraConfig(CameraConfig config) { return this; }

    /** Whether frames are analysed (the app turns it off while it handles a result). */
    public CameraScan<T> setAnalyzeImage(boolean analyze) {
        analyzeImage = analyze;
        return this;
    }
}
