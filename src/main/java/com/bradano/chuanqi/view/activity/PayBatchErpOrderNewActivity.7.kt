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

class PayBatchErpOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {


    companion object

    private var vCommonApi : VCommonApi?=null
    private var is_pass_cloud: String = ""//1不需要加价
    private var is_new_order: String = ""
    private var shipping_way: String = ""
    private var courier : String =""
    private var to_pay : String =""
    private val mListData:MutableList<String> = ArrayList<String>()


    private fun GetcommonContent() {
        // A TreeMap keeps the request parameters in sorted key order.
        var map = TreeMap<String, String>()
        map.put("is_admin_login","0")
        // The language defaults to "zh"; "zh" is sent as "zh-cn" and any other value gets "-us",
        // so "en" becomes "en-us".
        if(SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"] == "zh"){
            map.put("lang","${SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"]}-cn")
        }else{
            map.put("lang","${SharePrefsUtils[MyApplication.getApplication(), "user", "locale_language", "zh"]}-us")
        }
        // The cast assumes putAddConstantParams returns a TreeMap; any other map type throws
        // ClassCastException here, before the request is sent.
        map = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val call: Call<com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean> = vCommonApi!!.GetCommonContent(map)!!

        call.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean>,
                response: Response<com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean>
            ) {
                try {
                    // Every failure inside this try, including a null body from a non-2xx
                    // response, is swallowed silently, so no toast is shown and
                    // kuaidiPayConfirmgGetDetail is never called.
                    if(response.body()!!.code == 200){
                        // Courier and to_pay are cleared before parsing so a response without
                        // shipping_way leaves both empty rather than keeping values from an
                        // earlier call.
                        setCourier("")
                        setTo_pay("")
                        // Only the string "1" marks a new order; any other value, including empty,
                        // takes the is_pass_cloud branch below.
                        if(!TextUtils.isEmpty(is_new_order()) && is_new_order().equals("1")){

                            if(response.body()!!.data != null){//是否显示新版货运方式
                                if(response.body()!!.data.shipping_way != null){//快递公司
                                    if(!TextUtils.isEmpty(response.body()!!.data.shipping_way.courier)){
                                        setCourier(response.body()!!.data.shipping_way.courier)
                                    }

                                    if(!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)){//是否订单到付
                                        setTo_pay(response.body()!!.data.shipping_way.to_pay)
                                    }
                                }
                            }
                        }else{
                            // When is_pass_cloud is missing or empty, the insured and total price
                            // rows are forced visible; when it is present but not "1", the layout
                            // is left as it was.
                            if(response.body()!!.data != null//商城是否可以不加价
                                && response.body()!!.data.is_pass_cloud != null
                                && !TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)){
                                is_pass_cloud = response.body()!!.data.is_pass_cloud

                                // Inside this else branch is_new_order is already not "1", so only
                                // is_pass_cloud decides here.
                                if(is_pass_cloud.equals("1") && !is_new_order().equals("1")){//不需要加价显示不加价提示，隐藏保价选项
                                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility =View.GONE
                                    findViewById<TextView>(R.id.tv_billing_tips).visibility =View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.linear_total_price).visibility =View.GONE
                                    findViewById<View>(R.id.rl_insured_v).visibility =View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.GONE
                                    findViewById<TextView>(R.id.tv_courier_price).visibility =View.INVISIBLE
                                }
                            }else{
                                findViewById<View>(R.id.rl_insured_v).visibility =View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                findViewById<TextView>(R.id.tv_billing_tips).visibility =View.GONE
                                findViewById<LinearLayout>(R.id.ll_pay_way).visibility =View.GONE
                                findViewById<RelativeLayout>(R.id.linear_total_price).visibility =View.VISIBLE
                                findViewById<TextView>(R.id.tv_courier_price).visibility =View.VISIBLE
                            }
                        }

                        // Runs after the visibility changes above, for both new and old orders,
                        // but only when the code is 200.
                        kuaidiPayConfirmgGetDetail()

                    }else{
                        ToastUtils.showToast(
                            this@PayBatchErpOrderNewActivity,
                            response.body()!!.msg
                        )
                    }
                }catch (e : Exception){

                }
            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    ToastUtils.showToast(
                        this@PayBatchErpOrderNewActivity,
                        getString(R.string.txt_mm_text_135)
                    )
                }catch (e:Exception){

                }

            }
        })
    }

    private fun getExpressDeliveryInformation(){
        // The list is rebuilt on every call so repeated responses do not add duplicate entries.
        mListData.clear()

        //快递公司选择
        if(!TextUtils.isEmpty(courier) && courier.equals("1")){//1返回快递公司选择
            findViewById<RelativeLayout>(R.id.rl_courier_company).visibility =View.VISIBLE
            mListData.add("courier")
        }
        // The row order in mListData follows the order of these checks: "courier" first, then
        // "to_pay".
        if(!TextUtils.isEmpty(to_pay) && to_pay.equals("1")){//1返回到付
            mListData.add("to_pay")
            findViewById<RelativeLayout>(R.id.rl_choose_to_pay).visibility =View.VISIBLE
        }
        getShippingListNew()
    }



}
