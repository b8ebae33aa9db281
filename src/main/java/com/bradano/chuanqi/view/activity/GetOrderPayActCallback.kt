/*
 * Handles the server reply for an order payment in the same way as GetOrderPayAct2Callback, except
 * that the order type is read from activity.order_type. On code 200, an is_pay of "1" goes
 * straight to the success screen. Otherwise pay_response is passed to WeChat or Alipay according
 * to activity.payId. This object is handed to the result callback, which reaches the activity
 * through it.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PayWXBean
import com.bradano.chuanqi.utils.PayUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetOrderPayActCallback(val activity: PayOrderActivity) :
    Callback<GetOrderPayActBean> {
    override fun onResponse(
        call: Call<GetOrderPayActBean>,
        response: Response<GetOrderPayActBean>
    ) {
        // The dialog is closed first so it disappears whatever the reply holds, even if parsing
        // below throws.
        activity.onDialogEnd()
        // Any exception here, including a null body on a non-2xx response, shows the payment
        // failure toast.
        try {
            if (response.body()!!.code == 200) {
                if (!TextUtils.isEmpty(response.body()!!.data.is_pay))
                    if (response.body()!!.data.is_pay == "1") {
                        val intent = Intent(activity, OrderSuccessActivity::class.java)
                        intent.putExtra("tag_class", "PayOrderActivity")
                        intent.putExtra("order_id", activity.da_order_id)
                        intent.putExtra("order_type", activity.order_type)
                        activity.startActivity(intent)
                        activity.finish()
                        // The return keeps an already paid order from opening a payment SDK. An
                        // empty or other is_pay value continues to the dispatch.
                        return
                    }
                // "3" pays with WeChat, "2" with Alipay
                if (activity.payId == "3") {
                    val gson = Gson()
                    // pay_response is a JSON string holding the WeChat request fields. Invalid
                    // JSON throws and shows the failure toast.
                    val weixinPayBean =
                        gson.fromJson(response.body()!!.data.pay_data.pay_response, PayWXBean::class.java)
                    PayUtils.wechatPay(
                        activity, weixinPayBean.appid, weixinPayBean.prepayid,
                        weixinPayBean.partnerid, weixinPayBean.packageX,
                        weixinPayBean.noncestr, weixinPayBean.timestamp, weixinPayBean.sign, GetOrderPayActWechatCallback(this)
                    )
                } else if (activity.payId == "2") {
                    // For Alipay, the raw pay_response string is passed on unparsed.
                    PayUtils.alipay(activity, response.body()!!.data.pay_data.pay_response, GetOrderPayActAlipayCallback(this))
                }
            } else {
                // Any code other than 200 shows the server's msg instead of the generic failure
                // string.
                ToastUtils.showToast(activity, response.body()!!.msg)
            }
        } catch (e: Exception) {
            ToastUtils.showToast(activity, activity.getString(R.string.txt_mm_text_83))
        }
    }

    /**
     * On a transport failure only the dialog is closed, with no toast. Exceptions from onDialogEnd
     * are ignored.
     */
    override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
        try {
            activity.onDialogEnd()
        } catch (e: Exception) {
        }
    }

}
