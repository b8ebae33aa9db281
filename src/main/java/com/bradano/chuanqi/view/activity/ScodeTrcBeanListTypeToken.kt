package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean

/**
 * Gson type token so a JSON array can be read as a List of ScodeTrcBean.
 * Subclass keeps the generic List<ScodeTrcBean> type for Gson at runtime, which a plain class
 * literal would lose.
 */
class ScodeTrcBeanListTypeToken : TypeToken<List<ScodeTrcBean>>()
