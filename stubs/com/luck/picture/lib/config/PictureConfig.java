// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// request code, selection modes and the result extra that holds the chosen media.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = SelectModeConfig.SINGLE;
    public static final int MULTIPLE = SelectModeConfig.MULTIPLE;
    /** Result Intent extra: ArrayList of LocalMedia (Parcelable). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
