/*
 * Shows one statement, taking its title and HTML content from the launching bundle. The content is
 * rendered in a com.tencent.smtt WebView with zoom and wide-viewport settings.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.utils.WebViewUtil
import com.tencent.smtt.sdk.WebView

class ViolationNoticeDetailsActivity : ToolbarActivity() {

    private lateinit var webViewUtil: WebViewUtil
    private var title = ""
    private var content = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_article_library_detail
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_brand_statement
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {
        // If the bundle or a key is missing, the !! throws and the catch leaves that field as "".
        // A missing content value therefore loads an empty page.
        try {
            title = getBundle()!!.getString("title")!!
            content = getBundle()!!.getString("content")!!
        } catch (e: Exception) {
        }
        // The shared WebViewUtil setup runs first, and the zoom and viewport settings below are
        // applied on top of it.
        webViewUtil = WebViewUtil(this, findViewById<WebView>(R.id.webView))
        webViewUtil.setWebView()
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(true) //支持缩放，是下面那个的前提。
        findViewById<WebView>(R.id.webView).settings.setBuiltInZoomControls(true) //设置内置的缩放控件。
        //设置自适应屏幕，两者合用
        findViewById<WebView>(R.id.webView).settings.setUseWideViewPort(true)
        findViewById<WebView>(R.id.webView).settings.setLoadWithOverviewMode(true)

        // The content passes through getHtmlData2 and is loaded with no base URL or history URL.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            null, webViewUtil.getHtmlData2(content), "text/html", "utf-8", null
        )
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // Replaces the toolbar text with the title read from the bundle.
        tvTitle.text = title
    }
}
