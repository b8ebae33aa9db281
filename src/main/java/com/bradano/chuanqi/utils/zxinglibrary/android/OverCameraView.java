package com.bradano.chuanqi.utils.zxinglibrary.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Transparent layer the scanner screen lays over the camera preview. */
public class OverCameraView extends View {

    public OverCameraView(Context context) {
        this(context, null);
    }

    /**
     * No drawing of its own; only a background set on it shows.
     */
    public OverCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
