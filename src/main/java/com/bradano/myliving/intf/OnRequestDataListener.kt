package com.bradano.myliving.intf

import com.alibaba.fastjson.JSONObject

/**
 * Answer of a live-module request (utils.Api): the whole response on code 200, else its code and msg.
 */
interface OnRequestDataListener {
    /**
     * Here code is always 200, and data is the full response.
     */
    fun requestSuccess(code: Int, data: JSONObject)

    fun requestFailure(code: Int, msg: String)
}
