/*
 * Permission-granted callback that opens NearbyStoresActivity from HomeFragment. When the stored
 * longitude or latitude is empty or equals the string form of 4.9E-324, it first starts the
 * fragment's loading dialog; otherwise it opens the activity directly.
 */
package com.bradano.chuanqi.view.fragment

import android.text.TextUtils
import com.bradano.chuanqi.view.activity.NearbyStoresActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.yanzhenjie.permission.Action

class NearbyStoresAction<T>(val fragment:HomeFragment): Action<List<String?>?> {

    override fun onAction(data: List<String?>?) {
        val longitude = SharePrefsUtils.get(fragment.lifecycleActivity, "user", "longitude", "")
        val latitude = SharePrefsUtils.get(fragment.lifecycleActivity, "user", "latitude", "")
        val province = SharePrefsUtils.get(fragment.lifecycleActivity, "user", "lo_province", "")
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)
            || longitude == 4.9E-324.toString() || latitude == 4.9E-324.toString()
        ) {
            fragment.onDialogStart()
            fragment.openActivity(NearbyStoresActivity::class.java)
        } else {
            fragment.openActivity(NearbyStoresActivity::class.java)
        }
    }
}
