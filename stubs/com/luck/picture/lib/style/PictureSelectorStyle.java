// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// the UI style; the stand-in draws no gallery of its own, so it has no settings.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
}
