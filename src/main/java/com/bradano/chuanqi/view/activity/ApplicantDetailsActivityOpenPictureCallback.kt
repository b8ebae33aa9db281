/*
 * A shared, stateless permission-result handler that the PowerPermission library calls as a
 * function from PermissionResult to Unit. A result that is not all granted, not a rationale case
 * and not permanently denied matches no branch and passes through with no effect.
 */
package com.bradano.chuanqi.view.activity

import com.qifan.powerpermission.data.PermissionResult
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

internal object ApplicantDetailsActivityOpenPictureCallback :
    Function1<PermissionResult, Unit> {
    /**
     * Branches are tested in order, so only the first matching one runs; an all-granted result
     * never reaches the rationale or denied checks.
     */
    override fun invoke(it: PermissionResult) {
        when {
            it.hasAllGranted() -> {

            }
            it.hasRational() -> {

            }
            it.hasPermanentDenied() -> {

            }
        }
    }
}
