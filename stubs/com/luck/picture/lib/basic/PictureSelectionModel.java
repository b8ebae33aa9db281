// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// the gallery settings; forResult starts the system picker for the chosen media kind.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.List;

public final class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private int selectionMode = SelectModeConfig.MULTIPLE;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) { return this; }
    public PictureSelectionModel setImageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) { return this; }
    public PictureSelectionModel setCropEngine(CropFileEngine engine) { return this; }
    public PictureSelectionModel setMaxSelectNum(int max) { maxSelectNum = max; return this; }
    public PictureSelectionModel setMinSelectNum(int min) { return this; }
    public PictureSelectionModel setImageSpanCount(int count) { return this; }
    public PictureSelectionModel setSelectionMode(int mode) { selectionMode = mode; return this; }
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
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == SelectMimeType.TYPE_IMAGE) {
            intent.setType("image/*");
        } else if (mimeType == SelectMimeType.TYPE_VIDEO) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == SelectModeConfig.MULTIPLE && maxSelectNum > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
