/*
 * A conversation callback whose done handler leaves any passed AVIMException unhandled and does
 * nothing.
 */
package com.bradano.myliving.living.ui

import com.avos.avoscloud.im.v2.AVIMException
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback

// onEvent 中使用的会话回调
class PublishEventCallback : AVIMConversationCallback() {
    override fun done(e: AVIMException?) {
    }
}
