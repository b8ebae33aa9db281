/*
 * Lets an admin check in attendees and verify gift exchanges for one meeting by scanning codes,
 * and also works offline: it downloads the meeting's sign-in and gift code lists, stores them as
 * JSON in shared preferences, and later uploads them in a batch. initParams reads meeting_id from
 * the launch bundle, creates the API client and loads the meeting detail, whose times are shown by
 * bindData. Each scan icon sets isCheckSgin before opening the scanner, and onActivityResult or
 * dealWithCode turns the scanned text into a code that getCourseList posts to the sign or gift
 * endpoint. The download prompts fill the stored lists, and the toolbar function button runs
 * uploadOffline1, which chains into uploadOffline2.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.Result
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingOfficeSignCodesBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgCallback
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgThread
import com.bradano.chuanqi.utils.zxinglibrary.decode.ImageUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @Description: 经销商会议管理
 */
class AdminDealerMeetingRegisterSignActivity : ToolbarActivity(), View.OnClickListener {

    /**
     * Shared by the sign-code and gift-code download prompts. Each prompt replaces it with a new
     * dialog, and onDestroy dismisses whichever one is current.
     */
    private var signToastDialog: MainListItemDialog? = null
    private var exchangeToastDialog: MainListItemDialog? = null
    /**
     * Holds the confirmation dialog for uploading the stored offline codes. It is rebuilt on every
     * tap of the toolbar function button.
     */
    private var uploadVerificationToastDialog: MainListItemDialog? = null
    /**
     * Created in initParams. Every request method dereferences the resulting Call with !!, so no
     * request may run before initParams has set this.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Empty until the launch bundle supplies a value. It is sent with the detail and download
     * requests and is appended to the preference keys for the stored code lists, so it must be set
     * before any download or upload.
     */
    private var meeting_id: String = ""
    /**
     * Filled from the bundle by initList when the extra is present.
     */
    private var class_name: String = ""
    private var meeting_title: String = ""
    private val titles = mutableListOf<String>()
    /**
     * Extra key under which the ZxingConfig is handed to the scanner activity.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Has the same value as Android's Activity.RESULT_OK, so it matches the result code of a
     * successful scanner or picker activity.
     */
    private val RESULT_OK = -1
    /**
     * Matches the scanner result in onActivityResult. It is distinct from request code 10, which
     * is used for the gallery-image branch.
     */
    var REQUEST_CODE_SCAN = 111

    private var page = 1
    private var pageSize = 10
    /**
     * Chooses the endpoint in getCourseList: "1" posts to the sign endpoint and any other value
     * posts to the gift endpoint. The last scan icon tapped sets it, and it defaults to "1", so a
     * gallery decode uses whichever mode was set most recently.
     */
    private var isCheckSgin = "1"

    /**
     * Layout that holds the scan icons, the download buttons, the history links and the gift-time
     * views used below.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_admin_dealer_meeting_register_sign
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_354
    }

    /**
     * Shows the toolbar's function button, which starts the offline upload, and routes its clicks
     * to onClick. The title is replaced only when meeting_title is already non-empty at this
     * point; otherwise bindData later sets it from the server's meeting_title.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        if (!TextUtils.isEmpty(meeting_title)) {
            setTvTitle(meeting_title)
        }
    }

    /**
     * Overwrites meeting_id and meeting_title only with non-empty values, so extras that are
     * missing keep the previous meeting. Nothing is reloaded here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_title"))) {
            meeting_title = bundle!!.getString("meeting_title")!!
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Left empty; all setup happens in initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Order matters here: extras are read first, the API client is created next, and only then
     * does loadData run. loadData needs both meeting_id and vCommonApi. EventBus registration is
     * skipped if this activity is already registered.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_title"))) {
            meeting_title = bundle!!.getString("meeting_title")!!
        }
        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exacheng).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_img_sign_scan).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_img_exacheng_scan).setOnClickListener(this)
        // The !! throws if the factory returns null, so the screen cannot start without a client.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceME()!!.create(VCommonApi::class.java)
        initList()
        loadData()
    }

    /**
     * Fetches the meeting detail. Parameters go in a TreeMap, so keys are kept sorted. user_id is
     * added only when logged in, while meeting_id is always sent, even when empty.
     */
    private fun loadData() {
        val postParamsMap = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            postParamsMap["user_id"] = MyApplication.getUserId()
        }
        postParamsMap["meeting_id"] = meeting_id
        onDialogStart()
        var call1 = vCommonApi?.meetingDetail(postParamsMap)
        call1!!.enqueue(object : Callback<MeetingDetailBean> {
            override fun onResponse(
                call: Call<MeetingDetailBean>,
                response: Response<MeetingDetailBean>
            ) {
                try {
                    // Ends the progress dialog before the body is inspected, so the dialog closes
                    // even though toasts or binding follow.
                    onDialogEnd()
                    // body()!! throws when the response has no body. The catch below swallows
                    // that, and only the dialog is closed.
                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data
                        if (data != null) {
                            bindData(data)
                        }
                    } else {
                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (_: Exception) {
                }
                // Ends the dialog a second time outside the try, so it still closes when something
                // inside the try threw before the first call.
                onDialogEnd()
            }

            override fun onFailure(call: Call<MeetingDetailBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Fills the meeting title, the meeting start time and the gift-exchange window from the detail
     * info. It returns early when info is null, leaving the layout's defaults in place.
     */
    private fun bindData(data: MeetingDetailBean.DataBean) {
        if (data.info == null) {
            return
        }

        data.info?.let {
            setTitle(it.meeting_title)
            if (!TextUtils.isEmpty(it.format_apply_start_time)) {
                var showStr = it.format_apply_start_time
            }
            if (!TextUtils.isEmpty(it.format_apply_end_time)) {
                var showStr = getString(R.string.txt_mm_text_238)
                showStr += it.format_apply_end_time
            }
            if (!TextUtils.isEmpty(it.format_meeting_start_time)) {
                // The meeting start time is written both here and into the exchange-start view
                // below. The exchange-start view is overwritten when a gift start time exists.
                findViewById<TextView>(R.id.tv_meeting_time).setText(it.format_meeting_start_time)
            }
            if (!TextUtils.isEmpty(it.format_meeting_start_time)) {
                findViewById<TextView>(R.id.tv_exacheng_time_start).setText(it.format_meeting_start_time)
            }

            // Gift times arrive as Unix seconds in a string. For example, "60" becomes 60 * 1000 =
            // 60000 ms before formatting. A non-numeric value throws NumberFormatException, and
            // the catch shows the raw text after the label instead.
            if (!TextUtils.isEmpty(it.gift_get_start_time)) {
                try {
                    val timestamp: Long = it.gift_get_start_time!!.toLong()
                    val date = Date(timestamp * 1000) // 由于提供的是秒级别的 Unix 时间戳，需要转换为毫秒级别
                    // 创建日期格式对象
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // 转换后的日期
                    val convertedDate = dateFormat.format(date)
                    findViewById<TextView>(R.id.tv_exacheng_time_start).setText(getString(R.string.txt_mm_text_352) + convertedDate)
                } catch (e: NumberFormatException) {
                    findViewById<TextView>(R.id.tv_exacheng_time_start).setText(getString(R.string.txt_mm_text_352) + it.gift_get_start_time)
                }
            }
            // Same conversion as the start time, applied to the end of the gift window and written
            // to the end-time view.
            if (!TextUtils.isEmpty(it.gift_get_end_time)) {

                try {
                    val timestamp: Long = it.gift_get_end_time!!.toLong()
                    val date = Date(timestamp * 1000) // 由于提供的是秒级别的 Unix 时间戳，需要转换为毫秒级别
                    // 创建日期格式对象
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // 转换后的日期
                    val convertedDate = dateFormat.format(date)
                    // 输出转换后的日期
                    println("转换后的日期: $convertedDate")
                    findViewById<TextView>(R.id.tv_exacheng_time_end).setText(getString(R.string.txt_mm_text_353) + convertedDate)
                } catch (e: NumberFormatException) {
                    findViewById<TextView>(R.id.tv_exacheng_time_end).setText(getString(R.string.txt_mm_text_353) + it.gift_get_end_time)
                }

            }
            var gift_get_start_time = it.gift_get_start_time
            var gift_get_end_time = it.gift_get_end_time
            // If either gift bound is empty or the literal "0", the exchange section and the
            // gift-download button are hidden. INVISIBLE keeps their layout space, and the time
            // texts set above remain in the hidden views.
            if (TextUtils.isEmpty(gift_get_start_time) || "0".equals(gift_get_start_time)
                || TextUtils.isEmpty(gift_get_end_time) || "0".equals(gift_get_end_time)
            ) {
                findViewById<LinearLayout>(R.id.ll_exacheng).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_right_btn).visibility = View.INVISIBLE
            }
        }
    }


    /**
     * Copies class_name from the bundle only when it is non-empty.
     */
    private fun initList() {
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("class_name"))) {
            class_name = bundle!!.getString("class_name")!!
        }
    }

    /**
     * Identifies the tapped view by reference identity against a fresh findViewById each time.
     * Each branch below is mutually exclusive.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // The exchange scan icon switches getCourseList to the gift endpoint before the scanner
        // opens, and the mode stays set after the scan.
        if (v === findViewById<ImageView>(R.id.ic_img_exacheng_scan)) {
            isCheckSgin = "2"
            val permission: Array<String>
            // On Android 13 and above, the granular media permissions plus the camera are
            // requested. On older versions, external-storage read plus the camera are requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA
            ) else permission = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            // The granted action opens the scanner with sound and vibration disabled. The denied
            // action sends the user to this app's system settings page and shows a toast.
            AndPermission.with(this).runtime().permission(permission)
                .onGranted(object : Action<List<String?>> {
                    override fun onAction(data: List<String?>) {
                        val intent =
                            Intent(this@AdminDealerMeetingRegisterSignActivity, WeChatQRCodeActivity::class.java)
                        // ZxingConfig是配置类，这里关闭提示音和震动
                        val config = ZxingConfig()
                        config.setPlayBeep(false)//是否播放扫描声音
                        config.setShake(false)//是否震动
                        intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                        // The scanned text comes back through onActivityResult under
                        // REQUEST_CODE_SCAN.
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                }).onDenied(object : Action<List<String?>> {
                    override fun onAction(list: List<String?>) {
                        // Builds a package URI for this app so the settings intent opens its
                        // details page. NEW_TASK is added to the intent before it starts.
                        val packageURI = Uri.parse("package:" + this@AdminDealerMeetingRegisterSignActivity.packageName)
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@AdminDealerMeetingRegisterSignActivity.startActivity(intent)
                        ToastUtils.showToast(this@AdminDealerMeetingRegisterSignActivity, getString(R.string.txt_mm_text_57))
                    }
                }).start()
        } else if (v === findViewById<ImageView>(R.id.ic_img_sign_scan)) {
            // The sign scan icon restores the sign-endpoint mode and then follows the same
            // permission and scanner flow.
            isCheckSgin = "1"
            val permission: Array<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA
            ) else permission = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            AndPermission.with(this).runtime().permission(permission)
                .onGranted(object : Action<List<String?>> {
                    override fun onAction(data: List<String?>) {
                        val intent =
                            Intent(this@AdminDealerMeetingRegisterSignActivity, WeChatQRCodeActivity::class.java)
                        // ZxingConfig是配置类，这里关闭提示音和震动
                        val config = ZxingConfig()
                        config.setPlayBeep(false)//是否播放扫描声音
                        config.setShake(false)//是否震动
                        intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                }).onDenied(object : Action<List<String?>> {
                    override fun onAction(list: List<String?>) {
                        val packageURI = Uri.parse("package:" + this@AdminDealerMeetingRegisterSignActivity.packageName)
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@AdminDealerMeetingRegisterSignActivity.startActivity(intent)
                        ToastUtils.showToast(this@AdminDealerMeetingRegisterSignActivity, getString(R.string.txt_mm_text_57))
                    }
                }).start()
        } else if (v === findViewById<TextView>(R.id.tv_center_btn)) {
            // Asks for confirmation before downloading the sign-in codes for offline use.
            signToastView()
        } else if (v === findViewById<TextView>(R.id.tv_right_btn)) {
            // Asks for confirmation before downloading the gift codes for offline use.
            giftToastView()
        } else if (v === findViewById<TextView>(R.id.tv_exacheng)) {
            // Opens the exchange-code management screen for this meeting, passing meeting_id.
            val intent = Intent(this, DealerMeetingCodeManagementActivityExchange::class.java)
            intent.putExtra("meeting_id", meeting_id)
            startActivity(intent)
        } else if (v === findViewById<TextView>(R.id.tv_history)) {
            // Opens the sign-code management screen for this meeting, passing meeting_id.
            val intent2 = Intent(this, DealerMeetingCodeManagementActivitySign::class.java)
            intent2.putExtra("meeting_id", meeting_id)
            startActivity(intent2)
        } else if (v === findViewById<TextView>(R.id.tv_function)) {
            // A user id that is empty or "0" counts as not logged in, so the login screen opens
            // instead of the upload prompt.
            if (TextUtils.isEmpty(MyApplication.getUserId()) || MyApplication.getUserId()
                    .equals("0")
            ) {
                val intent = Intent(this, LoginActivity2::class.java)
                intent.putExtra("from_class", "HomeFragment")
                startActivity(intent)
            } else {
                giftVerificationToastView()
            }
        }
    }

    /**
     * Handles two results: the scanner under REQUEST_CODE_SCAN, and a picked gallery image under
     * request code 10. Both feed the same code-extraction rules.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanner returns its decoded text in the "codedContent" extra.
                val content = data.getStringExtra("codedContent")
                // 获取到扫描结果后，将扫描到的码进行处理
                if (!TextUtils.isEmpty(content.toString())) {
                    // All-digit content is taken as a bare code and sent as-is. The URL built here
                    // is passed only as the second argument.
                    if (MyUtil.isNumeric(content)) {
                        val url = "http://detail.legendage.cn/$content"
                        getCourseList(content!!, url, "1")
                    } else if (content!!.contains("legendage") || content.contains("legendage.hyxmt.cn") || content.contains(
                            "detail.legendage.cn"
                        ) || content.contains("cqjs.hyxmt.cn") || content.contains("cqjs.legendage002.top")
                    ) {
                        // For the detail host, the code is everything after the first ".cn/". For
                        // example, "a.cn/AB12" gives "AB12". Exceptions from the substring are
                        // swallowed.
                        if (content.contains("detail.legendage.cn")) {
                            try {
                                val qrImgUrl = content.substring(content.indexOf(".cn/") + 4)
                                if (qrImgUrl != null && !TextUtils.isEmpty(qrImgUrl)) {
                                    getCourseList(qrImgUrl, content, "1")
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            // For the other accepted hosts, the whole text is sent. getCourseList
                            // then strips the meeting base URL if it is present.
                            getCourseList(content, content, "1")
                        }
                    }
                }
            }
            //以下为访问相册显示扫描结果
        }
        // data!! throws if the picker returned no intent. The image path is resolved and decoded
        // with run(), and a successful decode goes through dealWithCode, the same route as scanner
        // text.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            val path = ImageUtil.getImageAbsolutePath(
                this,
                data!!.data
            )
            DecodeImgThread(
                path,
                object : DecodeImgCallback {
                    override fun onImageDecodeSuccess(result: Result) {
                        // The decoded zxing Result is converted with toString, which yields its
                        // text.
                        dealWithCode(result.toString())
                    }

                    override fun onImageDecodeFailed() {
                        // A failed decode shows a toast and sends nothing.
                        ToastUtils.showToast(this@AdminDealerMeetingRegisterSignActivity, getString(R.string.txt_mm_text_128))
                    }
                }).run()
        }
    }

    /**
     * Applies the same rules as the scanner branch: digits-only text is a bare code, the detail
     * host gives the part after ".cn/", other listed hosts send the whole text, and anything else
     * is ignored.
     */
    private fun dealWithCode(stringExtra: String?) {
        if (!TextUtils.isEmpty(stringExtra.toString())) {
            if (MyUtil.isNumeric(stringExtra)) {
                val url = "http://detail.legendage.cn/$stringExtra"
                getCourseList(stringExtra.toString(), url, "1")
            } else if (stringExtra!!.contains("legendage") || stringExtra.contains("legendage.hyxmt.cn") || stringExtra.contains(
                    "detail.legendage.cn"
                ) || stringExtra.contains("cqjs.hyxmt.cn") || stringExtra.contains("cqjs.legendage002.top")
            ) {
                if (stringExtra.contains("detail.legendage.cn")) {
                    try {
                        val qrImgUrl = stringExtra.substring(stringExtra.indexOf(".cn/") + 4)
                        if (qrImgUrl != null && !TextUtils.isEmpty(qrImgUrl)) {
                            getCourseList(qrImgUrl, stringExtra, "1")
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    getCourseList(stringExtra, stringExtra, "1")
                }
            }
        }
    }

    /**
     * 提交扫描到的码，进行签到或礼品核销
     *
     * @param qrImgUrl
     */
    private fun getCourseList(qrImgUrl: String, toUrl: String, booking_source: String) {
        // No request is sent without a logged-in user id or with an empty code. Both cases return
        // silently, before the progress dialog opens.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(qrImgUrl)) {
            return
        }
        var qr_code = qrImgUrl
        // qr_code starts as the code passed in. If it contains the meeting base URL, the base URL
        // is stripped, leaving only the code, which is what the server receives as
        // "code".
        if (qrImgUrl.contains(UrlConstant.getBASE_URL_DEVELOP_MEETING())) {
            qr_code =
                qrImgUrl.replace(UrlConstant.getBASE_URL_DEVELOP_MEETING(), "")
        }

        // Only user_id and code are set here. putAddConstantParams adds shared parameters, and the
        // map it returns is what the request sends.
        val postParamsMap0 = TreeMap<String, String>()
        postParamsMap0["user_id"] = MyApplication.getUserId()
        postParamsMap0["code"] = qr_code
        onDialogStart()
        val postParamsMap = UrlConstant.putAddConstantParams(postParamsMap0)
        var call1: Call<BaseBean>?=null
        // The choice of endpoint depends only on isCheckSgin, which was set by the scan icon
        // tapped last. Any value other than "1" goes to the gift endpoint.
        if (!TextUtils.isEmpty(isCheckSgin) && "1".equals(isCheckSgin)) {
            call1 = vCommonApi?.setMeetincheckSign(postParamsMap)

        } else {
            call1 = vCommonApi?.setMeetincheckGift(postParamsMap)
        }

        call1!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    // Both branches toast the server's msg, so the user sees the server's own
                    // wording for success and refusal alike.
                    if (response.body()!!.code.toInt().equals("200")) {

                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            response.body()!!.msg
                        )

                    } else {
                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the progress dialog; no message is shown.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Builds the sign-code download prompt from the shared hint layout. tv_hint_1 only dismisses
     * the prompt, while tv_hint_2 dismisses it and starts uploadOfflineCheckIn.
     */
    private fun signToastView() {
        // 提示弹窗
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_3, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Clearing the field first makes the null check always pass, so every tap builds a new
        // dialog. A previous dialog held in this field is not dismissed here.
        signToastDialog = null
        if (signToastDialog == null) {
            signToastDialog = MainListItemDialog(
                this@AdminDealerMeetingRegisterSignActivity,
                view,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            view.bringToFront()
            (signToastDialog as MainListItemDialog).setCancelable(true)
            (signToastDialog as MainListItemDialog).setCanceledOnTouchOutside(true)
        }
        // The dialog is shown before its texts and listeners are set. The inflated view is the
        // same object, so the later changes still appear in the visible dialog.
        try {
            if (signToastDialog != null) {
                (signToastDialog as MainListItemDialog).show()
            }
            val cb_service_rules = view.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_1 = view.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            cb_service_rules.setText(getString(R.string.txt_mm_text_382))
            tv_hint_2.setText(getString(R.string.txt_download))
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    signToastDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    signToastDialog!!.dismiss()
                    uploadOfflineCheckIn()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same prompt layout, with confirm text. Confirming dismisses it and starts uploadOffline1,
     * which uploads the stored sign codes and then the stored gift codes.
     */
    private fun giftVerificationToastView() {
        // 提示弹窗
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_3, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        uploadVerificationToastDialog = null
        if (uploadVerificationToastDialog == null) {
            uploadVerificationToastDialog = MainListItemDialog(
                this@AdminDealerMeetingRegisterSignActivity,
                view,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            view.bringToFront()
            (uploadVerificationToastDialog as MainListItemDialog).setCancelable(true)
            (uploadVerificationToastDialog as MainListItemDialog).setCanceledOnTouchOutside(true)
        }
        try {
            if (uploadVerificationToastDialog != null) {
                (uploadVerificationToastDialog as MainListItemDialog).show()
            }
            val cb_service_rules = view.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_1 = view.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            cb_service_rules.setText(getString(R.string.txt_mm_text_385))
            tv_hint_2.setText(getString(R.string.confirm))
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    uploadVerificationToastDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    uploadVerificationToastDialog!!.dismiss()
                    uploadOffline1()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same field as signToastView, so opening one prompt drops the reference to the
     * other. Confirming downloads the gift codes through uploadOfflineGift.
     */
    private fun giftToastView() {
        // 提示弹窗
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_3, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        signToastDialog = null
        if (signToastDialog == null) {
            signToastDialog = MainListItemDialog(
                this@AdminDealerMeetingRegisterSignActivity,
                view,
                true,
                Gravity.CENTER,
                R.style.DialogCenterEnter
            )
            view.bringToFront()
            (signToastDialog as MainListItemDialog).setCancelable(true)
            (signToastDialog as MainListItemDialog).setCanceledOnTouchOutside(true)
        }
        try {
            if (signToastDialog != null) {
                (signToastDialog as MainListItemDialog).show()
            }
            val cb_service_rules = view.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_1 = view.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)
            cb_service_rules.setText(getString(R.string.txt_mm_text_383))
            tv_hint_2.setText(getString(R.string.txt_download))
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    signToastDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    signToastDialog!!.dismiss()
                    uploadOfflineGift()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads this meeting's sign-in codes and stores their JSON under the key "sign_list" +
     * meeting_id, with no separator; meeting "42" gives "sign_list42". uploadOffline1 reads the
     * same key.
     */
    private fun uploadOfflineCheckIn() {
        val postParamsMap = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            postParamsMap["user_id"] = MyApplication.getUserId()
        }
        postParamsMap["meeting_id"] = meeting_id
        onDialogStart()
        var call1 = vCommonApi?.meetingOfficeSignCodes(postParamsMap)
        call1!!.enqueue(object : Callback<MeetingOfficeSignCodesBean> {
            override fun onResponse(
                call: Call<MeetingOfficeSignCodesBean>,
                response: Response<MeetingOfficeSignCodesBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data
                        // An empty or missing list leaves any earlier stored list untouched, yet
                        // the success toast below still shows.
                        if (data != null && data.size > 0) {

                            var sign_list = "sign_list" + meeting_id

                            SharePrefsUtils.put(
                                this@AdminDealerMeetingRegisterSignActivity,
                                "sign_gift_list",
                                sign_list,
                                Gson().toJson(data)
                            )
                        }
                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            getString(R.string.txt_mm_text_386)
                        )
                    } else {
                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (_: Exception) {
                }
                onDialogEnd()
            }

            override fun onFailure(call: Call<MeetingOfficeSignCodesBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Same flow as uploadOfflineCheckIn, but for gift codes, stored under "gift_list_" +
     * meeting_id; meeting "42" gives "gift_list_42". The underscore differs from the sign key, so
     * readers must build the key exactly this way.
     */
    private fun uploadOfflineGift() {
        val postParamsMap = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            postParamsMap["user_id"] = MyApplication.getUserId()
        }
        postParamsMap["meeting_id"] = meeting_id
        onDialogStart()
        var call1 = vCommonApi?.meetingOfficeGiftCodes(postParamsMap)
        call1!!.enqueue(object : Callback<MeetingOfficeSignCodesBean> {
            override fun onResponse(
                call: Call<MeetingOfficeSignCodesBean>,
                response: Response<MeetingOfficeSignCodesBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        val data = response.body()!!.data
                        if (data != null && data.size > 0) {

                            var sign_list = "gift_list_" + meeting_id

                            SharePrefsUtils.put(
                                this@AdminDealerMeetingRegisterSignActivity,
                                "sign_gift_list",
                                sign_list,
                                Gson().toJson(data)
                            )
                        }
                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            getString(R.string.txt_mm_text_386)
                        )
                    } else {
                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (_: Exception) {
                }
                onDialogEnd()
            }

            override fun onFailure(call: Call<MeetingOfficeSignCodesBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Uploads stored sign codes first, then hands off to uploadOffline2 for gift codes. The stored
     * lists are read but never cleared here, so a later upload resends the same codes.
     */
    private fun uploadOffline1() {
        val postParamsMap = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            postParamsMap["user_id"] = MyApplication.getUserId()
        }
        var sign_list = "sign_list" + meeting_id
        var str = SharePrefsUtils.get(
            this@AdminDealerMeetingRegisterSignActivity,
            "sign_gift_list",
            sign_list,
            "" as String?
        ) as String
        var codes: String = ""
        if (!TextUtils.isEmpty(str)) {
            // A JSON parse failure leaves codesList null, which results in an empty codes string
            // and skips the sign upload.
            var codesList: List<MeetingOfficeSignCodesBean.DataBean>? = null
            try {
                codesList =
                    Gson().fromJson(str, object : TypeToken<List<MeetingOfficeSignCodesBean.DataBean>>() {}.type)
            } catch (e: Exception) {
                codesList = null
            }
            if (codesList != null && codesList!!.size > 0) {
                try {
                    // Joins the codes with commas and no trailing comma. For example, codes A, B,
                    // C give "A,B,C".
                    for (i in 0 until codesList.size) {
                        if (i == codesList.size - 1) {
                            codes += codesList.get(i).code
                        } else {
                            codes += codesList.get(i).code + ","
                        }
                    }
                } catch (e: Exception) {
                    codesList = null
                }
            }
        }

        // The dialog opens before the branch. On the empty-codes path, uploadOffline2 is
        // responsible for closing it.
        onDialogStart()
        if (!TextUtils.isEmpty(codes)) {
            postParamsMap["codes"] = codes
            var call1 = vCommonApi?.MEETINGOutlineSign(postParamsMap)
            call1!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    try {
                        onDialogEnd()
                        // The sign response code is read but not checked, so the gift upload below
                        // runs whether the sign batch was accepted or not.
                        response.body()!!.code
                    } catch (_: Exception) {
                    }

                    try {
                        //开始上传二维码
                        var gift_list = "gift_list_" + meeting_id
                        var str = SharePrefsUtils.get(
                            this@AdminDealerMeetingRegisterSignActivity,
                            "sign_gift_list",
                            gift_list,
                            "" as String?
                        ) as String

                        // When gift codes are stored, the flow moves on to the gift upload.
                        // Otherwise the sign response's msg is the only feedback.
                        if (!TextUtils.isEmpty(str)) {
                            uploadOffline2()
                        } else {
                            ToastUtils.showToast(

                                this@AdminDealerMeetingRegisterSignActivity,
                                response.body()!!.msg
                            )
                        }
                    } catch (_: Exception) {
                    }
                }

                // A failed sign upload still proceeds to the gift upload when gift codes are
                // stored. No message is shown when there are none.
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        //开始上传二维码
                        var gift_list = "gift_list_" + meeting_id
                        var str = SharePrefsUtils.get(
                            this@AdminDealerMeetingRegisterSignActivity,
                            "sign_gift_list",
                            gift_list,
                            "" as String?
                        ) as String

                        if (!TextUtils.isEmpty(str)) {
                            uploadOffline2()
                        }
                    } catch (_: Exception) {
                    }

                }
            })
        } else {
            //开始上传二维码
            uploadOffline2()
        }
    }

    /**
     * Reads the gift list stored under the "gift_list_" key, joins its codes with commas and posts
     * them. It opens no progress dialog of its own and relies on the one from uploadOffline1,
     * which that method's callbacks have already closed by the time they call here.
     */
    private fun uploadOffline2() {
        val postParamsMap = TreeMap<String, String>()
        if (!TextUtils.isEmpty(MyApplication.getUserId())) {
            postParamsMap["user_id"] = MyApplication.getUserId()
        }
        var codes: String
        var sign_list = "gift_list_" + meeting_id
        val str = SharePrefsUtils.get(
            this@AdminDealerMeetingRegisterSignActivity,
            "sign_gift_list",
            sign_list,
            "" as String?
        ) as String

        codes = ""
        if (!TextUtils.isEmpty(str)) {
            var codesList: List<MeetingOfficeSignCodesBean.DataBean>? = null
            try {
                codesList =
                    Gson().fromJson(str, object : TypeToken<List<MeetingOfficeSignCodesBean.DataBean>>() {}.type)
            } catch (e: Exception) {
                codesList = null
            }
            if (codesList != null && codesList!!.size > 0) {
                try {
                    for (i in 0 until codesList.size) {
                        if (i == codesList.size - 1) {
                            codes += codesList.get(i).code
                        } else {
                            codes += codesList.get(i).code + ","
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // The codes parameter is set only when a stored list exists. It can still be empty if
            // parsing failed.
            postParamsMap["codes"] = codes
        }

        // Nothing to upload, so the dialog is closed and no request is sent.
        if (TextUtils.isEmpty(codes)) {
            onDialogEnd()
            return
        }

        var call1 = vCommonApi?.MEETINGOutlineGift(postParamsMap)
        call1!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    // A message is shown only for code 200; other responses end silently.
                    if (response.body()!!.code == 200) {

                        ToastUtils.showToast(
                            this@AdminDealerMeetingRegisterSignActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
                onDialogEnd()
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Unregisters from EventBus and dismisses any dialog still referenced, so none outlives the
     * activity. Errors during cleanup are swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            if (signToastDialog != null) {
                (signToastDialog as MainListItemDialog).dismiss()
            }
            if (exchangeToastDialog != null) {
                (exchangeToastDialog as MainListItemDialog).dismiss()
            }
            if (uploadVerificationToastDialog != null) {
                (uploadVerificationToastDialog as MainListItemDialog).dismiss()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Receives BusEvent on the main thread while this activity is registered, from initParams
     * until onDestroy. Events with a null tag are ignored before the when.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> {
                }
            }
        }
    }
}
