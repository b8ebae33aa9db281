package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * Screen that launches the contract-signing pages for a wholesale shipment order and confirms its
 * payment; every request sends user_id plus its own key through UrlConstant.putAddConstantParams.
 */
class DealerOrderShipmentWholesaleDetailsActivity2 : ToolbarActivity(), HttpObserver,BaseRvAdapter.OnItemClickListener {

     companion object
     {
     }

    private var vCommonApi: VCommonApi? = null //这里是使用Retrofit
    private var order_id: String? = null

    private fun parentSign(buy_id: String){
        if (TextUtils.isEmpty(MyApplication.userId)) return

        // TreeMap keeps the parameters sorted by key, and the cast after putAddConstantParams
        // expects that call to hand back a TreeMap.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["buy_id"] = buy_id

        // The dialog opens before the request and is closed first thing in both callbacks,
        // whatever the result.
        onDialogStart()

        val call = vCommonApi?.parentSign(
            UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        )
        // vCommonApi is nullable and only assigned elsewhere, so the !! here throws before enqueue
        // if it was never set; onDialogStart has already run by then.
        call!!.enqueue(object : Callback<parentSignBean> {

            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    // Any null body, code or data below throws inside this try and is swallowed,
                    // so a malformed reply closes the dialog and does nothing else: no toast, no
                    // navigation.
                    if (response.body()!!.code!! == 200) {
                        // The stored nationcode_ value is read but not put on the intent.
                        val api_voucher_code =
                            SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "nationcode_", "") as String

                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        // The "parentSign" tag and type_id "1" go with buy_id; getSellSignContract
                        // sends "sellSignContract", type_id "3" and order_id instead.
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id",buy_id)
                        intent.putExtra("contract_id",response.body()!!.data!!.contract_id)
                        // System contracts open in WebViewContractActivity4, all others in WebViewContractActivity2
                        if (response.body()!!.data.is_system_contract != null){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }

            }
            // Closing the dialog is the only reaction to a network failure; no message is shown.
            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }
    /**
     * Same request and same intent as parentSign, but sent through vCommonApi.parentSign2023; both
     * set is_parent to "parentSign".
     */
    private fun parentSign2023(buy_id: String){
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["buy_id"] = buy_id

        onDialogStart()

        val call = vCommonApi?.parentSign2023(
            UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        )
        call!!.enqueue(object : Callback<parentSignBean> {

            override fun onResponse(call: Call<parentSignBean>, response: Response<parentSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code!! == 200) {
                        val api_voucher_code =
                            SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "nationcode_", "") as String

                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "parentSign")
                        intent.putExtra("buy_id",buy_id)
                        intent.putExtra("contract_id",response.body()!!.data!!.contract_id)
                        // System contracts open in WebViewContractActivity4, all others in WebViewContractActivity2
                        if (response.body()!!.data.is_system_contract != null){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }

            }
            // Same handling as parentSign: the dialog closes and the error is dropped.
            override fun onFailure(call: Call<parentSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }


    /**
     * Returns without a request when there is no logged-in user or no order_id, so no dialog is
     * shown in those cases.
     */
    private fun postConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(order_id)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // Safe to force here only because the isEmpty check above has already returned on null.
        map["order_id"] = order_id!!

        onDialogStart()

        val call = vCommonApi?.confirmPay(
            UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        )

        call!!.enqueue(object : Callback<confirmPayBean> {
            override fun onResponse(call: Call<confirmPayBean>, response: Response<confirmPayBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code!! == 200) {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            getString(R.string.txt_confirmed)
                        )
                        // Reloads the order after a 200 so the screen shows the confirmed state;
                        // other codes only show the server's msg.
                        getOrderDetails()
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }
            }
            // A failed confirm leaves the order as it was and only closes the dialog.
            override fun onFailure(call: Call<confirmPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }







    /**
     * The order_id parameter shadows the field, so this signs the contract of the order passed in,
     * which may differ from the one postConfirmPay uses.
     */
    private fun getSellSignContract(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) return

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id

        onDialogStart()

        val call = vCommonApi?.sellSignContract(
            UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        )
        call!!.enqueue(object : Callback<sellSignContractBean> {

            override fun onResponse(call: Call<sellSignContractBean>, response: Response<sellSignContractBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code!! == 200) {
                        val api_voucher_code =
                            SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "nationcode_", "") as String

                        val intent = Intent()
                        // Unlike the parentSign calls, no title extra is added, so the contract
                        // page gets no title from here.
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id",order_id)
                        intent.putExtra("contract_id",response.body()!!.data!!.contract_id)
                        // System contracts open in WebViewContractActivity4, all others in WebViewContractActivity2
                        if (response.body()!!.data.is_system_contract != null){
                            if (response.body()!!.data.is_system_contract =="1"){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity4::class.java)
                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        startActivity(intent)
                    } else
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                } catch (e: Exception) {
                }

            }
            // The dialog is closed and the failure ignored, as in the other requests.
            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }
    


}
