package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null
    private val mListData: MutableList<String> = ArrayList()

    /**是否直邮*/
    private var is_pass_cloud = ""

    /////////运送方式部分
    private fun GetcommonContent() {

        val stringStringTreeMap = TreeMap<String, String>()
        stringStringTreeMap["is_admin_login"] = "0"
        // The stored language is read with "zh" as the default; "zh" becomes "zh-cn", and any
        // other code gets "-us" added, e.g. "en" becomes "en-us".
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            stringStringTreeMap["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-cn"
        } else {
            stringStringTreeMap["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-us"
        }
        // The cast assumes putAddConstantParams returns a TreeMap; any other map type throws
        // ClassCastException here.
        val map = UrlConstant.putAddConstantParams(stringStringTreeMap) as TreeMap<String, String>

        val getMemberInfoObservable = vCommonApi!!.GetCommonContent(map)
        getMemberInfoObservable.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>) {
                try {
                    // A null body throws here; the catch below swallows it, so a bad response
                    // shows nothing to the user.
                    val dto = response.body()!!
                    if (dto.code == 200) {
                        // Both flags are cleared before each successful response, so a value from
                        // an earlier response never carries over when the new one omits it.
                        courier=""
                        to_pay=""
                        // For new orders only the shipping_way flags are read; is_pass_cloud and
                        // the visibility of views are left unchanged.
                        if (!TextUtils.isEmpty(is_new_order())&&is_new_order()=="1"){
                            if ( response.body()!!.data!=null) {
                                if (response.body()!!.data.shipping_way!=null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)) {
                                        courier =  response.body()!!.data.shipping_way.courier
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)) {
                                        to_pay =  response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }


                        }else{
                            if ( response.body()!!.data!=null) {
                                if ( response.body()!!.data.is_pass_cloud!=null) {
                                    if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)) {
                                        is_pass_cloud = response.body()!!.data.is_pass_cloud
                                        // Reached only when is_new_order() is not "1"; the "1"
                                        // case is handled by the other branch, so the
                                        // is_new_order() check here never fails.
                                        if (is_pass_cloud == "1"&& is_new_order() != "1") {
                                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.GONE
                                            findViewById<View>(R.id.rl_insured_v).visibility = View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.INVISIBLE
                                        }
                                        getPayList()
                                        // Returns early so the reset to the default layout below
                                        // is skipped; without it the hidden views would be shown
                                        // again and getPayList() would run twice.
                                        return
                                    }
                                }

                            }
                            // Default layout, used when the response has no data or an empty
                            // is_pass_cloud: every payment and insurance row is shown again.
                            findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_insured).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                        }
                        getPayList()

                    }else{
                        // A response without code 200 shows the server message, and getPayList()
                        // is not called.
                        ToastUtils.showToast(this@PayOrderNewActivity2, dto.msg)
                    }
                }catch (e:Exception){
                }

            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    ToastUtils.showToast(this@PayOrderNewActivity2, getString(R.string.txt_mm_text_135))
                }catch (e:Exception){

                }
            }

        })

    }

    /**
     * 获取收货的配置
     */
    var courier = ""
    var to_pay =""

    private fun getExpressDeliveryInformation() {
        // The list is rebuilt from scratch each time so repeat calls never add duplicate entries.
        mListData.clear()
        if (courier!=null&&!TextUtils.isEmpty(courier)){
            // Only the value "1" turns an option on; any other non-empty value leaves it out and
            // keeps its row unchanged.
            if (courier=="1"){
                findViewById<RelativeLayout>(R.id.rl_courier_company).visibility=View.VISIBLE
                mListData.add("courier")
            }
        }
        if (to_pay!=null&&!TextUtils.isEmpty(to_pay)){
            if (to_pay=="1"){
                mListData.add("to_pay")
                findViewById<RelativeLayout>(R.id.rl_choose_to_pay).visibility=View.VISIBLE
            }
        }
        // Runs even when mListData is empty, which happens when neither option is "1".
        getShippingListNew()
    }

    companion object

}
