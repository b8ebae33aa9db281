/*
 * Gson type token that captures List<ScodeTrcBean> at runtime so JSON arrays deserialize into that
 * list.
 */
package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean

class ScanCodeWholesShipmentActivityNewInitParamsListType internal constructor() :
            TypeToken<List<ScodeTrcBean>>()
