// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// crops a chosen picture (implemented by the app).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public interface CropFileEngine {
    void onStartCrop(Context context, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
