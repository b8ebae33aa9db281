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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter

import java.math.BigDecimal
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    var payId = ""
    private var shipping_free = "" // 邮费
    private var insured_rate = "0.00" // 保价费
    private var total_free = "" // 总费用
    private var addressId = ""
    private var goods_id = "" // 商品id
    private var goods_number = "" // 商品数量
    private var is_myorder = "0" // 是否是我的订单
    private var deliver_order_id = "" //变更的原始订单id
    private var deliver_user_id = "" //用户id
    private var deliver_order_type = ""

    /**
     * 获取保价费
     */
    private fun getInsuredPrice() {
        val goods_id = goods_id
        val insured_amount = findViewById<EditText>(R.id.edit_insured_amount)
        val insured_price = insured_amount.text.toString()
        val insured_price_ = insured_price.trim()
        val goods_num = goods_number
        // TreeMap keeps the parameters sorted by key, so the request is built in the same order
        // every time.
        val map = TreeMap<String, String>()
        // Without a user id no request is sent, so insured_rate keeps its previous value.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.getUserId())) map["user_id"] =
            MyApplication.getUserId()
        if (!TextUtils.isEmpty(goods_num)) map["goods_number"] = goods_num
        // Blank parameters are left out of the request rather than sent empty; the input is
        // trimmed first, so spaces alone count as blank.
        if (!TextUtils.isEmpty(insured_price_)) map["insured_price"] = insured_price_
        if (!TextUtils.isEmpty(goods_id)) map["goods_id"] = goods_id
        if (!TextUtils.isEmpty(is_myorder)) map["is_myorder"] = is_myorder
        onDialogStart()
        val call = vCommonApi?.GetInsuredPrice(map)
        // The non-null assertion throws if vCommonApi was never set, after the loading dialog has
        // already been started.
        call!!.enqueue(object : Callback<getInsuredPriceBean?> {
            override fun onResponse(call: Call<getInsuredPriceBean?>, response: Response<getInsuredPriceBean?>) {
                onDialogEnd()
                try {
                    // A missing body throws here; the empty catch drops it, so the UI keeps its
                    // old total.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            // Only recompute when both parts parse as numbers; until shipping_free
                            // is filled in, the total stays unchanged even though insured_rate is
                            // already updated.
                            if (MyUtil.isNumber(shipping_free) && MyUtil.isNumber(insured_rate)) {
                                val total = add(shipping_free, insured_rate) // 总费用
                                // The label shows the total rounded half-up to two places, e.g.
                                // 12.345 + 0 shows 12.35, while total_free keeps the unrounded
                                // sum.
                                val total_ = BigDecimal(total.toString()).setScale(
                                    2,
                                    BigDecimal.ROUND_HALF_UP
                                ).toString()
                                val tv_total_price = findViewById<TextView>(R.id.tv_total_price)
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + total_
                                total_free = total.toString()
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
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
     * 获取收货地址列表
     */
    private fun getAddressList() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        map["user_id"] = MyApplication.getUserId()
        val call = vCommonApi?.DealerGetMyAddressList(map)
        call!!.enqueue(object : Callback<DealerGetMyAddressBean?> {
            override fun onResponse(
                call: Call<DealerGetMyAddressBean?>,
                response: Response<DealerGetMyAddressBean?>
            ) {
                // Ends a dialog that this method never started, so it relies on the caller having
                // started one.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val arrayList: List<DealerGetMyAddressBean.DataBean> =
                                response.body()!!.data
                            // With no addresses, addressId stays empty and the address tip stays
                            // as it was.
                            if (arrayList.size > 0) {
                                // Every address marked default updates the view and calls
                                // getWayFree; if several are marked, the last one wins and
                                // shipping is requested once per match.
                                for (i in arrayList.indices) {
                                    if (!TextUtils.isEmpty(response.body()!!.data[i].is_default)) {
                                        if (response.body()!!.data[i].is_default == "1") {
                                            addressId = response.body()!!.data[i].address_id
                                            val tv_consignee =
                                                findViewById<TextView>(R.id.tv_consignee)
                                            tv_consignee.visibility = View.VISIBLE
                                            val tv_address_tip =
                                                findViewById<TextView>(R.id.tv_address_tip)
                                            tv_address_tip.visibility = View.INVISIBLE
                                            val tv_address_content =
                                                findViewById<TextView>(R.id.tv_address_content)
                                            tv_address_content.visibility = View.VISIBLE
                                            val tv_address_detail =
                                                findViewById<TextView>(R.id.tv_address_content)
                                            tv_address_detail.text =
                                                response.body()!!.data[i].province_name + response.body()!!.data[i].city_name + response.body()!!.data[i].district_name + response.body()!!.data[i].address
                                            val tv_consignee2 =
                                                findViewById<TextView>(R.id.tv_consignee)
                                            tv_consignee2.text =
                                                response.body()!!.data[i].consignee + " " + response.body()!!.data[i].mobile
                                            getWayFree("1")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // onDialogEnd was already called at the top of onResponse; this second
                        // call does no further work the code needs.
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

    private fun getOrderPayAct2(order_id: String, user_id: String, order_type: String) {
        onDialogStart()
        // Values may be null here because the map type allows it; all four keys are always sent.
        val map = TreeMap<String, String?>()
        map["user_id"] = user_id
        map["order_id"] = order_id
        map["pay_id"] = payId
        map["order_type"] = order_type
        val call = cCommonApi?.GetOrderPayAct(map)
        // order_type is handed to the callback so it can tell which kind of order was paid.
        call!!.enqueue(GetOrderPayAct2Callback(this, order_type))
    }

    /**
     * 变更提交
     */
    fun getChangeOrderDetail2() {
        onDialogStart()
        // Uses the deliver_* fields, so they must be filled before this runs or empty strings are
        // submitted.
        val map = TreeMap<String, String?>()
        map["user_id"] = deliver_user_id
        map["order_id"] = deliver_order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = deliver_order_type

        val call = vCommonApi?.GetSubmitPay(map)
        call!!.enqueue(object : Callback<GetSubmitPayBean?> {
            override fun onResponse(
                call: Call<GetSubmitPayBean?>,
                response: Response<GetSubmitPayBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // On success the data is read but nothing is done with it; other codes are
                        // ignored silently.
                        response.body()!!.data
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

    companion object
}
