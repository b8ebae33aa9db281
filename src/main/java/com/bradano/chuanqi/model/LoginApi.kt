/*
 * Declares Retrofit endpoints for the login flow: sending an SMS code, login, registration,
 * third-party sign-in and logout, each a form-encoded POST returning an Observable. Every call has
 * a field-map overload and a named-field overload on the same path. Only logout takes a token. The
 * others send a mobile number, codes, credentials or third-party ids, and login, registration and
 * third-party sign-in add device_type and device_token.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.entity.RegisterBean
import com.bradano.chuanqi.entity.ThirdLoginEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 登录接口
 */
interface LoginApi {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/sendSMS")
    fun getCode(
            @FieldMap map: Map<String, String>
    ): Observable<BaseEntity>

    /**
     * The value named mobile is sent as mobile_num, next to mobile_code.
     */
    @FormUrlEncoded
    @POST("user/sendSMS")
    fun getCode(
            @Field("mobile_num") mobile: String,
            @Field("mobile_code") mobile_code: String
    ): Observable<BaseEntity>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(
            @FieldMap map: Map<String, String>
    ): Observable<LoginBean>

    /**
     * All six values are non-null Strings, so each field is always present in the body, even when
     * empty.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(
            @Field("user_id") user_id: String,
            @Field("mobile_num") mobile: String,
            @Field("password") password: String,
            @Field("device_type") device_type: String,
            @Field("device_token") device_token: String,
            @Field("is_third_login") is_third_login: String
    ): Observable<LoginBean>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
            @FieldMap map: Map<String, String>
    ): Observable<RegisterBean>

    /**
     * Sends password and repassword, and also mobile_code and varcode, as separate fields
     * alongside the device pair.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
            @Field("mobile_num") mobile: String,
            @Field("mobile_code") mobile_code: String,
            @Field("varcode") varcode: String,
            @Field("password") password: String,
            @Field("repassword") repassword: String,
            @Field("device_type") device_type: String,
            @Field("device_token") device_token: String
    ): Observable<RegisterBean>

    /**
     * 第三方登录、注册
     */
    @FormUrlEncoded
    @POST("user/sendOauthUserInfo")
    fun thirdLogin(
            @FieldMap map: Map<String, String>
    ): Observable<ThirdLoginEntity>

    /**
     * Third-party profile data (from, name, head_img, openid, unionid) goes out with the device
     * pair, and the reply is parsed as a ThirdLoginEntity.
     */
    @FormUrlEncoded
    @POST("user/sendOauthUserInfo")
    fun thirdLogin(
            @Field("from") from: String,
            @Field("name") name: String,
            @Field("head_img") head_img: String,
            @Field("openid") openid: String,
            @Field("unionid") unionid: String,
            @Field("device_type") device_type: String,
            @Field("device_token") device_token: String
    ): Observable<ThirdLoginEntity>

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun logout(
            @FieldMap map: Map<String, String>
    ): Observable<BaseEntity>

    /**
     * Posts only the token; the BaseEntity reply is the same type getCode returns.
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun logout(
            @Field("token") token: String
    ): Observable<BaseEntity>
}
