package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null
    private var is_pass_cloud = ""
    private var is_new_order = ""
    var courier: String = ""
    var to_pay: String = ""

    /**
     * 获取通用配置信息
     */

    private fun GetcommonContent(){
        val prams = TreeMap<String, String>()
        prams["is_admin_login"] = "0"
        // The stored locale defaults to "zh" when unset. "zh" becomes "zh-cn", and any other value
        // gets "-us" appended, so "en" becomes "en-us".
        if(SharePrefsUtils.get(MyApplication.getApplication(),"user","locale_language","zh") == "zh"){
            prams["lang"] = SharePrefsUtils.get(MyApplication.getApplication(),"user","locale_language","zh") +"-cn"
        }else{
            prams["lang"] = SharePrefsUtils.get(MyApplication.getApplication(),"user","locale_language","zh") +"-us"
        }
        val params = UrlConstant.putAddConstantParams(prams) as TreeMap<String, String>
        val call = vCommonApi!!.GetCommonContent(params)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
                try {
                    // A missing body makes body()!! throw. That exception, like any other in this
                    // block, is swallowed by the catch below, and getPayList is then not reached.
                    if (response.body()!!.code == 200) {
                        // Both values are cleared on every successful response. They are only
                        // refilled on the new-order path, so for other orders they always stay
                        // empty.
                        courier = ""
                        to_pay = ""
                        // When is_new_order is "1", only the shipping_way values are read, and no
                        // visibility is changed on this path.
                        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"){
                            if (response.body()!!.data != null){
                                if (response.body()!!.data.shipping_way != null){
                                    if (!TextUtils.isEmpty( response.body()!!.data.shipping_way.courier)){
                                        courier =response.body()!!.data.shipping_way.courier
                                    }
                                    if (!TextUtils.isEmpty(response.body()!!.data.shipping_way.to_pay)){
                                        to_pay =response.body()!!.data.shipping_way.to_pay
                                    }
                                }
                            }
                        }else{
                            // is_pass_cloud is only overwritten by a non-empty value, so an empty
                            // or null field keeps whatever it held before.
                            if (response.body()!!.data != null){
                                if (response.body()!!.data.is_pass_cloud != null){
                                    if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)){
                                        is_pass_cloud =response.body()!!.data.is_pass_cloud
                                    }
                                }
                            }

                            if (response.body()!!.data != null){
                                if (response.body()!!.data.is_pass_cloud != null){
                                    if (!TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)){
                                        // Only the exact value "1" hides the pay-way, total-price
                                        // and insured rows and shows the billing tips instead.
                                        // tv_courier_price becomes INVISIBLE rather than GONE, so
                                        // it still takes up its space. Null data, a null or empty
                                        // field, or any other value all lead to the full pricing
                                        // layout.
                                        if (response.body()!!.data.is_pass_cloud == "1"){
                                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.GONE
                                            findViewById<View>(R.id.rl_insured_v).visibility = View.GONE
                                            findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.GONE
                                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.INVISIBLE
                                        }else{
                                            findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                            findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                            findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                                        }
                                    }else{
                                        findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                        findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                                    }
                                }else{
                                    findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                    findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                                }
                            }else{
                                findViewById<View>(R.id.rl_insured_v).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_insured).visibility =View.VISIBLE
                                findViewById<TextView>(R.id.tv_billing_tips).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_pay_way).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.linear_total_price).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_courier_price).visibility = View.VISIBLE
                            }
                        }
                        // This runs only after a 200 response and after courier, to_pay and
                        // is_pass_cloud have been updated, so the pay list is loaded with the
                        // current values.
                        getPayList()
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures are ignored. The fields and views keep their previous state, and
            // getPayList is not called.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {}
        })
    }


    private var switchDialog: MainListItemDialog? = null

    @SuppressLint("InflateParams")
    private fun switchTipsToastView(data : String){
        // Shows a confirmation dialog before paying. Cancel only closes it, and confirm closes it
        // and then calls GetbuySignContract. The data argument is not read here.
        val context: Context = this
        val settingToastView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_layout_inter_hnint_4, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The dialog is built once and reused on later calls. An open instance is dismissed first
        // so that show() starts from a closed dialog.
        if (switchDialog == null) {
            switchDialog = MainListItemDialog(
                context,
                settingToastView,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            // Cancelling and tapping outside both close the dialog without starting the contract
            // call.
            settingToastView.bringToFront()
            switchDialog!!.setCancelable(true)
            switchDialog!!.setCanceledOnTouchOutside(true)
        } else {
            switchDialog!!.dismiss()
        }
        try {
            switchDialog!!.show()
            // tv_hint_1 acts as the cancel button and tv_hint_2 as the confirm button. Only the
            // confirm label is set here, so the cancel label comes from the layout.
            val cancelTxt = settingToastView.findViewById<View>(R.id.tv_hint_1) as TextView
            val confirmTxt = settingToastView.findViewById<View>(R.id.tv_hint_2) as TextView
            val tv_hint =  settingToastView.findViewById<View>(R.id.tv_hint) as TextView
            tv_hint.text = getString(R.string.txt_mm_text_126)
            val tv_service_rules = settingToastView.findViewById<View>(R.id.cb_service_rules) as TextView
            // The rules text is set to 16sp, so the size follows the user's font scale.
            tv_service_rules.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            tv_service_rules.text = getString(R.string.txt_please_verify_again_pay)
            confirmTxt.text = getString(R.string.txt_confirm)
            cancelTxt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    switchDialog!!.dismiss()
                }
            })
            confirmTxt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The dialog is dismissed before GetbuySignContract runs, so the contract step
                    // starts with the dialog already closed.
                    switchDialog!!.dismiss()
                    GetbuySignContract()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
