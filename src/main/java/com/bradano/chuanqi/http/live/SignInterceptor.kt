/*
 * Adds shared form fields to each outgoing request and resends it as a POST to the same URL. A
 * multipart body is rebuilt part by part with the fields appended. Any other body is replaced by a
 * form holding the shared fields first, followed by the old fields only when the old body was a
 * FormBody. The language and admin flag are read again from preferences and MyApplication on every
 * call.
 */
package com.bradano.chuanqi.http.live

import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.myliving.utils.SharePrefsUtils
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

class SignInterceptor:Interceptor {
    companion object {
        /**
         * Sent as the "debug" field in both the multipart and the form branch.
         */
        private const val DEBUG = "1";
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request();

        var body = request
            .body()

        // The multipart type is copied so the rebuilt body keeps the same form type as the
        // original.
        if (body is MultipartBody) {
            val builder = MultipartBody.Builder().setType(body.type())
            for (part in body.parts()) {
                builder.addPart(part)
            }
            builder.addFormDataPart("device", "android");
            builder.addFormDataPart("version", "1");
            builder.addFormDataPart("debug", DEBUG);
            builder.addFormDataPart("api_key", "YOUR_API_KEY");
            // The "0" part is always added; when MyApplication reports "1", a second
            // is_admin_login part with "1" follows it.
            builder.addFormDataPart(
                "is_admin_login",
                "0"
            );
            //是否管理员登录
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1"){
                builder.addFormDataPart(
                    "is_admin_login",
                    MyApplication.is_admin_login()
                )
            }

            // With the stored locale_language missing or "zh", lang is "zh-us"; any other stored
            // value X gives "X-cn".
            if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
                builder.addFormDataPart(
                    "lang",
                    SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us"
                )
            } else {
                builder.addFormDataPart(
                    "lang",
                    SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-cn"
                )
            }

            body = builder.build()
        } else {
            // Shared fields are added before the copied ones, so on a FormBody they come first in
            // the encoded body.
            val
                // 添加公共参数
                builder = FormBody.Builder()
                .add("device", "android")
                .add("version", "1")
                .add("debug", DEBUG)
                .add("api_key", "YOUR_API_KEY")

            if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
                builder.add(
                    "lang",
                    SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us"
                )
            } else {
                builder.add(
                    "lang",
                    SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-cn"
                )
            }

            //是否管理员登录

            builder.add("is_admin_login", "0")
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1"){
                builder.add("is_admin_login", MyApplication.is_admin_login())
            }


            // A body that is neither multipart nor FormBody, or no body at all, contributes
            // nothing here, and only the shared fields are sent.
            if (body is FormBody) {
                for (i in 0 until body.size()) {//添加旧请求的参数
                    builder.add(body.name(i), body.value(i))
                }
            }

            body = builder.build()
        }



        // newBuilder keeps the headers, but the method is always set to POST whatever it was
        // before.
        return chain.proceed(
            request.newBuilder()
            .url(request.url())
            .post(body)
            .build()
        );



    }



}
