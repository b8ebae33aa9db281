/*
 * Handles the reply to MainActivity.DToastView. On code 200 it builds a fresh dialog from a
 * layout, stores it in the activity's commdDialog and shows it, then fills in the title and
 * renders the article HTML in a WebView. Two nested try blocks split failures: an error before the
 * dialog is built shows nothing, while an error after show leaves the dialog open. The callback
 * holds the activity reference for as long as the request keeps the callback.
 */
package com.bradano.chuanqi.view.activity

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.tencent.smtt.sdk.WebView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the article from the response in the activity's shared dialog; a failed request does
 * nothing.
 */
class MainActivityToastViewCallback(val activity: MainActivity) : Callback<DefaultArticleBean> {
    override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
        // Called before the body is checked, so it runs on both success and error responses.
        activity.onDialogEnd()
        // A null body throws at the !! and is swallowed by the outer catch, so nothing is shown.
        try {
            if (response.body()!!.code == 200) {
                // Inflated with a null root, so no parent layout params are applied. The view is
                // handed straight to the dialog below.
                val mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout_inter_shuoming2, null, false)
                val mFrameLayoutParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // Any earlier dialog is dismissed and replaced, so the dialog on screen always
                // holds the newly inflated mDialogView whose views are filled in below.
                activity.commdDialog?.dismiss()
                activity.commdDialog = null
                if (activity.commdDialog == null) {
                    activity.commdDialog = MainListItemDialog(activity,mDialogView, true, Gravity.CENTER, R.style.DialogCenterEnter)
                    mDialogView.bringToFront()
                    // The back button and taps outside both close the dialog, in addition to the
                    // title tap set below.
                    activity.commdDialog!!.setCancelable(true)
                    activity.commdDialog!!.setCanceledOnTouchOutside(true)
                }
                try {
                    // Show happens before the views are filled in; if a lookup throws, the dialog
                    // stays open and may be empty.
                    activity.commdDialog!!.show()
                    // These casts throw if the ids resolve to other view types, and the inner
                    // catch then prints the trace.
                    val mTitle = mDialogView.findViewById(R.id.tv_hint_2) as TextView
                    val mWebView = mDialogView.findViewById(R.id.csweb) as WebView
                    val mText = SpannableStringBuilder()
                    // An empty title leaves the layout's own text in place.
                    if (!TextUtils.isEmpty(response.body()!!.data.post_title)) {
                        mTitle.setText(response.body()!!.data.post_title)
                    }
                    // mText is built but never applied to any view.
                    mText.append(activity.getString(R.string.txt_privacy_tips_2))
                    // The four settings below are written after setWebView, so for those flags
                    // they override whatever setWebView configured.
                    val mWebViewUtil = WebViewUtil(activity, mWebView)
                    mWebViewUtil.setWebView()
                    mWebView.settings.allowContentAccess = true
                    mWebView.settings.allowFileAccess = true
                    mWebView.settings.javaScriptEnabled = true
                    mWebView.settings.domStorageEnabled = true
                    // A null base URL gives the HTML no origin to resolve relative links against.
                    mWebView.loadDataWithBaseURL(null, mWebViewUtil.getHtmlData(response.body()!!.data.post_content), "text/html", "utf-8", null)
                    // Tapping the title dismisses the dialog.
                    mTitle.setOnClickListener { activity.commdDialog!!.dismiss() }
                } catch (e: Exception) {
                    // Unlike the outer catch, this one logs the stack trace.
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Failures are ignored, so no dialog appears and no error is shown.
     */
    override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {}
}
