package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Dealer meeting details screen that also hosts a bottom dialog for entering the outbound and
 * return trip: vehicle, schedule, dates and arrival address.
 */
public class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {

    private var isDate = ""
    private var pvTime: TimePickerView? = null
    private var pvOptions: OptionsPickerView<Any>? = null
    private var start_out_date_cal: Calendar? = null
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

    private var commdTripView: View? = null
    private var commdTripDialog: MainListItemDialog? = null

    /**
     * Opens the trip dialog, fills it from the stored trip fields and wires a picker to each date
     * and vehicle field. Any failure is swallowed, so the dialog may simply not appear.
     */
    private fun DtTripToastView(data: String) {
        try {
            val inflater: LayoutInflater = LayoutInflater.from(this)
            commdTripView = inflater.inflate(R.layout.dialog_layout_inter_scan_trip, null, false)
            // The dialog is built only on the first call and reused afterwards. Its cancel
            // settings are applied only at that time.
            if (commdTripDialog == null) {
                commdTripDialog = MainListItemDialog(this, commdTripView, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                commdTripDialog!!.setCancelable(true)
                commdTripDialog!!.setCanceledOnTouchOutside(true)
            }

            try {
                commdTripDialog!!.show()
                val img_close = commdTripView!!.findViewById(R.id.iv_close) as ImageView

                val start_vehicle_edit = commdTripView!!.findViewById(R.id.tv_start_vehicle) as TextView
                val back_vehicle_edit = commdTripView!!.findViewById(R.id.tv_back_vehicle) as TextView
                val start_out_date_edit = commdTripView!!.findViewById(R.id.tv_start_out_date) as TextView
                val start_arrive_date_edit = commdTripView!!.findViewById(R.id.tv_start_arrive_date) as TextView
                val back_out_date_edit = commdTripView!!.findViewById(R.id.tv_back_out_date) as TextView
                val back_out_division_edit = commdTripView!!.findViewById(R.id.tv_back_out_division) as TextView

                // The fields are refilled from the stored values each time, so reopening the
                // dialog shows earlier choices.
                start_out_date_edit.text = start_out_date
                start_arrive_date_edit.text = start_arrive_date
                back_out_date_edit.text = back_out_date
                back_out_division_edit.text = back_out_division

                start_out_date_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The target field is recorded before the picker is built, so the picker
                        // knows which value the chosen time goes to.
                        setDate("start_out_date")
                        initTimePicker()
                        if (pvTime != null) {
                            try {
                                // start_out_date_cal is null until a start date has been chosen.
                                // Any exception here is ignored so the picker still opens at its
                                // default time.
                                pvTime!!.setDate(start_out_date_cal)
                            } catch (e: Exception) {

                            }
                            pvTime!!.show()
                        }
                    }
                })
                start_arrive_date_edit.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        setDate("start_arrive_date")
                        initTimePicker()
                        if (pvTime != null) {
                            pvTime!!.show()
                        }
                    }
                })

                back_out_date_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setDate("back_out_date")
                        initTimePicker()
                        if (pvTime != null) {
                            pvTime!!.show()
                        }
                    }
                })
                back_out_division_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setDate("back_out_division")
                        initTimePicker()
                        if (pvTime != null) {
                            pvTime!!.show()
                        }
                    }
                })
                when (isDate) {
                    "start_out_date" -> {
                    }

                    "start_arrive_date" -> {
                    }

                    "back_out_date" -> {
                    }

                    "back_out_division" -> {
                    }

                }
                // An empty vehicle falls back to a fixed default label. The stored field itself is
                // updated, so the default counts as a real choice later.
                if (TextUtils.isEmpty(start_vehicle))
                    start_vehicle = "飞机"
                if (TextUtils.isEmpty(back_vehicle))
                    back_vehicle = "飞机"
                start_vehicle_edit.text = start_vehicle
                back_vehicle_edit.text = back_vehicle

                start_vehicle_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // As with the dates, the target field is set before the option picker is
                        // built and shown.
                        setVehicle("start_vehicle")
                        initOptionPicker()
                        if (pvOptions != null) {
                            pvOptions!!.show()
                        }
                    }
                })
                back_vehicle_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setVehicle("back_vehicle")
                        initOptionPicker()
                        if (pvOptions != null) {
                            pvOptions!!.show()
                        }
                    }
                })
                img_close.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Closing only dismisses the dialog. The stored fields keep whatever was
                        // picked.
                        commdTripDialog!!.dismiss()
                    }
                })


                // The text inputs are seeded from the stored fields. Edits are not read back here;
                // they are only picked up, if at all, when OK is pressed.
                val start_schedule_edit = commdTripView!!.findViewById(R.id.edt_start_schedule) as EditText
                start_schedule_edit.setText(start_schedule)
                val start_arrive_address_edit = commdTripView!!.findViewById(R.id.edt_start_arrive_address) as EditText
                start_arrive_address_edit.setText(start_arrive_address)
                val back_schedule_edit = commdTripView!!.findViewById(R.id.edt_back_schedule) as EditText
                back_schedule_edit.setText(back_schedule)
                val back_arrive_address_edit = commdTripView!!.findViewById(R.id.edt_back_arrive_address) as EditText
                back_arrive_address_edit.setText(back_arrive_address)

                val tvOk = commdTripView!!.findViewById(R.id.tv_hint_1) as TextView
                tvOk.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The OK button hands the current trip over to setTrip.
                        setTrip()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {

        }
    }

    /**
     * 日期转换成字符串
     */
    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.getTime())
        // Used for full timestamps with minute precision and no seconds. A new formatter is made
        // on each call, in the default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    /**
     * 日期转换成字符串
     */
    private fun getTimeDate(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.getTime())
        // Date only, so the time of day is dropped from the text.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * 日期转换成字符串
     */
    private fun getTimeTIME(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.getTime())
        // Time of day only, so the date is dropped from the text.
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * Returns whether dateStr3 lies strictly after dateStr1 and strictly before dateStr2,
     * all parsed with pattern; false if any of them cannot be parsed.
     */
    fun isDateBetween(dateStr1: String, dateStr2: String, dateStr3: String, pattern: String): Boolean {
        try {
            val sdf = SimpleDateFormat(pattern)
            val calendar1 = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            val calendar3 = Calendar.getInstance()
            calendar1.setTime(sdf.parse(dateStr1))
            calendar2.setTime(sdf.parse(dateStr2))
            calendar3.setTime(sdf.parse(dateStr3))
            // Both checks must hold, so reversed bounds can never match.
            return calendar3.before(calendar2) && calendar3.after(calendar1)
        } catch (e: ParseException) {
            e.printStackTrace()
            // Only a parse failure is mapped to false. An invalid pattern throws an
            // IllegalArgumentException, which is not caught here.
            return false
        }

    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun getLayoutResource(): Int = R.layout.activity_meeting_details_dealer

    override fun getToolBarTitle(): Int = R.string.txt_order_details

    private fun refreshOrderList() {

    }

    private fun refreshOrderDatas() {
    }

    private fun deleteOrder(orderId: String) {

    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    companion object {

    }
}
