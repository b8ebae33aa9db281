/*
 * Image view that clips its drawing to a rounded rectangle. Radii come from the roundRadion XML
 * attributes or from the setters. onDraw builds a new clip path from them on every frame, using
 * allRadius for all corners when it is positive and the four per-corner values otherwise.
 */
package com.bradano.chuanqi.view.view.circleImage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bradano.chuanqi.R;

public class MyRoundJiaoImageView extends AppCompatImageView {
    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;
    /**
     * Overrides the four corner radii whenever it is above zero; zero or negative falls back to
     * them.
     */
    private int allRadius;

    /**
     * Skips attribute reading, so all radii start at 0 and the image draws with square corners
     * until the setters change them.
     */
    public MyRoundJiaoImageView(Context context) {
        super(context);
    }

    public MyRoundJiaoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAtter(context, attrs);
    }

    private void initAtter(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.roundRadion);
        if (typedArray == null) {
            return;
        }
        // Read as plain integers and used unchanged as pixel radii, with no density conversion; an
        // unset attribute gives 0.
        leftTopRadius = typedArray.getInt(R.styleable.roundRadion_leftTop, 0);
        rightTopRadius = typedArray.getInt(R.styleable.roundRadion_rightTop, 0);
        leftBottomRadius = typedArray.getInt(R.styleable.roundRadion_leftBottom, 0);
        rightBottomRadius = typedArray.getInt(R.styleable.roundRadion_rightBottom, 0);
        allRadius = typedArray.getInt(R.styleable.roundRadion_all, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        Path path = new Path();
        // clip the image to a rounded rectangle, either uniform or per corner
        if (allRadius > 0) {
            // With allRadius 20 on a 100x60 view, every corner becomes a 20-pixel arc.
            path.addRoundRect(new RectF(0, 0, w, h), new float[]{allRadius, allRadius, allRadius, allRadius, allRadius, allRadius, allRadius, allRadius}, Path.Direction.CW);
        } else {
            // Radii go in x,y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, bottom-left. For example leftTop 10 with the rest at 0 rounds only the
            // top-left corner, with a 10-pixel radius.
            path.addRoundRect(new RectF(0, 0, w, h), new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CW);

        }
        // Clipping before super.onDraw confines the image drawing to the path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public int getLeftTopRadius() {
        return leftTopRadius;
    }

    /**
     * The corner setters do not call invalidate, so a new value shows on the next redraw, whereas
     * setAllRadius redraws at once.
     */
    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
    }

    public int getRightTopRadius() {
        return rightTopRadius;
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
    }

    public int getLeftBottomRadius() {
        return leftBottomRadius;
    }

    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
    }

    public int getRightBottomRadius() {
        return rightBottomRadius;
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setAllRadius(int allRadius) {
        this.allRadius = allRadius;
        // Triggers onDraw so the new uniform radius is clipped right away.
        invalidate();
    }
}
