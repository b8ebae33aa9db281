// Stand-in for the "xw" banner (youth banner 1.4.x API under com.xw.banner, unpublished), not served by Maven Central:
// loads one banner picture into its ImageView (the app extends it).
package com.xw.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
