package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingDetailBean
import com.bradano.chuanqi.view.view.circleImage.MyRoundJiaoImageView
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener,
    ShareBoardLiveDialog.OnClickShareItemListener {


    private var meeting_id = ""
    private var is_gift = "0"
    private var gift_get_start_time = ""
    private var gift_get_end_time = ""//领取结束时间
    private var can_sign_date = ""
    private var start_schedule = ""
    private var start_out_date = ""//出发日期
    private var gift_type = "" //礼品类型
    private var codeStatus = ""

    //分享四件套
    private var head_img = ""
    private var title = ""
    private var content = ""
    private var share_url = ""

    //判断是否刷新
    private var sign_refresh = ""
    private var gift_refresh = ""

    private var show_schedule_btn = ""

    //行程安排
    private var start_vehicle = ""
    private var start_arrive_date = ""
    private var start_arrive_address = ""
    private var back_vehicle = ""
    private var back_schedule = ""
    private var back_out_date = ""
    private var back_out_division = ""
    private var back_arrive_address = ""
    private var cohabit_name = ""

    private var allot_price = ""
    private var apply_sn = ""
    private var meeting_title = ""

    @SuppressLint("SetTextI18n")
    //绑定数据
    private fun bindDatas(datas: MyMeetingDetailBean.DataBean?) {
        // With no data, nothing is bound and all fields keep their defaults.
        if (datas == null) {
            return
        }


        // Optional fields keep their earlier values when the response holds null, so rebinding
        // never clears them.
        if (datas.allot_price != null){
            allot_price = datas.allot_price
        }

        if (datas.meeting_title != null){
            meeting_title = datas.meeting_title
        }

        if (datas.apply_sn != null){
            apply_sn = datas.apply_sn
        }

        if (datas.gift_type != null){
            gift_type = datas.gift_type
        }

        // A null meeting_id or is_gift throws here, after the earlier fields are already copied,
        // so the view is left half bound.
        meeting_id = datas.meeting_id!!
        is_gift = datas.is_gift!!//=0未领取，=1正常领取，=2 售后退款领取中，=3售后退款驳回，=4售后退款成功
        findViewById<TextView>(R.id.tv_order_status).setText(datas.status_name!!)//订单的类型
        var code = ""
        if (datas.meeting_info != null){
            if (datas.meeting_info.sign_refresh != null){
                sign_refresh = datas.meeting_info.sign_refresh
            }

            if (datas.meeting_info.gift_refresh != null){
                gift_refresh = datas.meeting_info.gift_refresh
            }
            if (datas.meeting_info.can_sign_date != null){
                can_sign_date = datas.meeting_info.can_sign_date
            }

            if (datas.meeting_info.gift_get_start_time != null){
                gift_get_start_time = datas.meeting_info.gift_get_start_time
            }

            if (datas.meeting_info.gift_get_end_time != null){
                gift_get_end_time = datas.meeting_info.gift_get_end_time
            }

            GlideUtils.loadImageViewBg(
                this,
                datas.meeting_info.thumb,
                findViewById<MyRoundJiaoImageView>(R.id.iv_order_num_sign)
            )
            findViewById<TextView>(R.id.tv_order_title).text = datas.meeting_info.meeting_title!!

            findViewById<TextView>(R.id.tv_order_add_time).text =
                getString(R.string.txt_mm_text_239) +  datas.meeting_info.format_meeting_start_time
            // Text fields are reset to empty before the optional values are applied, so a rebind
            // never leaves text from an earlier meeting.
            findViewById<TextView>(R.id.tv_meeting_notice).text =  ""
            findViewById<TextView>(R.id.tv_address_title1).text =  ""
            if (datas.meeting_info.place_name != null){
                findViewById<TextView>(R.id.tv_address_title1).text =  datas.meeting_info.place_name
            }
            findViewById<TextView>(R.id.tv_address_title2).text =  ""
            if (datas.meeting_info.place_address != null){
                findViewById<TextView>(R.id.tv_address_title2).text =  datas.meeting_info.place_address
            }
            if (datas.meeting_info.meeting_notice != null){
                findViewById<TextView>(R.id.tv_meeting_notice).text = datas.meeting_info.meeting_notice
            }
            if (datas.meeting_info.meeting_abstract != null){
                // Unlike the fields above, the introduction is not cleared first, so a null
                // abstract keeps whatever text was already there.
                findViewById<TextView>(R.id.tv_introduction).text = datas.meeting_info.meeting_abstract
            }
            if (datas.meeting_info.show_schedule_btn != null){
                show_schedule_btn = datas.meeting_info.show_schedule_btn
            }
               //分享的四件套
            head_img = datas.meeting_info.thumb!!
            title = datas.meeting_info.meeting_title!!
            // The share content is always empty here.
            content = ""
            share_url = datas.meeting_info.share_url!!

            // code stays empty when meeting_info is null, so the sign-code view is cleared rather
            // than left with an old value.
            code =
                "●"+datas.sign_code
            findViewById<TextView>(R.id.tv_state_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
        }
        // Contact name and mobile are joined with a trailing space each; for example, name "A" and
        // mobile "1" give "A 1 ".
        var info = ""
        if (datas.contact_name != null){
            info += datas.contact_name + " "
        }
        if (datas.mobile != null){
            info += datas.mobile + " "
        }
        findViewById<TextView>(R.id.tv_info_notice).text =
           info
        //签到码
        findViewById<TextView>(R.id.tv_sing_code).text =
           code
        if (datas.status_name != null) {
            // A status_name of "已完成" only swaps the title text; its visibility is set inside the
            // meeting_info block, so without meeting_info the text changes but the title may stay
            // hidden.
            if (datas.status_name.equals("已完成")) {
                findViewById<TextView>(R.id.tv_state_title).text = getString(R.string.txt_mm_text_249)
            }
        }
        // status is read with no null guard above it, so a null status would fail here before any
        // button is set up.
        codeStatus = datas.status
        //0待付款，1已完成，2已关闭，3待核销确认，4待退款，5已退款
        if (codeStatus != null) {
            if (codeStatus.equals("0")) {
                // The left schedule button shows only when show_schedule_btn is "1", and only for
                // status "0" or "3".
                if (show_schedule_btn == "1"){
                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_left_btn).text = getString(R.string.txt_mm_text_279)
                }
                findViewById<TextView>(R.id.tv_center_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_center_btn).text = getString(R.string.txt_mm_text_27)
            } else if (codeStatus.equals("3")) {
                if (show_schedule_btn == "1") {
                    findViewById<TextView>(R.id.tv_left_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_left_btn).text = getString(R.string.txt_mm_text_279)
                }
                findViewById<TextView>(R.id.tv_center_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_center_btn).text = getString(R.string.txt_mm_text_278)
                // The right button shows only while is_gift is "0" (not received), for status "3"
                // or "1".
                if (datas.is_gift != null && datas.is_gift == "0") {
                    findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_266)
                }

                // meeting_info is dereferenced without the null check used above, so status "3" or
                // "1" with no meeting_info throws here.
                if (datas.meeting_info.open_email != null) {
                    if (datas.meeting_info.open_email == "1") {
                        findViewById<TextView>(R.id.tv_right_btn2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_right_btn2).text = getString(R.string.txt_mm_text_265)
                    }
                }
            } else if (codeStatus.equals("1")) {
                if (datas.is_gift != null && datas.is_gift == "0") {
                    findViewById<TextView>(R.id.tv_right_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_right_btn).text = getString(R.string.txt_mm_text_266)
                }

                if (datas.meeting_info.open_email != null) {
                    if (datas.meeting_info.open_email == "1") {
                        findViewById<TextView>(R.id.tv_right_btn2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_right_btn2).text = getString(R.string.txt_mm_text_265)
                    }
                }
            } else if (codeStatus.equals("2")) { //已关闭
            }
        }

        //退换货审核中
        if (datas.refund_status != null){
            // Any refund_status of "1" or "3" hides the whole button row, overriding the buttons
            // shown above for every status.
            if (datas.refund_status.equals("3") || datas.refund_status.equals("1")) {
                findViewById<LinearLayout>(R.id.linear_btn_container).visibility = View.GONE
            }
        }

        //行程安排数据
        if (datas.start_vehicle != null){
            start_vehicle = datas.start_vehicle
        }
        if (datas.start_schedule != null){
            start_schedule = datas.start_schedule
        }
        if (datas.start_out_date != null){
            start_out_date = datas.start_out_date
        }
        if (datas.start_arrive_date != null){
            start_arrive_date = datas.start_arrive_date
        }
        if (datas.start_arrive_address != null){
            start_arrive_address = datas.start_arrive_address
        }

        //返回
        if (datas.back_vehicle != null){
            back_vehicle = datas.back_vehicle
        }
        if (datas.back_schedule != null){
            back_schedule = datas.back_schedule
        }
        if (datas.back_out_date != null){
            back_out_date = datas.back_out_date
        }
        if (datas.back_out_division != null){
            back_out_division = datas.back_out_division
        }
        if (datas.back_arrive_address != null){
            back_arrive_address = datas.back_arrive_address
        }
        if (datas.cohabit_name != null){
            cohabit_name = datas.cohabit_name
        }


        // Both pickers are set up after all trip fields are copied, so they see this response's
        // values.
        initTimePicker()

        initOptionPicker()

    }

}
