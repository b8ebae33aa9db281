/*
 * Declares two form-encoded POST endpoints, one for checking a verification code and one for
 * resetting a password; each has a typed overload and a Map overload whose keys must be the wire
 * names, such as mobile_num.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.BaseEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VerifyPhoneApi {
    @FormUrlEncoded
    @POST("user/check_varcode_public")
    fun verifyPhone(@Field("mobile_num") mobile:String,
                    @Field("mobile_code") mobile_code:String,
                    @Field("varcode") varcode:String):Observable<BaseEntity>
    @FormUrlEncoded
    @POST("user/check_varcode_public")
    fun verifyPhone(  @FieldMap map: Map<String, String>): Observable<BaseEntity>
    /**
     * The argument mobile goes out as mobile_num, and passwrod and repasswrod go out as password
     * and repassword.
     */
    @FormUrlEncoded
    @POST("user/retrievePassword")
    fun changePhone(@Field("mobile_num") mobile:String,
                    @Field("mobile_code") mobile_code:String,
                    @Field("varcode") varcode:String,
                    @Field("password") passwrod:String,
                    @Field("repassword") repasswrod:String):Observable<BaseEntity>
    @FormUrlEncoded
    @POST("user/retrievePassword")
    fun changePhone(  @FieldMap map: Map<String, String>): Observable<BaseEntity>
}
