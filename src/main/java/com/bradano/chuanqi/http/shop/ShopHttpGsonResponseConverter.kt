/*
 * Reads the response body once as text, deletes `data` members written as an empty array or empty
 * string, and parses the rest straight into the requested type. No status code is checked before
 * parsing.
 */
package com.bradano.chuanqi.http.shop

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

class ShopHttpGsonResponseConverter<T>(private val gson: Gson, private val type: Type) :
    Converter<ResponseBody, T> {
    companion object {
        const val OK = 200;

        const val FAIL = 504;

        //后台数据型错误
        const val FAIL_505 = 505;

        /**
         * token失效
         */
        const val FAIL_40001 = 40001;
    }

    override fun convert(value: ResponseBody): T {
        val jsonReader = value.string()
        var mjsonReader = jsonReader

        // Each pattern carries a comma on one side so the JSON keeps valid separators. For
        // example, {"code":200,"data":[]} matches the second pattern and becomes {"code":200}.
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
        // A reply with any code, 40001 included, comes back as an ordinary parsed result, and the
        // caller has to inspect the code itself.
        return gson.fromJson(mjsonReader, type);
    }
}
