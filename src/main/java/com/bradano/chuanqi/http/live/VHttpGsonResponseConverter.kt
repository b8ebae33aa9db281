/*
 * Turns a raw HTTP response body into an object of a fixed type for Retrofit, by running the text
 * through a chain of literal string edits before handing it to Gson. The body is read once into a
 * String, and one fixed message phrase is swapped for another. Then, for a set of field names, any
 * member whose value is an empty array [] or an empty string "" is cut out together with its
 * neighbouring comma. Each edit works on the result of the previous one, and only the final text
 * reaches gson.fromJson with the type given to the constructor. The companion object holds three
 * named integer constants.
 */
package com.bradano.chuanqi.http.live

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Holds a Gson instance and the target Type, both fixed at construction, so every body passed to
 * one instance is parsed into the same type T.
 */
class VHttpGsonResponseConverter<T>(
        private val gson: Gson,
        private val type: Type
) : Converter<ResponseBody, T> {

    /**
     * Called with the body of a response; returns the parsed value, and since nothing here
     * catches, any exception from reading or parsing propagates to the caller.
     */
    override fun convert(value: ResponseBody): T {
        // string() reads the whole body into memory and closes it, so the body cannot be read
        // again afterwards; the full response is then held as a String, and each replace below
        // builds a new copy.
        var returnData: String = value.string()


        // The message swap is a plain substring replace anywhere in the text, not tied to a
        // particular key, and replace changes every occurrence rather than just the first.
        if (returnData.contains("文件名不能为空")) {
            returnData = returnData.replace("文件名不能为空", "对应合同不存在")
        }
        // Remove fields sent as empty arrays or empty strings before parsing
        if (returnData.contains("\"rank_info\":[],")) {
            returnData = returnData.replace("\"rank_info\":[],", "")
        }
        // The comma-first form is needed for a member at the end of an object; a member that is
        // the only one, as in {"rank_info":[]}, matches neither pattern and reaches Gson
        // unchanged.
        if (returnData.contains(",\"rank_info\":[]")) {
            returnData = returnData.replace(",\"rank_info\":[]", "")
        }
        // Empty-string values are stripped the same way as empty arrays; a non-empty string or
        // array for the same key never matches, because the patterns require the closing quote or
        // bracket directly after the opening one.
        if (returnData.contains("\"rank_info\":\"\",")) {
            returnData = returnData.replace("\"rank_info\":\"\",", "")
        }
        if (returnData.contains(",\"rank_info\":\"\"")) {
            returnData = returnData.replace(",\"rank_info\":\"\"", "")
        }
        if (returnData.contains("\"rank_limit\":[],")) {
            returnData = returnData.replace("\"rank_limit\":[],", "")
        }
        if (returnData.contains(",\"rank_limit\":[]")) {
            returnData = returnData.replace(",\"rank_limit\":[]", "")
        }
        if (returnData.contains("\"rank_limit\":\"\",")) {
            returnData = returnData.replace("\"rank_limit\":\"\",", "")
        }
        if (returnData.contains(",\"rank_limit\":\"\"")) {
            returnData = returnData.replace(",\"rank_limit\":\"\"", "")
        }
        // The patterns contain no spaces, so a body written as "stock": [] with whitespace after
        // the colon passes through unchanged; removal only works on compactly serialized JSON.
        if (returnData.contains("\"stock\":[],")) {
            returnData = returnData.replace("\"stock\":[],", "")
        }
        if (returnData.contains(",\"stock\":[]")) {
            returnData = returnData.replace(",\"stock\":[]", "")
        }
        if (returnData.contains("\"stock\":\"\",")) {
            returnData = returnData.replace("\"stock\":\"\",", "")
        }
        if (returnData.contains(",\"stock\":\"\"")) {
            returnData = returnData.replace(",\"stock\":\"\"", "")
        }

        // Matching is on raw text, not on JSON structure, so a key is removed at any nesting depth
        // and in every element of an array wherever the exact pattern occurs.
        if (returnData.contains("\"photos\":[],")) {
            returnData = returnData.replace("\"photos\":[],", "")
        }
        if (returnData.contains(",\"photos\":[]")) {
            returnData = returnData.replace(",\"photos\":[]", "")
        }
        if (returnData.contains("\"photos\":\"\",")) {
            returnData = returnData.replace("\"photos\":\"\",", "")
        }
        if (returnData.contains(",\"photos\":\"\"")) {
            returnData = returnData.replace(",\"photos\":\"\"", "")
        }

        if (returnData.contains("\"question_list\":[],")) {
            returnData = returnData.replace("\"question_list\":[],", "")
        }
        if (returnData.contains(",\"question_list\":[]")) {
            returnData = returnData.replace(",\"question_list\":[]", "")
        }
        if (returnData.contains("\"question_list\":\"\",")) {
            returnData = returnData.replace("\"question_list\":\"\",", "")
        }
        if (returnData.contains(",\"question_list\":\"\"")) {
            returnData = returnData.replace(",\"question_list\":\"\"", "")
        }

        if (returnData.contains("\"options\":[],")) {
            returnData = returnData.replace("\"options\":[],", "")
        }
        if (returnData.contains(",\"options\":[]")) {
            returnData = returnData.replace(",\"options\":[]", "")
        }
        if (returnData.contains("\"options\":\"\",")) {
            returnData = returnData.replace("\"options\":\"\",", "")
        }
        if (returnData.contains(",\"options\":\"\"")) {
            returnData = returnData.replace(",\"options\":\"\"", "")
        }

        // Once a member is removed Gson finds no value for it, so the matching field of T keeps
        // whatever Gson assigns to an absent member instead of an empty list or string, and code
        // reading T has to allow for that.
        if (returnData.contains("\"rank_list\":[],")) {
            returnData = returnData.replace("\"rank_list\":[],", "")
        }
        if (returnData.contains(",\"rank_list\":[]")) {
            returnData = returnData.replace(",\"rank_list\":[]", "")
        }
        if (returnData.contains("\"rank_list\":\"\",")) {
            returnData = returnData.replace("\"rank_list\":\"\",", "")
        }
        if (returnData.contains(",\"rank_list\":\"\"")) {
            returnData = returnData.replace(",\"rank_list\":\"\"", "")
        }


        // Removing the array form also means a field declared in T as an object type is never
        // handed an array here, which Gson would otherwise reject with a parse exception.
        if (returnData.contains("\"shipping_info\":[],")) {
            returnData = returnData.replace("\"shipping_info\":[],", "")
        }
        if (returnData.contains(",\"shipping_info\":[]")) {
            returnData = returnData.replace(",\"shipping_info\":[]", "")
        }
        if (returnData.contains("\"shipping_info\":\"\",")) {
            returnData = returnData.replace("\"shipping_info\":\"\",", "")
        }
        if (returnData.contains(",\"shipping_info\":\"\"")) {
            returnData = returnData.replace(",\"shipping_info\":\"\"", "")
        }
        if (returnData.contains("\"supplier\":[],")) {
            returnData = returnData.replace("\"supplier\":[],", "")
        }
        if (returnData.contains(",\"supplier\":[]")) {
            returnData = returnData.replace(",\"supplier\":[]", "")
        }
        if (returnData.contains("\"supplier\":\"\",")) {
            returnData = returnData.replace("\"supplier\":\"\",", "")
        }
        if (returnData.contains(",\"supplier\":\"\"")) {
            returnData = returnData.replace(",\"supplier\":\"\"", "")
        }

        if (returnData.contains("\"properties\":[],")) {
            returnData = returnData.replace("\"properties\":[],", "")
        }
        if (returnData.contains(",\"properties\":[]")) {
            returnData = returnData.replace(",\"properties\":[]", "")
        }
        if (returnData.contains("\"properties\":\"\",")) {
            returnData = returnData.replace("\"properties\":\"\",", "")
        }
        if (returnData.contains(",\"properties\":\"\"")) {
            returnData = returnData.replace(",\"properties\":\"\"", "")
        }


        // The opening quote is part of every pattern, so a short key such as group matches only as
        // a whole name; a key like "user_group" is left alone.
        if (returnData.contains("\"group\":[],")) {
            returnData = returnData.replace("\"group\":[],", "")
        }
        if (returnData.contains(",\"group\":[]")) {
            returnData = returnData.replace(",\"group\":[]", "")
        }
        if (returnData.contains("\"group\":\"\",")) {
            returnData = returnData.replace("\"group\":\"\",", "")
        }
        if (returnData.contains(",\"group\":\"\"")) {
            returnData = returnData.replace(",\"group\":\"\"", "")
        }
        if (returnData.contains("\"discount_list\":[],")) {
            returnData = returnData.replace("\"discount_list\":[],", "")
        }
        if (returnData.contains(",\"discount_list\":[]")) {
            returnData = returnData.replace(",\"discount_list\":[]", "")
        }
        if (returnData.contains("\"discount_list\":\"\",")) {
            returnData = returnData.replace("\"discount_list\":\"\",", "")
        }
        if (returnData.contains(",\"discount_list\":\"\"")) {
            returnData = returnData.replace(",\"discount_list\":\"\"", "")
        }
        if (returnData.contains("\"discount_list\":[],")) {
            returnData = returnData.replace("\"discount_list\":[],", "")
        }
        if (returnData.contains(",\"discount_list\":[]")) {
            returnData = returnData.replace(",\"discount_list\":[]", "")
        }
        if (returnData.contains("\"discount_list\":\"\",")) {
            returnData = returnData.replace("\"discount_list\":\"\",", "")
        }
        if (returnData.contains(",\"discount_list\":\"\"")) {
            returnData = returnData.replace(",\"discount_list\":\"\"", "")
        }


        if (returnData.contains("\"gift_goods\":[],")) {
            returnData = returnData.replace("\"gift_goods\":[],", "")
        }
        if (returnData.contains(",\"gift_goods\":[]")) {
            returnData = returnData.replace(",\"gift_goods\":[]", "")
        }
        if (returnData.contains("\"gift_goods\":\"\",")) {
            returnData = returnData.replace("\"gift_goods\":\"\",", "")
        }
        if (returnData.contains(",\"gift_goods\":\"\"")) {
            returnData = returnData.replace(",\"gift_goods\":\"\"", "")
        }


        if (returnData.contains("\"shipping_info\":[],")) {
            returnData = returnData.replace("\"shipping_info\":[],", "")
        }
        if (returnData.contains(",\"shipping_info\":[]")) {
            returnData = returnData.replace(",\"shipping_info\":[]", "")
        }
        if (returnData.contains("\"shipping_info\":\"\",")) {
            returnData = returnData.replace("\"shipping_info\":\"\",", "")
        }
        if (returnData.contains(",\"shipping_info\":\"\"")) {
            returnData = returnData.replace(",\"shipping_info\":\"\"", "")
        }

        // For order_choose_way only the empty-array forms are removed; an empty-string value for
        // it reaches Gson unchanged.
        if (returnData.contains("\"order_choose_way\":[],")) {
            returnData = returnData.replace("\"order_choose_way\":[],", "")
        }
        if (returnData.contains(",\"order_choose_way\":[]")) {
            returnData = returnData.replace(",\"order_choose_way\":[]", "")
        }

        // visit_user_type is the reverse case: only empty-string values are removed, and an empty
        // array for it stays.
        if (returnData.contains("\"visit_user_type\":\"\",")) {
            returnData = returnData.replace("\"visit_user_type\":\"\",", "")
        }
        if (returnData.contains(",\"visit_user_type\":\"\"")) {
            returnData = returnData.replace(",\"visit_user_type\":\"\"", "")
        }

        // data is removed by text at every level, including a top-level data member, so an empty
        // data array leaves the matching field of T absent; a non-empty data array or object is
        // kept.
        if (returnData.contains("\"data\":[],")) {
            returnData = returnData.replace("\"data\":[],", "")
        }
        if (returnData.contains(",\"data\":[]")) {
            returnData = returnData.replace(",\"data\":[]", "")
        }

        if (returnData.contains("\"data\":[],")) {
            returnData = returnData.replace("\"data\":[],", "")
        }
        if (returnData.contains(",\"data\":[]")) {
            returnData = returnData.replace(",\"data\":[]", "")
        }

        // An empty-string data value is removed as well, so both [] and "" for data end up as an
        // absent member.
        if (returnData.contains("\"data\":\"\",")) {
            returnData = returnData.replace("\"data\":\"\",", "")
        }
        if (returnData.contains(",\"data\":\"\"")) {
            returnData = returnData.replace(",\"data\":\"\"", "")
        }

        // The three list keys run all comma-after patterns first and then all comma-before
        // patterns. With {"list_l":[],"list_m":[]}, the first step gives {"list_m":[]}, and that
        // now-sole member matches nothing later, so it is kept.
        if (returnData.contains("\"list_l\":[],")) {
            returnData = returnData.replace("\"list_l\":[],", "")
        }
        if (returnData.contains("\"list_m\":[],")) {
            returnData = returnData.replace("\"list_m\":[],", "")
        }
        if (returnData.contains("\"list_s\":[],")) {
            returnData = returnData.replace("\"list_s\":[],", "")
        }
        if (returnData.contains(",\"list_l\":[]")) {
            returnData = returnData.replace(",\"list_l\":[]", "")
        }
        if (returnData.contains(",\"list_m\":[]")) {
            returnData = returnData.replace(",\"list_m\":[]", "")
        }
        if (returnData.contains(",\"list_s\":[]")) {
            returnData = returnData.replace(",\"list_s\":[]", "")
        }


        // From here to the end, each key is matched only in its empty-array forms; empty-string
        // values for these keys pass through.
        if (returnData.contains("\"mess_count\":[],")) {
            returnData = returnData.replace("\"mess_count\":[],", "")
        }
        if (returnData.contains(",\"mess_count\":[]")) {
            returnData = returnData.replace(",\"mess_count\":[]", "")
        }


        if (returnData.contains("\"order_list\":[],")) {
            returnData = returnData.replace("\"order_list\":[],", "")
        }
        if (returnData.contains(",\"order_list\":[]")) {
            returnData = returnData.replace(",\"order_list\":[]", "")
        }

        if (returnData.contains("\"order_discounts\":[],")) {
            returnData = returnData.replace("\"order_discounts\":[],", "")
        }
        if (returnData.contains(",\"order_discounts\":[]")) {
            returnData = returnData.replace(",\"order_discounts\":[]", "")
        }


        if (returnData.contains("\"gift_info\":[],")) {
            returnData = returnData.replace("\"gift_info\":[],", "")
        }
        if (returnData.contains(",\"gift_info\":[]")) {
            returnData = returnData.replace(",\"gift_info\":[]", "")
        }
        if (returnData.contains("\"order_way_goods\":[],")) {
            returnData = returnData.replace("\"order_way_goods\":[],", "")
        }
        if (returnData.contains(",\"order_way_goods\":[]")) {
            returnData = returnData.replace(",\"order_way_goods\":[]", "")
        }
        if (returnData.contains("\"children\":[],")) {
            returnData = returnData.replace("\"children\":[],", "")
        }
        if (returnData.contains(",\"children\":[]")) {
            returnData = returnData.replace(",\"children\":[]", "")
        }
        // Keys are matched case-sensitively, so "xline" or "XLine" with an empty array would not
        // be removed.
        if (returnData.contains("\"xLine\":[],")) {
            returnData = returnData.replace("\"xLine\":[],", "")
        }
        if (returnData.contains(",\"xLine\":[]")) {
            returnData = returnData.replace(",\"xLine\":[]", "")
        }

        // Parses the edited text into the constructor's type; malformed JSON, or a value that
        // still does not fit T, makes fromJson throw, and that exception leaves convert uncaught.
        return gson.fromJson(returnData, type)
    }

    /**
     * const val makes each value a compile-time constant that callers reach through the class name
     * without an instance.
     */
    companion object {
        const val FAIL = 504
        const val OK = 200
        const val FAIL_505 = 505
    }

}
