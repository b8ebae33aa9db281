package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(),BaseRvAdapter.OnItemClickListener{
    private var vCommonApi: VCommonApi? =null
    private var order_id:String?=null

    companion object

    /**
     * 品牌合同签
     */
    private fun parentSign2023(buy_id:String) {
        // Without a logged-in user nothing is sent and no dialog is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // TreeMap keeps the keys in sorted order before the shared constant params are added.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["buy_id"] = buy_id
        onDialogStart()
        // vCommonApi must be set before this runs, or the !! throws after the dialog is already
        // open. The result is cast back to TreeMap, so a different map type would throw
        // ClassCastException.
        vCommonApi?.parentSign2023(UrlConstant.putAddConstantParams(params) as TreeMap<String, String>)!! .enqueue(object : Callback<parentSignBean> {
            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                // The dialog closes before the body is read, so a parse failure caught below still
                // leaves it closed.
                onDialogEnd()
                try {
                    // A null body or data makes !! throw here; the catch below swallows it, so no
                    // toast or screen appears.
                    if (response.body()!!.code ==200){
                        val nation_str = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "") as String;
                        val intent = Intent ()
                        // "1" marks the brand contract flow; getSellSignContract sends "3" for the
                        // consignment flow.
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        // Tells the contract screen which request opened it, paired with buy_id
                        // here and order_id in the consignment flow.
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id", buy_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)
                        // Only "1" opens WebViewContractActivity4. A null or any other value opens
                        // WebViewContractActivity2.
                        if (response.body()!!.data.is_system_contract != null ){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                            // Only the brand flow passes a title; the consignment flow sends none.
                            intent.putExtra("title", this@DealerOrderShipmentWholesaleDetailsActivity.getString(R.string.txt_brand_reseller_agreement))
                        this@DealerOrderShipmentWholesaleDetailsActivity.startActivity(intent)

                    }else{
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            // A network failure only closes the dialog; the user gets no message.
            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * 没付款确定
     */
    private fun postConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // An empty or null order_id returns before the dialog opens, which makes the order_id!!
        // below safe to reach.
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id!!
        vCommonApi?.confirmPay(UrlConstant.putAddConstantParams(params) as TreeMap<String, String>)!! .enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    // The list is told to refresh, then this page reloads its details so the new
                    // state shows.
                    if (response.body()!!.code ==200){
                        var bus = BusEvent()
                        // Only subscribers that match this target string will refresh.
                        bus.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(bus)
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, this@DealerOrderShipmentWholesaleDetailsActivity.getString(R.string.txt_confirmed))
                        getOrderDetails()
                    }else{
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * 签代销合同
     */
    private fun getSellSignContract(order_id:String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id
        onDialogStart()
        // Same request and parse pattern as parentSign2023, keyed by order_id instead of buy_id.
        vCommonApi?.sellSignContract(UrlConstant.putAddConstantParams(params) as TreeMap<String, String>)!! .enqueue(object : Callback<sellSignContractBean> {
            override fun onResponse(call: Call<sellSignContractBean>, response: Response<sellSignContractBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code ==200){
                        val nation_str = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "") as String;
                        val intent = Intent ()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("contract_id", response.body()!!.data.contract_id)
                        // Same rule as the brand flow: only "1" selects WebViewContractActivity4.
                        if (response.body()!!.data.is_system_contract != null ){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        this@DealerOrderShipmentWholesaleDetailsActivity.startActivity(intent)

                    }else{
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }
}
