// Stand-in for ImageSelector (com.github.donkingliang:ImageSelector:2.2.1, JitPack), not served by Maven Central:
// a gallery device stand-in. start() opens no gallery, so nothing is picked; a result comes only from a test
// that hands the activity an Intent with the chosen file paths under SELECT_RESULT (a String ArrayList).
package com.donkingliang.imageselector.utils;

import android.app.Activity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        public ImageSelectorBuilder useCamera(boolean useCamera) { return this; }
        public ImageSelectorBuilder setSingle(boolean single) { return this; }
        public ImageSelectorBuilder setMaxSelectCount(int count) { return this; }

        public void start(Activity activity, int requestCode) {
        }
    }
}
