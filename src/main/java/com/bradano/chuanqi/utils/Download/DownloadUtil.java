/*
 * Runs an asynchronous OkHttp GET and streams the body into the file at filePath. Each outcome
 * goes to the DownloadListener through a Handler on the main looper, so listener calls run on the
 * main thread in the order they were posted. onStart is posted first, onProgress posts follow
 * while bytes arrive, and onFail or onFinish ends the sequence. The client and handler are static,
 * so every download shares them.
 */
package com.bradano.chuanqi.utils.Download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a URL into a file and reports start, progress, the saved path or the failure. */
public class DownloadUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void download(String url, final String filePath, final DownloadListener listener) {
        // onStart is posted before the URL is checked, so a malformed URL still produces onStart
        // followed by onFail.
        main.post(listener::onStart);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse. That
            // error is reported through onFail instead of reaching the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onFail(e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    main.post(() -> listener.onFail("HTTP " + response.code()));
                    return;
                }
                File file = new File(filePath);
                // Missing parent folders are created so FileOutputStream can open the path. A bare
                // file name has no parent and skips this step.
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length. In that case no onProgress
                // is posted and only onFinish follows.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // The percentage is computed in long before the int cast, so 4096 of
                            // 16384 bytes gives 25. One post is made per read.
                            final int progress = (int) (done * 100 / total);
                            main.post(() -> listener.onProgress(progress));
                        }
                    }
                } catch (IOException e) {
                    // The partial file is removed, so a failed transfer leaves nothing at
                    // filePath.
                    file.delete();
                    main.post(() -> listener.onFail(e.getMessage()));
                    return;
                }
                main.post(() -> listener.onFinish(file.getAbsolutePath()));
            }
        });
    }
}
