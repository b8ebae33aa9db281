/*
 * Loads a picture downscaled to at most 1024 pixels on its longer side, hands its pixels to
 * zxing's MultiFormatReader and reports through the callback exactly once per run. Called through
 * run(), the work and the callback happen on the caller's thread; start() would move both to a new
 * thread.
 */
package com.bradano.chuanqi.utils.zxinglibrary.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes a bar or QR code from the picture at a path; callers run it directly with run(). */
public class DecodeImgThread extends Thread {
    private static final int MAX_SIDE = 1024;
    private final String imgPath;
    private final DecodeImgCallback callback;

    public DecodeImgThread(String imgPath, DecodeImgCallback callback) {
        this.imgPath = imgPath;
        this.callback = callback;
    }

    /** type is the kind of code the scanner was opened for; every format is tried whatever it is. */
    public DecodeImgThread(String imgPath, String type, DecodeImgCallback callback) {
        this(imgPath, callback);
    }

    @Override
    public void run() {
        Result result = null;
        // A null or empty path, an unreadable file or no code found all end in
        // onImageDecodeFailed.
        if (!TextUtils.isEmpty(imgPath)) {
            Bitmap bitmap = load(imgPath);
            if (bitmap != null) {
                result = decode(bitmap);
            }
        }
        if (result != null) {
            callback.onImageDecodeSuccess(result);
        } else {
            callback.onImageDecodeFailed();
        }
    }

    private static Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample until the longer side fits: 4000×3000 gives 4000, 2000, 1000, so
        // sample 4 and a 1000×750 bitmap. An unreadable file leaves the size at -1, the loop never
        // runs and the second decode returns null.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Result decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
