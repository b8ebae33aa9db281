package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null

    var order_type: String = ""

    var payId: String = "" //支付方式
    private var order_id: String = ""
    var da_order_id: String = ""
    private var ow_id: String = ""
    private var is_myorder: String = "0"
    private var shipping_way: String = ""

    private var shipping_id: String = ""

    // Submits the cloud delivery request and, depending on jump_status, continues to a
    // follow-up payment step or opens the order-success screen.
    fun cloudDeliverySubmit() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // TreeMap keeps the request parameters in key order, so they are always sent sorted by
        // name.
        val mHashMap = TreeMap<String, String>()
        mHashMap["user_id"] = MyApplication.userId
        mHashMap["type_id"] = "1"
        mHashMap["pay_id"] = payId//支付方式
        mHashMap["ow_id"] = ow_id
        mHashMap["is_myorder"] = is_myorder
        mHashMap["shipping_way"] = shipping_way
        mHashMap["shipping_id"] = shipping_id
        mHashMap["order_id"] = order_id
        onDialogStart()
        // The stored flag picks the endpoint: only the exact value "1" uses
        // GetcloudDeliverySubmitNew, while an empty or any other value falls back to
        // GetcloudDeliverySubmit.
        val is_new_order: String = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
        if(is_new_order.isNullOrEmpty() == false && is_new_order == "1"){
            mHashMap["order_id"] = order_id
            var cloudDeliverySubmitMainCall: Call<GetcloudDeliverySubmitBean>? = null
            if (vCommonApi != null)
                cloudDeliverySubmitMainCall = vCommonApi!!.GetcloudDeliverySubmitNew(mHashMap)
            // If vCommonApi is null the call stays null and this throws after the dialog has been
            // started, so vCommonApi must be set before this method runs.
            cloudDeliverySubmitMainCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    this@PayOrderActivity.onDialogEnd()
                    try {
                        // A null body makes these !! calls throw, and the empty catch swallows it,
                        // so the user gets no message. The dialog has already been closed above.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                // jump_status "3" means a further payment step is needed: the
                                // returned id, user_id and order_type are kept on the activity and
                                // passed to getOrderPayAct2.
                                if(response.body()!!.data.jump_status == "3"){
                                    this@PayOrderActivity.deliver_order_id = response.body()!!.data.id.toString()
                                    this@PayOrderActivity.deliver_user_id = response.body()!!.data.user_id.toString()
                                    this@PayOrderActivity.deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(this@PayOrderActivity.deliver_order_id, this@PayOrderActivity.deliver_user_id, this@PayOrderActivity.deliver_order_type)
                                }

                                // This is checked separately from "3", so any other status value
                                // does nothing after the dialog closes.
                                if (response.body()!!.data.jump_status == "0") {//成功
                                    val intent = Intent(
                                        this@PayOrderActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    // The success screen receives da_order_id, not the order_id
                                    // that was submitted, along with the order_type of this
                                    // screen.
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    // finish removes this screen so that going back from the
                                    // success screen does not return to payment.
                                    finish()
                                }
                            }
                        } else {
                            // On a non-200 code the server's msg is shown. If it is null, the
                            // toast call is left to handle it.
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }

                // On a network failure only the dialog is closed, with nothing shown to the user,
                // so the submit can be tried again.
                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        this@PayOrderActivity.onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })
        }else{
            // This is the same flow as above against the older endpoint. Changes to response
            // handling must be made in both branches.
            var cloudDeliverySubmitMainCall: Call<GetcloudDeliverySubmitBean>? = null
            if (vCommonApi != null)
                cloudDeliverySubmitMainCall = vCommonApi!!.GetcloudDeliverySubmit(mHashMap)
            cloudDeliverySubmitMainCall!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    this@PayOrderActivity.onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if(response.body()!!.data.jump_status == "3"){
                                    this@PayOrderActivity.deliver_order_id = response.body()!!.data.id.toString()
                                    this@PayOrderActivity.deliver_user_id = response.body()!!.data.user_id.toString()
                                    this@PayOrderActivity.deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(this@PayOrderActivity.deliver_order_id, this@PayOrderActivity.deliver_user_id, this@PayOrderActivity.deliver_order_type)
                                }

                                if (response.body()!!.data.jump_status == "0") {//成功
                                    val intent = Intent(
                                        this@PayOrderActivity,
                                        OrderSuccessActivity::class.java
                                    )
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            // As in the other branch, a non-200 code shows the server message.
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        this@PayOrderActivity.onDialogEnd()
                    } catch (e: Exception) {

                    }
                }
            })
        }

    }

}
