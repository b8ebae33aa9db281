/*
 * Turns the server's pay-order reply into one of three outcomes: go straight to the success
 * screen, start a payment SDK, or show the server's message. openSuccess is shared by the
 * already-paid branch and by the SDK success callback, and both paths finish the paying activity.
 * Every reply and every failure ends the activity's loading dialog first.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PayWXBean
import com.bradano.chuanqi.utils.PayUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pay-order reply of the pay screens (PayOrderNewActivity, PayOrderNewActivity3, PayBackOrderActivity),
 * as GetOrderPayActCallback is for PayOrderActivity: an order already paid (is_pay "1") opens the
 * success screen (tagClass tells it which screen paid), otherwise the payment starts on the chosen
 * channel (payId "3" WeChat, "2" Alipay) and its success opens the same screen.
 */
class OrderPayActCallback(
    val activity: ToolbarActivity, val payId: String, val orderId: String, val orderType: String,
    val tagClass: String = "PayOrderActivity"
) : Callback<GetOrderPayActBean> {

    /**
     * Passes orderId, orderType and tagClass as extras, then finishes the calling activity so it
     * is removed from the back stack.
     */
    private fun openSuccess() {
        val intent = Intent(activity, OrderSuccessActivity::class.java)
        intent.putExtra("tag_class", tagClass)
        intent.putExtra("order_id", orderId)
        intent.putExtra("order_type", orderType)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * One callback object per reply handler, shared by both payment channels. cancel and fail only
     * show a toast and leave the current screen open.
     */
    private val payCallback = object : PayUtils.PayCallback() {
        override fun success(result: String?) = openSuccess()

        override fun cancel() {
            ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_82))
        }

        override fun fail(code: Int) {
            ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_83))
        }
    }

    override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
        activity.onDialogEnd()
        try {
            if (response.body()!!.code == 200) {
                // is_pay must be exactly "1". An empty or any other value falls through to the
                // payment branches. Example: is_pay "0" with payId "2" starts the Alipay flow.
                if (!TextUtils.isEmpty(response.body()!!.data.is_pay) && response.body()!!.data.is_pay == "1") {
                    openSuccess()
                } else if (payId == "3") {
                    // pay_response is a JSON string parsed into PayWXBean. A null string yields a
                    // null bean and a malformed one makes Gson throw, and both end in the failure
                    // toast below.
                    val wx = Gson().fromJson(response.body()!!.data.pay_data.pay_response, PayWXBean::class.java)
                    PayUtils.wechatPay(activity, wx.appid, wx.prepayid, wx.partnerid, wx.packageX, wx.noncestr, wx.timestamp, wx.sign, payCallback)
                } else if (payId == "2") {
                    // The raw pay_response string is handed on without parsing.
                    PayUtils.alipay(activity, response.body()!!.data.pay_data.pay_response, payCallback)
                }
            } else {
                ToastUtils.showToast(activity, response.body()!!.msg)
            }
        } catch (e: Exception) {
            // Any exception, including one from a null body, lands here and shows the generic
            // failure toast.
            ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_83))
        }
    }

    override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
        try {
            // Wrapped so that an exception while ending the dialog is ignored.
            activity.onDialogEnd()
        } catch (e: Exception) {
        }
    }
}
