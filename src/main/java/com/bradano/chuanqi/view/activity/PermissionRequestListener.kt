/*
 * Dialog button handler that asks for the given runtime permissions. Once they are granted it
 * opens WeChatQRCodeActivity for a result. If they are refused it sends the user to this app's
 * system settings page and shows a toast.
 */
package com.bradano.chuanqi.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.yanzhenjie.permission.AndPermission

internal class PermissionRequestListener(private val activity: CounterfeitingCheckActivity, private val permissions: Array<String>) : DialogInterface.OnClickListener {
    /**
     * The which argument is not checked, so any button of the dialog starts the permission
     * request.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        AndPermission.with(activity).runtime().permission(arrayOf(*permissions))
            .onGranted { strings: List<String?>? ->
                val intent = Intent(activity, WeChatQRCodeActivity::class.java)
                val config = ZxingConfig()
                // Beep and shake are turned off, and the config travels to the scanner as an
                // intent extra under the activity's key.
                config.isPlayBeep = false
                config.isShake = false
                intent.putExtra(activity.INTENT_ZXING_CONFIG, config)
                // The result comes back under REQUEST_CODE_SCAN_TEST, not the REQUEST_CODE_SCAN
                // used by ScanPermissionGrantedAction.
                activity.startActivityForResult(intent, activity.REQUEST_CODE_SCAN_TEST)
            }
            .onDenied { permissions: List<String?>? ->
                // 进入到系统设置页面
                val packageURI = Uri.parse("package:" + activity.packageName)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity!!.startActivity(intent)
                ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_57))
            }.start()
    }
}
