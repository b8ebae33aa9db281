package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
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
import kotlinx.android.synthetic.main.activity_pay_order_pay.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private var is_pass_cloud = ""
    var is_new_order = ""
    var shipping_way = ""
    var courier = ""
    var to_pay = ""

    //获取公共内容参数
    private fun GetcommonContent() {
        // A TreeMap keeps the parameters in key order, and the cast at line 43 requires
        // putAddConstantParams to hand back a TreeMap.
        val apiMap: MutableMap<String, String> = TreeMap()
        onDialogStart()
        apiMap["is_admin_login"] = "0"

        //语言选择
        if (SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") == "zh") {
            // The stored locale is read again rather than reused; with "zh" this yields "zh-cn",
            // and any other value such as "en" yields "en-us".
            apiMap["lang"] = SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") +
                    "-" + "cn"
        } else {
            apiMap["lang"] = SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") +
                    "-" + "us"
        }
        val params = UrlConstant.putAddConstantParams(apiMap) as TreeMap<String, String>
        val call = vCommonApi!!.GetCommonContent(params)
        // Runs on the main thread as a Retrofit callback; any exception here, including a null
        // body from a non-2xx response, is swallowed by the empty catch, so the dialog is closed
        // first and getPayList is then skipped.
        call!!.enqueue(object : Callback<GetCommonContentBean?> {
            override fun onResponse(call: Call<GetCommonContentBean?>, response: Response<GetCommonContentBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Both flags are reset before parsing so a value from an earlier response
                        // cannot linger when the new one omits it.
                        courier = ""
                        to_pay = ""
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                            if (response.body()!!.data != null && response.body()!!.data.shipping_way != null) {
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                    courier = response.body()!!.data.shipping_way.courier
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                    to_pay = response.body()!!.data.shipping_way.to_pay
                                }
                            }
                            getExpressDeliveryInformation()
                        } else {
                            // When is_pass_cloud is present but not "1", neither layout is applied
                            // and the views keep their current visibility; only a missing or empty
                            // value restores the full pay layout.
                            if (response.body()!!.data != null && response.body()!!.data.is_pass_cloud != null &&
                                    !TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {
                                is_pass_cloud = response.body()!!.data.is_pass_cloud
                                // The is_new_order check is always true inside this branch, since
                                // the outer test already ruled out "1".
                                if (is_pass_cloud == "1" && is_new_order != "1") {
                                    rl_insured_v.visibility = View.GONE
                                    rl_insured.visibility = View.GONE
                                    tv_billing_tips.visibility = View.VISIBLE
                                    ll_pay_way.visibility = View.GONE
                                    linear_total_price.visibility = View.GONE
                                    tv_courier_price.visibility = View.INVISIBLE
                                }
                            } else {
                                rl_insured_v.visibility = View.VISIBLE
                                rl_insured.visibility = View.VISIBLE
                                tv_billing_tips.visibility = View.GONE
                                ll_pay_way.visibility = View.VISIBLE
                                linear_total_price.visibility = View.VISIBLE
                                tv_courier_price.visibility = View.VISIBLE
                            }
                        }

                        //获取支付列表
                        getPayList()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetCommonContentBean?>, t: Throwable) {
                // onDialogEnd is guarded here too so a failure while closing the dialog cannot
                // escape the callback.
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun getExpressDeliveryInformation() {
        // Only the exact string "1" enables either option; empty or any other value is treated as
        // off.
        if (!TextUtils.isEmpty(to_pay) && to_pay == "1") {
        }
        if (!TextUtils.isEmpty(courier) && courier == "1") {
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_order_pay
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_edit_order
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    companion object
}
