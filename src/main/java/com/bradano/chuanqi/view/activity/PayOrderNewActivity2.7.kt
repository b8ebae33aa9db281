package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object

    private var vCommonApi: VCommonApi? = null
    var order_type: String = ""
    var payId: String = ""
    private var order_id: String = ""

    private var da_order_id : String = ""
    private var ow_id: String = ""
    private var is_myorder: String = "0"
    private var is_new_order : String = ""
    private var shipping_way : String = ""
    private var shipping_id : String = ""
    var selectedCourier1 = -1//请选择物流
    var selectedCourier2 = -1//请选择物流
    /**
     * 提交云送礼
     */
    fun cloudDeliverySubmitGift() {
        // Both guards return before onDialogStart, so an empty user or order id shows no dialog
        // and sends nothing.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // TreeMap keeps the request parameters ordered by key name, whatever order they are added
        // in.
        val args: MutableMap<String, String> = TreeMap()
        args["user_id"] = MyApplication.userId
        args["type_id"] = "1"
        args["pay_id"] = payId
        //云送礼唯一id
        args["ow_id"] = ow_id
        args["is_myorder"] = is_myorder
        onDialogStart()
        // Only when is_new_order is exactly "1" does the request carry order_id, shipping_id and
        // shipping_way and go to the new ERP endpoint. Any other value uses the gift endpoint with
        // neither field.
        val call: Call<GetcloudDeliverySubmitBean>? = if(!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            args["order_id"] = order_id
            // The second check runs after the first, so if both couriers are selected,
            // shipping_way ends as "2". If neither is selected, it keeps its previous value, which
            // starts empty.
            if(selectedCourier1 >= 0){
                shipping_way = "1"
            }
            if(selectedCourier2 >= 0){
                shipping_way = "2"
            }
            args["shipping_id"] = shipping_id
            args["shipping_way"] = shipping_way
            vCommonApi?.GetcloudDeliverySubmitNewErp(args)
        }else{
            vCommonApi?.GetGiftCloudDeliverySubmit(args)
        }
        call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
            override fun onResponse(
                call: Call<GetcloudDeliverySubmitBean>,
                response: Response<GetcloudDeliverySubmitBean>
            ) {
                // The dialog is closed before the body is read, so it is dismissed even when
                // parsing below throws.
                onDialogEnd()
                var intent: Intent?
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // A jump_status of "3" stores the returned id, user and order type,
                            // then starts the follow-up payment with them.
                            if(response.body()!!.data.jump_status.equals("3")){
                                setDeliver_order_id(response.body()!!.data.id.toString())
                                setDeliver_user_id(response.body()!!.data.user_id.toString())
                                setDeliver_order_type(response.body()!!.data.order_type.toString())
                                getOrderPayAct2(getDeliver_order_id(),getDeliver_user_id(),getDeliver_order_type())
                            }
                            // A jump_status of "0" opens the success screen with da_order_id
                            // rather than order_id. Any other status only closes the dialog.
                            if(response.body()!!.data.jump_status.equals("0")){
                                intent = Intent(this@PayOrderNewActivity2, OrderSuccessActivity::class.java)
                                intent!!.putExtra("tag_class", "PayOrderActivity")
                                intent!!.putExtra("order_id", da_order_id)
                                intent!!.putExtra("order_type", order_type)
                                startActivity(intent)
                                finish()
                            }
                        }
                    } else {
                        // A non-200 code shows the server's msg as a toast and stays on this
                        // screen.
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }




    /**
     * 修改订单详情
     */
    fun getChangeOrderDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        onDialogStart()
        // Unlike the cloud delivery submit, this request also sends order_type and always uses
        // GetSubmitPay.
        val args: MutableMap<String, String> = TreeMap()
        args["user_id"] = (MyApplication.userId)
        args["order_id"] = (order_id)
        args["pay_id"] = payId
        args["is_myorder"] = is_myorder
        args["order_type"] = (order_type)
        val call: Call<GetSubmitPayBean>? = vCommonApi?.GetSubmitPay(args)
        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(
                call: Call<GetSubmitPayBean>,
                response: Response<GetSubmitPayBean>
            ) {
                onDialogEnd()
                try {
                    // A 200 response reads data without acting on it.
                    if (response.body()!!.code == 200 ) {
                        response.body()!!.data
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSubmitPayBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


}
