/*
 * Declares Retrofit endpoints for reading and editing the user's profile: fetching it, binding a
 * mobile number, changing profile fields and the password, and uploading an avatar. The
 * form-encoded POSTs each have a map overload and a named-field overload. The avatar upload is
 * multipart and has only a list-of-parts form. Profile edits and the avatar upload both post to
 * user/change_userinfo and differ only in how the body is encoded.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.PersonInfoEntity

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 个人基础信息接口
 */
interface PersionalInfoApi {

    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @POST("user/get_userinfo")
    fun getPersonInfo(
            @FieldMap map: Map<String, String>
    ): Observable<PersonInfoEntity>

    @FormUrlEncoded
    @POST("user/get_userinfo")
    fun getPersonInfo(
            @Field("token") token: String
    ): Observable<PersonInfoEntity>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("user/BindingMobile")
    fun bindPhone(
            @FieldMap map: Map<String, String>
    ): Observable<BaseEntity>

    /**
     * Sends the old number with its code and the new number with its code and varcode in one
     * request.
     */
    @FormUrlEncoded
    @POST("user/BindingMobile")
    fun bindPhone(
            @Field("token") token: String,
            @Field("old_mobile_num") old_mobile_num: String,
            @Field("old_mobile_code") old_mobile_code: String,
            @Field("mobile_num") mobile_num: String,
            @Field("mobile_code") mobile_code: String,
            @Field("varcode") varcode: String
    ): Observable<BaseEntity>

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("user/change_userinfo")
    fun updatePersonInfo(
            @FieldMap map: Map<String, String>
    ): Observable<BaseEntity>

    /**
     * Sends user_nicename, sex and true_name together, so every call through this overload posts
     * all three.
     */
    @FormUrlEncoded
    @POST("user/change_userinfo")
    fun updatePersonInfo(
            @Field("token") token: String,
            @Field("user_nicename") user_nicename: String,
            @Field("sex") sex: String,
            @Field("true_name") true_name: String
    ): Observable<BaseEntity>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    fun updatePassword(
            @FieldMap map: Map<String, String>
    ): Observable<BaseEntity>

    /**
     * Sends the old password and the new one twice, as password and repassword, next to the token.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    fun updatePassword(
            @Field("token") token: String,
            @Field("oldpassword") oldpassword: String,
            @Field("password") password: String,
            @Field("repassword") repassword: String
    ): Observable<BaseEntity>

    /**
     * 修改头像
     */
    @Multipart
    @POST("user/change_userinfo")
    fun updateUserImage(
            @Part partList: MutableList<MultipartBody.Part>
    ): Observable<BaseEntity>
}
