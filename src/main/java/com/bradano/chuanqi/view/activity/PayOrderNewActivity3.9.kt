package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity3() : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null

    /**
     * 支付名称code
     */
    var payId: String = ""
    private var shipping_free: String = ""

    /**
     * 保额
     */
    private var insured_rate = "0.00"

    private var total_free = ""

    /**
     * 地址ID
     */
    private var addressId = ""

    /**
     * 商品ID
     */
    private var goods_id: String = ""
    private var goods_number: String = ""

    /**
     * 我的订单过来的
     */
    private var is_myorder = "0"

    /**
     * 拒收订单提交支付用到的
     */
    private var deliver_order_id=""
    private var deliver_user_id=""
    private var deliver_order_type=""
    private var address_id=""
    private var consignee=""

    /**
     * 保额（保险价格）   获取快递类型
     */
    private fun getInsuredPrice() {
        var goods = goods_id
        var etPrice=findViewById<EditText>(R.id.edit_insured_amount)
        var insuredPrice = etPrice.text.toString().trim()
        var goosdNum=goods_number


        val pairs = TreeMap<String, String>()
        // Without a user id nothing is sent and no loading dialog is opened, so no onDialogEnd is
        // needed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            pairs["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goosdNum)) {
            pairs["goods_number"] = goosdNum
        }
        // Blank fields are left out of the request rather than sent as empty strings; an empty
        // insurance amount means the server gets no insured_price key.
        if (!TextUtils.isEmpty(insuredPrice)) {
            pairs["insured_price"] = insuredPrice
        }
        if (!TextUtils.isEmpty(goods)) {
            pairs["goods_id"] = goods
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            pairs["is_myorder"] = is_myorder
        }
        onDialogStart()
        // Throws a NullPointerException before enqueue if vCommonApi is null, leaving the dialog
        // opened above still showing.
        val call = vCommonApi?.GetInsuredPrice(pairs)!!
        call.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(call: Call<getInsuredPriceBean>, response: Response<getInsuredPriceBean>) {
                onDialogEnd()
                try {
                    // A body-less or non-200 response throws on the !! dereference; the empty
                    // catch swallows it, so no toast or follow-up request happens.
                    if (response.body()!!.code == 200) {

                        //订单保险费
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            // The total is only recomputed when both shipping and insurance parse
                            // as numbers; otherwise tv_total_price and total_free keep their
                            // previous values.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val price = add(shipping_free, insured_rate)
                                val priceStr = getString(R.string.txt_total_cost_) + "￥" + price
                                findViewById<TextView>(R.id.tv_total_price).text = priceStr
                                total_free = price
                            }
                        }
                        // Runs on every 200 response, even when insured_rate_price is empty and
                        // the total is left unchanged.
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures only close the dialog; the user gets no message.
            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 获取地址列表
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val pairs = TreeMap<String, String>()
        // Repeats the check above; the map is built only after userId is known to be non-empty.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        pairs["user_id"] = MyApplication.userId
        val call: Call<DealerGetMyAddressBean> = vCommonApi?.DealerGetMyAddressList(pairs)!!
        call.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(call: Call<DealerGetMyAddressBean>, response: Response<DealerGetMyAddressBean>) {
                // Closes the dialog even though this method never opens one, so it can end a
                // dialog started by another request.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.isNotEmpty()) {
                            val list = response.body()!!.data
                            for (i in list.indices) {
                                // Every entry marked is_default == "1" overwrites addressId and
                                // the views and fires its own getWayFree call, so the last default
                                // in the list wins. With no default entry the address views stay
                                // as they were.
                                if (!TextUtils.isEmpty(response.body()!!.data[i].is_default) && response.body()!!.data[i].is_default == "1") {
                                    addressId = response.body()!!.data[i].address_id
                                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                    //邮编地址
                                    findViewById<TextView>(R.id.tv_address_content).text =
                                        (response.body()!!.data[i].province_name + response.body()!!.data[i].city_name
                                                + response.body()!!.data[i].district_name + response.body()!!.data[i].address)
                                    //收货人/手机号
                                    findViewById<TextView>(R.id.tv_consignee).text =
                                        (response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile)

                                    //获取快递运费
                                    getWayFree("1")
                                }
                            }
                        }
                    } else {
                        onDialogEnd()
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<DealerGetMyAddressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }




    private fun getOrderPayAct2(order_id: String, user_id: String, type: String) {
        onDialogStart()
        val pairs = TreeMap<String, String>()
        pairs["user_id"] = user_id
        pairs["main_order_id"] = order_id
        pairs["pay_id"] = payId
        pairs["order_type"] = type
        // Each value goes through toInt(), so a blank or non-numeric id or pay id throws
        // NumberFormatException here, before any request is sent, while the dialog stays open.
        val json2 = mapOf(
            "main_order_id" to order_id.toInt(),
            "order_type" to type.toInt(),
            "user_id" to user_id.toInt(),
            "pay_id" to payId.toInt()
        )
        val jsonString2 = Gson().toJson(json2)
        val mApiService = RetrofitUtilsDealer.liveInstanceM!!.create(
            VCommonApi::class.java
        )
        // The batch call uses a fresh service from RetrofitUtilsDealer.liveInstanceM and not
        // vCommonApi; it sends the string map, not jsonString2.
        val call = mApiService?.orderPayActBatch(pairs)
        call!!.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
                onDialogEnd()
                try {
                    // Only failures are reported to the user; a 200 response does nothing further
                    // here.
                    if (response.body()!!.code != 200) {
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

























    /**
     * 获取换货订单详情-提交支付
     */
    private fun getChangeOrderDetail2() {

        onDialogStart()
        // Values are sent as-is, including empty strings, since none of the deliver_* fields are
        // checked before the request.
        val pairs = TreeMap<String, String>().apply {
            put("user_id", deliver_user_id)
            put("order_id", deliver_order_id)
            put("pay_id", payId)
            put("is_myorder", is_myorder)//是否是我的订单列表详情进来的
            put("order_type", deliver_order_type)
        }
        // Throws before enqueue when vCommonApi is null, which leaves the dialog open.
        val call: Call<GetSubmitPayBean> = vCommonApi?.GetSubmitPay(pairs)!!
        call.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The returned data is read but nothing on screen is updated from it.
                        val data = response.body()!!.data//商品数量  实付款金额
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

}
