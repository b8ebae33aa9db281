package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean

/**
 * Gson type token so a JSON array can be read as a List of ScodeTrcBean.
 */
class ScodeTrcBeanListTypeToken : TypeToken<List<ScodeTrcBean>>()
