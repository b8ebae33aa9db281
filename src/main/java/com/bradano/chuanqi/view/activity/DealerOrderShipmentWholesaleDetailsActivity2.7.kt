package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderShipmentWholesaleDetailsActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private var order_id: String? = null
    private var vCommonApi: VCommonApi? = null
    private var goods_img: String?=null
    private lateinit var getWSOrderInfoBean: GetWSOrderInfoBean.DataBean
    private lateinit var shopPresenter: ShopPresenter2
    /**
     * This does nothing unless both the user id and order_id are non-empty. The params go into a
     * TreeMap, which keeps the keys sorted.
     */
    private fun daAnContract(){
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        if (TextUtils.isEmpty(order_id)){
            return
        }
        val params = TreeMap<String,String>()
        params["user_id"] = MyApplication.userId
        params["order_id"] = order_id!!
        onDialogStart()
        val call = vCommonApi?.DaAnSignContract(params)
        // If vCommonApi is null, the safe call gives null and !! throws while the loading dialog
        // is still showing.
        call!!.enqueue(object : Callback<buySignContractBean> {
            override fun onResponse(
                call: Call<buySignContractBean>,
                response: Response<buySignContractBean>
            ) {
                onDialogEnd()
                try {
                    // A null body throws here and is swallowed by the catch below. The dialog is
                    // already closed, so the user gets no message.
                    if (response.body()!!.code==200) {
                        val nationCode = SharePrefsUtils.get(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            "user",
                            "nationcode_",
                            ""
                        ) as String
                        val bd = Intent()
                        bd.putExtra("jump_status", response.body()!!.data.jump_status)
                        bd.putExtra("order_id", order_id)
                        bd.putExtra("is_parent", "buySignContract")
                        bd.setClass(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            WebViewContractActivity2::class.java
                        )
                        bd.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        bd.putExtra("jump_type", response.body()!!.data.jump_type)
                        bd.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        bd.putExtra(
                            "class_name",
                            "DealerOrderShipmentWholesaleDetailsActivity"
                        )
                        // A jump_status of "3" goes straight to payment and returns early, so the
                        // contract intent bd is built but never started.
                        if (response.body()!!.data.jump_status=="3"){
                            // If is_new_order is "1" the new pay screen opens. Any other value,
                            // empty or missing, opens PayOrderActivity.
                            val is_new_order = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity2, "user", "is_new_order", "") as String
                            val intent= Intent()
                            if (!TextUtils.isEmpty(is_new_order)){
                                if (is_new_order=="1")
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2,PayOrderNewActivity::class.java)
                                else
                                    intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2,PayOrderActivity::class.java)

                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity2,PayOrderActivity::class.java)
                            }
                            intent.putExtra("title", getString(R.string.txt_sign))
                            val bundle = Bundle()
                            // This order_id comes from the response, not from the field, so the
                            // server decides which order gets paid.
                            bundle.putString("order_id", response.body()!!.data.order_id)
                            bundle.putString("order_type", "1")
                            bundle.putString("is_myorder", "1")
                            intent.putExtras(bundle)
                            startActivity(intent)
                            return
                        }
                        // The order_id extra was already set on bd earlier. Setting it again
                        // writes the same key with the same value.
                        bd.putExtra("url", response.body()!!.data!!.url)
                        bd.putExtra("order_id", order_id)
                        startActivity(bd)
                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity2,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<buySignContractBean>, t: Throwable) {
                try {
                    // onDialogEnd is wrapped in try/catch so that a failure after the screen is
                    // gone does not crash the app.
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * This uses the same guards as daAnContract, then opens the payment screen locally without
     * making a network call.
     */
    private fun daAnConfirmPay(){
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        if (TextUtils.isEmpty(order_id)){
            return
        }
        val bundle = Bundle()
        bundle.putString("order_id", order_id)
        val is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
        bundle.putString("order_type", "1")
        bundle.putString("is_myorder", "1")
        if (!TextUtils.isEmpty(is_new_order)){
            if (is_new_order=="1")
                openActivity(PayOrderNewActivity::class.java, bundle)
            else
                openActivity(PayOrderActivity::class.java, bundle)

        }else{
            openActivity(PayOrderActivity::class.java, bundle)
        }
    }
    override fun onItemClick(itemView: View, position: Int) {
    }
    companion object {
        private val TAG = DealerOrderShipmentWholesaleDetailsActivity2::class.java.simpleName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(msgEvent: BusEvent) {
        if (msgEvent.tag!=null){
            when(msgEvent.tag){
                "view_package"->{
                    if (msgEvent.mMsg!=null){
                        // The event payload is cast unchecked, so a sender posting this tag with
                        // any other type throws ClassCastException on the main thread.
                        val bean : GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean = msgEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        // getWSOrderInfoBean is lateinit and is never assigned in this class, so
                        // if it is still unset this line throws
                        // UninitializedPropertyAccessException.
                        order_id = "${getWSOrderInfoBean.order_id}"
                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        if (!TextUtils.isEmpty(bean.is_deliver)){
                            // An is_deliver of "5" switches order_type from "1" to "2". An empty
                            // or other value keeps "1".
                            if (bean.is_deliver=="5"){
                                bundle.putString("order_type", "2")
                            }
                        }
                        bundle.putString("ow_id", bean.ow_id)
                        // Every branch here sets is_myorder to "1", so the pay, package and
                        // contract screens all receive the same value for it.
                        bundle.putString("is_myorder", "1")
                        openActivity(PackageInforListActivity::class.java, bundle)
                    }

                }
                "PayOrderActivity_pay2"->{
                    if (msgEvent.mMsg!=null){
                        val bean : GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean = msgEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        order_id = "${getWSOrderInfoBean.order_id}"
                        val bundle = Bundle()
                        bundle.putString("order_id", order_id)
                        bundle.putString("order_type", "1")
                        if (!TextUtils.isEmpty(bean.is_deliver)){
                            if (bean.is_deliver=="5"){
                                bundle.putString("order_type", "2")
                            }
                        }
                        // is_gift is only added when it is non-empty, so the pay screen may get no
                        // is_gift extra at all.
                        if (!TextUtils.isEmpty(bean.is_gift)){
                            bundle.putString("is_gift", bean.is_gift)
                        }
                        bundle.putString("ow_id", bean.ow_id)

                        bundle.putString("is_myorder", "1")
                        val is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "") as String
                        if (!TextUtils.isEmpty(is_new_order)){
                            if (is_new_order=="1")
                                openActivity(PayOrderNewActivity::class.java, bundle)
                            else
                                openActivity(PayOrderActivity::class.java, bundle)
                        }else{
                            openActivity(PayOrderActivity::class.java, bundle)
                        }
                    }
                }
                "ScanCodeWholesShipmentActivity"->{//选择物流方式
                    if (msgEvent.mMsg!=null){
                        val bean : GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean = msgEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
                        // The shared order_id field is overwritten here, so a later daAnContract
                        // or daAnConfirmPay call acts on this order.
                        order_id = "${getWSOrderInfoBean.order_id}"
                        // Only the first entry of owg_list is used, so an empty list throws
                        // IndexOutOfBoundsException before the intent is built.
                        val goods_name = bean.getOwg_list()[0].goods_name
                        val goods_number = "${getWSOrderInfoBean.goods_number}"
                        // The send count is a label plus a number, e.g. the txt_item_tip1 text
                        // followed by "3", so it is never empty and the isEmpty check below always
                        // passes.
                        val send_number =
                            getString(R.string.txt_item_tip1) + bean.owg_list[0].goods_number
                        val surplus_number = getWSOrderInfoBean.no_send_number.toString()
                        val order_sn = getWSOrderInfoBean.order_sn.toString()
                        val ow_id = bean.owg_list[0].ow_id.toString()
                        val intent =
                            Intent(this, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java)
                        if (!TextUtils.isEmpty(goods_name)) intent.putExtra("goods_name", goods_name)
                        if (!TextUtils.isEmpty(ow_id)) intent.putExtra("ow_id", ow_id)
                        if (!TextUtils.isEmpty(goods_img)) intent.putExtra("goods_img", goods_img)
                        if (!TextUtils.isEmpty(send_number)) intent.putExtra("send_number", send_number)
                        if (!TextUtils.isEmpty(goods_number)) intent.putExtra("goods_number", goods_number)
                        if (!TextUtils.isEmpty(surplus_number)) intent.putExtra("surplus_number", surplus_number)
                        if (!TextUtils.isEmpty(order_id)) intent.putExtra("order_id", order_id)
                        if (!TextUtils.isEmpty(order_sn)) intent.putExtra("order_sn", order_sn)
                        // The class_name extra names a different screen than this one, so the
                        // target screen handles the call as if it came from that screen.
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }

                }
                "dealer_return"->{
                    finish()
                }

            }
        }
        // This check runs even when the when block above has already handled the tag. A tag of
        // "dealer_return" finishes the screen and skips this refresh, because neither condition
        // matches.
        if (msgEvent.tag == "DealerOrderShipmentWholesaleDetailsActivity"||msgEvent.mTarget == "OrderSuccessActivity_returnsellextsign") {
            getOrderDetails()
        }
    }

    /**
     * The dialog opened here is closed in onSuccess, which ShopPresenter2 calls once it gets the
     * result.
     */
    private fun confirm(order_id: String?) {

        onDialogStart()
        shopPresenter.confirmReceiveProduct(MyApplication.userId, order_id)
    }

    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        // A null value throws here, and the dialog has already been closed above it.
        if (value!!.code == 200) {
            // A successful orderInfo response is accepted and does nothing. Only the receipt and
            // cancel responses refresh this screen.
            if (value.tag == "api/User/orderInfo") {
            } else if (value.tag == "api/User/comfirmReceipt" || value.tag == "api/User/cancelOrder") {
                getOrderDetails()
                val event =
                    BusEvent()
                // After a receipt or cancel, other screens are told to reload their order lists.
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
            }
        } else {
            ToastUtils.showToast(this, value.message)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_details_dealer_shipment_wholesale2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }
}
