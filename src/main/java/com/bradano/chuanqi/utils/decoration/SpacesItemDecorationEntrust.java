package com.bradano.chuanqi.utils.decoration;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the spacing decorations: the horizontal and vertical gaps in pixels and the drawable
 * (a plain colour, none when the colour is 0) that the subclasses paint into them.
 */
public abstract class SpacesItemDecorationEntrust extends RecyclerView.ItemDecoration {
    protected int leftRight;
    protected int topBottom;
    protected Drawable mDivider;

    public SpacesItemDecorationEntrust(int leftRight, int topBottom, int mColor) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        if (mColor != 0) {
            mDivider = new ColorDrawable(mColor);
        }
    }
}
