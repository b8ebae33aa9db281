/*
 * Turns a DefaultArticleBean response into a centred dialog on ShipWholesaleManagementSubActivity.
 * It ends the loading dialog, builds a new MainListItemDialog from dialog_layout_inter_shuoming,
 * renders the article's post_content HTML in a WebView, and wires the hint text to start
 * ResetScanCodeShipmentActivity for a result. The dialog lives in the activity's Tdialog field,
 * which this callback and the hint's click handler both read, so that field is shared state.
 * Exceptions while parsing or binding are swallowed, and any dialog already shown stays on screen.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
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

class DefaultArticleCallback(private val activity: ShipWholesaleManagementSubActivity) : Callback<DefaultArticleBean> {
    override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
        // Closes the loading dialog before any check, so it also closes on a non-200 code or a
        // null body.
        activity.onDialogEnd()
        try {
            // Only code 200 is handled. Any other code, or a null body that throws at the !! into
            // the empty outer catch, ends without a message.
            if (response.body()!!.code == 200) {
                val inflater = LayoutInflater.from(activity)
                val view_zhedang = inflater.inflate(R.layout.dialog_layout_inter_shuoming, null, false)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // Any earlier dialog is dismissed and replaced, so the dialog on screen always
                // holds the newly inflated view whose views are filled in below.
                activity.Tdialog?.dismiss()
                activity.Tdialog = null
                // This is always true right after the reset, so every 200 response builds a new
                // dialog.
                if (activity.Tdialog == null) {
                    activity.Tdialog = MainListItemDialog(activity, view_zhedang, true, Gravity.CENTER, R.style.DialogCenterEnter)
                    view_zhedang.bringToFront()
                    activity.Tdialog!!.setCancelable(true)
                    activity.Tdialog!!.setCanceledOnTouchOutside(true)
                }
                try {
                    // The dialog is shown before its WebView is set up and loaded. A failure in
                    // the steps below leaves it visible with the layout's own content.
                    activity.Tdialog!!.show()

                    // Lookups use the view inflated in this call, which is the dialog's content.
                    val tv_hint = view_zhedang.findViewById(R.id.tv_hint_2) as TextView

                    val rich_text = view_zhedang.findViewById(R.id.Rich_text) as WebView
                    val ssb = SpannableStringBuilder()
                    ssb.append(activity.getString(R.string.txt_privacy_tips_2))

                    // WebViewUtil applies its setup first. The four settings set right after it
                    // therefore override whatever setWebView chose for those same options.
                    val webViewUtil = WebViewUtil(activity, rich_text)
                    webViewUtil.setWebView()
                    rich_text.getSettings().setAllowContentAccess(true)
                    rich_text.getSettings().setAllowFileAccess(true)
                    rich_text.getSettings().setJavaScriptEnabled(true)
                    rich_text.getSettings().setDomStorageEnabled(true)
                    // Null base URL, so relative links in post_content do not resolve against any
                    // host.
                    rich_text.loadDataWithBaseURL(null, webViewUtil.getHtmlData(response.body()!!.data!!.post_content), "text/html", "utf-8", null)
                    tv_hint.setOnClickListener {
                        val intent =
                            Intent(activity, ResetScanCodeShipmentActivity::class.java)
                        // Opens the reset-scan activity for a result under
                        // REQUEST_STOCK_QUANTITY_W, then dismisses the shared dialog.
                        activity.startActivityForResult(intent, activity.REQUEST_STOCK_QUANTITY_W)
                        // Tdialog is read when the click happens, not when the listener is
                        // created. If a later response has replaced it by then, the newer dialog
                        // is the one dismissed.
                        activity.Tdialog!!.dismiss()
                    }

                } catch (e: Exception) {
                    // This catches failures after show, including a null data entity hitting the
                    // !! before post_content. The trace is printed and the dialog stays open.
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
