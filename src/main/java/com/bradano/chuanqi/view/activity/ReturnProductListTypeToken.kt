/*
 * Gson type token for reading a JSON array as a list of return product beans.
 */
package com.bradano.chuanqi.view.activity

import com.google.gson.reflect.TypeToken
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoTXBean

class ReturnProductListTypeToken : TypeToken<List<GetreturnGoodsInfoTXBean.DataBean.ReturnProductBean>>()
