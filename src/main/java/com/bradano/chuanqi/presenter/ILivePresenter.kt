/*
 * Declares live-room requests: host and room lists, room search, room entry, gifts, replays,
 * status checks and spectator mode. Ids and paging values are passed as strings, and no method
 * returns a value.
 */
package com.bradano.chuanqi.presenter

/**
 * The getNew variants sit beside older methods of the same purpose, and getNewLiveList drops the
 * tag argument. checkLiveState is the only method here that takes no token.
 */
interface ILivePresenter {
    //获取主播列表
    fun getHostList(token: String, page: String, pageSize: String);

    // 获取LiveItem
    fun getLiveItem(token: String)
    // new 获取LiveItem
    fun getNewLiveItem(token: String)

    // 获取直播列表
    fun getLiveList(token: String, keywords: String, term_id: String, tag: String, page: String, pageSize: String)
    // new 获取直播列表
    fun getNewLiveList(token: String, keywords: String, term_id: String, page: String, pageSize: String)

    //获取直播搜索列表
    fun getSearchLiveList(token: String, keywords: String, page: String, pageSize: String)

    //进入直播间
    fun getEnterLiveRoomInfo(token: String, room_id: String)
    //进入直播间——新版本
    fun getNewEnterLiveRoomInfo(token: String, room_id: String)

    //获取礼物列表
    fun getGiftList(token: String, room_id: String)

    //获取录播
    fun getVideoLookBack(token: String, room_id: String, mima: String)

    //检查频道状态是否解散
    fun checkChannelStatus(token: String, room_id: String)

    //检查直播间当前状态
    fun checkLiveState(room_id: String)

    //旁观者模式
    fun getSpectatorMode(token: String)
}
