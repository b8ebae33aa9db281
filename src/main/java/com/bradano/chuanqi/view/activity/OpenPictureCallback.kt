/*
 * Defines a permission-result callback whose when checks all-granted first, then rationale, then
 * permanent denial, so only the first matching case runs.
 */
package com.bradano.chuanqi.view.activity

import com.qifan.powerpermission.data.PermissionResult
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

val OpenPictureCallback: (PermissionResult) -> Unit = {
    when {
        it.hasAllGranted() -> {
        }
        it.hasRational() -> {

        }
        it.hasPermanentDenied() -> {

        }
    }
}
