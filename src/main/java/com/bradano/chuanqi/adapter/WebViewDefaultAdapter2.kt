/*
 * Renders one article detail as HTML in a row's X5 WebView, choosing the Chinese or English body
 * from the stored locale_language preference. Each bind sets the view up through WebViewUtil,
 * disables caching and installs a video-poster fallback. It then rewrites the chosen body with
 * getSetNewContent and wraps it with getHtmlData2 before calling loadData. The item whose id is
 * "16" is handled differently: it shows a fixed Chinese privacy text or the raw English body, and
 * skips both helpers. Any exception thrown while loading is caught and ignored.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataArticleDetails
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class WebViewDefaultAdapter2(context: Context, val mDatas: List<DataArticleDetails>) : BaseRvAdapter<DataArticleDetails>(context, mDatas) {

    override fun getLayoutId() = R.layout.item_webview_default

    override fun convert(holder: ViewHolder, data: DataArticleDetails, position: Int) {
        val webView = holder.getView<View>(R.id.webview) as WebView
        val util = WebViewUtil(context, webView)
        util.setWebView()

        val webSettings = webView.settings
        webSettings.setAppCacheEnabled(false)
        webSettings.setDatabaseEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.setBackgroundColor(0) // 设置背景色
        webView.setWebChromeClient(object : WebChromeClient(){
            // Both branches return a non-null Bitmap, as the non-null return type of this override
            // requires.
            override fun getDefaultVideoPoster(): Bitmap {
                return if (super.getDefaultVideoPoster() == null) {
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_black_bg)
                }else {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
            }
        })

        // The Chinese body is the default. An empty preference keeps it, "zh" keeps it, and any
        // other code, such as "en", switches to post_content_en.
        var html = data.post_content
        val language: String = SharePrefsUtils.get(context,"user","locale_language","")
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("zh")) {
                html = data.post_content
            }else {
                html = data.post_content_en
            }
        }

        // This rewritten content is used only by the id "1" branch and the fallback branch.
        var content = WebViewUtil.getSetNewContent(html)
        println("$content~~~~~~~~content~~~~~~~~~~~~~~~~")
        try {
            if (!TextUtils.isEmpty(data?.id) && data?.id == "1"){
                // Id "1" and every id other than "16" take this same wrapped path.
                webView.loadData(WebViewUtil.getHtmlData2(content), "text/html;charset=UTF-8", "UTF-8")
            }else if (!TextUtils.isEmpty(data?.id) && data?.id == "16"){
                // Example: language "en" loads post_content_en unwrapped, while "zh" or no stored
                // language loads the fixed Chinese text.
                if (!TextUtils.isEmpty(language)) {
                    if (language.equals("zh")) {
                        webView.loadData("“示例应用”APP平台（“我们”）非常重视您的隐私和个人信息保护。您在使用“示例应用”APP平台服务时，我们可能会收集和使用您的相关信息。我们希望通过《“示例应用”APP平台隐私政策》向您说明我们在您使用“示例应用”APP平台服务时如何收集、使用、保存、共享和转让这些信息，以及我们为您提供的访问、更新、删除和保护这些信息的方式。", "text/html;charset=UTF-8", "UTF-8")
                    }else{
                        webView.loadData(data?.post_content_en, "text/html;charset=UTF-8", "UTF-8")
                    }
                }else {
                    webView.loadData("“示例应用”APP平台（“我们”）非常重视您的隐私和个人信息保护。您在使用“示例应用”APP平台服务时，我们可能会收集和使用您的相关信息。我们希望通过《“示例应用”APP平台隐私政策》向您说明我们在您使用“示例应用”APP平台服务时如何收集、使用、保存、共享和转让这些信息，以及我们为您提供的访问、更新、删除和保护这些信息的方式。", "text/html;charset=UTF-8", "UTF-8")
                }
            }else {
                webView.loadData(WebViewUtil.getHtmlData2(content), "text/html;charset=UTF-8", "UTF-8")
            }
        }catch (e:Exception){

        }
    }
}
