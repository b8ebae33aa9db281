/*
 * Routes a permission request outcome for MaterialVideoPlayActivity2: when every permission is
 * granted it calls the activity's ToastView, when a permission was refused with a rationale or
 * permanently it shows a toast with a string resource, and in any other case it only logs.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.qifan.powerpermission.data.PermissionResult
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

/**
 * Implementing the function type lets an instance be passed wherever a (PermissionResult) -> Unit
 * callback is expected.
 */
internal class PermissionResultHandler(private val activity: MaterialVideoPlayActivity2) : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {
        val tagDv = "[DV]"
        val allGranted = result.hasAllGranted()
        println("$tagDv 权限结果: allGranted=$allGranted, rational=${result.hasRational()}, permanentDenied=${result.hasPermanentDenied()}")
        // The grant check comes first, so the denial branches run only when some permission is
        // missing.
        if (allGranted) {
            println("$tagDv 权限通过，打开下载确认弹窗")
            activity.ToastView("")
        } else if (result.hasRational() || result.hasPermanentDenied()) {
            println("$tagDv[W] 权限被拒绝，未发起下载")
            ToastUtils.showToast(
                activity,
                activity.getString(R.string.txt_please_set_read_memory_card_permissions)
            )
        } else {
            // 未知状态，未发起下载
            println("$tagDv[W] 权限结果未知，未发起下载")
        }
    }
}
