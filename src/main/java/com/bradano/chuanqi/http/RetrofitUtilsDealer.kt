/*
 * Lazily builds six Retrofit clients for several base URLs, each cached in its own field and
 * created once under a class-level lock. Two private flags select interceptors: okHttpClient adds
 * SignInterceptorD when isShopDealerRequest is set and CommonInterceptor when isShopDealerRequestX
 * is set. Each getter writes both flags before its null check, but the flags only matter while
 * that getter builds its instance, because okHttpClient is read just during the first build.
 * Getters C, W, V, ME and M choose SignInterceptorD; only R chooses CommonInterceptor.
 */
package com.bradano.chuanqi.http

import android.util.Log
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.CommonInterceptor
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.SignInterceptorD
import com.bradano.chuanqi.http.live.VHttpGsonResponseConverterFactory
import com.bradano.myliving.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitUtilsDealer {
    /**
     * These initial true values apply only if okHttpClient is read directly before any getter
     * runs; then both interceptors are added.
     */
    private var isShopDealerRequest = true // 是否给商城接口增加特殊操作
 private var isShopDealerRequestX = true // 是否给商城接口增加特殊操作

    /**
     * retrofitw and retrofitv hold separate instances with the same base URL, converter and flag
     * settings.
     */
    var retrofitw: Retrofit? = null

    var retrofitc: Retrofit? = null

    @Volatile
    var retrofitv: Retrofit? = null

    var retrofitme: Retrofit? = null

    var retrofitm: Retrofit? = null

    // Separate instance for the reward base URL so it does not collide with retrofitm
    private var retrofitr: Retrofit? = null
    fun getLiveInstanceC(): Retrofit? = liveInstanceC
    val liveInstanceC: Retrofit?
        @JvmName("liveInstanceC") get() {
            isShopDealerRequestX = false
            isShopDealerRequest = true
            // Once retrofitc exists, later calls still rewrite the flags but return the cached
            // client, whose interceptors were fixed at its first build.
            if (retrofitc == null) {
                synchronized(RetrofitUtilsDealer::class.java) {
                    if (retrofitc == null) {
                        // Every instance here uses the VHttp converter and RxJava2 adapter; they
                        // differ only in base URL and in which flags their getter sets.
                        retrofitc = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_CODE)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofitc
        }

    fun getLiveInstanceW(): Retrofit? = liveInstanceW

    val liveInstanceW: Retrofit?
        @JvmName("liveInstanceW") get() {
            // Sets both flags, so CommonInterceptor is left off whichever getter ran before the
            // first build.
            isShopDealerRequestX = false
            isShopDealerRequest = true
            if (retrofitw == null) {
                synchronized(RetrofitUtilsDealer::class.java) {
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

    fun getLiveInstanceV(): Retrofit? = liveInstanceV
    val liveInstanceV: Retrofit?
        @JvmName("liveInstanceV") get() {
            isShopDealerRequestX = false
            isShopDealerRequest = true
            if (retrofitv == null) {
                synchronized(RetrofitUtilsDealer::class.java) {
                    // The inner check stops a thread that waited on the lock from replacing an
                    // instance another thread already built.
                    if (retrofitv == null) {
                        retrofitv = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_DEALER)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofitv
        }
    fun getLiveInstanceME(): Retrofit? = liveInstanceME
    val liveInstanceME: Retrofit?
        @JvmName("liveInstanceME") get() {
            isShopDealerRequestX = false
            isShopDealerRequest = true
            if (retrofitme == null) {
                synchronized(RetrofitUtilsDealer::class.java) {
                    if (retrofitme == null) {
                        retrofitme = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_DEVELOP_MEETING)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofitme
        }

    fun getLiveInstanceM(): Retrofit? = liveInstanceM

    val liveInstanceM: Retrofit?
        @JvmName("liveInstanceM") get() {
            isShopDealerRequestX = false
            isShopDealerRequest = true
            if (retrofitm == null) {
                synchronized(RetrofitUtilsDealer::class.java) {
                    if (retrofitm == null) {
                        retrofitm = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_DEALER_DA)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofitm
        }

    fun getLiveInstanceR(): Retrofit? = liveInstanceR

    val liveInstanceR: Retrofit?
        @JvmName("liveInstanceR") get() {
            // The only getter that flips the flags the other way, so its client carries
            // CommonInterceptor and no SignInterceptorD. Calling this and then liveInstanceM for
            // the first time still gives retrofitm SignInterceptorD, because liveInstanceM
            // rewrites both flags before building.
            isShopDealerRequestX = true
            isShopDealerRequest = false
            if (retrofitr == null) {
                synchronized(RetrofitUtilsDealer::class.java) {
                    if (retrofitr == null) {
                        retrofitr = Retrofit.Builder()
                            .baseUrl(UrlConstant.BASE_URL_REWARD)
                            .addConverterFactory(VHttpGsonResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build()
                    }
                }
            }
            return retrofitr
        }



    /**
     * Each read builds a new OkHttpClient from the flag values at that moment; logging is added
     * before either signing interceptor, so the logged request precedes their changes.
     */
    val okHttpClient: OkHttpClient
        get() {
            // Body logging is on only when the tag is loggable at DEBUG.
            val level = if (Log.isLoggable("tag", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE
            val interceptor = HttpLoggingInterceptor { message ->
                LogUtil.json("tag：", message)
                // Splits long messages into 4000-char pieces to stay under Logcat's per-entry
                // limit; a 4001-char message logs 4000 chars, then the final one.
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
            builder.addInterceptor(interceptor)

            // The two checks are independent, so with both flags true the client runs
            // SignInterceptorD before CommonInterceptor.
            if (isShopDealerRequest) {
                builder.addInterceptor(SignInterceptorD())
            }
            if (isShopDealerRequestX) {
                builder.addInterceptor(CommonInterceptor())
            }

            return builder.build()

        }
}
