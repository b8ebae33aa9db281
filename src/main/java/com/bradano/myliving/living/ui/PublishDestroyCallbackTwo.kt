/*
 * A conversation callback that does nothing on completion, whether or not an AVIMException is
 * given.
 */
package com.bradano.myliving.living.ui

import com.avos.avoscloud.im.v2.AVIMException
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback

// onDestroy 中使用的会话回调
class PublishDestroyCallbackTwo : AVIMConversationCallback() {
    override fun done(e: AVIMException?) {
    }

}
