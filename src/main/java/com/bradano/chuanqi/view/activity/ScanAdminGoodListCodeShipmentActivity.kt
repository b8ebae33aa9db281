/*
 * Builds a shipment for one ordered good out of traceability codes, which the user enters by
 * camera scan, by a picked image, by typing into the text field (a submit button, or
 * auto-recognition on a line end) or by a "ScanAdminGoodList_Code" bus event. Every text input is
 * parsed into a code plus a tag and sent through getCourseList, where the server resolves it to a
 * barcode and a quantity. Accepted codes go into two parallel lists: courseLists feeds the adapter
 * and is mirrored as JSON in shared preferences under "ScodeBean", while codeStrList keeps code,
 * is_new flag and count for submission. The quantities add up in aoumt, which tv_total shows.
 * getUnlock releases codes on the server for one row, on reset, on back and on destroy, and
 * getSubmitShipment hands the collected codes to the dealer-choice screen; initParams must read
 * order_id and goods_id from the intent before the login and lookup calls use them.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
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
import com.yanzhenjie.permission.AndPermission
import java.io.Serializable
import java.util.ArrayList
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_admin_goods_list_scan_code_shipment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The refresh listener methods only stop the pull-to-refresh animations, and the HttpObserver
 * callbacks only close the progress dialog; all real network work goes through the Retrofit
 * callbacks in this class.
 */
class ScanAdminGoodListCodeShipmentActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the ZxingConfig travels to WeChatQRCodeActivity when the scan icon is
     * tapped.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK (-1); onActivityResult compares against it for both the
     * scan result and the album pick.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the scanner screen; the album pick uses the literal 10, so the two results
     * can be told apart in onActivityResult.
     */
    var REQUEST_CODE_SCAN = 111

    // 判断相机是否支持
    private var CameraSupport = false
    /**
     * Running sum of the server-reported quantities of the listed rows; it is added to on each
     * accepted code, recomputed after a single unlock, reset to 0 on reset or full unlock, and
     * getSubmitShipment does nothing while it is 0 or less.
     */
    var aoumt = 0
    /**
     * Built from getLiveInstanceV; used for the loginScanSell, loginScanSellNew and logoutScanSell
     * calls.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Built from getLiveInstanceC with the same interface; used for the barcode lookup
     * (getBarcodeAdminApp) and for GetUnlockNew.
     */
    private var cCommonApi: VCommonApi? = null

    private var type = 2
    /**
     * Rows shown by courseAdapter; the adapter holds this same list, so it is changed in place and
     * then notifyDataSetChanged is called.
     */
    private var courseLists: MutableList<ScodeBean> = ArrayList()
    /**
     * Submission record parallel to courseLists: is_new is 0 for codes from the scan, trace and
     * query hosts and 1 for the detail host, and a row whose URL matches none of them gets no
     * entry here.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = ArrayList()
    /**
     * Set by initList, which runs from both initParams and initDatas; each call binds a fresh
     * adapter over the same courseLists.
     */
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    private var page = 1
    private var pageSize = 10

    //true===自动识别  false=====手动识别
    var isTag = false

    /**
     * goods_id, goods_img and goods_name start from the intent extras, and a successful
     * getLoginScanSell response can overwrite them with the first entry of goods_list.
     */
    var goods_name = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    var surplus_number = ""
    var order_id = ""

    // 唯一码
    var code_str = ""

    // 条形码
    var barcode = ""
    var order_sn = ""
    /**
     * Passed on unchanged to GoodListChoseDealerActivity in getSubmitShipment.
     */
    var class_name = ""
    var goods_id = ""

    private var is_new_code = ""

    /**
     * Fills the header card from the goods fields. An image value that contains "http" is used as
     * is; any other value is taken as a path on the dealer server, e.g. "upload/a.jpg" becomes
     * UrlConstant.BASE_URL_DEALER + "upload/a.jpg".
     */
    override fun onToolbarCreated() {
        if (goods_img.contains("http")) {
            GlideUtils.loadImageView(this, goods_img, civ_good_header)
        } else {
            GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER + goods_img, civ_good_header)
        }
        tv_good_name.text = goods_name
        tv_total_order.text = goods_number
        tv_shipped.text = send_number
        tv_not_shipped.text = surplus_number
        // Back finishes the screen first and then releases the held codes, because the shared
        // "ScodeBean" copy still reflects the codes listed on this screen.
        ib_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
                val message1 =
                    SharePrefsUtils[this@ScanAdminGoodListCodeShipmentActivity, "user", "ScodeBean", "1"]
                if (!TextUtils.isEmpty(message1)) {
                    // An empty barcode makes getUnlock send every code in codeStrList rather than
                    // a single one.
                    barcode = ""
                    getUnlock()
                }
                // Clearing the stored copy after getUnlock does not change that request, because
                // getUnlock builds its parameters from codeStrList at call time.
                SharePrefsUtils.put(this@ScanAdminGoodListCodeShipmentActivity, "user", "ScodeBean", "")
            }
        })
    }

    /**
     * Wires the views, copies the intent extras into fields and starts the scan-sell login.
     * EventBus is registered only when it is not already registered, because registering the same
     * subscriber twice makes EventBus throw.
     */
    override fun initParams(bundle: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The `!!` throws if the Retrofit factory returns null, so both API objects are non-null
        // after this point.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java
        )
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(
            VCommonApi::class.java
        )


        aoumt = 0
        // The total label is always a number followed by the localized suffix; "0" is the empty
        // state.
        tv_total.text = "0" + getString(R.string.txt_total_nu_)
        // The order shortcut stays hidden even though it keeps a click listener and a label.
        tv_function?.visibility = View.GONE
        tv_code_recognition.setOnClickListener(this)
        tv_function.setOnClickListener(this)
        iv_scan_code.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        tv_add_img.setOnClickListener(this)
        tv_function.text = getString(R.string.txt_order)
        // Each extra is copied only when it is non-empty, so a missing extra leaves the field at
        // "".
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

        if (!TextUtils.isEmpty(intent.getStringExtra("goods_id"))) {
            goods_id = intent.getStringExtra("goods_id")!!
        }

        // Binds the adapter before any network callback can add rows and call notifyDataSetChanged
        // on it.
        initList()

        // Must run after order_id has been read, since getLoginScanSell returns at once when
        // order_id is empty.
        getLoginScanSell()
        CameraSupport = CameraProvider.hasCamera()
        // Both branches make the scan label, the scan icon and the input row visible, so these
        // views do not depend on the camera check.
        if (CameraProvider.hasCamera().also { CameraSupport = it }) {
            tv_scann?.visibility = View.VISIBLE
            iv_scan_code?.visibility = View.VISIBLE
            rl_item!!.visibility = View.VISIBLE
        } else {

            tv_scann?.visibility = View.VISIBLE
            iv_scan_code?.visibility = View.VISIBLE
            rl_item?.visibility = View.VISIBLE
        }

        // The toggle between manual and automatic recognition is shown only when the admin login
        // flag is exactly "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
            if (MyApplication.is_admin_login == "1") {
                //手动录入唯一码
                tv_code_recognition?.visibility = View.VISIBLE
            }
        }

        textView2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var contents = edit_input_content?.text.toString()
                contents =
                    contents.replace("\n", "") //去掉换行符

                //先判断是否是链接
                if (contents.contains("scan.code-one.example") || contents.contains("trace.code-one.example") || contents.contains(
                        "detail.code-two.example"
                    ) || contents.contains("query.code-two.example")
                ) {
                    // The detail host is tested first; only if it is absent does the else branch
                    // look for "f=", whatever the host.
                    if (contents.contains("detail.code-two.example")) {
                        try {
                            // ".example/" has 9 characters, so adding 9 to its index starts the
                            // code just after the slash; everything to the end of the text becomes
                            // the code.
                            val codes =
                                contents.substring(contents.indexOf(".example/") + 9)
                            if (!TextUtils.isEmpty(codes)) {
                                // Shows the extracted code to the user before the lookup starts.
                                ToastUtils.showToast(
                                    this@ScanAdminGoodListCodeShipmentActivity,
                                    codes
                                )
                                if (!TextUtils.isEmpty(codes)) {
                                    getCourseList(codes, contents, "1")
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } else if (contents.contains("f=")) {
                        try {
                            // Everything after the first "f=" is kept, so "a?f=AB&x=1" yields
                            // "AB&x=1".
                            val codes = contents.substring(contents.indexOf("f=") + 2)
                            if (!TextUtils.isEmpty(codes)) {
                                getCourseList(codes, contents, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The field is cleared in both URL branches, whether or not a lookup was
                    // started.
                    edit_input_content?.setText("")
                } else {
                    //先判断是否是数字
                    if (MyUtil.isNumeric(contents)) {
                        val codes = contents
                        // Wrapping a numeric code into a detail-host URL makes getCourseList
                        // record it with is_new 1, the same as a scanned detail link.
                        val uil = "http://detail.code-two.example/$codes"
                        getCourseList(contents, uil, "1")
                        edit_input_content?.setText("")
                    } else {
                        edit_input_content?.setText("")
                    }
                }
            }
        })
    }


    /**
     * Adds a watcher that submits the field whenever its text ends with a line end while isTag is
     * true; onClick calls this on every switch of the recognition mode.
     */
    private fun automaticScanCodeRecognition() {
        edit_input_content?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (isTag) {
                    // Auto recognition fires only at the line end the scanner gun types after the
                    // code, so that partial input from a scanner gun is not submitted.
                    if (editable.toString().endsWith("\n")) {
                        // automaticScanCode clears the field, and this fires afterTextChanged
                        // again with empty text, which fails the line-end test, so no second
                        // submit follows.
                        automaticScanCode()
                    }
                }
            }
        })
    }

    private fun automaticScanCode() {
        var contents = edit_input_content?.text.toString()
        contents = contents.replace("\n", "") //去掉换行符
        //先判断是否是链接
        if (contents.contains("scan.code-one.example") || contents.contains("trace.code-one.example") || contents.contains(
                "detail.code-two.example"
            ) || contents.contains("query.code-two.example")
        ) {
            if (contents.contains("scan.code-one.example")) {
                if (contents.contains("f=")) {

                    try {
                        val codes = contents.substring(contents.indexOf("f=") + 2)
                        if (!TextUtils.isEmpty(codes)) {
                            getCourseList(codes, contents, "0")
                        }
                    } catch (e: Exception) {
                    }

                }
            }
            if (contents.contains("trace.code-one.example")) {
                if (contents.contains("f=")) {
                    try {
                        val codes = contents.substring(contents.indexOf("f=") + 2)
                        if (!TextUtils.isEmpty(codes)) {
                            getCourseList(codes, contents, "0")
                        }
                    } catch (e: Exception) {
                    }

                }
            }

            if (contents.contains("query.code-two.example")) {
                if (contents.contains("f=")) {
                    try {
                        val codes = contents.substring(contents.indexOf("f=") + 2)
                        if (!TextUtils.isEmpty(codes)) {
                            getCourseList(codes, contents, "0")
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if (contents.contains("detail.code-two.example")) {
                try {
                    val codes = contents.substring(contents.indexOf(".example/") + 9)
                    if (!TextUtils.isEmpty(codes)) {
                        ToastUtils.showToast(this@ScanAdminGoodListCodeShipmentActivity, codes)
                        if (!TextUtils.isEmpty(codes)) {
                            getCourseList(codes, contents, "1")
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // Clearing the field and requesting focus readies it for the next code from the
            // scanner gun without a tap.
            edit_input_content?.setText("")
            //获取焦点
            showSoftInputFromWindow(this, edit_input_content)
        } else {
            // Non-URL input is accepted only when MyUtil.isNumeric passes, and is then sent as a
            // new_barcode under a synthesized detail URL; other text is dropped.
            val codes =
                contents
            //先判断是否是数字
            val flag = MyUtil.isNumeric(codes)
            if (flag) {
                getCourseList(codes, "http://detail.code-two.example/$codes", "1")
                edit_input_content?.setText("")

                //获取焦点
                showSoftInputFromWindow(this, edit_input_content)
            } else {
                edit_input_content?.setText("")
                //获取焦点
                showSoftInputFromWindow(this, edit_input_content)
            }
        }
    }

    /**
     * Attaches the pull-to-refresh listener and binds the list a second time over the same
     * courseLists.
     */
    override fun initDatas(bundle: Bundle?) {
        val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        refresh.setRefreshListener(this)
        initList()
    }

    /**
     * Nothing is reloaded: the list only grows from scans, so a pull just stops both animations.
     */
    override fun loadMore() {
        val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        if (refresh != null) {
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    override fun refresh() {
        val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        if (refresh != null) {
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }


    /**
     * The adapter gets a reference to courseLists rather than a copy of it, which is why the code
     * elsewhere changes the list in place and then calls notifyDataSetChanged.
     */
    private fun initList() {
        courseAdapter =
            ScanCodeShipmentAdapter(this@ScanAdminGoodListCodeShipmentActivity, courseLists)
        courseAdapter.setOnItemClickListener(this)
        list.apply {
            layoutManager = LinearLayoutManager(this@ScanAdminGoodListCodeShipmentActivity)
            adapter = courseAdapter
        }
    }

    /**
     * Row taps do nothing; unlocking goes through the iv_unlock child view in onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {}

    override fun onSuccess(listEntity: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(error: String?) {
        onDialogEnd()
    }

    /**
     * Dispatches the buttons by view identity after the base class has handled the click.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        if (v == tv_code_recognition) {
            //获取焦点
            showSoftInputFromWindow(this, edit_input_content)
            edit_input_content?.setText("")
            // The button label itself holds the mode: txt_mm_text_124 switches to automatic (isTag
            // true, label becomes 125), and txt_mm_text_125 switches back to manual.
            if (tv_code_recognition.text.equals(getString(R.string.txt_mm_text_124))) {
                automaticScanCodeRecognition()
                isTag = true
                tv_code_recognition.text = getString(R.string.txt_mm_text_125)
            } else if (tv_code_recognition.text.equals(getString(R.string.txt_mm_text_125))) {
                tv_code_recognition.text = getString(R.string.txt_mm_text_124)
                isTag = false
                automaticScanCodeRecognition()
            }
        } else if (v == tv_add_img) {
            // Picks an image from the gallery; onActivityResult decodes it under request code 10.
            val albumIntent = Intent()
            albumIntent.action = Intent.ACTION_PICK
            albumIntent.type = "image/*"
            startActivityForResult(albumIntent, 10)
        } else if (v == tv_submit) {
            // Does nothing while aoumt is 0 or less.
            getSubmitShipment()
        } else if (v == tv_reset) {
            // Reset unlocks every scanned code first (barcode empty: getUnlock sends the codes of
            // codeStrList), then clears the local lists and the stored copy.
            barcode = ""
            onDialogStart()
            getUnlock()
            // The local lists are emptied right away, before the unlock response; the success
            // branch for an empty barcode clears them again.
            if (courseLists.size > 0) {
                courseLists.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if (codeStrList.size > 0) {
                codeStrList.clear()
            }
            SharePrefsUtils.put(this@ScanAdminGoodListCodeShipmentActivity, "user", "ScodeBean", "")
            aoumt = 0
            tv_total.text = "0" + getString(R.string.txt_total_nu_)
        } else if (v === tv_function) {
            // Reached only if tv_function is made visible, since initParams hides it.
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v === iv_scan_code) {
            // From API 33 (TIRAMISU) the storage permission is split into the granular media
            // permissions, so a different set is requested there; the camera is requested on every
            // version.
            var permissionList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_AUDIO",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.CAMERA"
                    )
                } else {
                    arrayOf(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                    )
                }
            // After the grant the scanner opens with beep and vibration off and gets this screen's
            // name and goods_id; its result returns under REQUEST_CODE_SCAN with the text in
            // "codedContent".
            AndPermission.with(this).runtime().permission(permissionList).onGranted {
                /**
                 * 自定义二维码参数
                 */
                startActivityForResult(
                    Intent(this, WeChatQRCodeActivity::class.java).apply {
                        val zxingConfig = ZxingConfig()
                        zxingConfig.isPlayBeep = false //是否播放提示音
                        zxingConfig.isShake = false //是否震动
                        putExtra(INTENT_ZXING_CONFIG, zxingConfig as Serializable)
                        putExtra(
                            "class_name",
                            "ScanAdminGoodListCodeShipmentActivity"
                        )
                        putExtra("goods_id", goods_id)
                    }, REQUEST_CODE_SCAN
                )
            }.onDenied {

                // On denial the app's system settings page opens so the user can grant the
                // permissions by hand, and a toast explains why.
                val packageURI =
                    Uri.parse("package:${packageName}")
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    packageURI
                )
                // FLAG_ACTIVITY_NEW_TASK launches the system settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)

                ToastUtils.showToast(
                    this@ScanAdminGoodListCodeShipmentActivity,
                    getString(R.string.txt_mm_text_57)
                )
            }.start()
        }
    }

    /**
     * Routes the scanner result and the decoded album image into dealWithCode; results with any
     * other code or a non-OK result are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                val content =
                    data.getStringExtra("codedContent")
                // A missing extra turns into the text "null", which is neither numeric nor a known
                // host, so dealWithCode makes no request for it.
                dealWithCode(content.toString())
            }
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The `!!` throws if an OK album result comes back without data.
            val uri: Uri? = data!!.data
            var path: String? = null

            path = ImageUtil.getImageAbsolutePath(this, uri)
            // The decode callbacks either pass the text on to dealWithCode or show a
            // decode-failure toast.
            DecodeImgThread(
                path,
                object : DecodeImgCallback {
                    override fun onImageDecodeSuccess(result: Result) {
                        // ZXing's Result.toString() returns the decoded text.
                        dealWithCode(result.toString())
                    }

                    override fun onImageDecodeFailed() {
                        ToastUtils.showToast(
                            this@ScanAdminGoodListCodeShipmentActivity,
                            getString(R.string.txt_mm_text_128)
                        )
                    }
                }).run()
        }

    }

    /**
     * 处理二维码扫描结果
     */
    private fun dealWithCode(codes: String) {
        // Numeric input is tested before URLs, so "12345" becomes a new_barcode lookup with a
        // synthesized detail URL; URL input follows the same per-host rules as automaticScanCode,
        // without clearing the text field.
        if (!TextUtils.isEmpty(codes.toString())) {

            if (MyUtil.isNumeric(codes)) {
                getCourseList(codes, "http://detail.code-two.example/$codes", "1")
            } else {
                if (codes.contains("scan.code-one.example") || codes.contains("detail.code-two.example") || codes.contains(
                        "trace.code-one.example"
                    ) || codes.contains("query.code-two.example")
                ) {
                    if (codes.contains("scan.code-one.example")) {
                        if (codes.contains("f=")) {

                            try {
                                val codess = codes.substring(codes.indexOf("f=") + 2)

                                if (!TextUtils.isEmpty(codess)) {
                                    getCourseList(codess, codes, "0")
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }
                    if (codes.contains("trace.code-one.example")) {
                        if (codes.contains("f=")) {
                            try {
                                val codess = codes.substring(codes.indexOf("f=") + 2)
                                if (!TextUtils.isEmpty(codess)) {
                                    getCourseList(codess, codes, "0")
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }

                    if (codes.contains("query.code-two.example")) {
                        if (codes.contains("f=")) {
                            try {
                                val codess = codes.substring(codes.indexOf("f=") + 2)
                                if (!TextUtils.isEmpty(codess)) {
                                    getCourseList(codess, codes, "0")
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }

                    if (codes.contains("detail.code-two.example")) {
                        try {
                            val codess = codes.substring(codes.indexOf(".example/") + 9)
                            if (!TextUtils.isEmpty(codess)) {
                                if (!TextUtils.isEmpty(codess)) {
                                    getCourseList(codess, codes, "1")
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
     * 解锁（删除）
     */
    private fun getUnlock() {
        // Releases codes on the server: one row when barcode is set, otherwise every code still in
        // codeStrList. The response then updates the lists, the stored copy and the total.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        var map =
            TreeMap<String, String>()
        // TreeMap keeps the parameters in key order before putAddConstantParams adds the shared
        // ones.
        map["user_id"] = MyApplication.userId
        val emob =
            SharePrefsUtils[this@ScanAdminGoodListCodeShipmentActivity, "user", "mobile", ""]
        if (!TextUtils.isEmpty(emob)) {
            map["mobile_phone"] = emob
        }



        // is_new_code holds the scanned URL of the row chosen for unlock, set in onItemChildClick.
        // It decides whether the single barcode is sent as new_barcode or as barcode. An empty
        // barcode (reset, back or destroy) clears it, and when it matches none of the hosts every
        // code still in codeStrList is sent instead.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        if (is_new_code.contains("detail.code-two.example")) {
            map["new_barcode"] = barcode
        } else if (is_new_code.contains("scan.code-one.example") || is_new_code.contains("trace.code-one.example") || is_new_code.contains(
                "query.code-two.example"
            )
        ) {
            if (!TextUtils.isEmpty(barcode)) {
                map["barcode"] = barcode
            }
        } else {
            // Splits the held codes by is_new and sends each group as a comma-joined string: codes
            // A(0), B(1), C(0) give barcode "A,C" and new_barcode "B". new_barcode is always sent
            // here, empty when no detail-host code exists, and entries with any other is_new value
            // go in neither group.
            if (codeStrList.size > 0) {
                //0:老码  1：新码
                var ArrayListO: MutableList<String> =
                    ArrayList()
                var ArrayListT: MutableList<String> =
                    ArrayList()
                for (i in codeStrList.indices) {
                    if (codeStrList[i].is_new == 1) {
                        val mssage =
                            codeStrList[i].code
                        ArrayListO.add(mssage)
                    }
                    if (codeStrList[i].is_new == 0) {
                        val mssage =
                            codeStrList[i].code
                        ArrayListT.add(mssage)
                    }
                }
                map["new_barcode"] = ""
                if (ArrayListO.size > 0) {
                    var s = ""
                    for (i in ArrayListO.indices) {
                        if (i == ArrayListO.size - 1) {
                            s += ArrayListO[i]
                        } else {
                            s += ArrayListO[i] + ","
                        }
                    }
                    map["new_barcode"] = s
                }
                if (ArrayListT.size > 0) {
                    var s = ""
                    for (i in ArrayListT.indices) {
                        if (i == ArrayListT.size - 1) {
                            s += ArrayListT[i]
                        } else {
                            s += ArrayListT[i] + ","
                        }
                    }
                    map["barcode"] = s
                }
            }
        }
        // goods_id is added only when known, from the intent or the login response.
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        onDialogStart()

        map = UrlConstant.putAddConstantParams(map)
        val call: Call<BaseBean>? = cCommonApi?.GetUnlockNew(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                // The pull animations stop before the response body is read, so they end even if
                // parsing throws.
                val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                if (refresh != null) {
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
                try {
                    onDialogEnd()
                    // Only code 200 changes local state; other codes and any exception leave the
                    // lists as they were.
                    if (response.body()!!.code == 200) {
                        // barcode is read when the response arrives, so it still holds the code
                        // chosen in onItemChildClick unless another unlock changed it meanwhile.
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            if (courseLists.size > 0) {
                                for (i in courseLists.indices) {
                                    // Only the first row with the same barcode is removed;
                                    // IsSameData keeps barcodes unique in courseLists, so there is
                                    // at most one.
                                    if (barcode == courseLists[i].barcode) {
                                        courseLists.removeAt(i)
                                        break
                                    }
                                }

                                if (codeStrList.size > 0) {
                                    for (i in codeStrList.indices) {
                                        if (barcode == codeStrList[i].code) {
                                            //删除对应选择删除的商品
                                            codeStrList.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                // The stored copy is rewritten from the shrunken list so that the
                                // back and destroy checks see the current rows.
                                val lListContent = Gson().toJson(courseLists)
                                SharePrefsUtils.put(
                                    this@ScanAdminGoodListCodeShipmentActivity,
                                    "user",
                                    "ScodeBean",
                                    lListContent
                                )
                                courseAdapter.notifyDataSetChanged()
                                // The total is summed again over the remaining rows rather than
                                // reduced by one count: amounts 5, 3 and 2 with the 3 row removed
                                // give 7.
                                if (!TextUtils.isEmpty(barcode)) {
                                    aoumt = 0
                                    var i = 0
                                    val size: Int = courseLists.size
                                    while (i < size) {
                                        aoumt += courseLists[i].amount
                                        i++
                                    }
                                    tv_total.text =
                                        aoumt.toString() + getString(R.string.txt_total_nu_)
                                    // Resetting barcode makes the next unlock without a selection
                                    // release everything.
                                    barcode = ""
                                }
                            }
                        } else {
                            // A full unlock empties both lists, the stored copy and the total
                            // together.
                            courseLists.clear()
                            if (codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(
                                this@ScanAdminGoodListCodeShipmentActivity,
                                "user",
                                "ScodeBean",
                                ""
                            )
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            tv_total.text = "0" + getString(R.string.txt_total_nu_)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    if (refresh != null) {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }

        })
    }


    private fun getLogoutScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        var map =
            TreeMap<String, String>()
        map["user_id"] = MyApplication.userId

        map = UrlConstant.putAddConstantParams(map)

        val call: Call<BaseBean>? = vCommonApi?.logoutScanSell(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                if (refresh != null) {
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val message =
                            SharePrefsUtils[this@ScanAdminGoodListCodeShipmentActivity, "user", "ScodeBean", "1"]
                        if (!TextUtils.isEmpty(message)) {
                            getUnlock()
                        }
                    } else {
                        ToastUtils.showToast(
                            this@ScanAdminGoodListCodeShipmentActivity,
                            response.body()!!.message
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    if (refresh != null) {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Starts the scan-sell session for order_id and needs both userId and order_id. When the
     * stored "is_new_order" is "1" it calls loginScanSellNew, otherwise loginScanSell, and a 200
     * reply with a non-empty goods_list overwrites goods_id, goods_img and goods_name from its
     * first entry; the header views are not updated here.
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        var map =
            TreeMap<String, String>()
        map["user_id"] = MyApplication.userId

        map["order_id"] = order_id

        onDialogStart()

        var newStr =
            SharePrefsUtils[this, "user", "is_new_order", ""]
        // An empty value and any value other than "1" both select the first endpoint.
        if (TextUtils.isEmpty(newStr) || newStr != "1") {

            map = UrlConstant.putAddConstantParams(map)
            val call: Call<LoginScanSellBean>? = vCommonApi?.loginScanSell(map)
            call!!.enqueue(object : Callback<LoginScanSellBean> {
                override fun onResponse(
                    call: Call<LoginScanSellBean>,
                    response: Response<LoginScanSellBean>
                ) {
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.goods_list != null) {
                                    if (response.body()!!.data!!.goods_list.isNotEmpty()) {
                                        // The new goods_id is the one the later lookups, unlocks
                                        // and submission send.
                                        goods_id =
                                            response.body()!!.data!!.goods_list[0].goods_id

                                        goods_img =
                                            response.body()!!.data!!.goods_list[0].goods_img

                                        goods_name =
                                            response.body()!!.data!!.goods_list[0].goods_name
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    onDialogEnd()
                    // The pull animations stop after the try block, so they also stop when parsing
                    // throws.
                    val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    if (refresh != null) {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        if (refresh != null) {
                            refresh.finishRefresh()
                            refresh.finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }

            })
        } else {
            map = UrlConstant.putAddConstantParams(map)
            val call: Call<LoginScanSellBean>? = vCommonApi?.loginScanSellNew(map)
            call!!.enqueue(object : Callback<LoginScanSellBean> {
                override fun onResponse(
                    call: Call<LoginScanSellBean>,
                    response: Response<LoginScanSellBean>
                ) {
                    try {
                        onDialogEnd()

                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.goods_list != null) {
                                    if (response.body()!!.data!!.goods_list.isNotEmpty()) {
                                        goods_id =
                                            response.body()!!.data!!.goods_list[0].goods_id

                                        goods_img =
                                            response.body()!!.data!!.goods_list[0].goods_img

                                        goods_name =
                                            response.body()!!.data!!.goods_list[0].goods_name
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    onDialogEnd()
                    val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    if (refresh != null) {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        if (refresh != null) {
                            refresh.finishRefresh()
                            refresh.finishLoadMore()
                        }
                    } catch (e: Exception) {
                    }
                }

            })
        }
    }


    /**
     * Looks up one code on the server: tag "0" sends it as barcode, "1" as new_barcode, and any
     * other tag sends neither; content is the full scanned text, kept as the row's url. On code
     * "200" with a non-empty barcode not already listed, it adds a row, a codeStrList entry chosen
     * by host, adds the count to aoumt and stores courseLists as JSON.
     */
    private fun getCourseList(codes: String, content: String, tag: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        if (TextUtils.isEmpty(codes)) {
            return
        }
        var map =
            TreeMap<String, String>()
        map["user_id"] = MyApplication.userId


        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }

        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                map["barcode"] = codes
            } else if (tag == "1") {
                map["new_barcode"] = codes
            }
        }
        onDialogStart()
        map["is_admin_login"] = MyApplication.is_admin_login

        map = UrlConstant.putAddConstantParams(map)
        val call: Call<getBarcodeBean>? = cCommonApi?.getBarcodeAdminApp(map)
        call!!.enqueue(object : Callback<getBarcodeBean> {
            override fun onResponse(
                call: Call<getBarcodeBean>,
                response: Response<getBarcodeBean>
            ) {
                //置空
                if (rl_item?.visibility == View.VISIBLE) {
                    edit_input_content?.setText("")
                    //获取焦点
                    MyUtil.showSoftInputFromWindow(this@ScanAdminGoodListCodeShipmentActivity, edit_input_content)
                }
                try {
                    onDialogEnd()
                    // This response's code is compared as the string "200", unlike the numeric
                    // codes of the BaseBean replies.
                    if (response.body()!!.code == "200") {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (codeStrList == null) {
                            codeStrList = ArrayList()
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.barcode)) {
                            // Duplicates are judged on the barcode the server returns, not on the
                            // scanned text, so two different links that resolve to the same code
                            // add only one row.
                            var flag = IsSameData(response.body()!!.data!!.barcode)
                            if (!flag) {
                                val bean =
                                    ScodeBean()
                                //条形码
                                bean.barcode = response.body()!!.data!!.barcode
                                // The server's type field is stored as the row's id.
                                bean.id = response.body()!!.data!!.type

                                //数量
                                bean.amount = response.body()!!.data!!.count_s

                                //扫描值
                                bean.url = content
                                bean.goods_id = goods_id
                                courseLists.add(bean)

                                //放到另一个集合
                                if (content.contains("scan.code-one.example") || content.contains("query.code-two.example") || content.contains(
                                        "trace.code-one.example"
                                    )
                                ) {
                                    var codesTrc =
                                        ScodeTrcBean()
                                    codesTrc.code = response.body()!!.data!!.barcode
                                    codesTrc.is_new = 0
                                    codesTrc.count = response.body()!!.data!!.count_s
                                    codesTrc.goods_id = goods_id
                                    codeStrList.add(codesTrc)
                                } else if (content.contains("detail.code-two.example")) {
                                    var codesTrc =
                                        ScodeTrcBean()
                                    codesTrc.code = response.body()!!.data!!.barcode
                                    codesTrc.is_new = 1
                                    codesTrc.count = response.body()!!.data!!.count_s
                                    codesTrc.goods_id = goods_id
                                    codeStrList.add(codesTrc)
                                }
                                // Only positive counts raise the total; a zero or negative count
                                // still adds the row.
                                if (response.body()!!.data!!.count_s > 0) {
                                    aoumt += response.body()!!.data!!.count_s

                                }
                                tv_total.text = aoumt.toString() + getString(R.string.txt_total_nu_)
                            }
                        }

                        // The adapter is refreshed even when nothing was added, e.g. for a
                        // duplicate.
                        courseAdapter.notifyDataSetChanged()
                        val lListContent = Gson().toJson(courseLists)

                        // The stored copy is only written when rows exist, so an empty list never
                        // replaces what is stored.
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(
                                this@ScanAdminGoodListCodeShipmentActivity,
                                "user",
                                "ScodeBean",
                                lListContent
                            )
                        }
                    } else {
                        // Non-200 replies show the server's message; nothing is added.
                        ToastUtils.showToast(
                            this@ScanAdminGoodListCodeShipmentActivity,
                            response.body()!!.message
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    val refresh = findViewById<PullToRefreshLayout>(R.id.pull_layout)
                    if (refresh != null) {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * 提交发货
     */
    private fun getSubmitShipment() {
        // A total of 0 or less stops submission, so codes with no positive count alone cannot be
        // submitted.
        if (aoumt <= 0) {
            return
        }
        var map =
            TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["order_id"] = order_id
        map["send_number"] = aoumt.toString() + ""

        if (codeStrList.size > 0) {
            val lListContent = Gson().toJson(codeStrList)
            map["code_str"] = lListContent
        }


        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }

        if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
            if (MyApplication.is_admin_login == "1") {
                //手动录入唯一码
                map["is_admin_login"] = MyApplication.is_admin_login
            }
        }


        // Submission continues on GoodListChoseDealerActivity, which receives codeStrList as Gson
        // JSON under "code_str" when it has entries, plus class_name and goods_id when set and the
        // total as "amount".
        val intent = Intent(this, GoodListChoseDealerActivity::class.java)

        val bundle = Bundle()
        if (codeStrList.size > 0) {
            val lListContent = Gson().toJson(codeStrList)
            bundle.putString("code_str", lListContent)
        }
        if (!TextUtils.isEmpty(class_name)) {
            bundle.putString("class_name", class_name)
        }

        if (!TextUtils.isEmpty(goods_id)) {
            bundle.putString("goods_id", goods_id)
        }
        // aoumt.toString() is never empty, so "amount" is always put.
        if (!TextUtils.isEmpty(aoumt.toString())) {
            bundle.putString("amount", aoumt.toString())
        }

        intent.putExtras(bundle)
        startActivity(intent)
    }


    /**
     * The row's unlock icon sets barcode and is_new_code from that row before getUnlock, so only
     * that code is sent, and on success only that row leaves both lists; position indexes
     * courseLists, the list the adapter shows.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.iv_unlock) {
            barcode = courseLists[position].barcode
            is_new_code = courseLists[position].url
            onDialogStart()
            getUnlock()
        }
    }

    /**
     * Linear scan that returns true if any row has exactly this barcode; both the lookup response
     * and the bus event use it to keep one row per barcode.
     */
    fun IsSameData(barcode: String): Boolean {
        var flag = false
        for (i in courseLists.indices) {
            if (barcode == courseLists[i].barcode) {
                flag = true
            }
        }
        return flag
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_admin_goods_list_scan_code_shipment
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    /**
     * Unregisters from EventBus, releases the held codes and clears the stored copy. barcode is
     * emptied only when the stored key is non-empty (a missing key counts, through the default
     * "1"), which makes getUnlock send every remaining code. Exceptions are swallowed so teardown
     * always completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val message =
                SharePrefsUtils[this@ScanAdminGoodListCodeShipmentActivity, "user", "ScodeBean", "1"]
            if (!TextUtils.isEmpty(message)) {
                barcode = ""
            }
            getUnlock()
            //退出时置空
            SharePrefsUtils.put(this@ScanAdminGoodListCodeShipmentActivity, "user", "ScodeBean", "")
            onDialogEnd()
        } catch (e: Exception) {
        }
    }

    /**
     * Closes this screen when another screen posts "dealer_return" or
     * "ShipEditOrderActivity_returnextsign"; the `!!` throws on a null message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "dealer_return" -> {
                finish()
            }
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
        }
    }


    /**
     * Handles the same two close tags for BusEvent, plus "ScanAdminGoodList_Code", which carries a
     * ScodeBean resolved elsewhere. That row is added under the same duplicate, host and
     * positive-count rules as in getCourseList, without a server lookup and without updating the
     * stored copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "dealer_return" -> {
                    finish()
                }
                "ShipEditOrderActivity_returnextsign" -> {
                    finish()
                }
                "ScanAdminGoodList_Code" -> if (event.mMsg != null) {
                    //判断当前Id是否已扫码，如果扫码，就不添加
                    val bean = event.mMsg as ScodeBean
                    val tag = bean.url
                    val chuanqima = bean.barcode
                    if (!IsSameData(chuanqima)) {
                        courseLists.add(bean)

                        // A row whose url is null, or matches none of the hosts, is listed and
                        // counted but gets no codeStrList entry, so it is not sent on submit or on
                        // a full unlock.
                        if (tag != null) {
                            if (tag.contains("scan.code-one.example") || tag.contains("query.code-two.example") || tag.contains(
                                    "trace.code-one.example"
                                )
                            ) {
                                val codeContent = bean.barcode
                                var codesTrc =
                                    ScodeTrcBean()
                                codesTrc.code = codeContent
                                codesTrc.is_new = 0
                                codesTrc.count = bean.amount
                                codesTrc.goods_id = goods_id
                                codeStrList.add(codesTrc)
                            } else if (tag.contains("detail.code-two.example")) {
                                val codeContent = bean.barcode
                                var codesTrc =
                                    ScodeTrcBean()
                                codesTrc.code = codeContent
                                codesTrc.is_new = 1
                                codesTrc.count = bean.amount
                                codesTrc.goods_id = goods_id
                                codeStrList.add(codesTrc)
                            }
                        }
                        if (bean.amount > 0) {
                            aoumt += bean.amount
                        }
                        tv_total.text = aoumt.toString() + getString(R.string.txt_total_nu_)
                        courseAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 设置editText获取焦点
     */
    fun showSoftInputFromWindow(
        activity: Activity,
        editText: EditText
    ) {
        // Only makes the field focusable and requests focus; no input-method call is made here,
        // and the activity parameter is not read.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

}
