/*
 * Issues the live-streaming requests through a LiveApi: channel terms, room lists, search, hosts,
 * gift rankings, room entry, replay and status checks. Each method passes its arguments straight
 * through and hands the resulting call, with a fixed tag, to RxJavaUtils.subscribe and the shared
 * HttpObserver. No state is kept between calls beyond that observer and the API object, so the
 * methods have no required call order.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.model.LiveApi
import com.bradano.chuanqi.utils.RxJavaUtils

class LivePresenter(private val httpObserver: HttpObserver) : ILivePresenter {
    /**
     * Created once per presenter from RetrofitUtils.liveInstance; the !! throws if that instance
     * is still null when the presenter is built.
     */
    private val liveAPi: LiveApi = RetrofitUtils.liveInstance!!.create(LiveApi::class.java)
    override fun getLiveItem(token: String) {
        RxJavaUtils.subscribe(liveAPi.getLiveItem(token), httpObserver, "Channel/channelTerms")
    }

    /**
     * Uses the same tag, "Channel/channelTerms", as getLiveItem, just as the three list methods
     * share "Channel/getLive". The tag alone therefore does not say which of them produced a
     * response.
     */
    override fun getNewLiveItem(token: String) {
        RxJavaUtils.subscribe(liveAPi.getNewLiveItem(token), httpObserver, "Channel/channelTerms")
    }

    override fun getLiveList(token: String, keywords: String, term_id: String, tag: String, page: String, pageSize: String) {
        RxJavaUtils.subscribe(liveAPi.getLiveList(token, keywords, term_id, tag, page, pageSize), httpObserver, "Channel/getLive")
    }

    override fun getNewLiveList(token: String, keywords: String, term_id: String, page: String, pageSize: String) {
        RxJavaUtils.subscribe(liveAPi.getNewLiveList(token, keywords, term_id, page, pageSize), httpObserver, "Channel/getLive")
    }

    override fun getSearchLiveList(token: String, keywords: String, page: String, pageSize: String) {
        RxJavaUtils.subscribe(liveAPi.getSearchLiveList(token, keywords, page, pageSize), httpObserver, "Channel/getLive")
    }

    override fun getHostList(token: String, page: String, pageSize: String) {
        RxJavaUtils.subscribe(liveAPi.getHostList(token, page, pageSize), httpObserver, "Channel/myLive")
    }

    override fun getGiftList(token: String, room_id: String) {
        RxJavaUtils.subscribe(liveAPi.getGiftList(token, room_id), httpObserver, "Gift/rankings")
    }

    override fun getSpectatorMode(token: String) {
        RxJavaUtils.subscribe(liveAPi.spectatorMode(token), httpObserver, "Crontab/spectatorMode")
    }

    override fun checkChannelStatus(token: String, room_id: String) {
        RxJavaUtils.subscribe(liveAPi.checkChannelStatus(token, room_id), httpObserver, "Channel/checkChannelStatus")
    }

    override fun getVideoLookBack(token: String, room_id: String, mima: String) {
        RxJavaUtils.subscribe(liveAPi.getLookBack(token, room_id, mima), httpObserver, "Channel/lookback")
    }

    override fun getEnterLiveRoomInfo(token: String, room_id: String) {
        RxJavaUtils.subscribe(liveAPi.getEnterLiveRoomInfo(token, room_id), httpObserver, "Channel/enterLiveRoom")
    }

    override fun getNewEnterLiveRoomInfo(token: String, room_id: String) {
        RxJavaUtils.subscribe(liveAPi.getNewEnterLiveRoomInfo(token, room_id), httpObserver, "Channel/getLiveDetails")
    }

    /**
     * The only call here that sends no token; only room_id goes to the API.
     */
    override fun checkLiveState(room_id: String) {
        RxJavaUtils.subscribe(liveAPi.checkLiveState(room_id), httpObserver, "Channel/checkLiveStatus")
    }
}
