package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商 批发 云仓配送  详情
 */
class DealerOrderShipmentWholesaleDetailsActivity :ToolbarActivity(),
    BaseRvAdapter.OnItemClickListener {
   private var tDialog: MainListItemDialog? = null
   private var vCommonApi: VCommonApi? = null

    private var order_id=""
    private var ow_id=""
    private var gift_ow_id=""

    companion object

    /*
       答案 云仓
        * */
    private fun daAnContract() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return;
        }
        if (TextUtils.isEmpty(order_id)) {
            return;
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id

        val params = UrlConstant.putAddConstantParams(map)as TreeMap<String, String>
        val call = vCommonApi?.DaAnSignContract(params)


        // The call is only made once both user_id and order_id are non-empty; if vCommonApi was
        // never set, call is null and the !! throws here, outside any try.
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                // The loading dialog is closed before the body is read, so it is dismissed even
                // when the body is null and the catch below swallows the resulting exception.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var nationcode_ = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "") as String
                        val intent = Intent()
                        intent.putExtra("jump_status", response.body()!!.data.jump_status)
                        intent.putExtra("order_id", order_id)
                        intent.putExtra("is_parent", "buySignContract")
                        intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity,WebViewContractActivity2::class.java)
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity")
                        // jump_status "3" goes straight to payment and the contract intent built
                        // above is never started; any other status opens the contract page with
                        // the returned url.
                        if (response.body()!!.data.jump_status=="3"){
                            //跳转支付

                            var isNOrder= SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "is_new_order", "") as String
                            // The local flag "is_new_order" equal to "1" selects
                            // PayOrderNewActivity; empty or any other value falls back to
                            // PayOrderActivity.
                            Intent().apply {
                                if (!TextUtils.isEmpty(isNOrder)&&isNOrder=="1") {
                                    setClass(this@DealerOrderShipmentWholesaleDetailsActivity, PayOrderNewActivity::class.java)
                                }else{
                                    setClass(this@DealerOrderShipmentWholesaleDetailsActivity, PayOrderActivity::class.java)
                                }
                                putExtra("title",this@DealerOrderShipmentWholesaleDetailsActivity.getString(R.string.txt_sign))
                                var bundle = Bundle()
                                // Payment uses the order_id from the response, not this screen's
                                // order_id, with order_type fixed at "1".
                                bundle.putString("order_id", response.body()!!.data.order_id)
                                bundle.putString("order_type","1")
                                putExtras(bundle)
                                startActivity(this)
                            }

                        }else{

                            intent.putExtra("url", response.body()!!.data!!.url)
                            // Overwrites the order_id extra already set above with the same value.
                            intent.putExtra("order_id", order_id)
                            startActivity(intent)
                        }

                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
            // On failure no message is shown; only the loading dialog is closed.
            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Opens payment directly without a network call; unlike daAnContract, this bundle also carries
     * ow_id.
     */
    private fun daAnConfirmPay() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return;
        }
        if (TextUtils.isEmpty(order_id)) {
            return;
        }
        val bundle = Bundle()
        bundle.putString("order_id", order_id)
        bundle.putString("order_type","1")
        bundle.putString("ow_id",ow_id)
        var isNOrder= SharePrefsUtils.get(this, "user", "is_new_order", "") as String
       if (!TextUtils.isEmpty(isNOrder)&&isNOrder=="1") {
           openActivity(PayOrderNewActivity::class.java, bundle)
       }else{
           openActivity(PayOrderActivity::class.java, bundle)
       }
    }

    /**
     * tag "1" transfers the stored gift_ow_id through the gift endpoint; any other tag transfers
     * mdata.ow_id through the regular one.
     */
    private fun ToastView(mdata: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean,tag:String) {
        val mContext = this
        val layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_inter_hnint_3, null, false)
        // Built but never applied to the layout.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The dialog is stored in tDialog so the button listeners can dismiss it; each call
        // replaces the previous reference.
        tDialog = MainListItemDialog(mContext, layout, true, Gravity.CENTER, R.style.DialogCenterEnter)
        layout.bringToFront()
        tDialog!!.setCancelable(true)
        tDialog!!.setCanceledOnTouchOutside(true)
        try {
            tDialog!!.show()
            val  tv_hint_1 = layout.findViewById<View>(R.id.tv_hint_1) as TextView
            val  tv_hint_2 = layout.findViewById<View>(R.id.tv_hint_2) as TextView
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tDialog!!.dismiss()
                    // The loading dialog is started before the request, and each Transfer method
                    // closes it in both callbacks. If a guard returns early on an empty user or
                    // ow_id, nothing closes it.
                    onDialogStart()
                    //云仓入口
                    if (!TextUtils.isEmpty(tag)&&tag=="1"){
                        GetTransferCloudG(gift_ow_id)
                    }else{
                        GetTransferCloud(mdata.ow_id)
                    }


                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 云仓
     */
    fun GetTransferCloud(ow_id:String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(ow_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] =MyApplication. userId
        map["order_id"] = order_id
        map["ow_id"] = ow_id

        val params = UrlConstant.putAddConstantParams(map)as TreeMap<String, String>

        val  call = vCommonApi?.GetTransferCloud(params)

        // Throws NullPointerException when vCommonApi is null, since call is then null.
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    // On success the order list is told to refresh via the "refresh_order_list"
                    // bus target, and this screen reloads its details. The server message is shown
                    // whether the code is 200 or not.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        var busEvent = BusEvent()
                        busEvent.setMTarget("refresh_order_list")
                        EventBusUtil.sendEvent(busEvent)

                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * 云仓 批发订单限赠
     */
    fun GetTransferCloudG(ow_id:String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(ow_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = ow_id

        val params = UrlConstant.putAddConstantParams(map)as TreeMap<String, String>

        val  call = vCommonApi?.GetGiftTransferCloud(params)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Clearing gift_ow_id means a second tap with tag "1" fails the empty
                        // check and sends nothing until the details reload sets it again.
                        gift_ow_id=""
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        var busEvent = BusEvent()
                        busEvent.setMTarget("refresh_order_list")
                        EventBusUtil.sendEvent(busEvent)

                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
