/*
 * Image view that measures itself at the full offered width once a drawable with a known size is
 * set. Its height then follows the drawable's aspect ratio.
 */
package com.bradano.chuanqi.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Image that fills its width and takes the height the picture's aspect ratio asks for. */
public class FillImageView extends AppCompatImageView {
    public FillImageView(Context context) {
        super(context);
    }

    public FillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0) {
            // For example, a width of 1080 px with a 400x300 drawable gives a height of
            // 1080*300/400 = 810 px. Integer division truncates the result.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
