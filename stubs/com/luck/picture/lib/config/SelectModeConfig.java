// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// single or multiple selection.
package com.luck.picture.lib.config;

public final class SelectModeConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private SelectModeConfig() {
    }
}
