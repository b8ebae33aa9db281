/*
 * Shows one article page in the Tencent smtt WebView. The page URL and the heading come from the
 * launching Intent's "page_url" and "title" extras.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.utils.WebViewUtil
import com.tencent.smtt.sdk.WebView

class ArticleLibraryDetailsActivity : ToolbarActivity(){

    private lateinit var webViewUtil: WebViewUtil
    private var url = ""
    private var title = ""

    override fun initParams(savedInstanceState: Bundle?) {
        webViewUtil = WebViewUtil(this, findViewById<WebView>(R.id.webView))
        // The WebView is configured before loadUrl, so its settings apply to the first load.
        webViewUtil.setWebView()
        // The !! makes both extras required; starting this screen without either one throws.
        title = intent.getStringExtra("title")!!
        url = intent.getStringExtra("page_url")!!

        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // The toolbar text is replaced with the title passed in, in place of the fixed string from
        // getToolBarTitle.
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_article_library_detail
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_article_details
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }
}
