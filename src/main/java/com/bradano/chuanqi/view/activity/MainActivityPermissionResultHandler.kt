/*
 * Receives the PermissionResult from MainActivity's PowerPermission request. Implementing
 * Function1 lets this stateless singleton stand in for a lambda. It returns Unit whatever the
 * result, and MainActivity checks the location permission separately after calling it.
 */
package com.bradano.chuanqi.view.activity

import com.qifan.powerpermission.data.PermissionResult
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

/**
 * Checks the permission request result. Only the first matching branch runs, and none of the
 * branches do anything yet.
 */
internal object MainActivityPermissionResultHandler : Function1<PermissionResult, Unit> {
    override fun invoke(it: PermissionResult) {
        // Nothing extra is needed when every permission is granted.
        if (it.hasAllGranted()) {
        } else if (it.hasRational()) {
            //若用户曾经拒绝某个权限，可做额外处理
        } else if (it.hasPermanentDenied()) {
            //若用户永久拒绝了某个权限，可做额外处理
        }
    }
}
