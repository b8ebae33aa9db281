package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null

    var order_type = ""
    var payId = ""
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var is_myorder = "0"
    private var shipping_way = ""
    private var shipping_id = ""
    private var selectedCourier1 = -1
    private var selectedCourier2 = -1

    /**
     * 云仓打单提交订单 新版
     */
    fun cloudDeliverySubmit() {

        // Without a user or an order id, nothing is sent and no progress dialog is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return

        // A TreeMap keeps the parameters in key order, so they are always sent in the same order.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder
        map["shipping_way"] = shipping_way
        map["shipping_id"] = shipping_id //物流
        map["order_id"] = order_id

        // Every path below closes this dialog: on a response, on a failure, and before any
        // exception can be raised in the response handler.
        onDialogStart()

        val is_new_order =
            SharePrefsUtils.get(this@PayOrderNewActivity, "user", "is_new_order", "")
                    as String

        var call: Call<GetcloudDeliverySubmitBean>? = null
        // Only the exact stored value "1" selects the new submit endpoint. A missing or any other
        // "is_new_order" preference falls back to the older endpoint.
        if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
            call = vCommonApi?.GetcloudDeliverySubmit(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()

                    try {
                        // If the body or its data is null, the code throws into the empty catch
                        // below, so the user sees no toast and stays on this screen.
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                // jump_status "3" opens the packing payment flow and "0" opens the
                                // success page. Any other status leaves the user here with no
                                // message.
                                if (response.body()!!.data.jump_status.equals("3")) {   //跳转到打包详情页面

                                    // These fields are set before getOrderPayAct2 is called, so
                                    // they still hold the values of the last "3" response
                                    // afterwards.
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()

                                    //跳转到打包支付页面
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status.equals("0")) {   //跳转到发单成功页面

                                    val intent =
                                        Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    // The success page receives da_order_id, not the order_id that
                                    // was submitted.
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    // Finishing this screen keeps Back from returning to an order
                                    // that has already been submitted.
                                    finish()

                                }

                            }

                        } else {
                            // On a non-200 code, the server message is shown as is.
                            ToastUtils.showToast(
                                this@PayOrderNewActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure only dismisses the dialog. The user can then submit again.
                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            //新版打单 订单提交
            map["order_id"] = order_id
            // The new endpoint derives shipping_way from the courier selections. If both are
            // chosen, the second assignment wins and the value is "2". If neither is chosen, the
            // earlier shipping_way is kept.
            if (selectedCourier1 >= 0) {
                shipping_way = "1"
            }
            if (selectedCourier2 >= 0) {
                shipping_way = "2"
            }
            // This must run after the recomputation above, because the value stored on line 51 may
            // be stale.
            map["shipping_way"] = shipping_way

            call = vCommonApi?.GetcloudDeliverySubmitNew(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()

                    try {
                        if (response.body()!!.code == 200) {

                            if (response.body()!!.data != null) {

                                // Handled the same way as the older endpoint's response above.
                                if (response.body()!!.data.jump_status.equals("3")) {   //跳转到打包详情页面

                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()

                                    //跳转到打包支付页面
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status.equals("0")) {   //跳转到发单成功页面

                                    val intent =
                                        Intent(this@PayOrderNewActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()

                                }

                            }

                        } else {
                            ToastUtils.showToast(
                                this@PayOrderNewActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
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

}
