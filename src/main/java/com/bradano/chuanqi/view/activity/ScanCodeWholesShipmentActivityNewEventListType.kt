/*
 * Gson type token for a nullable list whose ScodeTrcBean elements may be null.
 */
package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean

class ScanCodeWholesShipmentActivityNewEventListType internal constructor() : TypeToken<List<ScodeTrcBean?>?>()
