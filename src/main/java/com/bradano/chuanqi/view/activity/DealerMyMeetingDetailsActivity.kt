/*
 * Shows one meeting registration for a dealer user, looked up by apply_id, and lets the user act
 * on it through bottom dialogs. Each onResume posts the id to myMeetingInfo, and bindDatas copies
 * the reply into the activity's string fields and shows action buttons according to the status
 * code kept in codeStatus. onClick sends those buttons to the payment screen or to dialogs for the
 * trip plan, invoice email, refund reason, gift shipping and sign or gift QR codes; each form
 * posts its own request, broadcasts a refresh_order_list event on success and refetches the
 * details. The trip dialog, the two pickers and setTrip share the trip fields and the view in
 * commdTripView. isDate or isVehicle must be set before a picker is rebuilt, because its callback
 * writes to the field they name.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.BitmapFactory
import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderDetailsLogisticsAdapter
import com.bradano.chuanqi.adapter.DealerOrderDetailsProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.dialog.ShareBoardDialog
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.DataOrderDetails
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.util.Calendar
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bradano.chuanqi.utils.MyTimeUtils
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingDetailBean
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.annotation.SuppressLint
import com.bradano.chuanqi.view.view.circleImage.MyRoundJiaoImageView
import com.bradano.myliving.utils.GlideUtils
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.utils.FileUtils
import android.app.Activity
import android.widget.EditText
import com.umeng.socialize.UMShareAPI
import android.view.LayoutInflater
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.comfirmReceiptDeliveryBean
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import android.content.Context
import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements the adapter item callbacks, which the logistics list reaches through
 * onItemChildClick, and the share board callback onShare. Click listeners in initParams and
 * initList are set to this activity, so those buttons all arrive in onClick, where each one is
 * matched by identity.
 */
class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {

    private var productAdapter: DealerOrderDetailsProductAdapter? = null

    /**
     * Request codes for startActivityForResult. onActivityResult calls refreshOrderDatas when
     * either of them comes back with RESULT_OK; REFUND_ORDER is the one openRefundActivity uses.
     */
    companion object {
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000;
    }

    /**
     * API service created in initParams. Every request method except CancelOrder2 calls through it
     * with ?. followed by !!, so each one throws a NullPointerException if the service was never
     * created.
     */
    private var vCommonApi: VCommonApi? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    /**
     * Calendars behind the four trip date and time fields. Each starts null and is created on the
     * first selection for its field. It is replaced whenever initTimePicker can turn the stored
     * string into a Calendar for preselection.
     */
    private var start_out_date_cal: Calendar? = null
    private var start_arrive_date_cal: Calendar? = null
    private var back_out_date_cal: Calendar? = null
    private var back_out_division_cal: Calendar? = null
    /**
     * Both pickers are rebuilt by initTimePicker and initOptionPicker, which dismiss the previous
     * instance first, so only the latest instance of each can be on screen.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    private var pvTime: TimePickerView? = null
    private var shareBoardDialog: ShareBoardDialog? = null
    /**
     * The share board opened by the invite button; GetAgentShare creates it on first use and
     * registers this activity as its listener.
     */
    private var shareBoardDialog2: ShareBoardLiveDialog? = null
    private var mDatas: OrderDetailsEntity? = null
    private lateinit var logisticsAdapter: DealerOrderDetailsLogisticsAdapter

    /**
     * Copied from meeting_info in bindDatas. Only the value "1" makes the trip button visible, and
     * only for status "0" or "3".
     */
    var show_schedule_btn = ""

    //行程安排
    var start_vehicle = ""
    /**
     * Trip plan values, held as plain strings so they can go straight into the setTrip request.
     * bindDatas fills them from the server, DtTripToastView shows them, the picker callbacks
     * overwrite the date, time and vehicle ones, and setTrip reads the whole form back into them
     * before validating. Start dates use yyyy-MM-dd HH:mm, back_out_date uses yyyy-MM-dd and
     * back_out_division uses HH:mm, matching the formatter each picker writes with.
     */
    var start_schedule = ""
    var start_out_date = ""
    var start_arrive_date = ""
    var start_arrive_address = ""
    var back_vehicle = ""
    var back_schedule = ""
    var back_out_date = ""
    var back_out_division = ""
    var back_arrive_address = ""

    /**
     * cohabit_name is sent by setTrip only when non-empty. The three values below it are passed as
     * extras to DealerMyMeetingPayActivity when the center button is pressed under status "0".
     */
    var cohabit_name = ""
    var allot_price = ""
    var apply_sn = ""
    var meeting_title = ""

    /**
     * Keys naming the trip field a picker writes to. isDate takes start_out_date,
     * start_arrive_date, back_out_date or back_out_division, and isVehicle takes start_vehicle or
     * back_vehicle. Click listeners in DtTripToastView set them before rebuilding the picker.
     * While they are empty, initTimePicker builds the full date and time picker, and no callback
     * branch matches a selection.
     */
    var isDate = ""
    var isVehicle = ""
    /**
     * meeting_id is the extra for DealerMeetingDetailActivity. is_gift gates the gift button,
     * where only "0" lets the claim go ahead. Both are overwritten on every successful bind.
     */
    private var meeting_id = ""
    private var is_gift = "0"
    private var status: Int = 0
    private var totalPrice: String = "0"
    /**
     * Registration id sent with every request. It is taken from the launch bundle in initParams
     * and onNewIntent, and it is left out of the request map while empty.
     */
    private var apply_id: String = ""
    private var can_sign_date: String = ""
    /**
     * gift_type "1" makes the gift button fetch and show a gift code QR, and any other value opens
     * the shipping address form instead.
     */
    private var gift_type: String = ""
    /**
     * Backing lists handed to the two adapters in initList. onItemChildClick and ReceiptDelivery
     * index logistics by adapter position.
     */
    private var products: MutableList<DataOrderDetails> = ArrayList()
    private var logistics: MutableList<DeliveryList> = ArrayList()

    private var shipping_name: String? = null// 快递公司
    private var logistic_code: String? = null// 运单号
    //物流信息
    private var logistics_number: String? = null

    /**
     * Server status of the registration, set in bindDatas. onClick switches on it, and only "0",
     * "1" and "3" have actions attached.
     */
    private var codeStatus: String = ""
    //分享四件套
    private var head_img: String = ""
    /**
     * Share content taken from meeting_info. shareApp and onClickShareItem build the shared link,
     * title and thumbnail from these fields, and DToastView encodes share_url as a QR code.
     */
    private var title: String = ""
    private var content: String = ""
    private var share_url: String = ""
    private var mini_name: String = ""
    /**
     * Gift claim window strings. The gift button converts them through MyTimeUtils.Totime before
     * passing them to isDateBetween together with the current time.
     */
    private var gift_get_start_time: String = ""
    private var gift_get_end_time: String = ""
    private var status_name: String = ""
    //判断是否刷新
    private var sign_refresh: String = ""
    /**
     * Texts shown between two fixed strings in the sign code and gift code dialogs. When a value
     * is empty, that line keeps the text from the layout.
     */
    private var gift_refresh: String = ""
    private var is_has_gift: String = ""

    /**
     * Shares share_url as a web link to the chosen platform. For WeChat, a mini program card is
     * added as a second media item, with the bundled share logo as its thumbnail. An empty title
     * falls back to content for both media items. A null platform does nothing.
     */
    fun onClickShareItem(platform: SHARE_MEDIA?) {
        if (platform != null) {
            val web =
                UMWeb(share_url)
            web.title = if (title == "") content else title//标题
            web.description = content
            // Media is added first, then the platform and callback, and share() runs last. On
            // WeChat the mini program card is added after the web link.
            with(ShareAction(this)) {
                withMedia(web)
                if (platform == SHARE_MEDIA.WEIXIN) {
                    val chuan =
                        UMMin(share_url)
                    chuan.title = if (title == "") content else title//标题
                    chuan.description = content
                    chuan.path = ""//小程序页面路径
                    chuan.userName = mini_name//小程序原始id
                    val bitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.icon_share_logo)
                    chuan.setThumb(
                        UMImage(
                            this@DealerMyMeetingDetailsActivity,
                            bitmap
                        )
                    )
                    withMedia(chuan)
                }
                setPlatform(platform);
                setCallback(umShareListener);
                share();
            }
        }
    }

    //分享监听器
    var umShareListener: UMShareListener = object : UMShareListener {
        // Only cancel and error give feedback. The error toast appends the throwable's message to
        // the failure text; start and result stay silent.
        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_share_cancel))
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showToast(
                this@DealerMyMeetingDetailsActivity,
                getString(R.string.txt_sharing_failure) + throwable.message
            )
        }

        override fun onStart(share_media: SHARE_MEDIA) {
        }
    }
    /**
     * Passed unchanged to ShippingStatusActivity when the progress of a logistics entry is opened.
     */
    private var goods_img: String? = null

    /**
     * Vehicle labels that initList fills in a fixed order. The option picker returns an index into
     * this list, so the order decides which label a selection stores.
     */
    private var options1Items: ArrayList<String> = ArrayList()
    /**
     * Dialogs are kept in fields so onDestroy can dismiss them. The QR share, email, unsubscribe
     * and gift builders reuse an existing instance, while the trip, sign code and gift code
     * builders replace it on each call.
     */
    private var commdDialog: MainListItemDialog? = null
    private var commdView: View? = null
    private var commdEmailDialog: MainListItemDialog? = null
    private var commdCodeDialog: MainListItemDialog? = null
    private var commdGiftCodeDialog: MainListItemDialog? = null
    private var commdGiftDialog: MainListItemDialog? = null
    private var commdInvoiceDialog: MainListItemDialog? = null
    private var commdRefundDialog: MainListItemDialog? = null
    //------通用弹窗--------
    private var commdTripDialog: MainListItemDialog? = null
    /**
     * The trip form view that is currently shown, recreated by every DtTripToastView call. Picker
     * callbacks and setTrip read it with !!, so they need the trip dialog to have been opened at
     * least once.
     */
    private var commdTripView: View? = null
    private var commdUnsubscribeDialog: MainListItemDialog? = null

    // Builds the picker for the field named by isDate, docks its dialog at the bottom
    // and pre-fills it with the value already chosen for that field.
    private fun initTimePicker(){
        // Declared without a value and assigned exactly once, in whichever branch of the chain
        // below runs.
        val builders : TimePickerBuilder

        // initTimePicker runs again for every date field tap and after each bind. Dismissing first
        // keeps an earlier picker from staying on screen under the new one.
        if (pvTime != null) {
            pvTime!!.dismiss()
        }
        // The column set follows isDate. back_out_date shows year, month and day,
        // back_out_division shows hour and minute, and every other key, including an empty one,
        // shows year through minute. For example, confirming 14:05 while isDate is
        // back_out_division stores "14:05" through getTimeTIME.
        if (isDate == "back_out_date") {
            // The selection callback reads isDate when the user confirms, not when the picker was
            // built. Each branch stores the Calendar, formats the field and writes the text into
            // the matching TextView of commdTripView. All three column sets use the same callback
            // body.
            builders = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    if (isDate == "start_out_date") {
                        if (start_out_date_cal == null) start_out_date_cal =
                            Calendar.getInstance()
                        start_out_date_cal!!.time = date
                        start_out_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text =
                            start_out_date
                    } else if (isDate == "start_arrive_date") {
                        if (start_arrive_date_cal == null) start_arrive_date_cal =
                            Calendar.getInstance()
                        start_arrive_date_cal!!.time = date
                        start_arrive_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text =
                            start_arrive_date
                    } else if (isDate == "back_out_date") {
                        if (back_out_date_cal == null) back_out_date_cal = Calendar.getInstance()
                        back_out_date_cal!!.time = date
                        back_out_date = getTimeDate(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text =
                            back_out_date
                    } else if (isDate == "back_out_division") {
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

        } else if (isDate == "back_out_division") {
            // Hour and minute columns only; getTimeTIME keeps just the HH:mm part of the returned
            // Date.
            builders = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    if (isDate == "start_out_date") {
                        if (start_out_date_cal == null) start_out_date_cal =
                            Calendar.getInstance()
                        start_out_date_cal!!.time = date
                        start_out_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text =
                            start_out_date
                    } else if (isDate == "start_arrive_date") {
                        if (start_arrive_date_cal == null) start_arrive_date_cal =
                            Calendar.getInstance()
                        start_arrive_date_cal!!.time = date
                        start_arrive_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text =
                            start_arrive_date
                    } else if (isDate == "back_out_date") {
                        if (back_out_date_cal == null) back_out_date_cal = Calendar.getInstance()
                        back_out_date_cal!!.time = date
                        back_out_date = getTimeDate(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text =
                            back_out_date
                    } else if (isDate == "back_out_division") {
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
            // Year through minute, used for the two start fields and at startup before any field
            // is chosen; getTime stores the result as yyyy-MM-dd HH:mm.
            builders = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    if (isDate == "start_out_date") {
                        if (start_out_date_cal == null) start_out_date_cal =
                            Calendar.getInstance()
                        start_out_date_cal!!.time = date
                        start_out_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text =
                            start_out_date
                    } else if (isDate == "start_arrive_date") {
                        if (start_arrive_date_cal == null) start_arrive_date_cal =
                            Calendar.getInstance()
                        start_arrive_date_cal!!.time = date
                        start_arrive_date = getTime(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text =
                            start_arrive_date
                    } else if (isDate == "back_out_date") {
                        if (back_out_date_cal == null) back_out_date_cal = Calendar.getInstance()
                        back_out_date_cal!!.time = date
                        back_out_date = getTimeDate(date)
                        commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text =
                            back_out_date
                    } else if (isDate == "back_out_division") {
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

        // The picker is built before the layout changes below, because its dialog and
        // dialogContainerLayout only exist on the built picker.
        pvTime = builders.build()

        // The picker runs as a dialog. Its container is stretched to full width and pinned to the
        // bottom with no side margins, and its window slides in with a light dim behind it.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f) //设置遮罩的透明度
            }
        }
        // Preselection: a non-empty stored value that MyTimeUtils.timeToCalendar turns into a
        // Calendar replaces the matching Calendar field and sets the wheels. Otherwise no date is
        // set here, and the field keeps its old Calendar.
        if (isDate == "start_out_date") {
            if (!TextUtils.isEmpty(start_out_date) && MyTimeUtils.timeToCalendar(
                    start_out_date,
                    ""
                ) != null
            ) {
                start_out_date_cal = MyTimeUtils.timeToCalendar(start_out_date, "")
                pvTime!!.setDate(start_out_date_cal)
            }
        } else if (isDate == "start_arrive_date") {
            if (!TextUtils.isEmpty(start_arrive_date) && MyTimeUtils.timeToCalendar(
                    start_arrive_date,
                    ""
                ) != null
            ) {
                start_arrive_date_cal = MyTimeUtils.timeToCalendar(start_arrive_date, "")
                pvTime!!.setDate(start_arrive_date_cal)
            }
        } else if (isDate == "back_out_date") {
            if (!TextUtils.isEmpty(back_out_date) && MyTimeUtils.timeToCalendar(
                    back_out_date,
                    ""
                ) != null
            ) {
                back_out_date_cal =
                    MyTimeUtils.timeToCalendar(back_out_date, "yyyy-MM-dd")
                pvTime!!.setDate(back_out_date_cal)
            }
        } else if (isDate == "back_out_division") {
            if (!TextUtils.isEmpty(back_out_division) && MyTimeUtils.timeToCalendar(
                    back_out_division,
                    ""
                ) != null
            ) {
                back_out_division_cal =
                    MyTimeUtils.timeToCalendar(back_out_division, "HH:mm")
                pvTime!!.setDate(back_out_division_cal)
            }
        }
    }

    /**
     * Builds the vehicle picker over options1Items. On confirm, options1 indexes that list, and
     * isVehicle decides whether start_vehicle or back_vehicle takes the label, which is also
     * written into commdTripView. For example, index 1 stores the second label.
     */
    private fun initOptionPicker() {//条件选择器
        pvOptions?.dismiss()
        pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            if (isVehicle == "start_vehicle") {
                start_vehicle = options1Items[options1]
                (commdTripView!!.findViewById<View>(R.id.tv_start_vehicle) as TextView).text = start_vehicle
            } else if (isVehicle == "back_vehicle") {
                back_vehicle = options1Items[options1]
                (commdTripView!!.findViewById<View>(R.id.tv_back_vehicle) as TextView).text = back_vehicle
            }

        }.apply {
            setTitleSize(16)
            setTitleText("")
            setDividerColor(Color.LTGRAY)
            // Default selection, which the matching loop after build replaces when the current
            // vehicle is found in the list.
            setSelectOptions(0, 1)
            setContentTextSize(18)
            setDividerColor(Color.GRAY)
            setBgColor(Color.WHITE)
            setTitleBgColor(Color.WHITE)
            setTitleColor(Color.DKGRAY)
            setCancelColor(Color.BLACK)
            setSubmitColor(ContextCompat.getColor(this@DealerMyMeetingDetailsActivity, R.color.color_blue))
            setTextColorCenter(Color.BLACK)
            isRestoreItem(true)
            isCenterLabel(false)
            setLabels("", "", "")
            setCyclic(false, false, false)
            // A fully transparent outside color, so only the window dim set below darkens the
            // screen behind the picker.
            setOutSideColor(0x00000000)
            setOptionsSelectChangeListener { options1, options2, options3 ->

            }
            isDialog(true)
        }.build()

        //设置popwindow
        val dialog = pvOptions!!.dialog
        if (dialog != null) {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            // The width is set to the screen width in pixels after the MATCH_PARENT value from the
            // constructor, so the container spans the display.
            layoutParams.width = resources.displayMetrics.widthPixels
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            pvOptions!!.dialogContainerLayout.layoutParams = layoutParams

            val dialogWindow = dialog.window
            dialogWindow?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
                setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
                setDimAmount(0.1f)//淡化背景阴影
            }
        }

        // Items are attached after build, and the cast matches the picker's Any type parameter.
        pvOptions!!.setPicker(options1Items as List<Any>) // 一级选择器
        // Preselects the stored vehicle with a linear search for an equal label, stopping at the
        // first match. For example, if back_vehicle equals the fifth label, index 4 is selected.
        // An empty or unknown value leaves the builder's default selection.
        if (isVehicle == "start_vehicle") {
            for (str in 0 until options1Items.size) {
                if (!TextUtils.isEmpty(start_vehicle)) {
                    if (start_vehicle == options1Items[str]) {
                        pvOptions!!.setSelectOptions(str)
                        break
                    }
                }
            }
        } else if (isVehicle == "back_vehicle") {
            for (str in 0 until options1Items.size) {
                if (!TextUtils.isEmpty(back_vehicle)) {
                    if (back_vehicle == options1Items[str]) {
                        pvOptions!!.setSelectOptions(str)
                        break
                    }
                }
            }
        }
    }

    /**
     * Only a non-empty apply_id in bundle replaces the current one. Otherwise the previous id
     * stays, and the fetch in the following onResume uses whichever id is set.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_id"))) {
            apply_id = bundle!!.getString("apply_id")!!
        }
    }

    /**
     * Reads apply_id, creates the API service that most request methods use, and routes the action
     * buttons, copy row, header and expanders to onClick.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_id"))) {
            apply_id = bundle!!.getString("apply_id")!!
        }

        // liveInstanceV!! throws if the Retrofit instance is null. The created service is stored
        // for the request methods.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_top).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order_send).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_introduction_more).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_info_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_state_title).setOnClickListener(this)

        // Order matters: initList fills options1Items before initOptionPicker hands the list to
        // the picker. onDialogStart opens the loading state, which the detail fetch callbacks
        // close.
        initList()
        initTimePicker()
        initOptionPicker()
        onDialogStart()
    }

    /**
     * Appends the eight vehicle labels every time it runs, so a second call would list every label
     * twice.
     */
    private fun initList() {
        options1Items.add("飞机")
        options1Items.add("高铁 G/C")
        options1Items.add("动车 D")
        options1Items.add("普通 K/T/Z")
        options1Items.add("汽车")
        options1Items.add("自驾")
        options1Items.add("其它")
        options1Items.add("待定")

        // Both adapters wrap the activity's lists, and only the logistics adapter gets this
        // activity as its item listener.
        productAdapter = DealerOrderDetailsProductAdapter(this, products)


        logisticsAdapter = DealerOrderDetailsLogisticsAdapter(this, logistics)
        logisticsAdapter.setOnItemClickListener(this)
        findViewById<ImageView>(R.id.imageView6).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sing_code).setOnClickListener(this)
    }

    /**
     * Details are refetched every time the screen comes back, for example after returning from the
     * payment or refund screen, so the buttons follow the latest status.
     */
    override fun onResume() {
        super.onResume()
        getOrderDetails()
    }

    /**
     * 根据Id获取订单信息
     */
    private fun getOrderDetails() {

        // Without a user id no request is sent, but the loading state is still closed so it does
        // not stay open.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        // A TreeMap keeps the parameters in key order, and apply_id is left out while empty.
        // UrlConstant.putAddConstantParams receives the map, and its result is cast back to a
        // TreeMap for the API.
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) {
            map["apply_id"] = apply_id
        }

        // vCommonApi?.myMeetingInfo(...)!! throws a NullPointerException when the service is null.
        val call = vCommonApi?.myMeetingInfo(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)!!
        call.enqueue(object : Callback<MyMeetingDetailBean> {
            override fun onResponse(
                call: Call<MyMeetingDetailBean>,
                response: Response<MyMeetingDetailBean>
            ) {
                // The loading state closes before parsing. For a non-2xx reply, Retrofit's body()
                // is null, so body()!! throws and the empty catch swallows it without a message.
                // An exception thrown inside bindDatas is swallowed the same way, which leaves the
                // screen partly filled.
                onDialogEnd()
                try {
                    if (response.body()!!.code==200){
                        // On code 200 the details are bound; any other code shows the server's
                        // msg.
                        refreshOrderDatas()
                        bindDatas(response.body()!!.data)
                    }else{
                        ToastUtils.showToast(
                            this@DealerMyMeetingDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (ignored: Exception) {

                }
            }

            // Transport failures only close the loading state, and no message is shown.
            override fun onFailure(call: Call<MyMeetingDetailBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {

                }
            }
        })
    }

    /**
     * 根据Id获取会议信息并弹出礼品码
     */
    private fun getGiftCodeDetails() {

        // Sends the same myMeetingInfo request as getOrderDetails but only passes the data to
        // DGiftCodeToastView. The activity's fields and views are not rebound.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) {
            map["apply_id"] = apply_id
        }

        val call = vCommonApi?.myMeetingInfo(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)!!
        call.enqueue(object : Callback<MyMeetingDetailBean> {
            override fun onResponse(
                call: Call<MyMeetingDetailBean>,
                response: Response<MyMeetingDetailBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code==200){
                        DGiftCodeToastView(response.body()!!.data)
                    }else{
                        ToastUtils.showToast(
                            this@DealerMyMeetingDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (ignored: Exception) {

                }
            }

            override fun onFailure(call: Call<MyMeetingDetailBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {

                }
            }
        })
    }

    /**
     * 根据Id获取会议信息并弹出码
     */
    private fun getCodeDetails() {

        // The same request again, this time feeding DCodeToastView. The screen is not rebound, so
        // only the dialog reflects the fresh reply.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) {
            map["apply_id"] = apply_id
        }

        val call = vCommonApi?.myMeetingInfo(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)!!
        call.enqueue(object : Callback<MyMeetingDetailBean> {
            override fun onResponse(
                call: Call<MyMeetingDetailBean>,
                response: Response<MyMeetingDetailBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code==200){
                        DCodeToastView(response.body()!!.data)
                    }else{
                        ToastUtils.showToast(
                            this@DealerMyMeetingDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (ignored: Exception) {

                }
            }

            override fun onFailure(call: Call<MyMeetingDetailBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {

                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    //绑定数据
    private fun bindDatas(datas: MyMeetingDetailBean.DataBean?) {
        // A null payload leaves every field and view as it was.
        if (datas == null) {
            return
        }


        // Nullable fields are copied only when present, so a missing value keeps what an earlier
        // bind stored.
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

        // meeting_id, is_gift and status_name are read with !!. A null one throws, and because
        // bindDatas runs inside the caller's try, the rest of the binding is skipped without a
        // message.
        meeting_id = datas.meeting_id!!
        is_gift = datas.is_gift!!//=0未领取，=1正常领取，=2 售后退款领取中，=3售后退款驳回，=4售后退款成功
        findViewById<TextView>(R.id.tv_order_status).setText(datas.status_name!!)//订单的类型
        // Stays empty when meeting_info is null, which clears the sign code text set further down.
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

            // The prefix string and format_meeting_start_time are joined with +, so a null time
            // shows up as the text null.
            findViewById<TextView>(R.id.tv_order_add_time).text =
                getString(R.string.txt_mm_text_239) +  datas.meeting_info.format_meeting_start_time
            // The notice and both address lines are cleared first, so a later bind without those
            // values does not keep stale text.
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
                findViewById<TextView>(R.id.tv_introduction).text = datas.meeting_info.meeting_abstract
            }
            if (datas.meeting_info.show_schedule_btn != null){
                show_schedule_btn = datas.meeting_info.show_schedule_btn
            }
               //分享的四件套
            head_img = datas.meeting_info.thumb!!
            title = datas.meeting_info.meeting_title!!
            content = ""
            share_url = datas.meeting_info.share_url!!

            // The sign code is shown after a bullet, and string concatenation turns a null
            // sign_code into the text null.
            code =
                "●"+datas.sign_code
            // These two views, like tv_sing_code, lead to getCodeDetails in onClick. They are made
            // visible only when meeting_info is present.
            findViewById<TextView>(R.id.tv_state_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
        }
        // Contact name and mobile, each followed by a space. With name X and mobile Y the line
        // reads "X Y ", and either part is skipped when it is null.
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
        // Swaps the text of tv_state_title when the status name equals the literal shown.
        if (datas.status_name != null) {
            if (datas.status_name.equals("已完成")) {
                findViewById<TextView>(R.id.tv_state_title).text = getString(R.string.txt_mm_text_249)
            }
        }
        codeStatus = datas.status
        //0待付款，1已完成，2已关闭，3待核销确认，4待退款，5已退款
        if (codeStatus != null) {
            // Button layout by status. "0" shows pay in the center, plus the trip button when
            // show_schedule_btn is "1". "3" shows the trip button under the same condition,
            // unsubscribe in the center, the gift button while is_gift is "0", and the invoice
            // button when open_email is "1". "1" shows only the gift and invoice buttons, under
            // the same conditions. "2" changes nothing.
            if (codeStatus.equals("0")) {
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
            // Refund status "1" or "3" hides the whole button bar, whatever the status branch
            // above made visible.
            if (datas.refund_status.equals("3") || datas.refund_status.equals("1")) {
                findViewById<LinearLayout>(R.id.linear_btn_container).visibility = View.GONE
            }
        }

        //行程安排数据
        if (datas.start_vehicle != null){
            // Server trip values overwrite the local ones only when present, so a value the user
            // typed survives a rebind in which the server sends null.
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


        // The pickers are rebuilt so their preselection reflects the newly bound trip values.
        // isDate and isVehicle still hold the last field the user opened.
        initTimePicker()

        initOptionPicker()

    }

    /**
     * Each branch matches the clicked view by identity against findViewById, so the order of the
     * branches does not matter as long as the ids differ.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        //单独领取
        if (v === findViewById<View>(R.id.tv_sing_code) || v === findViewById<View>(R.id.imageView6) || v === findViewById<View>(
                R.id.tv_state_title
            )
        ) {
            // The sign code is fetched only while the status is "3"; any other status shows a hint
            // toast instead.
            if (codeStatus.equals("3")) {
                getCodeDetails()
            } else {
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_262))
            }

            //简介展开
        } else if (v === findViewById<View>(R.id.ll_introduction_more)) {
            // Expanding hides the fade view and the more button. INVISIBLE keeps their space in
            // the layout.
            findViewById<View>(R.id.v_view21).visibility = View.INVISIBLE
            findViewById<View>(R.id.ll_introduction_more).visibility = View.INVISIBLE

            //详情展开
        } else if (v === findViewById<View>(R.id.ll_info_more)) {
            findViewById<View>(R.id.v_view31).visibility = View.INVISIBLE
            findViewById<View>(R.id.ll_info_more).visibility = View.INVISIBLE

            //邀请朋友分享按钮
        } else if (v === findViewById<View>(R.id.tv_order_send)) {
            // Opens the share board; the share itself continues in onShare when the user picks a
            // target.
            try {
                GetAgentShare()
            } catch (e: java.lang.Exception) {
            }

        } else if (v === findViewById<View>(R.id.cl_top)) {
            //跳转详情
            try {
                // meeting_id stays empty until a bind succeeds; before that, the detail screen
                // receives an empty extra.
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
                // Copies the second address line as it is currently shown, so before the first
                // bind it copies empty text.
                FileUtils.CopyToClipboard(
                    this, findViewById<TextView>(R.id.tv_address_title2)
                        .text.toString(), getString(R.string.txt_share_tips1)
                )
            } catch (e: Exception) {
            }

        } else if (v === findViewById<View>(R.id.tv_left_btn)) {
            // Statuses "0" and "3" open the same trip form.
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
            // Status "0" goes to payment with the id, price, title and number bound earlier.
            // Status "3" opens the refund reason form, which feeds setApplyRefund.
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
            // Statuses "1" and "3" run the same steps. When is_gift is "0", gift_type "1" fetches
            // the gift code QR and any other type opens the shipping form. Otherwise a hint toast
            // is shown.
            when (codeStatus) {
                "1" -> {
                    if (is_gift.equals("0")) {
                        // The window bounds start empty and stay empty if their source is empty or
                        // Totime throws. isDateBetween parses all three strings with yyyy-MM-dd
                        // HH:mm, and an empty bound makes parse throw, so in that case it returns
                        // false.
                        val date2 = MyTimeUtils.time2.toString()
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
                "3" -> {
                    if (is_gift.equals("0")) {
                        val date2 = MyTimeUtils.time2.toString()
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
            // Both statuses open the invoice email form, which posts through setInvoice.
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
        // Posts the invoice email for this registration. On code 200 it broadcasts
        // refresh_order_list, shows the server message and refetches the details; any other code
        // only shows the message.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap: TreeMap<String?, String?> = TreeMap()
        treeMap.put("user_id", MyApplication.getUserId())
        if (!TextUtils.isEmpty(apply_id)) {
            treeMap.put("apply_id", apply_id)
        }
        treeMap.put("email", email)

        // Each request method opens the loading state here and closes it in both callbacks.
        onDialogStart()
        val call = vCommonApi?.myMeetingSetInvoice(UrlConstant.putAddConstantParams(treeMap) as TreeMap<String, String>)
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

                if (commdInvoiceDialog != null) {
                    commdInvoiceDialog!!.dismiss()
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

    //申请退款
    private fun setApplyRefund(refund_reason: String) {
        // Posts the refund reason from the unsubscribe form. On code 200 it takes the same steps
        // as setInvoice: broadcast, message and refetch.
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
        // Posts the gift delivery address. All three parameters are strings, so the caller's order
        // of address, consignee, mobile must match this signature.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val treeMap: TreeMap<String?, String?> = TreeMap()
        treeMap.put("user_id", MyApplication.getUserId())
        if (!TextUtils.isEmpty(apply_id)) {
            treeMap.put("apply_id", apply_id)
        }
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

    //行程设置接口
    private fun setTrip() {
        // Saves the trip plan. The form is read into the fields first, then ten required values
        // are checked in order, and the first empty one stops with its own hint. cohabit_name is
        // optional.
        if(TextUtils.isEmpty(MyApplication.userId)) return

        //获取数据
        val mapParams = TreeMap<String, String>()
        // Only user_id and apply_id go in before validation; the trip keys are added once every
        // check has passed.
        mapParams["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) mapParams["apply_id"] = apply_id
        try {
            // Reading happens inside a try. If commdTripView is null, the first !! throws, the
            // fields keep their previous values and validation runs on those.
            start_schedule = commdTripView!!.findViewById<EditText>(R.id.edt_start_schedule)
                    .text.toString()
            start_arrive_address = commdTripView!!.findViewById<EditText>(R.id.edt_start_arrive_address)
                    .text.toString()
            back_schedule = commdTripView!!.findViewById<EditText>(R.id.edt_back_schedule).text.toString()
            back_arrive_address = commdTripView!!.findViewById<EditText>(R.id.edt_back_arrive_address)
                    .text.toString()

            //选项
            start_vehicle = commdTripView!!.findViewById<TextView>(R.id.tv_start_vehicle).text.toString()
            start_out_date = commdTripView!!.findViewById<TextView>(R.id.tv_start_out_date).text.toString()
            start_arrive_date = commdTripView!!.findViewById<TextView>(R.id.tv_start_arrive_date).text.toString()
            back_vehicle = commdTripView!!.findViewById<TextView>(R.id.tv_back_vehicle).text.toString()
            back_out_date = commdTripView!!.findViewById<TextView>(R.id.tv_back_out_date).text.toString()
            back_out_division = commdTripView!!.findViewById<TextView>(R.id.tv_back_out_division).text.toString()

            cohabit_name = commdTripView!!.findViewById<EditText>(R.id.cohabit_name).text.toString()
        } catch (e: Exception) {
        }

        // Example: a form filled in except for the back schedule passes the first six checks,
        // stops at back_schedule with its hint and sends nothing.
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
        // cohabit_name is sent only when it is non-empty.
        if (!TextUtils.isEmpty(cohabit_name)) mapParams["cohabit_name"] = cohabit_name

        onDialogStart()
        val params = UrlConstant.putAddConstantParams(mapParams)
        vCommonApi?.myMeetingSetDoTrip(params)!!
                .enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
            onDialogEnd()
            try {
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
            // The trip dialog closes after any reply. The fields still hold what was typed, so
            // reopening the form shows those values again.
            if (null != commdTripDialog) commdTripDialog!!.dismiss()
            }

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
        // Delegates to CancelOrder2 with the same id.
        CancelOrder2(orderId)
    }

    /**
     * Cancels by posting the id as apply_id with is_myorder set to "0". It creates its own service
     * from RetrofitUtilsDealer instead of using vCommonApi. On success it broadcasts
     * refresh_order_list and refetches the details.
     */
    private fun CancelOrder2(orderId: String) {
        if(TextUtils.isEmpty(MyApplication.userId)) return

        //获取数据
        val mapParams = TreeMap<String, String>()
        mapParams["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(orderId)) mapParams["apply_id"] = orderId
        mapParams["is_myorder"] = "0"

        onDialogStart()
        RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
                ?.GetCancelOrder(UrlConstant.putAddConstantParams(mapParams))!!
                .enqueue(object : Callback<BaseBean> {
                    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                        onDialogEnd()
                        try {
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
        // Opens the refund screen for this registration. With exactly one goods entry, its goods
        // and product ids are passed, and any other count sends empty ids. mDatas is read with !!,
        // so it must be set before this runs.
        val intent = Intent(this@DealerMyMeetingDetailsActivity, MyOrderRefundActivity::class.java)
        intent.putExtra("order_id", apply_id)
        if (mDatas!!.data.goods_list.size == 1) {
            intent.putExtra("goods_id", mDatas!!.data.goods_list[0].goods_id)
            intent.putExtra("product_id", mDatas!!.data.goods_list[0].product_id)
        } else {
            intent.putExtra("goods_id", "")
            intent.putExtra("product_id", "")
        }
        // The result comes back to onActivityResult under REFUND_ORDER.
        startActivityForResult(intent, REFUND_ORDER)
    }

    private fun GetAgentShare() {
        // The share board is created once, with this activity registered as its listener; later
        // calls only show it again.
        if (null == shareBoardDialog2) {
            shareBoardDialog2 = ShareBoardLiveDialog(this@DealerMyMeetingDetailsActivity,
                    getString(R.string.txt_mm_text_261))
            shareBoardDialog2!!.mListener = this
        }
        shareBoardDialog2!!.showDialog()
    }

    override fun onShare(position: Int) {        //代理分享   ^_^
        // Positions 1 and 2 share to WeChat chat and moments, and 6 shows share_url as a QR code.
        // Any other position does nothing.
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

    private fun shareApp(shareMedia: SHARE_MEDIA) {
        // Does nothing without a share_url. An empty content is replaced by a single space in the
        // field itself, so later shares keep that space.
        if (TextUtils.isEmpty(share_url)) return
        val urlWeb = UMWeb(share_url)
        urlWeb.title = title
        // The thumbnail is built from the head_img URL stored during the bind.
        urlWeb.setThumb(UMImage(this@DealerMyMeetingDetailsActivity, head_img))
        if (TextUtils.isEmpty(content)) content = " "
        urlWeb.description = content
        ShareAction(this@DealerMyMeetingDetailsActivity).withMedia(urlWeb)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .share()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI so share callbacks can complete. Afterwards, a
        // RESULT_OK from the refund or evaluate screen calls refreshOrderDatas.
        UMShareAPI.get(this@DealerMyMeetingDetailsActivity).onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {//刷新列表
            if (requestCode == REFUND_ORDER) {
                refreshOrderDatas()
            } else if (requestCode == EVALUATE_PRODUCT_CODE) {
                refreshOrderDatas()
            }
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // position indexes logistics directly, so the list must match what the adapter shows.
        // Confirming receipt posts that entry's delivery_id. Viewing progress passes its shipping
        // data, with logistic_code sent under the key logistics_sn.
        when (childView.id) {
            R.id.tv_receipt_delivery -> {//确认收货
                ReceiptDelivery(logistics[position].delivery_id, apply_id)
            }
            R.id.tv_look_progress -> {//查看物流
                try {
                    logistics_number = logistics[position].logistics_number
                    shipping_name = logistics[position].shipping_name
                    logistic_code = logistics[position].logistic_code
                    val intent = Intent(this@DealerMyMeetingDetailsActivity, ShippingStatusActivity::class.java)
                    intent.putExtra("goods_img", goods_img)
                    intent.putExtra("logistics_number", logistics_number)
                    intent.putExtra("shipping_name", shipping_name)
                    intent.putExtra("logistics_sn", logistic_code)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**确认收货*/
    private fun ReceiptDelivery(delivery_id: String, apply_id: String) {
        // Confirms receipt of one delivery. On code 200, each logistics entry whose delivery_id
        // matches the returned one takes the returned status, and its row is redrawn. For example,
        // if the second of three entries matches, logistics[1] changes and notifyItemChanged(1)
        // runs. The list is then copied back in the same order and handed to the adapter.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val body = TreeMap<String, String>()
        body["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(delivery_id)) {
            body["delivery_id"] = delivery_id
        }
        if (!TextUtils.isEmpty(apply_id)) {
            body["apply_id"] = apply_id
        }

        onDialogStart()
        val call = vCommonApi?.comfirmReceiptDelivery(UrlConstant.putAddConstantParams(body))
        call!!.enqueue(object : Callback<comfirmReceiptDeliveryBean> {
            override fun onFailure(call: Call<comfirmReceiptDeliveryBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<comfirmReceiptDeliveryBean>, response: Response<comfirmReceiptDeliveryBean>) {
                onDialogEnd()
                try {
                    // The body is read with !!. A missing body or missing data throws into the
                    // empty catch, after the loading state has already closed.
                    val body = response.body()!!
                    if (body.code == 200) {
                        refreshOrderDatas()
                        ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, body.msg)
                        if (logistics != null && logistics.size > 0) {
                            val list: MutableList<DeliveryList> = ArrayList()
                            if (list.size > 0) list.clear()
                            var j = 0
                            val hSize: Int = logistics.size
                            while (j < hSize) {
                                if (response.body()!!.data!!.delivery_id == logistics[j].delivery_id) {
                                    logistics[j].status = response.body()!!.data!!.status
                                    logisticsAdapter.notifyItemChanged(j)
                                }
                                ++j
                            }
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

    override fun onDestroy() {
        super.onDestroy()
        // Broadcasts refresh_order_list on every destroy, whether or not anything changed. It then
        // dismisses each dialog that exists and swallows any exception from doing so.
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

    /**二维码分享对话框*/
    private fun DToastView(url: String) {
        // Shows url as a 150 by 150 QR code, and an empty url returns without showing anything.
        // The copy button copies the share_url field rather than url; onShare passes share_url, so
        // there both are the same.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            val view1 = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan, null, false)
            // Unlike the gift-code dialog, this one is created once and reused; its view is kept
            // in commdView, so later calls set the QR image and listeners on the view it shows.
            if (commdDialog == null) {
                    commdDialog = MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter)
                view1.bringToFront()
                commdView = view1
                commdDialog!!.setCancelable(true)
                commdDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                commdDialog!!.show()
                val txt_copy = commdView!!.findViewById<View>(R.id.tv_hint_3) as TextView
                val imgview_qr = commdView!!.findViewById<View>(R.id.iv_qr) as ImageView
                val btn_cancel = commdView!!.findViewById<View>(R.id.tv_hint_2) as TextView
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

    /**
     * Shows the fetched gift code as a 180 by 180 QR code, with the raw code as text, and returns
     * early when gift_code_ext is empty. commdGiftCodeDialog is set to null before the check, so a
     * new dialog is built on every call.
     */
    private fun DGiftCodeToastView(data: MyMeetingDetailBean.DataBean) {
        val mmUrl = data.gift_code_ext
        if (TextUtils.isEmpty(mmUrl)) {
            return
        }
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_code_gift, null, false)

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
                // The check looks for http anywhere in the value. A code like abc becomes the
                // meeting base URL followed by abc, while any value containing http is encoded
                // unchanged.
                if (!qrContent.contains("http")) {
                    qrContent = UrlConstant.BASE_URL_DEVELOP_MEETING + mmUrl
                }
                // A bundled logo bitmap is passed to the QR creator along with the content and
                // size.
                imgview_qr.setImageBitmap(CodeCreator.createQRCode(qrContent, 180, 180, BitmapFactory.decodeResource(resources, R.mipmap.ic_xlogo_b)))
                if (!TextUtils.isEmpty(gift_refresh)) {
                    gift_code_hint.text = getString(R.string.txt_mm_text_374_1) + gift_refresh + getString(R.string.txt_mm_text_374_2)
                }
                edt_code.text = "" + mmUrl
                txt_code_hint.text = getString(R.string.txt_mm_text_255)
                btn_cancel.setOnClickListener { v -> commdGiftCodeDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Description: <经销商我的会议详情><br></br>
     */
    private fun DCodeToastView(data: MyMeetingDetailBean.DataBean) {
        // An empty sign_code_ext shows nothing. The code is drawn at 120 by 120, and its text
        // appears after a bullet.
        val sign_code_ext = data.sign_code_ext
        if (TextUtils.isEmpty(sign_code_ext)) {
            return
        }
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_code, null, false)
            commdCodeDialog?.dismiss()
            commdCodeDialog = null
            if (commdCodeDialog == null) {
                // A new dialog is created on each call so it shows the freshly inflated view, and
                // it is kept in the field until the next call.
                commdCodeDialog = MainListItemDialog(this@DealerMyMeetingDetailsActivity, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
                view.bringToFront()
                this.commdCodeDialog!!.setCancelable(true)
                this.commdCodeDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                this.commdCodeDialog!!.show()
                val closeImage = view.findViewById<ImageView>(R.id.iv_close)
                val hint1 =
                        view.findViewById<TextView>(R.id.tv_hint_1)
                val qrView = view.findViewById<ImageView>(R.id.iv_qr)
                val hint2 = view.findViewById<TextView>(R.id.tv_hint_2)
                val hint4 = view.findViewById<TextView>(R.id.tv_hint_4)
                if (!TextUtils.isEmpty(sign_refresh)) {
                    hint4.text = (getString(R.string.txt_mm_text_374_1) + sign_refresh + getString(R.string.txt_mm_text_374_2))
                }
                val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_xlogo_b)
                // Relative codes are prefixed with the meeting base URL
                qrView.setImageBitmap(CodeCreator.createQRCode(if (sign_code_ext.contains("http")) sign_code_ext else UrlConstant.BASE_URL_DEVELOP_MEETING + sign_code_ext, 120, 120, icon))
                // hint1 reads status_name with !!. A null name throws into the catch below after
                // the dialog is already visible.
                hint2.text = ("●$sign_code_ext")
                hint1.text = data.status_name!!
                // Dismissing keeps the dialog instance until the next call replaces it.
                closeImage.setOnClickListener { commdCodeDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Invoice email form: confirming with an empty email shows a hint; otherwise the text goes to
     * setInvoice.
     */
    private fun DEmailToastView(data: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_email, null, false)
            // This one is created once and reused on later calls.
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
                // The field is read when the user taps, not when the dialog opens.
                hint1.setOnClickListener {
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

    /**
     * Refund reason form: confirming with an empty reason shows a hint; otherwise the reason goes
     * to setApplyRefund.
     */
    private fun DUnsubscribeToastView(data: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_unsubscribe, null, false)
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

    /**
     * Gift shipping form. Consignee, phone and address are checked in that order, and the first
     * empty one stops with its hint. setGiftShip then receives the address first, the consignee
     * second and the phone third.
     */
    private fun DGiftToastView(data: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan_gift, null, false)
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
                    setGiftShip(etAddress.text.toString(), etConsignee.text.toString(), etPhone.text.toString())
                }
                closeImage.setOnClickListener { commdGiftDialog!!.dismiss() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the trip form. Each call inflates a new view into commdTripView, so the picker
     * callbacks and setTrip work on the form that is on screen.
     */
    private fun DtTripToastView(data: String) {
        try {
            val inflater: LayoutInflater = LayoutInflater.from(this)
            commdTripView = inflater.inflate(R.layout.dialog_layout_inter_scan_trip, null, false)
            commdTripDialog?.dismiss()
            commdTripDialog = null
            // The dialog is rebuilt on each call so it shows the freshly inflated view. Its cancel
            // settings are applied each time it is built.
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

                // The date and time labels are filled from the fields, so reopening the form shows
                // the last bound or typed values.
                start_out_date_edit.text = start_out_date
                start_arrive_date_edit.text = start_arrive_date
                back_out_date_edit.text = back_out_date
                back_out_division_edit.text = back_out_division

                start_out_date_edit.setOnClickListener(object : View.OnClickListener {
                    // Each date label sets isDate before rebuilding the picker, because
                    // initTimePicker picks its columns and preselection from it.
                    override fun onClick(v: View) {
                        isDate = "start_out_date"
                        initTimePicker()
                        // Only this label also sets the start Calendar directly on the picker, and
                        // any exception from setDate is ignored.
                        if (pvTime != null) {
                            try {
                                pvTime!!.setDate(start_out_date_cal)
                            } catch (e: Exception) {

                            }
                            pvTime!!.show()
                        }
                    }
                })
                start_arrive_date_edit.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        isDate = "start_arrive_date"
                        initTimePicker()
                        if (pvTime != null) {
                            pvTime!!.show()
                        }
                    }
                })

                back_out_date_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        isDate = "back_out_date"
                        initTimePicker()
                        if (pvTime != null) {
                            pvTime!!.show()
                        }
                    }
                })
                back_out_division_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        isDate = "back_out_division"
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
                // An empty vehicle defaults to the first label in options1Items, and the field
                // itself takes that label, so setTrip sends it unless the user picks another one.
                if (TextUtils.isEmpty(start_vehicle))
                    start_vehicle = "飞机"
                if (TextUtils.isEmpty(back_vehicle))
                    back_vehicle = "飞机"
                start_vehicle_edit.text = start_vehicle
                back_vehicle_edit.text = back_vehicle

                start_vehicle_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The vehicle labels set isVehicle before rebuilding, so the picker
                        // callback writes to the right field and the picker preselects that
                        // field's current label.
                        isVehicle = "start_vehicle"
                        initOptionPicker()
                        if (pvOptions != null) {
                            pvOptions!!.show()
                        }
                    }
                })
                back_vehicle_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        isVehicle = "back_vehicle"
                        initOptionPicker()
                        if (pvOptions != null) {
                            pvOptions!!.show()
                        }
                    }
                })
                img_close.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        commdTripDialog!!.dismiss()
                    }
                })


                // Free-text fields are filled from the fields, and setTrip reads them back by the
                // same ids.
                val start_schedule_edit = commdTripView!!.findViewById(R.id.edt_start_schedule) as EditText
                start_schedule_edit.setText(start_schedule)
                val start_arrive_address_edit = commdTripView!!.findViewById(R.id.edt_start_arrive_address) as EditText
                start_arrive_address_edit.setText(start_arrive_address)
                val back_schedule_edit = commdTripView!!.findViewById(R.id.edt_back_schedule) as EditText
                back_schedule_edit.setText(back_schedule)
                val back_arrive_address_edit = commdTripView!!.findViewById(R.id.edt_back_arrive_address) as EditText
                back_arrive_address_edit.setText(back_arrive_address)

                // tv_hint_1 is the confirm button, and it submits through setTrip.
                val tvOk = commdTripView!!.findViewById(R.id.tv_hint_1) as TextView
                tvOk.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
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
        // Formats a picked Date as yyyy-MM-dd HH:mm in the default locale and time zone, for the
        // two start fields. The Date's millis are logged at debug level first.
        Log.d("getTime()", "choice date millis: " + date.getTime())
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    /**
     * 日期转换成字符串
     */
    private fun getTimeDate(date: Date): String {
        // Like getTime but with yyyy-MM-dd, so the time of day is dropped; used for back_out_date.
        Log.d("getTime()", "choice date millis: " + date.getTime())
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * 日期转换成字符串
     */
    private fun getTimeTIME(date: Date): String {
        // Keeps only HH:mm; a pick at five past two in the afternoon gives 14:05. Used for
        // back_out_division.
        Log.d("getTime()", "choice date millis: " + date.getTime())
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * Returns whether dateStr3 lies strictly after dateStr1 and strictly before dateStr2,
     * all parsed with pattern; false if any of them cannot be parsed.
     */
    fun isDateBetween(dateStr1: String, dateStr2: String, dateStr3: String, pattern: String): Boolean {
        // A new SimpleDateFormat is made on each call, and both bounds are exclusive. With start D
        // 10:00, end D 12:00 and now D 10:00, after() is false and so is the result; now D 11:00
        // gives true.
        try {
            val sdf = SimpleDateFormat(pattern)
            val calendar1 = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            val calendar3 = Calendar.getInstance()
            calendar1.setTime(sdf.parse(dateStr1))
            calendar2.setTime(sdf.parse(dateStr2))
            calendar3.setTime(sdf.parse(dateStr3))
            return calendar3.before(calendar2) && calendar3.after(calendar1)
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Nothing loads here; the details arrive through getOrderDetails, called from onResume.
     */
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
}
