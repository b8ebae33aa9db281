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
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.MyTimeUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen for one of the dealer's meeting orders. What each button does depends on the string
 * codeStatus, so the same button can lead to different actions or to nothing.
 */
class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener,
    ShareBoardLiveDialog.OnClickShareItemListener {
    private var commdInvoiceDialog: MainListItemDialog? = null
    private var commdRefundDialog: MainListItemDialog? = null
    private var commdGiftDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    private var meeting_id = ""
    private var is_gift = "0"
    private var apply_id = ""
    private var gift_type = ""
    private var codeStatus = ""
    private var gift_get_start_time = ""
    private var gift_get_end_time = ""
    private var allot_price = ""
    private var apply_sn = ""
    private var meeting_title = ""

    /**
     * Buttons are matched by comparing identity with findViewById on each click, so the order of
     * the branches decides which action runs.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        //单独领取
        if (v === findViewById<View>(R.id.tv_sing_code) || v === findViewById<View>(R.id.imageView6) || v === findViewById<View>(
                R.id.tv_state_title
            )
        ) {
            // Single code details load only when codeStatus is "3". Any other status shows a toast
            // instead.
            if (codeStatus.equals("3")) {
                getCodeDetails()
            } else {
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_262))
            }

            //简介展开
        } else if (v === findViewById<View>(R.id.ll_introduction_more)) {
            // The expand control and its cover view are both hidden, and nothing restores them, so
            // expanding cannot be undone.
            findViewById<View>(R.id.v_view21).visibility = View.INVISIBLE
            findViewById<View>(R.id.ll_introduction_more).visibility = View.INVISIBLE

            //详情展开
        } else if (v === findViewById<View>(R.id.ll_info_more)) {
            findViewById<View>(R.id.v_view31).visibility = View.INVISIBLE
            findViewById<View>(R.id.ll_info_more).visibility = View.INVISIBLE

            //邀请朋友分享按钮
        } else if (v === findViewById<View>(R.id.tv_order_send)) {
            try {
                GetAgentShare()
            } catch (e: java.lang.Exception) {
            }

        } else if (v === findViewById<View>(R.id.cl_top)) {
            //跳转详情
            try {
                // The detail screen gets only meeting_id. If it is still empty, an empty id is
                // sent.
                startActivity(
                    Intent(this, DealerMeetingDetailActivity::class.java).putExtra(
                        "meeting_id",
                        meeting_id
                    )
                )
            } catch (e: java.lang.Exception) {
            }

            //复制参会信息
        } else if (v === findViewById<View>(R.id.ll_copy)) {
            try {
                // Copies the text currently shown in tv_address_title2, not a value from a field.
                FileUtils.CopyToClipboard(
                    this, findViewById<TextView>(R.id.tv_address_title2)
                        .text.toString(), getString(R.string.txt_share_tips1)
                )
            } catch (e: Exception) {
            }

        } else if (v === findViewById<View>(R.id.tv_left_btn)) {
            // Only status "0" and status "3" open DtTripToastView. Every other status does
            // nothing.
            when (codeStatus) {
                "0" -> {
                    DtTripToastView("")
                }
                "3" -> {
                    DtTripToastView("")
                }
            }

            //取消订阅按钮
        } else if (v === findViewById<View>(R.id.tv_center_btn)) {
            // Status "0" opens payment with the apply_id, allot_price, meeting_title and apply_sn
            // held on this screen. Status "3" opens DUnsubscribeToastView instead.
            when (codeStatus) {
                "0" -> {
                    try {
                        startActivity(
                            Intent(
                                this,
                                DealerMyMeetingPayActivity::class.java
                            ).putExtra("apply_id", apply_id)
                                .putExtra("allot_price", allot_price)
                                .putExtra("meeting_title", meeting_title)
                                .putExtra("apply_sn", apply_sn)
                        )
                    } catch (e: java.lang.Exception) {
                    }
                }
                "3" -> {
                    DUnsubscribeToastView("")
                }
            }


        } else if (v === findViewById<View>(R.id.tv_right_btn)) {
            when (codeStatus) {
                "1" -> {
                    // The gift flow runs only while is_gift is exactly "0". Any other value shows
                    // a toast.
                    if (is_gift.equals("0")) {
                        val date2 = MyTimeUtils.getTime2().toString()
                        var gift_get_start_timeString = ""
                        var gift_get_end_timeString = ""
                        // If a time is empty or Totime throws, its string stays "", because the
                        // exception is caught here.
                        try {
                            if (!TextUtils.isEmpty(gift_get_start_time)) {
                                gift_get_start_timeString =
                                    MyTimeUtils.Totime(gift_get_start_time).toString()
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            if (!TextUtils.isEmpty(gift_get_end_time)) {
                                gift_get_end_timeString = MyTimeUtils.Totime(gift_get_end_time).toString()
                            }
                        } catch (e: Exception) {
                        }
                        // The result of this check is not used, so the branch below runs whatever
                        // it returns.
                        isDateBetween(
                            gift_get_start_timeString,
                            gift_get_end_timeString,
                            date2,
                            "yyyy-MM-dd HH:mm"
                        )
                        // gift_type "1" loads the gift code. Every other value opens
                        // DGiftToastView.
                        if (gift_type.equals("1")) {
                            getGiftCodeDetails()
                        } else {
                            DGiftToastView("")
                        }
                    } else {
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_275))
                    }
                }
                "3" -> {
                    // This status "3" branch repeats the status "1" branch step for step, so a
                    // change to one needs the same change in the other.
                    if (is_gift.equals("0")) {
                        val date2 = MyTimeUtils.getTime2().toString()
                        var gift_get_start_timeString = ""
                        var gift_get_end_timeString = ""
                        try {
                            if (!TextUtils.isEmpty(gift_get_start_time)) {
                                gift_get_start_timeString =
                                    MyTimeUtils.Totime(gift_get_start_time).toString()
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            if (!TextUtils.isEmpty(gift_get_end_time)) {
                                gift_get_end_timeString = MyTimeUtils.Totime(gift_get_end_time).toString()
                            }
                        } catch (e: Exception) {
                        }
                        isDateBetween(
                            gift_get_start_timeString,
                            gift_get_end_timeString,
                            date2,
                            "yyyy-MM-dd HH:mm"
                        )
                        if (gift_type.equals("1")) {
                            getGiftCodeDetails()
                        } else {
                            DGiftToastView("")
                        }
                    } else {
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_275))
                    }
                }
            }
            //申请发票
        } else if (v === findViewById<View>(R.id.tv_right_btn2)) {
            // The invoice dialog opens only for status "1" or status "3".
            when (codeStatus) {
                "1" -> {
                    DEmailToastView("")
                }
                "3" -> {
                    DEmailToastView("")
                }
            }
        }
    }


    //设置发票
    private fun setInvoice(email: String) {
        // Without a logged-in user id no request is made and no progress dialog appears.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap: TreeMap<String?, String?> = TreeMap()
        treeMap.put("user_id", MyApplication.getUserId())
        // apply_id is left out of the request when it is empty, rather than sent as a blank value.
        if (!TextUtils.isEmpty(apply_id)) {
            treeMap.put("apply_id", apply_id)
        }
        treeMap.put("email", email)

        onDialogStart()
        // The map returned by putAddConstantParams is cast to String keys and values. If
        // vCommonApi was never set, the call!! below throws before any request is made.
        val call = vCommonApi?.myMeetingSetInvoice(UrlConstant.putAddConstantParams(treeMap) as TreeMap<String, String>)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    // On code 200, refresh_order_list is broadcast so list screens reload, and
                    // then this order reloads. A null body throws inside the try, so no toast is
                    // shown.
                    if (response.body()!!.code == 200) {
                        val busEvent = BusEvent()
                        busEvent.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(busEvent)
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

                // The invoice dialog closes after any server reply, success or not. On a network
                // failure it stays open, so the user can try again.
                if (commdInvoiceDialog != null) {
                    commdInvoiceDialog!!.dismiss()
                }
            }

            // A network failure only ends the progress dialog and shows no message.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }


    //申请退款
    private fun setApplyRefund(refund_reason: String) {
        // Same guard as setInvoice: without a user id, no refund request is made.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap: TreeMap<String?, String?> = TreeMap()
        treeMap.put("user_id", MyApplication.getUserId())
        if (!TextUtils.isEmpty(apply_id)) {
            treeMap.put("apply_id", apply_id)
        }
        treeMap.put("refund_reason", refund_reason)

        onDialogStart()
        val call = vCommonApi?.myMeetingSetApplyRefund(UrlConstant.putAddConstantParams(treeMap) as TreeMap<String, String>)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    // Success broadcasts refresh_order_list and reloads this order so the refund
                    // state shows.
                    if (response.body()!!.code == 200) {
                        val busEvent = BusEvent()
                        busEvent.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(busEvent)
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

                // The refund dialog closes after any reply but stays open on a network failure.
                if (commdRefundDialog != null) {
                    commdRefundDialog!!.dismiss()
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

    //设置礼品配送地址信息
    private fun setGiftShip(address: String, consignee: String, mobile: String) {
        // Same guard as setInvoice: without a user id, no shipping request is made.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap: TreeMap<String?, String?> = TreeMap()
        treeMap.put("user_id", MyApplication.getUserId())
        if (!TextUtils.isEmpty(apply_id)) {
            treeMap.put("apply_id", apply_id)
        }
        // address, consignee and mobile are sent as passed in. This method does not check them for
        // empty values.
        treeMap.put("address", address)
        treeMap.put("consignee", consignee)
        treeMap.put("mobile", mobile)

        onDialogStart()
        val call = vCommonApi?.myMeetingSetGiftShip(UrlConstant.putAddConstantParams(treeMap) as TreeMap<String, String>)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val busEvent = BusEvent()
                        busEvent.mTarget = "refresh_order_list"
                        EventBusUtil.sendEvent(busEvent)
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                        getOrderDetails()
                    } else {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

                // The gift dialog closes after any reply but stays open on a network failure.
                if (commdGiftDialog != null) {
                    commdGiftDialog!!.dismiss()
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

    companion object {}
}
