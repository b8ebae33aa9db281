/*
 * Shows a web page in a Tencent X5 WebView, with the title and address taken from the Intent
 * extras "title" and "page_url". Both extras are required, since `!!` throws when either is
 * missing. The back button closes the activity.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseActivity
import com.tencent.smtt.sdk.WebView

class CommonUrlActivity : BaseActivity() ,View.OnClickListener{
    private var pageTitle = ""
    private var pageUrl = ""
    private lateinit var webViewUtil:WebViewUtil

    override fun getLayoutResource(): Int {
        return R.layout.activity_common_url_page
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {
        pageTitle = intent.getStringExtra("title")!!
        findViewById<TextView>(R.id.tv_title).text = pageTitle

        pageUrl = intent.getStringExtra("page_url")!!

        findViewById<ImageView>(R.id.ib_back).setOnClickListener(this)

        // WebViewUtil configures the view before loadUrl, so its settings already apply to the
        // first page load.
        webViewUtil = WebViewUtil(this, findViewById<WebView>(R.id.webView))
        webViewUtil.setWebView()
        findViewById<WebView>(R.id.webView).loadUrl(pageUrl)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.ib_back) -> {
                finish()
            }
        }
    }
}
