package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Payment screen: lists payment methods, records the chosen pay_id and submits it for the order.
 * Item taps arrive through onItemChildClick.
 */
class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var cCommonApi: VCommonApi? = null
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListAdapter
    private var vCommonApi: VCommonApi? = null
    private var is_pass_cloud = ""
    var order_type = ""
    var payId = ""
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
    private var is_myorder = "0"
    private var is_new_order = ""

    private var rankList: MutableList<paymentListBean.DataBean> = mutableListOf()

    /**
     * Only taps on cl_item_content count. The tap makes that row the single checked entry, then
     * re-submits at once with the new pay_id.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.cl_item_content) {
            payId = rankList[position].pay_id

            for (i in rankList.indices) {
                rankList[i].setChecked(false)
            }
            rankList[position].setChecked(true)
            itemPayIdListAdapter.notifyDataSetChanged()

            // order_type "1" goes through GetSubmitPay. "2" and "3" share getChangeOrderDetail2.
            // Any other value only updates the selection and sends nothing.
            if (order_type.equals("1")){
                getChangeOrderDetail()
            }else if (order_type.equals("2")){
                getChangeOrderDetail2()
            }
            else if (order_type.equals("3")){
                getChangeOrderDetail2()
            }
        }
    }

 
    /**
     * Submits cloud delivery for the order. It returns without a request when there is no
     * logged-in user or no order_id.
     */
    fun cloudDeliverySubmitGift() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId

        // type_id is always "1" on this path.
        map["type_id"] = "1"
        map["pay_id"] = payId
        map["ow_id"] = ow_id
        map["is_myorder"] = is_myorder
        onDialogStart()

        var call: Call<GetcloudDeliverySubmitBean>? = null
        // Only is_new_order exactly "1" picks the new endpoint, which also sends order_id. An
        // empty or other value uses GetGiftCloudDeliverySubmit without order_id.
        if (TextUtils.isEmpty(is_new_order) || !is_new_order.equals("1")){
            call = vCommonApi?.GetGiftCloudDeliverySubmit(map)
            // If vCommonApi is null, call is null and !! throws here, after the dialog has already
            // been started.
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()
                    try {
                        // Any missing body makes !! throw. The empty catch swallows it, so the
                        // user sees no message, though the dialog was already closed above.
                        if (response.body()!!.code === 200) {
                            val res = response.body()!!
                            if (res.data != null) {

                                // jump_status "3" hands the returned id, user_id and order_type to
                                // getOrderPayAct2. "0" opens OrderSuccessActivity and closes this
                                // screen. Other values do nothing.
                                if (response.body()!!.data.jump_status.equals("3")) {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }

                                if (response.body()!!.data.jump_status.equals("0")) {
                                    val intent =
                                        Intent(this@PayOrderActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    // The success screen gets da_order_id, not order_id.
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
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
        }else if (is_new_order.equals("1")){
            // Added only for the new-order endpoint. The TreeMap keeps the keys in sorted order
            // either way.
            map["order_id"] = order_id
            call = vCommonApi?.GetcloudDeliverySubmitNew(map)
            call!!.enqueue(object : Callback<GetcloudDeliverySubmitBean> {
                override fun onResponse(
                    call: Call<GetcloudDeliverySubmitBean>,
                    response: Response<GetcloudDeliverySubmitBean>
                ) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code === 200) {
                            val res = response.body()!!
                            if (res.data != null) {

                                // Same jump_status handling as the older endpoint above.
                                if (response.body()!!.data.jump_status.equals("3")) {
                                    deliver_order_id = response.body()!!.data.id.toString()
                                    deliver_user_id = response.body()!!.data.user_id.toString()
                                    deliver_order_type = response.body()!!.data.order_type.toString()
                                    getOrderPayAct2(deliver_order_id, deliver_user_id, deliver_order_type)
                                }

                                if (response.body()!!.data.jump_status.equals("0")) {
                                    val intent =
                                        Intent(this@PayOrderActivity, OrderSuccessActivity::class.java)
                                    intent.putExtra("tag_class", "PayOrderActivity")
                                    intent.putExtra("order_id", da_order_id)
                                    intent.putExtra("order_type", order_type)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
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
    }

    fun getChangeOrderDetail() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        if (TextUtils.isEmpty(order_id)) {
            return
        }
        // The dialog starts only after both guards pass, so an early return leaves no dialog open.
        onDialogStart()
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId

        map["order_id"] = order_id
        map["pay_id"] = payId
        map["is_myorder"] = is_myorder
        map["order_type"] = order_type
        // A null vCommonApi makes the !! below throw while the dialog is still showing.
        var call: Call<GetSubmitPayBean>? = vCommonApi?.GetSubmitPay(map)

        call!!.enqueue(object : Callback<GetSubmitPayBean> {
            override fun onResponse(call: Call<GetSubmitPayBean>, response: Response<GetSubmitPayBean>) {
                onDialogEnd()
                try {
                    // A 200 response with data causes no further action. Only the dialog is
                    // closed.
                    if (response.body()!!.code === 200) {
                        val res = response.body()!!
                        if (res.data != null) {

                        }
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

    
    /**
     * Loads payment methods with an empty parameter map through cCommonApi, which may be a
     * different instance from vCommonApi.
     */
    private fun getPayList() {
        val map : MutableMap<String,String> = TreeMap()
        var call : Call<paymentListBean>? = cCommonApi?.GetPaymentList(map)
        call!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(
                call: Call<paymentListBean>,
                response: retrofit2.Response<paymentListBean>
            ) {
                // No onDialogStart is called here, yet onFailure calls onDialogEnd.
                try {
                    if (response.body()!!.code == 200) {
                        // The list is cleared before refilling, so a 200 with null or empty data
                        // leaves no methods.
                        rankList.clear()
                        if (response.body()!!.data !=null &&  response.body()!!.data.size > 0){
                            rankList.addAll(response.body()!!.data)
                        }
                        // With is_pass_cloud "1", the first method is preselected without a tap.
                        // On an empty list rankList[0] throws, the catch swallows it, and the
                        // adapter update and commit listener below are then skipped.
                        if (!TextUtils.isEmpty(is_pass_cloud) && is_pass_cloud == "1") {
                            payId = rankList[0].pay_id
                        }
                        itemPayIdListAdapter.updatalist(rankList)
                        // The commit button is wired only after a successful load, so it does not
                        // respond until the list arrives.
                        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this@PayOrderActivity)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
