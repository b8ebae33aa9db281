/*
 * Paints a dim mask outside a centred square frame, green corner marks on it and, while the camera
 * is open, a line sliding down inside it. Each onDraw posts the next redraw of the frame area, so
 * drawViewfinder's invalidate restarts the loop.
 */
package com.bradano.chuanqi.utils.zxinglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bradano.chuanqi.utils.zxinglibrary.camera.CameraManager;

/** The scanner overlay: darkens the screen around a square frame with corner marks and a moving scan line. */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int scanLineTop;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    private Rect frame() {
        // The frame side is three fifths of the shorter side, and the top sits at a third of the
        // free height: 1080×1920 gives side 648, left 216, top 424.
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is zero and there is no frame to draw.
        if (getWidth() == 0 || getHeight() == 0) return;
        Rect frame = frame();
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.GREEN);
        // Each corner mark is two 8 px bars a tenth of the frame width long, one horizontal and
        // one vertical.
        int len = frame.width() / 10, w = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
        if (cameraManager != null && cameraManager.isOpen()) {
            // Once the 4 px line would pass the frame bottom, or the frame has moved, it returns
            // to the top.
            if (scanLineTop < frame.top || scanLineTop > frame.bottom - 4) scanLineTop = frame.top;
            canvas.drawRect(frame.left + w, scanLineTop, frame.right - w, scanLineTop + 4, paint);
            // 6 px every 20 ms; only the frame area is redrawn, and the loop stops when the camera
            // closes because no further redraw is posted.
            scanLineTop += 6;
            postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
