/*
 * Receives the server reply to a pay-order request for PayBatchErpOrderNewActivity and turns it
 * into one of three outcomes. It can open OrderSuccessActivity at once, start a payment through
 * PayUtils, or show a toast. The activity's progress dialog is closed first on both the success
 * and the failure path. Which payment SDK runs depends on the activity's payId, read when the
 * reply arrives. The orderType given to the constructor is passed on to the success screen,
 * together with the activity's ow_id.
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

/**
 * Handles the pay-order response and starts WeChat or Alipay payment depending on payId.
 */
class OrderPayAct2Callback(
    private val activity: PayBatchErpOrderNewActivity,
    private val orderType: String
) : Callback<GetOrderPayActBean> {
    /**
     * A network failure only closes the dialog and shows no toast; any exception from closing it
     * is swallowed.
     */
    override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
        try {
            activity.onDialogEnd()
        } catch (e: Exception) {
        }
    }

    override fun onResponse(
        call: Call<GetOrderPayActBean>,
        response: Response<GetOrderPayActBean>
    ) {
        // The dialog is closed before parsing. A null body or null data throws into the catch,
        // which shows the payment failure toast.
        activity.onDialogEnd()
        try {
            // Only code 200 counts as success; any other code shows the server's msg text in the
            // else branch.
            if (response.body()!!.code == 200) {
                // When is_pay is "1", the success screen opens and this activity finishes.
                // Execution then returns without reaching the payId checks below.
                if (!TextUtils.isEmpty(response.body()!!.data!!.is_pay) && response.body()!!.data!!.is_pay.equals(
                        "1"
                    )
                ) {
                    // The success screen gets three extras: a fixed tag_class, the activity's
                    // ow_id as order_id, and orderType. Both SDK success callbacks below send the
                    // same three.
                    val intent: Intent =
                        Intent(activity, OrderSuccessActivity::class.java)
                    intent.putExtra("tag_class", "PayBackOrderActivity")
                    intent.putExtra("order_id", activity.ow_id)
                    intent.putExtra("order_type", orderType)
                    activity.startActivity(intent)
                    activity.finish()
                    return
                }
                // payId "3" selects the WeChat path and "2" the Alipay path; any other value does
                // nothing more, so the user stays on this screen with the dialog already closed.
                if (activity.payId.equals("3")) {
                    val gson =
                        Gson()
                    // For WeChat, pay_response is a JSON string that Gson maps onto PayWXBean;
                    // malformed JSON throws and reaches the outer catch, which shows the failure
                    // toast.
                    val payResponse: PayWXBean =
                        gson.fromJson<PayWXBean>(
                            response.body()!!.data!!.pay_data!!
                                .pay_response,
                            PayWXBean::class.java
                        )
                    // The PayWXBean fields are passed by position, so their order here must match
                    // the parameter order of PayUtils.wechatPay.
                    PayUtils.wechatPay(
                        activity,
                        payResponse.appid,
                        payResponse.prepayid,
                        payResponse.partnerid,
                        payResponse.packageX,
                        payResponse.noncestr,
                        payResponse.timestamp,
                        payResponse.sign, object :
                            com.bradano.chuanqi.utils.PayUtils.PayCallback() {
                            override fun success(result: String?) {
                                val intent: Intent = Intent(
                                    activity,
                                    OrderSuccessActivity::class.java
                                )
                                intent.putExtra("tag_class", "PayBackOrderActivity")
                                intent.putExtra("order_id", activity.ow_id)
                                intent.putExtra("order_type", orderType)
                                activity.startActivity(intent)
                                activity.finish()
                            }

                            // Cancelling and failing show different toasts, and neither finishes
                            // the activity, so the user stays on the payment screen.
                            override fun cancel() {
                                ToastUtils.showToast(
                                    activity,
                                    activity.getString(R.string.txt_mm_text_82)
                                )
                            }

                            override fun fail(code: Int) {
                                ToastUtils.showToast(
                                    activity,
                                    activity.getString(R.string.txt_mm_text_83)
                                )
                            }
                        })
                } else if (activity.payId.equals("2")) {
                    // For Alipay, the raw pay_response string goes to the SDK without parsing; a
                    // null value throws at !! and shows the failure toast.
                    PayUtils.alipay(
                        activity,
                        response.body()!!.data!!.pay_data!!
                            .pay_response!!,
                        object : PayUtils.PayCallback() {
                            override fun success(result: String?) {
                                var intent: Intent = Intent(
                                    activity,
                                    OrderSuccessActivity::class.java
                                )
                                intent.putExtra("tag_class", "PayBackOrderActivity")
                                intent.putExtra("order_id", activity.ow_id)
                                intent.putExtra("order_type", orderType)
                                activity.startActivity(intent)
                                activity.finish()
                            }

                            override fun cancel() {
                                ToastUtils.showToast(
                                    activity,
                                    activity.getString(R.string.txt_mm_text_82)
                                )
                            }

                            override fun fail(code: Int) {
                                ToastUtils.showToast(
                                    activity,
                                    activity.getString(R.string.txt_mm_text_83)
                                )
                            }
                        })
                }
            } else {
                ToastUtils.showToast(activity, response.body()!!.msg)
            }
        } catch (e: Exception) {
            ToastUtils.showToast(
                activity,
                activity.getString(R.string.txt_mm_text_83)
            )
        }
    }
}
