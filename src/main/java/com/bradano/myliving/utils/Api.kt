/*
 * Each public call maps to one backend path and funnels into post, which sends the params as a
 * form and reports through the listener; the context arguments are not used. A network failure, an
 * unreadable body and a non-200 code all end in requestFailure.
 */
package com.bradano.myliving.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.myliving.intf.OnRequestDataListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Requests of the live module (host a stream, room info, online users, gifts): form POSTs to the live
 * backend (UrlConstant.BASE_URL_DEVELOP) through the app's client; the answer comes back on the main thread.
 */
object Api {
    fun startLive(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Live/startLive", params, listener)

    fun pushCallback(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Live/pushCallback", params, listener)

    fun liveStatus(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Live/liveStatus", params, listener)

    fun getChannleInfo(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Live/getChannleInfo", params, listener)

    fun getOnlineUsers(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Live/getOnlineUsers", params, listener)

    fun getGifts(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Gift/getGifts", params, listener)

    fun sendGift(context: Context?, params: JSONObject, listener: OnRequestDataListener) = post("Gift/sendGift", params, listener)

    private fun post(path: String, params: JSONObject, listener: OnRequestDataListener) {
        val form = FormBody.Builder()
        // Each JSON entry becomes a form field through toString; a null value is sent as an empty
        // string, so {"uid":7,"x":null} gives uid=7 and x=.
        for ((k, v) in params) form.add(k, v?.toString() ?: "")
        val request = Request.Builder().url(UrlConstant.BASE_URL_DEVELOP + path).post(form.build()).build()
        // OkHttp runs its callbacks on its own thread, so both outcomes are posted through this
        // handler to reach the listener on the main thread.
        val main = Handler(Looper.getMainLooper())
        RetrofitUtils.okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // -1 is used for both local failures here: no connection, and a body that cannot
                // be read.
                main.post { listener.requestFailure(-1, "网络连接失败") }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    // Reading and parsing run on the callback thread; any exception while doing so
                    // becomes null instead of escaping.
                    JSON.parseObject(response.body()?.string())
                } catch (e: Exception) {
                    null
                }
                main.post {
                    when {
                        json == null -> listener.requestFailure(-1, "数据异常")
                        // getIntValue yields 0 when code is absent, so such a reply goes to
                        // requestFailure with code 0 and the msg, or an empty string when msg is
                        // missing.
                        json.getIntValue("code") == 200 -> listener.requestSuccess(200, json)
                        else -> listener.requestFailure(json.getIntValue("code"), json.getString("msg") ?: "")
                    }
                }
            }
        })
    }
}
