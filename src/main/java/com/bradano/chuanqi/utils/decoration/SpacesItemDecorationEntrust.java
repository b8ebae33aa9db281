package com.bradano.chuanqi.utils.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a spacing decoration does for one kind of layout manager (grid, staggered grid): the
 * horizontal and vertical gaps in pixels and the drawable (a plain colour, none when the colour is
 * 0) that the subclasses paint into them.
 */
public abstract class SpacesItemDecorationEntrust {
    protected int leftRight;
    protected int topBottom;
    protected Drawable mDivider;

    public SpacesItemDecorationEntrust(int leftRight, int topBottom, int mColor) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        // Colour 0 is fully transparent, so it means no divider. mDivider then stays null, and a
        // subclass has to check it before painting.
        if (mColor != 0) {
            mDivider = new ColorDrawable(mColor);
        }
    }

    /**
     * Package-private, so only implementations in this package can provide these.
     */
    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
}
