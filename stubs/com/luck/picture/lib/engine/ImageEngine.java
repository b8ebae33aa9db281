// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector:v3.x), not served by Maven Central:
// loads a picture into a view (implemented by the app's Glide engine).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
