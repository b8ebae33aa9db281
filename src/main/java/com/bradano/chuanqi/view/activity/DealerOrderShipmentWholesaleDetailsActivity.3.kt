package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(),  BaseRvAdapter.OnItemClickListener{

    /**
     * Fields below are filled from the order details and drive which action the bottom buttons
     * take.
     */
    private var goods_img: String? = null
    private var logistics_number: String? = null
    private var mDatas: OrderDetailsEntity? = null
    private var shipping_name: String? = null
    private var status: Int = 0
    private var vCommonApi: VCommonApi? = null
    private val REQUEST_STOCK_QUANTITY_W = 1
    private var order_id: String? = null
    private var buy_id: String? = null
    private var logistic_code: String? = null
    private var is_gift: String? = null
    private var is_system_contract: String? = null
    private var use_sign_system: String? = null

    companion object

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_reset_gifts) -> {
                resetGiveawayToastView()
            }
            findViewById<TextView>(R.id.tv_no_gifts) -> {
                cancelGiveawayToastView(status.toString())
            }
            findViewById<TextView>(R.id.tv_gifts) -> {
                var intent = Intent(this, IncomingGoodsManagementActivityGiveAway::class.java)
                intent.putExtra("order_id", order_id)
                startActivity(intent)
            }
            findViewById<TextView>(R.id.tv_left_btn) -> {
                CancelOrder()
            }

            findViewById<TextView>(R.id.tv_center_btn) -> {
                var event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
                // Statuses 3 to 7 count as shipped; for them the centre button only shows a
                // logistics toast, while every status still sends the list refresh event first.
                if (status==3||status==4||status==5||status==6||status==7){
                    //已发货  物流详情
                    ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, getString(R.string.txt_check_logistics))
                }
            }
            findViewById<TextView>(R.id.tv_right_btn) -> {
                // The refresh event is sent before acting on the status, so the order list reloads
                // even if the action below fails or is blocked for a gift order.
                var event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)
                when (status) {
                    1 -> { //待付定金 去支付

                        // Gift orders (is_gift "1") never reach payment or contract calls; each
                        // status passes its own code to cancel2GiveawayToastView instead.
                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){

                            //赠品不能线下做合同
                            cancel2GiveawayToastView("1")

                        }else{
                            postConfirmPay()
                        }


                    }
                    5-> { //去签购货合同
                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){

                            //赠品不能线下做合同
                            cancel2GiveawayToastView("5")

                        }else{
                            //是否是2023合同
                            if (!TextUtils.isEmpty(is_system_contract)&& is_system_contract.equals("1")){
                                getSellSignContract2023(order_id)
                            }else{
                                getSellSignContract(order_id)
                            }

                        }

                    }

                    7 -> { //放货 待确认
                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){
                            //赠品
                            cancel2GiveawayToastView("7")
                        }else {
                            daAnContract()
                        }

                    }

                    6 -> { //去签正本合同

                       if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){

                            //赠品不能线下做合同
                            cancel2GiveawayToastView("6")

                        }else{
                            //是否是2023版本合同
                            if (!TextUtils.isEmpty(is_system_contract)&& is_system_contract.equals("1")){
                                postContract2023()
                            }else{
                                postContract()
                            }
                        }

                    }
                    10 -> //签字

                        if(!TextUtils.isEmpty(is_gift)&&is_gift.equals("1")){
                            //赠品不能线下做合同
                            cancel2GiveawayToastView("10")
                        }else {
                            // For status 10 the flag checked is use_sign_system, not
                            // is_system_contract as in statuses 5 and 6.
                            if (!TextUtils.isEmpty(use_sign_system)&& use_sign_system.equals("1")){
                                parentSign2023(buy_id)
                            }else{
                                parentSign(buy_id)
                            }

                        }
                    // Status 8 has no gift check, unlike the other branches.
                    8 -> //去支付尾款
                        daAnConfirmPay()
                }
            }
        }

    }

    private fun CancelOrder() {
        // No user id means no request and no feedback; the tap is silently ignored.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.getUserId()
        // The key is left out of the map entirely when order_id is empty rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(order_id)) map["order_id"] = order_id
        //0是品牌商订单，1是批发商订单
        map["is_myorder"] = "0"
        onDialogStart()
        val map3 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        // The cast assumes putAddConstantParams returns the same TreeMap type it was given; any
        // other map type throws ClassCastException before the request is sent, leaving the
        // progress dialog from onDialogStart open.
        val call = vCommonApi!!.GetCancelOrder(map3)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                onDialogEnd()
                try {
                    // A null body (non-2xx HTTP status) throws here; the empty catch swallows it,
                    // so the user sees no message, but the dialog was already closed on the line
                    // above.
                    if (response.body()!!.code == 200) {
                        var event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)

                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                        // The order is reloaded after a successful cancel so the status and
                        // buttons on this screen match the server.
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 打开售后申请页面
     */
    private fun openRefundActivity() {
        val intent = Intent(this, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", order_id)
        // Goods and product ids are only prefilled when the order has exactly one item; with
        // several items both extras are empty strings and the item is chosen later. Throws if
        // mDatas has not been loaded.
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        startActivity(intent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of RETURN_RESET_SCAN_CODE for this request code is matched but nothing is done
        // with it.
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            when (resultCode) {
                ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE -> {
                }
            }
        }
    }
    override fun onItemChildClick(childView: View, position: Int) {
        // Only the logistics child view is handled; the extras come from fields filled elsewhere
        // and may be null.
        if(childView.id== R.id.tv_logistics){
            try {
                val intent = Intent(this@DealerOrderShipmentWholesaleDetailsActivity, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number", logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
            }
        }
    }
    private fun parentSign(buy_id:String?) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.getUserId()
        // buy_id may be null; the TreeMap accepts a null value, and the request goes out with it
        // as is.
        map["buy_id"]=buy_id
        onDialogStart()
        val map3 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val call = vCommonApi!!.parentSign(map3)
        call!!.enqueue(object : Callback<parentSignBean?> {
            override fun onResponse(call: Call<parentSignBean?>, response: Response<parentSignBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The nation code read from preferences is not used afterwards in this
                        // method.
                        val nation = SharePrefsUtils.get(this@DealerOrderShipmentWholesaleDetailsActivity, "user", "nationcode_", "") as String
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        intent.putExtra("is_show_botton", response.body()!!.data.is_show_botton)
                        intent.putExtra("jump_type", response.body()!!.data.jump_type)
                        intent.putExtra("parent_sign_id", response.body()!!.data.parent_sign_id)
                        intent.putExtra("is_parent","parentSign")
                        // The buy_id passed in is forwarded unchanged so the contract page can
                        // refer to the same purchase.
                        intent.putExtra("buy_id",buy_id)
                        intent.putExtra("contract_id",response.body()!!.data.contract_id)
                        // Only an exact "1" opens WebViewContractActivity4; null or any other
                        // value falls back to WebViewContractActivity2.
                        if (response.body()!!.data.is_system_contract!=null){
                            if (response.body()!!.data.is_system_contract.equals("1")){
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity4::class.java)

                            }else{
                                intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)

                            }
                        }else{
                            intent.setClass(this@DealerOrderShipmentWholesaleDetailsActivity, WebViewContractActivity2::class.java)

                        }

                        intent.putExtra("url", response.body()!!.data.url)
                        intent.putExtra("title", getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<parentSignBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }
}
