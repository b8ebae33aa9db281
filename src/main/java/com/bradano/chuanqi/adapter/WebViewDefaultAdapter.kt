/*
 * Binds one article into a row's Tencent X5 WebView. Each bind sets the view up through
 * WebViewUtil, turns off app cache, database storage and cached loads, installs a link handler,
 * and then loads either the article HTML or the adapter's url. The item's type_id being "1"
 * controls two things: how the HTML is rewritten, and whether "ueditor" links open in
 * PdfViewActivity. Links to the three edon index pages leave the app through an ACTION_VIEW
 * intent.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.activity.PdfViewActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebViewDefaultAdapter(context: Context, val mDatas: List<DefaultArticleBean.DataBean>) : BaseRvAdapter<DefaultArticleBean.DataBean>(context, mDatas) {

    override fun getLayoutId() = R.layout.item_webview_default
    /**
     * While this stays empty, convert renders the item's post_content. Once it is set, every row
     * loads this address instead and the built content goes unused.
     */
    var url = ""

    override fun convert(holder: ViewHolder, data: DefaultArticleBean.DataBean, position: Int) {
        val webView = holder.getView<View>(R.id.webview) as WebView
        val util = WebViewUtil(context, webView)
        util.setWebView()

        val webSettings = webView.settings
        webSettings.setAppCacheEnabled(false)
        webSettings.setDatabaseEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.setWebViewClient(object : WebViewClient() {
            // Inside this method the url parameter shadows the adapter's url property. Returning
            // true stops the WebView from navigating, and returning false lets it load the link
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (data?.type_id != null && !TextUtils.isEmpty(data?.type_id) && data?.type_id == "1") {
                    // The search is case-sensitive (ignoreCase false), and index > 0 rules out a
                    // match at the very start. Example: ".../public/ueditor/file/a.pdf" keeps
                    // "ueditor/file/a.pdf" and becomes BASE_URL_DEALER +
                    // "upload/ueditor/file/a.pdf".
                    if (url!!.contains("ueditor") && url.indexOf("ueditor", 0, false) > 0) {
                        val index = url.indexOf("ueditor", 0, false)
                        val newUrl = url.substring(index)
                        val pdfUrl = UrlConstant.BASE_URL_DEALER + "upload/" + newUrl
                        val intent = Intent(context, PdfViewActivity::class.java)
                        intent.putExtra("url", pdfUrl)
                        context.startActivity(intent)
                        return true
                    }
                }
                // These links go to whatever app handles ACTION_VIEW for that uri, and the row
                // keeps its current page.
                if (url != null && !TextUtils.isEmpty(url) && (url.contains("/edon/index3.") || url.contains("/edon/index4.") || url.contains("/edon/index5."))) {//openUrlWithOtherApp
                    val uri = Uri.parse(url)
                    val mIntent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(mIntent)
                    return true
                }
                return false
            }
        })
        // 0 is a fully transparent ARGB color, so the row's own background shows behind the page.
        webView.setBackgroundColor(0) // 设置背景色
        // A null post_content becomes an empty page instead of a call into WebViewUtil.
        val newContent = if (data?.type_id != null && !TextUtils.isEmpty(data?.type_id) && data?.type_id == "1") {
            if (data?.post_content != null) {
                WebViewUtil.getSetNewContent(data.post_content)
            } else {
                ""
            }
        } else {
            if (data?.post_content != null) {
                WebViewUtil.getNewContent(data.post_content)
            } else {
                ""
            }
        }
        if (TextUtils.isEmpty(url)) {
            // The base URL is null, so relative links in the rewritten HTML have no host to
            // resolve against.
            webView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null)
        } else {
            webView.loadUrl(url)
        }
    }
}
