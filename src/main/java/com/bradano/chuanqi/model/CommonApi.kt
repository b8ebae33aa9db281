/*
 * Declares Retrofit endpoints for the course list, favourites categories and share settings. Each
 * is a form-encoded POST whose Observable sends the request when subscribed. Each path is declared
 * twice: one overload takes a prebuilt field map, and the other takes named fields that Retrofit
 * encodes the same way.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.CollectCategoryEntity
import com.bradano.chuanqi.entity.MyCourseListEntity
import com.bradano.chuanqi.entity.ShareConfigEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 通用类接口
 */
interface CommonApi {

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("Channel/myCourse")
    fun getCourseList(
            @FieldMap map: Map<String, String>
    ): Observable<MyCourseListEntity>

    /**
     * Paging values travel as strings: page "1" and page_size "10" go out as page=1 and
     * page_size=10 next to token and channel_status.
     */
    @FormUrlEncoded
    @POST("Channel/myCourse")
    fun getCourseList(
            @Field("token") token: String,
            @Field("channel_status") channel_status: String,
            @Field("page") page: String,
            @Field("page_size") page_size: String
    ): Observable<MyCourseListEntity>

    /**
     * 收藏类型列表
     */
    @FormUrlEncoded
    @POST("Favorites/catagory")
    fun getCollectCategory(
            @FieldMap map: Map<String, String>
    ): Observable<CollectCategoryEntity>

    @FormUrlEncoded
    @POST("Favorites/catagory")
    fun getCollectCategory(
            @Field("token") token: String
    ): Observable<CollectCategoryEntity>

    /**
     * 分享配置
     */
    @FormUrlEncoded
    @POST("launch/getShareConfig")
    fun getShareConfig(
            @FieldMap map: Map<String, String>
    ): Observable<ShareConfigEntity>

    /**
     * Sends the token as the sole field; any extra fields have to go through the map overload
     * above.
     */
    @FormUrlEncoded
    @POST("launch/getShareConfig")
    fun getShareConfig(
            @Field("token") token: String
    ): Observable<ShareConfigEntity>
}
