// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// a device stand-in: it keeps its settings and state but opens no camera and sends no stream.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Keeps only the URL, the recording flag and the camera side, and every other setter ignores its
 * argument.
 */
public class KSYStreamer {
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final CameraCapture cameraCapture = new CameraCapture();
    private String url;
    private boolean recording;
    private boolean frontCamera = true;

    public KSYStreamer(Context context) {
    }

    public void setPreviewFps(float fps) {}
    public void setTargetFps(float fps) {}
    public void setVideoBitrate(int initBitrate, int maxBitrate, int minBitrate) {}
    public void setAudioBitrate(int bitrate) {}
    public void setPreviewResolution(int resolution) {}
    public void setTargetResolution(int resolution) {}
    public void setEncodeMethod(int method) {}
    public void setDisplayPreview(GLSurfaceView view) {}
    public void enableDebugLog(boolean enable) {}
    public void setFrontCameraMirror(boolean mirror) {}
    public void setMuteAudio(boolean mute) {}
    public void setEnableAudioPreview(boolean enable) {}
    /**
     * Listeners are dropped in this stub, so no info, error or log event ever arrives, while the
     * real streamer reports starts, stops and failures through them.
     */
    public void setOnInfoListener(OnInfoListener listener) {}
    public void setOnErrorListener(OnErrorListener listener) {}
    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {}
    public void setAudioOnly(boolean audioOnly) {}
    public void hideWaterMarkTime() {}
    public void hideWaterMarkLogo() {}
    public void toggleTorch(boolean open) {}
    public void startCameraPreview() {}
    public void stopCameraPreview() {}
    public void onResume() {}
    public void onPause() {}

    public ImgTexFilterMgt getImgTexFilterMgt() { return imgTexFilterMgt; }
    public GLRender getGLRender() { return glRender; }
    public CameraCapture getCameraCapture() { return cameraCapture; }

    public void setUrl(String url) { this.url = url; }

    /**
     * Succeeds exactly when a URL has been set, and no connection is made or data sent.
     */
    public boolean startStream() {
        recording = url != null;
        return recording;
    }

    public boolean stopStream() {
        recording = false;
        return true;
    }

    public boolean isRecording() { return recording; }

    public void switchCamera() { frontCamera = !frontCamera; }

    public boolean isFrontCamera() { return frontCamera; }

    public void release() { recording = false; }
}
