/*
 * Implements the UMeng UMAuthListener with empty bodies, so the start, completion, error and
 * cancel of an authorization are all ignored.
 */
package com.bradano.chuanqi.view.activity

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class CompleteMaterialActivity2DeAuthListener : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onComplete(
        platform: SHARE_MEDIA,
        action: Int,
        data: MutableMap<String, String>
    ) {
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
    }

}
