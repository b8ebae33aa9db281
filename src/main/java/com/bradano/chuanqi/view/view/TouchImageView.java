/*
 * Shows a drawable through an image matrix. fit() resets that matrix to centre-fit whenever the
 * drawable or view size changes. A ScaleGestureDetector and a GestureDetector both receive every
 * touch. Pinch and double tap go through zoomBy, which post-scales around the focus point. Drags
 * post-translate the matrix. Both then call applyMatrix, which shifts the picture back so it is
 * centred or covers the view.
 */
package com.bradano.chuanqi.view.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture viewer: the picture fits the view; pinch zooms it (1x to 4x), a drag moves a zoomed
 * picture, a double tap zooms in to 2x or back out.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The zoom relative to the fitted size (1 = fitted), not the matrix's absolute scale.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so each call
                // multiplies onto the current zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning happens only when zoomed in; at 1x the picture stays centred.
                if (scale > 1f) {
                    // onScroll gives previous minus current, so the values are negated to follow
                    // the finger.
                    matrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale returns to 1x; for example, at scale 3 the
                // factor is 1/3. Otherwise the picture zooms to 2x.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap that is not part of a double tap becomes a normal click.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable resets the zoom to fitted.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture and scales it to fit the view. */
    private void fit() {
        Drawable d = getDrawable();
        // With no drawable, no view size or no intrinsic size, the view uses FIT_CENTER, and
        // zoomBy ignores gestures because the scale type is not MATRIX.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        setScaleType(ScaleType.MATRIX);
        // CENTER keeps the aspect ratio. For example, a 2000×1000 picture in a 1000×1000 view is
        // scaled by 0.5 to 1000×500 and shifted down 250.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float fx, float fy) {
        if (getScaleType() != ScaleType.MATRIX) return;
        // Clamps to 1–4x and rescales the factor to match; for example, scale 3.5 with factor 2
        // gives target 4 and factor 4/3.5.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        // Scaling around the focus point keeps the spot under the fingers in place.
        matrix.postScale(factor, factor, fx, fy);
        applyMatrix();
    }

    /** Keeps the picture on screen: centred where it is smaller than the view, edge to edge where larger. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // r becomes the picture's bounds on screen under the current matrix.
        matrix.mapRect(r);
        float dx = 0, dy = 0;
        // Along each axis, a picture no larger than the view is centred, and a larger one has any
        // gap at an edge removed. For example, a 2000 px wide picture with left at 100 gets dx =
        // −100.
        if (r.width() <= getWidth()) dx = (getWidth() - r.width()) / 2 - r.left;
        else if (r.left > 0) dx = -r.left;
        else if (r.right < getWidth()) dx = getWidth() - r.right;
        if (r.height() <= getHeight()) dy = (getHeight() - r.height()) / 2 - r.top;
        else if (r.top > 0) dy = -r.top;
        else if (r.bottom < getHeight()) dy = getHeight() - r.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not intercept, so drags pan the picture.
        if (scale > 1f) getParent().requestDisallowInterceptTouchEvent(true);
        // Always consumes the touch so both detectors see the whole gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
