package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    var vCommonApi: VCommonApi?=null

    private var order_id = ""
    private var is_system_contract = ""

    companion object

    // Requests the contract signing (2023 endpoint for system contracts, the standard one otherwise)
    // and opens the matching contract screen.
    private fun postContract2023() {
        // Without a logged-in user id, nothing is requested and no dialog is closed here, so the
        // caller sees no response.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // An empty order_id also returns silently, before any request is built.
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        // A TreeMap keeps the parameters in key order. The result of putAddConstantParams is cast
        // back to TreeMap, so it must return that type.
        val maps = TreeMap<String, String>()

        maps["user_id"] = MyApplication.getUserId()
        maps["order_id"] = order_id
        //增加常用参数
        if (!TextUtils.isEmpty(is_system_contract) && TextUtils.equals(is_system_contract, "1")) {
            val param_ = UrlConstant.putAddConstantParams(maps) as TreeMap<String, String>
            // If vCommonApi is null, the safe call yields null and the !! throws at once, before
            // anything is enqueued.
            vCommonApi?.buySignContract2023(param_)!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    // The dialog is ended before the try block, so it closes even when reading the
                    // body throws.
                    onDialogEnd()
                    try {
                        // A null body makes the !! throw. The empty catch swallows it, so neither
                        // a toast nor a screen appears.
                        if (response.body()!!.code == 200) {
                            val nationcode_ =
                                SharePrefsUtils[this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", ""] as String
                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                            intent.putExtra("contract_id", response.body()!!.data!!.contract_id)

                            // This path sets the target class only when the response also flags a
                            // system contract with "1".
                            if (response.body()!!.data.is_system_contract != null &&
                                response.body()!!.data.is_system_contract == "1") {

                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)

                            }
                            intent.putExtra("url", response.body()!!.data!!.url)


                            // The screen opens only if the response carries a non-empty order_id
                            // and url. The extra still carries the local order_id, not the
                            // response's.
                            if (!TextUtils.isEmpty(response.body()!!.data.order_id) &&
                                !TextUtils.isEmpty(
                                    response.body()!!.data.url
                                )) {
                                intent.putExtra("url", response.body()!!.data!!.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                            }
                        } else {
                            // Any code other than 200 shows the server's msg as a toast and opens
                            // nothing.
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure only ends the dialog and shows no message.
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            val param_ = UrlConstant.putAddConstantParams(maps) as TreeMap<String, String>
            vCommonApi?.buySignContract(param_)!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(call: Call<buySignContractBean>, response: Response<buySignContractBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            val nationcode_

                                    = SharePrefsUtils[this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", ""] as String

                            val intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent", "buySignContract")
                            // This default target is replaced below when the response flags a
                            // system contract.
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java
                            )
                            intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                            intent.putExtra("jump_type", response.body()!!.data.jump_type)
                            intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                            intent.putExtra("contract_id", response.body()!!.data!!.contract_id)
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")

                            // A response flagged "1" goes to WebViewContractActivity4 and returns
                            // early. Its order_id extra is the one already put above.
                            if (response.body()!!.data.is_system_contract != null &&
                                response.body()!!.data.is_system_contract == "1"
                            ) {
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java
                                )
                                intent.putExtra("url", response.body()!!.data!!.url)
                                startActivity(intent)
                                return
                            }
                            // This repeats the class set earlier, so the non-system path always
                            // ends on WebViewContractActivity2.
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java
                            )
                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // As in the other branch, a failure only closes the dialog.
                override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }
    }
}
