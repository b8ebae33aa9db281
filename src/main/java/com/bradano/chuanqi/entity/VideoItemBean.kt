package com.bradano.chuanqi.entity

/**
 * One class tab of the video library; is_collect marks the selected tab.
 */
class VideoItemBean {
    var title: String? = null
    /**
     * is_collect is a Boolean here, unlike the "1" String flags elsewhere.
     */
    var is_collect: Boolean = false
}
