package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private var is_pass_cloud =""
    var is_new_order = ""
    private var listData: MutableList<String> = ArrayList()
    var courier=""
    var to_pay=""
    var shipping_way =""

    /**
     * 商品结算页面信息
     * */
    private fun GetcommonContent() {
        val map = TreeMap<String, String>()
        map["is_admin_login"] = "0"
        // The stored locale is read with "zh" as default; "zh" becomes "zh-cn", and any other
        // value such as "en" becomes "en-us".
        map["lang"] = if (SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") == "zh") {
            SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") + "-cn"
        } else {
            SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") + "-us"
        }
        val param: TreeMap<String, String> = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        vCommonApi!!.GetCommonContent(param)!!
            .enqueue(object : Callback<GetCommonContentBean?> {
                override fun onResponse(call: Call<GetCommonContentBean?>, response: Response<GetCommonContentBean?>) {
                    try {
                        // Any exception thrown in this block, including a null body from a non-2xx
                        // response, is swallowed by the empty catch, so neither the views nor
                        // getPayList() are updated.
                        if (response.body()!!.code == 200) {
                            // Both flags are reset on every successful response so a value left
                            // over from an earlier call cannot keep a shipping option enabled.
                            courier = ""
                            to_pay = ""
                            // For a new order only the courier and to_pay flags are read;
                            // is_pass_cloud is not touched and no view visibility changes here.
                            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                                if (response.body()!!.data !=null && response.body()!!.data.shipping_way !=null && !TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                    courier = response.body()!!.data.shipping_way.courier
                                }
                                if (response.body()!!.data !=null && response.body()!!.data.shipping_way !=null && !TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                    to_pay = response.body()!!.data.shipping_way.to_pay
                                }
                            }else{
                                if (response.body()!!.data !=null && response.body()!!.data.is_pass_cloud !=null   && !TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {
                                    is_pass_cloud = response.body()!!.data.is_pass_cloud
                                    // The is_new_order check repeats the outer branch condition,
                                    // so inside this else branch it always holds.
                                    if (is_pass_cloud == "1" && is_new_order != "1") {
                                        findViewById<View>(R.id.ll_pay_way).visibility = View.GONE
                                        findViewById<View>(R.id.tv_billing_tips).visibility = View.VISIBLE
                                        findViewById<View>(R.id.linear_total_price).visibility = View.GONE

                                        findViewById<View>(R.id.rl_insured_v).visibility = View.GONE
                                        findViewById<View>(R.id.rl_insured).visibility = View.GONE
                                        // INVISIBLE instead of GONE keeps the courier price's
                                        // layout space, so the surrounding row does not shift.
                                        findViewById<TextView>(R.id.tv_courier_price).visibility = View.INVISIBLE
                                    }
                                }else{
                                    findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                    findViewById<View>(R.id.rl_insured).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tv_billing_tips).visibility = View.GONE
                                    findViewById<View>(R.id.ll_pay_way).visibility = View.VISIBLE
                                    findViewById<View>(R.id.linear_total_price).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tv_courier_price).visibility =View.VISIBLE
                                }
                            }
                            // Runs after the flags and views are set, on every code 200 response,
                            // so the pay list always sees the current courier and to_pay values.
                            getPayList()
                        } else {
                            ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetCommonContentBean?>, t: Throwable) {
                    try {
                        ToastUtils.showToast(this@PayOrderNewActivity, getString(R.string.txt_mm_text_135))
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * 获取物流服务信息（相对与获取商品结算数据里面的多个参数）
     * */
    private fun getExpressDeliveryInformation() {
        // The list is cleared first so repeated calls do not add "courier" or "to_pay" twice.
        listData.clear()
        // Only the exact value "1" enables an option; rows are made visible here but never hidden,
        // so a row shown earlier stays visible after its flag is reset.
        if (!TextUtils.isEmpty(courier) && courier == "1") {
            findViewById<View>(R.id.rl_courier_company).visibility = View.VISIBLE
            listData.add("courier")
        }
        if (!TextUtils.isEmpty(to_pay) && to_pay == "1") {
            listData.add("to_pay")
            findViewById<View>(R.id.rl_choose_to_pay).visibility = View.VISIBLE
        }

        // Called after listData holds the enabled options, "courier" before "to_pay" when both are
        // set.
        getShippingListNew()
    }

    companion object
}
