package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * Wholesale order shipment details screen. It requests signing contracts for an order and opens a
 * contract web page for the one returned.
 */
class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null
    private val data: MutableList<wholesalOrderDealersBean.DataBean.ListBean> = ArrayList()
    private var order_id: String? = null
    var opt2: Int = 0
    var opt3: Int = 0
    var opt1: Int = 0
    private var optionsItems1: List<wholesalOrderDealersBean.DataBean.AddressDataBean> = ArrayList()
    private val optionsItems2: MutableList<List<wholesalOrderDealersBean.DataBean.AddressDataBean.CityBean>> = ArrayList()
    private val optionsItems3: MutableList<List<MutableList<wholesalOrderDealersBean.DataBean.AddressDataBean.CityBean.AreaBean>>> = ArrayList()

    private var optionsItems1_: MutableList<String> = ArrayList()
    private val optionsItems2_: MutableList<MutableList<String>> = ArrayList()
    private val optionsItems3_: MutableList<MutableList<MutableList<String>>> = ArrayList()

    private var hDialog: HintInvoiceDialog? = null
    private var mAdapter: HomeOrderAdapter? = null
    private var is_system_contract: String? = null

    companion object {
        @JvmStatic
        fun start(context: Context, action: String, order_sn: String) {
            // The caller's order_sn is stored under the "order_id" extra, so the receiving side
            // must read it by that key.
            val intent = Intent(context, DealerOrderShipmentWholesaleDetailsActivity::class.java)
            intent.putExtra("action", action)
            intent.putExtra("order_id", order_sn)
            context.startActivity(intent)
        }
    }


    /**
     * Asks the server for the sell-side contract of order_id and opens the matching contract
     * screen. It does nothing when no user is logged in.
     */
    private fun getSellSignContract2023(order_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // A TreeMap keeps the request keys in sorted order whenever the map is iterated.
        var map: MutableMap<String, String> = TreeMap()

        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        onDialogStart()
        // The cast assumes putAddConstantParams hands back a TreeMap. Any other map type throws
        // ClassCastException here, before the request is sent.
        var m: TreeMap<String?, String?> = UrlConstant.putAddConstantParams(map) as TreeMap<String?, String?>
        // vCommonApi must already be set. A null api makes the call!! below throw after the
        // progress dialog has been shown.
        var call = vCommonApi?.sellSignContract2023(m)
        call!!.enqueue(object : Callback<sellSignContractBean> {
            override fun onResponse(
                call: Call<sellSignContractBean>, response: Response<sellSignContractBean>
            ) {
                // The dialog is closed before the body is read, so it still closes if parsing
                // below throws.
                onDialogEnd()
                // Every exception here is swallowed. This includes a null body, which Retrofit
                // returns for non-2xx HTTP responses, so such a reply shows neither a toast nor a
                // screen.
                try {
                    if (response.body()!!.code == 200) {
                        var language = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            "user",
                            "nationcode_",
                            ""
                        ) as String
                        var intent = Intent()
                        intent.putExtra("type_id", "3")
                        intent.putExtra(
                            "is_show_botton",
                            response.body()!!.data.is_show_botton
                        )
                        intent.putExtra(
                            "jump_type",
                            response.body()!!.data.jump_type
                        )
                        intent.putExtra(
                            "parent_sign_id",
                            response.body()!!.data.parent_sign_id
                        )
                        intent.putExtra("is_parent","sellSignContract")

                        intent.putExtra("order_id", order_id)
                        intent.putExtra(
                            "contract_id",
                            response.body()!!.data.contract_id
                        )
                        // Only the exact string "1" selects WebViewContractActivity4. Null or any
                        // other value falls through to WebViewContractActivity2.
                        if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract=="1"){
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                WebViewContractActivity4::class.java
                            )
                        }else{
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                WebViewContractActivity2::class.java
                            )
                        }

                        // The url and the other extras are the same whichever destination class
                        // was chosen above.
                        intent.putExtra("url", response.body()!!.data!!.url)
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // On a network failure the dialog is closed and the user gets no message.
            override fun onFailure(call: Call<sellSignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     *合同
     */
    private fun postContract() {
        // TextUtils.isEmpty treats null and "" alike, so either value stops the request.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        var map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        // This cannot be null here, because the isEmpty check above returned early for null.
        map["order_id"] = order_id!!
        var call: Call<buySignContractBean>? = null
        // Both branches send the same buySignContract request. Only the local is_system_contract
        // flag picks which branch runs. The screen that finally opens depends on the
        // is_system_contract field in the response, not on this flag.
        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1"){
            var m: TreeMap<String?, String?> = UrlConstant.putAddConstantParams(map) as TreeMap<String?, String?>
            call = vCommonApi?.buySignContract(m)
            call!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>, response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            var language = SharePrefsUtils.get(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                "user",
                                "nationcode_",
                                ""
                            ) as String
                            var intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent","buySignContract")
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data.is_show_botton
                            )
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data.jump_type
                            )
                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data.contract_id
                            )

                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data.parent_sign_id
                            )
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")

                            // For a system contract the screen opens here. The return keeps the
                            // shared tail below from starting a second activity.
                            if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract=="1"){
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity4::class.java
                                )
                                // The url and order_id are put again here because the return above
                                // skips the shared tail.
                                intent.putExtra("url", response.body()!!.data!!.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                                return
                            }else{
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }

                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // A failure only closes the dialog and shows nothing to the user.
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()

                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }else{
            var m: TreeMap<String?, String?> = UrlConstant.putAddConstantParams(map) as TreeMap<String?, String?>
            call = vCommonApi?.buySignContract(m)
            call!!.enqueue(object : Callback<buySignContractBean> {
                override fun onResponse(
                    call: Call<buySignContractBean>, response: Response<buySignContractBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            var language = SharePrefsUtils.get(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                "user",
                                "nationcode_",
                                ""
                            ) as String
                            var intent = Intent()
                            intent.putExtra("type_id", "3")
                            intent.putExtra("order_id", order_id)
                            intent.putExtra("is_parent","buySignContract")
                            // WebViewContractActivity2 is the default target. The check below may
                            // replace it with WebViewContractActivity4.
                            intent.setClass(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                WebViewContractActivity2::class.java
                            )
                            intent.putExtra(
                                "is_show_botton",
                                response.body()!!.data.is_show_botton
                            )
                            intent.putExtra(
                                "jump_type",
                                response.body()!!.data.jump_type
                            )

                            intent.putExtra(
                                "parent_sign_id",
                                response.body()!!.data.parent_sign_id
                            )
                            intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")

                            intent.putExtra(
                                "contract_id",
                                response.body()!!.data.contract_id
                            )
                            // As in the other branch, "1" from the server opens
                            // WebViewContractActivity4 and returns early. Every other value keeps
                            // WebViewContractActivity2.
                            if (response.body()!!.data.is_system_contract != null && response.body()!!.data.is_system_contract=="1"){
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity4::class.java
                                )
                                intent.putExtra("url", response.body()!!.data!!.url)
                                intent.putExtra("order_id", order_id)
                                startActivity(intent)
                                return
                            }else{
                                intent.setClass(
                                    this@DealerOrderShipmentWholesaleDetailsActivity,
                                    WebViewContractActivity2::class.java
                                )
                            }

                            // order_id was already put above. Putting it again stores the same
                            // value, because an extra key holds only one value.
                            intent.putExtra("url", response.body()!!.data!!.url)
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                this@DealerOrderShipmentWholesaleDetailsActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // The failure path matches the other branch: the dialog is closed and no message
                // is shown.
                override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                    try {
                        onDialogEnd()

                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }


    }

}
