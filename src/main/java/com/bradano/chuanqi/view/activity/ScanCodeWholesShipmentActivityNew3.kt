/*
 * Runs a scan-to-ship screen for one goods item. Codes come from the camera scanner, a gallery
 * image, a line typed by a hardware scanner, or an EventBus post. Each code is looked up on the
 * server and becomes a row in courseLists and an entry in codeStrList, and aoumt keeps the running
 * total shown in tv_total. getUnlock asks the server to release one row's code or all of them: on
 * a row's unlock button, on reset, on leaving and on destroy. The rows are mirrored as JSON under
 * the "ScodeBean" preference, and exits check that preference. When no_only_code is "1", a
 * quantity dialog sums codeStrListAll counts into send_number and, on a 200 reply, opens
 * ShipEditOrderActivityNew2.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRetailSubmitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.CameraProvider
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.ValidateUtil
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgCallback
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgThread
import com.bradano.chuanqi.utils.zxinglibrary.decode.ImageUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.yanzhenjie.permission.AndPermission

import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback

/**
 * The activity is itself the refresh listener, the HTTP observer, the click listener and the list
 * item listener, so every button, the pull layout and the adapter report back to this one object.
 */
class ScanCodeWholesShipmentActivityNew3 : ToolbarActivity(),
    BaseRefreshListener, HttpObserver, View.OnClickListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the scanner screen receives its ZxingConfig.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares both the scanner result and the
     * gallery pick result against it.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the scanner screen; gallery picks use the literal 10 instead.
     */
    var REQUEST_CODE_SCAN = 111
    private var type = 2
    /**
     * Goods entries for the step flow. setScanSell is the only place that adds to this list, and
     * it adds one entry built from the launch extras.
     */
    private var goodLists: MutableList<LoginScanSellBean.DataBean.GoodsListBean> =
        mutableListOf()
    /**
     * Created in initList, which must run before any lookup, unlock or bus event calls
     * notifyDataSetChanged on it.
     */
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    /**
     * Rows shown in the list, one per looked-up code. IsSameData keeps barcodes unique here, and
     * the list is serialized as JSON to the "ScodeBean" preference.
     */
    private var courseLists: MutableList<ScodeBean> = mutableListOf()
    /**
     * Codes scanned on this screen, kept beside courseLists. Each is marked is_new 1 for scan-c
     * urls, which includes bare numeric codes, and 0 for scan-a, scan-b or scan-d urls; getUnlock
     * splits its request on that flag.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = mutableListOf()
    /**
     * Codes for all goods, seeded from the StrListAll extra. Each entry carries goods_id, so
     * removeListData and removeListCode drop only the current goods, while getSubmitShipment sums
     * the count of every entry.
     */
    private var codeStrListAll: MutableList<ScodeTrcBean> = mutableListOf()
    private var page = 1
    private var pageSize = 10
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    private var commonPresenter: CommonPresenter? = null
    var goods_name = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    var surplus_number = "0"
    var order_id = ""
    var code_str = ""
    /**
     * Target of the next getUnlock: a row's code for a single unlock, or empty to release
     * everything in codeStrList. Inside getCourseList and the bus handler a local of the same name
     * shadows it.
     */
    var barcode = ""
    var order_sn = ""
    var class_name = ""
    var goods_id = ""
    var type_id = ""
    var ship_type = ""
    var inventory_unit = ""
    var ow_id = ""
    var no_only_code = ""
    var owg_id = ""
    var choose_way_id = ""

    /**
     *真实库存
     */
    var real_stock = ""

    var virtual_update = ""

    /**
     *虚拟库存
     */
    var virtual_stock = ""

    /**
     *商品规格
     */
    var goods_format = ""
    var sales_type = ""
    /**
     * Step index stored under "ExecutionTimes" in the "user" preferences. onResume reloads it,
     * each back exit lowers it by one but never below 0, and setScanSell compares it with
     * goodLists to label the submit button.
     */
    private var ExecutionTimes = 0
    private var CameraSupport = false
    private var submitDialog: MainListItemDialog? = null
    private var dialog: MainListItemDialog? = null
    /**
     * Running total of scanned amounts, shown with inventory_unit appended. Lookups and bus rows
     * add positive counts, a single unlock recomputes it from the remaining rows, and reset or a
     * full unlock set it to 0.
     */
    var aoumt = 0
    /**
     * True while automatic recognition is on; every attached TextWatcher reads it on each edit.
     */
    var isTag: Boolean = false
    /**
     * Url of the row chosen for unlock. Its host decides whether getUnlock sends the code as
     * new_barcode or as barcode.
     */
    private var is_new_code: String = ""
    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_wholes3
    }

    /**
     * Gives the toolbar back button the same step-down as onBackPressed, plus an explicit unlock.
     * The counter drops by one with a floor of 0 and is saved, this goods' entries leave
     * codeStrListAll, and the screen finishes.
     */
    override fun onToolbarCreated() {
        findViewById<View>(R.id.ib_back).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        if (ExecutionTimes > 0) {
                            ExecutionTimes--
                        } else {
                            ExecutionTimes = 0
                        }
                        SharePrefsUtils.put(
                            this@ScanCodeWholesShipmentActivityNew3,
                            "user",
                            "ExecutionTimes",
                            ExecutionTimes.toString()
                        )
                    } catch (e: Exception) {
                    }
                    removeListData()
                    finish()
                    // The preference is read with default "1", so a missing key counts as
                    // non-empty and triggers the unlock. Only a stored empty string, as written by
                    // reset or an earlier exit, skips it. Clearing barcode first makes getUnlock
                    // release every code in codeStrList.
                    val Scodestr: String = SharePrefsUtils.get(
                        this@ScanCodeWholesShipmentActivityNew3,
                        "user",
                        "ScodeBean",
                        "1"
                    )
                    if (!TextUtils.isEmpty(Scodestr)) {
                        barcode = ""
                        getUnlock()
                    }
                    // Emptied after the unlock is sent, so a later exit finds nothing saved and
                    // skips its own unlock.
                    SharePrefsUtils.put(
                        this@ScanCodeWholesShipmentActivityNew3,
                        "user",
                        "ScodeBean",
                        ""
                    )
                }
            })
    }

    override fun getToolBarTitle(): Int = R.string.txt_scan_code_shipment

    override fun initParams(savedInstanceState: Bundle?) {
        // The check matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Two Retrofit instances back the same interface. The C instance serves barcode lookup and
        // unlock, the V instance serves the shipment submit. The !! makes setup fail at once if
        // either instance is missing.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!
            .create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.liveInstanceC!!
            .create(VCommonApi::class.java)
        // The total starts at 0 on every setup, whatever rows were saved earlier.
        aoumt = 0
        findViewById<TextView>(R.id.tv_total).text = "0$inventory_unit"
        findViewById<TextView>(R.id.tv_function)
            .visibility = View.GONE
        findViewById<TextView>(R.id.tv_code_recognition)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function)
            .setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function)
            .setText(R.string.txt_order)
        findViewById<TextView>(R.id.tv_add_img)
            .setOnClickListener(this)
        // The recognition toggle is shown only for admin logins, where is_admin_login() returns
        // "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())
            && MyApplication.is_admin_login()
                .equals("1")
        ) {
            findViewById<TextView>(R.id.tv_code_recognition)
                .visibility = View.VISIBLE
        }
        // Each extra overwrites its field only when non-empty, so absent extras keep the defaults
        // declared above. surplus_number is not read from the extras at all; it stays "0" unless
        // setScanSell sets it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_img"))) {
            goods_img = getIntent().getStringExtra("goods_img")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_number"))) {
            goods_number = getIntent().getStringExtra("goods_number")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("send_number"))) {
            send_number = getIntent().getStringExtra("send_number")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
            order_id = getIntent().getStringExtra("order_id")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("order_sn"))) {
            order_sn = getIntent().getStringExtra("order_sn")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("class_name"))) {
            class_name = getIntent().getStringExtra("class_name")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_id"))) {
            goods_id = getIntent().getStringExtra("goods_id")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sales_type"))) {
            sales_type = getIntent().getStringExtra("sales_type")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_format"))) {
            goods_format = getIntent().getStringExtra("goods_format")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("real_stock"))) {
            real_stock = getIntent().getStringExtra("real_stock")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("no_only_code"))) {
            no_only_code = getIntent().getStringExtra("no_only_code")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("virtual_update"))) {
            virtual_update = getIntent().getStringExtra("virtual_update")!!
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("virtual_stock"))) {
            virtual_stock = getIntent().getStringExtra("virtual_stock")!!
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_name"))) {
            goods_name = getIntent().getStringExtra("goods_name")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("inventory_unit"))) {
            inventory_unit = getIntent().getStringExtra("inventory_unit")!!
        }
        // StrListAll carries the codes of all goods as a JSON array of ScodeTrcBean. A parse error
        // is swallowed before the clear runs, which leaves codeStrListAll unchanged. A null or
        // empty array leaves it empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("StrListAll"))) {
            val StrListAll = getIntent().getStringExtra("StrListAll")!!
            if (!TextUtils.isEmpty(StrListAll)) {
                try {
                    val listscode: MutableList<ScodeTrcBean>? =
                        Gson().fromJson(
                            StrListAll,
                            object : TypeToken<MutableList<ScodeTrcBean>>() {}.type
                        )
                    codeStrListAll.clear()
                    if (listscode != null && listscode.size > 0) {
                        codeStrListAll.addAll(listscode)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Must precede every path that calls notifyDataSetChanged on courseAdapter.
        initList()

        // Runs after the extras are read, because it builds its goods entry from those fields.
        setScanSell()
        CameraSupport = CameraProvider.hasCamera()

        CameraSupport = CameraProvider.hasCamera()
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login().equals("1")) {
            }
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Pull gestures go to refresh and loadMore, and both only stop the indicators.
        findViewById<PullToRefreshLayout>(R.id.pull_layout)
            .setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * No paging happens here, because the list grows only from scans. Both gestures just end the
     * spinner when the layout exists.
     */
    override fun loadMore() {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .finishLoadMore()
        }
    }

    override fun refresh() {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .finishLoadMore()
        }
    }

    private fun initList() {
        val context: Context = this
        // Rows are bound from courseLists, and this activity receives row events; the unlock
        // button of a row is handled in onItemChildClick.
        courseAdapter = ScanCodeShipmentAdapter(context, courseLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    /**
     * Replies through the HttpObserver path only close the loading dialog; the Retrofit calls in
     * this class handle their own replies.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(e: String?) {
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {}
    /**
     * Each call attaches another watcher to edit_input_content and none is removed, so on and off
     * are decided by isTag, which every attached watcher reads.
     */
    private fun automaticScanCodeRecognition() {
        //增加TextWatch
        findViewById<EditText>(R.id.edit_input_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (isTag) {
                    // While auto-recognition is on, the line end a scanner types after the code
                    // triggers a lookup. The field is cleared afterwards, so one scan makes one call.
                    if (s.toString().endsWith("\n")) {
                        automaticScanCode()
                    }
                }
            }
        })
    }

    /**
     * Line breaks are stripped from the typed text. Text containing a scan-a, scan-b, scan-c or
     * scan-d host is dropped without a lookup. A code MyUtil.isNumeric accepts is looked up as a
     * new code under a scan-c url, and any other text is dropped. Every path clears the field and
     * focuses it for the next scan.
     */
    private fun automaticScanCode() {
        var Scodestr =
            findViewById<EditText>(R.id.edit_input_content).text.toString()
                .replace("\n", "")
        if (Scodestr.contains("scan-a.example")
            || Scodestr.contains("scan-b.example")
            || Scodestr.contains("scan-c.example")
            || Scodestr.contains("scan-d.example")
        ) {
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
            return
        }
        if (MyUtil.isNumeric(Scodestr)) {
            getCourseList(Scodestr, "http://scan-c.example/$Scodestr", "1")
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
        } else {
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
        }
    }

    override fun onClick(v: View) {
        // The base onClick runs first, then the chain below matches the tapped view by identity.
        super.onClick(v)
        // The button's label holds the on/off state: the text is compared with two string
        // resources and isTag follows it. Turning on attaches a watcher before setting isTag.
        // Turning off clears isTag and then attaches one more watcher, which stays idle because
        // isTag is false.
        if (v == findViewById<TextView>(R.id.tv_code_recognition)) {
            showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNew3, findViewById<EditText>(R.id.edit_input_content))
            findViewById<EditText>(R.id.edit_input_content).setText("")
            if (findViewById<TextView>(R.id.tv_code_recognition)
                    .getText() == getString(R.string.txt_mm_text_124)
            ) {
                automaticScanCodeRecognition()
                isTag = true
                findViewById<TextView>(R.id.tv_code_recognition)
                    .setText(getString(R.string.txt_mm_text_125))
            } else if (findViewById<TextView>(R.id.tv_code_recognition)
                    .getText() == getString(R.string.txt_mm_text_125)
            ) {
                findViewById<TextView>(R.id.tv_code_recognition)
                    .setText(getString(R.string.txt_mm_text_124))
                isTag = false
                automaticScanCodeRecognition()
            }
        } else if (v == findViewById<TextView>(R.id.tv_add_img)) {
            // Opens the gallery for an image of a code; the pick returns under request code 10 and
            // is decoded in onActivityResult.
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            startActivityForResult(intent, 10)
        } else if (v == findViewById<TextView>(R.id.tv_submit)) {
            // Submit opens the quantity dialog only for goods without unique codes, meaning
            // no_only_code "1"; for other goods a tap does nothing here.
            if (no_only_code == "1") {
                ToastSubmitView("")
            }
        } else if (v == findViewById<TextView>(R.id.tv_reset)) {
            // Reset unlocks every scanned code with barcode "" (getUnlock sends the codes of
            // codeStrList), then clears the list, the cached codes for this goods_id, the saved
            // rows and the total.
            barcode = ""
            // The loading dialog opens here and again inside getUnlock.
            onDialogStart()
            // getUnlock builds its request from codeStrList before it returns, so clearing that
            // list just below cannot empty the request. A 200 reply then takes the empty-barcode
            // branch and clears the lists again.
            getUnlock()
            if (courseLists.size > 0) {
                courseLists.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if (codeStrList.size > 0) {
                codeStrList.clear()
            }
            removeListData()
            SharePrefsUtils.put(
                this,
                "user",
                "ScodeBean",
                ""
            )
            aoumt = 0
            findViewById<TextView>(R.id.tv_total).text =
                "0$inventory_unit"
        } else if (v === findViewById<TextView>(R.id.tv_function)) {
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v === findViewById<ImageView>(R.id.iv_scan_code)) {
            // From API 33 the media read permissions replace READ_EXTERNAL_STORAGE; the camera
            // permission is requested on every version.
            val runtimePermissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            }
            // When granted, the scanner opens with beep and vibration off. It receives a class
            // name, goods_id and owg_id when set, and returns under REQUEST_CODE_SCAN. When
            // denied, the system settings page for this app opens with a toast so the user can
            // grant access there.
            AndPermission.with(this)
                .runtime()
                .permission(
                    runtimePermissions
                )
                .onGranted {
                    val intent1 = Intent(
                        this,
                        WeChatQRCodeActivity::class.java
                    )
                    val config = ZxingConfig()
                    config.isPlayBeep = false
                    config.isShake = false
                    intent1.putExtra(
                        INTENT_ZXING_CONFIG,
                        config as Serializable
                    )
                    intent1.putExtra("class_name", "ScanCodeWholesShipmentActivity")
                    intent1.putExtra("goods_id", goods_id)
                    if (!TextUtils.isEmpty(owg_id)) {
                        intent1.putExtra("owg_id", owg_id)
                    }
                    startActivityForResult(intent1, REQUEST_CODE_SCAN)
                }
                .onDenied {
                    val packageURI = Uri.parse("package:" + packageName)
                    val intent11 = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageURI
                    )
                    intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent11)
                    ToastUtils.showToast(
                        this,
                        getString(R.string.txt_mm_text_57)
                    )
                }
                .start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Scanner results carry their text in the codedContent extra. A gallery pick is decoded
        // from the image file, and its text takes the same dealWithCode route.
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            try {
                //返回的文本内容
                val content =
                    data.getStringExtra("codedContent").toString()
                dealWithCode(content)
            } catch (e: Exception) {
            }
        }
        // data is dereferenced with !!, so a RESULT_OK gallery reply must carry an Intent with a
        // content uri.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            val imageAbsolutePath =
                ImageUtil.getImageAbsolutePath(this, data!!.data)
            DecodeImgThread(imageAbsolutePath, object : DecodeImgCallback {
                override fun onImageDecodeSuccess(result: Result) {
                    try {
                        /**
                         * 二维码解析回调函数
                         */
                        val content: String = result.toString()
                        dealWithCode(content)
                    } catch (e: Exception) {
                    }
                }

                // A picture with no readable code shows a toast and changes no rows.
                override fun onImageDecodeFailed() {
                    ToastUtils.showToast(
                        this@ScanCodeWholesShipmentActivityNew3,
                        getString(R.string.txt_mm_text_128)
                    )
                }
            }).run()
        }
    }

    /**
     * 处理二维码
     * @param content 二维码内容
     */
    private fun dealWithCode(content: String) {
        // Empty content is ignored. Content MyUtil.isNumeric accepts is treated as a bare code
        // under a synthetic scan-c url, the same as typed input, so it is stored with is_new 1.
        if (!TextUtils.isEmpty(content)) {
            if (MyUtil.isNumeric(content)) {
                getCourseList(content, "http://scan-c.example/$content", "1")
            } else if ((content.contains("scan-a.example")
                        || content.contains("scan-c.example")
                        || content.contains("scan-b.example")
                        || content.contains("scan-d.example"))
            ) {
                // Among the url forms, only scan-c content leads to a lookup here. The code sent
                // is a tail taken from the content by substring, the full content becomes the row
                // url, and any substring error is swallowed.
                if (content.contains("scan-c.example")) {
                    try {
                        val VCode = content.indexOf(".cn/") + 4
                        val barcode = content.substring(VCode)
                        if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcode)) {
                            getCourseList(barcode, content, "1")
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     *解锁条码
     */
    private fun getUnlock() {
        // Nothing is sent without a logged-in user id; the loading dialog a caller opened then
        // stays as it is.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.getUserId()
        // The stored mobile number is added only when present.
        val mobile = SharePrefsUtils.get(
            this,
            "user",
            "mobile",
            ""
        )
        if (!TextUtils.isEmpty(mobile)) {
            paramsMap["mobile_phone"] = mobile
        }
        // What gets unlocked depends on is_new_code, which is the url of the row whose unlock
        // button was tapped. A scan-c url sends the single code as new_barcode. A scan-a, scan-b
        // or scan-d url sends it as barcode. Any other value, including the empty string set after
        // a successful single unlock or for an empty barcode (reset, leaving), unlocks every code
        // in codeStrList at once.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        if (is_new_code.contains("scan-c.example")) {
            paramsMap["new_barcode"] = barcode
        } else if (is_new_code.contains("scan-a.example")
            || is_new_code.contains("scan-b.example")
            || is_new_code.contains("scan-d.example")
        ) {
            if (!TextUtils.isEmpty(barcode)) {
                paramsMap["barcode"] = barcode
            }
        } else {
            // Worked example: codes A with is_new 1, B with is_new 0 and C with is_new 1 give
            // new_barcode "A,C" and barcode "B". new_barcode is always sent, as "" when there are
            // no new codes. barcode is sent only when at least one old code exists. Codes with any
            // other is_new value are left out.
            if (codeStrList.size > 0) {
                val detailstr: MutableList<String> =
                    ArrayList()
                val detailstra: MutableList<String> =
                    ArrayList()
                var i = 0
                val codeStrListSize = codeStrList.size
                while (i < codeStrListSize) {
                    if (codeStrList[i].is_new == 1) {
                        detailstr.add(codeStrList[i].code)
                    }
                    if (codeStrList[i].is_new == 0) {
                        detailstra.add(codeStrList[i].code)
                    }
                    i++
                }
                var detailstrAll = ""
                paramsMap["new_barcode"] = detailstrAll
                if (detailstr.size > 0) {
                    var i = 0
                    val detailstrSize = detailstr.size
                    while (i < detailstrSize) {
                        if (i == detailstr.size - 1) {
                            detailstrAll += detailstr[i]
                        } else {
                            detailstrAll += detailstr[i] + ","
                        }
                        i++
                    }
                    paramsMap["new_barcode"] = detailstrAll
                }
                if (detailstra.size > 0) {
                    detailstrAll = ""
                    var i = 0
                    val detailstraSize = detailstra.size
                    while (i < detailstraSize) {
                        if (i == detailstra.size - 1) {
                            detailstrAll += detailstra[i]
                        } else {
                            detailstrAll += detailstra[i] + ","
                        }
                        i++
                    }
                    paramsMap["barcode"] = detailstrAll
                }
            }
        }
        // goods_id is added only when known, so both single and full unlocks are scoped to the
        // current goods when it is set.
        if (!TextUtils.isEmpty(goods_id)) {
            paramsMap["goods_id"] = goods_id
        }
        onDialogStart()
        // The request is asynchronous and all state changes happen in the callbacks below, so the
        // lists have not changed yet when getUnlock returns.
        val call: Call<BaseBean>? = cCommonApi?.let { it.GetUnlockNew(paramsMap) } //解锁接口
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: retrofit2.Response<BaseBean?>) {
                // The refresh indicators stop on every reply, before the body is read.
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishLoadMore()
                }
                try {
                    onDialogEnd()
                    // Only code 200 changes state. Other codes, and a null body whose !! throws
                    // into the catch, leave every row in place.
                    if (response.body()!!.code == 200) {
                        // Single unlock: the first row and the first codeStrList entry with this
                        // barcode are removed. The remaining rows are saved back to the
                        // "ScodeBean" preference, and the total is rebuilt from their amounts.
                        // Example: with rows of 5, 3 and 2, unlocking the 3 leaves tv_total at 7
                        // plus the unit.
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            /* 实现包含用来匹配数组下标 */
                            try {
                                // codeStrList is pruned only when courseLists has rows, because
                                // both updates sit inside this check.
                                if (codeStrList != null && courseLists.size > 0) {
                                    val courseListssize = courseLists.size
                                    for (k in 0 until courseListssize) {
                                        if (barcode
                                            == courseLists[k].barcode
                                        ) {
                                            /* 删除指定位置的元素, 返回被删除的元素 */
                                            courseLists.removeAt(
                                                k
                                            )
                                            // The loop stops right after removeAt, so it never
                                            // reads the shifted indices against the size captured
                                            // before the removal.
                                            break
                                        }
                                    }
                                    if (codeStrList != null && codeStrList.size > 0) {
                                        val codeStrListsize = codeStrList.size
                                        for (p in 0 until codeStrListsize) {
                                            if ((barcode
                                                        == codeStrList[p].code)
                                            ) {
                                                /* 删除指定位置的元素, 返回被删除的元素 */
                                                codeStrList.removeAt(p)
                                                break
                                            }
                                        }
                                    }
                                    val json = Gson().toJson(courseLists)
                                    SharePrefsUtils.put(
                                        this@ScanCodeWholesShipmentActivityNew3,
                                        "user",
                                        "ScodeBean",
                                        json
                                    )
                                    courseAdapter.notifyDataSetChanged()
                                    if (!TextUtils.isEmpty(barcode)) {
                                        aoumt = 0
                                        var i = 0
                                        val courseListssize = courseLists.size
                                        while (i < courseListssize) {
                                            aoumt = aoumt + courseLists.get(i).amount
                                            i++
                                        }
                                        findViewById<TextView>(R.id.tv_total).text =
                                            aoumt.toString() + inventory_unit
                                        // After the recount barcode is emptied again, so the next
                                        // reset or exit releases all remaining codes.
                                        barcode = ""
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            removeListCode(barcode)
                        } else {
                            // Full unlock: every row and scanned code is dropped, the saved rows
                            // are erased, and the total returns to 0.
                            if (courseLists == null) {
                                courseLists =
                                    mutableListOf()
                            }
                            courseLists.clear()
                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(
                                this@ScanCodeWholesShipmentActivityNew3,
                                "user",
                                "ScodeBean",
                                ""
                            )
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            findViewById<TextView>(R.id.tv_total).text =
                                "0$inventory_unit"
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A failed request keeps every row and code; only the dialog and the refresh
            // indicators are closed.
            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Builds one goods entry from the extras. It uses the entry at ExecutionTimes when that index
     * is in range, and the first entry otherwise, to set goods_id, image, name, owg_id, the unit,
     * and either no_only_code or surplus_number. It then fills the header views. The whole body is
     * wrapped in a catch, so a failing step skips the rest of the view setup.
     */
    private fun setScanSell() {
        onDialogStart()
        try {
            val goodsListBean =
                LoginScanSellBean.DataBean.GoodsListBean()
            goodsListBean.goods_id = goods_id
            goodsListBean.real_stock = real_stock
            goodsListBean.virtual_stock = virtual_stock
            goodsListBean.virtual_update = virtual_update
            goodsListBean.goods_name = goods_name
            goodsListBean.goods_format = goods_format
            goodsListBean.inventory_unit = inventory_unit
            goodsListBean.sales_type = sales_type
            goodsListBean.no_only_code = no_only_code
            goodsListBean.goods_img = goods_img
            goodLists.add(goodsListBean)
            // On the first call goodLists holds one entry, so goodLists.size - 1 is 0. No
            // ExecutionTimes value can pass both tests, and index 0 is used.
            if (ExecutionTimes > 0 && ExecutionTimes <= goodLists.size - 1) {
                goods_id = goodLists[ExecutionTimes].goods_id
                goods_img = goodLists[ExecutionTimes].goods_img
                goods_name = goodLists[ExecutionTimes].goods_name
                owg_id = ""
                if (!TextUtils.isEmpty(goodLists[ExecutionTimes].owg_id)) {
                    owg_id = goodLists[ExecutionTimes].owg_id
                }
                inventory_unit = goodLists[ExecutionTimes].inventory_unit
                // no_only_code is taken from the entry only when it is "1". Otherwise
                // surplus_number is taken if non-empty, and no_only_code keeps its earlier value.
                if (!TextUtils.isEmpty(goodLists[ExecutionTimes].no_only_code) && (goodLists[ExecutionTimes].no_only_code == "1")) {
                    no_only_code = goodLists[ExecutionTimes].no_only_code
                } else {
                    if (!TextUtils.isEmpty(goodLists[ExecutionTimes].surplus_number)) {
                        surplus_number = goodLists[ExecutionTimes].surplus_number
                    }
                }
            } else {
                goods_id = goodLists[0].goods_id
                goods_img = goodLists[0].goods_img
                goods_name = goodLists[0].goods_name
                owg_id = ""
                if (!TextUtils.isEmpty(goodLists[0].owg_id)) {
                    owg_id = goodLists[0].owg_id
                }
                if (!TextUtils.isEmpty(goodLists[0].no_only_code) && goodLists[0].no_only_code == "1") {
                    no_only_code = goodLists[0].no_only_code
                } else {
                    if (!TextUtils.isEmpty(goodLists[0].surplus_number)) {
                        surplus_number = goodLists[0].surplus_number
                    }
                }
                inventory_unit = goodLists[0].inventory_unit
            }
            if (goodLists.size > 0) {
                // The button reads commit when ExecutionTimes is the last index and next step
                // otherwise. With one entry, that means commit when ExecutionTimes is 0.
                if (ExecutionTimes + 1 == goodLists.size) {
                    findViewById<TextView>(R.id.tv_submit)
                        .setText(getString(R.string.txt_commit))
                } else {
                    findViewById<TextView>(R.id.tv_submit)
                        .setText(getString(R.string.txt_next_step))
                }
            }
            // Absolute image urls load as given. Relative paths get UrlConstant.BASE_URL_DEALER as
            // prefix, so "goods/a.jpg" loads from BASE_URL_DEALER + "goods/a.jpg".
            if (!TextUtils.isEmpty(goods_img) && goods_img.contains("http")) {
                GlideUtils.loadImageView(
                    this,
                    goods_img,
                    findViewById<ImageView>(R.id.civ_good_header)
                )
            } else {
                GlideUtils.loadImageView(
                    this,
                    UrlConstant.BASE_URL_DEALER + goods_img,
                    findViewById<ImageView>(R.id.civ_good_header)
                )
            }
            // Goods without unique codes hide all scanning controls. The entry's surplus_number is
            // shown both as the unshipped count and as the total, and real_stock as the available
            // stock. A real_stock of "0" also shows a warning toast.
            if (!TextUtils.isEmpty(no_only_code) && no_only_code == "1") {
                findViewById<ImageView>(R.id.iv_scan_code)
                    .visibility = View.GONE
                findViewById<TextView>(R.id.tv_code_recognition)
                    .setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.rl_item)
                    .setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_scann)
                    .setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_not_shipped)
                    .text = goodLists[ExecutionTimes].surplus_number
                findViewById<TextView>(R.id.tv_vip_level).text =
                    getString(R.string.txt_common_) + goodLists[ExecutionTimes]
                        .real_stock + goodLists[ExecutionTimes].inventory_unit
                findViewById<TextView>(R.id.tv_total).text = goodLists[ExecutionTimes]
                    .surplus_number + goodLists[ExecutionTimes].inventory_unit
                if (!TextUtils.isEmpty(goodLists[ExecutionTimes].real_stock) && goodLists[ExecutionTimes].real_stock == "0") {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.txt_scan_code_tip1)
                    )
                }
            }
            // Gifts, sales_type "2", get the gift suffix after the name.
            if (!TextUtils.isEmpty(goodLists[ExecutionTimes].sales_type) && goodLists[ExecutionTimes].sales_type == "2") {
                findViewById<TextView>(R.id.tv_good_name).text = goods_name + getString(
                    R.string.txt_gift_1
                )
            } else {
                findViewById<TextView>(R.id.tv_good_name).text = "" + goods_name
            }
            // Ordered and shipped counts come straight from the extras.
            findViewById<TextView>(R.id.tv_total_order).text = goods_number
            findViewById<TextView>(R.id.tv_shipped).text = send_number
        } catch (e: Exception) {
        }
        // Sits after the try, so the dialog opened at the start closes even when a step above
        // throws.
        onDialogEnd()
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout)
                .finishLoadMore()
        }
    }

    /**
     * Looks up one code. tag "0" sends it as barcode and "1" as new_barcode, together with user_id
     * and goods_id; every caller in this class passes "1". A 200 reply with a barcode that is not
     * yet listed adds a row and a codeStrList entry, and adds count_s to the total when positive.
     */
    private fun getCourseList(barcode: String, url: String, tag: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // An empty code returns before the loading dialog opens.
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(goods_id)) {
            paramsMap["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                paramsMap["barcode"] = barcode
            } else if (tag == "1") {
                paramsMap["new_barcode"] = barcode
            }
        }
        onDialogStart()
        val call: Call<getBarcodeBean>? = cCommonApi?.let { it.getBarcode(paramsMap) }
        call!!.enqueue(object : Callback<getBarcodeBean?> {
            override fun onResponse(
                call: Call<getBarcodeBean?>,
                response: retrofit2.Response<getBarcodeBean?>
            ) {
                // For admins, any reply while rl_item is visible clears the input and focuses it,
                // so the next scanned line starts clean.
                if (findViewById<ConstraintLayout>(R.id.rl_item)?.visibility == View.VISIBLE) {
                    if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login()
                            .equals("1")
                    ) {
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                        MyUtil.showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNew3, findViewById<EditText>(R.id.edit_input_content))
                    }
                }
                try {
                    onDialogEnd()
                    // This reply's code is compared as the string "200", while the unlock reply
                    // uses the number 200.
                    if (response.body()!!.code.equals("200")) {
                        if (courseLists == null) {
                            courseLists =
                                mutableListOf()
                        }
                        if (codeStrList == null) {
                            codeStrList =
                                mutableListOf()
                        }
                        // A duplicate barcode neither adds a row nor changes the total. Example:
                        // with a total of 10, a new code with count_s 4 gives 14, and scanning the
                        // same code again leaves 14.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.barcode)) {
                            if (!IsSameData(response.body()!!.data!!.barcode)) {
                                val scodeBean: ScodeBean =
                                    ScodeBean()
                                scodeBean.barcode = response.body()!!.data!!.barcode!!
                                scodeBean.id = response.body()!!.data!!.type!!
                                scodeBean.amount = response.body()!!.data!!.count_s
                                // The row keeps the url, and a later unlock of this row picks its
                                // request key from it.
                                scodeBean.url = url
                                scodeBean.goods_id = goods_id
                                courseLists.add(scodeBean)
                                // scan-a, scan-b and scan-d urls mark the code as old (is_new 0)
                                // and scan-c urls as new (is_new 1); getUnlock relies on this
                                // split.
                                if (url.contains("scan-a.example") || url.contains("scan-d.example") || url.contains(
                                        "scan-b.example"
                                    )
                                ) {
                                    val scodeTrcBean =
                                        ScodeTrcBean()
                                    scodeTrcBean.code = response.body()!!.data!!.barcode!!
                                    scodeTrcBean.is_new = 0
                                    scodeTrcBean.count = response.body()!!.data!!.count_s
                                    scodeTrcBean.goods_id = goods_id
                                    scodeTrcBean.owg_id = owg_id
                                    codeStrList.add(scodeTrcBean)
                                } else if (url.contains("scan-c.example")) {
                                    val scodeTrcBean =
                                        ScodeTrcBean()
                                    scodeTrcBean.code = response.body()!!.data!!.barcode!!
                                    scodeTrcBean.is_new = 1
                                    scodeTrcBean.count = response.body()!!.data!!.count_s
                                    scodeTrcBean.goods_id = goods_id
                                    scodeTrcBean.owg_id = owg_id
                                    codeStrList.add(scodeTrcBean)
                                }
                                if (response.body()!!.data!!.count_s > 0) {
                                    aoumt = aoumt + response.body()!!.data!!.count_s
                                }
                                findViewById<TextView>(R.id.tv_total).text =
                                    aoumt.toString() + inventory_unit
                            }
                        }
                        // The adapter refreshes on every 200 reply. The saved rows are rewritten
                        // only when at least one row exists, so an empty list never overwrites the
                        // preference.
                        courseAdapter.notifyDataSetChanged()
                        val json =
                            Gson().toJson(
                                courseLists
                            )
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(
                                this@ScanCodeWholesShipmentActivityNew3,
                                "user",
                                "ScodeBean",
                                json
                            )
                        }
                    } else {
                        // Any other code shows the server's message and leaves the rows unchanged.
                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNew3,
                            response.body()!!.message
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<getBarcodeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 出库申请
     */
    private fun getSubmitShipment() {
        // Nothing is submitted without a logged-in user id.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        // When codeStrListAll has entries, code_str goes out as an empty JSON array and
        // send_number as the sum of all counts, across every goods_id. That sum also replaces
        // aoumt, and a sum of 0 or less stops before any request. Example: 5 for another goods
        // plus 12 entered here sends "17". With no entries, only user_id, goods_id and the admin
        // flag go out.
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.getUserId()
        paramsMap["goods_id"] = goods_id
        if (codeStrListAll.size > 0) {
            paramsMap["code_str"] = "[]"
            var surplus_numbera = 0
            var i = 0
            val size = codeStrListAll.size
            while (i < size) {
                surplus_numbera += codeStrListAll[i].count
                i++
            }
            paramsMap["send_number"] = surplus_numbera.toString()
            aoumt = surplus_numbera
            if (aoumt <= 0) {
                return
            }
        }

        if (!TextUtils.isEmpty(goods_id)) {
        }

        // The admin flag is sent only when it is "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login()
                .equals("1")
        ) {
            paramsMap["is_admin_login"] = MyApplication.is_admin_login()
        }
        onDialogStart()
        val call: Call<OwnRetailSubmitShipmentBean>? =
            vCommonApi?.OwnRetailSubmitShipmentNew(paramsMap)
        call!!.enqueue(object : Callback<OwnRetailSubmitShipmentBean?> {
            override fun onResponse(
                call: Call<OwnRetailSubmitShipmentBean?>,
                response: retrofit2.Response<OwnRetailSubmitShipmentBean?>
            ) {
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        .finishLoadMore()
                }
                try {
                    // The step counter is saved on every reply, before the code is checked.
                    SharePrefsUtils.put(
                        this@ScanCodeWholesShipmentActivityNew3,
                        "user",
                        "ExecutionTimes",
                        ExecutionTimes.toString()
                    )
                    // A code other than 200 shows the server's msg and keeps the screen open.
                    if ((response.body()!!.code)?.toInt() != 200) {
                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNew3,
                            response.body()?.msg
                        )
                    } else {
                        // The activity's own launch intent is reused for the next screen. Its
                        // original extras travel along, and keys in the bundle overwrite those of
                        // the same name. The next screen opens only when data is non-null. This
                        // screen is not finished here; the bus messages handled below can close
                        // it.
                        intent.setClass(
                            this@ScanCodeWholesShipmentActivityNew3,
                            ShipEditOrderActivityNew2::class.java
                        )
                        if (response.body()?.data != null) {
                            val data = response.body()?.data
                            val bundle = Bundle()
                            val json =
                                Gson().toJson(response.body()?.data)
                            // The send_number passed on is aoumt, which holds the sum computed
                            // before the request.
                            bundle.putString(
                                "send_number",
                                aoumt.toString()
                            )
                            if (!TextUtils.isEmpty(goods_id)) {
                                bundle.putString("goods_id", goods_id)
                            }
                            if (!TextUtils.isEmpty(goods_img)) {
                                bundle.putString("goods_img", goods_img)
                            }
                            if (!TextUtils.isEmpty(sales_type)) {
                                bundle.putString("sales_type", sales_type)
                            }
                            if (!TextUtils.isEmpty(inventory_unit)) {
                                bundle.putString("inventory_unit", inventory_unit)
                            }
                            if (!TextUtils.isEmpty(goods_name)) {
                                bundle.putString("goods_name", goods_name)
                            }
                            if (!TextUtils.isEmpty(data?.log_id)) {
                                bundle.putString(
                                    "log_id",
                                    data?.log_id
                                )
                            }
                            if (!TextUtils.isEmpty(class_name)) {
                                bundle.putString(
                                    "class_name",
                                    class_name
                                )
                            }
                            // This goods' entries leave codeStrListAll before the next screen
                            // starts.
                            removeListData()
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<OwnRetailSubmitShipmentBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)
                            .finishLoadMore()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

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
     * Scans courseLists for an exact barcode match. The loop keeps going after a match, so it
     * always walks the whole list. An empty list returns false.
     */
    fun IsSameData(barcode: String): Boolean {
        var barcodeis_SameDatVal = false
        val courseListssize = courseLists.size
        for (k in 0 until courseListssize) {
            if (barcode
                == courseLists[k].barcode
            ) {
                barcodeis_SameDatVal = true
            }
        }
        return barcodeis_SameDatVal
    }

    override fun onResume() {
        super.onResume()
        // Reloads the step counter written by back exits and submit replies; the stored text is
        // parsed with toInt, and "0" is the default.
        val ExecutionTimese = SharePrefsUtils.get(
            this, "user",
            "ExecutionTimes", "0"
        )
        if (!TextUtils.isEmpty(ExecutionTimese)) {
            ExecutionTimes = ExecutionTimese.toInt()
        }
    }

    /**
     * Unlocks on every destroy, including after the toolbar back button has already sent one. The
     * preference check only decides whether barcode is cleared first; with an empty barcode,
     * getUnlock releases all of codeStrList.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val Scodestr: String =
                SharePrefsUtils.get(this, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(Scodestr)) {
                barcode = ""
            }
            getUnlock()
            SharePrefsUtils.put(
                this@ScanCodeWholesShipmentActivityNew3,
                "user",
                "ScodeBean",
                ""
            )
            onDialogEnd()
            // Dialogs still showing are dismissed so they do not outlive the activity's window.
            if (dialog != null) {
                dialog?.dismiss()
            }
            if (submitDialog != null) {
                submitDialog?.dismiss()
            }
        } catch (e: java.lang.Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // Either message closes this screen; any other message is ignored.
        when (messageEvent.message) {
            "dealer_return" -> finish()
            "ShipEditOrderActivity_returnextsign" -> finish()
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // A "Scan_Code" post is accepted only when the goods_id in mTarget matches this screen's
        // non-empty goods_id. It then gets the same duplicate check, is_new split and total update
        // as a lookup reply, without a server call. mTarget and mMsg are cast directly, so they
        // must be a String and a ScodeBean.
        if (event.tag != null) {
            when (event.tag) {
                "Scan_Code" -> if (event.mMsg != null) {
                    val goods_id = event.mTarget as String
                    if (!TextUtils.isEmpty(
                            this@ScanCodeWholesShipmentActivityNew3.goods_id
                        ) && !TextUtils.isEmpty(goods_id) && goods_id == this@ScanCodeWholesShipmentActivityNew3.goods_id
                    ) {
                        if (codeStrList == null) {
                            codeStrList =
                                mutableListOf()
                        }
                        if (courseLists == null) {
                            courseLists =
                                mutableListOf()
                        }
                        val scodeBean: ScodeBean =
                            event.mMsg as ScodeBean
                        val url = scodeBean.url
                        val barcode = scodeBean.barcode
                        if (!IsSameData(barcode)) {
                            courseLists.add(scodeBean)
                            // A row with an empty url is listed and counted but gets no
                            // codeStrList entry, so no full unlock request includes it.
                            if (!TextUtils.isEmpty(url)) {
                                if (url.contains("scan-a.example") || url.contains("scan-d.example") || url.contains(
                                        "scan-b.example"
                                    )
                                ) {
                                    val barcodes = scodeBean.barcode
                                    val scodeTrcBean =
                                        ScodeTrcBean()
                                    scodeTrcBean.code = barcodes
                                    scodeTrcBean.is_new = 0
                                    scodeTrcBean.count = scodeBean.amount
                                    scodeTrcBean.goods_id = this@ScanCodeWholesShipmentActivityNew3.goods_id
                                    scodeTrcBean.owg_id = owg_id
                                    codeStrList.add(scodeTrcBean)
                                } else if (url.contains("scan-c.example")) {
                                    val barcodes = scodeBean.barcode
                                    val scodeTrcBean =
                                        ScodeTrcBean()
                                    scodeTrcBean.code = barcodes
                                    scodeTrcBean.is_new = 1
                                    scodeTrcBean.count = scodeBean.amount
                                    scodeTrcBean.goods_id = this@ScanCodeWholesShipmentActivityNew3.goods_id
                                    scodeTrcBean.owg_id = owg_id
                                    codeStrList.add(scodeTrcBean)
                                }
                            }

                            // Only positive amounts raise the total; the row is added either way.
                            if (scodeBean.amount > 0) {
                                aoumt = aoumt + scodeBean.amount
                            }
                            findViewById<TextView>(R.id.tv_total).text =
                                aoumt.toString() + inventory_unit
                            courseAdapter.notifyDataSetChanged()
                        }
                    }
                }
                "dealer_return" -> finish()
                "ShipEditOrderActivity_returnextsign" -> finish()
                else -> {}
            }
        }
    }

    /**
     * Runs 100 ms after the confirmation dialog closes and broadcasts the
     * "ManageOrderActivity_reload" tag on EventBus.
     */
    private val toastViewRunnable1 = Runnable {
        EventBus.getDefault().post(BusEvent("ManageOrderActivity_reload"))
    }

    private val toastViewRunnable2 = Runnable { }
    private val toastViewRunnable3 =
        Runnable { }

    /**
     * Shows a confirmation dialog that can't be cancelled, with optional text in tv_hint. Its
     * button closes the dialog, schedules the reload broadcast and finishes the screen. Every call
     * builds a new dialog and stores it in the dialog field.
     */
    private fun ToastView(data: String) {
        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        dialog = MainListItemDialog(
            context, view,
            true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        view.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tvField = view.findViewById<TextView>(R.id.tv_hint)
            val tvHint1 = view.findViewById<TextView>(R.id.tv_txt_check_order)
            if (!TextUtils.isEmpty(data)) {
                tvField.text = data
            }
            tvHint1.setOnClickListener {
                dialog!!.dismiss()
                Handler().postDelayed(toastViewRunnable1, 100)
                if (class_name == "ShipMentManagementSubActivity") {
                    Handler().postDelayed(toastViewRunnable2, 300)
                    val bundle = Bundle()
                    bundle.putString("order_type", "2")
                    bundle.putString(
                        "title",
                        getString(R.string.txt_retail_sales_management)
                    )
                } else if (class_name == "WholesaleManagementSubActivity") {
                    Handler().postDelayed(toastViewRunnable3, 300)
                    val bundle = Bundle()
                    bundle.putString("order_type", "1")
                    bundle.putString(
                        "title",
                        getString(R.string.txt_wholesale_sales_management)
                    )
                }
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun ToastSubmitView(data: String) {
        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_inter_edit, null, false)
        val params = FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // The dialog object is built only while submitDialog is null, and both buttons null it
        // after closing, so each opening after a close starts fresh.
        if (submitDialog == null) {
            submitDialog = MainListItemDialog(
                context, view,
                true, Gravity.CENTER, R.style.DialogCenterEnter
            )
            view.bringToFront()
            submitDialog!!.setCancelable(false)
            submitDialog!!.setCanceledOnTouchOutside(false)
        }
        try {
            submitDialog!!.show()
            val edServiceRules =
                view.findViewById<EditText>(R.id.ed_service_rules)
            val tvHint = view.findViewById<TextView>(R.id.tv_hint)
            // The field is limited to the number keyboard and labelled as an amount.
            tvHint.text = getString(R.string.txt_amount)
            edServiceRules.hint = getString(R.string.txt_please_enter_the_quantity)
            edServiceRules.inputType = EditorInfo.TYPE_CLASS_NUMBER
            val tvHint1 = view.findViewById<TextView>(R.id.tv_hint_1)
            val edHint2 = view.findViewById<TextView>(R.id.tv_hint_2)
            tvHint1.setOnClickListener {
                //关闭弹窗
                submitDialog!!.dismiss()
                submitDialog = null
            }
            edHint2.setOnClickListener {
                //确定
                if (!TextUtils.isEmpty(edServiceRules.text.toString())) {
                    // Input that ValidateUtil.checkcountname flags is rejected with a toast, and
                    // the dialog stays open.
                    if (ValidateUtil.checkcountname(
                            edServiceRules.text.toString()
                        )
                    ) {
                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNew3,
                            "" + getString(R.string.txt_input_content_contains_chinese_)
                        )
                        return@setOnClickListener
                    }
                    // The entered quantity replaces whatever this screen held: codeStrList becomes
                    // one entry with no code and is_new 1. This goods' earlier entries in
                    // codeStrListAll are swapped for it before the submit. If the text does not
                    // parse as an Integer, count keeps the value ScodeTrcBean starts with.
                    codeStrList.clear()
                    val surplus_numbera = edServiceRules.text.toString()
                    val scodeTrcBean =
                        ScodeTrcBean()
                    scodeTrcBean.code = ""
                    scodeTrcBean.is_new = 1
                    scodeTrcBean.goods_id = goods_id
                    scodeTrcBean.owg_id = owg_id
                    try {
                        scodeTrcBean.count = Integer.valueOf(surplus_numbera)
                    } catch (e: java.lang.Exception) {
                    }
                    codeStrList.add(scodeTrcBean)
                    if (codeStrList.size > 0) {
                        removeListData()
                        codeStrListAll.addAll(codeStrList)
                        getSubmitShipment()
                    }
                    submitDialog!!.dismiss()
                    submitDialog = null
                } else {
                    ToastUtils.showToast(
                        this@ScanCodeWholesShipmentActivityNew3,
                        "" + getString(R.string.txt_the_content_can_not_be_blank_)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @description 显示输入框
     * @param activity activity
     * @param editText editText
     */
    fun showSoftInputFromWindow(
        activity: Activity,
        editText: EditText
    ) {
        // Only makes the field focusable and requests focus; the activity argument is not read,
        // and no keyboard call is made here.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    /**
     * Same step-down as the toolbar back button but without the explicit unlock; onDestroy still
     * sends one when the activity is destroyed.
     */
    override fun onBackPressed() {
        try {
            if (ExecutionTimes > 0) {
                ExecutionTimes--
            } else {
                ExecutionTimes = 0
            }
            SharePrefsUtils.put(
                this@ScanCodeWholesShipmentActivityNew3,
                "user",
                "ExecutionTimes",
                ExecutionTimes.toString()
            )
        } catch (e: Exception) {
        }
        removeListData()
        super.onBackPressed()
    }

    /**
     * Pass-through to the inherited property, kept so the override compiles against both
     * supertypes.
     */
    override var msg: Boolean
        get() = super.msg
        set(mMsg) {
            super.msg = mMsg
        }

    /**
     * These observer callbacks delegate unchanged to the inherited implementation.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }

    override fun onNext(value: BaseEntity) {
        super.onNext(value)
    }

    /**
     *删除当前商品的code缓存
     */
    fun removeListData() {
        // Drops every codeStrListAll entry for the current goods_id. Removal goes through the
        // iterator, which allows deleting during the loop. An empty goods_id removes nothing, and
        // entries for other goods always stay.
        try {
            if (!TextUtils.isEmpty(goods_id) && codeStrListAll.size > 0) {
                val it = codeStrListAll.iterator()
                while (it.hasNext()) {
                    val value = it.next()
                    /*判断当前这一条的属性值是否是你想要删除的那个*/
                    if (goods_id == value.goods_id) {
                        it.remove()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     *删除当前商品的指定code缓存
     * @param code
     */
    fun removeListCode(code: String) {
        // Like removeListData, but an entry is removed only when its code also equals the given
        // code. An empty code or an empty goods_id removes nothing.
        try {
            if (!TextUtils.isEmpty(goods_id) && codeStrListAll.size > 0) {
                val it = codeStrListAll.iterator()
                while (it.hasNext()) {
                    val value = it.next()
                    /*判断当前这一条的属性值是否是你想要删除的那个*/
                    if (goods_id == value.goods_id && !TextUtils.isEmpty(code) && code == value.code) {
                        it.remove()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
