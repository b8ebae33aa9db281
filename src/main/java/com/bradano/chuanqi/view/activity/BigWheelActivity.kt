/*
 * Hosts a turntable web page in a WebView and lets that page call back into the app through a
 * JavaScript bridge. initParams loads the page with the user's token and id, turns on JavaScript
 * and registers the bridge under the name "android". When the page reports a lottery record, the
 * bridge shows a result popup. Submitting the popup sends the winner's details through
 * ShopPresenter, and the reply arrives in onSuccess or onFailure, where the progress dialog opened
 * by the submit is closed.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LotteryRecordEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.popupwindow.LotteryResultPopupwindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class BigWheelActivity : ToolbarActivity(), HttpObserver {

    private lateinit var webViewUtil: WebViewUtil

    /**
     * Not private because the bridge reaches it through the activity to submit the popup's
     * details.
     */
    lateinit var shopPresenter: ShopPresenter

    override fun getLayoutResource(): Int {
        return R.layout.activity_big_wheel
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_big_wheel
    }

    override fun initParams(savedInstanceState: Bundle?) {
        webViewUtil = WebViewUtil(this, findViewById<WebView>(R.id.webView))
        webViewUtil.setWebView()
        shopPresenter = ShopPresenter(this)
        // The token and user id travel in the query string, so the page gets the values
        // MyApplication holds when initParams runs.
        findViewById<WebView>(R.id.webView).loadUrl(
            UrlConstant.BASE_SHOP_URL_DEVELOP + "mobile.php/turntable/index?token=${MyApplication.token}&user_id=${MyApplication.userId}")

        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).getSettings()
        webSettings.setJavaScriptEnabled(true)

        // The bridge gets this activity as its context, and recordCallBack casts that context back
        // to BigWheelActivity, so it must stay this activity.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JavaScriptinterface(this, findViewById(R.id.linear_container)), "android")

    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * Bridge exposed to the turntable page's JavaScript as "android".
     */
    class JavaScriptinterface(val context: Context, val parentView: View) {

        /**
         * Held between calls so that one popup is reused; each of the listener's two callbacks
         * clears it, so the next record builds a fresh popup.
         */
        private var lotteryResult: LotteryResultPopupwindow? = null

        /**
         * Opens the activity list showing the lottery records.
         */
        @JavascriptInterface
        fun openRecordActivity() {
            val intent: Intent = Intent(context, MyActivitysActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type", 1)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Shows the lottery result popup for the JSON record passed by the page.
         */
        @JavascriptInterface
        fun recordCallBack(json: String) {
            // The "update_person_info" event is sent before the JSON is parsed, so it goes out
            // even if parsing then throws.
            val busEvent = BusEvent()
            busEvent.setMTarget("update_person_info")
            EventBusUtil.sendEvent(busEvent)
            val bean = Gson().fromJson(json, LotteryRecordEntity::class.java)
            (context as BigWheelActivity).runOnUiThread {
            // If a popup from an earlier record is still held, that popup is shown again and this
            // call's bean is not used.
            if (null == lotteryResult) {
                lotteryResult = LotteryResultPopupwindow(context, bean.data)
                lotteryResult?.mListener = object : LotteryResultPopupwindow.OnLotteryResultListener {
                    override fun onLotteryResult(logId: String, name: String, phone: String, address: String) {
                        context.onDialogStart()
                        context.shopPresenter.getCallBackLottery(logId, MyApplication.userId,
                            name, phone, address)
                        lotteryResult = null
                    }

                    override fun onClose() {
                        lotteryResult = null
                    }
                }
            }
            // A JavaScript interface method runs on a WebView background thread, not the main
            // thread, so the popup is built and shown on the UI thread.
            lotteryResult!!.showAtLocation(parentView, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Only getCallBackLottery is requested through shopPresenter here, so this reply ends the
     * dialog opened in onLotteryResult and shows the success toast.
     */
    override fun onSuccess(value: BaseEntity?) {
        ToastUtils.showToast(this, getString(R.string.txt_get_success))
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

}
