/*
 * Adds shared parameters (debug flag, api key, device, version, timestamp, admin-login flag and
 * language) and an MD5 signature named api_sign to every outgoing OkHttp request.
 * SignInterceptorX.intercept picks one of three paths by body type. Multipart bodies are rebuilt
 * as a new multipart form, form bodies as a new form, and any other request gets the parameters as
 * URL query parameters. Each path collects the values to sign in a TreeMap so the keys are
 * ordered, hands it to Md5_Sign, then sends the rewritten request down the chain.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.utils

import android.text.TextUtils

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.utils.MD5SingUtil
import com.bradano.chuanqi.utils.MyTimeUtils
import com.smart.androidutils.utils.SharePrefsUtils

import java.io.IOException
import java.util.TreeMap

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

import okio.Buffer

/**
 * Holds no per-request fields; everything is built inside intercept.
 */
class SignInterceptorX : Interceptor {

    /**
     * Each branch returns, so branch order decides the path: a request whose body is neither
     * MultipartBody nor FormBody, including one with no body, falls through to the query-parameter
     * branch.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val originRequest = chain.request()

        val originRequestBody = originRequest.body()

        // The original parts are copied unchanged into body1 and the shared fields go into map.
        // The text of each part is then read back so it can be signed, and only fields not already
        // sent as parts are appended.
        if (originRequestBody is MultipartBody) {
            val builder = StringBuilder()
            val body1 = MultipartBody.Builder()
            body1.setType(MultipartBody.FORM)
            val map = TreeMap<String, String>()

            val body = originRequestBody as MultipartBody?
            for (part in body!!.parts()) {
                body1.addPart(part)
            }
            // Shared fields are set before the part values are read, so a part with the same name
            // (say "version") replaces the shared value in map and in the signature.
            map["debug"] = DEBUG
            map["api_key"] = "YOUR_API_KEY"
            map["device"] = "android"

            map["version"] = "v1.0.3"
            // Integer division by 1000 drops the last three digits, e.g. 1234567 becomes "1234".
            val TIMEstamp = (MyTimeUtils.timeData.toLong() / 1000).toString()
            map["timestamp"] = TIMEstamp

            // Defaults to "0"; only the exact value "1" from MyApplication.is_admin_login replaces
            // it.
            map["is_admin_login"] = "0"
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("1")) {
                map["is_admin_login"] = MyApplication.is_admin_login()
            }
            if (!TextUtils.isEmpty(MyApplication.tourist_mode) && MyApplication.tourist_mode.equals("0")) {

            }

            // The language suffix depends on the endpoint. For URLs containing user/login,
            // api/Passport/agentLogin or user/updateUserIntegration, a stored "zh" gives "zh-us"
            // and "en" gives "en-cn". For all other URLs, "zh" gives "zh-cn" and "en" gives
            // "en-us". An unset preference reads as "zh".
            if (originRequest.url().toString().contains("user/login") ||
                originRequest.url().toString().contains("api/Passport/agentLogin") || originRequest.url().toString().contains("user/updateUserIntegration")
            ) {
                if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
                    map["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-us"
                } else {
                    map["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-cn"
                }
            } else {
                if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
                    map["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-cn"
                } else {
                    map["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-us"
                }
            }
            // The whole multipart body is serialised to text only to recover each part's field
            // name from its Content-Disposition header, in part order.
            val buffer = Buffer()
            body.writeTo(buffer)
            val request_body = buffer.readUtf8()
            val arr =
                request_body.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val zuey = ArrayList<String>()
            for (s in arr) {
                // For the header line Content-Disposition: form-data; name="avatar";
                // filename="a.png" the replaces leave avatar; filename=a.png, and substringBefore
                // keeps "avatar".
                if (s.contains("Content-Disposition")) {
                    val fuji = s.trim().replace("Content-Disposition: form-data; name=", "")
                        .replace("\"", "").substringBefore(";")
                    zuey.add(fuji)
                }
            }

            // Names in zuey are matched to parts by position, so this relies on each part having
            // exactly one Content-Disposition line in the serialised text.
            val arrList2: MutableList<MultipartBody.Part> = body.parts()
            var size = arrList2.size
            var i = 0
            while (i < size) {
                val part = arrList2[i]
                val requestBody = part.body()
                // contentLength is -1 when the length is unknown, which also passes this bound.
                // Every part that passes is decoded as UTF-8, file parts included.
                if (requestBody.contentLength() < 1000000000000000) {
                    val cache2 = Buffer()
                    requestBody.writeTo(cache2)
                    val partValue = cache2.readUtf8()
                    // Parts with an empty name or an empty value are skipped, so they are not
                    // signed and cannot overwrite a shared field.
                    if (zuey.size > i && !TextUtils.isEmpty(zuey[i]) && !TextUtils.isEmpty(partValue)) {
                        map[zuey[i]] = partValue
                    }
                }
                i += 1
            }
            val signMap = TreeMap<String, String>()
            for ((key, value) in map) {
                if (key != null) {
                    // Names in zuey are already in body1 as copied parts, so only shared fields
                    // with a non-empty value are appended here.
                    if (!TextUtils.isEmpty(value) && !zuey.contains(key)) {
                        body1.addFormDataPart(key, value)
                    }

                    // business_license is left out of the signed set, though its part is still
                    // sent.
                    if (!key.equals("business_license")){
                        signMap[key] = value
                    }

                }

            }
            for (entrySet in signMap.entries) {

            }

            // The signature covers the shared fields plus the text of every named part, in key
            // order.
            val api_sign = Md5_Sign(signMap)

            body1.addFormDataPart("api_sign", api_sign)
            // The request is rebuilt with the original URL and sent as POST, whatever its original
            // method was.
            val new_body = body1.build()
            val request_build =
                originRequest.newBuilder().url(originRequest.url()).post(new_body).build()

            return chain.proceed(request_build)
        }


        // Shared fields come first and the original fields are appended after them. Every pair is
        // then copied into a TreeMap for signing.
        if (originRequestBody is FormBody) {
            val builder = StringBuilder()
            val body = FormBody.Builder()
                .add("debug", DEBUG)
                .add("api_key", "YOUR_API_KEY")
                .add("device", "android")
                .add("version", "v1.0.3")

                .add("timestamp", (MyTimeUtils.timeData.toLong() / 1000).toString())
            if (!TextUtils.isEmpty(MyApplication.tourist_mode) && MyApplication.tourist_mode.equals("0")) {

            }

            // When the admin flag is "1", the form carries two is_admin_login pairs. In the
            // TreeMap below the later "1" replaces "0", so the signature uses "1".
            body.add("is_admin_login", "0")
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("1")){
                body.add("is_admin_login", MyApplication.is_admin_login())
            }

            if (originRequest.url().toString().contains("user/login") ||
                originRequest.url().toString().contains("api/Passport/agentLogin") || originRequest.url().toString().contains("user/updateUserIntegration")
            ) {
                if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
                    body.add(
                        "lang",
                        SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-us"
                    )
                } else {
                    body.add(
                        "lang",
                        SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-cn"
                    )
                }
            } else {
                if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
                    body.add(
                        "lang",
                        SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-cn"
                    )
                } else {
                    body.add(
                        "lang",
                        SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-us"
                    )
                }
            }

            // An original field with the same name as a shared field is also sent twice. Its value
            // is the one signed, because it is added later.
            for (i in 0 until originRequestBody.size()) {
                body.add(originRequestBody.name(i), originRequestBody.value(i))
            }


            val signMap = TreeMap<String, String>()

            // The signature is computed before api_sign is added, so api_sign never becomes part
            // of its own signed text.
            val formBody1 = body.build()
            for (i in 0 until formBody1.size()) {
                signMap[body.build().name(i)] = body.build().value(i)
            }

            val api_sign = Md5_Sign(signMap)
            body.add("api_sign", api_sign)

            val new_body = body.build()
            val request_build =
                originRequest.newBuilder().url(originRequest.url()).post(new_body).build()
            return chain.proceed(request_build)
        }


        // Requests without a form body end up here. The shared fields and the original query
        // parameters are signed, and the non-empty signed values plus api_sign are added to the
        // URL. The method and body stay as they were.
        run {
            //常规get请求
            val builder = StringBuilder()
            val originBuilder = originRequest.url().newBuilder()

            val signMap = TreeMap<String, String>()
            signMap["debug"] = DEBUG
            signMap["api_key"] = "YOUR_API_KEY"
            signMap["device"] = "android"
            signMap["version"] = "v1.0.3"
            val TIMEstamp = (MyTimeUtils.timeData.toLong() / 1000).toString()
            signMap["timestamp"] = TIMEstamp




            signMap["is_admin_login"] = "0"
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("1")) {
                signMap["is_admin_login"] = MyApplication.is_admin_login()
            }
            if (!TextUtils.isEmpty(MyApplication.tourist_mode) && MyApplication.tourist_mode.equals("0")) {

            }

            if (originRequest.url().toString().contains("user/login") ||
                originRequest.url().toString().contains("api/Passport/agentLogin") || originRequest.url().toString().contains("user/updateUserIntegration")
            ) {
                if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
                    signMap["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-us"
                } else {
                    signMap["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-cn"
                }
            } else {
                if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
                    signMap["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-cn"
                } else {
                    signMap["lang"] =
                        (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"]) + "-us"
                }
            }

            // A parameter named "act" stays in the URL but is excluded from the signature.
            for (i in 0 until originRequest.url().queryParameterNames().size) {
                if (!TextUtils.isEmpty(originRequest.url().queryParameterName(i))
                    && !originRequest.url().queryParameterName(i).equals("act")
                ) {
                    signMap[originRequest.url().queryParameterName(i)] =
                        originRequest.url().queryParameterValue(i)
                }
            }
            // Entries with empty values are still signed but are not added to the URL.
            for ((key, value) in signMap) {
                if (key != null) {
                    if (!TextUtils.isEmpty(value)) originBuilder.addQueryParameter(key, value)
                }
            }

            val api_sign = Md5_Sign(signMap)
            originBuilder.addQueryParameter("api_sign", api_sign)

            val originUrlList = originBuilder.build() //最新URL：已经拼接好的

            val requestBuilder = originRequest.newBuilder()
                .url(originUrlList)
                .build()

            return chain.proceed(requestBuilder)
        }
    }

    companion object {
        /**
         * Sent as the debug field on every path.
         */
        private val DEBUG = "1"
    }

    /**
     * Builds the text to hash as a fixed prefix string, then each key followed by its value in
     * ascending key order, then the same string again. api_sign and business_license are skipped.
     * For {a=1, b=2} the hashed text is the prefix, "a1b2", then the prefix.
     */
    fun Md5_Sign(params: TreeMap<String, String>): String {
        val builder = StringBuilder()
        builder.append("YOUR_APP_SECRET")
        val set = params.keys.iterator()
        for (entrySet in params.entries) {
            var key = entrySet.key
            var value = entrySet.value
            if (key != null) {
                if (!key.equals("api_sign")) {
                    if (!key.equals("business_license")){
                        builder.append(key)
                        builder.append(value)
                    }
                }

            }
        }
        builder.append("YOUR_APP_SECRET")

        // The same digest is printed to standard output with an "api_sign:" prefix before it is
        // returned.
        val builder1 = "api_sign:" + MD5SingUtil.getMD5String(builder.toString())
        println(builder1)
        return MD5SingUtil.getMD5String(builder.toString())
    }
}
