/*
 * downloadFile builds a new OkHttpClient for each call. Its network interceptor replaces every
 * response body with a ProgressResponseBody, and the response itself is left to the caller's
 * Callback. Bytes are counted only as that caller reads the body. Progress therefore reaches the
 * listener on the reading thread, not the main thread.
 */
package com.bradano.chuanqi.utils;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/** Downloads through OkHttp and reports the bytes read to a ProgressListener while the body is consumed. */
public class OkHttpUtil {

    public static void downloadFile(String url, final ProgressListener listener, Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response original = chain.proceed(chain.request());
                    // The body the Callback receives is the counting wrapper, which passes through
                    // the original content type and length.
                    return original.newBuilder().body(new ProgressResponseBody(original.body(), listener)).build();
                })
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The buffered source is built once and cached, so every read shares one buffer
                // and one running total.
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source in) {
            return new ForwardingSource(in) {
                long total = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end and adds nothing. For a 1000-byte body read as
                    // 500, 500, then -1, the listener gets 500, 1000 and 1000, with done true only
                    // on the last call.
                    total += read != -1 ? read : 0;
                    if (listener != null) listener.onProgress(total, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
