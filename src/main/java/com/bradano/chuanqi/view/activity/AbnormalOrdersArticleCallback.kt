/*
 * Turns the reply to an article request into a dialog on the given
 * ShipWholesaleManagementSubAbnormalOrdersActivity. Every outcome first ends the activity's
 * loading dialog. Only a 200 reply builds or reuses activity.Tdialog, fills its WebView with the
 * article HTML and wires the hint text. The activity comes in through the constructor and is kept
 * in a property, which both callbacks use for the dialog, the strings and starting the next
 * activity.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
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

class AbnormalOrdersArticleCallback(activity: ShipWholesaleManagementSubAbnormalOrdersActivity) :
    Callback<DefaultArticleBean?> {
    /**
     * SetJavaScriptEnabled is suppressed for the setJavaScriptEnabled(true) call further down.
     */
    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    override fun onResponse(
        call: Call<DefaultArticleBean?>,
        response: Response<DefaultArticleBean?>
    ) {
        // Ends the loading dialog before the body is read, so it closes even when the reply is
        // unusable.
        activity.onDialogEnd()
        try {
            // A null body or any code other than 200 shows nothing; the outer catch swallows the
            // null-body exception silently.
            if (response.body()!!.code == 200) {
                //弹窗提示
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_layout_inter_shuoming, null, false)
                val lp =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The dialog is built once and kept on the activity; later calls reuse it, with
                // its first inflated view.
                if (activity.Tdialog == null) {
                    activity.Tdialog =
                        MainListItemDialog(activity, dialogView, true, Gravity.CENTER, R.style.DialogCenterEnter)
                    dialogView.bringToFront()
                    // Back press and touches outside both close the dialog, so the user does not
                    // have to tap the hint.
                    activity.Tdialog!!.setCancelable(true)
                    activity.Tdialog!!.setCanceledOnTouchOutside(true)
                }
                try {
                    // Shown before its content is set; any exception from here on is logged by the
                    // inner catch, and the dialog stays on screen.
                    activity.Tdialog!!.show()
                    // Views are looked up in the newly inflated dialogView, which is only the
                    // dialog's content when the dialog was created in this call.
                    val textView: TextView = dialogView.findViewById<TextView>(R.id.tv_hint_2)
                    val webView: WebView = dialogView.findViewById<WebView>(R.id.tv_context_2)
                    val tips = SpannableStringBuilder()
                    tips.append(activity.getString(R.string.txt_privacy_tips_2))
                    val webViewUtil = WebViewUtil(activity, webView)
                    webViewUtil.setWebView()
                    // Content and file access are turned off after WebViewUtil setup, so these
                    // values are the ones in effect when the HTML loads.
                    webView.getSettings().setAllowContentAccess(false)
                    webView.getSettings().setAllowFileAccess(false)
                    // JavaScript and DOM storage are also set after setWebView, so these values
                    // replace whatever setWebView chose.
                    webView.getSettings().setJavaScriptEnabled(true)
                    webView.getSettings().setDomStorageEnabled(true)
                    // The body was checked non-null above, but a null data makes !! throw here
                    // inside the inner try; the exception is logged and nothing is loaded.
                    val content: String = response.body()!!.data!!.post_content
                    // A null base URL loads the HTML as inline data rather than from a page
                    // address.
                    webView.loadDataWithBaseURL(
                        null,
                        webViewUtil.getHtmlData(
                            content
                        ), "text/html", "utf-8", null
                    )
                    // Tapping the hint opens ResetScanCodeShipmentActivity and closes the dialog.
                    textView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val intent =
                                Intent(
                                    activity,
                                    ResetScanCodeShipmentActivity::class.java
                                )
                            activity.startActivity(intent)
                            // Tdialog is dismissed, not cleared, so a later 200 reply shows the
                            // same dialog again.
                            activity.Tdialog!!.dismiss()
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A failed or cancelled call also ends the loading dialog and shows nothing else.
     */
    override fun onFailure(call: Call<DefaultArticleBean?>, t: Throwable) {
        activity.onDialogEnd()
    }

    private val activity: ShipWholesaleManagementSubAbnormalOrdersActivity

    /**
     * Assigned from the constructor argument when the object is built, before the object can be
     * handed to enqueue.
     */
    init {
        this.activity = activity
    }
}
