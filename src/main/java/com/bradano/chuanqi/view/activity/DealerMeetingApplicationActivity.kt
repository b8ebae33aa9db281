/*
 * Collects an attendance application and posts it. initParams reads the meeting_id and title
 * extras, builds the API and routes clicks from the pickers and the submit button to onClick;
 * initDatas asks meetingDetail for the meeting's vehicles. Each picker stores its choice in a
 * field and writes it into the tapped TextView. commit sends those fields with the typed contact
 * data through myMeetingSetAddAllot and closes the screen on code 200.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AddAllotBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/**
 * Application to attend a meeting with one of the dealer's places (opened by DealerMeetingDetailActivity
 * after meeting_allot/confirm, extras meeting_id and title): contact, sex, WeChat and the outward trip,
 * sent to meeting_allot/addAllot.
 */
class DealerMeetingApplicationActivity : ToolbarActivity() {
    /**
     * Created in initParams; both requests use it through !!, which throws if initParams has not
     * run first.
     */
    private var vCommonApi: VCommonApi? = null
    private var meeting_id = ""
    private var title = ""
    /**
     * Picker choices; commit sends any that were never chosen as empty strings.
     */
    private var sex = ""
    private var start_vehicle = ""
    private var start_out_date = ""
    private var start_arrive_date = ""
    private var back_out_date = ""
    /**
     * Filled by the meetingDetail reply. Until that reply arrives, or when the call fails or
     * returns no vehicles, tapping tv_start_vehicle does nothing because pickOption returns on an
     * empty list.
     */
    private val vehicles = mutableListOf<String>()

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_application
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_meeting_application
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, which is shown as the title or sent as
        // meeting_id.
        meeting_id = intent.getStringExtra("meeting_id") ?: ""
        title = intent.getStringExtra("title") ?: ""
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        findViewById<TextView>(R.id.tv_meeting_title).text = title
        for (id in intArrayOf(R.id.tv_sex, R.id.tv_start_vehicle, R.id.tv_start_out_date, R.id.tv_start_arrive_date,
                R.id.tv_back_out_date, R.id.tv_commit)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["meeting_id"] = meeting_id
        vCommonApi!!.meetingDetail(UrlConstant.putAddConstantParams(params))
            .enqueue(object : Callback<MeetingDetailBean?> {
                override fun onResponse(call: Call<MeetingDetailBean?>, response: Response<MeetingDetailBean?>) {
                    // A null body or null data leaves vehicles empty, and failures are ignored the
                    // same way.
                    val data = response.body()?.data ?: return
                    data.vehicles?.let { vehicles.addAll(it) }
                }

                override fun onFailure(call: Call<MeetingDetailBean?>, t: Throwable) {
                }
            })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // sex is the picked index plus one: the first option stores "1" and the second "2".
            R.id.tv_sex -> pickOption(listOf(getString(R.string.txt_man_), getString(R.string.txt_woman_))) { i, text ->
                sex = (i + 1).toString()
                (v as TextView).text = text
            }
            R.id.tv_start_vehicle -> pickOption(vehicles) { _, text ->
                start_vehicle = text
                (v as TextView).text = text
            }
            // Each date field passes its own change and cancel listeners to pickTime.
            R.id.tv_start_out_date -> pickTime(DealerMeetingApplicationStartOutDateChangeListener, DealerMeetingApplicationStartOutDateCancelListener) {
                start_out_date = it
                (v as TextView).text = it
            }
            R.id.tv_start_arrive_date -> pickTime(DealerMeetingApplicationStartArriveDateChangeListener, DealerMeetingApplicationStartArriveDateCancelListener) {
                start_arrive_date = it
                (v as TextView).text = it
            }
            R.id.tv_back_out_date -> pickTime(DealerMeetingApplicationBackOutDateChangeListener, DealerMeetingApplicationBackOutDateCancelListener) {
                back_out_date = it
                (v as TextView).text = it
            }
            R.id.tv_commit -> commit()
        }
    }

    private fun pickOption(items: List<String>, picked: (Int, String) -> Unit) {
        if (items.isEmpty()) return
        // options1 is the selected row and is used as the index into items, so picked receives
        // both the position and its text.
        val picker = OptionsPickerBuilder(this) { options1, _, _, _ -> picked(options1, items[options1]) }
            .setOptionsSelectChangeListener(
                if (items.size == 2) DealerMeetingApplicationTwoOptionsChangeListener else DealerMeetingApplicationOptionsChangeListener
            )
            .build<String>()
        picker.setPicker(items)
        picker.show()
    }

    private fun pickTime(change: OnTimeSelectChangeListener, cancel: View.OnClickListener, picked: (String) -> Unit) {
        // Dates are formatted to the minute in the default locale; the type array hides only the
        // last column, matching a pattern without seconds.
        TimePickerBuilder(this) { date: Date, _ -> picked(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)) }
            .setTimeSelectChangeListener(change)
            .setTitleText(getString(R.string.txt_mm_text_290))
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .isDialog(true)
            .addOnCancelClickListener(cancel)
            .build()
            .show()
    }

    private fun commit() {
        val name = findViewById<EditText>(R.id.et_contact_name).text.toString().trim()
        val mobile = findViewById<EditText>(R.id.et_mobile).text.toString().trim()
        // Only name and mobile are required; sex, WeChat, vehicle and the dates may be sent empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.txt_full_name_hint))
            return
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, getString(R.string.txt_enter_phone))
            return
        }
        // A TreeMap keeps the parameters ordered by key before they are passed to
        // putAddConstantParams.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["meeting_id"] = meeting_id
        params["contact_name"] = name
        params["mobile"] = mobile
        params["sex"] = sex
        params["wechat"] = findViewById<EditText>(R.id.et_wechat).text.toString().trim()
        params["start_vehicle"] = start_vehicle
        params["start_out_date"] = start_out_date
        params["start_arrive_date"] = start_arrive_date
        params["back_out_date"] = back_out_date
        // Both callbacks end this loading dialog, whatever the outcome.
        onDialogStart()
        vCommonApi!!.myMeetingSetAddAllot(UrlConstant.putAddConstantParams(params))
            .enqueue(object : Callback<AddAllotBean?> {
                override fun onResponse(call: Call<AddAllotBean?>, response: Response<AddAllotBean?>) {
                    onDialogEnd()
                    // An HTTP error status gives a null body, which returns here with no message.
                    val body = response.body() ?: return
                    if (body.code == 200) {
                        ToastUtils.showToast(this@DealerMeetingApplicationActivity, getString(R.string.txt_meeting_applied))
                        // Success closes the screen; any other code shows the server's msg and
                        // keeps the form for another try.
                        finish()
                    } else {
                        ToastUtils.showToast(this@DealerMeetingApplicationActivity, body.msg)
                    }
                }

                override fun onFailure(call: Call<AddAllotBean?>, t: Throwable) {
                    onDialogEnd()
                }
            })
    }
}
