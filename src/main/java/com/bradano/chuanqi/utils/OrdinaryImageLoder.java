package com.bradano.chuanqi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xw.banner.loader.ImageLoader;

/** Banner image loader that fills the page with the picture (OrdinaryImageLoder2 fits it instead). */
public class OrdinaryImageLoder extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // centerCrop scales the picture to cover the whole view and cuts off what overflows.
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
