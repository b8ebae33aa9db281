/*
 * Runs a scan-to-ship screen for one order line: codes come from the camera scanner, a gallery
 * image or the text box, and each is checked with the server through getCourseList. Accepted codes
 * go into two lists. courseLists feeds the RecyclerView and is saved as JSON under the "ScodeBean"
 * preference. codeStrList holds the code, its count and an is_new flag and is sent as code_str
 * when shipping. The running total aoumt follows both lists. getUnlock releases one code, named by
 * the barcode and is_new_code fields, or every held code when barcode is empty. It runs on item
 * unlock, reset, back and destroy, and the last three also clear the saved preference.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.zxing.Result
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ScanCodeShipmentAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.LoginScanSellBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.CameraProvider
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgCallback
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgThread
import com.bradano.chuanqi.utils.zxinglibrary.decode.ImageUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 扫码出货
 */
class ScanCodeShipmentActivity : ToolbarActivity(),
    BaseRefreshListener, HttpObserver, View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    private var CameraSupport = false
    private lateinit var commonPresenter: CommonPresenter
    /**
     * Used for loginScanSell, loginScanSellNew, logoutScanSell and submitShipment; the code lookup
     * and unlock calls go through cCommonApi instead.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Built from the second Retrofit instance and used only for getBarcode and GetUnlockNew.
     */
    private var cCommonApi: VCommonApi? = null

    /**
     * Running shipment quantity: getCourseList adds each new code's positive count_s, a single
     * unlock re-sums the remaining amounts, and a full reset sets it to 0. getSubmitShipment
     * refuses to send while it is 0 or below.
     */
    var aoumt = 0
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK (-1); the scan branch of onActivityResult compares against
     * this field while the image branch uses the platform constant.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the scanner screen; 10 is used separately for the gallery picker.
     */
    var REQUEST_CODE_SCAN = 111
    private var type = 2
    /**
     * Rows shown by courseAdapter; the adapter holds this same list, so it is cleared and mutated
     * in place and followed by notifyDataSetChanged.
     */
    private var courseLists: MutableList<ScodeBean> = ArrayList()
    /**
     * Parallel list sent to the server; a code enters it only when its url matches one of the
     * known hosts, so it can be shorter than courseLists.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = ArrayList()
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    private var page = 1
    private var pageSize = 10

    var goods_name = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    var surplus_number = ""
    var order_id = ""
    var code_str = ""
    /**
     * Code currently being unlocked, set from a tapped row. An empty value tells getUnlock to
     * release every code in codeStrList, and on success to clear all lists.
     */
    var barcode = ""
    var order_sn = ""
    var class_name = ""
    /**
     * Stays empty until the login-scan-sell response fills it from the first goods_list entry;
     * until then the lookup, unlock and submit requests omit goods_id.
     */
    var goods_id = ""
    /**
     * The url of the row being unlocked; getUnlock reads its host to decide which barcode
     * parameters to send, and it is reset whenever barcode is empty.
     */
    private var is_new_code = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    override fun onToolbarCreated() {
        // A goods_img value containing "http" is loaded as is; any other value is treated as a
        // path relative to the dealer base URL.
        if (goods_img.contains("http")) {
            GlideUtils.loadImageView(
                this, goods_img, findViewById<ImageView>(R.id.civ_good_header)
            )
        } else {
            GlideUtils.loadImageView(
                this, UrlConstant.BASE_URL_DEALER + goods_img,
                findViewById<ImageView>(R.id.civ_good_header)
            )
        }
        findViewById<TextView>(R.id.tv_good_name).text = goods_name
        findViewById<TextView>(R.id.tv_total_order).text = goods_number
        findViewById<TextView>(R.id.tv_shipped).text = send_number
        findViewById<TextView>(R.id.tv_not_shipped).text = surplus_number
        findViewById<TextView>(R.id.tv_vip_level).text =
            getString(R.string.txt_order_number_) + order_sn
        findViewById<TextView>(R.id.tv_add_img).setOnClickListener(this)
        // finish() only schedules the close, so the code below still runs. It releases every held
        // code on the server by unlocking with an empty barcode, then clears the saved list.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener {
            finish()
            // The check below passes for any non-empty stored string; the last argument "1" is
            // what this call passes along with the preference file and key.
            val user = SharePrefsUtils.get(
                this@ScanCodeShipmentActivity,
                "user",
                "ScodeBean",
                "1"
            )
            if (!TextUtils.isEmpty(user)) {
                barcode = ""
                getUnlock()
            }
            SharePrefsUtils.put(this@ScanCodeShipmentActivity, "user", "ScodeBean", "")
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Registration is guarded so that a repeat call of initParams does not register twice;
        // onDestroy unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The !! makes a null Retrofit instance fail here at start rather than at the first
        // request.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)

        aoumt = 0
        // The total label is always the count followed by the txt_total_nu_ string, so it reads
        // "0…" before any code is added.
        findViewById<TextView>(R.id.tv_total).text = "0" + getString(R.string.txt_total_nu_)
        //初始化布局
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)

        // Each extra is copied only when present and non-empty, so the field keeps its "" default
        // otherwise; order_id left empty makes getLoginScanSell and getSubmitShipment return
        // without a request.
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_name"))) {
            goods_name = intent.getStringExtra("goods_name")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_img"))) {
            goods_img = intent.getStringExtra("goods_img")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_number"))) {
            goods_number = intent.getStringExtra("goods_number")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("send_number"))) {
            send_number = intent.getStringExtra("send_number")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("surplus_number"))) {
            surplus_number = intent.getStringExtra("surplus_number")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
            order_id = intent.getStringExtra("order_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("order_sn"))) {
            order_sn = intent.getStringExtra("order_sn")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("class_name"))) {
            class_name = intent.getStringExtra("class_name")!!
        }

        // The adapter must exist before any network callback calls notifyDataSetChanged, so it is
        // set up before the first request is started.
        initList()
        getLoginScanSell()

        CameraSupport = CameraProvider.hasCamera()
        if (CameraSupport) {
            findViewById<TextView>(R.id.tv_scann).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_item).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_scann).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_item).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.textView2).setOnClickListener {
            var result = findViewById<EditText>(R.id.edit_input_content).text.toString()
            result = result.replace("\n", "")
            // URLs from the partner hosts are accepted and the box is cleared, but only the
            // codes.vendor.example form is looked up here.
            if (result.contains("trace.partner-one.example") ||
                result.contains("verify.partner-one.example") ||
                result.contains("codes.vendor.example") ||
                result.contains("verify.vendor-two.example")
            ) {
                if (result.contains("codes.vendor.example")) {
                    try {
                        val valueArray = result.substring(
                            result.indexOf(".example/") + 9
                        )
                        if (!TextUtils.isEmpty(valueArray)) {
                            ToastUtils.showToast(this, valueArray)
                            if (!TextUtils.isEmpty(valueArray)) {
                                getCourseList(valueArray, result, "1")
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                findViewById<EditText>(R.id.edit_input_content).setText("")
            } else {
                // Text that is neither a known URL nor all digits is discarded by clearing the
                // box, with no message.
                if (MyUtil.isNumeric(result)) {
                    getCourseList(result, "http://codes.vendor.example/$result", "1")
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                } else {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                }
            }
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // The presenter reports back through onSuccess and onFailure below, and both only close
        // the loading dialog.
        commonPresenter = CommonPresenter(this)
    }

    /**
     * No paging is done on this screen; pull-to-refresh and load-more only stop their spinners.
     */
    override fun loadMore() {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    override fun refresh() {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    private fun initList() {
        // Every row click is routed to onItemChildClick below; only the unlock icon is handled.
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    override fun onSuccess(bean: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(error: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // Inside apply, type resolves to the Intent's MIME type and not to the Activity's type
            // field. The pick result comes back with request code 10.
            findViewById<TextView>(R.id.tv_add_img) -> { //添加图片
                val intent = Intent().apply {
                    action = Intent.ACTION_PICK
                    type = "image/*"
                }
                startActivityForResult(intent, 10)
            }
            findViewById<TextView>(R.id.tv_submit) -> { //确认
                getSubmitShipment()
            }
            // Reset releases every held code on the server by calling getUnlock with an empty
            // barcode, and clears both lists, the saved JSON and the total right away without
            // waiting for the response. onDialogStart is also called again inside getUnlock.
            findViewById<TextView>(R.id.tv_reset) -> { //清除重置
                barcode = ""
                onDialogStart()
                getUnlock()
                if (courseLists != null && courseLists.size > 0) {
                    courseLists.clear()
                    courseAdapter.notifyDataSetChanged()
                }
                if (codeStrList != null && codeStrList.size > 0) {
                    codeStrList.clear()
                }
                SharePrefsUtils.put(this@ScanCodeShipmentActivity, "user", "ScodeBean", "")
                aoumt = 0
                findViewById<TextView>(R.id.tv_total).text = "0" + getString(R.string.txt_total_nu_)
            }
            findViewById<TextView>(R.id.tv_function) -> { //我的订单
                openActivity(DealerMyOrderActivity::class.java)
            }
            findViewById<ImageView>(R.id.iv_scan_code) -> { //扫一扫
                // Storage and camera permissions are requested together; on API 33 and above the
                // media-read permissions take the place of READ_EXTERNAL_STORAGE.
                var PERMISSIONS_STORAGE: Array<String>?
                PERMISSIONS_STORAGE = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                )
                if (Build.VERSION.SDK_INT >= 33) {
                    PERMISSIONS_STORAGE = arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA,
                    )
                }
                AndPermission.with(this).runtime().permission(PERMISSIONS_STORAGE)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            val intent = Intent(
                                this@ScanCodeShipmentActivity,
                                WeChatQRCodeActivity::class.java
                            )
                            // Beep and vibration are turned off for the scanner, and the config
                            // travels to it under the "zxingConfig" extra.
                            val config = ZxingConfig()
                            config.isPlayBeep = false //是否播放扫描声音
                            config.isShake = false //是否震动
                            intent.putExtra(INTENT_ZXING_CONFIG, config)
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                    }).onDenied(object : Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            // On denial the app's system settings page opens so the user can grant
                            // the permissions by hand, and a toast explains why.
                            val packageURI = Uri.parse("package:$packageName")
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(
                                this@ScanCodeShipmentActivity,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    }).start()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            val content = data.getStringExtra("codedContent")
            dealWithCode(content.toString())
        }
        // Gallery result: the picked image's path is decoded for a code, and a success goes
        // through the same dealWithCode path as a camera scan.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val imgUrl = ImageUtil.getImageAbsolutePath(this, data!!.data)
            DecodeImgThread(imgUrl, object : DecodeImgCallback {
                public override fun onImageDecodeSuccess(result: Result) {
                    dealWithCode(result.toString())
                }

                public override fun onImageDecodeFailed() {
                    ToastUtils.showToast(this@ScanCodeShipmentActivity, getString(R.string.txt_mm_text_128))
                }
            }).run()
        }
    }

    /**
     * Shared by camera and image results, and mirrors the manual-entry rules: an all-digit code is
     * wrapped in a codes.vendor.example URL, the code after ".example/" is taken from a
     * codes.vendor.example URL, and other hosts and unknown text are ignored with no message.
     */
    private fun dealWithCode(result: String) {
        if (!TextUtils.isEmpty(result)) {
            if (MyUtil.isNumeric(result)) {
                getCourseList(result, "http://codes.vendor.example/$result", "1")
            } else {
                val startsWith = result.contains("trace.partner-one.example") ||
                        result.contains("codes.vendor.example") ||
                        result.contains("verify.partner-one.example") ||
                        result.contains("verify.vendor-two.example")
                if (startsWith) {
                    if (result.contains("codes.vendor.example")) {
                        try {
                            val valueArray = result.substring(
                                result.indexOf(".example/") + 9
                            )
                            if (!TextUtils.isEmpty(valueArray)) {
                                if (!TextUtils.isEmpty(valueArray)) {
                                    getCourseList(valueArray, result, "1")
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
     * Builds the unlock request. With barcode empty, is_new_code is cleared so the last branch
     * sends every held code. With a codes.vendor.example row, only new_barcode=barcode is sent.
     * With a partner-host row, no code parameter is sent at all.
     */
    private fun getUnlock() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val values = TreeMap<String, String>()
        values["user_id"] = MyApplication.userId
        val mobile = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile)) {
            values["mobile_phone"] = mobile
        }
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        if (is_new_code.contains("codes.vendor.example")) {
            values["new_barcode"] = barcode
        } else if (is_new_code.contains("trace.partner-one.example") ||
            is_new_code.contains("verify.partner-one.example") ||
            is_new_code.contains("verify.vendor-two.example")
        ) {
            //这些地址不追加条码参数
        } else {
            // Splits held codes by flag into two comma-joined lists. For example A(is_new=1),
            // B(0), C(1) gives new_barcode "A,C" and barcode "B". new_barcode is always present,
            // even as "", while barcode is sent only when some code has is_new 0.
            if (codeStrList != null && codeStrList.size > 0) {
                val newCode: MutableList<String> = ArrayList()
                val code: MutableList<String> = ArrayList()
                for (i in codeStrList.indices) {
                    if (codeStrList[i].is_new == 1) {
                        newCode.add(codeStrList[i].code)
                    }
                    if (codeStrList[i].is_new == 0) {
                        code.add(codeStrList[i].code)
                    }
                }
                values["new_barcode"] = ""
                if (newCode.size > 0) {
                    var strNewCode = ""
                    for (k in newCode.indices) {
                        if (k == newCode.size - 1) {
                            strNewCode += newCode[k]
                        } else {
                            strNewCode += newCode[k] + ","
                        }
                    }
                    values["new_barcode"] = strNewCode
                }
                if (code.size > 0) {
                    var strCode = ""
                    for (j in code.indices) {
                        if (j == code.size - 1) {
                            strCode += code[j]
                        } else {
                            strCode += code[j] + ","
                        }
                    }
                    values["barcode"] = strCode
                }
            }
        }
        if (!TextUtils.isEmpty(goods_id)) {
            values["goods_id"] = goods_id
        }
        onDialogStart()
        val call: Call<BaseBean> = cCommonApi!!.GetUnlockNew(values)
        call.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(
                call: Call<BaseBean?>,
                response: Response<BaseBean?>
            ) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    onDialogEnd()
                    // A null body throws on !! and is swallowed by the catch, so the lists stay
                    // unchanged. A non-200 code is also ignored silently.
                    if (response.body()!!.code == 200) {
                        // Single unlock: only the first matching row and the first matching code
                        // entry are removed, the saved JSON is rewritten, and aoumt is re-summed
                        // from the remaining amounts. Then barcode is cleared so the next unlock
                        // defaults to releasing everything.
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            // This runs only while courseLists has rows; if it is already empty,
                            // barcode and is_new_code are not cleared here.
                            if (codeStrList != null && !(courseLists.size <= 0)) {
                                for (i in courseLists.indices) {
                                    if (barcode == courseLists[i].barcode) {
                                        courseLists.removeAt(i)
                                        break
                                    }
                                }
                                if (codeStrList != null && !(codeStrList.size <= 0)) {
                                    for (i in codeStrList.indices) {
                                        if (barcode == codeStrList[i].code) {
                                            codeStrList.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                // Saving the reduced list keeps the "ScodeBean" preference
                                // non-empty, so back navigation and onDestroy still run a full
                                // unlock afterwards.
                                val user = Gson().toJson(courseLists)
                                SharePrefsUtils.put(
                                    this@ScanCodeShipmentActivity,
                                    "user",
                                    "ScodeBean",
                                    user
                                )
                                courseAdapter.notifyDataSetChanged()
                                if (!TextUtils.isEmpty(barcode)) {
                                    aoumt = 0
                                    for (c in courseLists.indices) {
                                        aoumt += courseLists[c].amount
                                    }
                                    findViewById<TextView>(R.id.tv_total).text =
                                        aoumt.toString() + getString(R.string.txt_total_nu_)
                                    barcode = ""
                                }
                            }
                        } else {
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            courseLists.clear()

                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(
                                this@ScanCodeShipmentActivity,
                                "user",
                                "ScodeBean",
                                ""
                            )
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            findViewById<TextView>(R.id.tv_total).text =
                                "0" + getString(R.string.txt_total_nu_)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends only user_id. On a 200 response it follows with a full or single unlock, depending on
     * barcode, whenever the saved "ScodeBean" string is non-empty; any other code shows the server
     * message.
     */
    private fun getLogoutScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val values = TreeMap<String, String>()
        values["user_id"] = MyApplication.userId
        val call: Call<BaseBean> = vCommonApi!!.logoutScanSell(values)
        call.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(
                call: Call<BaseBean?>,
                response: Response<BaseBean?>
            ) {
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val user = SharePrefsUtils.get(
                            this@ScanCodeShipmentActivity,
                            "user",
                            "ScodeBean",
                            "1"
                        )
                        if (!TextUtils.isEmpty(user)) {
                            getUnlock()
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeShipmentActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Needs both a user and an order_id. The "is_new_order" preference equal to "1" selects
     * loginScanSellNew, and any other value selects loginScanSell. Both handle the response the
     * same way.
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val values = TreeMap<String, String>()
        values["user_id"] = MyApplication.userId
        values["order_id"] = order_id
        onDialogStart()

        val is_new_order = SharePrefsUtils.get(
            this,
            "user",
            "is_new_order",
            ""
        )
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            val call: Call<LoginScanSellBean> = vCommonApi!!.loginScanSellNew(values)
            call.enqueue(object : Callback<LoginScanSellBean?> {
                override fun onResponse(
                    call: Call<LoginScanSellBean?>,
                    response: Response<LoginScanSellBean?>
                ) {
                    try {
                        onDialogEnd()
                        // Only the first goods_list entry is used; it supplies goods_id, which the
                        // lookup, unlock and submit requests need, and also the image and name
                        // fields.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null
                                && response.body()!!.data.goods_list != null
                                && response.body()!!.data.goods_list.size > 0
                            ) {
                                goods_id =
                                    response.body()!!.data.goods_list[0].goods_id
                                goods_img = response.body()!!.data.goods_list[0].goods_img
                                goods_name =
                                    response.body()!!.data.goods_list[0].goods_name
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // onDialogEnd runs a second time here, outside the try, so the dialog closes
                    // even when the body cannot be read.
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            val call: Call<LoginScanSellBean> = vCommonApi!!.loginScanSell(values)
            call.enqueue(object : Callback<LoginScanSellBean?> {
                override fun onResponse(
                    call: Call<LoginScanSellBean?>,
                    response: Response<LoginScanSellBean?>
                ) {
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null
                                && response.body()!!.data.goods_list != null
                                && response.body()!!.data.goods_list.size > 0
                            ) {
                                goods_id =
                                    response.body()!!.data.goods_list[0].goods_id
                                goods_img = response.body()!!.data.goods_list[0].goods_img
                                goods_name =
                                    response.body()!!.data.goods_list[0].goods_name
                            }
                        }
                    } catch (e: Exception) {
                    }
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * The barcode parameter shadows the field of the same name, so looking a code up never changes
     * the pending-unlock code. scode_new "0" sends the code as barcode and "1" as new_barcode;
     * every call in this class passes "1".
     */
    private fun getCourseList(barcode: String, url: String, scode_new: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        val values = TreeMap<String, String>()
        values["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(goods_id)) {
            values["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(scode_new)) {
            if (scode_new == "0") {
                values["barcode"] = barcode
            } else if (scode_new == "1") {
                values["new_barcode"] = barcode
            }
        }
        onDialogStart()
        val barcode1: Call<getBarcodeBean> = cCommonApi!!.getBarcode(values)
        barcode1.enqueue(object : Callback<getBarcodeBean?> {
            override fun onResponse(
                call: Call<getBarcodeBean?>,
                response: Response<getBarcodeBean?>
            ) {
                try {
                    onDialogEnd()
                    // This response type carries code as a string, so it is compared with "200",
                    // unlike the integer checks in the other callbacks.
                    if (response.body()!!.code == "200") {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (codeStrList == null) {
                            codeStrList = ArrayList()
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.barcode)) {
                            // A code already in courseLists is skipped, so scanning it twice does
                            // not add a row, an entry or to the total. The adapter is still
                            // refreshed and the list re-saved.
                            if (!IsSameData(response.body()!!.data.barcode)) {
                                val bean = ScodeBean()
                                bean.barcode = response.body()!!.data.barcode
                                bean.id = response.body()!!.data.type!!
                                bean.amount = response.body()!!.data.count_s
                                bean.url = url
                                bean.goods_id = goods_id
                                courseLists.add(bean)

                                // The url host decides the flag that getUnlock later splits on:
                                // the partner hosts get is_new 0 and codes.vendor.example gets 1.
                                // A url matching none still gets a row but no codeStrList entry.
                                if (url.contains("trace.partner-one.example") ||
                                    url.contains("verify.vendor-two.example") ||
                                    url.contains("verify.partner-one.example")
                                ) {
                                    val beans1 = ScodeTrcBean()
                                    beans1.code = response.body()!!.data.barcode
                                    beans1.is_new = 0
                                    beans1.count = response.body()!!.data.count_s
                                    beans1.goods_id = goods_id
                                    codeStrList.add(beans1)
                                } else if (url.contains("codes.vendor.example")) {
                                    val beans1 = ScodeTrcBean()
                                    beans1.code = response.body()!!.data.barcode
                                    beans1.is_new = 1
                                    beans1.count = response.body()!!.data.count_s
                                    beans1.goods_id = goods_id
                                    codeStrList.add(beans1)
                                }

                                // A zero or negative count_s still adds a row but leaves the total
                                // unchanged.
                                if (response.body()!!.data.count_s > 0) {
                                    aoumt += response.body()!!.data.count_s
                                }
                                findViewById<TextView>(R.id.tv_total).text =
                                    aoumt.toString() + getString(R.string.txt_total_nu_)
                            }
                        }
                        courseAdapter.notifyDataSetChanged()
                        val user = Gson().toJson(courseLists)
                        // An empty list is not written over the saved JSON here, so an earlier
                        // value stays in place.
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(
                                this@ScanCodeShipmentActivity,
                                "user",
                                "ScodeBean",
                                user
                            )
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeShipmentActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getBarcodeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Returns without a request when there is no user, no order or a total of 0. send_number is
     * aoumt and code_str is codeStrList as JSON; is_admin_login is added only when it is exactly
     * "1".
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        if (aoumt <= 0) {
            return
        }
        val values = TreeMap<String, String>()
        values["user_id"] = MyApplication.userId
        values["order_id"] = order_id
        values["send_number"] = aoumt.toString()
        if (codeStrList != null && codeStrList.size > 0) {
            val user = Gson().toJson(codeStrList)
            values["code_str"] = user
        }
        if (!TextUtils.isEmpty(goods_id)) {
            values["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) &&
            MyApplication.is_admin_login == "1"
        ) {
            values["is_admin_login"] = MyApplication.is_admin_login
        }
        onDialogStart()
        val call: Call<submitShipmentBean> = vCommonApi!!.submitShipment(values)
        call.enqueue(object : Callback<submitShipmentBean?> {
            override fun onResponse(
                call: Call<submitShipmentBean?>,
                response: Response<submitShipmentBean?>
            ) {
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    // Success moves on to ShipEditOrderActivity with the returned data as JSON
                    // plus code_str, class_name and choose_my_id when they are present. Nothing
                    // opens if data is null, and the lists here are kept.
                    if (response.body()!!.code == 200) {
                        val intent = Intent(
                            this@ScanCodeShipmentActivity, ShipEditOrderActivity::class.java
                        )

                        if (response.body()!!.data != null) {
                            val bundle = Bundle()
                            bundle.putString("goods_into", Gson().toJson(response.body()!!.data))
                            if (codeStrList != null && codeStrList.size > 0) {
                                val user = Gson().toJson(codeStrList)
                                bundle.putString("code_str", user)
                            }
                            if (!TextUtils.isEmpty(class_name)) {
                                bundle.putString("class_name", class_name)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.choose_my_id)) {
                                bundle.putString(
                                    "choose_my_id",
                                    response.body()!!.data.choose_my_id
                                )
                            }
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeShipmentActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<submitShipmentBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * Unlocking a row records its code and url so that getUnlock sends only that code, and on
     * success removes it from both lists.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.iv_unlock -> {
                barcode = courseLists[position].barcode
                is_new_code = courseLists[position].url
                onDialogStart()
                getUnlock()
            }
        }
    }

    /**
     * Linear scan over courseLists; it returns true if any row already has this barcode, and false
     * for an empty list.
     */
    fun IsSameData(barcode: String): Boolean {
        var result: Boolean = false
        for (i in courseLists.indices) {
            if (barcode == courseLists[i].barcode) {
                result = true
            }
        }
        return result
    }

    /**
     * getUnlock runs here on every destroy, after barcode is cleared when the saved list is
     * non-empty, so held codes are released on the server. The request is sent from a closing
     * Activity, and the try swallows any error from it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val user = SharePrefsUtils.get(this, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(user)) {
                barcode = ""
            }
            getUnlock()
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
            onDialogEnd()
        } catch (e: Exception) {
        }
    }

    /**
     * Both subscribers close this screen when the edit-order screen signals its return tag or
     * "dealer_return"; one listens for MessageEvent and the other for BusEvent. The !! throws on a
     * MessageEvent with a null message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "ShipEditOrderActivity_returnextsign", "dealer_return" -> {
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        when (event.tag) {
            "ShipEditOrderActivity_returnextsign", "dealer_return" -> {
                finish()
            }
        }
    }
}
