package com.bradano.chuanqi.view.activity

import android.app.ActionBar
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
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
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOrderShipmentWholesaleDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null
    private var order_id: String = ""
    private var buy_id: String = ""
    private var is_system_contract: String = ""


    /**
     * 放弃投赠
     */
    private fun cancelGiveaway(status:String?) {
        // The request is never sent without a user id or an order id, and the loading dialog is
        // not ended on these early returns.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        // A TreeMap keeps the parameters sorted by key. The cast below throws if
        // putAddConstantParams returns a map of any other type.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id


        val map2 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>

        val call = vCommonApi!!.GetCancelOrderGift(map2)

        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {

                // The loading dialog is ended before the body is read, so it closes even when the
                // parsing below throws.
                onDialogEnd()
                try {
                    // A null body throws here. The empty catch swallows it, so the user sees no
                    // toast and nothing is refreshed.
                    if (response.body()!!.code == 200) {

                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )

                        //刷新某个页面
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        getOrderDetails()
                        // After cancelling, the user is moved on to the step for the order's
                        // current status. A null, empty or unlisted status stops after the
                        // refresh.
                        if(!TextUtils.isEmpty(status)){
                            when(status){
                                "1"->{
                                    postConfirmPay()
                                }
                                //待签订合同-处理流程
                                "5" -> {
                                    // The "2023" variants run only when is_system_contract is
                                    // exactly "1". Any other value, including empty, uses the
                                    // older call.
                                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1") {
                                        // Statuses 5 and 6 act on order_id.
                                        getSellSignContract2023(order_id)
                                    }else{
                                        getSellSignContract(order_id)
                                    }
                                }
                                //打款合同
                                "6"->{
                                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1") {
                                        postContract2023()
                                    }else{
                                        postContract()
                                    }
                                }
                                "7"->{
                                    daAnContract()
                                }
                                //上级签合同
                                "10" -> {
                                    if (!TextUtils.isEmpty(is_system_contract) && is_system_contract=="1") {
                                        parentSign2023(buy_id)
                                    }else{
                                        parentSign(buy_id)
                                    }
                                }
                            }
                        }

                    } else {
                        // A non-200 code shows the server message and triggers no refresh or
                        // follow-up step.
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {

                }

            }

            // On a network failure only the loading dialog is ended. No message is shown.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }

            }

        })
    }
    /**
     * 重置投赠
     */
    private fun resetGiveaway() {
        // The request is skipped when the user id or order id is empty, with the same rules as in
        // cancelGiveaway.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id)) {
            return
        }

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id



        val map2 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>

        val call = vCommonApi!!.GetResetOrderGift(map2)

        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {

                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {

                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )

                        //刷新某个页面
                        val event = BusEvent()
                        event.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(event)
                        // Unlike cancelGiveaway, a successful reset only refreshes. It starts no
                        // follow-up step.
                        getOrderDetails()

                    } else {
                        ToastUtils.showToast(
                            this@DealerOrderShipmentWholesaleDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: java.lang.Exception) {

                }

            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }

            }

        })
    }
    /**
     * Each dialog is created on its first use and then kept for the life of the activity.
     */
    private var cancelGiveawayDialog: MainListItemDialog? = null
    private var resetGiveawayDialog: MainListItemDialog? = null
    private var cancel2GiveawayDialog: MainListItemDialog? = null
    /**
     * 取消投赠弹窗
     */
    private fun cancelGiveawayToastView(status:String?) {
        // A new view is inflated on every call. It becomes the dialog's content only when the
        // dialog is created, on the first call.
        val inflaterDl = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_cancel_gift, null, false)
        val params = FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        // Build the dialog only once. A tap outside it or the back key closes it without sending
        // any request.
        if (cancelGiveawayDialog == null) {
            cancelGiveawayDialog =
                MainListItemDialog(this, inflaterDl, true, Gravity.CENTER, R.style.DialogCenterEnter)
            inflaterDl.bringToFront()
            cancelGiveawayDialog!!.setCancelable(true)
            cancelGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        // Anything thrown while showing the dialog or wiring the buttons is only logged.
        try {
            cancelGiveawayDialog!!.show()
            val tv_cancel2 = inflaterDl.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm1 = inflaterDl.findViewById<TextView>(R.id.tv_hint_1)
            // tv_hint_2 performs the request, tv_hint_1 only closes the dialog
            tv_cancel2.setOnClickListener {
                cancelGiveawayDialog!!.dismiss()
                // The status is forwarded so a successful cancel can continue to the matching
                // step.
                cancelGiveaway(status)
            }
            tv_confirm1.setOnClickListener {
                cancelGiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 重置投赠弹窗
     */
    private fun resetGiveawayToastView() {
        val inflaterDl = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_reset_gift, null, false)
        val params = FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        if (resetGiveawayDialog == null) {
            resetGiveawayDialog =
                MainListItemDialog(this, inflaterDl, true, Gravity.CENTER, R.style.DialogCenterEnter)
            inflaterDl.bringToFront()
            resetGiveawayDialog!!.setCancelable(true)
            resetGiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            resetGiveawayDialog!!.show()
            val tv_cancel2 = inflaterDl.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm1 = inflaterDl.findViewById<TextView>(R.id.tv_hint_1)
            // tv_hint_2 sends the reset and tv_hint_1 only closes the dialog.
            tv_cancel2.setOnClickListener {
                resetGiveawayDialog!!.dismiss()
                resetGiveaway()
            }
            tv_confirm1.setOnClickListener {
                resetGiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 取消预约：弹窗
     */
    private fun cancel2GiveawayToastView(status:String?) {
        // This uses a different layout from cancelGiveawayToastView, but confirming sends the same
        // cancel request with the same status.
        val inflaterDl = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_cancel_t_gift, null, false)
        val params = FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        if (cancel2GiveawayDialog == null) {
            cancel2GiveawayDialog =
                MainListItemDialog(this, inflaterDl, true, Gravity.CENTER, R.style.DialogCenterEnter)
            inflaterDl.bringToFront()
            cancel2GiveawayDialog!!.setCancelable(true)
            cancel2GiveawayDialog!!.setCanceledOnTouchOutside(true)
        }
        try {
            cancel2GiveawayDialog!!.show()
            val tv_cancel2 = inflaterDl.findViewById<TextView>(R.id.tv_hint_2)
            val tv_confirm1 = inflaterDl.findViewById<TextView>(R.id.tv_hint_1)
            tv_cancel2.setOnClickListener {
                cancel2GiveawayDialog!!.dismiss()
                cancelGiveaway(status)
            }
            tv_confirm1.setOnClickListener {
                cancel2GiveawayDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
