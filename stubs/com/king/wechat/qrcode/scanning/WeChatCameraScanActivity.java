// Stand-in for WeChatQRCode (com.github.jenly1314.WeChatQRCode:wechat-qrcode-scanning:1.3.0), not served by
// Maven Central: the QR scanning screen. The real one decodes with OpenCV's WeChat detector; the stand-in
// analyzer finds no code (see BaseCameraScanActivity).
package com.king.wechat.qrcode.scanning;

import com.king.mlkit.vision.camera.BaseCameraScanActivity;
import com.king.mlkit.vision.camera.analyze.Analyzer;

import java.util.List;

public abstract class WeChatCameraScanActivity extends BaseCameraScanActivity<List<String>> {
    @Override
    public Analyzer<List<String>> createAnalyzer() {
        return image -> null;
    }
}
