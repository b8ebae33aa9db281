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
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.ActivityUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.Utils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.chuanqi.view.view.ResultDialog
import com.bradano.chuanqi.wxapi.WXPayEntryActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var resetGiveawayDialog: MainListItemDialog? = null
    var order_type = ""
    var payId = ""
    private var order_id = ""
    var da_order_id = ""
    private var ow_id = ""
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
        // Each view is looked up on every click and compared by identity, one branch per clickable
        // view.
        if (v == findViewById<TextView>(R.id.tv_reset_gifts)) {
            resetGiveawayToastView()
        } else if (v == findViewById<TextView>(R.id.tv_no_gifts)) {
            cancelGiveawayToastView(status.toString())
        } else if (v == findViewById<TextView>(R.id.tv_gifts)) {
            findViewById<TextView>(R.id.tv_gift_amount).text
            val intent = Intent(this, IncomingGoodsManagementActivityGiveAway2::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("ow_id", ow_id)
            // The gift amount is passed along as the text currently shown, not as a parsed number.
            intent.putExtra("gift_amount", findViewById<TextView>(R.id.tv_gift_amount).text)
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tv_confirm)) {
            // Once a delivery order exists (has_delivery_order == "1"), confirming does nothing.
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }
            // New orders load the new shipping list. Older orders go through the insured price
            // path.
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                getShippingListNew()
            } else {
                getInsuredPrice()
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_choose_address)) {

        } else if (v == findViewById<RelativeLayout>(R.id.rl_address_info)) {
            val bundle = Bundle()
            bundle.putBoolean("is_select_address", true)
            openActivityForResult(
                DealerReceiveAddressActivity::class.java, bundle, 100
            )
        } else if (v == findViewById<TextView>(R.id.tv_insured)) {
            // The insurance toggle is locked for the same reason as confirm: a delivery order
            // already exists.
            if (!TextUtils.isEmpty(has_delivery_order) && has_delivery_order == "1") {
                return
            }

            // Each toggle resets the insured rate and clears the amount field, so switching back
            // on always starts from zero insurance.
            insured_rate = "0.00"
            findViewById<EditText>(R.id.edit_insured_amount).setText("")

            // The tag on tv_insured holds the insurance state, where "1" means insured and "0"
            // means not insured. It is read again in getWayFree to decide how the total is shown.
            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                // 不参与保价

                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.ic_black_unchecked, 0
                )
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "0"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.GONE
                // Turning insurance off reloads the order details for the current order_type. Type
                // 2 has a separate call for gift orders.
                if (order_type.equals("2")) {
                    if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                        kuaidiPayConfirmgGetDetailGift()
                    } else {
                        kuaidiPayConfirmgGetDetail()
                    }
                } else if (order_type.equals("1")) {
                    OrdinaryOrderGetDetail()
                } else if (order_type.equals("3")) {
                    OrdinaryOrderGetDetail()
                }
            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                // 参与保价
                findViewById<TextView>(R.id.tv_insured).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.ic_black_selected, 0
                )
                findViewById<TextView>(R.id.tv_insured).compoundDrawablePadding = 8
                findViewById<TextView>(R.id.tv_insured).tag = "1"
                findViewById<ConstraintLayout>(R.id.cl_insured).visibility = View.VISIBLE
            }

        } else if (v == findViewById<TextView>(R.id.tv_commit_order)) {
            // Types 1 and 3 pay through getOrderPayAct. Type 2 submits cloud delivery instead,
            // with a gift variant.
            if (order_type.equals("1")) {
                getOrderPayAct()
            } else if (order_type.equals("2")) {
                if (!TextUtils.isEmpty(is_gift) && is_gift == "1") {
                    cloudDeliverySubmitGift()
                } else {
                    cloudDeliverySubmit()
                }
            } else if (order_type.equals("3")) {
                getOrderPayAct()
            }
        }



    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
            }
        }

        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, and request code 100 is the address picker opened from
        // rl_address_info.
        if (resultCode == -1 && requestCode == 100) {

            findViewById<TextView>(R.id.tv_consignee).text = data!!.getStringExtra("consignee")
            findViewById<TextView>(R.id.tv_address_content).text = data!!.getStringExtra("address")
            addressId = data!!.getStringExtra("address_id")!!
            // Any address change re-fetches the shipping fee, because the fee depends on
            // address_id.
            getWayFree("0")
            val address_name = data!!.getStringExtra("region")

            // An empty address_id hides the consignee and the address and shows the tip asking for
            // one.
            if (TextUtils.isEmpty(addressId)) {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                // Only new orders that are the user's own copy the chosen address into the
                // delivery section. They then reload the express information and the shipping
                // list.
                if (!TextUtils.isEmpty(is_myorder) && is_myorder == "1") {

                    val consigneeXXX = findViewById<TextView>(R.id.tv_consignee).text
                    val addressXXX =
                        findViewById<TextView>(R.id.tv_address_content).text
                    address_id = addressId

                    findViewById<TextView>(R.id.tv_contact_details).setText(consigneeXXX)
                    findViewById<TextView>(R.id.tv_address_context).setText(addressXXX)
                    getExpressDeliveryInformation()
                    getShippingListNew()
                }
            }
        }
    }

    /**
     * This runs on the main thread. The screen closes when the order success page signals a
     * return.
     */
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
        // The "dealer_return" and "PurchaseEditOrderActivity" tags also close this screen.
        if (event.tag != null) {
            val tag = event.tag
            when (tag) {
                "dealer_return", "PurchaseEditOrderActivity" -> {
                    finish()
                }
            }
        }
        // A return from the sell-side success page reloads the express order details.
        when (event.mTarget) {
            "OrderSuccessActivity_returnsellextsign" -> {
                kuaidiPayConfirmgGetDetail()
            }
        }
    }

    private var status = 0

    /***
     * 购物的时候付款
     */
    private fun getOrderPayAct() {
        // No request goes out unless the user, the order id and the pay id are all non-empty. The
        // method returns without showing the progress dialog.
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(da_order_id)) return
        if (TextUtils.isEmpty(payId)) return
        // A TreeMap keeps the parameters sorted by key, so user_id, order_id, pay_id and
        // order_type always go out in the same alphabetical order.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["order_id"] = da_order_id
        params["pay_id"] = payId
        params["order_type"] = order_type
        onDialogStart()
        val call: Call<GetOrderPayActBean>? = cCommonApi?.GetOrderPayAct(params)
        call!!.enqueue(GetOrderPayActCallback(this))
    }

    /**
     * This is a nested class rather than an inner one, so it reaches the screen only through the
     * activity it is given, including the private status field.
     */
    private class GetOrderPayActCallback(val activity: PayOrderNewActivity2) : Callback<GetOrderPayActBean> {
        override fun onResponse(
            call: Call<GetOrderPayActBean>,
            response: Response<GetOrderPayActBean>
        ) {
            // The progress dialog is closed before the body is read, so it is dismissed even when
            // parsing below throws and the catch swallows the exception.
            activity.onDialogEnd()
            try {
                if (response.body()!!.code == 200) {
                    if (response.body()!!.data != null && response.body()!!.data!!.balance_pay != null) {
                        // status records which payment branch ran: 1 for balance, 2 for Alipay and
                        // 3 for WeChat. onClick passes it to cancelGiveawayToastView. Several
                        // branches can run on one response, so the last matching one wins.
                        activity.status = 1
                        val resultDialog = ResultDialog(activity, false)
                        resultDialog.mSimpleCallback = Utils.SimpleCallback<Boolean> {
                            EventBus.getDefault().post(BusEvent("dealer_PayOrderNewActivity", "result"))
                            // On completion every activity in activityList is finished, which
                            // closes the whole checkout flow, not just this screen.
                            for (i in 0 until activity.activityList.size) {
                                activity.activityList[i].finish()
                            }
                        }
                        resultDialog.setData(
                            response.body()!!.data!!.balance_pay.info as MutableList<Any?>,
                            response.body()!!.data!!.balance_pay.balance + ""
                        )
                        resultDialog.show()
                    }
                    if (response.body()!!.data != null && response.body()!!.data!!.alipay != null) {
                        activity.status = 2
                        var s = ""
                        if (response.body()?.data?.alipay != null) {
                            if (response.body()?.data?.alipay is String) {
                                s = response.body()?.data?.alipay as String
                            } else if (Utils.isMap(response.body()?.data?.alipay)) {
                                s = Utils.stringToJSON_URL(
                                    response.body()?.data?.alipay as Map<String, String>?
                                )
                            }
                        }

                        val finalS = s
                        WXPayEntryActivity.aliPay(
                            activity,
                            s,
                            object : WXPayEntryActivity.PayCallback {
                                override fun success() {
                                    val resultDialog = ResultDialog(activity, false)
                                    resultDialog.mSimpleCallback =
                                        Utils.SimpleCallback<Boolean> { // 刷新支付结果页面，返回首页
                                            activity.finish()
                                            EventBus.getDefault().post(
                                                BusEvent(
                                                    "dealer_PayOrderNewActivity",
                                                    "result"
                                                )
                                            )
                                            for (i in 0 until activity.activityList.size) {
                                                activity.activityList[i].finish()
                                            }
                                        }
                                    resultDialog.setData("支付宝支付", "￥" + finalS)
                                    resultDialog.show()
                                }

                            })
                    }
                    // The checks are independent ifs, not else-ifs, so a response that carries
                    // more than one payment block starts each of them in turn.
                    if (response.body()!!.data != null && response.body()!!.data!!.wx_js_pay != null) {
                        activity.status = 3
                        var appid = ""
                        var partnerid = ""
                        var prepayid = ""
                        var noncestr = ""
                        var timestamp = ""
                        var `package` = ""
                        var sign = ""
                        var price = ""
                        if (response.body()?.data?.wx_js_pay?.appid != null) {
                            appid = response.body()?.data?.wx_js_pay?.appid!!
                        }
                        if (response.body()?.data?.wx_js_pay?.partnerid != null) {
                            partnerid = response.body()?.data?.wx_js_pay?.partnerid!!
                        }
                        if (response.body()?.data?.wx_js_pay?.prepayid != null) {
                            prepayid = response.body()?.data?.wx_js_pay?.prepayid!!
                        }
                        if (response.body()?.data?.wx_js_pay?.noncestr != null) {
                            noncestr = response.body()?.data?.wx_js_pay?.noncestr!!
                        }
                        // timestamp is turned into a string by concatenation, because wxPay takes
                        // every field as a String. Any field the server leaves out is sent as an
                        // empty string.
                        if (response.body()?.data?.wx_js_pay?.timestamp != null) {
                            timestamp = response.body()?.data?.wx_js_pay?.timestamp + ""
                        }
                        if (response.body()?.data?.wx_js_pay?.`package` != null) {
                            `package` = response.body()?.data?.wx_js_pay?.`package`!!
                        }
                        if (response.body()?.data?.wx_js_pay?.sign != null) {
                            sign = response.body()?.data?.wx_js_pay?.sign!!
                        }
                        if (response.body()?.data?.wx_js_pay_price != null) {
                            price = response.body()?.data?.wx_js_pay_price + ""
                        }

                        WXPayEntryActivity.wxPay(
                            activity,
                            appid,
                            partnerid,
                            prepayid,
                            noncestr,
                            timestamp,
                            `package`,
                            sign,
                            object : WXPayEntryActivity.PayCallback {
                                override fun success() {
                                    val resultDialog = ResultDialog(activity, false)
                                    resultDialog.mSimpleCallback =
                                        Utils.SimpleCallback<Boolean> { // 刷新支付结果页面，返回首页
                                            activity.finish()
                                            EventBus.getDefault().post(
                                                BusEvent(
                                                    "dealer_PayOrderNewActivity",
                                                    "result"
                                                )
                                            )
                                            for (i in 0 until activity.activityList.size) {
                                                activity.activityList[i].finish()
                                            }
                                        }
                                    resultDialog.setData("微信支付", "￥" + price)
                                    resultDialog.show()
                                }

                            })
                    }
                    // Bank payment does not use a native SDK. It opens make_order_url in a web
                    // activity with an empty title.
                    if (response.body()!!.data != null && response.body()!!.data!!.bank_pay != null) {
                        var s: String? = response.body()?.data?.bank_pay?.make_order_url
                        ActivityUtils.launchWebActivity(activity, s!!, "")
                    }
                } else {
                    // A non-200 code shows the server's msg and changes no state.
                    ToastUtils.showToast(activity, response.body()?.msg)
                }
            } catch (e: Exception) {
            }
        }

        override fun onFailure(call: Call<GetOrderPayActBean>, t: Throwable) {
            try {
                activity.onDialogEnd()
            } catch (e: Exception) {
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the screen clears the cached order stored under "user"/"cache_order".
        SharePrefsUtils.put(this, "user", "cache_order", "")
        // Any giveaway dialogs still showing are dismissed here so they do not outlive the
        // activity.
        if (cancelGiveawayDialog != null) {
            cancelGiveawayDialog?.dismiss()
        }
        if (cancel2GiveawayDialog != null) {
            cancel2GiveawayDialog?.dismiss()
        }
        if (resetGiveawayDialog != null) {
            resetGiveawayDialog?.dismiss()
        }
    }

    /**
     * 获取运费
     */
    private fun getWayFree(tag: String) {
        // These locals shadow the fields of the same names, so the request is built from one
        // snapshot of the current values.
        val goods_id = goods_id
        val address_id = addressId
        val goods_number = goods_number
        val map = TreeMap<String, String>()
        // Without a logged-in user no fee is requested. The later user_id check is then always
        // true.
        if (TextUtils.isEmpty(MyApplication.userId)) return

        if (!TextUtils.isEmpty(MyApplication.userId)) map["user_id"] = MyApplication.userId

        // Empty values are left out of the map rather than sent as blank keys.
        if (!TextUtils.isEmpty(goods_number)) map["goods_number"] = goods_number

        if (!TextUtils.isEmpty(address_id)) map["address_id"] = address_id

        if (!TextUtils.isEmpty(goods_id)) map["goods_id"] = goods_id

        val call: Call<getWayFreeBean>? = vCommonApi?.GetWayFree(map)
        call!!.enqueue(object : Callback<getWayFreeBean?> {
            override fun onResponse(
                call: Call<getWayFreeBean?>,
                response: Response<getWayFreeBean?>
            ) {
                onDialogEnd()
                try {

                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(response.body()!!.data.shipping_free)) {
                            if (MyUtil.isNumber(response.body()!!.data.shipping_free) && MyUtil.isNumber(
                                    insured_rate
                                )
                            ) {
                                // shipping_free and insured_rate must both be numeric before they
                                // are combined. insured_rate is "0.00" after any toggle, so right
                                // after a toggle the total equals the shipping fee.
                                val strings = add(response.body()!!.data.shipping_free, insured_rate)
                                // When insured, the combined figure becomes the displayed total
                                // and total_free. When not insured, total_free is the plain
                                // shipping fee.
                                if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                                    findViewById<TextView>(R.id.tv_total_price).text =
                                        getString(R.string.txt_total_cost_) + "￥" + strings
                                    total_free = strings.toString() + ""
                                } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                    total_free = response.body()!!.data.shipping_free
                                }
                            }
                        }
                        // The courier line always shows the formatted fee, whatever the insurance
                        // state. The total line is overwritten here only when not insured.
                        if (!TextUtils.isEmpty(response.body()!!.data.format_shipping_free)) {
                            findViewById<TextView>(R.id.tv_courier_price).text =
                                getString(R.string.txt_express_fee_) + "￥" + response.body()!!.data.format_shipping_free
                            if (findViewById<TextView>(R.id.tv_insured).tag == "1") {
                            } else if (findViewById<TextView>(R.id.tv_insured).tag == "0") {
                                findViewById<TextView>(R.id.tv_total_price).text =
                                    getString(R.string.txt_total_cost_) + response.body()!!.data.format_shipping_free
                            }
                        }
                    } else {
                        // An error code clears both price lines, so no stale fee from an earlier
                        // address stays on screen.
                        findViewById<TextView>(R.id.tv_total_price).text = ""
                        findViewById<TextView>(R.id.tv_courier_price).text = ""
                        ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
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

}
