/*
 * A conversation callback that takes no action on completion, with or without an AVIMException.
 */
package com.bradano.myliving.living.ui

import com.avos.avoscloud.im.v2.AVIMException
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback

// onPause 中使用的会话回调
class PublishPauseCallback : AVIMConversationCallback() {
    override fun done(e: AVIMException?) {

    }

}
