/*
 * A camera screen that decodes barcodes and QR codes and sends the first decoded string down one
 * of three paths, chosen in onCreate from the launching intent's extras. Two caller names in
 * class_name turn on continuous mode: dealWithCode and getCourseList pick a server lookup among
 * getCode1/2/3, and each accepted code is posted on the event bus. Otherwise isNoBack "0" sends
 * the code to the unlock request in getUock and getUnlock, and any other value returns the raw
 * text to the caller through setResult. Each decode turns image analysis off, and each path turns
 * it back on later (after a delay, a failure or an error response) or finishes the screen, so one
 * code is handled at a time. courseLists, filled by the lookups, backs the duplicate check in
 * IsSameData, and one loading dialog is shared by every request.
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
import com.bradano.chuanqi.utils.MBarcodeScanningAnalyzer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.dialog.LoadingDialog
import com.bradano.myliving.utils.stateBar.StatusBarUtil
import com.king.mlkit.vision.camera.AnalyzeResult
import com.king.mlkit.vision.camera.analyze.Analyzer
import com.king.mlkit.vision.camera.config.ResolutionCameraConfig
import com.umeng.analytics.MobclickAgent

import java.util.TreeMap
import java.util.regex.Matcher
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Plugs into BarCameraScanActivity by supplying the analyzer, the layout id and the result
 * callback; getCameraScan() from the base class is the handle used throughout to pause and resume
 * analysis.
 */
class WeChatBarCodeActivity : BarCameraScanActivity() {

    /**
     * Set once in onCreate. Every request is started from a scan callback, so it runs after this
     * is assigned.
     */
    private lateinit var vCommonApi: VCommonApi
    /**
     * Stays null until the first onDialogStart, then that single instance is reused, which is why
     * onDestroy and onDialogEnd check for null first.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * The analyzer yields a list of decoded strings per frame; onScanResultCallback uses only the
     * first entry.
     */
    override fun createAnalyzer(): Analyzer<List<String>> {
        return MBarcodeScanningAnalyzer()
    }


    private val type = ""
    /**
     * Only the exact value "0" selects the unlock path in handleDecode. The empty default, or any
     * other value, returns the scanned text to the caller instead.
     */
    private var isNoBack = ""

    /**
     * Read from the "user_id" extra and used only by the unlock request. The continuous lookups
     * use MyApplication.userId instead.
     */
    private var UserId = ""

    /**
     * Name of the calling screen. It turns continuous mode on in onCreate and picks the lookup
     * endpoint in getCourseList.
     */
    private var class_name: String = ""
    /**
     * Holds "1" only when class_name is one of the two shipment screens; it is empty otherwise.
     * handleDecode checks it before isNoBack, so continuous mode wins when both are set.
     */
    private var IsContinuousScan: String = ""
    /**
     * These four values come from extras and are copied onto each saved bean and event. goods_id
     * is also sent as a request parameter and, in single-scan mode, returned under the key
     * "good_id".
     */
    var goods_id = ""
    var owg_id = ""
    var is_gift = ""
    var rec_id = ""

    /**
     * Grows by one ScodeBean for each new barcode a lookup accepts, for as long as this activity
     * lives. IsSameData searches it, so a barcode the server returns twice only triggers the
     * duplicate toast the second time.
     */
    var courseLists: MutableList<ScodeBean> = ArrayList() //存储源数据
    /**
     * Gets a ScodeTrcBean next to each accepted code. is_new is 0 when the scanned content holds
     * one of the trace or scan hosts and 1 for the info host; content matching neither adds
     * nothing here.
     */
    var codeStrList: MutableList<ScodeTrcBean> = ArrayList() //存储源数据

    override fun onResume() {
        super.onResume()
        // Pairs with MobclickAgent.onPause in onPause so the analytics library sees this screen's
        // session.
        MobclickAgent.onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if one was ever created, so it is not left showing after the activity
        // is gone.
        if (null != loadingDialog) {
            loadingDialog!!.dismiss();
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusTextColor(this, true)
        // The !! means a null Retrofit instance throws here, inside onCreate.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceC()?.create(VCommonApi::class.java)!!
        // The safe calls stop the chain if a setter returns null; otherwise beep, vibration and
        // the resolution-based camera config are all applied.
        getCameraScan().setPlayBeep(true)//是否播放哔声
                ?.setVibrate(true)//是否振动
                ?.setCameraConfig(ResolutionCameraConfig(this))
        if (courseLists == null) {
            courseLists = ArrayList()
        }
        if (codeStrList == null) {
            codeStrList = ArrayList()
        }
        // Each extra is read in its own try. A missing extras bundle makes the !! throw, the catch
        // swallows it, and the field keeps its empty default while the later blocks still run.
        try {
            if (intent.extras!!.getString("isNoBack") != null) {
                isNoBack = intent.extras!!.getString("isNoBack", "")
            }
        } catch (e: Exception) {
        }

        try {
            if (intent.extras!!.getString("user_id") != null) {
                UserId = intent.extras!!.getString("user_id", "")
            }
        } catch (e: Exception) {
        }

        try {
            if (intent.extras!!.getString("owg_id") != null) {
                owg_id = intent.extras!!.getString("owg_id", "")
            }
            if (intent.extras!!.getString("is_gift") != null) {
                is_gift = intent.extras!!.getString("is_gift", "")
            }
        } catch (e: Exception) {
        }

        try {
            if (intent.extras!!.getString("rec_id") != null) {
                rec_id = intent.extras!!.getString("rec_id", "")
            }
        } catch (e: Exception) {
        }

        try {
            if (intent.extras!!.getString("goods_id") != null) {
                goods_id = intent.extras!!.getString("goods_id", "")
            }
        } catch (e: Exception) {
        }

        try {
            if (intent.extras!!.getString("class_name") != null) {
                class_name = intent.extras!!.getString("class_name", "")
            }
            // In continuous mode the continuous-scan text is shown and the back arrow hidden, so
            // tapping that text is how the user leaves. These lookups run inside the try, so a
            // failure here leaves IsContinuousScan empty.
            if (!TextUtils.isEmpty(class_name) && (class_name == "ScanCodeWholesShipmentActivity" || class_name == "ScanAdminGoodListCodeShipmentActivity")) {
                val textViews = findViewById<TextView>(R.id.tv_continuous_scan)
                textViews.visibility = View.VISIBLE
                val backIv = findViewById<ImageView>(R.id.backIv)
                backIv.visibility = View.GONE
                IsContinuousScan = "1"
            }

        } catch (e: Exception) {
        }

        val bottomLayout = findViewById<LinearLayoutCompat>(R.id.bottomLayout)
        // The bottom bar is hidden on every launch, not only in continuous mode.
        bottomLayout.visibility = View.GONE
        findViewById<ImageView>(R.id.backIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no scanned
                // content.
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_continuous_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This also just finishes. Codes accepted in continuous mode were already posted
                // as bus events, so there is no result to return.
                finish()
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_capture_wx
    }

    override fun onScanResultCallback(result: AnalyzeResult<List<String>>) {
        // An empty list leaves analysis running. Otherwise analysis stops before handling, so
        // later frames cannot start a second request for the same code; whichever path follows has
        // to turn it back on or finish.
        if (result.result.isNotEmpty()) {
            getCameraScan().setAnalyzeImage(false)
            handleDecode(result.result[0])
        }

    }


    /**
     * Example: class_name "ScanCodeWholesShipmentActivity" together with isNoBack "0" goes to
     * dealWithCode, because the continuous check comes first.
     */
    fun handleDecode(rawResult: String) {
        if (!TextUtils.isEmpty(IsContinuousScan) && IsContinuousScan == "1") {
            dealWithCode(rawResult)
        } else {
            if (!TextUtils.isEmpty(isNoBack) && isNoBack == "0") {
                getUock(rawResult)
                return
                //解锁码
            }
            // The launching intent itself becomes the result data, so every extra it carried goes
            // back to the caller along with "codedContent". Analysis stays off because the screen
            // finishes.
            val resultIntent = intent
            resultIntent.putExtra("codedContent", rawResult)
            if (!TextUtils.isEmpty(goods_id)) {
                resultIntent.putExtra("good_id", goods_id)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

    }

    /**
     * A string of digits only is treated as a bare code. Example: "123456" is sent as the barcode,
     * with the info-host address followed by "123456" as content. A blank string returns at once
     * and leaves analysis off.
     */
    private fun getUock(result: String) {
        if (result == null || TextUtils.isEmpty(result.toString())) {
            return
        }
        val rawResult = result.toString()
        if (isNumeric(rawResult)) {
            // Tag "1" makes getUnlock send the code as new_barcode.
            getUnlock(rawResult, "http://info.beta-codes.example/$rawResult", "1", UserId)
        } else {
            // Four hosts pass this check, but only the info host leads to a request. Content from
            // the other three, or from anywhere else, makes no request, so analysis is turned back on
            // 2 s later, as after a lookup, and the same code still in view is not read again at once.
            if (!rawResult.contains("info.beta-codes.example")) {
                Handler().postDelayed({ getCameraScan().setAnalyzeImage(true) }, 2000)
            }
            if (rawResult.contains("trace.alpha-codes.example") || rawResult.contains("info.beta-codes.example") || rawResult.contains("scan.alpha-codes.example") || rawResult.contains("scan.gamma-codes.example")) {
                if (rawResult.contains("info.beta-codes.example")) {
                    try {
                        // The code is taken as the text after the first ".cn/". Any exception here
                        // is swallowed, so no request is made.
                        val substring = rawResult.substring(rawResult.indexOf(".cn/") + 4)
                        if (TextUtils.isEmpty(substring) || TextUtils.isEmpty(substring)) {
                            return
                        }
                        getUnlock(substring, rawResult, "1", UserId)
                    } catch (e: Exception) {

                    }
                }

            }
        }

    }

    /**
     * An empty userId or barcode turns analysis back on at once and makes no request. content is
     * accepted to match the lookup methods but is not put into the query.
     */
    private fun getUnlock(barcode: String, content: String, tag: String, userId: String) {
        if (TextUtils.isEmpty(userId)) {
            getCameraScan().setAnalyzeImage(true)
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            getCameraScan().setAnalyzeImage(true)
            return
        }
        // Tag "0" sends the code as barcode and "1" as new_barcode; any other tag sends only
        // user_id.
        val queryParams = TreeMap<String, String>()
        queryParams["user_id"] = userId
        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                queryParams["barcode"] = barcode
            } else if (tag == "1") {
                queryParams["new_barcode"] = barcode
            }
        }
        // The dialog opens before the call is queued, and both callbacks close it first.
        onDialogStart()
        vCommonApi.GetUnlockNew(queryParams).enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    // A null body throws at the !! operator. The catch then turns analysis back on,
                    // though no toast is shown.
                    if (response.body()!!.code == 200) {
                        // On success the screen closes after 1 s, and analysis stays off so the
                        // same code cannot start a second unlock in that time. Any other code
                        // shows the server message and scanning resumes.
                        ToastUtils.showToast(this@WeChatBarCodeActivity, getString(R.string.txt_mm_text_14))
                        Handler().postDelayed({ finish() }, 1000)
                    } else {
                        getCameraScan().setAnalyzeImage(true)
                        ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                    getCameraScan().setAnalyzeImage(true)
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                // After a network failure scanning resumes, with no message shown.
                getCameraScan().setAnalyzeImage(true)
                onDialogEnd()

            }
        })
    }

    fun isNumeric(str: String): Boolean {
        // matches() must cover the whole string, and "*" allows zero digits. So "" is numeric,
        // "0042" is numeric, and "12a" or "-5" are not. The pattern is compiled again on each
        // call.
        val pattern: Pattern = Pattern.compile("[0-9]*")
        val isNum: Matcher = pattern.matcher(str)
        return if (!isNum.matches()) {
            false
        } else true
    }

    /**
     * 结束对话框
     */
    fun onDialogEnd() {
        // dismiss is called whether or not the dialog reports itself as showing, and any exception
        // from it is ignored, so calling this twice or with no dialog does nothing harmful.
        try {
            if (null != loadingDialog) {
                if (loadingDialog!!.isShowing()) {
                    loadingDialog!!.dismiss();
                }
            }
            if (null != loadingDialog) {
                loadingDialog!!.dismiss();
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 显示对话框
     */
    private fun onDialogStart() {
        // The dialog is created once and reused. Each call also posts its own dismiss for 200000
        // ms (200 s) later, which closes the dialog then even if no callback has.
        if (null == loadingDialog)
            loadingDialog = LoadingDialog(this)
        if (null != loadingDialog)
            loadingDialog!!.show();
        var handler = Handler()
        handler.postDelayed(Runnable {
            if (null != loadingDialog) {
                loadingDialog!!.dismiss();
            }
        }, 200000)
    }


    private fun dealWithCode(content: String) {
        // Empty content is ignored. The routing matches getUock, but the digit check is
        // MyUtil.isNumeric and lookups go through getCourseList, which takes no user id argument.
        if (!TextUtils.isEmpty(content)) {
            if (MyUtil.isNumeric(content)) {
                // Prefixing the info-host address means that a numeric code later falls into the
                // info branch in the getCode methods. Example: "8801" is stored with is_new = 1.
                getCourseList(content, "http://info.beta-codes.example/" + content, "1")
            } else {
                if (!content.contains("info.beta-codes.example")) {
                    Handler().postDelayed({ getCameraScan().setAnalyzeImage(true) }, 2000)
                }
                if (content.contains("trace.alpha-codes.example") || content.contains("info.beta-codes.example") || content.contains("scan.alpha-codes.example") || content.contains("scan.gamma-codes.example")) {
                    if (content.contains("info.beta-codes.example")) {
                        try {
                            val substring = content.substring(content.indexOf(".cn/") + 4) //获取唯一标识符
                            if (TextUtils.isEmpty(substring) || TextUtils.isEmpty(substring)) {
                                return
                            }
                            getCourseList(substring, content, "1")
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without a request when MyApplication.userId or barcode is empty. It builds a TreeMap
     * because getCode2 requires that type and adds a key to it.
     */
    private fun getCourseList(barcode: String, content: String, tag: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        val queryParams = TreeMap<String, String>()
        queryParams["user_id"] = MyApplication.userId

        // goods_id is sent only when the caller supplied one.
        if (!TextUtils.isEmpty(goods_id)) {
            queryParams["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                queryParams["barcode"] = barcode
            } else if (tag == "1") {
                queryParams["new_barcode"] = barcode
            }
        }
        if (class_name == "ScanCodeWholesShipmentActivity" || class_name == "ScanAdminGoodListCodeShipmentActivity") {
            val textViews = findViewById<TextView>(R.id.tv_continuous_scan)
            textViews.visibility = View.VISIBLE
        }
        // Only these three class_name values lead to a request; any other name ends here with no
        // request.
        if (!TextUtils.isEmpty(class_name)) {
            if (class_name == "ScanCodeWholesShipmentActivity") {
                getCode1(queryParams, content, barcode)
            } else if (class_name == "ScanAdminGoodListCodeShipmentActivity") {
                getCode2(queryParams, content, barcode)
            } else if (class_name == "ScanCodeReturnOrderTxActivity") {
                getCode3(queryParams, content, barcode)
            }
        }
    }

    /**
     * Shipment lookup that forwards the map unchanged. In the response the code is compared as the
     * string "200", unlike the Int 200 compared in getUnlock.
     */
    fun getCode1(queryParams: Map<String, String>?, content: String, barcode: String) {
        onDialogStart()
        if (queryParams != null) {
            vCommonApi.getBarcode(queryParams).enqueue(object : Callback<getBarcodeBean> {
                override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                    onDialogEnd()
                    // Scheduled before the body is read, so analysis resumes 2 s after every
                    // response: success, duplicate, error code, or an exception in the catch. The
                    // delay keeps the code still in view from being read again at once.
                    val handler = Handler()
                    handler.postDelayed(Runnable {
                        getCameraScan().setAnalyzeImage(true)
                    }, 2000)
                    try {
                        if (response.body()!!.code == "200") {
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            if (codeStrList == null) {
                                codeStrList = ArrayList()
                            }

                            // A success with an empty barcode adds nothing and shows no toast.
                            if (!TextUtils.isEmpty(response.body()!!.data.barcode)) {
                                // The duplicate test uses the barcode returned by the server, not
                                // the scanned text. Two different scanned URLs that resolve to the
                                // same barcode therefore count as the same code.
                                if (IsSameData(response.body()!!.data.barcode)) {
                                    ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.data.barcode + getString(R.string.txt_mm_text_11))
                                    return
                                }
                                ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.data.barcode + getString(R.string.txt_mm_text_12))
                                val code = response.body()!!.data!!.barcode
                                val id = response.body()!!.data!!.type
                                val count_s = response.body()!!.data!!.count_s
                                // The bean carries the server's type as id, count_s as amount, and
                                // the raw scanned content as url, plus the caller's goods_id,
                                // owg_id and rec_id.
                                val bean = ScodeBean()
                                bean.barcode = code
                                bean.id = id
                                bean.amount = count_s
                                bean.url = content //二维码
                                bean.goods_id = goods_id
                                bean.owg_id = owg_id
                                bean.rec_id = rec_id
                                courseLists!!.add(bean)
                                // Event tag "Scan_Code" tells listeners this came from the
                                // shipment lookup. It also carries is_gift, and goods_id as the
                                // target when the caller set one.
                                val busEvent = BusEvent()
                                busEvent.mMsg = bean
                                busEvent.tag = "Scan_Code"
                                busEvent.set_gift(is_gift)
                                if (!TextUtils.isEmpty(goods_id)) {
                                    busEvent.mTarget = goods_id
                                }
                                EventBusUtil.sendEvent(busEvent)
                                if (content.contains("trace.alpha-codes.example") || content.contains("scan.gamma-codes.example") || content.contains("scan.alpha-codes.example")) {
                                    val code = response.body()!!.data!!.barcode
                                    val bean1 = ScodeTrcBean()
                                    bean1.code = code
                                    bean1.is_new = 0
                                    bean1.count = count_s
                                    bean1.goods_id = goods_id
                                    bean1.owg_id = owg_id
                                    bean1.rec_id = rec_id
                                    codeStrList.add(bean1)
                                } else if (content.contains("info.beta-codes.example")) {
                                    val code = response.body()!!.data!!.barcode
                                    val bean1 = ScodeTrcBean()
                                    bean1.code = code
                                    bean1.is_new = 1
                                    bean1.count = count_s
                                    bean1.goods_id = goods_id
                                    bean1.owg_id = owg_id
                                    bean1.rec_id = rec_id
                                    codeStrList.add(bean1)
                                }
                            }
                        } else {
                            // The toast joins the scanned barcode, a fixed string and the server
                            // message. A null body throws inside the try and no toast is shown.
                            ToastUtils.showToast(this@WeChatBarCodeActivity, barcode + getString(R.string.txt_mm_text_51) + " ，" + response.body()!!.message)
                        }
                    } catch (e: Exception) {
                    }
                }

                // After a network failure, the dialog is closed and analysis is turned back on
                // so scanning can continue.
                override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                    onDialogEnd()
                    getCameraScan().setAnalyzeImage(true)
                }
            })
        } else {
            // A null map means no request; the dialog opened just above is closed.
            onDialogEnd()
        }

    }

    /**
     * Admin lookup. It adds is_admin_login to the caller's map and then sends whatever
     * UrlConstant.putAddConstantParams returns for it.
     */
    fun getCode2(queryParams: TreeMap<String, String>?, content: String, barcode: String) {
        onDialogStart()
        if (queryParams != null) {
            queryParams["is_admin_login"] = MyApplication.is_admin_login
            val params = UrlConstant.putAddConstantParams(queryParams)
            vCommonApi.getBarcodeAdminApp(params).enqueue(object : Callback<getBarcodeBean> {
                override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                    onDialogEnd()
                    val handler = Handler()
                    handler.postDelayed(Runnable {
                        getCameraScan().setAnalyzeImage(true)
                    }, 2000)
                    try {
                        if (response.body()!!.code == "200") {
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            if (codeStrList == null) {
                                codeStrList = ArrayList()
                            }

                            if (!TextUtils.isEmpty(response.body()!!.data.barcode)) {
                                if (IsSameData(response.body()!!.data.barcode)) {
                                    ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.data.barcode + getString(R.string.txt_mm_text_11))
                                    return
                                }
                                ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.data.barcode + getString(R.string.txt_mm_text_12))
                                val code = response.body()!!.data!!.barcode
                                val id = response.body()!!.data!!.type
                                val count_s = response.body()!!.data!!.count_s
                                // Unlike getCode1, this bean gets no owg_id or rec_id, and the
                                // event below has no gift flag or target.
                                val bean = ScodeBean()
                                bean.barcode = code
                                bean.id = id
                                bean.amount = count_s
                                bean.url = content //二维码
                                bean.goods_id = goods_id
                                courseLists!!.add(bean)
                                val busEvent = BusEvent()
                                busEvent.mMsg = bean
                                busEvent.tag = "ScanAdminGoodList_Code"
                                EventBusUtil.sendEvent(busEvent)
                                if (content.contains("trace.alpha-codes.example") || content.contains("scan.gamma-codes.example") || content.contains("scan.alpha-codes.example")) {
                                    val code = response.body()!!.data!!.barcode
                                    val bean1 = ScodeTrcBean()
                                    bean1.code = code
                                    bean1.is_new = 0
                                    bean1.count = count_s
                                    bean1.goods_id = goods_id
                                    bean1.owg_id = owg_id
                                    bean1.rec_id = rec_id
                                    codeStrList.add(bean1)
                                } else if (content.contains("info.beta-codes.example")) {
                                    val code = response.body()!!.data!!.barcode
                                    val bean1 = ScodeTrcBean()
                                    bean1.code = code
                                    bean1.is_new = 1
                                    bean1.count = count_s
                                    bean1.goods_id = goods_id
                                    bean1.owg_id = owg_id
                                    bean1.rec_id = rec_id
                                    codeStrList.add(bean1)
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@WeChatBarCodeActivity, barcode + getString(R.string.txt_mm_text_51) + " ，" + response.body()!!.message)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                    onDialogEnd()
                    getCameraScan().setAnalyzeImage(true)
                }
            })
        } else {
            onDialogEnd()
        }
    }

    /**
     * Return-order lookup that forwards the map unchanged. It saves and posts the same way as
     * getCode2, with the same event tag, so a listener cannot tell the two apart by tag alone.
     */
    fun getCode3(queryParams: Map<String, String>?, content: String, barcode: String) {// 退换货
        onDialogStart()
        if (queryParams != null) {
            // Response handling, including the 2 s resume of analysis and the duplicate check,
            // matches getCode2 apart from the endpoint.
            vCommonApi.getBarcodeStorageTx(queryParams).enqueue(object : Callback<getBarcodeBean> {
                override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                    onDialogEnd()
                    val handler = Handler()
                    handler.postDelayed(Runnable {
                        getCameraScan().setAnalyzeImage(true)
                    }, 2000)
                    try {
                        if (response.body()!!.code == "200") {
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            if (codeStrList == null) {
                                codeStrList = ArrayList()
                            }

                            if (!TextUtils.isEmpty(response.body()!!.data.barcode)) {
                                if (IsSameData(response.body()!!.data.barcode)) {
                                    ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.data.barcode + getString(R.string.txt_mm_text_11))
                                    return
                                }
                                ToastUtils.showToast(this@WeChatBarCodeActivity, response.body()!!.data.barcode + getString(R.string.txt_mm_text_12))
                                val code = response.body()!!.data!!.barcode
                                val id = response.body()!!.data!!.type
                                val count_s = response.body()!!.data!!.count_s
                                val bean = ScodeBean()
                                bean.barcode = code
                                bean.id = id
                                bean.amount = count_s
                                bean.url = content //二维码
                                bean.goods_id = goods_id
                                courseLists!!.add(bean)
                                val busEvent = BusEvent()
                                busEvent.mMsg = bean
                                busEvent.tag = "ScanAdminGoodList_Code"
                                EventBusUtil.sendEvent(busEvent)
                                if (content.contains("trace.alpha-codes.example") || content.contains("scan.gamma-codes.example") || content.contains("scan.alpha-codes.example")) {
                                    val code = response.body()!!.data!!.barcode
                                    val bean1 = ScodeTrcBean()
                                    bean1.code = code
                                    bean1.is_new = 0
                                    bean1.count = count_s
                                    bean1.goods_id = goods_id
                                    bean1.owg_id = owg_id
                                    bean1.rec_id = rec_id
                                    codeStrList.add(bean1)
                                } else if (content.contains("info.beta-codes.example")) {
                                    val code = response.body()!!.data!!.barcode
                                    val bean1 = ScodeTrcBean()
                                    bean1.code = code
                                    bean1.is_new = 1
                                    bean1.count = count_s
                                    bean1.goods_id = goods_id
                                    bean1.owg_id = owg_id
                                    bean1.rec_id = rec_id
                                    codeStrList.add(bean1)
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@WeChatBarCodeActivity, barcode + getString(R.string.txt_mm_text_51) + " ，" + response.body()!!.message)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                    onDialogEnd()
                    getCameraScan().setAnalyzeImage(true)
                }
            })
        } else {
            onDialogEnd()
        }
    }


    /**
     * A linear scan with no early exit, so every stored entry is compared; an empty list gives
     * false. Example: with "A1" and "B2" stored, "B2" gives true and "C3" gives false.
     */
    fun IsSameData(barcode: String): Boolean {
        var result = false
        for (i in 0 until courseLists.size) {
            if (barcode == courseLists[i].barcode) {
                result = true
            }
        }
        return result
    }

}
