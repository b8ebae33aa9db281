package com.bradano.chuanqi.common.banner

/** Click on a banner page; position is the picture's index in the list given to setImages. */
interface OnBannerListener {
    /**
     * Runs on the main thread, from the clicked page's click listener.
     */
    fun OnBannerClick(position: Int)
}
