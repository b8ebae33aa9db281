package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.utils.MyTimeUtils
import com.bradano.myliving.base.BaseRvAdapter
import java.util.Calendar

class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener,
    ShareBoardLiveDialog.OnClickShareItemListener {

    private var commdTripView: View? = null
    /**
     * These hold the formatted text shown in the trip view. An empty string means nothing has been
     * chosen yet and turns off pre-fill.
     */
    private var start_out_date = ""
    private var start_arrive_date = ""
    private var back_out_date = ""
    private var back_out_division = ""

    // Builds the picker for the field named by isDate, docks its dialog at the bottom
    // and pre-fills it with the value already chosen for that field.
    private fun initTimePicker(){
        val builders : TimePickerBuilder

        // A previous picker is dismissed before pvTime is replaced, so its dialog does not stay on
        // screen without a reference to it.
        if (pvTime != null) {
            pvTime!!.dismiss()
        }
        // Only the picker's columns depend on this branch. The confirm listener below checks
        // isDate() again when the user confirms, so the field that gets written is whichever one
        // is current at that moment.
        if (isDate() == "back_out_date") {
            // This branch shows only the year, month and day columns. The confirmed value is
            // formatted with getTimeDate, not the full getTime used by the two start fields.
            builders = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    if (isDate() == "start_out_date") {
                        // The Calendar is created lazily on the first confirm for this field and
                        // then reused for later confirms.
                        if (start_out_date_cal == null) start_out_date_cal =
                            Calendar.getInstance()
                        start_out_date_cal!!.time = date
                        start_out_date = getTime(date)
                        // This assumes commdTripView was set before the picker is opened.
                        // Otherwise the !! throws when the user confirms.
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text =
                            start_out_date
                    } else if (isDate() == "start_arrive_date") {
                        if (start_arrive_date_cal == null) start_arrive_date_cal =
                            Calendar.getInstance()
                        start_arrive_date_cal!!.time = date
                        start_arrive_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text =
                            start_arrive_date
                    } else if (isDate() == "back_out_date") {
                        if (back_out_date_cal == null) back_out_date_cal = Calendar.getInstance()
                        back_out_date_cal!!.time = date
                        back_out_date = getTimeDate(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text =
                            back_out_date
                    } else if (isDate() == "back_out_division") {
                        if (back_out_division_cal == null) back_out_division_cal =
                            Calendar.getInstance()
                        back_out_division_cal!!.time = date
                        back_out_division = getTimeTIME(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_division).text =
                            back_out_division
                    }
                })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { })
                .setTitleText(getString(R.string.txt_mm_text_290))
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                    )
                ) //分别对应年月日时分秒
                .isDialog(true) //是否显示为对话框样式
                .addOnCancelClickListener(View.OnClickListener { })

        } else if (isDate() == "back_out_division") {
            builders = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    if (isDate() == "start_out_date") {
                        if (start_out_date_cal == null) start_out_date_cal =
                            Calendar.getInstance()
                        start_out_date_cal!!.time = date
                        start_out_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text =
                            start_out_date
                    } else if (isDate() == "start_arrive_date") {
                        if (start_arrive_date_cal == null) start_arrive_date_cal =
                            Calendar.getInstance()
                        start_arrive_date_cal!!.time = date
                        start_arrive_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text =
                            start_arrive_date
                    } else if (isDate() == "back_out_date") {
                        if (back_out_date_cal == null) back_out_date_cal = Calendar.getInstance()
                        back_out_date_cal!!.time = date
                        back_out_date = getTimeDate(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text =
                            back_out_date
                    } else if (isDate() == "back_out_division") {
                        if (back_out_division_cal == null) back_out_division_cal =
                            Calendar.getInstance()
                        back_out_division_cal!!.time = date
                        back_out_division = getTimeTIME(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_division).text =
                            back_out_division
                    }
                })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { })
                .setTitleText(getString(R.string.txt_mm_text_290))
                .setType(
                    booleanArrayOf(
                        false,
                        false,
                        false,
                        true,
                        true,
                        false
                    )
                ) //分别对应年月日时分秒
                .isDialog(true) //是否显示为对话框样式
                .addOnCancelClickListener(View.OnClickListener { })

        } else {
            // Any other value of isDate(), including the two start fields, gets year through
            // minute, with seconds hidden.
            builders = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    if (isDate() == "start_out_date") {
                        if (start_out_date_cal == null) start_out_date_cal =
                            Calendar.getInstance()
                        start_out_date_cal!!.time = date
                        start_out_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text =
                            start_out_date
                    } else if (isDate() == "start_arrive_date") {
                        if (start_arrive_date_cal == null) start_arrive_date_cal =
                            Calendar.getInstance()
                        start_arrive_date_cal!!.time = date
                        start_arrive_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text =
                            start_arrive_date
                    } else if (isDate() == "back_out_date") {
                        if (back_out_date_cal == null) back_out_date_cal = Calendar.getInstance()
                        back_out_date_cal!!.time = date
                        back_out_date = getTimeDate(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text =
                            back_out_date
                    } else if (isDate() == "back_out_division") {
                        if (back_out_division_cal == null) back_out_division_cal =
                            Calendar.getInstance()
                        back_out_division_cal!!.time = date
                        back_out_division = getTimeTIME(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_division).text =
                            back_out_division
                    }
                })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { })
                .setTitleText(getString(R.string.txt_mm_text_290))
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        true,
                        true,
                        false
                    )
                ) //分别对应年月日时分秒
                .isDialog(true) //是否显示为对话框样式
                .addOnCancelClickListener(View.OnClickListener { })
        }

        // The dialog adjustments below must run after build(), because the dialog and its
        // container only exist on the built picker.
        pvTime = builders.build()

        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            // Full width, wrapped height and pinned to the bottom, so the picker sheet spans the
            // screen edge to edge.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            // Zero side margins keep the container flush with both screen edges.
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                // A dim of 0.1 leaves the page behind the sheet almost fully visible.
                dialogWindow.setDimAmount(0.1f) //设置遮罩的透明度
            }
        }
        // Pre-fill only runs when the field already holds text that timeToCalendar can parse. An
        // empty field leaves the picker on its default date.
        if (isDate() == "start_out_date") {
            if (!TextUtils.isEmpty(start_out_date) && MyTimeUtils.timeToCalendar(
                    start_out_date,
                    ""
                ) != null
            ) {
                // The stored Calendar is rebuilt from the displayed text on every open, so the
                // text field stays the source of the pre-filled value.
                start_out_date_cal = MyTimeUtils.timeToCalendar(start_out_date, "")
                pvTime!!.setDate(start_out_date_cal)
            }
        } else if (isDate() == "start_arrive_date") {
            if (!TextUtils.isEmpty(start_arrive_date) && MyTimeUtils.timeToCalendar(
                    start_arrive_date,
                    ""
                ) != null
            ) {
                start_arrive_date_cal = MyTimeUtils.timeToCalendar(start_arrive_date, "")
                pvTime!!.setDate(start_arrive_date_cal)
            }
        } else if (isDate() == "back_out_date") {
            if (!TextUtils.isEmpty(back_out_date) && MyTimeUtils.timeToCalendar(
                    back_out_date,
                    ""
                ) != null
            ) {
                // The emptiness check above uses an empty pattern, but this parse uses
                // "yyyy-MM-dd" to match the text getTimeDate produced.
                back_out_date_cal =
                    MyTimeUtils.timeToCalendar(back_out_date, "yyyy-MM-dd")
                pvTime!!.setDate(back_out_date_cal)
            }
        } else if (isDate() == "back_out_division") {
            if (!TextUtils.isEmpty(back_out_division) && MyTimeUtils.timeToCalendar(
                    back_out_division,
                    ""
                ) != null
            ) {
                // This parse uses "HH:mm" to match the text getTimeTIME wrote for this field.
                back_out_division_cal =
                    MyTimeUtils.timeToCalendar(back_out_division, "HH:mm")
                pvTime!!.setDate(back_out_division_cal)
            }
        }
    }

    /**
     * This holds one of the four field keys. It must be set before initTimePicker is called,
     * because it picks both the column layout and the field the result goes to.
     */
    private var isDate = "" //区分日期 start_out_date/start_arrive_date/back_out_date/back_out_division

    private var pvTime: TimePickerView? = null
    /**
     * These hold the last Calendar for each field. They are replaced by a fresh parse whenever the
     * picker opens on a field that already has text.
     */
    private var start_out_date_cal: Calendar? = null
    private var start_arrive_date_cal: Calendar? = null
    private var back_out_date_cal: Calendar? = null
    private var back_out_division_cal: Calendar? = null


}
