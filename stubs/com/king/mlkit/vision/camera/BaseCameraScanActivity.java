// Stand-in for jenly mlkit-camera-core (com.github.jenly1314.MLKit:mlkit-camera-core 1.x, used by WeChatQRCode 1.3.0), not served by Maven Central:
// a scanning screen: it shows the subclass's layout and owns the CameraScan. Results reach
// onScanResultCallback, which a test may call with a code; the stand-in camera finds none itself.
package com.king.mlkit.vision.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.king.mlkit.vision.camera.analyze.Analyzer;

public abstract class BaseCameraScanActivity<T> extends AppCompatActivity {
    private CameraScan<T> cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) setContentView(layoutId);
        cameraScan = new CameraScan<>(createAnalyzer());
    }

    /** The screen layout; 0 shows none. */
    public int getLayoutId() {
        // 0 here shows no layout; the library supplies its own scan layout.
        return 0;
    }

    public CameraScan<T> getCameraScan() {
        return cameraScan;
    }

    public abstract Analyzer<T> createAnalyzer();

    public abstract void onScanResultCallback(AnalyzeResult<T> result);
}
