// Stand-in for Umeng share (com.umeng.umsdk:share-core:7.1.7), not served by Maven Central:
// a picture to share, from a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    private final String url;
    private final Bitmap bitmap;
    private CompressStyle compressStyle;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    public CompressStyle getCompressStyle() { return compressStyle; }
    public void setCompressStyle(CompressStyle compressStyle) { this.compressStyle = compressStyle; }
}
