/*
 * Declares home-page requests for index data, tag-based recommended rooms, sign-in status and
 * signing in. Each takes a token and returns nothing.
 */
package com.bradano.chuanqi.presenter

interface IIndexPresenter {
    // 获取首页数据
    fun getIndex(token: String)

    // 根据标签获取推荐直播间数据
    fun getRecommendLive(token: String, tag: String, page_size: String)

    // 获取是否签到
    fun getSignInInfo(token: String)

    // 首页签到
    fun getSignInSuccess(token: String)
}
