/*
 * Handles OK on the scan tips dialog. It calls onDialogStart2(3000) on the activity, then starts
 * an AndPermission runtime request for the ref's permissions. Grants go to
 * ScanPermissionGrantedAction and refusals to ScanPermissionDeniedAction, both built over the same
 * activity.
 */
package com.bradano.chuanqi.view.activity

import android.content.DialogInterface

import com.yanzhenjie.permission.AndPermission

import kotlin.jvm.internal.Ref

/**
 * Dialog button handler that asks for the permissions held in the ref at click time; the ref is
 * read only inside onClick, so a value set after construction still applies.
 */
internal class CounterfeitingCheckActivityScanPermissionListener(
    private val activity: CounterfeitingCheckActivity,
    private val permissions: Ref.ObjectRef<*>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.onDialogStart2(3000)
        AndPermission.with(activity)
            .runtime()
            .permission(permissions.element as Array<String>)
            .onGranted(ScanPermissionGrantedAction(activity))
            .onDenied(ScanPermissionDeniedAction(activity))
            .start()
    }
}
