// Stand-in for jenly mlkit-camera-core (com.github.jenly1314.MLKit:mlkit-camera-core 1.x, used by WeChatQRCode 1.3.0), not served by Maven Central:
// the result an analyzer found in a frame.
package com.king.mlkit.vision.camera;

public class AnalyzeResult<T> {
    private final T result;

    public AnalyzeResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
