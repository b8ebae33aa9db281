/*
 * Signs every outgoing OkHttp request by adding shared fields (api_key, device, version,
 * timestamp, is_admin_login, lang) and an api_sign digest. The request is handled by the first
 * matching case: a multipart body, a form body, or anything else, which is treated as a
 * query-string request. Each case collects the fields to sign in a key-sorted TreeMap and passes
 * it to Md5_Sign. The result is appended as api_sign before the rebuilt request goes to
 * chain.proceed. Form bodies leave as multipart bodies, and named image fields are turned into
 * JPEG file parts.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.utils

import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.utils.MD5SingUtil
import com.bradano.chuanqi.utils.MyTimeUtils
import com.bradano.myliving.utils.SharePrefsUtils
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 签名算法
 */
class SignInterceptorD : Interceptor {
    companion object {
        private const val DEBUG = "0"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The original request is read but never changed; each branch builds a replacement through
        // request.newBuilder() and stores it in builder.
        val request = chain.request()//原来请求
        var builder: Request.Builder? = null
        //多图上传时候加密
        if (request.body() is MultipartBody) {
            // Every original part is copied as-is, so later steps only add the shared fields and
            // api_sign; originals are not added twice.
            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val body = request.body() as MultipartBody
            // TreeMap keeps the keys in ascending order, which is the order the signature string
            // is built in.
            val partMap: MutableMap<String?, String?> = TreeMap()
            for (part in (request.body() as MultipartBody).parts()) {
                multipartBuilder.addPart(part)
            }
            partMap["api_key"] = "YOUR_API_KEY"
            partMap["device"] = "android"
            partMap["version"] = "v1.0.3"
            // Integer division drops the last three digits, e.g. 123456789 becomes 123456.
            val timestamp = MyTimeUtils.timeData.toLong() / 1000
            partMap["timestamp"] = timestamp.toString()
            partMap["is_admin_login"] = "0"
            // is_admin_login is signed as "0" unless the application reports exactly "1".
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login()
                    .equals("1")
            ) {
                partMap["is_admin_login"] = MyApplication.is_admin_login()
            }

            // 登录类接口的lang后缀与其他接口相反
            if (request.url().toString()
                    .contains("user/login") || request.url().toString()
                    .contains("api/Passport/agentLogin") || request.url().toString()
                    .contains("user/updateUserIntegration")
            ) {
                // Login-type URLs reverse the usual suffix: a stored "zh" becomes "zh-us" and any
                // other value, e.g. "en", becomes "en-cn". With no stored value the default "zh"
                // applies.
                if (SharePrefsUtils.get(
                        MyApplication.application, "user", "locale_language", "zh"
                    ) == "zh"
                ) {
                    partMap["lang"] =
                        SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-us"
                } else {
                    partMap["lang"] =
                        SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-cn"
                }
            } else {
                // Normal rule: "zh" becomes "zh-cn" and any other stored language, e.g. "en",
                // becomes "en-us".
                if (SharePrefsUtils.get(
                        MyApplication.application, "user", "locale_language", "zh"
                    ) == "zh"
                ) {
                    partMap["lang"] =
                        SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-cn"
                } else {
                    partMap["lang"] =
                        SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-us"
                }
            }

            // The whole multipart body is serialized to text only to recover each part's field
            // name. The Part objects do not expose the name directly, only through the
            // Content-Disposition header.
            val buffer = Buffer()
            body.writeTo(buffer)
            val string = buffer.readUtf8()
            // Splits on both CRLF and LF line endings and drops trailing empty lines.
            val arrs: Array<String> =
                string.split("\r?\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val newArrs = ArrayList<String>()
            // Stripping the prefix and the quotes turns `Content-Disposition: form-data;
            // name="phone"` into `phone`. A file part keeps its filename text, e.g. `pic;
            // filename=a.jpg`. newArrs holds one entry per part, in part order.
            for (str in arrs) {
                if (str.contains("Content-Disposition")) {
                    var newstr = str.replace("Content-Disposition: form-data; name=", "")
                    newstr = newstr.replace("\"", "")
                    newArrs.add(newstr)
                }
            }

            val parts: List<MultipartBody.Part> = body.parts()
            // Matches each part to its name by position, so the index into newArrs assumes exactly
            // one Content-Disposition line per part, in the same order as parts().
            for ((index, part1) in parts.withIndex()) {
                val bodyPart = part1.body()
                // Parts whose header carries filename= are skipped, so file bytes are never read
                // as UTF-8 text or signed.
                if (part1.headers()?.get("Content-Disposition")?.contains("filename=") != true && bodyPart.contentLength() < 1000000000000000L) {
                    val buffer1 = Buffer()
                    bodyPart.writeTo(buffer1)
                    val part = buffer1.readUtf8()
                    // Empty names and empty values are left out of partMap, so they are neither
                    // signed nor added again.
                    if (newArrs.size > index && !TextUtils.isEmpty(newArrs[index]) && !TextUtils.isEmpty(
                            part
                        )
                    ) {
                        partMap[newArrs[index]] = part
                    }
                }
            }

            //map排序
            val reaMap: TreeMap<String?, String?> = TreeMap()
            // Shared fields, whose keys are not in newArrs, are added as new form-data parts when
            // non-empty. Original fields are already present from the copy above.
            for (entry in partMap.entries) {
                val key: String? = entry.key
                val value: String? = entry.value
                if (key != null) {
                    if (!TextUtils.isEmpty(value) && !newArrs.contains(key)) {
                        multipartBuilder.addFormDataPart(key, value)
                    }
                    // business_license is never signed, whether it came from a part or elsewhere.
                    // Every other key, even one with an empty value, goes into the signing map.
                    if (!key.equals("business_license")) {
                        reaMap[key] = value
                    }
                }
            }
            // api_sign is added last and is not itself in reaMap, so it never signs itself.
            multipartBuilder.addFormDataPart("api_sign", Md5_Sign(reaMap))
            val mBody: RequestBody = multipartBuilder.build()
            // post() replaces the body; the method becomes POST with the rebuilt multipart body.
            builder = request.newBuilder()
                .url(request.url())
                .post(mBody)
        } else if (request.body() is FormBody) {
            // The else-if already proved this body is a FormBody, so the later is-check always
            // succeeds and builder is always set in this branch.
            val body = request.body()
            // Shared fields are added before the caller's own fields. When a key repeats, the
            // later value wins in the TreeMap below.
            val bodyBuilder = FormBody.Builder()
                .add("api_key", "YOUR_API_KEY")
                .add("device", "android")
                .add("version", "v1.0.3")
            val timestamp = MyTimeUtils.timeData.toLong() / 1000
            bodyBuilder.add("timestamp", timestamp.toString())
            // When the application reports "1", is_admin_login appears twice in the form. In the
            // signing map the later "1" overwrites "0".
            bodyBuilder.add("is_admin_login", "0")
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login()
                    .equals("1")
            ) {
                bodyBuilder.add("is_admin_login", MyApplication.is_admin_login())
            }
            // 登录类接口的lang后缀与其他接口相反
            if (request.url().toString()
                    .contains("user/login") || request.url().toString()
                    .contains("api/Passport/agentLogin") || request.url().toString()
                    .contains("user/updateUserIntegration")
            ) {
                // Same lang rules as the multipart case: login-type URLs get the reversed suffix.
                if (SharePrefsUtils.get(
                        MyApplication.application, "user", "locale_language", "zh"
                    ) == "zh"
                ) {
                    bodyBuilder.add(
                        "lang", SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-us"
                    )
                } else {
                    bodyBuilder.add(
                        "lang", SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-cn"
                    )
                }
            } else {
                if (SharePrefsUtils.get(
                        MyApplication.application, "user", "locale_language", "zh"
                    ) == "zh"
                ) {
                    bodyBuilder.add(
                        "lang", SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-cn"
                    )
                } else {
                    bodyBuilder.add(
                        "lang", SharePrefsUtils.get(
                            MyApplication.application,
                            "user",
                            "locale_language",
                            "zh"
                        ) + "-us"
                    )
                }
            }

            if (body is FormBody) {
                val formBody = body
                // Caller fields are copied after the shared ones using their decoded names and
                // values.
                for (i in 0 until formBody.size()) {
                    bodyBuilder.add(formBody.name(i), formBody.value(i))
                }
                // Each bodyBuilder.build() call makes a new FormBody holding all fields added so
                // far. The signing map therefore holds shared and caller fields, deduplicated by
                // key in sorted order.
                val reaMap: TreeMap<String?, String?> = TreeMap()
                for (i in 0 until bodyBuilder.build().size()) {
                    reaMap[bodyBuilder.build().name(i)] = bodyBuilder.build().value(i)
                }
                // api_sign is added to the form after signing, so the loop below also copies it
                // into the multipart body.
                bodyBuilder.add("api_sign", Md5_Sign(reaMap))
                // The form is rebuilt as multipart so that file paths in field values can be sent
                // as file parts.
                val multipartBuilder = MultipartBody.Builder()
                for (i in 0 until bodyBuilder.build().size()) {
                    // Text parts use the encoded name but the decoded value. Empty values and the
                    // four image fields are left out as text.
                    if (bodyBuilder.build().encodedValue(i) != "" && bodyBuilder.build()
                            .encodedName(i) != "business_license" && bodyBuilder.build()
                            .encodedName(i) != "certify_type_pic1" && bodyBuilder.build()
                            .encodedName(i) != "certify_type_pic2" && bodyBuilder.build()
                            .encodedName(i) != "certify_type_pic3"
                    ) {
                        multipartBuilder.addFormDataPart(
                            bodyBuilder.build().encodedName(i),
                            CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i))
                        )
                    }
                    // The encoded name of file[0] has its brackets percent-escaped, so the name is
                    // decoded before comparing. Its value is used as a local file path. file[0]
                    // also passes the check above, so it is sent both as a text part holding the
                    // path and as a file part.
                    if (CommonInterceptor.testDecode(bodyBuilder.build().encodedName(i)) == "file[0]") {
                        val name =
                            CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i)) //得到文件名， 此处再取出文件格式
                        val extByName =
                            if (!TextUtils.isEmpty(name)) CommonInterceptor.getExt(name) else ""
                        // The value is read as a file path. The sent file name is "file_" plus
                        // CommonInterceptor.timeStamp() plus the extension taken from that path,
                        // with empty meaning no extension.
                        val fileBody = RequestBody.create(
                            MediaType.parse("image/*"),
                            File(CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i)))
                        )
                        multipartBuilder.addFormDataPart(
                            CommonInterceptor.testDecode(bodyBuilder.build().encodedName(i)),
                            "file_" + CommonInterceptor.timeStamp() + "." + extByName,
                            fileBody
                        )
                    }
                    // Each of the four image fields becomes a JPEG file part under the same field
                    // name. Its file name is the field name, an underscore and
                    // CommonInterceptor.timeStamp(), with no extension.
                    if (bodyBuilder.build().encodedName(i) == "business_license") {
                        val fileBody = RequestBody.create(
                            CommonInterceptor.FORMAT_JPEG,
                            File(CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i)))
                        )
                        multipartBuilder.addFormDataPart(
                            bodyBuilder.build().encodedName(i),
                            "business_license_" + CommonInterceptor.timeStamp(),
                            fileBody
                        )
                    }
                    if (bodyBuilder.build().encodedName(i) == "certify_type_pic1") {
                        val fileBody = RequestBody.create(
                            CommonInterceptor.FORMAT_JPEG,
                            File(CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i)))
                        )
                        multipartBuilder.addFormDataPart(
                            bodyBuilder.build().encodedName(i),
                            "certify_type_pic1_" + CommonInterceptor.timeStamp(),
                            fileBody
                        )
                    }
                    if (bodyBuilder.build().encodedName(i) == "certify_type_pic2") {
                        val fileBody = RequestBody.create(
                            CommonInterceptor.FORMAT_JPEG,
                            File(CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i)))
                        )
                        multipartBuilder.addFormDataPart(
                            bodyBuilder.build().encodedName(i),
                            "certify_type_pic2_" + CommonInterceptor.timeStamp(),
                            fileBody
                        )
                    }
                    if (bodyBuilder.build().encodedName(i) == "certify_type_pic3") {
                        val fileBody = RequestBody.create(
                            CommonInterceptor.FORMAT_JPEG,
                            File(CommonInterceptor.testDecode(bodyBuilder.build().encodedValue(i)))
                        )
                        multipartBuilder.addFormDataPart(
                            bodyBuilder.build().encodedName(i),
                            "certify_type_pic3_" + CommonInterceptor.timeStamp(),
                            fileBody
                        )
                    }
                }
                // setType(FORM) makes the body multipart/form-data rather than the builder's
                // default mixed type.
                val mBody: RequestBody = multipartBuilder.setType(MultipartBody.FORM).build()
                builder = request.newBuilder()
                    .url(request.url())
                    .post(mBody)
            }
        } else { //get
            // Every other request, including bodyless GETs and non-form bodies, is signed through
            // the query string instead. The body and method are kept by newBuilder().
            val urlBuilder = request.url().newBuilder()
            val reaMap: TreeMap<String?, String?> = TreeMap()

            // The lang value here always follows the non-login rule, whatever the URL.
            reaMap["api_key"] = "YOUR_API_KEY"
            reaMap["device"] = "android"
            reaMap["version"] = "v1.0.3"
            val timestamp = MyTimeUtils.timeData.toLong() / 1000
            reaMap["timestamp"] = timestamp.toString()
            reaMap["is_admin_login"] = "0"
            if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login()
                    .equals("1")
            ) {
                reaMap["is_admin_login"] = MyApplication.is_admin_login()
            }
            if (SharePrefsUtils.get(
                    MyApplication.application, "user", "locale_language", "zh"
                ) == "zh"
            ) {
                reaMap["lang"] =
                    SharePrefsUtils.get(
                        MyApplication.application,
                        "user",
                        "locale_language",
                        "zh"
                    ) + "-cn"
            } else {
                reaMap["lang"] =
                    SharePrefsUtils.get(
                        MyApplication.application,
                        "user",
                        "locale_language",
                        "zh"
                    ) + "-us"
            }


            // Copies query parameters by position, skipping empty names and "act", so act is never
            // signed. A repeated name keeps its last value, and a parameter with no value enters
            // the map as null.
            for (i in 0 until request.url().queryParameterNames().size) {
                if (!TextUtils.isEmpty(request.url().queryParameterName(i)) && request.url()
                        .queryParameterName(i) != "act"
                ) {
                    reaMap[request.url().queryParameterName(i)] =
                        request.url().queryParameterValue(i)
                }
            }


            // Only non-empty values are appended to the URL, but null or empty ones stay in reaMap
            // and are still signed.
            for (entry in reaMap.entries) {
                val key: String? = entry.key
                val value: String? = entry.value
                if (key != null) {
                    if (!TextUtils.isEmpty(value)) {
                        urlBuilder.addQueryParameter(key, value)
                    }
                }
            }
            // The signature covers the sorted map built above, not the final order of the URL's
            // parameters.
            urlBuilder.addQueryParameter("api_sign", Md5_Sign(reaMap))
            val signUrl: HttpUrl = urlBuilder.build()
            builder = request.newBuilder()
                .url(signUrl)
        }

        // Every branch sets builder before this point.
        return chain.proceed(builder!!.build())
    }

    //md5 加密
    fun Md5_Sign(params: TreeMap<String?, String?>): String {
        // The signing string is the secret, then each key immediately followed by its value in
        // ascending key order, then the secret again. For example, {a=1, b=2} gives secret +
        // "a1b2" + secret.
        val builder = StringBuilder()
        builder.append("YOUR_SIGN_SECRET")
        val it = params.keys.iterator()
        // Iteration follows TreeMap order, so the same fields always produce the same string no
        // matter how they were added.
        for (entry in params.entries) {
            val key: String? = entry.key
            val `val`: String? = entry.value
            if (key != null) {
                when {
                    key == "api_sign" -> {
                        continue
                    }
                    // Only this key is URL-encoded before it is joined in. Its value and all other
                    // keys and values are joined as they are. A null value is written as the text
                    // "null".
                    key.equals("file[0]") -> {
                        builder.append(URLEncoder.encode(key))
                        builder.append(`val`)
                    }
                    else -> {
                        builder.append(key)
                        builder.append(`val`)
                    }
                }
            }
        }
        builder.append("YOUR_SIGN_SECRET")
        // The digest is taken from the string built above. Only the result of
        // MD5SingUtil.getMD5String is returned.
        val newAppKey: String = MD5SingUtil.getMD5String(builder.toString())
        if (builder.contains("\\")) {
            builder.toString().replace("\\", "")
        }
        return newAppKey
    }
}
