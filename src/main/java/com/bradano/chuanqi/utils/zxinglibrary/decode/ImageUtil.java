/*
 * Turns a picture Uri into a file path for the decoder: file Uris give their path, MediaStore Uris
 * their DATA column when that file is readable, and anything else is copied into the cache. An
 * empty string means failure.
 */
package com.bradano.chuanqi.utils.zxinglibrary.decode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * The file path of a picture the gallery returned. A picture without a readable path (a
     * document or another app's content) is copied into the cache and that copy's path is returned.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) return "";
        // A Uri without a scheme is taken as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                // An unreadable or missing path, or any query error, falls through to copying the
                // content.
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (Exception ignored) {
        }
        // The copy is named from the current time in milliseconds and stays in the cache directory
        // after the call.
        File copy = new File(context.getCacheDir(), "scan_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return "";
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } catch (Exception e) {
            // A failed open or read returns the empty string.
            return "";
        }
        return copy.getAbsolutePath();
    }
}
