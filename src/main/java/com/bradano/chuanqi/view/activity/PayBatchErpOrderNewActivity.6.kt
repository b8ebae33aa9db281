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
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    var payId = ""
    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var total_free = ""
    private var addressId = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_myorder = "0"

    private var deliver_order_id = ""
    private var deliver_user_id = ""
    private var deliver_order_type = ""

    private var address_id = ""
    private var consignee = ""

    companion object {}

    private var vCommonApi: VCommonApi? = null


    fun add(v1: String, v2: String): String {
        try {
            val price_one_double = BigDecimal(v1)
            val price_two_double = BigDecimal(v2)
            // Summing as BigDecimal keeps the exact decimal total before it is turned into a
            // Double for formatting, e.g. "12.5" + "0.35" = 12.85.
            val add: Double = price_one_double.add(price_two_double).toString().toDouble()
            val df = DecimalFormat("0.00")
            val total_price: String = df.format(add)
            // The DecimalFormat result is parsed back and rescaled so the string always has two
            // decimals, e.g. 12.85 stays "12.85" and 3 becomes "3.00".
            return BigDecimal(total_price.toString()).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toString()
        } catch (e: Exception) {
            // Any non-numeric input, including an empty string, yields "" instead of throwing, so
            // callers must check the result before showing it.
            return ""
        }
    }

    // 获取保险费
    private fun getInsuredPrice() {
        val mGoods_id = goods_id
        val et_bao_price: EditText = findViewById(R.id.edit_insured_amount)
        val bao_price = et_bao_price.text.toString()
        val m_et_bao_price = bao_price.trim()
        val mGoodsNumber = goods_number
        // TreeMap keeps the parameters sorted by key; blank values are left out rather than sent
        // as empty strings.
        val params = TreeMap<String, String>()

        // Without a logged-in user the method returns before the dialog opens, so there is nothing
        // to close.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            if (!TextUtils.isEmpty(MyApplication.userId)) {
                params["user_id"] = MyApplication.userId
            }
        }
        if (!TextUtils.isEmpty(mGoodsNumber)) {
            params["goods_number"] = "" + mGoodsNumber
        }
        if (!TextUtils.isEmpty(m_et_bao_price)) {
            params["insured_price"] = "" + m_et_bao_price
        }
        if (!TextUtils.isEmpty(mGoods_id)) {
            params["goods_id"] = "" + mGoods_id
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            params["is_myorder"] = "" + is_myorder
        }
        onDialogStart()
        val call = vCommonApi?.GetInsuredPrice(params)
        // The !! throws here if vCommonApi was never set, after onDialogStart has already opened
        // the dialog.
        call!!.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(
                call: Call<getInsuredPriceBean>,
                response: Response<getInsuredPriceBean>
            ) {
                onDialogEnd()
                try {
                    // A null body makes the !! throw, and the empty catch turns that into a silent
                    // no-op after the dialog has already been closed.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price.toString()
                            // The total is only recomputed when both parts parse as numbers;
                            // otherwise the previous total text and total_free are left unchanged.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val total: String = add(shipping_free, insured_rate)
                                val tv_total_price: TextView =
                                    findViewById(R.id.tv_total_price)
                                tv_total_price.text =
                                    getString(R.string.txt_total_cost_) + "￥" + total
                                // total_free keeps the same two-decimal string that is displayed,
                                // so later steps reuse the shown amount.
                                total_free = total.toString()
                            }
                        }
                        // The shipping list is refreshed after every successful response, even
                        // when insured_rate_price is empty.
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    // 获取用户地址
    private fun getAddressList() {
        // Nothing is requested without a logged-in user, so the address views keep their initial
        // state.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        //设置请求参数
        val params = TreeMap<String, String>()
        //必填的
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            params["user_id"] = MyApplication.userId
        }
        val call = vCommonApi?.DealerGetMyAddressList(params)
        call!!.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean>,
                response: Response<DealerGetMyAddressBean>
            ) {
                // The dialog is closed here without this method having opened it, so it relies on
                // a dialog started elsewhere.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val historyList: List<DealerGetMyAddressBean.DataBean> =
                                response.body()!!.data
                            for (i in historyList.indices) {
                                // Every address flagged "1" overwrites the views and calls
                                // getWayFree, so with several defaults the last one in the list
                                // wins.
                                if (!TextUtils.isEmpty(response.body()!!.data[i].is_default) && response.body()!!.data[i].is_default == "1") {
                                    addressId = response.body()!!.data[i].address_id
                                    val tv_consignee: TextView =
                                        findViewById(R.id.tv_consignee)
                                    tv_consignee.visibility = View.VISIBLE
                                    val tv_address_tip: TextView =
                                        findViewById(R.id.tv_address_tip)
                                    tv_address_tip.visibility = View.INVISIBLE
                                    val tv_address_content: TextView =
                                        findViewById(R.id.tv_address_content)
                                    tv_address_content.visibility = View.VISIBLE
                                    val tv_address_content_info: TextView =
                                        findViewById(R.id.tv_address_content)
                                    tv_address_content_info.text =
                                        response.body()!!.data[i].province_name + response.body()!!.data[i].city_name + response.body()!!.data[i].district_name + response.body()!!.data[i].address
                                    val tv_address_info: TextView =
                                        findViewById(R.id.tv_consignee)
                                    tv_address_info.text =
                                        response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile
                                    // Shipping cost is only requested once a default address has
                                    // been applied; without one, addressId and the cost stay as
                                    // they were.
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

    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = user_id
        params["main_order_id"] = order_id
        params["pay_id"] = payId
        params["order_type"] = order_type

        // Each id is parsed with toInt, so an empty or non-numeric order id, user id, order type
        // or payId throws NumberFormatException before any request is sent.
        val params2 = mapOf(
            "main_order_id" to order_id.toInt(),
            "order_type" to order_type.toInt(),
            "user_id" to user_id.toInt(),
            "pay_id" to payId.toInt()
        )

        val gson = Gson()
        val conversionBody = gson.toJson(
            params2
        )
        // This call goes through the instance from getLiveInstanceM rather than vCommonApi, and
        // the !! throws if that instance is null.
        val retrofit: Retrofit = RetrofitUtilsDealer.getLiveInstanceM()!!
        val api = retrofit.create(VCommonApi::class.java)

        // The request is sent with the string map params; the JSON built from params2 is not
        // passed to the call.
        val call = api?.orderPayActBatch(params)
        // order_type is handed to the callback so the response can be handled according to the
        // order type.
        call!!.enqueue(OrderPayAct2Callback(this@PayBatchErpOrderNewActivity, order_type))
    }


    // 修改订单

    private fun getChangeOrderDetail2() {
        onDialogStart()
        // All values come from the deliver_* fields and payId as they are, so empty strings are
        // sent when they have not been filled in.
        val params = TreeMap<String, String>()
        params["user_id"] = deliver_user_id
        params["order_id"] = deliver_order_id
        params["pay_id"] = payId
        params["is_myorder"] = is_myorder
        params["order_type"] = deliver_order_type

        val call = vCommonApi?.GetSubmitPay(params)
        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean>,
                response: Response<GetSubmitPayBean>
            ) {
                onDialogEnd()
                try {
                    // Only a 200 code is checked; the returned data is read but not used, so
                    // success brings no visible change on screen.
                    if (response.body()!!.code == 200) {
                        response.body()!!.data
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
