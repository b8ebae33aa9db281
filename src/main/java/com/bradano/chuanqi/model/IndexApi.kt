/*
 * Declares Retrofit endpoints for home-page data, sign-in records, signing in and recommended live
 * rooms, each a form-encoded POST returning an Observable that issues the call on subscription.
 * The sign-in endpoints also get token-only overloads, while the home page and recommendations
 * accept only a field map, so callers assemble those fields themselves.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.IndexEntity
import com.bradano.chuanqi.entity.RecommendLiveEntity
import com.bradano.chuanqi.entity.SignInInfoEntity
import com.bradano.chuanqi.entity.SignSuccessEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * app首页接口
 */
interface IndexApi {

    /**
     * 获取app首页数据
     */
    @FormUrlEncoded
    @POST("api/index_new/index")
    fun getIndex(
            @FieldMap map: Map<String, String>
    ): Observable<IndexEntity>

    /**
     * 获取签到信息
     */
    @FormUrlEncoded
    @POST("sign/sign_log")
    fun getSignInInfo(
            @FieldMap map: Map<String, String>
    ): Observable<SignInInfoEntity>

    @FormUrlEncoded
    @POST("sign/sign_log")
    fun getSignInInfo(
            @Field("token") token: String
    ): Observable<SignInInfoEntity>

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("sign/sign")
    fun getSignSuccess(
            @FieldMap map: Map<String, String>
    ): Observable<SignSuccessEntity>

    /**
     * Posts to sign/sign, a different path from the sign/sign_log record query above, with the
     * token as the only field.
     */
    @FormUrlEncoded
    @POST("sign/sign")
    fun getSignSuccess(
            @Field("token") token: String
    ): Observable<SignSuccessEntity>

    /**
     * 获取推荐直播
     */
    @FormUrlEncoded
    @POST("Channel/recommendLive")
    fun getRecommendLive(
            @FieldMap map: Map<String, String>
    ): Observable<RecommendLiveEntity>
}
