/*
 * Reads the response body once as text, strips empty `data` members by text replacement, and reads
 * the status code through BaseEntity. Only for code 200 does it parse the same text into the type
 * Retrofit asked for; every other code throws a Throwable carrying descrp.
 */
package com.bradano.chuanqi.http.live

import com.google.gson.Gson
import com.bradano.chuanqi.entity.BaseEntity
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

class HttpGsonResponseConverter<T>(private val gson: Gson, private val type: Type) :
    Converter<ResponseBody, T> {
    companion object {
        const val OK = 200;

        //后台数据型错误
        const val FAIL = 504;

        //后台数据型错误
        const val FAIL_505 = 505;
    }

    override fun convert(value: ResponseBody): T {
        val jsonReader = value.string()
        var mjsonReader = jsonReader

        // Removing `data` when it is [] or "" means Gson finds no array or string where the target
        // type may expect another shape. The comma on one side keeps the remaining separators
        // valid.
        if (mjsonReader.contains("\"data\":[],")) {
            mjsonReader = mjsonReader.replace("\"data\":[],", "")
        }
        if (mjsonReader.contains(",\"data\":[]")) {
            mjsonReader = mjsonReader.replace(",\"data\":[]", "")
        }
        if (mjsonReader.contains("\"data\":\"\",")) {
            mjsonReader = mjsonReader.replace("\"data\":\"\",", "")
        }
        if (mjsonReader.contains(",\"data\":\"\"")) {
            mjsonReader = mjsonReader.replace(",\"data\":\"\"", "")
        }

        val base = gson.fromJson(mjsonReader, BaseEntity::class.java)

        // For example, code 401 falls to else and throws just as 504 and 505 do.
        when (base.code) {

            OK -> {
                return gson.fromJson(mjsonReader, type);
            }
            FAIL -> {
                throw Throwable(base.descrp);
            }
            FAIL_505 -> {
                throw Throwable(base.descrp);
            }
            else -> {
                throw Throwable(base.descrp);
            }
        }
    }
}
