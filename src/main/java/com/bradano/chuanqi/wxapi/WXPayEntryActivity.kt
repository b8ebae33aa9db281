package com.bradano.chuanqi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alipay.sdk.app.PayTask
import com.bradano.myliving.BaseApplication
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's pay result screen (WeChat opens <package>.wxapi.WXPayEntryActivity) and the Alipay/WeChat
 * pay calls of the pay screens. The caller's PayCallback runs only when the channel reports the
 * payment done; a cancelled or failed payment leaves the order unpaid and the screen as it was.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, BaseApplication.WEIXIN_KEY)
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept so getIntent returns the latest result.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK runs the callback. The callback is cleared either way, so a later answer
            // cannot run a stale one.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) wxCallback?.success()
            wxCallback = null
        }
        // Every response closes this screen, including those that are not pay responses.
        finish()
    }

    interface PayCallback {
        fun success()
    }

    companion object {
        /**
         * One pending WeChat payment at a time; a second wxPay replaces the first callback.
         */
        private var wxCallback: PayCallback? = null

        /** Pays the Alipay order string; success only on resultStatus 9000. */
        fun aliPay(activity: Activity, orderInfo: String, callback: PayCallback) {
            Thread {
                // payV2 blocks, hence the worker thread. Success is posted back to the UI thread,
                // and other statuses do nothing.
                val result = PayTask(activity).payV2(orderInfo, true)
                if (result["resultStatus"] == "9000") activity.runOnUiThread { callback.success() }
            }.start()
        }

        /** Hands the prepay order to WeChat; its answer comes back through onResp. */
        fun wxPay(
            activity: Activity, appid: String, partnerid: String, prepayid: String, noncestr: String,
            timestamp: String, packageValue: String, sign: String, callback: PayCallback
        ) {
            val api = WXAPIFactory.createWXAPI(activity, appid)
            val req = PayReq()
            req.appId = appid
            req.partnerId = partnerid
            req.prepayId = prepayid
            req.nonceStr = noncestr
            req.timeStamp = timestamp
            req.packageValue = packageValue
            req.sign = sign
            // Set before sending, so onResp finds it.
            wxCallback = callback
            api.sendReq(req)
        }
    }
}
