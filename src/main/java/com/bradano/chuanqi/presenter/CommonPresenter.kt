/*
 * Wraps a CommonApi service created from RetrofitUtils' live instance. Each method builds one
 * request and passes it to RxJavaUtils.subscribe with the shared HttpObserver and a tag string
 * naming the endpoint, so all three results reach the same observer.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.model.CommonApi
import com.bradano.chuanqi.utils.RxJavaUtils

class CommonPresenter(val httpObserver: HttpObserver) : ICommonPresenter {
    /**
     * The !! makes construction throw NullPointerException if getLiveInstance returns null.
     */
    private var commonApi = RetrofitUtils.getLiveInstance()!!.create(CommonApi::class.java)

    override fun getCollectCategory(token: String) {
        RxJavaUtils.subscribe(
            commonApi.getCollectCategory(
                token
            ), httpObserver, "Favorites/catagory"
        )
    }

    override fun getMyCourseList(
        token: String,
        channel_status: String,
        page: String,
        pageSize: String
    ) {
        RxJavaUtils.subscribe(
            commonApi.getCourseList(
                token, channel_status, page, pageSize
            ), httpObserver, "Channel/myCourse"
        )
    }

    override fun getShareConfig(token: String) {
        RxJavaUtils.subscribe(
            commonApi.getShareConfig(token),
            httpObserver,
            "launch/getShareConfig"
        )
    }
}
