package com.bradano.chuanqi.view.activity

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.comfirmReceiptDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {
    private var vCommonApi: VCommonApi? = null
    private var status = 0

    private var logistics: MutableList<DeliveryList> = ArrayList()
    /**确认收货*/
    private fun ReceiptDelivery(delivery_id: String, apply_id: String) {
        // Without a user id no request is sent and no progress dialog is opened.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val body = TreeMap<String, String>()
        body["user_id"] = MyApplication.userId
        // Empty ids are left out of the request instead of being sent as blank values; a call with
        // both empty sends only the user id.
        if (!TextUtils.isEmpty(delivery_id)) {
            body["delivery_id"] = delivery_id
        }
        if (!TextUtils.isEmpty(apply_id)) {
            body["apply_id"] = apply_id
        }

        onDialogStart()
        // The TreeMap keeps keys sorted, and the cast assumes the shared parameter helper returns
        // a TreeMap; any other map type throws here before the call is made.
        val call = vCommonApi?.comfirmReceiptDelivery(UrlConstant.putAddConstantParams(body) as TreeMap<String, String>)
        // If the api is still null this throws after the progress dialog has already been opened.
        call!!.enqueue(object : Callback<comfirmReceiptDeliveryBean> {
            override fun onFailure(call: Call<comfirmReceiptDeliveryBean>, t: Throwable) {
                try {
                    // Closing the dialog may run after the screen has gone, so failures here are
                    // ignored.
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<comfirmReceiptDeliveryBean>, response: Response<comfirmReceiptDeliveryBean>) {
                // The progress dialog is closed before parsing, so it ends even when the body
                // turns out to be unusable.
                onDialogEnd()
                try {
                    // A null body or null data throws here and is swallowed by the catch, so a
                    // malformed reply shows no toast and changes no row.
                    val body = response.body()!!
                    if (body.code == 200) {
                        refreshOrderDatas()
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, body.msg)
                        // The local update runs besides the full refresh so the matching delivery
                        // row shows the new status straight away.
                        if (logistics != null && logistics.size > 0) {
                            val list: MutableList<DeliveryList> = ArrayList()
                            if (list.size > 0) list.clear()
                            var j = 0
                            val hSize: Int = logistics.size
                            while (j < hSize) {
                                // Only the delivery whose id matches the response gets the new
                                // status; every other row keeps its state and the adapter is told
                                // about that one position.
                                if (response.body()!!.data!!.delivery_id == logistics[j].delivery_id) {
                                    logistics[j].status = response.body()!!.data!!.status
                                    logisticsAdapter.notifyItemChanged(j)
                                }
                                ++j
                            }
                            // The list is copied out, cleared and refilled with the same items
                            // before handing it to the adapter, so the adapter receives the
                            // updated contents in the same order.
                            list.addAll(logistics)
                            logistics.clear()
                            logistics.addAll(list)
                            logisticsAdapter.updatalist(logistics)
                        }
                    } else  ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, body.msg)
                } catch (e: Exception) {
                }
            }
        })
    }

    private var commdDialog: MainListItemDialog? = null

    private var commdCodeDialog: MainListItemDialog? = null
    private var commdGiftCodeDialog: MainListItemDialog? = null
    private var commdEmailDialog: MainListItemDialog? = null
    private var commdGiftDialog: MainListItemDialog? = null
    private var commdTripDialog: MainListItemDialog? = null
    private var commdInvoiceDialog: MainListItemDialog? = null
    private var commdUnsubscribeDialog: MainListItemDialog? = null
    private var commdRefundDialog: MainListItemDialog? = null



    /**
     * Dismissing every dialog on the way out keeps a shown dialog from outliving its window; the
     * refresh event lets the order list reload whatever was changed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(busEvent)
        try {
           commdDialog?.dismiss()
            commdCodeDialog?.dismiss()
            commdGiftCodeDialog?.dismiss()
            commdEmailDialog?.dismiss()
            commdGiftDialog?.dismiss()
            commdTripDialog?.dismiss()
            commdInvoiceDialog?.dismiss()
            commdUnsubscribeDialog?.dismiss()
            commdRefundDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    private var share_url = ""
    private var sign_refresh = ""
    /**二维码分享对话框*/
    private fun DToastView(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            val view1 = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan, null, false)
            // Unlike the gift-code dialog, this one is created once and reused; later calls
            // inflate a new view whose listeners and QR image are set but which is not the view
            // the reused dialog shows.
            if (commdDialog == null) {
                    commdDialog = MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter)
                view1.bringToFront()
                commdDialog!!.setCancelable(true)
                commdDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                commdDialog!!.show()
                val txt_copy = view1.findViewById<View>(R.id.tv_hint_3) as TextView
                val imgview_qr = view1.findViewById<View>(R.id.iv_qr) as ImageView
                val btn_cancel = view1.findViewById<View>(R.id.tv_hint_2) as TextView
                imgview_qr.setImageBitmap(CodeCreator.createQRCode(url, 150, 150, null))
                txt_copy.setOnClickListener { v ->
                    FileUtils.CopyToClipboard(this@DealerMyMeetingDetailsActivity, share_url, getString(R.string.txt_share_tips1))
                    commdDialog!!.dismiss()
                }
                btn_cancel.setOnClickListener { v -> commdDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    private var gift_refresh = ""
    private fun DGiftCodeToastView(data: MyMeetingDetailBean.DataBean) {
        val mmUrl = data.gift_code_ext
        if (TextUtils.isEmpty(mmUrl)) {
            return
        }
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_code_gift, null, false)

            // The gift-code dialog is always rebuilt, so each call binds the freshly inflated view
            // and current data instead of reusing a dialog that holds a stale layout.
            commdGiftCodeDialog=null;

            if (commdGiftCodeDialog == null) {
                commdGiftCodeDialog = MainListItemDialog(this, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                view.bringToFront()
                commdGiftCodeDialog!!.setCancelable(true)
                commdGiftCodeDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                commdGiftCodeDialog!!.show()
                val btn_cancel = view.findViewById<View>(R.id.tv_dialog_close) as ImageView
                val txt_code_hint = view.findViewById<View>(R.id.tv_hint_1) as TextView
                val imgview_qr = view.findViewById<View>(R.id.iv_qr) as ImageView
                val edt_code = view.findViewById<View>(R.id.tv_hint_2) as TextView
                val gift_code_hint = view.findViewById<View>(R.id.tv_hint_4) as TextView
                // Relative codes are turned into a full meeting URL before encoding
                var qrContent = mmUrl
                // Any code containing "http" anywhere is taken as a full URL; for example a code
                // "abc" becomes the meeting base URL followed by "abc".
                if (!qrContent.contains("http")) {
                    qrContent = UrlConstant.BASE_URL_DEVELOP_MEETING + mmUrl
                }
                imgview_qr.setImageBitmap(CodeCreator.createQRCode(qrContent, 180, 180, BitmapFactory.decodeResource(resources, R.mipmap.ic_xlogo_b)))
                // The refresh hint is filled only when a refresh value is known; otherwise the
                // layout's own text stays.
                if (!TextUtils.isEmpty(gift_refresh)) {
                    gift_code_hint.text = getString(R.string.txt_mm_text_374_1) + gift_refresh + getString(R.string.txt_mm_text_374_2)
                }
                // The raw code is shown as text, not the expanded URL that was encoded.
                edt_code.text = "" + mmUrl
                txt_code_hint.text = getString(R.string.txt_mm_text_255)
                btn_cancel.setOnClickListener { v -> commdGiftCodeDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    companion object {

    }
}
