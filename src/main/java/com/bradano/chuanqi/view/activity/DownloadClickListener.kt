/*
 * Handles a tap on the download button on the video play activity. An empty videoUrl stops it. On
 * Android 10 (Q) and above it calls activity.ToastView with an empty string. Below Q it requests
 * external storage read and write permissions through PowerPermission, and
 * PermissionResultHandler, built from the same activity, handles the result.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.os.Build
import android.text.TextUtils
import android.view.View

import com.qifan.powerpermission.PowerPermission

class DownloadClickListener(private val activity: MaterialVideoPlayActivity2) : View.OnClickListener {
    override fun onClick(view: View?) {
        println("[DV] 点击下载按钮, sdk=" + android.os.Build.VERSION.SDK_INT +
                ", urlEmpty=" + TextUtils.isEmpty(activity.videoUrl))
        if (TextUtils.isEmpty(activity.videoUrl)) {
            println("[DV][W] videoUrl 为空，下载终止")
            return
        }
        // The Q and above branch requests no storage permission before calling ToastView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            println("[DV] Q+ 分支：不申请存储权限，直接打开下载确认弹窗")
            activity.ToastView("")
        } else {
            println("[DV] Q- 分支：申请 WRITE/READ_EXTERNAL_STORAGE")
            PowerPermission.init().requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                callback = PermissionResultHandler(activity)
            )
        }
    }
}
