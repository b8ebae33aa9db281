/*
 * Gson TypeToken subclass that keeps the generic List of gift-order goods beans for
 * deserialization.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean

class IncomingGoodsManagementActivityGiveAway2CourseListType : com.google.gson.reflect.TypeToken<List<getOrderGiftInfoBean.DataBean.GoodsListBean>>() {}
