package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing an untyped JSON list.
 */
class OrderListTypeToken : TypeToken<List<Any>>()
