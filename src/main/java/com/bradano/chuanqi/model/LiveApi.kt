/*
 * Declares Retrofit endpoints for live rooms: listings, searches, category terms, replays, room
 * entry and details, gift rankings, spectator mode and status checks, each with a field-map
 * overload on the same path. Several methods share one path and differ only in fields. Three post
 * Channel/getLive and two post Channel/channelTerms. The "New" variants send a user_id field where
 * the others send token. The status check is a GET in both overloads, so its values go in the URL
 * query instead of a body.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.CheckLiveStatusEntity
import com.bradano.chuanqi.entity.CheckStateEntity
import com.bradano.chuanqi.entity.EnterLiveRoomEntity
import com.bradano.chuanqi.entity.HostListEntity
import com.bradano.chuanqi.entity.LiveGiftEntity
import com.bradano.chuanqi.entity.LiveItemEntity
import com.bradano.chuanqi.entity.LiveListEntity
import com.bradano.chuanqi.entity.SpectatorModeEntity
import com.bradano.chuanqi.entity.VideoLookBackEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 直播接口
 */
interface LiveApi {

    /**
     * 获取直播列表
     */
    @FormUrlEncoded
    @POST("Channel/getLive")
    fun getLiveList(
            @FieldMap map: Map<String, String>
    ): Observable<LiveListEntity>

    @FormUrlEncoded
    @POST("Channel/getLive")
    fun getLiveList(
            @Field("token") token: String,
            @Field("keywords") keywords: String?,
            @Field("term_id") term_id: String,
            @Field("tag") tag: String,
            @Field("page") page: String,
            @Field("page_size") page_size: String
    ): Observable<LiveListEntity>

    /**
     * 获取生活点播-最新点播
     */
    @FormUrlEncoded
    @POST("Channel/getLive")
    fun getNewLiveList(
            @FieldMap map: Map<String, String>
    ): Observable<LiveListEntity>

    /**
     * The first argument, though named token, is sent as user_id, and unlike getLiveList no tag
     * field is sent.
     */
    @FormUrlEncoded
    @POST("Channel/getLive")
    fun getNewLiveList(
            @Field("user_id") token: String,
            @Field("keywords") keywords: String?,
            @Field("term_id") term_id: String,
            @Field("page") page: String,
            @Field("page_size") page_size: String
    ): Observable<LiveListEntity>

    /**
     * 获取搜索结果
     */
    @FormUrlEncoded
    @POST("Channel/getLive")
    fun getSearchLiveList(
            @FieldMap map: Map<String, String>
    ): Observable<LiveListEntity>

    /**
     * Same path as getLiveList but without term_id and tag, e.g. ("t", null, "2", "20") sends only
     * token=t, page=2 and page_size=20.
     */
    @FormUrlEncoded
    @POST("Channel/getLive")
    fun getSearchLiveList(
            @Field("token") token: String,
            @Field("keywords") keywords: String?,
            @Field("page") page: String,
            @Field("page_size") page_size: String
    ): Observable<LiveListEntity>

    /**
     * 获取收藏的围观列表
     */
    @FormUrlEncoded
    @POST("Channel/myLive")
    fun getHostList(
            @FieldMap map: Map<String, String>
    ): Observable<HostListEntity>

    /**
     * Lists rooms from Channel/myLive page by page, with the paging values again passed as
     * strings.
     */
    @FormUrlEncoded
    @POST("Channel/myLive")
    fun getHostList(
            @Field("token") token: String,
            @Field("page") page: String,
            @Field("page_size") page_size: String
    ): Observable<HostListEntity>

    /**
     * 获取直播项目选项
     */
    @FormUrlEncoded
    @POST("Channel/channelTerms")
    fun getLiveItem(
            @FieldMap map: Map<String, String>
    ): Observable<LiveItemEntity>

    /**
     * Token-only request for the term options; getNewLiveItem below posts to the same path with
     * user_id instead.
     */
    @FormUrlEncoded
    @POST("Channel/channelTerms")
    fun getLiveItem(
            @Field("token") token: String
    ): Observable<LiveItemEntity>

    /**
     * 获取生活点播列表选项
     */
    @FormUrlEncoded
    @POST("Channel/channelTerms")
    fun getNewLiveItem(
            @FieldMap map: Map<String, String>
    ): Observable<LiveItemEntity>

    /**
     * The value passed as token is sent under the user_id field name.
     */
    @FormUrlEncoded
    @POST("Channel/channelTerms")
    fun getNewLiveItem(
            @Field("user_id") token: String
    ): Observable<LiveItemEntity>

    /**
     * 获取视频详情
     */
    @FormUrlEncoded
    @POST("Channel/lookback")
    fun getLookBack(
            @FieldMap map: Map<String, String>
    ): Observable<VideoLookBackEntity>

    /**
     * The third argument is sent as room_pass, so room_id and room_pass travel together with the
     * token.
     */
    @FormUrlEncoded
    @POST("Channel/lookback")
    fun getLookBack(
            @Field("token") token: String,
            @Field("room_id") room_id: String,
            @Field("room_pass") mima: String
    ): Observable<VideoLookBackEntity>

    /**
     * 进入直播间
     */
    @FormUrlEncoded
    @POST("Channel/enterLiveRoom")
    fun getEnterLiveRoomInfo(
            @FieldMap map: Map<String, String>
    ): Observable<EnterLiveRoomEntity>

    /**
     * Needs both token and room_id; the same result type is also returned by
     * getNewEnterLiveRoomInfo, which posts to Channel/getLiveDetails.
     */
    @FormUrlEncoded
    @POST("Channel/enterLiveRoom")
    fun getEnterLiveRoomInfo(
            @Field("token") token: String,
            @Field("room_id") room_id: String
    ): Observable<EnterLiveRoomEntity>

    /**
     * 获取生活点播视频详情
     */
    @FormUrlEncoded
    @POST("Channel/getLiveDetails")
    fun getNewEnterLiveRoomInfo(
            @FieldMap map: Map<String, String>
    ): Observable<EnterLiveRoomEntity>

    /**
     * Returns the same EnterLiveRoomEntity as room entry, but the value named token goes out as
     * user_id.
     */
    @FormUrlEncoded
    @POST("Channel/getLiveDetails")
    fun getNewEnterLiveRoomInfo(
            @Field("user_id") token: String,
            @Field("room_id") room_id: String
    ): Observable<EnterLiveRoomEntity>

    /**
     * 获取刺激消费列表
     */
    @FormUrlEncoded
    @POST("Gift/rankings")
    fun getGiftList(
            @FieldMap map: Map<String, String>
    ): Observable<LiveGiftEntity>

    /**
     * Rankings are requested per room, keyed by token and room_id.
     */
    @FormUrlEncoded
    @POST("Gift/rankings")
    fun getGiftList(
            @Field("token") token: String,
            @Field("room_id") room_id: String
    ): Observable<LiveGiftEntity>

    /**
     * 观众模式
     */
    @FormUrlEncoded
    @POST("Crontab/spectatorMode")
    fun spectatorMode(
            @FieldMap map: Map<String, String>
    ): Observable<SpectatorModeEntity>

    /**
     * Only the token is posted; unlike the room endpoints, no room_id is sent.
     */
    @FormUrlEncoded
    @POST("Crontab/spectatorMode")
    fun spectatorMode(
            @Field("token") token: String
    ): Observable<SpectatorModeEntity>

    /**
     * 获取直播间信息
     */
    @FormUrlEncoded
    @POST("Channel/checkChannelStatus")
    fun checkChannelStatus(
            @FieldMap map: Map<String, String>
    ): Observable<CheckLiveStatusEntity>

    /**
     * Posts token and room_id to checkChannelStatus, a separate path from the GET checkLiveStatus
     * used by checkLiveState.
     */
    @FormUrlEncoded
    @POST("Channel/checkChannelStatus")
    fun checkChannelStatus(
            @Field("token") token: String,
            @Field("room_id") room_id: String
    ): Observable<CheckLiveStatusEntity>

    /**
     * 获取直播间状态
     */
    @GET("Channel/checkLiveStatus")
    fun checkLiveState(
            @QueryMap map: Map<String, String>
    ): Observable<CheckStateEntity>

    @GET("Channel/checkLiveStatus")
    fun checkLiveState(
            @Query("room_id") room_id: String
    ): Observable<CheckStateEntity>
}
