/*
 * Camera activity that scans a code and, based on the launching intent's extras, does one of three
 * things: returns the decoded text to the caller, sends an unlock request, or runs a
 * continuous-scan loop that looks each code up on the server and broadcasts accepted codes on the
 * event bus. onCreate copies the extras into the string fields that pick the mode.
 * onScanResultCallback pauses image analysis and passes the first result to handleDecode, which
 * routes it. Every network path turns analysis back on, after a delay or at once, or closes the
 * screen, so only one code is processed at a time. courseLists holds codes accepted in this
 * session; codeStrList holds codes already known, seeded from the StrListAll extra and extended
 * after each accepted scan.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.dialog.LoadingDialog
import com.bradano.myliving.utils.stateBar.StatusBarUtil
import com.king.mlkit.vision.camera.AnalyzeResult
import com.king.mlkit.vision.camera.config.ResolutionCameraConfig
import com.king.wechat.qrcode.scanning.WeChatCameraScanActivity
import com.umeng.analytics.MobclickAgent

import java.util.TreeMap
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 微信识别二维码
 */

class WeChatQRCodeActivity : WeChatCameraScanActivity() {
    /**
     * Created on first use by onDialogStart and reused afterwards; closed by onDialogEnd, by its
     * own 200-second timer, or in onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Assigned in onCreate before any scan can arrive; every request in this class goes through
     * it.
     */
    private lateinit var vCommonApi: VCommonApi
    private val type = ""


    /**
     * Only the value "0" sends the scan through the unlock path in handleDecode. The empty
     * default, or any other value, hands the text back to the caller.
     */
    private var isNoBack = ""

    /**
     * Filled from the "user_id" extra and used only by the unlock path; getUnlock sends nothing
     * while it is empty.
     */
    private var UserId = ""

    /**
     * Names the screen that launched this one. Two values turn on continuous scanning in onCreate,
     * and getCourseList uses three values to choose the lookup endpoint.
     */
    private var class_name = ""


    // 是否连续扫码H5:
    private var IsContinuousScan = ""

    /**
     * These four extras are copied into every bean and event built after a successful lookup;
     * goods_id is also sent as a query parameter and returned to the caller in single-scan mode.
     */
    var goods_id = ""
    var owg_id = ""
    var is_gift = ""
    var rec_id = ""
    /**
     * Codes the server accepted while this screen was open. IsSameData compares each new server
     * barcode against it.
     */
    var courseLists: MutableList<ScodeBean> = mutableListOf()
    /**
     * Known codes, whether seeded by the caller or added after acceptance; getCode1 checks it
     * before sending a request. Entries use is_new 0 for shop or scan hosts and 1 for the detail
     * host.
     */
    var codeStrList: MutableList<ScodeTrcBean> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_capture_wx
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call below so the analytics agent can track the visible period
        // of this screen.
        MobclickAgent.onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A request can still be pending when the activity is destroyed, so the dialog is
        // dismissed here as well as in onDialogEnd.
        loadingDialog?.dismiss()
    }


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusTextColor(this, true)
        // The !! throws if the shared Retrofit instance has not been built yet.
        vCommonApi = RetrofitUtilsDealer.liveInstanceC!!.create(VCommonApi::class.java)


        //重新设置分辨率配置（相机预览分辨率和分析图像的分辨率）
        cameraScan.setPlayBeep(true).setVibrate(true).setCameraConfig(ResolutionCameraConfig(this))


        if (courseLists == null) {
            courseLists = mutableListOf()
        }
        if (codeStrList == null) {
            codeStrList = mutableListOf()
        }
        // Assigned only inside the try below, after a successful parse.
        val list: List<ScodeTrcBean>
        // The activity must be started with an extras bundle. This read sits outside any try
        // block, so a missing bundle makes onCreate throw.
        if (!TextUtils.isEmpty(intent.extras!!.getString("StrListAll"))) {
            val StrList = intent.extras!!.getString("StrListAll")
            if (!TextUtils.isEmpty(StrList)) {
                // Malformed JSON is swallowed before clear() runs, so codeStrList stays as it was
                // (empty on a fresh create).
                try {
                    val gson = Gson()
                    list = gson.fromJson<List<ScodeTrcBean>>(
                        StrList,
                        object : TypeToken<List<ScodeTrcBean>>() {}.type
                    )
                    // Replaces the contents rather than appending. Gson returns null for a JSON
                    // null literal, and the next check allows for that.
                    codeStrList.clear()
                    if (list != null && list.isNotEmpty()) {
                        codeStrList.addAll(list)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Each extra is read in its own try, so a failure on one does not skip the others. A
        // missing key keeps the field's empty default.
        try {
            if (intent.extras!!
                    .getString("isNoBack") != null
            ) {
                isNoBack = intent.extras!!.getString("isNoBack", "")
            }
        } catch (e: Exception) {

        }
        try {
            if (intent.extras!!
                    .getString("user_id") != null
            ) {
                UserId = intent.extras!!.getString("user_id", "")
            }
        } catch (e: Exception) {

        }
        try {
            if (intent.extras!!
                    .getString("owg_id") != null
            ) {
                owg_id = intent.extras!!.getString("owg_id", "")
            }
            if (intent.extras!!
                    .getString("is_gift") != null
            ) {
                is_gift = intent.extras!!.getString("is_gift", "")
            }
        } catch (e: Exception) {

        }

        try {
            if (intent.extras!!
                    .getString("rec_id") != null
            ) {
                rec_id = intent.extras!!.getString("rec_id", "")
            }
        } catch (e: Exception) {

        }

        try {
            if (intent.extras!!
                    .getString("goods_id") != null
            ) {
                goods_id = intent.extras!!.getString("goods_id", "")
            }
        } catch (e: Exception) {

        }

        try {
            if (intent.extras!!
                    .getString("class_name") != null
            ) {
                class_name = intent.extras!!.getString("class_name", "")
            }
            // Only the two shipment screens enable continuous mode: the continue button appears,
            // the back arrow is hidden, and the flag becomes "1", which handleDecode checks before
            // anything else.
            if (!TextUtils.isEmpty(class_name)) {
                if (class_name == "ScanCodeWholesShipmentActivity") {
                    findViewById<TextView>(R.id.tv_continuous_scan).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.backIv).visibility = View.GONE
                    IsContinuousScan = "1"
                } else if (class_name == "ScanAdminGoodListCodeShipmentActivity") {
                    findViewById<TextView>(R.id.tv_continuous_scan).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.backIv).visibility = View.GONE
                    IsContinuousScan = "1"
                }
            }
        } catch (e: Exception) {

        }


        // The library layout's bottom bar is hidden on every launch.
        val bottomLayout = findViewById<LinearLayoutCompat>(R.id.bottomLayout)
        bottomLayout.visibility = View.GONE

        // Both buttons simply finish. In continuous mode the back arrow is hidden, so
        // tv_continuous_scan is the way out; accepted codes have already gone out as events by
        // then.
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_continuous_scan).setOnClickListener { finish() }

    }

    /**
     * Only the first decoded string is used. Analysis is switched off before handling so the same
     * code is not decoded again while it is processed; each downstream branch must switch it back
     * on or finish.
     */
    override fun onScanResultCallback(result: AnalyzeResult<List<String>>) { //在此方法中接收扫码结果回调
        if (result.result.isNotEmpty()) {
            cameraScan.setAnalyzeImage(false)
            handleDecode(result.result[0])
        }
    }

    /**
     * 处理二维码解析返回
     *
     * @param rawResult The contents of the barcode.
     */
    fun handleDecode(rawResult: String) {
        //成功重新回到主页面，并传回扫码数据
        if (!TextUtils.isEmpty(IsContinuousScan) && IsContinuousScan == "1") {//连续扫码
            // Continuous mode wins over isNoBack. With the flag set, no result is returned to the
            // caller and the screen stays open.
            dealWithCode(rawResult)
            return;
        }

        if (!TextUtils.isEmpty(isNoBack) && isNoBack == "0") {//解锁
            // Unlock mode keeps the screen open until the server confirms.
            getUock(rawResult)
        } else {
            // Reuses the launching intent as the result, so the caller gets its own extras back
            // plus codedContent.
            val intent = intent
            intent.putExtra("codedContent", rawResult)
            if (!TextUtils.isEmpty(goods_id)) {
                // The caller reads the goods id under the key good_id, not goods_id.
                intent.putExtra("good_id", goods_id)
            }
            this.setResult(
                Activity.RESULT_OK, intent
            )
            finish()
        }

    }

    /**
     * Non-numeric results unlock only when they contain the detail host. Other results send no
     * request, and analysis resumes 2 seconds later, as after a duplicate.
     */
    private fun getUock(result: String?) {
        if (result != null && !TextUtils.isEmpty(result)) {
            // Pure digit strings are treated as bare codes and wrapped in a detail-host URL; tag
            // "1" makes getUnlock send them as new_barcode.
            if (isNumeric(result)) {
                getUnlock(result, "http://detail.acmetrace.example/" + result, "1", UserId)
            } else {
                // The 2-second resume is scheduled only for results without the detail host.
                // Detail-host results rely on getUnlock's callbacks to resume analysis.
                if (!result.contains("detail.acmetrace.example")) {
                    Handler().postDelayed({ cameraScan.setAnalyzeImage(true) }, 2000)
                }
                if (result.contains("acmetrace.scan-a.example") || result.contains("detail.acmetrace.example") || result.contains(
                        "shop.scan-a.example"
                    ) || result.contains(
                        "shop.acmetrace002.example"
                    )
                ) {
                    if (result.contains("detail.acmetrace.example")) {
                        try {
                            val code = result.substring(result.indexOf(".example/") + 9)
                            if (!TextUtils.isEmpty(code)) {
                                if (!TextUtils.isEmpty(code)) {
                                    getUnlock(code, result, "1", UserId)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the unlock request for one code. Early returns switch analysis back on because
     * onScanResultCallback had switched it off.
     */
    private fun getUnlock(barcode: String, content: String, tag: String, userId: String) {
        if (TextUtils.isEmpty(userId)) {//未登录
            cameraScan.setAnalyzeImage(true)
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            cameraScan.setAnalyzeImage(true)
            return
        }
        // TreeMap keeps the parameters sorted by key. Tag "0" sends the code as barcode and "1" as
        // new_barcode; any other tag sends only user_id.
        val hashMap = TreeMap<String, String>()
        hashMap["user_id"] = userId
        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                hashMap["barcode"] = barcode
            } else if (tag == "1") {
                hashMap["new_barcode"] = barcode
            }
        }
        onDialogStart()
        // Retrofit on Android runs these callbacks on the main thread, so the toasts and camera
        // calls below run on the UI thread.
        vCommonApi.GetUnlockNew(hashMap).enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    // A non-2xx reply has no body, so the !! throws, and the catch below resumes
                    // analysis with no toast.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@WeChatQRCodeActivity, getString(R.string.txt_mm_text_14))
                        // On success, analysis stays off, so no second code is read during the
                        // 1-second pause before the screen closes.
                        Handler().postDelayed({
                            finish()
                        }, 1000)

                    } else {
                        // A rejection shows the server's message and lets the user scan again at
                        // once.
                        cameraScan.setAnalyzeImage(true)
                        ToastUtils.showToast(this@WeChatQRCodeActivity, response.body()!!.message)
                    }

                } catch (e: Exception) {
                    cameraScan.setAnalyzeImage(true)
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                cameraScan.setAnalyzeImage(true)
                onDialogEnd()
            }

        })
    }

    /**
     * matches() needs the whole string to fit "[0-9]*". "6901234" is true and "69-01" is false; an
     * empty string is also true. getUock rules out null and empty before calling.
     */
    fun isNumeric(str: String?): Boolean {
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str)
        return isNum.matches()
    }

    /**
     * Can be called when no dialog was ever created. Errors from dismiss are swallowed, so callers
     * can call it from any callback.
     */
    internal fun onDialogEnd() {
        try {
            if (null != loadingDialog && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            if (null != loadingDialog) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Shows the single shared dialog and schedules a fallback dismissal after 200000 ms (200
     * seconds) in case no callback ends it. The timer is not cancelled when a callback dismisses
     * the dialog earlier.
     */
    private fun onDialogStart() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(this)
        }
        if (null != loadingDialog) {
            loadingDialog!!.show()
        }
        val handler = Handler()
        handler.postDelayed({
            if (null != loadingDialog) {
                loadingDialog!!.dismiss()
            }
        }, 200000)
    }


    /**
     * Routes scans in continuous mode. Numeric text becomes a detail-host URL, as in getUock, and
     * ends in a server lookup chosen by class_name.
     */
    private fun dealWithCode(content: String) {
        if (!TextUtils.isEmpty(content)) {
            if (MyUtil.isNumeric(content)) {//整数
                getCourseList(
                    content,
                    "http://detail.acmetrace.example/" + content,
                    "1"
                )

            } else {
                // Results without the detail host get only this delayed resume; only detail-host
                // results go on to a lookup.
                if (!content.contains("detail.acmetrace.example")) {
                    Handler().postDelayed({ cameraScan.setAnalyzeImage(true) }, 2000)
                }
                if (content.contains("acmetrace") || content.contains("acmetrace.scan-a.example") || content.contains("detail.acmetrace.example") || content.contains(
                        "shop.scan-a.example"
                    ) || content.contains("shop.acmetrace002.example")
                ) {
                    if (content.contains("detail.acmetrace.example")) {
                        try {
                            // Same extraction as in getUock: the text after ".example/" is used as
                            // the code.
                            val code = content.substring(content.indexOf(".example/") + 9)
                            if (!TextUtils.isEmpty(code)) {
                                if (!TextUtils.isEmpty(code)) {
                                    getCourseList(code, content, "1")
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else if (content.contains(UrlConstant.BASE_URL_DEALER)) {

                }
            }
        }


    }


    /**
     * Builds the lookup parameters and sends them to the endpoint for the calling screen. It uses
     * the app-wide MyApplication.userId, not the user_id extra that the unlock path uses.
     */
    private fun getCourseList(barcode: String, content: String, tag: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        val hashMap = TreeMap<String, String>()
        // The !! cannot fail here, because TextUtils.isEmpty treats null as empty and the check
        // above has already returned in that case.
        hashMap["user_id"] = MyApplication.userId!!
        if (!TextUtils.isEmpty(goods_id)) {
            hashMap["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                hashMap["barcode"] = barcode
            } else if (tag == "1") {
                hashMap["new_barcode"] = barcode
            }
        }
        // Shows the continue button again for the two shipment screens; onCreate already made it
        // visible.
        if (class_name == "ScanCodeWholesShipmentActivity") {
            val tvContinuousScan = findViewById<TextView>(R.id.tv_continuous_scan)
            tvContinuousScan.visibility = View.VISIBLE

        } else if (class_name == "ScanAdminGoodListCodeShipmentActivity") {
            val tvContinuousScan = findViewById<TextView>(R.id.tv_continuous_scan)
            tvContinuousScan.visibility = View.VISIBLE
        }

        // ScanCodeWholesShipmentActivity uses getCode1, which also checks codeStrList first;
        // ScanAdminGoodListCodeShipmentActivity uses getCode2; ScanCodeReturnOrderTxActivity uses
        // getCode3. Any other name sends no request.
        if (!TextUtils.isEmpty(class_name)) {
            if (class_name == "ScanCodeWholesShipmentActivity") {
                getCode1(hashMap, content, barcode)

            } else if (class_name == "ScanAdminGoodListCodeShipmentActivity") {
                getCode2(hashMap, content, barcode)


            } else if (class_name == "ScanCodeReturnOrderTxActivity") {
                getCode3(hashMap, content, barcode)
            }

        }
    }

    // 出货：已扫过的码不再请求
    fun getCode1(
        queryParams: Map<String, String>?,
        content: String,
        barcode: String
    ) {
        // Compares the scanned code, before any server call, with the code of each known entry.
        var isFilter = false
        for (item in codeStrList) {
            if (item.code == barcode) {
                isFilter = true
                break
            }
        }

        // A known code sends no request. The user sees a toast, and analysis resumes after 2
        // seconds so the same code is not read again at once.
        if (isFilter) {
            ToastUtils.showToast(this, barcode + getString(R.string.txt_mm_text_428))
            onDialogEnd()
            Handler().postDelayed({
                cameraScan.setAnalyzeImage(true)
            }, 2000)
        } else {
            onDialogStart()
            if (queryParams != null) {
                vCommonApi.getBarcode(queryParams)
                    .enqueue(object : Callback<getBarcodeBean> {
                        override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                            onDialogEnd()
                            // Analysis resumes 2 seconds after any response, whether accepted,
                            // rejected or failing to parse, so the next code can be scanned.
                            Handler().postDelayed({
                                cameraScan.setAnalyzeImage(true)
                            }, 2000)
                            try {
                                // This endpoint's code is compared as the string "200", while the
                                // unlock reply's code is compared as a number.
                                if (response.body()!!.code == "200") {
                                    if (courseLists == null) {
                                        courseLists = mutableListOf()
                                    }
                                    if (codeStrList == null) {
                                        codeStrList = mutableListOf()
                                    }
                                    val data = response.body()!!.data
                                    // Everything below uses the barcode the server returns, not
                                    // the scanned text. An empty server barcode ends handling with
                                    // no toast.
                                    if (!TextUtils.isEmpty(data.barcode)) {
                                        val same = response.body()!!.data.barcode
                                        // A barcode already in courseLists is reported again and
                                        // is not added or broadcast a second time.
                                        if (IsSameData(same)) {
                                            ToastUtils.showToast(
                                                this@WeChatQRCodeActivity,
                                                response.body()!!.data.barcode + getString(R.string.txt_mm_text_11)
                                            )
                                        } else {
                                            val same1 = response.body()!!.data.barcode
                                            if (IsSameData(same1)) {
                                                ToastUtils.showToast(
                                                    this@WeChatQRCodeActivity,
                                                    response.body()!!.data.barcode + getString(R.string.txt_mm_text_11)
                                                )
                                            } else {
                                                // Accepted: the server's type goes into id and
                                                // count_s into amount, and the bean records the
                                                // scanned content as its url.
                                                ToastUtils.showToast(
                                                    this@WeChatQRCodeActivity,
                                                    response.body()!!.data.barcode + getString(R.string.txt_mm_text_12)
                                                )

                                                val barcode = response.body()!!.data.barcode
                                                val type = response.body()!!.data.type
                                                val amount = response.body()!!.data.count_s

                                                val codeBean1 = ScodeBean()
                                                codeBean1.barcode = barcode
                                                codeBean1.id = type
                                                codeBean1.amount = amount
                                                codeBean1.url = content
                                                codeBean1.goods_id = goods_id
                                                codeBean1.owg_id = owg_id
                                                codeBean1.rec_id = rec_id
                                                courseLists.add(codeBean1)

                                                // Subscribers receive the bean under tag
                                                // "Scan_Code", along with the gift flag and, when
                                                // set, goods_id as the target.
                                                val mEvent = BusEvent()
                                                mEvent.setMMsg(codeBean1)
                                                mEvent.setTag("Scan_Code")
                                                mEvent.set_gift(is_gift)
                                                if (!TextUtils.isEmpty(goods_id)) {
                                                    mEvent.setMTarget(goods_id)
                                                }
                                                EventBusUtil.sendEvent(mEvent)


                                                if (content.contains("acmetrace.scan-a.example") || content.contains("shop.acmetrace002.example") || content.contains(
                                                        "shop.scan-a.example"
                                                    )
                                                ) {
                                                    val barcode2 = response.body()!!.data.barcode
                                                    val codeBean = ScodeTrcBean()
                                                    codeBean.code = barcode2
                                                    codeBean.is_new = 0
                                                    codeBean.count = amount
                                                    codeBean.goods_id = goods_id
                                                    codeBean.owg_id = owg_id
                                                    codeBean.rec_id = rec_id
                                                    codeStrList.add(codeBean)
                                                } else if (content.contains("detail.acmetrace.example")) {
                                                    val barcode2 = response.body()!!.data.barcode
                                                    val codeBean = ScodeTrcBean()
                                                    codeBean.code = barcode2
                                                    codeBean.is_new = 1
                                                    codeBean.count = amount
                                                    codeBean.goods_id = goods_id
                                                    codeBean.owg_id = owg_id
                                                    codeBean.rec_id = rec_id
                                                    codeStrList.add(codeBean)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Rejections name the scanned code and add the server's
                                    // message after the resource text.
                                    ToastUtils.showToast(
                                        this@WeChatQRCodeActivity,
                                        barcode + getString(R.string.txt_mm_text_51) + " ，" + response.body()!!.message
                                    )
                                }

                            } catch (e: Exception) {
                            }
                        }

                        // Network failure hides the dialog and resumes analysis.
                        override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                            onDialogEnd()
                            cameraScan.setAnalyzeImage(true)
                        }

                    })
            } else {
                // No request is made, so only the dialog is closed.
                onDialogEnd()
            }


        }

    }

    // 管理人员商品出货
    fun getCode2(
        queryParams: TreeMap<String, String>?,
        content: String,
        barcode: String
    ) {
        // Unlike getCode1, there is no codeStrList check first, so repeats are caught only by
        // IsSameData after the server replies.
        onDialogStart()
        if (queryParams != null) {
            // queryParams is a TreeMap here, so the admin flag can be added to it before sending.
            queryParams["is_admin_login"] = MyApplication.is_admin_login()
            vCommonApi.getBarcodeAdminApp(queryParams)
                .enqueue(object : Callback<getBarcodeBean> {
                    override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                        onDialogEnd()
                        Handler().postDelayed({
                            cameraScan.setAnalyzeImage(true)
                        }, 2000)

                        try {
                            if (response.body()!!.code == "200") {
                                if (courseLists == null) {
                                    courseLists = mutableListOf()
                                }
                                if (codeStrList == null) {
                                    codeStrList = mutableListOf()
                                }
                                val data = response.body()!!.data
                                if (!TextUtils.isEmpty(data.barcode)) {
                                    val same = response.body()!!.data.barcode
                                    if (IsSameData(same)) {
                                        ToastUtils.showToast(
                                            this@WeChatQRCodeActivity,
                                            response.body()!!.data.barcode + getString(R.string.txt_mm_text_11)
                                        )
                                    } else {
                                        ToastUtils.showToast(
                                            this@WeChatQRCodeActivity,
                                            response.body()!!.data.barcode + getString(R.string.txt_mm_text_12)
                                        )

                                        val barcode = response.body()!!.data.barcode
                                        val type = response.body()!!.data.type
                                        val amount = response.body()!!.data.count_s

                                        val codeBean1 = ScodeBean()
                                        codeBean1.barcode = barcode
                                        codeBean1.id = type
                                        codeBean1.amount = amount
                                        codeBean1.url = content
                                        codeBean1.goods_id = goods_id
                                        // Unlike getCode1, this bean gets no owg_id or rec_id,
                                        // though the codeStrList entry below does.
                                        courseLists.add(codeBean1)

                                        val mEvent2 = BusEvent()
                                        mEvent2.setMMsg(codeBean1)
                                        // This event carries only the bean and tag, with no gift
                                        // flag and no target.
                                        mEvent2.setTag("ScanAdminGoodList_Code")
                                        EventBusUtil.sendEvent(mEvent2)

                                        if (content.contains("acmetrace.scan-a.example") || content.contains("shop.acmetrace002.example") || content.contains(
                                                "shop.scan-a.example"
                                            )
                                        ) {
                                            val barcode2 = response.body()!!.data.barcode
                                            val codeBean = ScodeTrcBean()
                                            codeBean.code = barcode2
                                            codeBean.is_new = 0
                                            codeBean.count = amount
                                            codeBean.goods_id = goods_id
                                            codeBean.owg_id = owg_id
                                            codeBean.rec_id = rec_id
                                            codeStrList.add(codeBean)
                                        } else if (content.contains("detail.acmetrace.example")) {
                                            val barcode2 = response.body()!!.data.barcode
                                            val codeBean = ScodeTrcBean()
                                            codeBean.code = barcode2
                                            codeBean.is_new = 1
                                            codeBean.count = amount
                                            codeBean.goods_id = goods_id
                                            codeBean.owg_id = owg_id
                                            codeBean.rec_id = rec_id
                                            codeStrList.add(codeBean)
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(
                                    this@WeChatQRCodeActivity,
                                    barcode + getString(R.string.txt_mm_text_51) + " ，" + response.body()!!.message
                                )
                            }

                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                        onDialogEnd()
                        cameraScan.setAnalyzeImage(true)
                    }

                })
        } else {
            onDialogEnd()
        }

    }

    // 退库
    fun getCode3(
        queryParams: Map<String, String>?,
        content: String,
        barcode: String
    ) {
        onDialogStart()
        if (queryParams != null) {
            // Same handling as getCode2, but the request goes to the storage endpoint and no admin
            // flag is added.
            vCommonApi.getBarcodeStorageTx(queryParams)
                .enqueue(object : Callback<getBarcodeBean> {
                    override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                        onDialogEnd()
                        Handler().postDelayed({
                            cameraScan.setAnalyzeImage(true)
                        }, 2000)

                        try {
                            if (response.body()!!.code == "200") {
                                if (courseLists == null) {
                                    courseLists = mutableListOf()
                                }
                                if (codeStrList == null) {
                                    codeStrList = mutableListOf()
                                }
                                val data = response.body()!!.data
                                if (!TextUtils.isEmpty(data.barcode)) {
                                    val same = response.body()!!.data.barcode
                                    if (IsSameData(same)) {
                                        ToastUtils.showToast(
                                            this@WeChatQRCodeActivity,
                                            response.body()!!.data.barcode + getString(R.string.txt_mm_text_11)
                                        )
                                    } else {
                                        ToastUtils.showToast(
                                            this@WeChatQRCodeActivity,
                                            response.body()!!.data.barcode + getString(R.string.txt_mm_text_12)
                                        )

                                        val barcode = response.body()!!.data.barcode
                                        val type = response.body()!!.data.type
                                        val amount = response.body()!!.data.count_s

                                        val codeBean1 = ScodeBean()
                                        codeBean1.barcode = barcode
                                        codeBean1.id = type
                                        codeBean1.amount = amount
                                        codeBean1.url = content
                                        codeBean1.goods_id = goods_id
                                        courseLists.add(codeBean1)

                                        val mEvent2 = BusEvent()
                                        mEvent2.setMMsg(codeBean1)
                                        // Uses the same tag as getCode2, so subscribers cannot
                                        // tell the two apart by tag alone.
                                        mEvent2.setTag("ScanAdminGoodList_Code")
                                        EventBusUtil.sendEvent(mEvent2)

                                        if (content.contains("acmetrace.scan-a.example") || content.contains("shop.acmetrace002.example") || content.contains(
                                                "shop.scan-a.example"
                                            )
                                        ) {
                                            val barcode2 = response.body()!!.data.barcode
                                            val codeBean = ScodeTrcBean()
                                            codeBean.code = barcode2
                                            codeBean.is_new = 0
                                            codeBean.count = amount
                                            codeBean.goods_id = goods_id
                                            codeBean.owg_id = owg_id
                                            codeBean.rec_id = rec_id
                                            codeStrList.add(codeBean)
                                        } else if (content.contains("detail.acmetrace.example")) {
                                            val barcode2 = response.body()!!.data.barcode
                                            val codeBean = ScodeTrcBean()
                                            codeBean.code = barcode2
                                            codeBean.is_new = 1
                                            codeBean.count = amount
                                            codeBean.goods_id = goods_id
                                            codeBean.owg_id = owg_id
                                            codeBean.rec_id = rec_id
                                            codeStrList.add(codeBean)
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(
                                    this@WeChatQRCodeActivity,
                                    barcode + getString(R.string.txt_mm_text_51) + " ，" + response.body()!!.message
                                )
                            }

                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                        onDialogEnd()
                        cameraScan.setAnalyzeImage(true)
                    }

                })
        } else {
            onDialogEnd()
        }

    }


    /**
     * Scans the whole list with no early exit and returns true if any accepted barcode equals the
     * argument; an empty list gives false.
     */
    fun IsSameData(barcode: String): Boolean {
        var IsFalg = false
        for (i in courseLists.indices) {
            if (barcode == courseLists[i].barcode) {
                IsFalg = true
            }
        }
        return IsFalg
    }

}
