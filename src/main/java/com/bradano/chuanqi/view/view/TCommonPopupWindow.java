package com.bradano.chuanqi.view.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down popup built from a layout: subclasses find their views in initView, wire them in
 * initEvent and may adjust the window in initWindow (all three run from the constructor).
 */
public abstract class TCommonPopupWindow {
    private final View contentView;
    private PopupWindow mInstance;

    /**
     * initView and initEvent run before mInstance exists, so getPopupWindow is null inside them.
     * They also run before subclass field initialisers, which will overwrite anything those
     * methods assign.
     */
    public TCommonPopupWindow(Context context, int layoutRes, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        initView();
        initEvent();
        // Focusable, so the popup takes the back key.
        mInstance = new PopupWindow(contentView, width, height, true);
        initWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /** Closes on a tap outside and on the back key. */
    protected void initWindow() {
        // A background is what lets outside taps and back close it on older Android versions.
        mInstance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mInstance.showAsDropDown(anchor, xoff, yoff);
    }
}
