/*
 * Holds at most one open Camera. openDriver opens it, binds the preview to the given surface and
 * starts it; closeDriver stops and releases it. The torch and focus calls do nothing while it is
 * closed. Every method is synchronized on the manager, so open, close and torch changes never
 * interleave across threads.
 */
package com.bradano.chuanqi.utils.zxinglibrary.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/** Opens the back camera, shows its preview on the scanner's surface and switches the torch. */
@SuppressWarnings("deprecation")
public class CameraManager {
    /** Message "what" sent to the handler after the torch changed; arg1 is 8 for on, 9 for off. */
    public static final int MSG_FLASH = 0x1008;
    public static final int FLASH_OPEN = 8;
    public static final int FLASH_CLOSE = 9;

    private final Context context;
    private Camera camera;
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second open while a camera is held keeps the existing camera and ignores the new
        // holder.
        if (camera != null) return;
        Camera opened = Camera.open();
        if (opened == null) throw new IOException("No camera");
        try {
            opened.setPreviewDisplay(holder);
            opened.setDisplayOrientation(90);
            opened.startPreview();
        } catch (IOException | RuntimeException e) {
            // Released before rethrowing, so a failed setup leaves camera null and holds no
            // device.
            opened.release();
            throw e;
        }
        camera = opened;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // Reset so that the first switch after the next open asks for torch mode.
            torchOn = false;
        }
    }

    /** Turns the torch on or off and tells handler the new state (FLASH_OPEN / FLASH_CLOSE). */
    public synchronized void switchFlashLight(Handler handler) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        boolean on = !torchOn;
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // torchOn flips only when the device lists the wanted mode; otherwise the message below
        // still reports the unchanged state.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            torchOn = on;
        }
        if (handler != null) {
            handler.obtainMessage(MSG_FLASH, torchOn ? FLASH_OPEN : FLASH_CLOSE, 0).sendToTarget();
        }
    }

    /** Asks the camera to focus again. */
    public synchronized void autoFocus() {
        if (camera != null) {
            try {
                // A RuntimeException from autoFocus is swallowed, leaving the camera open.
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
