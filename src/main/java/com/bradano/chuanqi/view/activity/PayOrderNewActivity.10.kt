package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var total_free = ""
    private var addressId = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_myorder = "0"
    private var deliver_user_id = ""
    private var deliver_order_type = ""
    var payId = ""
    private var cCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null
    private var address_id = ""
    private var consignee = ""

    companion object

    /**
     * Adds two decimal strings and returns the sum rounded half-up to two places; "1.5" + "0.25"
     * gives "1.75", "3" + "0" gives "3.00". Any unparsable input, including an empty string, makes
     * it return "" instead of throwing.
     */
    fun add(v1: String, v2: String): String { // 进行加法运算
        var b3: String
        try {
            val b1 = BigDecimal(v1)
            val b2 = BigDecimal(v2)
            // The exact BigDecimal sum passes through a Double here, so the two-decimal rounding
            // that follows acts on the binary value, not on the exact decimal sum.
            val addV = b1.add(b2).toString().toDouble()
            val mDecimalFormat = DecimalFormat("0.00") //四舍五入,保留2位小数
            // The DecimalFormat output is parsed back so setScale can force exactly two digits;
            // DecimalFormat can use a locale decimal separator that BigDecimal would reject, which
            // lands in the catch and yields "".
            b3 = BigDecimal(mDecimalFormat.format(addV)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } catch (e: Exception) {
            return ""
        }
        return b3
    }

    /**
     * Asks the server for the insurance charge on the entered declared value, then refreshes the
     * total and reloads the shipping list. Nothing is sent when no user is logged in.
     */
    private fun getInsuredPrice() {
        val goodsId = goods_id
        val s1 = findViewById<EditText>(R.id.edit_insured_amount).text.toString().trim()
        val goodsNumber = goods_number
        // A TreeMap keeps the keys in sorted order; empty fields are left out of the request
        // rather than sent as blank values.
        val hashMap = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            hashMap["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goodsNumber)) {
            hashMap["goods_number"] = goodsNumber
        }
        if (!TextUtils.isEmpty(s1)) {
            hashMap["insured_price"] = s1
        }
        if (!TextUtils.isEmpty(goodsId)) {
            hashMap["goods_id"] = goodsId
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            hashMap["is_myorder"] = is_myorder
        }
        onDialogStart()
        val call: Call<getInsuredPriceBean> = vCommonApi!!.GetInsuredPrice(hashMap)
        //异步调用
        call.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(
                call: Call<getInsuredPriceBean>,
                response: Response<getInsuredPriceBean>
            ) {
                onDialogEnd()
                try {
                    // A null body or any other error in this block is swallowed by the empty
                    // catch, so the page keeps its previous total.
                    if (response.body()!!.getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.getData().insured_rate_price)) {
                            insured_rate = response.body()!!.getData().insured_rate_price
                            // The total is rewritten only when both the shipping fee and the
                            // insurance rate are numeric; otherwise total_free and the label stay
                            // unchanged.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val total_shipping = add(shipping_free, insured_rate)
                                val tv_total_price = findViewById<TextView>(R.id.tv_total_price)
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + total_shipping
                                total_free = total_shipping.toString()
                            }
                        }
                        // The shipping list is reloaded on every success code, even when the
                        // response carries no insurance price.
                        getShippingListNew()
                    } else {
                        ToastUtils.showToast(
                            this@PayOrderNewActivity,
                            response.body()!!.getMsg()
                        )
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


    /**
     * Loads the user's addresses and shows the one flagged is_default == "1", storing its id in
     * addressId and requesting shipping fees for it.
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val dataMap: MutableMap<String, String> = TreeMap()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        dataMap["user_id"] = MyApplication.userId
        val call: Call<DealerGetMyAddressBean> = vCommonApi!!.DealerGetMyAddressList(dataMap)
        call.enqueue(object : Callback<DealerGetMyAddressBean> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean>,
                response: Response<DealerGetMyAddressBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null && response.body()!!.getData().size > 0) {
                            val size = response.body()!!.getData().size
                            // Every entry flagged as default is handled in turn, so if several are
                            // flagged, the last one wins and getWayFree("1") runs once per flagged
                            // entry.
                            for (i in 0 until size) {
                                if (!TextUtils.isEmpty(response.body()!!.getData()[i].is_default)) {
                                    if (response.body()!!.getData()[i].is_default == "1") {
                                        addressId = response.body()!!.getData()[i].address_id
                                        val tv_consignee =
                                            findViewById<TextView>(R.id.tv_consignee)
                                        tv_consignee.visibility = View.VISIBLE
                                        val tv_address_tip =
                                            findViewById<TextView>(R.id.tv_address_tip)
                                        tv_address_tip.visibility = View.INVISIBLE
                                        val tv_address_content =
                                            findViewById<TextView>(R.id.tv_address_content)
                                        tv_address_content.visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_address_content).text = response.body()!!.getData()[i].province_name + response.body()!!.getData()[i].city_name + response.body()!!.getData()[i].district_name + response.body()!!.getData()[i].address
                                        findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.getData()[i].consignee + " " + response.body()!!.getData()[i].mobile
                                        getWayFree("1")
                                    }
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


    /**
     * Reports the chosen payId for an order. The response body is never read; only the loading
     * dialog is closed.
     */
    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        val hashMap = TreeMap<String, String>()
        hashMap["user_id"] = user_id
        hashMap["order_id"] = order_id
        hashMap["pay_id"] = payId
        hashMap["order_type"] = order_type
        val call: Call<GetOrderPayActBean> = cCommonApi!!.GetOrderPayAct(hashMap)
        //异步调用
        call.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
                onDialogEnd()
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private var deliver_order_id = ""
    /**
     * Submits payment for the order described by the deliver_* fields and is_myorder, using the
     * current payId. The returned data is fetched but not used.
     */
    private fun getChangeOrderDetail2() {
        onDialogStart()
        val hashMap: MutableMap<String, String> = TreeMap()
        hashMap["user_id"] = deliver_user_id
        hashMap["order_id"] = deliver_order_id
        hashMap["pay_id"] = payId
        hashMap["is_myorder"] = is_myorder
        hashMap["order_type"] = deliver_order_type
        val call: Call<GetSubmitPayBean> = vCommonApi!!.GetSubmitPay(hashMap)
        //异步调用
        call.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    // As with the other calls, a null body throws inside the try and is silently
                    // ignored after the dialog has been closed.
                    if (response.body()!!.getCode() == 200) {
                        response.body()!!.getData()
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
