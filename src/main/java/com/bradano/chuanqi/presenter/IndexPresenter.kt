/*
 * Sends the sign-in and live-recommendation requests through an IndexApi built from the dealer
 * Retrofit client. Each result goes to the HttpObserver given at construction, together with a
 * path-like tag.
 */
package com.bradano.chuanqi.presenter

import android.text.TextUtils

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.model.IndexApi
import com.bradano.chuanqi.utils.RxJavaUtils

import java.util.TreeMap

class IndexPresenter(private val httpObserver: HttpObserver) : IIndexPresenter {
    /**
     * The !! throws at construction if RetrofitUtilsDealer.liveInstanceW is null, so that client
     * must be set up before any IndexPresenter is made.
     */
    private val indexApi: IndexApi = RetrofitUtilsDealer.liveInstanceW!!.create(IndexApi::class.java)
    override fun getSignInInfo(token: String) {
        RxJavaUtils.subscribe(indexApi.getSignInInfo(token), httpObserver, "sign/sign_log")
    }

    override fun getSignInSuccess(token: String) {
        RxJavaUtils.subscribe(indexApi.getSignSuccess(token), httpObserver, "sign/sign")
    }

    override fun getIndex(token: String) {
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
    }

    /**
     * Empty strings are left out of the map. For example, with tag "" only token and page_size are
     * sent.
     */
    override fun getRecommendLive(token: String, tag: String, page_size: String) {
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(tag)) {
            map["tag"] = tag
        }
        if (!TextUtils.isEmpty(page_size)) {
            map["page_size"] = page_size
        }
        RxJavaUtils.subscribe(indexApi.getRecommendLive(map), httpObserver, "Channel/recommendLive")
    }
}
