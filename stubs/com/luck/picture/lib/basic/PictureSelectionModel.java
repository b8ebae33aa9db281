// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// the gallery settings, kept by nobody: forResult opens nothing (see PictureSelector).
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.List;

/**
 * Every setter here ignores its argument and returns the same model, and forResult does nothing,
 * while PictureSelector's model stores each option and forResult opens its gallery screen for the
 * given request code.
 */
public final class PictureSelectionModel {
    PictureSelectionModel() {
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) { return this; }
    public PictureSelectionModel setImageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) { return this; }
    public PictureSelectionModel setCropEngine(CropFileEngine engine) { return this; }
    public PictureSelectionModel setMaxSelectNum(int max) { return this; }
    public PictureSelectionModel setMinSelectNum(int min) { return this; }
    public PictureSelectionModel setImageSpanCount(int count) { return this; }
    public PictureSelectionModel setSelectionMode(int mode) { return this; }
    public PictureSelectionModel isPreviewImage(boolean enable) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean enable) { return this; }
    public PictureSelectionModel isPreviewAudio(boolean enable) { return this; }
    public PictureSelectionModel isDisplayCamera(boolean enable) { return this; }
    public PictureSelectionModel isSelectZoomAnim(boolean enable) { return this; }
    public PictureSelectionModel isGif(boolean enable) { return this; }
    public PictureSelectionModel isOpenClickSound(boolean enable) { return this; }
    public PictureSelectionModel isCameraAroundState(boolean front) { return this; }
    public PictureSelectionModel setFilterVideoMaxSecond(int seconds) { return this; }
    public PictureSelectionModel setOutputCameraDir(String dir) { return this; }
    public PictureSelectionModel setSelectedData(List<LocalMedia> selected) { return this; }

    public void forResult(int requestCode) {
    }
}
