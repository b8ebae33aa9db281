/*
 * Runs when the scan permissions are granted: it closes the activity's dialog and starts
 * WeChatQRCodeActivity for a result.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent

import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.yanzhenjie.permission.Action

/**
 * 获取权限后执行的操作
 */
internal class ScanPermissionGrantedAction(private val activity: CounterfeitingCheckActivity) :
    Action<MutableList<String?>?> {
    override fun onAction(data: MutableList<String?>?) {
        activity.onDialogEnd()
        val intent = Intent(activity, WeChatQRCodeActivity::class.java)
        val config = ZxingConfig()
        // Beep and shake are off; the result returns under REQUEST_CODE_SCAN, not the
        // REQUEST_CODE_SCAN_TEST used by PermissionRequestListener.
        config.isPlayBeep = false
        config.isShake = false
        intent.putExtra(activity.INTENT_ZXING_CONFIG, config)
        activity.startActivityForResult(intent, activity.REQUEST_CODE_SCAN)
    }
}
