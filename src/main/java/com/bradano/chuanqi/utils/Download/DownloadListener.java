package com.bradano.chuanqi.utils.Download;

/** Progress of a DownloadUtil download, reported on the main thread. */
public interface DownloadListener {
    /**
     * From DownloadUtil: onStart first, then progress, then exactly one of onFinish or onFail.
     */
    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String errorInfo);
}
