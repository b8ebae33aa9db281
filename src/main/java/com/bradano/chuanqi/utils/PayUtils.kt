/*
 * Starts WeChat or Alipay payments and reports the Alipay outcome through one shared PayCallback.
 * Both wechatPay overloads fill a PayReq, send it to the WeChat app and store the callback in
 * payCallback. alipay stores the callback first, then runs the blocking PayTask.payV2 on a new
 * thread and posts the result map to AlipayHandler. The handler maps resultStatus to success,
 * cancel or fail and then clears payCallback. Any new payment call made before a result arrives
 * replaces the pending callback.
 */
package com.bradano.chuanqi.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.bradano.myliving.BaseApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 支付工具类
 */
object PayUtils {

    const val PAY_RESULT = "pay_result"
    /**
     * Sent as Message.what to mark an Alipay result for AlipayHandler; the handler ignores
     * messages with any other what.
     */
    const val RESULT_OK = 200
    //微信
    const val WXPAY_CODE_SUCCESS = 0
    const val WXPAY_CODE_CANCEL = -1
    const val WXPAY_CODE_ERROR = -2

    //支付宝
    const val ALIPAY_CODE_SUCCESS = "9000"
    const val ALIPAY_CODE_CANCEL = "6001"

    //是否是调试状态
    var debug = false
    /**
     * 调用支付
     * @param partnerid 微信支付分配的商户号
     * @param prepayId 微信返回的支付交易会话ID
     * @param packageValue
     * @param nonceStr
     * @param timeStamp
     * @param sign
     * @param payCallback 回调
     */
    fun wechatPay(context: Context, prepayId: String, partnerid: String, packageValue: String,
                  nonceStr: String, timeStamp: String, sign: String, payCallback: PayCallback) {
        //1、创建微信API
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val request = PayReq()
        // This overload reads the app id from BaseApplication.WEIXIN_KEY, while the other overload
        // takes it as a parameter.
        val appid = BaseApplication.WEIXIN_KEY
        request.appId = appid
        request.prepayId = prepayId
        request.partnerId = partnerid
        request.packageValue = packageValue
        request.nonceStr = nonceStr
        request.timeStamp = timeStamp
        request.sign = sign
        //2、拉起微信支付界面
        api.sendReq(request)

        // The callback is stored only after sendReq returns. AlipayHandler handles only Alipay
        // messages, so this file never calls or clears a WeChat callback.
        PayUtils.payCallback = payCallback
    }
    /**
     * 调用支付
     * @param appId 微信开放平台审核通过的应用APPID
     * @param partnerid 微信支付分配的商户号
     * @param prepayId 微信返回的支付交易会话ID
     * @param packageValue
     * @param nonceStr
     * @param timeStamp
     * @param sign
     * @param payCallback 回调
     */
    fun wechatPay(context: Context, appId: String, prepayId: String, partnerid: String, packageValue: String,
                  nonceStr: String, timeStamp: String, sign: String, payCallback: PayCallback) {
        //1、创建微信API
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = appId
        request.prepayId = prepayId
        request.partnerId = partnerid
        request.packageValue = packageValue
        request.nonceStr = nonceStr
        request.timeStamp = timeStamp
        request.sign = sign
        //2、拉起微信支付界面
        api.sendReq(request)

        PayUtils.payCallback = payCallback
    }
    /**
     * 调用支付
     * @param activity
     * @param orderInfo 签名后的支付信息
     * @param callback 回调方法
     */
    fun alipay(activity: Activity, orderInfo: String, callback: PayCallback) {
        // The callback is set before the thread starts, so it is already in place when the handler
        // reads the result.
        payCallback = callback
        // payV2 blocks until the Alipay flow ends, so it runs off the calling thread and hands its
        // map back through the handler.
        val thread = Thread {
            //1、创建支付任务
            val alipay = PayTask(activity)
            //2、调用支付接口
            val result = alipay.payV2(orderInfo, true)
            //3、整理返回的结果
            val msg = Message()
            msg.what = RESULT_OK
            msg.obj = result
            handler.sendMessage(msg)
        }
        thread.start()

    }

    /**
     * 支付回调处理
     */
    @SuppressLint("HandlerLeak")
    private val handler = AlipayHandler()

    /**
     * 支付回调
     */
    @Volatile
    var payCallback: PayCallback? = null

    /**
     * The no-argument Handler() binds to the Looper of the thread that initializes PayUtils, so
     * handleMessage runs on that thread.
     */
    private class AlipayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                //支付宝支付结果处理
                RESULT_OK -> {
                    val result = msg.obj
                    val temp = result as MutableMap<*, *>
                    // For example, status "6001" calls cancel(), and status "4000" matches neither
                    // code, so fail(4000) is called.
                    val resultStatus = temp["resultStatus"].toString()
                    if (debug) {
                        Log.i(PAY_RESULT, temp.toString())
                    }
                    when (resultStatus) {
                        ALIPAY_CODE_SUCCESS -> {
                            payCallback?.success(temp["result"].toString())
                        }
                        ALIPAY_CODE_CANCEL -> {
                            payCallback?.cancel()
                        }
                        else -> {
                            payCallback?.fail(Integer.parseInt(resultStatus))
                        }
                    }
                    // The callback is cleared after each result, so a later message cannot reach a
                    // callback from an earlier payment.
                    payCallback = null
                }
            }
        }

    }

    /**
     * 支付回调
     */
    abstract class PayCallback {
        //支付成功
        abstract fun success(result: String?)

        //支付取消
        abstract fun cancel()

        //支付失败
        abstract fun fail(code: Int)
    }
}
