package com.bradano.chuanqi.utils;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of the app's web pages: shows the load progress on the bar (if any) and holds the
 * page's pending file-chooser callbacks until the screen answers them.
 */
public class MyWebChromeClient extends WebChromeClient {
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    protected final Activity activity;
    private final ProgressBar progressBar;

    public MyWebChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The bar is optional: with a null bar only the base class sees the progress.
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // At 100 the load is done and the bar hides; any lower value, as when the next load
            // starts, shows it again.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
