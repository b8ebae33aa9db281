package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.math.BigDecimal
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderActivity : ToolbarActivity(), HttpObserver ,BaseRvAdapter.OnItemClickListener{

    private var vCommonApi: VCommonApi? = null

    private var order_id: String = ""

    var order_type: String = ""

    var da_order_id: String = ""

    //查询待付款状态
    fun OrdinaryOrderGetDetail() {
        // Without a user or order id no request is sent and no dialog is opened.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // TreeMap keeps the parameters sorted by key.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["order_type"] = order_type
        onDialogStart()
        val call = vCommonApi?.GetchangePay(map)
        call!!.enqueue(object : Callback<GetchangePayBean> {
            override fun onResponse(
                call: Call<GetchangePayBean>,
                response: Response<GetchangePayBean>
            ) {
                onDialogEnd()
                // Any exception here, including a null body on a non-200 reply, is swallowed, so
                // the screen keeps its old values and shows no error.
                try {
                    GetcommonContent()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.format_daan_pay_price)) {
                                findViewById<TextView>(R.id.tv_fare).setText( response.body()!!.data!!.format_daan_pay_price)
                                // Adding "0" turns the price string into a number before it is
                                // rounded; a blank or non-numeric price throws, and the catch
                                // below then skips the rest of this update.
                                val add = add(response.body()!!.data!!.daan_pay_price,"0")

                                // 四舍五入，保留2位小数
                                val bg = BigDecimal(add.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                findViewById<TextView>(R.id.tv_total_price).text =
                                    getString(R.string.txt_total_cost_) + getString(
                                            R.string.txt_total_cost_) + "￥" + bg.toString()
                            }
                            // da_order_id is only overwritten when the server sends a non-empty
                            // id, so an earlier value survives a reply without one.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.order_id)) {
                                da_order_id = response.body()!!.data!!.order_id
                            }

                            if (!TextUtils.isEmpty(response.body()!!.data!!.goods_count)) {
                                findViewById<TextView>(R.id.tv_fare_price_title).text = getString(R.string.txt_item_tip1) +response.body()!!.data!!.goods_count+getString(R.string.txt_item_tip2)
                            }

                        }
                    }
                } catch (e: Exception) {
                }
            }

            // The loading dialog is closed on failure too, so a network error never leaves it
            // showing.
            override fun onFailure(call: Call<GetchangePayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    companion object
}
