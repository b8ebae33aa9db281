package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing an untyped JSON list.
 * Subclassing keeps the generic List<Any> type at runtime, so Gson can read it as a parameterized
 * type.
 */
class OrderListTypeToken : TypeToken<List<Any>>()
