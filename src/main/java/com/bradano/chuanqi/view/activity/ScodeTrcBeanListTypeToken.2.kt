package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean

/**
 * Subclass keeps the generic List<ScodeTrcBean> type for Gson at runtime, which a plain class
 * literal would lose.
 */
class ScodeTrcBeanListTypeToken internal constructor() : TypeToken<List<ScodeTrcBean>>()
