package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import java.util.ArrayList
import java.util.TreeMap

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("deprecation", "DEPRECATION")
class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null

    var order_type = ""
    private var order_id: String = ""
    var da_order_id: String = ""
    private var shipping_free = ""
    private var goods_number: String = ""

    private val courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()
    private var order_list_str: String = ""

    fun OrdinaryOrderGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // A TreeMap keeps the parameters sorted by key, so the request map is built in a fixed
        // order.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["order_type"] = order_type
        onDialogStart()
        // Requests are skipped without a user or order id, so the loading dialog is never opened
        // for them.
        vCommonApi?.GetchangePay(map)!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(call: Call<GetchangePayBean>, response: Response<GetchangePayBean>) {
                onDialogEnd()
                // Any missing body or field lands in the empty catch, leaving earlier values on
                // screen; the dialog is already closed above.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                findViewById<TextView>(R.id.tv_fare).text = response.body()!!.data!!.format_daan_pay_price
                                // Adding "0" only normalises daan_pay_price through add(); for
                                // example "12.5" plus "0" is shown as the result of add, prefixed
                                // with the currency sign.
                                val amountstr = add(response.body()!!.data!!.daan_pay_price, "0")
                                findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + amountstr.toString()
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                // da_order_id keeps its previous value when the response omits
                                // order_id.
                                da_order_id = response.body()!!.data!!.order_id
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                findViewById<TextView>(R.id.tv_fare_price_title).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_count + getString(R.string.txt_item_tip2)
                            }

                        }

                    }

                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    fun kuaidiPayConfirmgGetDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_list"] = order_list_str
        val gson = Gson()
        // Parse failures fall back to an empty list, so a bad order_list_str never aborts the
        // request.
        val parsedList = try {
            gson.fromJson<List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>(order_list_str, object : TypeToken<List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>() {}.type)
        } catch (e: Exception) {
            emptyList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean?>()
        }
        // The server receives order_list as a JSON array, not the raw string; if order_list_str
        // does not parse, an empty list is sent instead of failing here.
        val orderMap = mapOf(
            "user_id" to MyApplication.userId,
            "order_list" to parsedList
        )
        val jsonString = Gson().toJson(orderMap)
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        var requestBody: RequestBody? = null
        try {
            requestBody = if (mediaType != null) RequestBody.create(mediaType, jsonString) else RequestBody.create(null, jsonString)
        } catch (e: Exception) {
        }
        // These sections are hidden before the request starts, so the layout switches even if the
        // call later fails.
        findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
        val apiService = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        onDialogStart()
        // requestBody stays null only if body creation threw, and then this line throws before the
        // dialog is dismissed.
        apiService?.GetkuaidiPayConfirmErp(requestBody!!)!!.enqueue(object : Callback<GetkuaidiPayConfirmBeanErp> {
            override fun onResponse(call: Call<GetkuaidiPayConfirmBeanErp>, response: Response<GetkuaidiPayConfirmBeanErp>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // The list is cleared only on a 200 response with data, so a failed
                            // call keeps the previous items.
                            courseLists.clear()
                            if (response.body()!!.data!!.order_list != null) {
                                courseLists.addAll(response.body()!!.data!!.order_list!!)
                            }
                            courseAdapter.updatalist(courseLists)
                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_merchandise_quantity).text = getString(R.string.txt_products_num_) + goods_number
                            // total_fee is converted with toString(), so a null fee becomes "null"
                            // rather than empty and still passes this check.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.total_fee.toString())) {
                                val feestr = add(response.body()!!.data!!.total_fee.toString(), "0")
                                findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + feestr.toString()
                                // tv_insured's tag selects the total: "1" leaves the shown total
                                // alone, "0" replaces it with the express fee, and any other tag
                                // only updates the fee line.
                                if ((findViewById<TextView>(R.id.tv_insured)).tag != "1") {
                                    if ((findViewById<TextView>(R.id.tv_insured)).tag == "0") {
                                        val amountstr = add(response.body()!!.data!!.total_fee.toString(), "0")
                                        findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + amountstr.toString()
                                        findViewById<RelativeLayout>(R.id.linear_total_price2).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_total_price).visibility = View.INVISIBLE
                                        findViewById<TextView>(R.id.tv_total_goods_price2).text = "￥" + amountstr
                                    }
                                }
                                // Kept as the last quoted fee, stored only when the response had
                                // one.
                                shipping_free = response.body()!!.data!!.total_fee.toString()
                            }
                            findViewById<ImageView>(R.id.iv_kuaidi).setImageResource(R.mipmap.ic_left_pay_way)
                        }
                    } else {
                        // The dialog was closed at the top of onResponse; this second call repeats
                        // it on a non-200 code before the server message is shown.
                        onDialogEnd()
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetkuaidiPayConfirmBeanErp>, t: Throwable) {
                onDialogEnd()
            }
        })
    }
}
