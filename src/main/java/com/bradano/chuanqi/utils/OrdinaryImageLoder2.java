/*
 * Banner image loader: Glide loads each path, scales it with fitCenter to fit within the
 * ImageView, and places the result into that view.
 */
package com.bradano.chuanqi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.xw.banner.loader.ImageLoader;

public class OrdinaryImageLoder2 extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //具体方法内 开发者可以自由替换图片加载框架 如glide picasso
        ((RequestBuilder) Glide.with(context).load(path).fitCenter()).into(imageView);

    }
}
