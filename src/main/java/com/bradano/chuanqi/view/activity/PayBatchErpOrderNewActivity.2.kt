package com.bradano.chuanqi.view.activity

import android.os.Bundle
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Confirms courier fees for a batch of orders: builds a JSON request from the "order_list" extra,
 * posts it, and fills the fee, total and order list views from the reply.
 */
class PayBatchErpOrderNewActivity :
    ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var order_type = ""
    private var order_id = ""
    private var ow_id = ""
    private var shipping_free = "";
    private var goods_number = "";
    private var is_myorder = "0";
    private var courseLists: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean> = ArrayList()
    private var is_gift = "";
    private var order_list_str = "";

    /**
     * Each extra is copied only when present and non-empty, so the field defaults (empty strings,
     * is_myorder "0") survive missing or blank values.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        if (bundle!!.getString("order_list") != null && !TextUtils.isEmpty(bundle!!.getString("order_list"))) {
            order_list_str = bundle!!.getString("order_list")!!
        }
        if (bundle!!.getString("order_id") != null && !TextUtils.isEmpty(bundle!!.getString("order_id"))) {
            order_id = bundle!!.getString("order_id")!!
        }
        if (bundle!!.getString("order_type") != null && !TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        if (bundle!!.getString("ow_id") != null && !TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
            ow_id = bundle!!.getString("ow_id")!!
        }
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        try {
            if (bundle!!.getString("is_gift") != null && !TextUtils.isEmpty(bundle!!.getString("is_gift"))) {
                is_gift = bundle!!.getString("is_gift")!!
            }
        } catch (e: Exception) {

        }
        GetcommonContent()
        // The address row is clickable only when is_myorder is exactly "1".
        if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
            findViewById<RelativeLayout>(R.id.rl_address_info).setOnClickListener(this)
        }

    }
    /**
     * Returns without a request or any view change when there is no logged-in user id.
     */
    fun kuaidiPayConfirmgGetDetail() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId().toString()
        params["order_list"] = order_list_str
        val gson = Gson()
        var data2: List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>? = listOf()
        try {
            val listType = object : TypeToken<List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>>() {}.type
            data2 = gson.fromJson(order_list_str, listType)
        } catch (e: Exception) {
            data2 = listOf()
        }
        // The request body carries the order list as a JSON array rather than a string
        var params2 = mapOf("user_id" to MyApplication.getUserId(), "order_list" to data2)

        var json2 = Gson().toJson(params2)
        var mediaType = MediaType.parse("application/json; charset=utf-8")
        // Stays null if body creation throws, in which case the non-null assertion on the API call
        // below throws before the request is sent.
        var RequestBo2 : RequestBody? = null
        try {
            // A null media type means the content-type string did not parse; the body is then
            // built without a content type.
            if (mediaType != null) {
                RequestBo2 = RequestBody.create(mediaType, json2)
            } else {
                RequestBo2 = RequestBody.create(null, json2)
            }
        } catch (e: Exception) {

        }
        // These sections are hidden before the request starts, so they stay hidden even if the
        // call fails.
        findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_insured).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_choose_address).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility =
            View.GONE
        findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_kuaid2).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE

        val client: Retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        val apiService = client.create(VCommonApi::class.java)
        onDialogStart()
        var getkuaidiPayConfirmBeanErp: Call<GetkuaidiPayConfirmBeanErp>? = null
        if (apiService != null) {
            getkuaidiPayConfirmBeanErp = apiService.GetkuaidiBatchPayConfirmNewErp(RequestBo2!!)
        }
        // Throws if the API service could not be created, since the call is then still null.
        getkuaidiPayConfirmBeanErp!!.enqueue(object : Callback<GetkuaidiPayConfirmBeanErp> {
            override fun onFailure(call: Call<GetkuaidiPayConfirmBeanErp>, t: Throwable) {

                // A failed request only closes the dialog; no message is shown and the views keep
                // their pre-request state.
                onDialogEnd()
            }

            override fun onResponse(
                call: Call<GetkuaidiPayConfirmBeanErp>,
                response: Response<GetkuaidiPayConfirmBeanErp>
            ) {
                onDialogEnd()
                // Any exception here, including a null body on an HTTP error, is swallowed, so a
                // malformed reply leaves the screen partly updated with no message.
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // The list is replaced, not appended, so repeated confirmations do not
                            // duplicate orders.
                            courseLists.clear()
                            if (response.body()!!.data.order_list != null)
                            courseLists.addAll(response.body()!!.data.order_list)
                            courseAdapter.updatalist(courseLists)

                            findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_address_content).visibility =
                                View.VISIBLE
                            // goods_number is never set in this class and stays empty unless
                            // assigned elsewhere, so the label may show no count.
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(
                                getString(R.string.txt_products_num_) + goods_number
                            )
                            if(!TextUtils.isEmpty(response.body()!!.data!!.total_fee.toString())) {
                                // Adding "0" passes the fee through add, turning the raw total_fee
                                // string into the value it displays.
                                val price2 = add(response.body()!!.data!!.total_fee.toString(), "0")
                                findViewById<TextView>(R.id.tv_courier_price).setText(
                                    getString(R.string.txt_express_fee_) + "￥" + price2.toString()
                                )
                                // The totals are written only when the insured tag is exactly "0";
                                // a null or other tag leaves them unchanged.
                                if (findViewById<TextView>(R.id.tv_insured).getTag() != "1" && findViewById<TextView>(
                                        R.id.tv_insured
                                    ).getTag() == "0"
                                ) {
                                    val price =
                                        add(response.body()!!.data!!.total_fee.toString(), "0")
                                    findViewById<TextView>(R.id.tv_total_price).setText(
                                        getString(R.string.txt_total_cost_) + "￥" + price.toString()
                                    )
                                    findViewById<RelativeLayout>(R.id.linear_total_price2).visibility =
                                        View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_total_price).visibility =
                                        View.INVISIBLE
                                    findViewById<TextView>(R.id.tv_total_goods_price2).setText("￥" + price.toString())
                                }
                                // The last confirmed fee is kept for later use by the screen.
                                shipping_free = response.body()!!.data.total_fee.toString()
                            }
                            findViewById<ImageView>(R.id.iv_kuaidi).setImageResource(R.mipmap.ic_left_pay_way)
                        }
                    } else {
                        // The dialog was already closed at the top of onResponse; closing it again
                        // here has no further effect visible in this code.
                        onDialogEnd()
                        ToastUtils.showToast(this@PayBatchErpOrderNewActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }
        })
    }
}
