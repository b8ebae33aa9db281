/*
 * Gson TypeToken subclass that keeps the generic ArrayList of gift-order goods beans for
 * deserialization.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean

class IncomingGoodsManagementActivityGiveAwayOrderListType : com.google.gson.reflect.TypeToken<java.util.ArrayList<getOrderGiftInfoBean.DataBean.GoodsListBean>>() {}
