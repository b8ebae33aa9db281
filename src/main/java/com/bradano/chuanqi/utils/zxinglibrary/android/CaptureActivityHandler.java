package com.bradano.chuanqi.utils.zxinglibrary.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradano.chuanqi.utils.zxinglibrary.camera.CameraManager;
import com.google.zxing.Result;

/**
 * Carries the scanner's events to the screen: a decoded code (what DECODE_SUCCEEDED, obj the
 * zxing Result) goes to handleDecode, a torch change to switchFlashImg. The camera here decodes no
 * live frames (no decoder on this device), so codes come from the album or are posted to it.
 */
public class CaptureActivityHandler extends Handler {
    public static final int DECODE_SUCCEEDED = 0x1001;
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        // Bound to the main looper, so handleDecode and switchFlashImg run on the UI thread
        // whichever thread posts.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // Starts ready, and the viewfinder is drawn right away, so the activity must already be
        // able to draw it.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        // running lets only one code through; later ones are dropped until
        // restartPreviewAndDecode. A message whose obj is not a Result is ignored.
        if (msg.what == DECODE_SUCCEEDED && running && msg.obj instanceof Result) {
            running = false;
            activity.handleDecode((Result) msg.obj);
        } else if (msg.what == CameraManager.MSG_FLASH) {
            activity.switchFlashImg(msg.arg1);
        }
    }

    /** Ready for the next code. */
    public void restartPreviewAndDecode() {
        running = true;
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        // null removes every pending message and callback, so no decode arrives after quitting.
        removeCallbacksAndMessages(null);
    }
}
