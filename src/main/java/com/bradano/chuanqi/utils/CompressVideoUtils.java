package com.bradano.chuanqi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Video compression before an upload. This build has no video encoder, so a task hands back the
 * source file unchanged (isCompressed false) on the main thread.
 */
public class CompressVideoUtils {

    public interface OnCompressListener {
        void onFinishCompress(String outputFile, boolean isCompressed);
    }

    public interface IVideoCompressTask {
        void execute(String srcPath, String destDir);
    }

    private final OnCompressListener listener;

    /**
     * Private, so instances only come from getCompressVideoTask.
     */
    private CompressVideoUtils(OnCompressListener listener) {
        this.listener = listener;
    }

    /** The task type callers hold either as CompressVideoUtils or as IVideoCompressTask. */
    public static class Task extends CompressVideoUtils implements IVideoCompressTask {
        Task(OnCompressListener listener) {
            super(listener);
        }
    }

    /** A task for the given target size (width, fps, bitrate in kbps, height); the listener gets the result. */
    public static Task getCompressVideoTask(Context context, int width, int frameRate, int bitRate,
                                            int height, OnCompressListener listener) {
        // The context and all size, rate and fps values are ignored. Only the listener is kept.
        return new Task(listener);
    }

    public void execute(String srcPath, String destDir) {
        // Posted, not called directly, so the listener always runs on the main thread after
        // execute has returned.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinishCompress(srcPath, false));
    }

    /** The form the web screens call: {source path, target folder}. */
    public void execute(String[] paths) {
        // paths must hold at least two entries. Only the first two are read.
        execute(paths[0], paths[1]);
    }
}
