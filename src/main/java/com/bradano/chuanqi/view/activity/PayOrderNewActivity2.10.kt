package com.bradano.chuanqi.view.activity

import android.os.Bundle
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
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    var payId = ""

    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var total_free = ""
    private var addressId = "" //收货地址ID
    private var goods_id = "" //商品ID
    private var goods_number = "" //商品数量
    private var is_myorder = "0"
    private var deliver_order_id = ""
    private var deliver_user_id = ""
    private var deliver_order_type = ""
    private var address_id = ""
    private var consignee = ""

    companion object

    /**
     * Sums two decimal strings and returns the total as a two-decimal string, or "" when either
     * cannot be parsed.
     */
    fun add(v1: String, v2: String): String {
        try {
            var b1 = BigDecimal(v1)
            var b2 = BigDecimal(v2)
            val v = b1.add(b2)
            // The BigDecimal sum passes through a Double here before DecimalFormat rounds it to
            // two places; the format uses the default locale's decimal separator.
            val str = DecimalFormat("0.00").format(v.toDouble())
            // Rounding is applied to the already formatted string, so the result always has
            // exactly two decimals; for example "12.5" plus "3.456" gives "15.96".
            val result: String = BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            return result
        } catch (ex: java.lang.Exception) {
            // Any unparsable input, such as an empty string, gives an empty string instead of a
            // sum, so callers check both operands with MyUtil.isNumber first.
            return ""
        }
    }

    /**
     * Asks the server for the insured price of the current goods, adds it to the shipping fee for
     * the displayed total, then reloads the shipping list.
     */
    private fun getInsuredPrice() {
        val goods_id = goods_id
        val insured_amount = findViewById<EditText>(R.id.edit_insured_amount).text.toString().trim()

        val is_myorder_temp:String = is_myorder
        val goods_number_temp: String = goods_number
        val treeMap = TreeMap<String, String>()
        // Without a logged-in user no request is sent and no loading dialog is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            treeMap["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goods_number_temp)) {
            treeMap["goods_number"] = goods_number_temp
        }
        // The insured amount comes straight from the input box; when the box is empty the key is
        // left out of the request.
        if (!TextUtils.isEmpty(insured_amount)) {
            treeMap["insured_price"] = insured_amount
        }
        if (!TextUtils.isEmpty(goods_id)) {
            treeMap["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(is_myorder_temp)) {
            treeMap["is_myorder"] = is_myorder_temp
        }
        onDialogStart()
        val call = vCommonApi!!.GetInsuredPrice(treeMap)
        call.enqueue(object : Callback<getInsuredPriceBean?> {
            override fun onResponse(call: Call<getInsuredPriceBean?>, response: Response<getInsuredPriceBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            // The total is only refreshed when both the shipping fee and the
                            // insured rate are numeric; otherwise the previous total and
                            // total_free stay as they were.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val re = add(shipping_free, insured_rate)
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "\uffe5" + re
                                total_free = re
                            }
                        }
                        // This reload happens on every successful response, even when
                        // insured_rate_price is empty.
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Loads the user's addresses and fills the address area from the entry flagged as default.
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        treeMap["user_id"] = (MyApplication.userId)
        val call = vCommonApi!!.DealerGetMyAddressList(treeMap)
        call.enqueue(object : Callback<DealerGetMyAddressBean?> {
            override fun onResponse(call: Call<DealerGetMyAddressBean?>, response: Response<DealerGetMyAddressBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body() != null && response.body()!!.data != null && response.body()!!.data.size > 0) {
                            for (i in response.body()!!.data.indices) {
                                // Only an is_default of exactly "1" selects an address; if several
                                // entries have it, each one overwrites the views and triggers its
                                // own getWayFree call, so the last one wins.
                                if ("" != response.body()!!.data[i].is_default && "1" == response.body()!!.data[i].is_default) {
                                    addressId = response.body()!!.data[i].address_id
                                    findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.data[i].province_name + response.body()!!.data[i].city_name + response.body()!!.data[i].district_name + response.body()!!.data[i].address
                                    findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile
                                    // The shipping fee depends on the chosen address, so it is
                                    // requested again as soon as a default address is found.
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

            override fun onFailure(call: Call<DealerGetMyAddressBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Requests payment parameters for an existing order and then opens the payment screen that
     * matches the order type.
     */
    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = user_id
        treeMap["order_id"] = order_id
        treeMap["pay_id"] = payId
        treeMap["order_type"] = order_type
        val call = cCommonApi!!.GetOrderPayAct(treeMap)
        call.enqueue(object : Callback<GetOrderPayActBean?> {
            override fun onResponse(call: Call<GetOrderPayActBean?>, response: Response<GetOrderPayActBean?>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        val josn = Gson().toJson(response.body()!!.data)
                        // The serialised data only decides whether to navigate; it is not passed
                        // on in the bundle.
                        if (!TextUtils.isEmpty(josn)) {
                            val bundle = Bundle()
                            bundle.putInt("is_refer_order_paid", 0)
                            bundle.putString("pay_type", order_type)
                            // Order type "90" goes to OrderPayActivity flagged as virtual goods;
                            // every other type goes to IcbcPayActivity.
                            if (order_type == "90") {
                                bundle.putInt("virtual_goods", 1)
                                // This overwrites the int value put under the same key above, so
                                // OrderPayActivity receives a boolean true.
                                bundle.putBoolean("is_refer_order_paid", true)
                                jumpFinish(OrderPayActivity::class.java, bundle)
                            } else {
                                jumpFinish(IcbcPayActivity::class.java, bundle)
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Submits the payment choice for the delivery order using the deliver_* fields and the current
     * payId.
     */
    private fun getChangeOrderDetail2() {
        onDialogStart()
        // The map allows null values, unlike the other requests, because its value type is
        // String?.
        val treeMap = TreeMap<String, String?>()
        treeMap["user_id"] = deliver_user_id
        treeMap["order_id"] = deliver_order_id
        treeMap["pay_id"] = payId
        treeMap["is_myorder"] = is_myorder
        treeMap["order_type"] = deliver_order_type
        val call = vCommonApi!!.GetSubmitPay(treeMap)
        call.enqueue(object : Callback<GetSubmitPayBean?> {
            override fun onResponse(call: Call<GetSubmitPayBean?>, response: Response<GetSubmitPayBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data == null) {
                            return
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

}
