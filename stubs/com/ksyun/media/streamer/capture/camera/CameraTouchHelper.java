// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// touch handling on the preview (focus and zoom hints); the stand-in only keeps what it is given.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    private CameraCapture cameraCapture;
    private View hintView;

    /**
     * The camera is only stored; no camera is ever driven.
     */
    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    /** The hint view the app draws focus/zoom hints on (any View). */
    public void setCameraHintView(View hintView) {
        this.hintView = hintView;
    }

    public void removeAllTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
