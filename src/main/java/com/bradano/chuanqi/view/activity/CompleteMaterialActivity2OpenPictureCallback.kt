/*
 * Handles a powerpermission result by checking in order whether everything was granted, a
 * rationale applies, or something was permanently denied. Every branch is empty, so the result
 * changes nothing.
 */
package com.bradano.chuanqi.view.activity

import com.qifan.powerpermission.data.PermissionResult
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

object CompleteMaterialActivity2OpenPictureCallback : (PermissionResult) -> Unit {
    override fun invoke(permissionResult: PermissionResult) {
        if (permissionResult.hasAllGranted()) {

        } else if (permissionResult.hasRational()) {
            //rational part

        } else if (permissionResult.hasPermanentDenied()) {
            //permanent denied part

        } else {
        }
    }
}
