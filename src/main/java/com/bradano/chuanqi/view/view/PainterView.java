/*
 * Builds a single Path from touch events and draws it with one stroke paint. Every stroke the user
 * makes is added to the same path, which onDraw paints in full. clear() resets the path. An
 * ACTION_DOWN also posts a BusEvent on the default EventBus.
 */
package com.bradano.chuanqi.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradano.chuanqi.eventbus.BusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Signature pad: records the finger's strokes and draws them in black. The first touch of a
 * stroke posts "activity_press_signature" so the screen enables its submit button; clear() wipes it.
 */
public class PainterView extends View {
    /**
     * Anti-aliasing smooths the edges of the drawn strokes.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX, lastY;

    public PainterView(Context context) {
        this(context, null);
    }

    public PainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 8 dp converted to pixels; at density 3 the stroke is 24 px wide.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new subpath, so a new stroke is not joined to the previous one.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Posted on every ACTION_DOWN, so once per stroke.
                EventBus.getDefault().post(new BusEvent("activity_press_signature"));
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end point, which
                // gives a smooth curve. For example, last (0,0) and now (10,4) curves to (5,2).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Draws the last stretch from the final midpoint to where the finger lifted.
                path.lineTo(x, y);
                break;
            default:
                // Other actions, such as a second pointer or cancel, are not consumed and cause no
                // redraw.
                return false;
        }
        invalidate();
        // Returning true for ACTION_DOWN keeps the move and up events coming to this view.
        return true;
    }
}
