package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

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
    private var order_list_str = ""
    private var selectedCourier1 = -1
    private var selectedCourier2 = -1

    /**
     * 云仓提交
     */
    fun cloudDeliverySubmit() {
        if (TextUtils.isEmpty(MyApplication.userId)) return

        // These params are never sent; the JSON body built below carries user_id and pay_id again.
        val params = TreeMap<String, Any>().apply {
            put("user_id", MyApplication.userId)
            put("pay_id", payId)
        }

        onDialogStart()
        val gson = Gson()
        val openAddressType = object : TypeToken<List<GetcloudDeliverySubmitBean.OrderList>>() {}.type
        // A malformed or empty order_list_str does not abort the submit; it is sent as an empty
        // order_list instead.
        val orderListParsed = try {
            gson.fromJson<List<GetcloudDeliverySubmitBean.OrderList>>(order_list_str, openAddressType)
        } catch (e: Exception) {
            emptyList<GetcloudDeliverySubmitBean.OrderList>()
        }
        // Sent as a JSON body rather than form fields, so order_list goes as a nested array of
        // OrderList objects.
        val requestBodyMap = mapOf(
            "user_id" to MyApplication.userId,
            "pay_id" to payId,
            "order_list" to orderListParsed,
        )
        val requestBody = Gson().toJson(requestBodyMap)
        // application/json; charset=utf-8
        val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
        // 创建 RequestBody
        var requestBody2: RequestBody? = null
        // If the body cannot be built, requestBody2 stays null and the !! below throws outside any
        // try, after the loading dialog has already been shown.
        try {
            requestBody2 = mediaType?.let {
                RequestBody.create(it, requestBody)
            } ?: RequestBody.create(null, requestBody)
        } catch (_: Exception) {
        }

        vCommonApi?.GetcloudDeliverySubmitNewErpBatch(requestBody2!!)!!
            .enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    // The dialog is closed before the body is read, so it closes even when parsing
                    // throws.
                    onDialogEnd()
                    try {
                        // Any null body or null field throws here and is swallowed by the catch,
                        // so the user sees nothing beyond the dialog closing.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null){
                                // In this batch submit, jump_status "5" leads to the pay step; the
                                // gift submit uses "3" for the same step.
                                if(response.body()!!.data!!.jump_status == "5") {
                                    deliver_order_id = response.body()!!.data!!.id.toString()
                                    deliver_user_id = response.body()!!.data!!.user_id.toString()
                                    deliver_order_type = response.body()!!.data!!.order_type.toString()
                                    getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                }
                                // Only "0" reports success; any other status with code 200 leaves
                                // the screen as it is.
                                if (response.body()!!.data!!.jump_status == "0") {
                                    val intent = Intent(this@PayOrderNewActivity3, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    // The success screen receives da_order_id, not the id returned
                                    // in this response.
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }else {
                            ToastUtils.showToast(
                                this@PayOrderNewActivity3,
                                response.body()!!.msg
                            )
                        }

                    } catch (_:Exception) {

                    }
                }

                // Failures only close the dialog; no message is shown.
                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (_:Exception) {

                    }
                }

            })
    }

    /**
     * 礼品云仓提交
     */
    fun cloudDeliverySubmitGift() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        // The gift submit needs an order_id even though the older endpoint never sends it.
        if (TextUtils.isEmpty(order_id)) return

        // type_id is fixed at "1" for the gift submit on both endpoints.
        val params = TreeMap<String, String>().apply {
            put("user_id", MyApplication.userId)
            put("type_id", "1")
            put("pay_id", payId)
            put("ow_id", ow_id)
            put("is_myorder", is_myorder)
        }

        onDialogStart()
        // Anything other than exactly "1", including empty, uses the older gift endpoint, which
        // takes no order_id or shipping fields.
        if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
            vCommonApi?.GetGiftCloudDeliverySubmit(params)!!
                .enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                    override fun onResponse(
                        call: Call<GetcloudDeliverySubmitBean>,
                        response: Response<GetcloudDeliverySubmitBean>
                    ) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                if (response.body()!!.data != null){
                                    // For the gift submit, "3" carries the returned order id, user
                                    // and type into the pay step.
                                    if(response.body()!!.data!!.jump_status == "3") {
                                        deliver_order_id = response.body()!!.data!!.id.toString()
                                        deliver_user_id = response.body()!!.data!!.user_id.toString()
                                        deliver_order_type = response.body()!!.data!!.order_type.toString()
                                        getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                    }
                                    if (response.body()!!.data!!.jump_status == "0") {
                                        val intent = Intent(this@PayOrderNewActivity3, OrderSuccessActivity::class.java)
                                        intent.putExtra("tag_class", "PayOrderActivity")
                                        intent.putExtra("order_id", da_order_id)
                                        intent.putExtra("order_type", order_type)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }else {
                                ToastUtils.showToast(
                                    this@PayOrderNewActivity3,
                                    response.body()!!.msg
                                )
                            }

                        } catch (_: Exception) {

                        }
                    }

                    override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (_: Exception) {

                        }
                    }

                })
        }else {
            // Built with nullable types so MyApplication.userId can be put in, then cast back to
            // the String map the endpoint expects.
            val params2 = TreeMap<String?, String?>().apply {
                put("user_id", MyApplication.userId)
                put("type_id", "1")
                put("pay_id", payId)
                put("order_id", order_id)
                put("ow_id", ow_id)
                put("is_myorder", is_myorder)
                // When both couriers are selected, the second check wins and shipping_way is "2".
                // When neither is selected, the field keeps its previous value, possibly "". This
                // also updates the field itself, not just the request.
                if (selectedCourier1 >= 0){
                    shipping_way = "1"
                }
                if (selectedCourier2 >= 0) {
                    shipping_way = "2"
                }
                put("shipping_id", shipping_id)
                put("shipping_way", shipping_way)
            } as TreeMap<String, String>
            vCommonApi?.GetcloudDeliverySubmitNewErp(params2)!!
                .enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                    override fun onResponse(
                        call: Call<GetcloudDeliverySubmitBean>,
                        response: Response<GetcloudDeliverySubmitBean>
                    ) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                if (response.body()!!.data != null){
                                    // Same handling as the older endpoint: "3" goes to payment
                                    // with the returned id, user and type, and "0" opens the
                                    // success screen.
                                    if(response.body()!!.data!!.jump_status == "3") {
                                        deliver_order_id = response.body()!!.data!!.id.toString()
                                        deliver_user_id = response.body()!!.data!!.user_id.toString()
                                        deliver_order_type = response.body()!!.data!!.order_type.toString()
                                        getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                    }
                                    if (response.body()!!.data!!.jump_status == "0") {
                                        val intent = Intent(this@PayOrderNewActivity3, OrderSuccessActivity::class.java)
                                        intent.putExtra("tag_class", "PayOrderActivity")
                                        intent.putExtra("order_id", da_order_id)
                                        intent.putExtra("order_type", order_type)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }else {
                                ToastUtils.showToast(
                                    this@PayOrderNewActivity3,
                                    response.body()!!.msg
                                )
                            }

                        } catch (_: Exception) {

                        }
                    }

                    override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (_: Exception) {

                        }
                    }

                })
        }
    }

}
