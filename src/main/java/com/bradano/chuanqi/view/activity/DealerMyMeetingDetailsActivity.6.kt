package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMyMeetingDetailsActivity : ToolbarActivity(),
        BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {
    companion object

    private var apply_id = ""
    private var logistics: MutableList<DeliveryList> = arrayListOf()
    private var mDatas: OrderDetailsEntity? = null
    private var vCommonApi: VCommonApi? = null
    //------通用弹窗--------
    private var commdTripDialog: MainListItemDialog? = null   //行程设置
    private var commdTripView: View? = null
    //物流信息
    private var logistics_number: String? = null
    private var shipping_name: String? = null
    private var logistic_code: String? = null
    private var goods_img: String? = null

    private var head_img = ""
    private var title = ""
    private var content = ""
    private var share_url = ""
    private var start_vehicle = ""
    private var start_schedule = ""
    private var start_out_date = ""
    private var start_arrive_date = ""
    private var start_arrive_address = ""
    private var back_vehicle = ""
    private var back_schedule = ""
    private var back_out_date = ""
    private var back_out_division = ""
    private var back_arrive_address = ""
    private var cohabit_name = ""

    //行程设置接口
    private fun setTrip() {
        // Without a user id nothing is sent and no message is shown.
        if(TextUtils.isEmpty(MyApplication.userId)) return

        //获取数据
        val mapParams = TreeMap<String, String>()
        mapParams["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) mapParams["apply_id"] = apply_id
        try {
            // Any missing view or a null commdTripView lands in the empty catch, leaving that
            // field and every later field in this block at their previous values, so validation
            // below may pass on stale input from an earlier submission.
            start_schedule = commdTripView!!.findViewById<EditText>(R.id.start_schedule)
                    .text.toString()
            start_arrive_address = commdTripView!!.findViewById<EditText>(R.id.start_arrive_address)
                    .text.toString()
            back_schedule = commdTripView!!.findViewById<EditText>(R.id.back_schedule).text.toString()
            back_arrive_address = commdTripView!!.findViewById<EditText>(R.id.back_arrive_address)
                    .text.toString()

            //选项
            start_vehicle = commdTripView!!.findViewById<TextView>(R.id.start_vehicle).text.toString()
            start_out_date = commdTripView!!.findViewById<TextView>(R.id.start_out_date).text.toString()
            start_arrive_date = commdTripView!!.findViewById<TextView>(R.id.start_arrive_date).text.toString()
            back_vehicle = commdTripView!!.findViewById<TextView>(R.id.back_vehicle).text.toString()
            back_out_date = commdTripView!!.findViewById<TextView>(R.id.back_out_date).text.toString()
            back_out_division = commdTripView!!.findViewById<TextView>(R.id.back_out_division).text.toString()

            cohabit_name = commdTripView!!.findViewById<EditText>(R.id.cohabit_name).text.toString()
        } catch (e: Exception) {
        }

        // Checks run in this fixed order and stop at the first empty field, so only one toast
        // shows per attempt.
        if (TextUtils.isEmpty(start_vehicle)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_293))
            return
        }
        if (TextUtils.isEmpty(start_schedule)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_283))
            return
        }
        if (TextUtils.isEmpty(start_out_date)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_288))
            return
        }
        if (TextUtils.isEmpty(start_arrive_date)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_289))
            return
        }
        if (TextUtils.isEmpty(start_arrive_address)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_284))
            return
        }
        // This shares its message with start_vehicle.
        if (TextUtils.isEmpty(back_vehicle)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_293))
            return
        }
        if (TextUtils.isEmpty(back_schedule)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_281))
            return
        }
        if (TextUtils.isEmpty(back_out_date)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_291))
            return
        }
        if (TextUtils.isEmpty(back_out_division)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_292))
            return
        }
        // This reuses the same message as back_schedule, so an empty return schedule and an empty
        // return arrival address look the same to the user.
        if (TextUtils.isEmpty(back_arrive_address)) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_281))
            return
        }

        mapParams["start_vehicle"] = start_vehicle    //出发乘车
        mapParams["start_schedule"] = start_schedule
        mapParams["start_out_date"] = start_out_date
        mapParams["start_arrive_date"] = start_arrive_date
        mapParams["start_arrive_address"] = start_arrive_address
        mapParams["back_vehicle"] = back_vehicle
        mapParams["back_schedule"] = back_schedule
        mapParams["back_out_date"] = back_out_date
        mapParams["back_out_division"] = back_out_division
        mapParams["back_arrive_address"] = back_arrive_address
        // cohabit_name is optional; it is the only trip field not checked above and is left out of
        // the request when empty.
        if (!TextUtils.isEmpty(cohabit_name)) mapParams["cohabit_name"] = cohabit_name

        onDialogStart()
        // The cast assumes putAddConstantParams returns a TreeMap; a different map type would
        // throw ClassCastException before the request is sent.
        val params = UrlConstant.putAddConstantParams(mapParams) as TreeMap<String, String>
        // The !! sits after the safe call, so a null vCommonApi throws here rather than skipping
        // the request; onDialogStart has already run by then.
        vCommonApi?.myMeetingSetDoTrip(params)!!
                .enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
            onDialogEnd()
            try {
            // A null body throws inside the try and is swallowed, so neither toast shows, but the
            // trip dialog below is still dismissed.
            if (response.body()!!.code == 200) {
                val event = BusEvent()
                event.mTarget = "refresh_order_list"
                EventBusUtil.sendEvent(event)//刷新订单列表
                ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)

                //重新加载详情的数据
                getOrderDetails()

            } else {
                ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
            }
            } catch (e: Exception) {
            }
            // The dialog is dismissed on any HTTP response, success or not, but stays open on
            // onFailure so the user can retry.
            if (null != commdTripDialog) commdTripDialog!!.dismiss()
            }

            // onFailure only closes the progress dialog; no message reaches the user.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) { //执行失败请求的回调
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    //取消订单
    private fun cancelOrder(orderId: String) {
        CancelOrder2(orderId)
    }
    private fun CancelOrder2(orderId: String) {
        if(TextUtils.isEmpty(MyApplication.userId)) return

        //获取数据
        val mapParams = TreeMap<String, String>()
        mapParams["user_id"] = MyApplication.userId
        // An empty orderId still sends the request, only without apply_id.
        if (!TextUtils.isEmpty(orderId)) mapParams["apply_id"] = orderId
        mapParams["is_myorder"] = "0"

        onDialogStart()
        // Builds a fresh VCommonApi from RetrofitUtilsDealer instead of reusing the vCommonApi
        // field.
        RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
                ?.GetCancelOrder(UrlConstant.putAddConstantParams(mapParams) as TreeMap<String, String>)!!
                .enqueue(object : Callback<BaseBean> {
                    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                        onDialogEnd()
                        try {
                            // A null body is swallowed by the catch, so the user sees no message.
                            if (response.body()!!.code == 200) {
                                val event = BusEvent()
                                event.mTarget = "refresh_order_list"
                                EventBusUtil.sendEvent(event)//刷新订单列表
                                ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)

                                //重新加载详情的数据
                                getOrderDetails()
                            } else {
                                ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, response.body()!!.msg)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<BaseBean>, t: Throwable) { //执行失败请求的回调
                        try {
                            onDialogEnd()
                        } catch (e: Exception) {
                        }
                    }
                })
    }

    //退款
    private fun openRefundActivity() {
        val intent = Intent(this@DealerMyMeetingDetailsActivity, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", apply_id)
        // Goods and product ids are passed only when the order has exactly one item; otherwise
        // empty strings go through. mDatas must already be loaded or this throws.
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        // Request code 1000 is matched in onActivityResult to reload the order data.
        startActivityForResult(intent, 1000)
    }


    private fun GetAgentShare() {
        // The share board is created once and reused, with this activity as its listener.
        if (null == shareBoardDialog2) {
            shareBoardDialog2 = ShareBoardLiveDialog(this@DealerMyMeetingDetailsActivity,
                    getString(R.string.txt_mm_text_261))
            shareBoardDialog2!!.mListener = this
        }
        shareBoardDialog2!!.showDialog()
    }

    /**
     * Positions map to share targets: 1 shares to WeChat, 2 to WeChat Moments, 6 calls DToastView
     * with the share URL; any other position does nothing.
     */
    override fun onShare(position: Int) {        //代理分享   ^_^
        when (position) {
            1 -> {
                shareApp(SHARE_MEDIA.WEIXIN)
            }
            2 -> {
                shareApp(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            6 -> {
                DToastView(share_url)
            }
        }
    }
    private var shareBoardDialog2: ShareBoardLiveDialog? = null
    private fun shareApp(shareMedia: SHARE_MEDIA) {
        // Nothing is shared until share_url is set.
        if (TextUtils.isEmpty(share_url)) return
        val urlWeb = UMWeb(share_url)
        urlWeb.title = title
        urlWeb.setThumb(UMImage(this@DealerMyMeetingDetailsActivity, head_img))
        // Empty content is replaced with a single space before it becomes the description, and the
        // field itself keeps that space afterwards.
        if (TextUtils.isEmpty(content)) content = " "
        urlWeb.description = content
        ShareAction(this@DealerMyMeetingDetailsActivity).withMedia(urlWeb)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .share()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK must see every result so its platform callbacks complete; it runs before
        // the refund check.
        UMShareAPI.get(this@DealerMyMeetingDetailsActivity).onActivityResult(requestCode, resultCode, data)

        // Both the refund screen (1000) and request 2000 refresh the order only when they return
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {//刷新列表
            if (requestCode == 1000) {
                refreshOrderDatas()
            } else if (requestCode == 2000) {
                refreshOrderDatas()
            }
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_receipt_delivery -> {//确认收货
                // position indexes logistics directly; an out-of-range position throws here,
                // unlike the guarded branch below.
                ReceiptDelivery(logistics[position].delivery_id, apply_id)
            }
            R.id.tv_look_progress -> {//查看物流
                // An out-of-range position falls into the empty catch, so the tap does nothing.
                try {
                    logistics_number = logistics[position].logistics_number
                    shipping_name = logistics[position].shipping_name
                    logistic_code = logistics[position].logistic_code
                    val intent = Intent(this@DealerMyMeetingDetailsActivity, ShippingStatusActivity::class.java)
                    intent.putExtra("goods_img", goods_img)
                    intent.putExtra("logistics_number", logistics_number)
                    intent.putExtra("shipping_name", shipping_name)
                    // The logistic_code value is sent under the key "logistics_sn".
                    intent.putExtra("logistics_sn", logistic_code)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
    }

}
