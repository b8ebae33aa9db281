// Stand-in for HBanner (com.pridelix.hbanner, an unpublished library; its SubView interface is in the app's
// tree), not served by Maven Central: the banner view that shows SubView pages. The app only declares a field of
// this type, so the stand-in is a plain FrameLayout.
package com.pridelix.hbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HBanner extends FrameLayout {
    public HBanner(Context context) {
        super(context);
    }

    public HBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
