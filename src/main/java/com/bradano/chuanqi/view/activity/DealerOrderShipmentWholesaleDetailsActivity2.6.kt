package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class DealerOrderShipmentWholesaleDetailsActivity2 : ToolbarActivity(),
    HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null

    private var order_id: String? = null

    /**
     * Starts the sell-side contract step for the given order and opens the contract screen chosen
     * by the server reply. Unlike the buy-side methods, it takes the order id as a parameter
     * instead of reading the field, so a caller can pass an id that differs from order_id.
     */
    private fun getSellSignContract2023(order_id: String) {
        // With no logged-in user id, no request is sent, no loading dialog is shown and nothing
        // happens on screen.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // The TreeMap keeps the parameters ordered by key. The cast on the next line relies on
        // putAddConstantParams returning that same sorted map type; any other map type there would
        // throw ClassCastException.
        val data: MutableMap<String, String> = TreeMap()
        data["user_id"] = MyApplication.getUserId()
        data["order_id"] = order_id
        onDialogStart()

        val map = UrlConstant.putAddConstantParams(data) as TreeMap<String, String>
        val call: Call<sellSignContractBean> = vCommonApi!!.sellSignContract2023(map)
        call?.enqueue(object : Callback<sellSignContractBean?> {
            override fun onResponse(
                call: Call<sellSignContractBean?>,
                response: Response<sellSignContractBean?>
            ) {
                // The dialog is closed before the body is read, so a parse or null failure below
                // still clears the loading state.
                onDialogEnd()
                // Any exception here, including a null body on an HTTP error response or a null
                // data field, is swallowed. The user then sees the dialog close with no toast and
                // no navigation.
                try {
                    // Only code 200 opens a contract screen. Every other code shows the server's
                    // msg text as a toast.
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        ) as String
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)

                        intent.putExtra("is_parent", "sellSignContract")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data!!.contract_id
                        )

                        // A value of exactly "1" routes to WebViewContractActivity4. Null, empty
                        // or any other value falls through to WebViewContractActivity2.
                        if (response.body()!!.data!!.is_system_contract != null
                            && response.body()!!.data!!.is_system_contract == "1"
                        ) {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity4::class.java
                            )
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity2::class.java
                            )
                        }
                        // The url extra is set after the target class is chosen, so both branches
                        // receive it.
                        intent.putExtra("url", response.body()!!.data!!.url)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the dialog and gives the user no message.
            override fun onFailure(call: Call<sellSignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Starts the buy-side contract step for the order held in order_id. It returns silently when
     * either the user id or order_id is empty.
     */
    private fun postContract() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val data: MutableMap<String, String> = TreeMap()
        data["user_id"] = MyApplication.getUserId()
        data["order_id"] = order_id!!
        onDialogStart()
        val map = UrlConstant.putAddConstantParams(data) as TreeMap<String, String>
        val call: Call<buySignContractBean> = vCommonApi!!.buySignContract(map)
        call?.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        ) as String
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        // class_name is sent only by the buy-side flows; the sell-side intent
                        // never carries it.
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data!!.contract_id
                        )
                        // TextUtils.isEmpty treats null and "" alike, so only the literal "1"
                        // selects the system-contract screen.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_system_contract)
                            && response.body()!!.data!!.is_system_contract == "1"
                        ) {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity4::class.java
                            )
                            // This branch starts WebViewContractActivity4 and returns early. Its
                            // intent therefore carries url and the order_id set above, but skips
                            // the duplicate order_id put below.
                            intent.putExtra(
                                "url",
                                response.body()!!.data!!.url
                            )
                            startActivity(intent)
                            return
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity2::class.java
                            )
                        }
                        // For WebViewContractActivity2, order_id is put a second time with the
                        // same value, which overwrites the earlier extra without changing it.
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // On failure only the dialog is dismissed, and the try block keeps a dismissal error
            // from escaping the callback.
            override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Same flow as postContract, but it calls the buySignContract2023 endpoint. The request
     * parameters and intent extras are identical.
     */
    private fun postContract2023() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val data: MutableMap<String, String> = TreeMap()
        data["user_id"] = MyApplication.getUserId()
        data["order_id"] = order_id!!
        onDialogStart()
        val map = UrlConstant.putAddConstantParams(data) as TreeMap<String, String>
        val call: Call<buySignContractBean> = vCommonApi!!.buySignContract2023(map)
        call?.enqueue(object : Callback<buySignContractBean?> {
            override fun onResponse(
                call: Call<buySignContractBean?>,
                response: Response<buySignContractBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        ) as String
                        val intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.putExtra("is_show_botton", response.body()!!.data!!.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data!!.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data!!.parent_sign_id)
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data!!.contract_id
                        )
                        // This is the same routing rule as postContract: only "1" opens
                        // WebViewContractActivity4, and every other value opens
                        // WebViewContractActivity2.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_system_contract)
                            && response.body()!!.data!!.is_system_contract == "1"
                        ) {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity4::class.java
                            )
                            intent.putExtra("url", response.body()!!.data!!.url)
                            startActivity(intent)
                            return
                        } else {
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity2,
                                WebViewContractActivity2::class.java
                            )
                        }
                        intent.putExtra("url", response.body()!!.data!!.url)
                        intent.putExtra("order_id", order_id)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // A failed request gives no feedback beyond closing the loading dialog.
            override fun onFailure(call: Call<buySignContractBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
