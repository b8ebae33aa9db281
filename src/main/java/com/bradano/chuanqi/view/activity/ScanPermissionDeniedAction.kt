/*
 * Runs when the scan permissions are refused: it closes the activity's dialog, opens this app's
 * system details settings page and shows a toast.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.yanzhenjie.permission.Action

/**
 * 权限获取失败后执行的操作
 */
internal class ScanPermissionDeniedAction(private val activity: CounterfeitingCheckActivity) :
    Action<MutableList<String?>?> {
    override fun onAction(data: MutableList<String?>?) {
        activity.onDialogEnd()
        // 进入到系统设置页面
        val packageURI = Uri.parse("package:" + activity.packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_57))
    }
}
