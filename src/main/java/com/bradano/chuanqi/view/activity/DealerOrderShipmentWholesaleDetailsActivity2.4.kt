package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderShipmentWholesaleDetailsActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null

    private var status = 0

    private var order_id: String? = null  //订单id
    private var mDatas: OrderDetailsEntity? = null
    private var buy_id: String? = null

    private var goods_img: String? = null
    private var logistic_code: String? = null
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var is_system_contract: String? = null
    private var use_sign_system: String? = null

    private val REQUEST_STOCK_QUANTITY_W = 301

    companion object

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_left_btn) -> {
                cancel2GiveawayToastView("")
            }
            findViewById<TextView>(R.id.tv_center_btn) -> {
                // The refresh event goes out on every tap of this button, not only for the
                // logistics statuses below.
                val busEvent = BusEvent()
                busEvent.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(busEvent)
                //查看物流
                when (status) {
                    // Only statuses 3 to 7 show the check-logistics toast; every other status does
                    // nothing besides the refresh event.
                    3, 4, 5,6, 7 -> {
                        ToastUtils.showToast(this, getString(R.string.txt_check_logistics))
                    }
                  else ->{}
                }
            }
            findViewById<TextView>(R.id.tv_right_btn) -> {
                // The list-refresh event is sent before the status branch runs, so it fires even
                // when the status matches no case and nothing else happens.
                val busEvent = BusEvent()
                busEvent.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(busEvent)
                when (status) {
                    1 -> {
                        postConfirmPay()

                    }
                    10 -> {
                        // use_sign_system must be exactly "1" to use the 2023 signing flow; null,
                        // empty or any other value falls back to parentSign.
                        if (!TextUtils.isEmpty(use_sign_system) && use_sign_system.equals("1")) {
                            parentSign2023(buy_id)
                        } else{
                            parentSign(buy_id)
                        }
                    }
                    4 -> {
                        confirm(order_id)

                    }
                    5 -> {
                        // Same rule for the contract flows: only is_system_contract equal to "1"
                        // selects the 2023 variant, anything else uses the older call.
                        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")) {
                            getSellSignContract2023(order_id)
                        } else{
                            getSellSignContract(order_id)
                        }
                    }
                    6 -> {
                        if (!TextUtils.isEmpty(is_system_contract) && is_system_contract.equals("1")) {
                            postContract2023()
                        } else{
                            postContract()
                        }
                    }
                    7 -> {

                        daAnContract()
                    }
                    8 -> {
                        daAnConfirmPay()

                    }

                }

            }
            else -> {
            }
        }
    }

    /***
     *  取消订单
     ***/
    private fun CancelOrder() {
        // Without a logged-in user id the request is never built and no dialog is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId//用户id
        // order_id is added only when present, so the request can go out without it.
        if (!TextUtils.isEmpty(order_id)) {
            paramsMap["order_id"] = order_id!!//订单id
        }
        paramsMap["is_myorder"] = "1"
        onDialogStart()
        val map = UrlConstant.putAddConstantParams(paramsMap) as TreeMap<String, String>
        val call = vCommonApi?.GetCancelOrder(map)
        // Throws if vCommonApi was never set, because the safe call yields null and is then
        // forced.
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                // The refresh event is sent for any response, success or error code, before the
                // body is read.
                val busEvent = BusEvent()
                busEvent.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(busEvent)
                onDialogEnd()
                // A missing body makes the forced reads throw; the catch swallows that, so the
                // user sees no toast.
                try {
                    // Only code 200 reloads the order details; both branches show the server
                    // message.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)
                        getOrderDetails()

                    } else {
                        ToastUtils.showToast(this@DealerOrderShipmentWholesaleDetailsActivity2, response.body()!!.msg)

                    }
                } catch (e: Exception) {
                }
            }

            // On network failure only the dialog is closed; no refresh event and no message.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })
    }


    /**
     * 发起退款
     */
    private fun openRefundActivity() {
        val intent = Intent(this, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", order_id)
        // With exactly one goods line its ids are passed so the refund targets that item; with
        // zero or several, empty strings are sent instead.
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
        // Only results from request 301 are looked at, and only the reset-scan-code result code is
        // singled out.
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            if (resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {  //获取新码
            }
        }
    }


    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.tv_check_logistics){
            //跳转查看物流信息
            try {
                val intent = Intent(this@DealerOrderShipmentWholesaleDetailsActivity2, ShippingStatusActivity::class.java)
                intent.putExtra("goods_img", goods_img)
                intent.putExtra("logistics_number",logistics_number)
                intent.putExtra("shipping_name", shipping_name)
                intent.putExtra("logistic_code", logistic_code)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 设置收货地址
     * @param data
     * */
    fun setShowAddress(data: GetWSOrderInfoBean.DataBean) {
        // The address may show when the status label text equals the contract-signed string; an
        // empty label never allows it.
        var canShowAddress = if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_order_status).text))  findViewById<TextView>(R.id.tv_order_status).text == getString(R.string.txt_contract_signed) else false
        // Status "2" or "7" from the server allows the address whatever the label says; otherwise
        // the label result above stands.
        canShowAddress =
            if (!TextUtils.isEmpty(data.status) && (data.status == "2" || data.status == "7")) true else canShowAddress

        // Hidden first so a reused layout never keeps an address from an earlier order when no
        // entry qualifies.
        findViewById<RelativeLayout>(R.id.rl_address_item).visibility = View.GONE
        if (data.order_choose_way != null && data.order_choose_way.isNotEmpty()) {
            for (i in 0 until data.order_choose_way.size) {
                var address = ""
                if (!TextUtils.isEmpty(data.order_choose_way[i].choose_way_id)) {
                    // Only entries whose choose_way_id is "1" build an address; other ways are
                    // skipped.
                    if (data.order_choose_way[i].choose_way_id == "1" && canShowAddress) {
                        // Parts are joined without separators in the order country, province,
                        // city, district, street; empty parts are left out, so "A" and "B" give
                        // "AB".
                        if (!TextUtils.isEmpty(data.order_choose_way[i].country_name)) {
                            address += data.order_choose_way[i].country_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].province_name)) {
                            address += data.order_choose_way[i].province_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].city_name)) {
                            address += data.order_choose_way[i].city_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].district_name)) {
                            address += data.order_choose_way[i].district_name
                        }
                        if (!TextUtils.isEmpty(data.order_choose_way[i].address)) {
                            address += data.order_choose_way[i].address
                        }
                        if (!TextUtils.isEmpty(address)) {
                            findViewById<RelativeLayout>(R.id.rl_address_item).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_order_address).text = address
                            // The first entry that yields a non-empty address wins; later entries
                            // are not looked at.
                            return
                        }
                    }
                }
            }
        }
    }
}
