// Stand-in for Luban (top.zibin:Luban:1.1.8), not served by Maven Central: synchronous image compression.
// Each picture larger than ignoreBy (KB) is decoded at a reduced sample size (longest side near 1280 px) and
// written as a JPEG (quality 60) into the app's cache; smaller or undecodable files are returned unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        public Builder load(List<String> list) {
            if (list != null) paths.addAll(list);
            return this;
        }

        /** Compresses on the calling thread (call it off the main thread). */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (String path : paths) {
                if (path == null) continue;
                result.add(compress(new File(path)));
            }
            return result;
        }

        private File compress(File source) throws IOException {
            if (source.length() <= ignoreByKb * 1024L) return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            int longest = Math.max(options.outWidth, options.outHeight);
            if (longest <= 0) return source;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longest / (options.inSampleSize * 2) >= MAX_SIDE) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) return source;
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            if (target.length() < source.length()) return target;
            target.delete();
            return source;
        }
    }
}
