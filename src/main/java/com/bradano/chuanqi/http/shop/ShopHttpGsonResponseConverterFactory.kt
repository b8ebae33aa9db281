/*
 * Hands Retrofit a ShopHttpGsonResponseConverter for every response type, and all of them share
 * the one Gson the factory holds.
 */
package com.bradano.chuanqi.http.shop

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ShopHttpGsonResponseConverterFactory private constructor(private val gson: Gson) :
    Converter.Factory() {

    /**
     * The annotations and the Retrofit instance are ignored and a converter is always returned, so
     * no factory added after this one ever receives response bodies.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return ShopHttpGsonResponseConverter<Any>(gson, type)
    }

    companion object {

        /**
         * Builds a default Gson when the caller has no configured one.
         */
        fun create(): ShopHttpGsonResponseConverterFactory {
            return ShopHttpGsonResponseConverterFactory(Gson())
        }

        fun create(gson: Gson): ShopHttpGsonResponseConverterFactory {
            return ShopHttpGsonResponseConverterFactory(gson)
        }
    }

}
