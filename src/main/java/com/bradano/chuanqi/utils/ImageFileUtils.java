/*
 * Both engines decode the chosen picture through decode and then re-encode it as JPEG. decode
 * reads the bounds first and downsamples by a power of two until the longer side is about 1280 px.
 * The compressor writes at quality 80 into new cache files and reports each result. The crop
 * engine writes at quality 90 into the destination URI. open supplies the input stream for both
 * decode passes.
 */
package com.bradano.chuanqi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** The picture selector's compress and crop engines. */
public class ImageFileUtils {
    private static final int MAX_SIDE = 1280;

    /** Writes each chosen picture as a JPEG of at most 1280 px a side into the cache and reports its path. */
    public static class ImageFileCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            for (Uri uri : source) {
                String result = null;
                try {
                    Bitmap bitmap = decode(context, uri);
                    if (bitmap != null) {
                        // nanoTime keeps the names distinct inside the loop, so each source gets
                        // its own file.
                        File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
                        try (OutputStream os = new FileOutputStream(out)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                        }
                        result = out.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback fires for every source URI, with null as the result when decoding
                // or writing failed. This gives the selector one answer per picture.
                if (call != null) call.onCallback(uri.toString(), result);
            }
        }
    }

    /** Writes the chosen picture, scaled down like the compressor, to the destination the selector names. */
    public static class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Context context, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            try {
                Bitmap bitmap = decode(context, srcUri);
                if (bitmap == null) return;
                try (OutputStream os = context.getContentResolver().openOutputStream(destinationUri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the bounds and uses up the stream. That is why open is called
        // again for the real decode.
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The sample doubles while the longer side divided by it exceeds 1280. A 4000x3000 picture
        // gives 4000, 2000, then 1000, so the sample is 4 and the decoded size is about 1000x750.
        // Unreadable bounds are -1 and keep the sample at 1.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static InputStream open(Context context, Uri uri) throws Exception {
        // A URI with no scheme or with the file scheme is opened as a plain path. Any other URI
        // goes through the ContentResolver.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new java.io.FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
