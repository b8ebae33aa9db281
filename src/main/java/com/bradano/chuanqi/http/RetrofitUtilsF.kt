/*
 * Lazily builds one Retrofit client for BASE_URL_DEALER, using double-checked locking on a
 * volatile field so every caller shares the first instance. Its OkHttpClient logs traffic and
 * always adds CommonInterceptor; unlike the other factories, no flag decides which interceptors go
 * in.
 */
package com.bradano.chuanqi.http

import android.util.Log
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.CommonInterceptor
import com.bradano.chuanqi.http.live.VHttpGsonResponseConverterFactory
import com.bradano.myliving.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitUtilsF {

    /**
     * Volatile so a thread skipping the lock sees the instance fully published by the thread that
     * built it.
     */
    @Volatile
    var retrofitw: Retrofit? = null

    fun getLiveInstanceF(): Retrofit? = liveInstanceF

    val liveInstanceF: Retrofit?
        @JvmName("liveInstanceF") get() {
            if (retrofitw == null) {
                synchronized(RetrofitUtilsF::class.java) {
                    if (retrofitw == null) {
                        retrofitw = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_DEALER)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofitw
        }

    /**
     * A computed property: each read returns a new client, but liveInstanceF reads it only once,
     * while building retrofitw.
     */
    val okHttpClient: OkHttpClient

        get() {
            val level = if (Log.isLoggable("tag", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE
            val interceptor = HttpLoggingInterceptor { message ->
                LogUtil.json("tag：", message)
                // Messages over 4000 chars go out in slices of 4000; a 10000-char message becomes
                // 4000, 4000 and 2000.
                if (message.length > 4000) {
                    var i = 0
                    while (i < message.length) {
                        if (i + 4000 < message.length) {
                            val s = message.substring(i, i + 4000)
                            Log.i("tag", s)
                        } else {
                            val s = message.substring(i, message.length)
                            Log.i("tag", s)
                        }
                        i += 4000
                    }
                } else {
                    Log.i("tag", message)
                }
            }
            interceptor.setLevel(level)
            val builder = OkHttpClient.Builder()
            builder.readTimeout(300, TimeUnit.SECONDS)
            builder.connectTimeout(300, TimeUnit.SECONDS).build()
            // Logging is added ahead of CommonInterceptor, so it records requests as they were
            // before that interceptor runs.
            builder.addInterceptor(interceptor)

                builder.addInterceptor(CommonInterceptor())


            return builder.build()

        }
}
