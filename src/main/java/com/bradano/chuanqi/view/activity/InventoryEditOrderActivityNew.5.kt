package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private lateinit var shopPresenter: ShopPresenter
    private var vCommonApi: VCommonApi? = null
    private var goods_id: String = ""
    private var recId: String = ""
    private var addressId: String = ""
    var payId: String = ""
    private var integral: String = ""
    private var surplus: String = ""
    var order_id: String = ""
    private var goods_number: String = "0"
    private var shipping_free: String = ""
    private var insured_rate: String = "0.00"
    private var total_free: String = ""
    var order_type: String = ""
    private var is_myorder: String = "0"

    private var goods_format: Int = 1

    // 获取保价金额
    private fun getInsuredPrice() {
        onDialogStart()
        val goods_id: String = this.goods_id
        var insured_price = findViewById<EditText>(R.id.edit_insured_amount).text.toString()
        insured_price = insured_price.trim()
        val goods_number: String = this.goods_number
        val map = TreeMap<String, String>()

        // With no logged-in user the method returns after onDialogStart, so the dialog opened
        // above is never closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        var goods_number1 = ""
        if (!TextUtils.isEmpty(goods_number)) {
            // The count sent to the server is the stored goods_number multiplied by goods_format.
            // For example, 3 with a format of 12 sends 36. A non-numeric goods_number throws
            // NumberFormatException before any request is made.
            goods_number1 = (goods_number.toInt() * goods_format).toString()
        }
        if (!TextUtils.isEmpty(goods_number1)) {
            map["goods_number"] = goods_number1
        }
        if (!TextUtils.isEmpty(insured_price)) {
            // A negative amount is sent as "0" rather than rejected. Text that is not a number
            // throws here and the request is never sent.
            insured_price = if (insured_price.toFloat() < 0) {
                "0"
            } else {
                insured_price
            }
            map["insured_price"] = insured_price
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            map["is_myorder"] = is_myorder
        }

        // The !! throws if vCommonApi is null, and this happens before any callback can end the
        // dialog.
        vCommonApi?.GetInsuredPrice(map)!!.enqueue(object : Callback<getInsuredPriceBean> {
            override fun onResponse(call: Call<getInsuredPriceBean>, response: Response<getInsuredPriceBean>) {
                onDialogEnd()
                try {
                    // Only a body with code 200 is used. A null body throws on the !! and is
                    // silently swallowed, so the dialog has already closed and nothing else
                    // happens.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.insured_rate_price)) {
                            insured_rate = response.body()!!.data.insured_rate_price
                            // Freight is recalculated only after a non-empty insured rate arrives,
                            // so the total always uses the latest insured_rate. The "0" tag
                            // argument is not read by getWayFree.
                            getWayFree("0")
                        }
                    } else {
                        findViewById<EditText>(R.id.edit_insured_amount).setText("")
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getInsuredPriceBean>, t: Throwable) {
                // Failure ends any pull-to-refresh animations, if that layout exists, along with
                // the loading dialog.
                try {
                    val pull_layout = findViewById<PullToRefreshLayout?>(R.id.pull_layout)
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 获取保价费用和快递费用
     */
    private fun getWayFree(tag: String) {
        // This applies the same goods_format scaling as getInsuredPrice, so both requests quote
        // the same quantity.
        var goods_number: String = this.goods_number
        if (!TextUtils.isEmpty(goods_number)) {
            goods_number = (goods_number.toInt() * goods_format).toString()
        }
        val goods_id: String = this.goods_id
        val addressId: String = this.addressId
        val map = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goods_number)) {
            map["goods_number"] = goods_number
        }
        if (!TextUtils.isEmpty(addressId)) {
            map["address_id"] = addressId
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }

        vCommonApi?.GetWayFree(map)!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Shipping and insured rate are summed only when both are numeric.
                        // Otherwise total_free keeps its previous value.
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free) && MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(insured_rate)) {
                            var num = add(response.body()!!.data.shipping_free, insured_rate)
                            // The tv_insured tag selects the total. With "1" the total is freight
                            // plus the insured rate, for example 12 + 3.5 = 15.5. With "0" it is
                            // the freight alone. Any other tag leaves total_free unchanged.
                            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + num.toString()
                                total_free = num.toString()
                            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                total_free = response.body()!!.data.shipping_free
                            }
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + response.body()!!.data.format_shipping_free
                            // The formatted freight overwrites the total only when insurance is
                            // off, so the summed total set above is not replaced.
                            if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                    findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                                }
                            }
                        }

                    } else {//清空
                        findViewById<TextView>(R.id.tv_total_price).text = ""
                        findViewById<TextView>(R.id.tv_courier_price).text = ""
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                try {
                    val pull_layout = findViewById<PullToRefreshLayout?>(R.id.pull_layout)
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    private var cCommonApi: VCommonApi? = null

    /**
     * 提交订单支付
     */
    private fun getOrderPayAct() {
        // All three ids are required. A missing one returns silently with no request and no
        // message.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else if (TextUtils.isEmpty(order_id)) {
            return
        } else if (TextUtils.isEmpty(payId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["pay_id"] = payId
        // order_type is sent even when it is empty.
        map["order_type"] = order_type

        // This call goes through cCommonApi, not vCommonApi. If cCommonApi is null the !! throws.
        cCommonApi?.GetOrderPayAct(map)!!.enqueue(object : Callback<GetOrderPayActBean> {
            override fun onResponse(call: Call<GetOrderPayActBean>, response: Response<GetOrderPayActBean>) {
                try {
                    onDialogEnd()

                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.msg)) {
                            ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                        }

                        // On success the payment result screen opens and this activity finishes.
                        // bsn and messgae_tag fall back to "" when data is null.
                        startActivity(Intent(this@InventoryEditOrderActivityNew, PaymentSuccessActivityNew::class.java)
                                .putExtra("order_id", order_id)
                                .putExtra("bsn", if (response.body()!!.data != null) {
                                    response.body()!!.data.bsn
                                } else {
                                    ""
                                })
                                .putExtra("messgae_tag", if (response.body()!!.data != null) {
                                    response.body()!!.data.messgae_tag
                                } else {
                                    ""
                                })
                                .putExtra("type", 0))
                        finish()
                    } else {
                        ToastUtils.showToast(this@InventoryEditOrderActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                    // A missing body or any exception during handling shows the generic
                    // null-response message.
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, R.string.txt_volley_ex_null)
                }
            }

            override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
                t.printStackTrace()
                try {
                    onDialogEnd()
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, R.string.txt_volley_error)
                } catch (e: Exception) {
                    ToastUtils.showToast(this@InventoryEditOrderActivityNew, R.string.txt_volley_ex_null)
                }
            }
        })
    }

    /**
     * 提交订单
     */
    private fun addOrder(supplier: String) {
        onDialogStart()
        // Points are spent only when the checkbox is ticked. Otherwise "0" is sent.
        val integral = if (findViewById<CheckBox>(R.id.cb_user_score).isChecked) {
            this.integral
        } else {
            "0"
        }
        // The result is delivered through the HttpObserver callbacks of the presenter, not here.
        // The dialog opened above is expected to be closed there.
        shopPresenter.addOrder(MyApplication.userId, recId, "0", supplier, addressId, payId, integral, surplus)
    }
}
