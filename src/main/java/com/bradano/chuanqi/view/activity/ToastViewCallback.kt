/*
 * Handles the Retrofit reply to an article request made from ShipWholesaleManagementSubActivity2.
 * Either outcome first ends the activity's loading dialog through onDialogEnd. When the body's
 * code is 200, it replaces the activity's Tdialog with a new MainListItemDialog, renders the
 * article's post_content as HTML in that dialog's WebView, and attaches a ToastViewClickListener
 * to the hint text; a failed call shows a network error toast instead.
 */
package com.bradano.chuanqi.view.activity

import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.tencent.smtt.sdk.WebView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the activity so both callbacks can reach its Tdialog field, string resources and
 * onDialogEnd; Retrofit invokes exactly one of the two methods for each request.
 */
class ToastViewCallback(val activity: ShipWholesaleManagementSubActivity2) :
    Callback<DefaultArticleBean> {

    override fun onResponse(
        call: Call<DefaultArticleBean>,
        response: Response<DefaultArticleBean>
    ) {
        // Runs before the body is checked, so the loading dialog closes even when the code is not
        // 200 or reading the body throws.
        activity.onDialogEnd()
        try {
            // A null body makes the !! throw, and the outer catch ignores it silently; any code
            // other than 200 likewise shows nothing more.
            if (response.body()!!.code == 200) {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_layout_inter_shuoming,
                        null, false)
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // Any earlier dialog is dismissed and replaced, so the dialog on screen always
                // holds the newly inflated view whose WebView and click handler are set below.
                activity.Tdialog?.dismiss()
                activity.Tdialog = null
                if (activity.Tdialog == null) {
                    // The dialog is centred, opens with the DialogCenterEnter style, and can be
                    // dismissed with the back key or a touch outside it.
                    activity.Tdialog = MainListItemDialog(activity, view, true,
                        Gravity.CENTER,
                        R.style.DialogCenterEnter)
                    view.bringToFront()
                    activity.Tdialog!!.setCancelable(true)
                    activity.Tdialog!!.setCanceledOnTouchOutside(true)
                }
                try {
                    // Shown before the WebView is configured; any exception raised from here on is
                    // printed and not rethrown.
                    activity.Tdialog!!.show()
                    val next = view.findViewById<TextView>(R.id.tv_hint_2)
                    val webView = view.findViewById<WebView>(R.id.wb_view)
                    val ssb = SpannableStringBuilder()
                    ssb.append(activity.getString(R.string.txt_privacy_tips_2))
                    val webViewUtil = WebViewUtil(activity, webView)
                    webViewUtil.setWebView()
                    webView.settings.allowContentAccess = true
                    //设置支持文件内容读取
                    webView.settings.allowFileAccess = true
                    //设置支持Javascript
                    webView.settings.javaScriptEnabled = true
                    //支持存储数据，有些网站会使用本地存储。如果不设置DomStorage将无法加载。
                    webView.settings.domStorageEnabled = true
                    // Both the base URL and the history URL are null, and the HTML that
                    // getHtmlData builds from post_content is loaded as UTF-8 text/html.
                    webView.loadDataWithBaseURL(
                        null,
                        webViewUtil.getHtmlData(response.body()!!.data.post_content),
                        "text/html",
                        "utf-8",
                        null
                    )
                    // The listener receives this callback, giving it access to the activity and
                    // its Tdialog.
                    next.setOnClickListener(ToastViewClickListener(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Network failure closes the loading dialog and shows a network error message.
     */
    override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
        activity.onDialogEnd()
        ToastUtils.showToast(activity, activity.getString(R.string.txt_volley_error))
    }

}
