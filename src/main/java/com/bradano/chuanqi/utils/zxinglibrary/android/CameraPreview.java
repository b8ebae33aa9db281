package com.bradano.chuanqi.utils.zxinglibrary.android;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface the camera preview is drawn on; a tap asks the camera to focus. */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView {

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void focus() {
        Context context = getContext();
        // Works only inside a CaptureActivity that has a camera manager. In any other context,
        // such as a layout preview, a tap does nothing.
        if (context instanceof CaptureActivity && ((CaptureActivity) context).getCameraManager() != null) {
            ((CaptureActivity) context).getCameraManager().autoFocus();
        }
    }
}
