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
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity3: ToolbarActivity(),HttpObserver,BaseRvAdapter.OnItemClickListener{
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

    companion object

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_confirm) -> {
                // Once a delivery order exists, the confirm button does nothing, so a second
                // shipping or insured-price request cannot be sent for it.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // The "1" value of is_new_order chooses the new shipping-list flow. Any other
                // value, including empty, uses the insured-price request.
                if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                    getShippingListNew()
                }else{
                    getInsuredPrice()
                }
            }
            findViewById<RelativeLayout>(R.id.rl_choose_address) -> {
            }
            findViewById<RelativeLayout>(R.id.rl_address_info) -> {
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", true)
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
            }
            findViewById<TextView>(R.id.tv_insured) -> {
                // The insured toggle is also locked while a delivery order exists.
                if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                    return
                }
                // Every toggle resets the insured amount to zero and clears the input, so an
                // amount from before cannot be left in the total.
                insured_rate = "0.00"
                findViewById<EditText>(R.id.edit_insured_amount).setText("")
                // Turning insurance off hides the amount panel and reloads the order detail that
                // matches order_type. An order_type other than "1", "2" or "3" reloads nothing.
                if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_unchecked, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "0"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                    if (order_type == "2") {
                        if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                            kuaidiPayConfirmgGetDetailGift()
                        } else {
                            kuaidiPayConfirmgGetDetail()
                        }
                    } else if (order_type == "1") {
                        OrdinaryOrderGetDetail()
                    }else if (order_type == "3") {
                        OrdinaryOrderGetDetail()
                    }
                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                    findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_black_selected, 0)
                    findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                    findViewById<TextView>(R.id.tv_insured).tag = "1"
                    findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
                }
            }
            findViewById<TextView>(R.id.tv_commit_order) -> {
                cloudDeliverySubmit()
            }
        }
    }

    override fun onSuccess(value: BaseEntity<*>?) {
        if (value!!.code == 200) {
            value.tag
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave the current address and fees unchanged.
        if (resultCode != RESULT_OK) return
        if (requestCode == 100) {

            findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")
            findViewById<TextView>(R.id.tv_address_content).text = data.getStringExtra("address")
            // The result must carry address_id. A missing extra throws at this line before the fee
            // is requested.
            addressId = data.getStringExtra("address_id")!!
            // The fee is requested before the visibility switch below. An empty addressId is
            // simply left out of the request map.
            getWayFree("0")
            data.getStringExtra("region")
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
            // Only new orders from the user's own list copy the chosen address into the delivery
            // section and refresh both the express information and the shipping list.
            if (!TextUtils.isEmpty(is_new_order)&&is_new_order=="1"){
                if (!TextUtils.isEmpty(is_myorder)&&is_myorder=="1"){
                    val strName = findViewById<TextView>(R.id.tv_consignee).text
                    var strPhone = findViewById<TextView>(R.id.tv_address_content).text
                    address_id = addressId
                    findViewById<TextView>(R.id.tv_contact_details).text = strName
                    findViewById<TextView>(R.id.tv_address_context).text = strPhone
                    getExpressDeliveryInformation()
                    getShippingListNew()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        when (event.mTarget) {
            "OrderSuccessActivity_returnextsign" -> {
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "PurchaseEditOrderActivity" -> {
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
            }
        }
    }

    /**
     * The request is sent only when the user id, the order id and the pay id are all present.
     * Otherwise nothing is sent and no dialog opens.
     */
    private fun getOrderPayAct() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(da_order_id)) {
            return
        }
        if (TextUtils.isEmpty(payId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = da_order_id
        map["pay_id"] = payId
        map["order_type"] = order_type
        onDialogStart()
        // If cCommonApi is null, the !! throws here, after the dialog has already been started.
        cCommonApi
                ?.GetOrderPayAct(map)!!
                .enqueue(OrderPayActCallback(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        BusEvent().mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusManager.getInstance().Unregister(this)
    }

    private fun getWayFree(tag: String){
        val goodsId = goods_id
        val addressId = addressId
        val goodsNumber = goods_number
        val map = TreeMap<String, String>()
        // Without a logged-in user no fee is requested. The remaining fields are sent only when
        // they are non-empty.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            map["user_id"] = MyApplication.userId
        }
        if (!TextUtils.isEmpty(goodsNumber)) {
            map["goods_number"] = goodsNumber
        }
        if (!TextUtils.isEmpty(addressId)) {
            map["address_id"] = addressId
        }
        if (!TextUtils.isEmpty(goodsId)) {
            map["goods_id"] = goodsId
        }
        // If vCommonApi is null, the !! throws here. Neither callback calls onDialogStart, so they
        // only close a dialog opened elsewhere.
        vCommonApi?.GetWayFree(map)!!
                .enqueue(object : Callback<getWayFreeBean> {
                    override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                        try {

                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }

                    override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                        // The dialog is closed before the body is parsed, so it closes even when
                        // parsing throws and the catch below absorbs the error.
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                // Only a non-empty shipping fee is used; the total is summed only
                                // when both the fee and insured_rate parse as numbers, otherwise
                                // total_free keeps its previous value.
                                if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {
                                    // 快递保价的金额+运费
                                    if (MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(insured_rate)) {
                                        // An insured_rate of "0.00" adds nothing, so the total
                                        // equals the shipping fee; with a fee of "12.5" and a rate
                                        // of "3.456" this gives "15.96".
                                        val total_amount = add(response.body()!!.data.shipping_free, insured_rate)
                                        // The tv_insured tag carries the insured toggle as "1" or
                                        // "0". Any other tag value leaves total_free untouched, so
                                        // the tag must be set before a fee response arrives.
                                        if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "\uffe5" + total_amount
                                            total_free = total_amount
                                        } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                            total_free = response.body()!!.data.shipping_free
                                        }
                                    }
                                }
                                // The formatted fee drives the display. When insurance is on, the
                                // total text set above is kept; when it is off, the total shows
                                // the formatted shipping fee alone.
                                if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                                    findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "\uffe5" + response.body()!!.data.format_shipping_free
                                    if (findViewById<TextView>(R.id.tv_insured).tag != "1") {
                                        if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                            findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                                        }
                                    }
                                }
                            } else {
                                // A response code other than 200 clears both price fields and
                                // shows the server message.
                                findViewById<TextView>(R.id.tv_total_price).text = ""
                                findViewById<TextView>(R.id.tv_courier_price).text = ""
                                ToastUtils.showToast(this@PayOrderNewActivity3, response.body()!!.msg)
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
    }

    /**
     * Adds two decimal strings and rounds the sum to two places with half-up rounding. Any parse
     * failure returns "", so callers must treat an empty result as no amount.
     */
    fun add(v1: String, v2: String): String {
        return try {
            var b1 = BigDecimal(v1)
            var b2 = BigDecimal(v2)
            var b3 = b1.add(b2)
            // The sum passes through a Double before formatting, so it is rounded by
            // DecimalFormat's default HALF_EVEN mode. For example, 0.125 becomes "0.12", and the
            // later setScale cannot restore the half-up result.
            var d = b3.toString().toDouble()
            val s = DecimalFormat("0.00").format(d)
            // This only fixes the scale of a value that already has two decimals, so "3" comes out
            // as "3.00".
            val text: String = BigDecimal(s.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            text
        } catch (e: Exception) {
            ""
        }
    }

}
