package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.ArrayList
import java.util.TreeMap
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null
    private var order_type = ""
    var payId=""
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var is_myorder="0"
    /**
     * Each entry becomes one element of order_list in the batch submit, along with its gift goods.
     */
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()
    private var is_new_order=""
    private var shipping_way=""
    private var shipping_id=""
    /**
     * -1 means no courier has been chosen. Any value of 0 or more counts as a selection when
     * shipping_way is derived.
     */
    private var selectedCourier1 = -1
    private var selectedCourier2 = -1

    /**
     * 订单提交数据
     */
    fun cloudDeliverySubmit() {
        // Without a logged-in user, no dialog is shown and no request is made.
        if (TextUtils.isEmpty(MyApplication.userId)) { return }

            var call: Call<GetcloudDeliverySubmitBean>? = null
            val maps= mutableListOf<MutableMap<String,Any?>>()
            maps.clear()
            if(courseLists!=null&&courseLists.size>0){
                for(i in 0..<courseLists.size){
                    val order_id=courseLists[i].order_id
                    val ow_id=courseLists[i].ow_id
                    // A TreeMap keeps its keys sorted, so Gson writes each order object with its
                    // keys in alphabetical order: erp_gift_list, order_id, ow_id.
                    val map: MutableMap<String,Any?> = TreeMap()
                    map["order_id"]=courseLists[i].order_id
                    map["ow_id"]=courseLists[i].ow_id
                    val maps1= mutableListOf<MutableMap<String,Any?>>()
                    maps1.clear()
                    if(courseLists[i].order_way_goods!=null&&courseLists[i].order_way_goods.size>0){
                        for(i1 in 0..<courseLists[i].order_way_goods.size){
                            // Only items whose is_gift is 1 go into erp_gift_list. Regular goods
                            // in the same order are left out of the request.
                            if(courseLists[i].order_way_goods[i1].is_gift==1){
                                val map: MutableMap<String,Any?> = TreeMap()
                                map["goods_id"]=courseLists[i].order_way_goods[i1].goods_id
                                map["number"]=courseLists[i].order_way_goods[i1].goods_number
                                maps1.add(map)
                            }
                        }
                    }
                    // This key is always set. An order with no gift items is still sent, with an
                    // empty erp_gift_list array.
                    map["erp_gift_list"]=maps1
                    maps.add(map)
                }
            }

            val gson = Gson()
            val orderList = try {
                gson.fromJson<MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>(
                    Gson().toJson(
                        maps
                    ), object : TypeToken<MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>() {}.type
                )
            } catch (e: Exception) {
                emptyList()
            }

            // The body looks like
            // {"user_id":"…","order_list":[{"erp_gift_list":[{"goods_id":…,"number":…}],"order_id":…,"ow_id":…}]}.
            // If courseLists is empty, order_list is an empty array and the request is still sent.
            val reqMap = mapOf(
                "user_id" to MyApplication.userId,
                "order_list" to maps
            )
            val json = Gson().toJson(reqMap)
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val body = try {
                // MediaType.parse returns null for a string it cannot parse. In that case the body
                // is built with no content type.
                if (mediaType != null) {
                    RequestBody.create(mediaType, json)
                } else {
                    RequestBody.create(null, json)
                }
            } catch (e: java.lang.Exception) {
                null
            }
            onDialogStart()
            call=vCommonApi?.GetcloudDeliverySubmitNewErpBatchSubimt(body!!)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    // The dialog is closed before the body is read, so it is closed even if
                    // reading the body throws and the catch swallows the error.
                    onDialogEnd()
                    try {
                        // Only code 200 leaves this screen. Any other code shows the server's msg
                        // and keeps the user here so they can retry.
                        if (response.body()!!.code == 200) {
                            val intent = Intent(
                                this@PayBatchErpOrderNewActivity,
                                PayOrderNewActivity3::class.java
                            )
                            intent.putExtra("tag_class", "PayOrderActivity")
                            intent.putExtra(
                                "order_list",
                                order_list_str
                            )
                            intent.putExtra("order_type", order_type)
                            startActivity(intent)
                            // This screen is finished after navigating, so Back does not return to
                            // a batch that was already submitted.
                            finish()
                        } else {
                            ToastUtils.showToast(
                                this@PayBatchErpOrderNewActivity,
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

    /**
     * 订单提交 赠品
     */
    fun cloudDeliverySubmitGift() {
        if (TextUtils.isEmpty(MyApplication.userId)) { return}
        // order_id must be set before either branch runs, even though only the new-order branch
        // puts it in the request.
        if (TextUtils.isEmpty(order_id)) { return}

        // Parameters are kept in a TreeMap, so they are iterated in key order.
        val maps: MutableMap<String, String> = TreeMap()
        maps["user_id"]=MyApplication.userId
        maps["type_id"]="1"
        maps["pay_id"]=payId
        maps["ow_id"]=ow_id
        maps["is_myorder"]=is_myorder
        onDialogStart()
        var call: Call<GetcloudDeliverySubmitBean>? = null
        // Only orders flagged as new (is_new_order == "1") send order_id and the shipping fields,
        // and they use the ERP submit endpoint. All other orders use the gift endpoint with just
        // the shared fields.
        if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1") {
            maps["order_id"]=order_id
            // Courier 2 is checked last, so if both selections are set, shipping_way ends up as
            // "2". If neither is set, shipping_way keeps whatever value it had before.
            if (selectedCourier1>=0) {
                shipping_way="1"
            }
            if (selectedCourier2>=0) {
                shipping_way="2"
            }
            maps["shipping_id"]=shipping_id
            maps["shipping_way"]=shipping_way
             call = vCommonApi?.GetcloudDeliverySubmitNewErp(maps)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean?>,
                    response: Response<GetcloudDeliverySubmitBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                // jump_status "3" means payment is still needed, so the returned
                                // id, user and type are passed on to the payment step. "0" means
                                // the order is complete. Any other value does nothing after the
                                // dialog closes.
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status == "0") {
                                    val intent = Intent(
                                        this@PayBatchErpOrderNewActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    // The success screen is given da_order_id, not the order_id
                                    // that was submitted.
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(
                                this@PayBatchErpOrderNewActivity,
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
        } else {
            // This branch sends no order_id, shipping_id or shipping_way, only the fields shared
            // by both branches.
            call= vCommonApi?.GetGiftCloudDeliverySubmit(maps)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean?>,
                    response: Response<GetcloudDeliverySubmitBean?>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.jump_status == "3") {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(
                                        deliver_order_id,
                                        deliver_user_id,
                                        deliver_order_type
                                    )
                                }
                                if (response.body()!!.data.jump_status == "0") {
                                    val intent = Intent(
                                        this@PayBatchErpOrderNewActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(
                                this@PayBatchErpOrderNewActivity,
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

    /**
     * 获取整单改价后的详情
     */
    fun getChangeOrderDetail() {
        onDialogStart()
        if (TextUtils.isEmpty(MyApplication.userId)) { return  }
        if (TextUtils.isEmpty(order_id)) { return }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        // order_type is sent as it is. An empty string is sent as an empty value, not left out.
        map["order_type"]= order_type

        var call: Call<GetSubmitPayBean>? = null
        call = vCommonApi?.GetSubmitPay(map)
        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean?>,
                response: Response<GetSubmitPayBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: java.lang.Exception) {
                }
            }
        })
    }

}
