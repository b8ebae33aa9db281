/*
 * Answers the article request for a DealerInventoryGoodsActivity. Every reply or failure ends the
 * activity's loading dialog. A 200 reply shows activity.Tdialog, loads the HTML that
 * WebViewUtil.getHtmlData builds into its WebView, and makes the hint text start
 * ResetScanCodeShipmentActivity for a result. The dialog is created on the first 200 reply and
 * kept on the activity afterwards.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
 * Retrofit callback for the article request; on a 200 code it shows the article's post_content as
 * HTML in a dialog on the given activity.
 */
class DealerInventoryArticleCallback(private val activity: DealerInventoryGoodsActivity) : Callback<DefaultArticleBean> {
    /**
     * Retrofit also calls this for HTTP error statuses, where body() is null, so those replies end
     * in the silent outer catch.
     */
    override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
        // This runs before any body check, so onDialogEnd is called for every response, including
        // non-200 codes and empty bodies.
        activity.onDialogEnd()
        try{
            // A null body throws here; the outer catch swallows it, so nothing is shown.
            if (response.body()!!.code == 200) {
                // Inflated without a parent on every 200 reply; it becomes the dialog's content
                // only when Tdialog is created in this same call.
                val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout_inter_shuoming, null, false)
                val api = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The dialog is created only once and kept on the activity, so later responses
                // reuse the same instance.
                if (activity.Tdialog == null) {
                    activity.Tdialog = MainListItemDialog(activity, rootView, true, Gravity.CENTER, R.style.DialogCenterEnter)
                    rootView.bringToFront()
                    // Back press and touches outside both close the dialog.
                    activity.Tdialog!!.setCancelable(true)
                    activity.Tdialog!!.setCanceledOnTouchOutside(true)
                }
                try {
                    // Shown before the content is set. From here on, any exception, such as a view
                    // of another type failing the casts below, is logged by the inner catch and
                    // the dialog stays up.
                    activity.Tdialog!!.show()
                    val btn_hint_2 = rootView.findViewById<View>(R.id.tv_hint_2) as TextView
                    val webview = rootView.findViewById<View>(R.id.textview) as WebView
                    var detail:SpannableStringBuilder = SpannableStringBuilder()
                    detail.append(activity.getString(R.string.txt_privacy_tips_2))
                    val webViewUtil = WebViewUtil(activity, webview)
                    // setWebView runs before the settings lines below, so those four values
                    // replace whatever it sets.
                    webViewUtil.setWebView()
                    // 设置 WebView 属性，能够执行 JavaScript 脚本
                    webview.settings.setAllowContentAccess(false)
                    webview.settings.setAllowFileAccess(false)
                    // JavaScript is on while content and file access are off.
                    webview.settings.setJavaScriptEnabled(true)
                    webview.settings.setDomStorageEnabled(true)
                    // A null base URL and no history URL; the HTML comes from getHtmlData wrapping
                    // post_content.
                    webview.loadDataWithBaseURL(null, webViewUtil.getHtmlData(response.body()!!.data.post_content), "text/html", "utf-8", null)
                    btn_hint_2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent = Intent(activity, ResetScanCodeShipmentActivity::class.java)
                            // The result comes back to the activity under
                            // REQUEST_STOCK_QUANTITY_W; the dialog closes after the launch.
                            activity.startActivityForResult(intent, activity.REQUEST_STOCK_QUANTITY_W)
                            // Tdialog is dismissed but not cleared, so the next 200 reply shows
                            // the same dialog.
                            activity.Tdialog!!.dismiss()
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }catch (e:Exception){

        }
    }

    /**
     * Failures only end the loading dialog, so nothing else is shown.
     */
    override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {
        activity.onDialogEnd()
    }

}
