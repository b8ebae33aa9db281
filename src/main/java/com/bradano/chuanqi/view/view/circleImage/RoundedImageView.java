package com.bradano.chuanqi.view.view.circleImage;

import android.content.Context;
import android.util.AttributeSet;

/** The rounded image view of the product and article rows: MyRoundJiaoImageView under the name the layouts use. */
public class RoundedImageView extends MyRoundJiaoImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
