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

class PayOrderNewActivity2 : ToolbarActivity(),  HttpObserver, BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? =null
    var order_type=""
    var payId=""
    private var order_id = ""
    var da_order_id=""
    private var ow_id = ""
    private var is_myorder = "0"
    private var shipping_way = ""
    private var shipping_id = ""
    /**
     * 云配送选择的顺丰极速配配送(-1:没选择)
     */
    private var selectedCourier1 = -1
    /**
     * 云配送选择的闪速达配送(-1:没选择)
     */
    private var selectedCourier2 = -1


    /**
     * 云配送支付下单
     */
    fun cloudDeliverySubmit() {
        // Without a logged-in user nothing is sent and no dialog is opened.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // Without an order id nothing is sent either.
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        // TreeMap keeps the parameters sorted by key name, so the request always lists them in the
        // same alphabetical order.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId//用户id
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id//收货地址ID
        map["is_myorder"]=is_myorder//是否自提
        map["shipping_way"] = shipping_way//1:顺丰极速配  2:闪速达配
        map["shipping_id"] = shipping_id
        map["order_id"]=order_id
        // Every path after this point calls onDialogEnd, in onResponse or in onFailure.
        onDialogStart()
        // The stored flag picks the submit endpoint; only the exact string "1" selects the new
        // one, and an empty or missing value selects the old one.
        val isNewOrder = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
        if (!TextUtils.isEmpty(isNewOrder) && isNewOrder=="1") {
            //新版云配送下单
            map["order_id"]=order_id
            if (selectedCourier1>=0){
                shipping_way="1"//顺丰极速配
            }
            // Checked after the first courier check, so when both couriers are selected the value
            // sent is "2".
            if (selectedCourier2>=0){
                shipping_way="2"//闪速达配
            }
            // Put again because shipping_way may have changed above; the value put earlier still
            // holds the field's old value.
            map["shipping_way"] = shipping_way
            vCommonApi?.GetcloudDeliverySubmitNewErp(map)!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: retrofit2.Response<GetcloudDeliverySubmitBean>) {
                    // Called before the body is read, so the loading dialog closes even when
                    // reading the body fails.
                    onDialogEnd()
                    try {
                        // A missing body or data throws here and is caught below, so the screen
                        // stays as it is with no message shown.
                        if(response.body()!!.code==200){
                            if(response.body()!!.data!=null){
                                // Status "3" means a further payment step: the returned id,
                                // user_id and order_type are kept on the activity and then passed
                                // on.
                                if(response.body()!!.data!!.jump_status=="3"){
                                    this@PayOrderNewActivity2.deliver_order_id=response.body()!!.data!!.id.toString()
                                    this@PayOrderNewActivity2.deliver_user_id=response.body()!!.data!!.user_id.toString()
                                    this@PayOrderNewActivity2.deliver_order_type=response.body()!!.data!!.order_type.toString()
                                    getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                }
                                // Status "0" opens the success screen with this screen's own
                                // da_order_id, not the id returned by the server, and then closes
                                // this screen.
                                if(response.body()!!.data!!.jump_status=="0"){
                                    val intent = Intent(this@PayOrderNewActivity2, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }else{
                            // Any code other than 200 shows the server's msg text to the user.
                            ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                        }
                    }catch (e:Exception){
                    }
                }

                // On a network failure the dialog is closed and nothing else happens; the user
                // stays on this screen.
                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }
            })
        }else{
            //老版云配送下单
            vCommonApi?.GetcloudDeliverySubmit(map)!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                // This callback repeats the new-endpoint handling; a change to one should be made
                // to both.
                override fun onResponse(call: Call<GetcloudDeliverySubmitBean>, response: retrofit2.Response<GetcloudDeliverySubmitBean>) {
                    onDialogEnd()
                    try {
                        if(response.body()!!.code==200){
                            if(response.body()!!.data!=null){
                                if(response.body()!!.data!!.jump_status=="3"){
                                    this@PayOrderNewActivity2.deliver_order_id=response.body()!!.data!!.id.toString()
                                    this@PayOrderNewActivity2.deliver_user_id=response.body()!!.data!!.user_id.toString()
                                    this@PayOrderNewActivity2.deliver_order_type=response.body()!!.data!!.order_type.toString()
                                    getOrderPayAct2(deliver_order_id,deliver_user_id,deliver_order_type)
                                }
                                if(response.body()!!.data!!.jump_status=="0"){
                                    val intent = Intent(this@PayOrderNewActivity2, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }else{
                            ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
                        }
                    }catch (e:Exception){
                    }
                }

                override fun onFailure(call: Call<GetcloudDeliverySubmitBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}
                }
            })
        }
    }
    companion object{
    }

}
