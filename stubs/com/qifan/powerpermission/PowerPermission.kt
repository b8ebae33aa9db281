// Stand-in for PowerPermission (com.qifan.powerpermission:powerpermission:1.4.0), not served by Maven Central:
// asks the platform for runtime permissions and reports the outcome. Permissions already granted
// (ContextCompat.checkSelfPermission) are reported at once; otherwise the system dialog is shown through a
// headless fragment and its answer is reported.
package com.qifan.powerpermission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.qifan.powerpermission.data.PermissionResult

class PowerPermission private constructor() {

    fun requestPermissions(
        context: FragmentActivity,
        vararg permissions: String,
        result: (PermissionResult) -> Unit
    ) {
        request(context, arrayOf(*permissions), result)
    }

    @JvmName("requestPermissionArray")
    fun requestPermissions(
        context: FragmentActivity,
        permissions: Array<out String>,
        callback: (PermissionResult) -> Unit
    ) {
        request(context, permissions, callback)
    }

    private fun request(activity: FragmentActivity, permissions: Array<out String>, result: (PermissionResult) -> Unit) {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            result(PermissionResult(permissions.toList(), emptyList(), emptyList()))
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.result = result
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    /** Headless fragment that receives the platform's answer. */
    class PermissionFragment : Fragment() {
        var permissions: Array<out String> = emptyArray()
        var result: ((PermissionResult) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (result == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, perms: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val activity = requireActivity()
            val granted = ArrayList<String>()
            val rational = ArrayList<String>()
            val permanent = ArrayList<String>()
            for (p in permissions) {
                when {
                    ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED -> granted.add(p)
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, p) -> rational.add(p)
                    else -> permanent.add(p)
                }
            }
            val callback = result
            result = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(PermissionResult(granted, rational, permanent))
        }
    }

    companion object {
        private const val TAG = "PowerPermissionFragment"
        private const val REQUEST_CODE = 0x5A5

        @JvmStatic
        fun init(): PowerPermission = PowerPermission()
    }
}
