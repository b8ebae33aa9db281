/*
 * Dialog button handler that asks for runtime permissions and then either opens the scanning
 * screen or sends the user to the system settings page. The permission array sits in a Ref holder,
 * and it is read only when the button is clicked. If the permissions are granted, the handler
 * starts WeChatQRCodeActivity for a result, passing a scan config and the activity's goods and owg
 * ids. If they are denied, it opens this app's details page and shows a toast.
 */
package com.bradano.chuanqi.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.yanzhenjie.permission.AndPermission

import kotlin.jvm.internal.Ref

internal class ScanCodeWholesShipmentActivityNew2OnClickListener(val activity: ScanCodeWholesShipmentActivityNew2,val permissions :Ref.ObjectRef<Array<String>>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // 请求运行时权限，授权后打开扫码页面
        AndPermission.with(activity)
                .runtime()
                .permission(permissions.element)
                .onGranted { permissions ->
                    val intent = Intent(activity, WeChatQRCodeActivity::class.java)
                    // Beep and vibration are both switched off before the config is attached to
                    // the intent.
                    val config = ZxingConfig()
                    config.isPlayBeep = false//是否播放扫描声音
                    config.isShake = false//是否震动
                    intent.putExtra(activity.INTENT_ZXING_CONFIG, config)
                    intent.putExtra("class_name", "ScanCodeWholesShipmentActivity")
                    intent.putExtra("goods_id", activity.goods_id)
                    // A null or empty owg_id is left out entirely rather than sent as an empty
                    // extra.
                    if (!TextUtils.isEmpty(activity.owg_id)) {
                        intent.putExtra("owg_id", activity.owg_id)
                    }
                    // The scan result returns to the activity's onActivityResult under
                    // REQUEST_CODE_SCAN.
                    activity.startActivityForResult(intent, activity.REQUEST_CODE_SCAN)
                }
                .onDenied { permissions ->
                    // 权限被拒绝，打开应用详情设置页面。
                    val packageName: String = activity.packageName
                    // The "package:" URI points the settings screen at this app's own details
                    // page.
                    val uri = Uri.parse("package:$packageName")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                    ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_57))
                }
                .start()

    }
}
