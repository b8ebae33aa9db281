/*
 * Sets up an X5 WebView to display a PDF through the bundled pdf.html asset, passing the document
 * url as that page's query string, and makes the hardware back key step through the view's
 * history.
 */
package com.bradano.chuanqi.utils

import android.os.Build
import android.view.KeyEvent
import android.view.View

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class X5PdfUtils {

    /**
     * Zoom works by pinch only, since built-in controls are on but hidden; wide viewport plus
     * overview mode fit the page to the screen width.
     */
    fun initWeb(webView: WebView, mUrl : String) {
        val settings = webView.settings
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.loadWithOverviewMode = true
        settings.saveFormData = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setAppCacheEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.blockNetworkImage = false
        settings.domStorageEnabled = true
        settings.allowContentAccess = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // let insecure passive content through, block insecure active content
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.setOnKeyListener(OnKeyEvent)

        webView.loadUrl("file:///android_asset/pdf.html?$mUrl")
    }

    /**
     * Consumes only the back key's down event, and only when there is history; otherwise it
     * returns false so the host activity handles back, e.g. by closing the screen.
     */
    private val OnKeyEvent =
        View.OnKeyListener { view, i, event ->
            val action = event.action
            val view1 = view as WebView
            if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == i && view1.canGoBack()) {
                view1.goBack()
                return@OnKeyListener true
            }
            false
        }
}
