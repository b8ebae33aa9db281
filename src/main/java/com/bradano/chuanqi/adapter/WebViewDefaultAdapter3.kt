/*
 * Shows one fixed-content item's HTML in a row's X5 WebView with scrollbars hidden, caching off
 * and a transparent background. Each bind runs the WebViewUtil setup and installs a video-poster
 * fallback. It then wraps content with getHtmlData2 and loads it, with no language choice.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FixedContentBean
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class WebViewDefaultAdapter3(context: Context, val mDatas: List<FixedContentBean.DataBean>) : BaseRvAdapter<FixedContentBean.DataBean>(context, mDatas) {

    override fun getLayoutId() = R.layout.item_webview_default

    override fun convert(holder: ViewHolder, data: FixedContentBean.DataBean, position: Int) {
        val webView = holder.getView<View>(R.id.webview) as WebView
        val util = WebViewUtil(context, webView)
        util.setWebView()

        val webSettings = webView.settings
        webSettings.setAppCacheEnabled(false)
        webSettings.setDatabaseEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Disabling both scrollbars only stops them being drawn; the page itself can still scroll.
        webView.setVerticalScrollBarEnabled(false)
        webView.setHorizontalScrollBarEnabled(false)

        webView.setBackgroundColor(0) // 设置背景色
        webView.setWebChromeClient(object : WebChromeClient(){
            // Both branches return a non-null Bitmap, matching this override's non-null return
            // type.
            override fun getDefaultVideoPoster(): Bitmap {
                return if (super.getDefaultVideoPoster() == null) {
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_black_bg)
                }else {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
            }
        })

        // The body is passed straight to getHtmlData2, without the getSetNewContent rewrite the
        // other detail adapters apply.
        val html: String = data.content
        val language: String = SharePrefsUtils.get(context,"user","locale_language","")
        // A failure in getHtmlData2 or loadData is caught and ignored, so binding continues
        // without showing an error.
        try {
            webView.loadData(WebViewUtil.getHtmlData2(html), "text/html;charset=UTF-8", "UTF-8")
        }catch (e:Exception){

        }
    }
}
