/*
 * Signs outgoing requests in this OkHttp interceptor by adding fixed client fields and an api_sign
 * digest. The fields are api_key, device, version, timestamp and lang, plus is_admin_login when
 * MyApplication.is_admin_login is "1". intercept picks one of three paths by body type: multipart
 * and form bodies are rebuilt and re-posted, and any other request, including one with no body,
 * gets the fields as query parameters. Each path gathers the signed fields into a TreeMap, so
 * Md5_Sign reads them in ascending key order. api_sign is added last, so it never feeds its own
 * input.
 */
package com.bradano.chuanqi.http.shop

import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.utils.MD5SingUtil
import com.bradano.chuanqi.utils.MyTimeUtils
import com.bradano.myliving.utils.SharePrefsUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import java.io.IOException
import java.util.TreeMap

class ShopSignInterceptor : Interceptor {

    companion object {
        private const val DEBUG = "0"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body()
        // Multipart path: the original parts are copied into a new builder of the same multipart
        // type, but the signature covers only the fields added here, not those parts.
        return if (requestBody is MultipartBody) {
            val builder = MultipartBody.Builder().setType(requestBody.type())
            val params = requestBody.parts()

            val parameters = TreeMap<String, String>()

            for (part in params) {
                builder.addPart(part)
            }
            // 这里对参数进行添加操作
            parameters["api_key"] = "YOUR_API_KEY"
            parameters["device"] = "android"
            parameters["version"] = "v1.0.3"
            // MyTimeUtils.timeData is parsed as a long and integer-divided by 1000, so "12345678"
            // becomes "12345"; a non-numeric value makes parseLong throw NumberFormatException.
            parameters["timestamp"] = (java.lang.Long.parseLong(MyTimeUtils.timeData)/ 1000).toString()
            if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("1")){
                parameters["is_admin_login"] = MyApplication.is_admin_login
            }
            // The stored locale_language (default "zh") picks the suffix: "zh" gives "zh-cn", and
            // any other value v gives "v-us".
            if (SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] == "zh") {
                parameters["lang"] = SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-cn"
            }else{
                parameters["lang"] = SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-us"
            }
            // Entries with empty values stay out of the body but are still passed to Md5_Sign,
            // which appends the key with an empty value.
            for ((key, value) in parameters) {
                if (key != null && !TextUtils.isEmpty(value)) {
                    builder.addFormDataPart(key, value)
                }
            }
            // 这里对已存在的参数下手
            builder.addFormDataPart("api_sign",Md5_Sign(parameters))
            val newRequestBody = builder.build()
            val newRequest =
                request.newBuilder()
                    .url(request.url())
                    .post(newRequestBody)
                    .build()
            chain.proceed(newRequest)
        } else if (requestBody is FormBody) {
            // Form path: the added fields come first in the new form, and the caller's original
            // fields are copied after them below.
            val builder= FormBody.Builder()
                .add("api_key", "YOUR_API_KEY")
                .add("device", "android")
                .add("version", "v1.0.3")
                .add("timestamp", (java.lang.Long.parseLong(MyTimeUtils.timeData)/ 1000).toString())
            // is_admin_login is always added as "0". When the flag is "1" a second entry follows,
            // so the form carries both, and the TreeMap built below keeps the later "1" for the
            // signature.
            builder.add("is_admin_login", "0")
            if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("1")){
                builder.add("is_admin_login", MyApplication.is_admin_login)
            }

                // For these three login-related URLs the suffix choice is reversed: "zh" gives
                // "zh-us" and another value v gives "v-cn". All other URLs get "zh-cn" or "v-us".
                if(request.url().toString().contains("user/login") || request.url().toString().contains("api/Passport/agentLogin") || request.url().toString().contains("user/updateUserIntegration")){
                    if (SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] == "zh") {
                        builder.add("lang",SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-us")
                    }else{
                        builder.add("lang",SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-cn")
                    }
                }else{
                    if (SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] == "zh") {
                        builder.add("lang",SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-cn")
                    }else{
                        builder.add("lang",SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-us")
                    }
                }

            // 获取application/x-www-form-urlencoded提交方式的请求体
            val formBody = requestBody
            // 获取这个请求体的大小
            val size = formBody.size()
            var i = 0
            // 使用循环进行获取
            while (i < size) {
                val name = formBody.name(i)
                val value = formBody.value(i)
                builder.add(name, value)
                i++
            }

            // TreeMap.put overwrites repeated names, so for each name the signature uses the last
            // value in the form, which is the caller's value when names collide.
            val parameters = TreeMap<String, String>()
            for (i in 0 until builder.build().size()) {
                parameters.put(builder.build().name(i),builder.build().value(i))
            }
            builder.add("api_sign",Md5_Sign(parameters))
            val newRequestBody = builder.build()
            val newRequest =
                request.newBuilder()
                    .url(request.url())
                    .post(newRequestBody)
                    .build()
            chain.proceed(newRequest)
        } else {
            // Query path, used for a null body and for any other body type: newBuilder keeps the
            // existing query string, and only the request URL changes.
            val newRequestBuilder = request.url().newBuilder()
            val parameters = TreeMap<String, String>()
            // 添加参数
            parameters["api_key"] = "YOUR_API_KEY"
            parameters["device"] = "android"
            parameters["version"] = "v1.0.3"
            parameters["timestamp"] = (java.lang.Long.parseLong(MyTimeUtils.timeData)/ 1000).toString()
            if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("1")){
                parameters["is_admin_login"] = MyApplication.is_admin_login
            }
                if(request.url().toString().contains("user/login") || request.url().toString().contains("api/Passport/agentLogin") || request.url().toString().contains("user/updateUserIntegration")){
                    if (SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] == "zh") {
                        parameters["lang"] = SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-us"
                    }else{
                        parameters["lang"] = SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-cn"
                    }
                }else{
                    if (SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] == "zh") {
                        parameters["lang"] = SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-cn"
                    }else{
                        parameters["lang"] = SharePrefsUtils[MyApplication.application,"user","locale_language", "zh"] + "-us"
                    }
                }

            // Existing query parameters join the signed map, except "act" and empty names. The URL
            // already holds them, so the loop below appends them a second time, while "act" stays
            // in the URL unsigned.
            for (i in 0 until request.url().queryParameterNames().size) {
                if (!TextUtils.isEmpty(request.url().queryParameterName(i)) && !request.url().queryParameterName(i).equals("act")) {
                    parameters[request.url().queryParameterName(i)] = request.url().queryParameterValue(i)
                }
            }

            for ((key, value) in parameters) {
                if (key != null && !TextUtils.isEmpty(value)) {
                    newRequestBuilder.addQueryParameter(key, value)
                }
            }
            newRequestBuilder.addQueryParameter("api_sign",Md5_Sign(parameters))
            val newRequestUrl = newRequestBuilder.build()
            val newRequest = request.newBuilder().url(newRequestUrl).build()
            chain.proceed(newRequest)
        }
    }

    /**
     * Builds constant + key1value1key2value2 + constant in the map's iteration order, skipping any
     * api_sign key, and returns MD5SingUtil.getMD5String of that string; e.g. {a=1, b=2} gives
     * constant + "a1b2" + constant.
     */
    fun Md5_Sign(parameters: MutableMap<String, String>): String? {
        val sb:StringBuilder= StringBuilder()
        sb.append("YOUR_SIGN_SECRET")
        for ((key, value) in parameters) {
            if (key != null && key != "api_sign") {
                sb.append(key)
                sb.append(value)
                if(!TextUtils.isEmpty(value)){
                }
            }
        }
        sb.append("YOUR_SIGN_SECRET")
        return MD5SingUtil.getMD5String(sb.toString())
    }
}
