// Stand-in for PowerPermission (com.qifan.powerpermission:powerpermission:1.4.0), not served by Maven Central:
// the outcome of a request: granted, denied with a rationale to show, and denied for good.
package com.qifan.powerpermission.data

class PermissionResult(
    val granted: List<String>,
    val rational: List<String>,
    val permanentDenied: List<String>
)

fun PermissionResult.hasAllGranted(): Boolean = rational.isEmpty() && permanentDenied.isEmpty()

fun PermissionResult.hasRational(): Boolean = rational.isNotEmpty()

fun PermissionResult.hasPermanentDenied(): Boolean = permanentDenied.isNotEmpty()
