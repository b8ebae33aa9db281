package com.bradano.chuanqi.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.bradano.chuanqi.view.view.TouchImageView;

/** The enlarged picture of the applicant dialogs: the zoomable TouchImageView under the name those layouts use. */
public class CustomImageView extends TouchImageView {
    /**
     * Both constructors are kept so the view can be built in code and inflated from XML.
     */
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
