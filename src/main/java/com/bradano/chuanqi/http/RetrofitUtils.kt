/*
 * Lazily builds three Retrofit clients, each for its own base URL and with an RxJava2 call
 * adapter. Each getter sets isShopRequest, then checks its cached field, locks on the class and
 * checks again before building, so later calls return the cached instance. Building reads
 * okHttpClient, which creates a fresh OkHttpClient with 300-second timeouts, request logging and,
 * while isShopRequest is true, ShopSignInterceptor. The getters carry JvmName so their JVM names
 * differ from the matching get* functions.
 */
package com.bradano.chuanqi.http

import android.util.Log
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.live.VHttpGsonResponseConverterFactory
import com.bradano.chuanqi.http.shop.ShopHttpGsonResponseConverterFactory
import com.bradano.chuanqi.http.shop.ShopSignInterceptor
import com.bradano.myliving.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitUtils {
    /**
     * Read only by okHttpClient; every getter here sets it to true, so each client built through
     * them gets ShopSignInterceptor.
     */
    private var isShopRequest = true // 是否给商城接口增加特殊操作

    @Volatile
    var retrofit: Retrofit? = null

    var shopRetrofit: Retrofit? = null

    var retrofits: Retrofit? = null

    /**
     * Evaluated anew on every read, so each read builds a separate OkHttpClient; the getters below
     * read it only while constructing their Retrofit.
     */
    val okHttpClient: OkHttpClient
        get() {
            // Bodies are logged only when Log.isLoggable reports DEBUG for the tag; otherwise the
            // interceptor is installed but logs nothing.
            val level = if (Log.isLoggable("tag", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE
            val interceptor = HttpLoggingInterceptor { message ->
                LogUtil.json("tag：", message)
                // Logcat cuts long entries, so messages over 4000 chars are written in 4000-char
                // slices: a 9000-char message logs 0-4000, 4000-8000, then 8000-9000, and exactly
                // 8000 yields two slices.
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
            // Added first, so it logs each request before ShopSignInterceptor changes it, and logs
            // each response after that interceptor has handled it.
            builder.addInterceptor(interceptor)

            if (isShopRequest) {
                builder.addInterceptor(ShopSignInterceptor())
            }

            return builder.build()

        }


    fun getShopInstances(): Retrofit? = shopInstances


    val shopInstances: Retrofit?
        @JvmName("shopInstances") get() {
            isShopRequest = true
            // Double-checked: the outer test skips the lock once built, and the inner one stops a
            // thread that waited on the lock from building a second instance.
            if (retrofits == null) {
                synchronized(RetrofitUtils::class.java) {
                    if (retrofits == null) {
                        retrofits = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_DEALER)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofits
        }


    fun getShopInstance(): Retrofit? = shopInstance
    val shopInstance: Retrofit?
        @JvmName("shopInstance") get() {
            isShopRequest = true
            if (shopRetrofit == null) {
                synchronized(RetrofitUtils::class.java) {
                    if (shopRetrofit == null) {
                        // Only this instance uses ShopHttpGsonResponseConverterFactory; the other
                        // two parse with VHttpGsonResponseConverterFactory.
                        shopRetrofit = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_SHOP_URL_DEVELOP)
                            .addConverterFactory(ShopHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return shopRetrofit
        }

    fun getLiveInstance(): Retrofit? = liveInstance

    val liveInstance: Retrofit?
        @JvmName("liveInstance") get() {
            isShopRequest = true
            if (retrofit == null) {
                synchronized(RetrofitUtils::class.java) {
                    if (retrofit == null) {
                        retrofit = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_DEVELOP)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofit
        }
}
