package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var cCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null
    var order_type = ""
    var payId = ""
    var da_order_id = ""
    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var total_free = ""
    private var addressId = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_myorder = "0"
    private var is_gift = ""
    private var is_new_order = ""
    private var address_id = ""
    private var has_delivery_order = ""

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_confirm)) {
            // While has_delivery_order is "1", confirming is ignored, so the shipping choice can't
            // be changed for an order already in delivery.
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            // is_new_order "1" loads the new-style shipping list. Otherwise the insured price flow
            // is used.
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                getShippingListNew()
            } else {
                getInsuredPrice()
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_choose_address)) { //选择地址
        } else if (v == findViewById<RelativeLayout>(R.id.rl_address_info)) {
            // Request code 100 must match the check in onActivityResult, which reads the chosen
            // address from the result.
            val bundle5 = Bundle()
            bundle5.putBoolean("is_select_address", true)
            openActivityForResult(DealerReceiveAddressActivity::class.java, bundle5, 100)
        } else if (v == findViewById<TextView>(R.id.tv_insured)) {
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            // Switching insurance either way resets the rate to "0.00" and clears the amount
            // field. A later fee calculation therefore never carries over an old insured amount.
            insured_rate = "0.00" //切换的时候都为0.
            findViewById<EditText>(R.id.edit_insured_amount).setText("")
            // Unchecking insurance refetches order details to drop the insured charge. Which
            // request is made depends on order_type: "2" is express, and "1" and "3" share one
            // path. Checking insurance only reveals the input area, with no request.
            if (findViewById<TextView>(R.id.tv_insured).tag == "1") { //现在是选中的.
                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_unchecked, 0)
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "0"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                //网络请求.
                //当前是快递的时候
                if (order_type == "2") {
                    if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        kuaidiPayConfirmgGetDetail()
                    }
                } else if (order_type == "1") {
                    OrdinaryOrderGetDetail()
                } else if (order_type == "3") {
                    OrdinaryOrderGetDetail()
                }
            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "1"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
            }
        } else if (v == findViewById<TextView>(R.id.tv_commit_order)) { //提交订单
            // Order types "1" and "3" both pay through getOrderPayAct. Type "2" submits cloud
            // delivery, with a separate gift variant when is_gift is "1".
            if (order_type == "1") {
                getOrderPayAct()
            } else if (order_type == "2") {
                if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                    cloudDeliverySubmitGift()
                } else {
                    cloudDeliverySubmit()
                }
            } else if (order_type == "3") {
                getOrderPayAct()
            }
        }
    }

    /**
     * Without a user id, order id or pay id the method returns before the loading dialog opens, so
     * no onDialogEnd is owed.
     */
    private fun getOrderPayAct() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(da_order_id)) return
        if (TextUtils.isEmpty(payId)) return
        val map: Map<String, String> = TreeMap()
        (map as TreeMap<String, String>).put("user_id", MyApplication.getUserId())
        (map as TreeMap<String, String>).put("order_id", da_order_id)
        map.put("pay_id", payId)
        map.put("order_type", order_type)
        onDialogStart();
        val getOrderPayAct = cCommonApi?.GetOrderPayAct(map)
        // Both callbacks only close the dialog. The response body is not read here.
        getOrderPayAct!!.enqueue(object : Callback<GetOrderPayActBean?> {
            override fun onResponse(call: Call<GetOrderPayActBean?>, response: Response<GetOrderPayActBean?>) {
                onDialogEnd()
            }

            override fun onFailure(call: Call<GetOrderPayActBean?>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    override fun onSuccess(value: BaseEntity?) {
        // value is force-unwrapped, so a null entity throws before the dialog is closed.
        if (value!!.code == 200) {
            value.getTag()
        }
        onDialogEnd()
    }



    override fun onFailure(message: String?) {
        onDialogEnd()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data and the "address_id" extra are force-unwrapped, so a RESULT_OK without them throws.
        if (resultCode == RESULT_OK && requestCode == 100) {
            val consignee = data!!.getStringExtra("consignee")
            findViewById<TextView>(R.id.tv_consignee).text = consignee
            val address = data.getStringExtra("address")
            findViewById<TextView>(R.id.tv_address_content).text = address
            val message2 = data.getStringExtra("address_id")
            addressId = message2!!
            // Picking an address recalculates the shipping fee for the current goods and quantity.
            getWayFree("0")
            data.getStringExtra("region")
            // An empty address id hides the consignee and address and shows the prompt instead.
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
            // Only a new-style order opened from the user's own orders copies the address into the
            // contact fields and reloads express info and shipping options.
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1"
                    && !TextUtils.isEmpty(is_myorder) && is_myorder == "1") {
                val contactDetails = findViewById<TextView>(R.id.tv_consignee).text
                val addressContext = findViewById<TextView>(R.id.tv_address_content).text
                address_id = addressId

                findViewById<TextView>(R.id.tv_contact_details).setText(contactDetails)
                findViewById<TextView>(R.id.tv_address_context).setText(addressContext)
                getExpressDeliveryInformation()
                getShippingListNew()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        // 上一级页面通知此页面关闭
        if (event.getMTarget() == "OrderSuccessActivity_returnextsign") { // 订单成功实体页面
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "PurchaseEditOrderActivity" -> finish()
                "dealer_return" -> finish()
            }
        }
    }

    /**
     * Before unregistering, this page notifies listeners with its own target so related pages can
     * react to its closing.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.setMTarget("OrderSuccessActivity_returnsellextsign")
        EventBusUtil.sendEvent(busEvent)
        EventBusManager.getInstance().Unregister(this)
    }

    private fun getWayFree(has_place_order: String) { // 计算运费.
        val goodsId = goods_id
        val addressId = addressId
        val goodsNumbers = goods_number
        // Parameters go into a TreeMap so they are always sent in key-sorted order. An empty user
        // id aborts the request. Other empty fields are left out of the map rather than sent as
        // blank values.
        val map: MutableMap<String, String> = TreeMap()
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (!TextUtils.isEmpty(MyApplication.getUserId())) map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(goodsNumbers)) map["goods_number"] = goodsNumbers.toString()
        if (!TextUtils.isEmpty(addressId)) map["address_id"] = addressId
        if (!TextUtils.isEmpty(goodsId)) map["goods_id"] = goodsId
        val call = vCommonApi?.GetWayFree(map)
        call!!.enqueue(object : Callback<getWayFreeBean?> {
            override fun onResponse(call: Call<getWayFreeBean?>, response: Response<getWayFreeBean?>) {
                onDialogEnd()
                // Every body access uses !!, so a null body or data throws. The empty catch then
                // swallows it, leaving the price fields as they were.
                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) { // 总运费的计算.
                            if (MyUtil.isNumber(response.body()!!.data.shipping_free)
                                    && MyUtil.isNumber(insured_rate)) {
                                // Total cost = shipping fee + insurance rate. Both are checked as
                                // numbers first, so a non-numeric value from the server leaves
                                // total_free unchanged. Example: shipping "12.00" plus
                                // insured_rate "3.50" gives 15.50.
                                var total_ft = add(response.body()!!.data.shipping_free, insured_rate)
                                // The tv_insured tag ("1" selected, "0" not) decides whether the
                                // insurance amount is counted in the total. Any other tag value
                                // updates neither the text nor total_free.
                                if (findViewById<TextView>(R.id.tv_insured).tag == "1") { //现在是选中的
                                    findViewById<TextView>(R.id.tv_total_price).setText(getString(R.string.txt_total_cost_) + "￥" + total_ft)
                                    total_free = total_ft.toString()
                                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") { //不含保险费
                                    total_free = response.body()!!.data.shipping_free
                                }
                            }


                        }
                        // When insurance is unchecked, this overwrites tv_total_price with the
                        // formatted fee, without the "￥" prefix used in the insured branch.
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).setText(getString(R.string.txt_express_fee_) + "￥" + response.body()!!.data.format_shipping_free)
                            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") { // 不含保险费
                                findViewById<TextView>(R.id.tv_total_price).setText(getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free)
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_total_price).setText("")
                        findViewById<TextView>(R.id.tv_courier_price).setText("")
                        ToastUtils.showToast(this@PayOrderNewActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    companion object
}
