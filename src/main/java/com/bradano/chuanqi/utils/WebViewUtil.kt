/*
 * Prepares Tencent X5 WebViews for showing HTML snippets. The instance methods configure a view
 * and wrap body markup in a page with a mobile viewport and full-width image rules, while the
 * companion helpers rewrite HTML with Jsoup. setWebView installs the inner WebClient and
 * WebChrome, which share the outer context and optional progress bar, so it has to run before
 * content is loaded for those callbacks to take effect. The chrome client drives the progress bar
 * and replaces JavaScript alerts with a native dialog.
 */
package com.bradano.chuanqi.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class WebViewUtil {

    private var context : Context
    private var webView : WebView
    /**
     * Stays null with the two-argument constructor, and the progress callbacks then skip every bar
     * update.
     */
    private var progressBar : ProgressBar? = null
    constructor(context : Context, webView : WebView){
        this.context = context
        this.webView = webView
    }

    constructor(context : Context, webView : WebView, progressBar : ProgressBar){
        this.context = context
        this.webView = webView
        this.progressBar = progressBar
    }

    /**
     * Turns on JavaScript and DOM storage and hooks up this class's clients; settings apply to
     * later loads, so call it before loading content.
     */
    fun setWebView(){
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.webViewClient = WebClient()
        webView.webChromeClient = WebChrome()
        webView.settings.defaultTextEncodingName = "utf-8"
    }

    /**
     * Wraps a body fragment in a full page whose viewport is device width and not user-zoomable.
     * The second img rule wins over the first in the cascade, so images render at 100% width with
     * proportional height. Every '#' in the body is dropped first, e.g. "<p>#1</p>" becomes
     * "<p>1</p>".
     */
    fun getHtmlData(bodyHTML: String): String {
        var head: String = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "<style>img{width:100%; height:auto;}</style>" +
                "</head><body>"
        var end: String = "</body></html>"
        // 加载body
        return head + (if (bodyHTML.contains("#")) bodyHTML.replace("#", "") else bodyHTML) + end
    }

    /**
     * Same wrapping as getHtmlData, but allows user zoom and also stretches video elements to full
     * width; '#' characters are stripped the same way.
     */
    fun getHtmlData2(bodyHTML: String): String {
        var head: String = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "<style>img{width:100%; height:auto;}</style>" +
                "<style>video{max-width: 100%; width:auto; height:auto;}</style>" +
                "<style>video{width:100%; height:auto;}</style>" +
                "</head><body>"
        var end: String = "</body></html>"
        // 加载body
        return head + (if (bodyHTML.contains("#")) bodyHTML.replace("#", "") else bodyHTML) + end
    }

    companion object {
        /**
         * Forces width="100%" and height="auto" attributes onto every img. Jsoup parses a fragment
         * into a whole document, so the result gains html, head and body tags; if parsing throws,
         * the input is returned unchanged.
         */
        fun getNewContent(htmltext: String): String {
            try {
                val doc: Document = Jsoup.parse(htmltext)
                val elements: Elements = doc.getElementsByTag("img")
                for (element in elements) {
                    element.attr("width", "100%").attr("height", "auto")
                }
                return doc.toString()
            } catch (e: Exception) {
                // parsing failed, keep the original text
            }
            return htmltext
        }

        /**
         * Prefixes each anchor href lacking the substring "http" with the dealer base url, e.g.
         * href "/item/7" becomes BASE_URL_DEALER + "/item/7". An anchor with no href reads as an
         * empty string and so receives the bare base url. Returns the reserialized document, or
         * the original text on any exception.
         */
        fun getSetNewContent(htmltext: String): String {
            try {
                val doc: Document = Jsoup.parse(htmltext)
                val elements: Elements = doc.getElementsByTag("a")
                var i = 0
                while (i < elements.size) {
                    val element = elements[i]
                    val href = element.attr("href")
                    var text = element.text()
                    // relative links are resolved against the dealer base url
                    if (!href.contains("http")){
                        element.attr("href", UrlConstant.BASE_URL_DEALER + href)
                    }
                    i++
                }
                return doc.toString()
            } catch (e: Exception) {
                // parsing failed, keep the original text
            }
            return htmltext
        }

        /**
         * Copy of the instance getHtmlData2, so callers can wrap content without building a
         * WebViewUtil.
         */
        fun getHtmlData2(bodyHTML: String): String {
            var head: String = "<html><head>" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\"> " +
                    "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                    "<style>img{width:100%; height:auto;}</style>" +
                    "<style>video{max-width: 100%; width:auto; height:auto;}</style>" +
                    "<style>video{width:100%; height:auto;}</style>" +
                    "</head><body>"
            var end: String = "</body></html>"
            // 加载body
            return head + (if (bodyHTML.contains("#")) bodyHTML.replace("#", "") else bodyHTML) + end
        }
    }

    private fun imgReset(webView: WebView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "if(objs[i].width > window.screen.width){" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "}" +
                "})()")
        val params: LinearLayout.LayoutParams =
            webView.getLayoutParams() as LinearLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        webView.layoutParams = params
    }

    private fun videoReset(webView: WebView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('video'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "if(objs[i].width > window.screen.width){" +
                "var video = objs[i]; " +
                "      video.style.maxWidth = '100%'; video.style.height = 'auto';  " +
                "}" +
                "}" +
                "})()")
        val params: LinearLayout.LayoutParams =
            webView.getLayoutParams() as LinearLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        webView.layoutParams = params
    }

    var webViewHeith: Int = 0

    fun getHtmlEncodedData(bodyHTML: String): String {
        return ""
    }

    /**
     * Inner so it can reach the outer fields; installed by setWebView.
     */
    inner class WebClient : WebViewClient(){

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            // Cancelling makes the view abort loading a page whose certificate failed, instead of
            // continuing.
            handler!!.cancel()
        }
    }

    /**
     * Inner chrome client that reads the outer context for resources and dialogs, and the outer
     * progress bar for load progress.
     */
    inner class WebChrome : WebChromeClient(){
        override fun getDefaultVideoPoster(): Bitmap {
            return if (super.getDefaultVideoPoster() == null) {
                BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            } else {
                val bitmap = Bitmap.createBitmap(
                    1, 1,
                    Bitmap.Config.ARGB_8888
                )
                bitmap
            }
        }

        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // Returning true tells the view the alert is handled here; the page's script waits
            // until the OK button confirms the result.
            val flag = true

            //修改WebView的alert样式的对话框方法，在回调函数中重写
            if (context != null) {
                val builder = AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialog, which -> result!!.confirm() }
                // Not cancelable, so back cannot dismiss the dialog without confirming the
                // JsResult.
                builder.setCancelable(false)
                builder.create()
                builder.show()
            }

            return flag
        }

        /**
         * newProgress runs from 0 to 100; the bar mirrors it and is hidden at 100, and nothing in
         * this class makes it visible again for a later load.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Log.e("====>",""+newProgress)
            progressBar ?.let {
                progressBar!!.progress = newProgress
            }

            if (newProgress == 100) {
                progressBar ?.let {
                    progressBar!!.visibility = View.INVISIBLE
                }
            }
        }

        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)
            Log.e("====>","onCloseWindow")
        }
    }

}
