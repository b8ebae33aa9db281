package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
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
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_pay_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var cCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null
    var order_type = ""
    private var goods_id = ""
    private var goods_number = ""
    private var is_gift = ""
    var payId = ""
    var da_order_id = ""
    private var shipping_free = ""
    private var insured_rate = "0.00"
    private var total_free = ""

    private var addressId = ""

    override fun onClick(v: View) {
        super.onClick(v)

        if (v == tv_confirm) {
            getInsuredPrice()//提交投保
        } else if (v == rl_choose_address) {

        } else if (v == tv_insured) {
            insured_rate = "0.00"
            edit_insured_amount.setText("")

            // Turning insurance off clears the amount and rate, then reloads the order detail. The
            // loader depends on order_type: type "2" chooses between the gift and non-gift courier
            // detail, and types "1" and "3" share the ordinary detail. Any other type reloads
            // nothing.
            if (tv_insured.tag == "1") {
                tv_insured.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_black_unchecked,
                    0
                )
                tv_insured.compoundDrawablePadding = 8
                tv_insured.tag = "0"

                cl_insured.visibility = View.GONE
                if (order_type.equals("2")) {
                    if (TextUtils.isEmpty(is_gift) || !is_gift.equals("1")) {
                        kuaidiPayConfirmgGetDetail()
                    } else {

                        kuaidiPayConfirmgGetDetailGift()
                    }
                } else if (order_type.equals("1")) {
                    OrdinaryOrderGetDetail()
                } else if (order_type.equals("3")) {
                    OrdinaryOrderGetDetail()
                }
            } else if (tv_insured.tag == "0") {
                tv_insured.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_black_selected,
                    0
                )
                tv_insured.compoundDrawablePadding = 8
                tv_insured.tag = "1"

                cl_insured.visibility = View.VISIBLE

            }
        } else if (v == tv_commit_order) {
            // Types "1" and "3" pay through GetOrderPayAct. Type "2" submits cloud delivery, using
            // the gift variant only when is_gift is exactly "1".
            if (order_type.equals("1")) {
                getOrderPayAct()
            } else if (order_type.equals("2")) {
                if (TextUtils.isEmpty(is_gift) || !is_gift.equals("1")) {
                    cloudDeliverySubmit()
                } else {

                    cloudDeliverySubmitGift()
                }
            } else if (order_type.equals("3")) {
                getOrderPayAct()
            }
        }
    }

    /**
     * Both callbacks close the progress dialog whatever the result. A null value throws at the !!.
     */
    override fun onSuccess(value: BaseEntity?) {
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
        // Request code 100 is the address picker's result. The "address_id" extra is required, and
        // a missing one throws at the !!.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            tv_consignee.text = data!!.getStringExtra("consignee")
            tv_address_content.text = data!!.getStringExtra("address")
            addressId = data.getStringExtra("address_id")!!

            // The shipping fee depends on the address, so it is re-queried as soon as a new
            // address is chosen.
            getWayFree("0")

            data.getStringExtra("region")

            // An empty address id shows the prompt tip in place of the consignee and address
            // fields.
            if (TextUtils.isEmpty(addressId)) {
                tv_consignee.visibility = View.INVISIBLE
                tv_address_tip.visibility = View.VISIBLE
                tv_address_content.visibility = View.INVISIBLE

            } else {
                tv_consignee.visibility = View.VISIBLE
                tv_address_tip.visibility = View.INVISIBLE
                tv_address_content.visibility = View.VISIBLE

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.mTarget == "OrderSuccessActivity_returnextsign") {
            finish()
        }
    }

    /**
     * Any BusEvent whose tag is "PurchaseEditOrderActivity" or "dealer_return" closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {

            when (event.tag) {

                "PurchaseEditOrderActivity" -> finish()
                "dealer_return" -> finish()
            }
        }
    }

    /**
     * Returns quietly without starting the dialog if the user, order or payment id is empty, so no
     * onDialogEnd is needed in that case.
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

        // TreeMap keeps the request keys in sorted order.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = da_order_id
        map["pay_id"] = payId
        map["order_type"] = order_type

        onDialogStart()
        // cCommonApi is nullable. If it is null, the !! below throws after the dialog has already
        // started.
        val call: Call<GetOrderPayActBean>? = cCommonApi?.GetOrderPayAct(map)
        call!!.enqueue(OrderPayActCallback(this))
    }


    override fun onDestroy() {
        super.onDestroy()

        // This event is posted before the bus is unregistered, so it is delivered while this
        // activity is still registered.
        val event = BusEvent()
        event.mTarget = "OrderSuccessActivity_returnsellextsign"
        EventBusUtil.sendEvent(event)

        EventBusManager.getInstance().Unregister(this)
    }

    private fun getWayFree(type: String) {
        val goodsId = goods_id
        val addressId = addressId
        val goods_number = goods_number

        val `object` = TreeMap<String, String>()

        // Without a user id no request is sent. Other parameters are sent only when they are
        // non-empty.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            if (!TextUtils.isEmpty(MyApplication.userId)) {
                `object`["user_id"] = MyApplication.userId
            }
            if (!TextUtils.isEmpty(goods_number)) {
                `object`["goods_number"] = goods_number
            }
            if (!TextUtils.isEmpty(addressId)) {
                `object`["address_id"] = addressId
            }
            if (!TextUtils.isEmpty(goodsId)) {
                `object`["goods_id"] = goodsId
            }
        }


        val call = vCommonApi?.GetWayFree(`object`)
        call!!.enqueue(object : Callback<getWayFreeBean> {
            override fun onResponse(call: Call<getWayFreeBean>, response: Response<getWayFreeBean>) {
                // The dialog is closed before the body is read. Any failure below, such as a null
                // body, is swallowed by the catch, so the dialog never stays open.
                onDialogEnd()

                try {
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)
                            && MyUtil.isNumber(response.body()!!.data.shipping_free)
                            && MyUtil.isNumber(insured_rate)
                        ) {
                            // The shipping fee plus the insured rate is the insured total.
                            // insured_rate is reset to "0.00" whenever insurance is toggled, so
                            // right after a toggle this sum equals the plain shipping fee.
                            val price = add(response.body()!!.data.shipping_free, insured_rate)
                            val mDecimalFormat1 = BigDecimal(price.toString()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            )

                            val data = mDecimalFormat1.toString()
                            // tv_insured.tag holds the insurance state: "1" means insurance is on
                            // and "0" means it is off. When it is on, the rounded sum is shown and
                            // the unrounded Double is kept in total_free. When it is off,
                            // total_free holds the raw fee string instead.
                            if (tv_insured.tag == "1") {
                                tv_total_price.text = getString(R.string.txt_total_cost_) + "￥" + data
                                total_free = price.toString()

                            } else if (tv_insured.tag == "0") {
                                total_free = response.body()!!.data.shipping_free
                            }
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            tv_courier_price.text = getString(R.string.txt_express_fee_) +
                                    "￥" +
                                    response.body()!!.data.format_shipping_free

                            // With insurance off, the total shows the server's preformatted fee
                            // with no "￥" added. With insurance on, the total set above is left
                            // unchanged.
                            if (tv_insured.tag != "1") {
                                if (tv_insured.tag == "0") {
                                    tv_total_price.text = getString(R.string.txt_total_cost_) +
                                            response.body()!!.data.format_shipping_free
                                }

                            }

                        }
                    } else {
                        tv_total_price.text = ""
                        tv_courier_price.text = ""
                        ToastUtils.showToast(this@PayOrderActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getWayFreeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })
    }

    /**
     * Adds two decimal strings exactly with BigDecimal, then rounds to two places through
     * DecimalFormat and returns a Double. For example, "12.5" plus "3.456" gives 15.956, which is
     * formatted as "15.96" and returned as 15.96. Both inputs must parse as BigDecimal, or the
     * constructor throws.
     */
    fun add(v1: String, v2: String): Double {
        val bd1 = BigDecimal(v1)
        val bd2 = BigDecimal(v2)
        val result = bd1.add(bd2).toString()

        val mDecimalFormat1 = DecimalFormat("0.00")
        val data = mDecimalFormat1.format(java.lang.Double.parseDouble(result))
        return java.lang.Double.parseDouble(data)
    }

    companion object
}
