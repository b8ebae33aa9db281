package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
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
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity3 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null
    private var is_pass_cloud = ""
    var is_new_order = ""
    var shipping_way = ""

    var courier = ""
    var to_pay = ""


    /**
     * Requests the common content for the current language, then sets either the shipping flags or
     * the payment layout from the reply.
     */
    private fun GetcommonContent() {
        //获取通用内容
        val maps = TreeMap<String, String>()

        maps["is_admin_login"] = "0"
        // The stored language defaults to "zh"; "zh" becomes "zh-cn" and any other value gets
        // "-us", e.g. "en" becomes "en-us".
        if (SharePrefsUtils.get(
                MyApplication.getApplication(), "user", "locale_language",
                "zh"
            ) == "zh"
        ) {
            maps["lang"] = SharePrefsUtils.get(
                MyApplication.getApplication(), "user",
                "locale_language", "zh"
            ) + "-cn"
        } else {
            maps["lang"] = SharePrefsUtils.get(
                MyApplication.getApplication(), "user",
                "locale_language", "zh"
            ) + "-us"
        }


        // The extra constant parameters are added to the map before the call.
        val params = UrlConstant.putAddConstantParams(maps) as TreeMap<String, String>
        val listCall = vCommonApi!!.GetCommonContent(params)
        listCall!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>
            ) {
                try {
                    //获取响应数据
                    if (response.body()!!.code == 200) {
                        // Both flags are reset before every parse, so a reply without shipping_way
                        // leaves them empty and getExpressDeliveryInformation adds no delivery
                        // options.
                        courier = ""
                        to_pay = ""
                        // New orders read the shipping options and never touch is_pass_cloud or
                        // the view visibility; other orders do the reverse.
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.shipping_way != null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                        courier = response.body()!!.data.shipping_way.courier
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                        to_pay = response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }
                        } else {
                            // The labelled run block lets a non-empty is_pass_cloud skip the
                            // default layout below; when data, is_pass_cloud or its text is
                            // missing or empty, the full layout is shown instead.
                            run passCloud@{
                                if (response.body()!!.data != null) {
                                    if (response.body()!!.data.is_pass_cloud != null) {
                                        if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {

                                            is_pass_cloud =
                                                response.body()!!.data.is_pass_cloud
                                            // This branch is only reached when is_new_order is not
                                            // "1", so the is_new_order check here never changes
                                            // the outcome; only is_pass_cloud decides.
                                            if (is_pass_cloud == "1" && (!(is_new_order == "1"))) {//如果通过云仓
                                                findViewById<View>(R.id.ll_pay_way).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.tv_billing_tips).visibility =
                                                    View.VISIBLE
                                                findViewById<View>(R.id.linear_total_price).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.rl_insured_v).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.rl_insured).visibility =
                                                    View.GONE
                                                findViewById<View>(R.id.tv_courier_price).visibility =
                                                    View.INVISIBLE
                                            }
                                            // Returning here keeps the cloud-warehouse layout, or
                                            // leaves the views untouched when is_pass_cloud is
                                            // non-empty but not "1".
                                            return@passCloud
                                        }
                                    }
                                }
                                findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                findViewById<View>(R.id.rl_insured).visibility = View.VISIBLE
                                findViewById<View>(R.id.tv_billing_tips).visibility = View.GONE
                                findViewById<View>(R.id.ll_pay_way).visibility = View.VISIBLE
                                findViewById<View>(R.id.linear_total_price).visibility = View.VISIBLE
                                findViewById<View>(R.id.tv_courier_price).visibility = View.VISIBLE
                            }
                        }

                        // getPayList runs only on code 200, after the flags and layout above are
                        // set.
                        getPayList()
                    } else {
                        // Any code other than 200 shows the server message and stops; nothing else
                        // is loaded.
                        ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    //获取失败信息
                    ToastUtils.showToast(
                        this@PayOrderNewActivity3, getString(R.string.txt_mm_text_135)
                    )
                } catch (e: Exception) {
                }
            }
        })
    }

    private var mListData: MutableList<String?> = ArrayList()
    private fun getExpressDeliveryInformation() {//获取快递方式信息
        // The list is cleared first so repeated calls do not add the same option twice.
        mListData.clear()

        // Only the exact value "1" enables an option; the order of adding puts "courier" before
        // "to_pay" in the list.
        if (!TextUtils.isEmpty(courier) && courier == "1") {
            findViewById<View>(R.id.rl_courier_company).visibility = View.VISIBLE
            mListData.add("courier")
        }
        if (!TextUtils.isEmpty(to_pay) && to_pay == "1") {
            mListData.add("to_pay")
            findViewById<View>(R.id.rl_choose_to_pay).visibility = View.VISIBLE
        }

        // Called after mListData is built, whether it holds zero, one or two entries.
        getShippingListNew()
    }


}
