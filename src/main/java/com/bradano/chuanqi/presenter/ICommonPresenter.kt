/*
 * Declares three token-based requests that return nothing. CommonPresenter delivers their results
 * to its HttpObserver.
 */
package com.bradano.chuanqi.presenter

interface ICommonPresenter {
    // 获取收藏分类
    fun getCollectCategory(token: String)

    // 获取我的课程列表
    fun getMyCourseList(token: String, channel_status: String, page: String, pageSize: String)

    /**
     * 加载直播首页分享配置
     */
    fun getShareConfig(token: String)
}
