package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the cloud-delivery submit and exchange-order pay lookups; each request is built from the
 * string fields below, so they must be filled before either method runs.
 */
class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object {
    }

    private var vCommonApi: VCommonApi? = null

    var order_type = ""
    var payId = ""
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var is_myorder = "0"
    private var is_new_order = ""
    private var shipping_way = ""
    private var shipping_id = ""
    private var selectedCourier1 = -1
    private var selectedCourier2 = -1

    /**
     * 购买时检测云速递是否可以下单
     */
    fun cloudDeliverySubmitGift() {
        // Without a user or an order nothing is sent and no dialog is opened.
        if ((TextUtils.isEmpty(MyApplication.userId))) {
            return
        }

        if ((TextUtils.isEmpty(order_id))) {
            return
        }

        // TreeMap keeps the parameters sorted by key, so the request always lists them in the same
        // order.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder

        onDialogStart()
        var vCall: Call<GetcloudDeliverySubmitBean>? = null
        // Only is_new_order exactly "1" takes the new endpoint, which also sends order_id,
        // shipping_id and shipping_way; any other value, including empty, goes to
        // GetGiftCloudDeliverySubmit without those keys.
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {

            /**区分接口，使用新接口*/
            map["order_id"] = order_id

            // The second check runs after the first, so when both couriers are selected
            // shipping_way ends as "2"; when neither is, the earlier shipping_way value is sent
            // unchanged.
            if (selectedCourier1 >= 0) {
                shipping_way = "1"
            }
            if (selectedCourier2 >= 0) {
                shipping_way = "2"
            }

            map["shipping_id"] = shipping_id
            map["shipping_way"] = shipping_way

            vCall = vCommonApi?.GetcloudDeliverySubmitNew(map)

            // Throws if vCommonApi is null, after onDialogStart has already run.
            vCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: Response<GetcloudDeliverySubmitBean>) {
                    // The dialog is closed before the body is read, so it closes even when the
                    // parsing below throws.
                    onDialogEnd()
                    try {
                        // A null body throws here and is swallowed by the catch, so the screen
                        // neither moves on nor shows a message.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                /**3,继续支付   */
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }
                                /**0，直接支付成功了  */

                                if (response.body()!!.data.jump_status == "0") { //支付成功 跳转页面
                                    val intent = Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            // Any code other than 200 shows the server's msg; a jump_status other
                            // than "0" or "3" does nothing.
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    // A network failure only closes the dialog, with no message to the user.
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })

        } else {
            vCall = vCommonApi?.GetGiftCloudDeliverySubmit(map)

            vCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: Response<GetcloudDeliverySubmitBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                /**3,继续支付   */
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }
                                /**0，直接支付成功了  */

                                if (response.body()!!.data.jump_status == "0") { //支付成功 跳转页面
                                    val intent = Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })

        }

    }

    /**
     * 获取换货订单的支付详情
     */
    fun getChangeOrderDetail() {
        onDialogStart()
        // The dialog is opened before these checks, so an empty userId or order_id returns with it
        // still showing; onDialogEnd is only reached from the callbacks.
        if ((TextUtils.isEmpty(MyApplication.userId))) {
            return
        }

        if ((TextUtils.isEmpty(order_id))) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = order_type

        // The same map is also used when order_type is empty; only userId and order_id are
        // checked.
        vCommonApi?.GetSubmitPay(map)!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // On 200 the data is read but not kept, so a success changes nothing on
                        // screen.
                        response.body()!!.data
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }
            }
        })

    }
}
