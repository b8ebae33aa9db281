package com.bradano.chuanqi.view.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingDetailBean
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter

/**
 * Description: <经销商我的会议详情><br></br>
 */
class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {
    private var status_name = ""
    private var sign_refresh = ""
    private var commdCodeDialog: MainListItemDialog? = null
    private var commdGiftDialog: MainListItemDialog? = null
    private var commdUnsubscribeDialog: MainListItemDialog? = null
    private var commdEmailDialog: MainListItemDialog? = null

    private fun DCodeToastView(data: MyMeetingDetailBean.DataBean) {
        val sign_code_ext = data.sign_code_ext
        // With no sign code there is nothing to encode, so no dialog is built or shown.
        if (TextUtils.isEmpty(sign_code_ext)) {
            return
        }
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_code, null, false)
            if (commdCodeDialog == null) {
                // The dialog is created only on the first call and kept in the field. Later calls
                // reuse it, since it is never reset to null.
                commdCodeDialog = MainListItemDialog(this@DealerMyMeetingDetailsActivity, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                view.bringToFront()
                this.commdCodeDialog!!.setCancelable(true)
                this.commdCodeDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                // The dialog is shown before its child views are filled in. A failure while
                // filling them leaves the dialog open with partial content.
                this.commdCodeDialog!!.show()
                val closeImage = view.findViewById<ImageView>(R.id.iv_close)
                val hint1 =
                        view.findViewById<TextView>(R.id.tv_hint_1)
                val qrView = view.findViewById<ImageView>(R.id.iv_qr)
                val hint2 = view.findViewById<TextView>(R.id.tv_hint_2)
                val hint4 = view.findViewById<TextView>(R.id.tv_hint_4)
                if (!TextUtils.isEmpty(sign_refresh)) {
                    // The refresh text is wrapped between two string resources and set only when
                    // sign_refresh is non-empty. Otherwise the layout's own text stays.
                    hint4.text = (getString(R.string.txt_mm_text_374_1) + sign_refresh + getString(R.string.txt_mm_text_374_2))
                }
                val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_xlogo_b)
                // Relative codes are prefixed with the meeting base URL
                qrView.setImageBitmap(CodeCreator.createQRCode(if (sign_code_ext.contains("http")) sign_code_ext else UrlConstant.BASE_URL_DEVELOP_MEETING + sign_code_ext, 120, 120, icon))
                // The raw code is shown with a bullet prefix, not the URL-prefixed form used for
                // the QR image.
                hint2.text = ("●$sign_code_ext")
                // This throws if status_name is null. The inner catch handles it, but by then the
                // QR image and hint2 have already been filled in.
                hint1.text = data.status_name!!
                // Dismissing keeps the dialog instance, so the next call shows the same one again.
                closeImage.setOnClickListener { commdCodeDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    private fun DEmailToastView(data: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_email, null, false)
            // Like the code dialog, this one is created once and reused on later calls.
            if (commdEmailDialog == null) {
                commdEmailDialog = MainListItemDialog(this@DealerMyMeetingDetailsActivity, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                view.bringToFront()
                this.commdEmailDialog!!.setCancelable(true)
                this.commdEmailDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                this.commdEmailDialog!!.show()
                val closeImage = view.findViewById<ImageView>(R.id.iv_close)
                val hint1 =
                        view.findViewById<TextView>(R.id.tv_hint_1)
                val tvEmail = view.findViewById<EditText>(R.id.tv_email)
                hint1.setOnClickListener {
                    // A non-empty email is passed as-is. Its format is not validated here.
                    if (TextUtils.isEmpty(tvEmail.text)) {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_268))
                        return@setOnClickListener
                    }

                    setInvoice(tvEmail.text.toString())
                }
                closeImage.setOnClickListener { commdEmailDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    private fun DUnsubscribeToastView(data: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_unsubscribe, null, false)
            // Created once and reused, with cancel on back and on outside touch enabled.
            if (commdUnsubscribeDialog == null) {
                commdUnsubscribeDialog = MainListItemDialog(this@DealerMyMeetingDetailsActivity, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                view.bringToFront()
                this.commdUnsubscribeDialog!!.setCancelable(true)
                this.commdUnsubscribeDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                this.commdUnsubscribeDialog!!.show()
                val closeImage = view.findViewById<ImageView>(R.id.iv_close)
                val hint1 =
                        view.findViewById<TextView>(R.id.tv_hint_1)
                val unsubscribing = view.findViewById<EditText>(R.id.tv_unsubscribing)
                hint1.setOnClickListener {
                    // Only emptiness is checked before the refund request is sent with this text.
                    if (TextUtils.isEmpty(unsubscribing.text)) {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_277))
                        return@setOnClickListener
                    }

                    setApplyRefund(unsubscribing.text.toString())
                }
                closeImage.setOnClickListener { commdUnsubscribeDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    private fun DGiftToastView(data: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_gift, null, false)
            // Created once and reused, with cancel on back and on outside touch enabled.
            if (commdGiftDialog == null) {
                commdGiftDialog = MainListItemDialog(this@DealerMyMeetingDetailsActivity, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                view.bringToFront()
                this.commdGiftDialog!!.setCancelable(true)
                this.commdGiftDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                this.commdGiftDialog!!.show()
                val closeImage = view.findViewById<ImageView>(R.id.iv_close)
                val hint1 =
                        view.findViewById<TextView>(R.id.tv_hint_1)
                val etConsignee = view.findViewById<EditText>(R.id.et_consignee)
                val etPhone = view.findViewById<EditText>(R.id.et_phone)
                val etAddress = view.findViewById<EditText>(R.id.et_address)
                // Fields are checked as consignee, then phone, then address. The first empty one
                // shows its own toast and nothing is submitted. Only emptiness is checked, so a
                // value of spaces still passes.
                hint1.setOnClickListener {
                    if (TextUtils.isEmpty(etConsignee.text)) {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_269))
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(etPhone.text)) {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_271))
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(etAddress.text)) {
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_mm_text_273))
                        return@setOnClickListener
                    }
                    // Arguments go in address, consignee, phone order, which differs from the
                    // order the fields are checked in.
                    setGiftShip(etAddress.text.toString(), etConsignee.text.toString(), etPhone.text.toString())
                }
                closeImage.setOnClickListener { commdGiftDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }
}
