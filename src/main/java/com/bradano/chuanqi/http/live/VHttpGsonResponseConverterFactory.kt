/*
 * Hands Retrofit a VHttpGsonResponseConverter for every response type, and all of them are built
 * on the one Gson the factory holds.
 */
package com.bradano.chuanqi.http.live

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class VHttpGsonResponseConverterFactory private constructor(private val gson: Gson) :
    Converter.Factory() {

    /**
     * The annotations and the Retrofit instance go unused and a converter is always returned, so
     * no factory registered after this one ever receives response bodies.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return VHttpGsonResponseConverter<Any>(gson, type)
    }

    companion object {

        /**
         * Builds a default Gson when the caller supplies none.
         */
        fun create(): VHttpGsonResponseConverterFactory {
            return VHttpGsonResponseConverterFactory(Gson())
        }

        fun create(gson: Gson): VHttpGsonResponseConverterFactory {
            return VHttpGsonResponseConverterFactory(gson)
        }
    }

}
