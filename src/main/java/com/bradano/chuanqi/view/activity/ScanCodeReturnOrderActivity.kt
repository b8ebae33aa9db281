/*
 * Scans returned goods back into storage against one return order. initParams copies the order
 * fields from the Intent, fetches goods_id and binds courseLists to the adapter. Typed text,
 * scanner results and decoded gallery images are reduced to a code plus its link and checked by
 * getCourseList, while "Scan_Code" EventBus events add rows directly. Each accepted code becomes a
 * ScodeBean row, plus a ScodeTrcBean in codeStrList when its link matches a known host, and aoumt
 * holds the summed amount. getUnlock releases one code or the whole list on the server,
 * getSubmitShipment sends codeStrList as JSON, and the back button and onDestroy both call
 * getUnlock.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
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
import android.widget.EditText
import android.widget.FrameLayout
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.LoginScanSellBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBackBarcodeBean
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
import com.bradano.chuanqi.view.view.MainListItemDialog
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
 * Acts as its own click listener, pull-to-refresh listener, HttpObserver and adapter item
 * listener. CommonPresenter is created with this as its observer, but onSuccess and onFailure only
 * close the loading dialog; every change to the list or totals happens in the Retrofit callbacks
 * below.
 */
class ScanCodeReturnOrderActivity : ToolbarActivity(),
    BaseRefreshListener, HttpObserver,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_return_order
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_into_the_warehouse
    }

    /**
     * Created in initList, which initParams calls. Any notifyDataSetChanged reached before that
     * throws UninitializedPropertyAccessException, so initList has to stay ahead of the first code
     * lookup.
     */
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    private var commonPresenter: CommonPresenter? = null
    /**
     * Built from RetrofitUtilsDealer.getLiveInstanceV() in initParams and used for the order
     * details and the submit. Each caller builds its Call only when this is non-null.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Built from getLiveInstanceC() in initParams and used only by getCourseList and getUnlock,
     * for looking up and releasing single codes.
     */
    private var cCommonApi: VCommonApi? = null
    private var CameraSupport = false //是否有相机支持
    /**
     * Running total of amount over the listed codes, shown in tv_total followed by inventory_unit.
     * Each new code adds its positive count. A single release recomputes the total by summing the
     * rows that are left. A full release or a reset sets it back to 0.
     */
    var aoumt: Int = 0

    override fun onToolbarCreated() {

        // Leaving by the toolbar back arrow releases every bound code before the screen goes away.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // finish() only schedules the end of the Activity, so the release and the
                // preference clearing below still run in this click.
                finish()
                // A missing key yields the default "1", so getUnlock is called unless the key
                // already holds an empty value. barcode is emptied first so that getUnlock takes
                // its release-all path.
                val code = SharePrefsUtils.get(
                    this@ScanCodeReturnOrderActivity,
                    "user",
                    "ScodeBean",
                    "1"
                )
                if (!TextUtils.isEmpty(code)) {
                    barcode = ""
                    getUnlock()
                }
                // Empties the saved JSON rows whether or not a release was sent.
                SharePrefsUtils.put(
                    this@ScanCodeReturnOrderActivity,
                    "user",
                    "ScodeBean",
                    ""
                )
            }
        })
    }

    /**
     * Runs setup in a fixed order: EventBus registration, API creation, view wiring, Intent
     * fields, the order-detail request, and then the adapter and header views that read those
     * Intent fields.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered here so that "Scan_Code" events and finish messages reach the two Event
            // handlers. The isRegistered guard avoids EventBus's duplicate-registration error if
            // setup runs twice.
            EventBus.getDefault().register(this)//注册扫码列表刷新
        }
        // Default unit text. It is set before tv_total so that the first label reads "0" followed
        // by this unit.
        inventory_unit = getString(R.string.txt_mm_text_143)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        aoumt = 0
        // The running total starts at zero on every new screen, even if rows were saved earlier.
        findViewById<TextView>(R.id.tv_total).setText("0" + inventory_unit)
        findViewById<TextView>(R.id.tv_function).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order);//产品订单
        findViewById<TextView>(R.id.tv_add_img).setOnClickListener(this)
        // Each extra replaces its field's default "" only when present and non-empty. A missing
        // extra therefore leaves the field empty, and later isEmpty checks treat it as absent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ship_type"))) {
            ship_type = getIntent().getStringExtra("ship_type")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("back_id"))) {
            back_id = getIntent().getStringExtra("back_id")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type_id"))) {
            type_id = getIntent().getStringExtra("type_id")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_name"))) {
            goods_name = getIntent().getStringExtra("goods_name")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_img"))) {
            goods_img = getIntent().getStringExtra("goods_img")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_number"))) {
            goods_number = getIntent().getStringExtra("goods_number")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("send_number"))) {
            send_number = getIntent().getStringExtra("send_number")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("surplus_number"))) {
            surplus_number = getIntent().getStringExtra("surplus_number")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
            // order_id gates getSubmitShipment, which sends nothing when it is empty. Both
            // getOrderDetails and the submit send it as back_id.
            order_id = getIntent().getStringExtra("order_id")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("order_sn"))) {
            order_sn = getIntent().getStringExtra("order_sn")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("class_name"))) {
            class_name = getIntent().getStringExtra("class_name")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("return_sn"))) {
            return_sn = getIntent().getStringExtra("return_sn")!!
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("back_user_id"))) {
            // Forwarded with every code lookup in getCourseList when non-empty.
            back_user_id = getIntent().getStringExtra("back_user_id")!!
        }
        let {
            // This request is asynchronous, so goods_id stays "" until the reply arrives. Codes
            // checked or scanned before then go out without goods_id, and their ScodeTrcBean
            // entries keep the empty value.
            getOrderDetails()
        }
        // Must run before any callback touches courseAdapter. The adapter shares the courseLists
        // object.
        initList()//初始化订单列表
        findViewById<TextView>(R.id.tv_good_name).setText(goods_name)

        // Shows the return-order label followed by order_sn, which is "" when the extra was
        // missing.
        findViewById<TextView>(R.id.tv_vip_level).setText(getString(R.string.txt_return_order_number) + order_sn)//退货单号
        //产品头像
        if (goods_img.contains("http")) {
            // Image paths containing "http" are loaded as given. Any other value is treated as
            // relative and prefixed with UrlConstant.BASE_URL_DEALER; for example, "img/a.png"
            // becomes BASE_URL_DEALER + "img/a.png".
            GlideUtils.loadImageView(this, goods_img, findViewById(R.id.civ_good_header))
        } else {
            GlideUtils.loadImageView(
                this,
                UrlConstant.BASE_URL_DEALER + goods_img,
                findViewById(R.id.civ_good_header)
            )
        }
        //判断摄像头的存在性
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
        if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
            MyApplication.is_admin_login.equals("1")
        }
        // Manual entry routes the field's text the same way dealWithCode routes a scan result.
        // This copy also clears the field afterwards and shows a toast for detail links.
        findViewById<TextView>(R.id.textView2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Line breaks are removed before matching, so a trailing newline never ends up in
                // the extracted code.
                val contentStr: String = findViewById<EditText>(R.id.edit_input_content).getText().toString()
                    .replace("\n", "")
                //曾经
                if (contentStr.contains("trace-a.example") ||
                    contentStr.contains("trace-b.example") ||
                    contentStr.contains("detail.codes.example") ||
                    contentStr.contains("trace-c.example")
                ) {
                    // The three old-style hosts are checked by separate if blocks rather than
                    // else-if, so text that names two of the hosts and contains "f=" sends two
                    // lookups. The code is everything after the first "f=": in "…?a=1&f=AB12",
                    // indexOf finds "f=", +2 skips it, and "AB12" goes to getCourseList with tag
                    // "0".
                    if (contentStr.contains("trace-a.example") && contentStr.contains("f=")) {
                        // Any exception in the string handling is ignored, and that block adds
                        // nothing.
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf("f=") + 2
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            // An empty remainder, as in text ending in "f=", is dropped without a
                            // request.
                            if (!TextUtils.isEmpty(resultString)) {
                                getCourseList(resultString, contentStr, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (contentStr.contains("trace-b.example") && contentStr.contains("f=")) {
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf("f=") + 2
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                getCourseList(resultString, contentStr, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (contentStr.contains("trace-c.example") && contentStr.contains("f=")) {
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf("f=") + 2
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                getCourseList(resultString, contentStr, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (contentStr.contains("detail.codes.example")) {
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf(".example/") + 9
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                // Echoes the extracted code in a toast before the lookup.
                                // dealWithCode does not do this.
                                ToastUtils.showToast(this@ScanCodeReturnOrderActivity, resultString)
                                if (!TextUtils.isEmpty(resultString)) {
                                    getCourseList(resultString, contentStr, "1")
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The field is cleared after any link, whether or not a lookup was sent, so
                    // the next code can be typed straight in.
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                } else {
                    if (MyUtil.isNumeric(contentStr)) {
                        val url = "http://detail.codes.example/" + contentStr
                        getCourseList(contentStr, url, "1")//解绑需要用
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                    } else {
                        // Any other text is discarded without a message.
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                    }
                }
            }
        })
    }

    /**
     * The pull layout's refresh and load-more gestures call back into refresh and loadMore below.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * There is nothing to page here. Both gestures only stop the spinners, and the null check
     * covers a layout that lacks pull_layout.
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

    /**
     * The adapter receives the courseLists object itself. Every add, remove or clear on
     * courseLists, followed by notifyDataSetChanged, therefore updates the rows. Unlock taps come
     * back through onItemChildClick.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.list).setAdapter(courseAdapter)
    }

    /**
     * CommonPresenter results only close the loading dialog. This screen's data changes go through
     * the Retrofit callbacks.
     */
    override fun onSuccess(baseEntity: BaseEntity?) {
        onDialogEnd()
    }//HttpObserver

    override fun onFailure(msg: String?) {//HttpObserver
        onDialogEnd()
    }

    /**
     * Lets ToolbarActivity handle the click first, then dispatches by comparing v with each
     * looked-up view.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // Opens the system image picker with request code 10. onActivityResult then decodes the
        // picked image as a code.
        if (v == findViewById<TextView>(R.id.tv_add_img)) {//增补图片信息
            val intent2 = Intent()
            intent2.setAction(Intent.ACTION_PICK)
            intent2.setType("image/*") // 查看类型
            startActivityForResult(intent2, 10)
        } else if (v == findViewById<TextView>(R.id.tv_submit)) {//提交订单
            getSubmitShipment()//提交订单
        } else if (v == findViewById<TextView>(R.id.tv_reset)) {//全部解绑
            // Reset releases everything. barcode is emptied so that getUnlock takes its list path,
            // and it reads codeStrList while building its parameters inside this call. The request
            // therefore still carries every code, even though the lists are emptied right after
            // the call.
            barcode = ""
            onDialogStart()
            getUnlock()
            // Rows, codes, the saved JSON and the total are cleared locally at once, without
            // waiting for the server. The release reply clears them again on code 200.
            if (courseLists != null && courseLists.size > 0) {
                courseLists.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if (codeStrList != null && codeStrList.size > 0) {
                codeStrList.clear()
            }
            SharePrefsUtils.put(this@ScanCodeReturnOrderActivity, "user", "ScodeBean", "")
            aoumt = 0
            findViewById<TextView>(R.id.tv_total).setText("0" + inventory_unit)
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {
            // Android 13 (TIRAMISU) and later split storage access into the READ_MEDIA_*
            // permissions, so the request list depends on the SDK level. CAMERA is requested in
            // both cases.
            val PERMISSION_REQUEST_CODE_1: Array<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION_REQUEST_CODE_1 = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                PERMISSION_REQUEST_CODE_1 = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
            // If the permissions are granted, the scanner opens with beep and vibration off and
            // reports back under REQUEST_CODE_SCAN. If they are denied, this app's details page
            // opens in system settings and a toast is shown.
            AndPermission.with(this)
                .runtime()
                .permission(PERMISSION_REQUEST_CODE_1)
                .onGranted(object : Action<List<String?>> {
                    override fun onAction(permissions: List<String?>) {
                        val intent = Intent(this@ScanCodeReturnOrderActivity, WeChatQRCodeActivity::class.java)
                        /*ZxingConfig是配置类*/
                        val config = ZxingConfig()
                        config.setPlayBeep(false)//是否播放扫描声音
                        config.setShake(false)//是否震动
                        intent.putExtra(INTENT_ZXING_CONFIG, config)
                        intent.putExtra("class_name", "ScanCodeReturnOrderActivity")
                        // goods_id can still be "" here if the order-detail reply has not arrived
                        // yet.
                        intent.putExtra("goods_id", goods_id)//产品id
                        // The result comes back to onActivityResult under request code 111.
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                })
                .onDenied(object : Action<List<String?>>{
                    override fun onAction(permissions: List<String?>) {
                        val packageURI = Uri.parse("package:${packageName}")
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this@ScanCodeReturnOrderActivity, getString(R.string.txt_mm_text_57))
                    }
                }).start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // getStringExtra returns null when "codedContent" is absent, and toString() turns that
            // into the text "null". That text then goes through dealWithCode like any other scan.
            if (data != null) {
                val content = data.getStringExtra("codedContent").toString()
                dealWithCode(content)
            }
        }
        // Request 10 is the gallery pick started from tv_add_img. data is assumed non-null
        // whenever resultCode is RESULT_OK.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                val imagePath = ImageUtil.getImageAbsolutePath(this@ScanCodeReturnOrderActivity, data!!.data)
                // A decoded image goes through the same dealWithCode routing as a camera scan,
                // using Result.toString() as the text. An image with no readable code only shows a
                // toast.
                val decodeImgThread = DecodeImgThread(imagePath, object : DecodeImgCallback {
                    override fun onImageDecodeSuccess(result: Result) {
                        dealWithCode(result.toString())
                    }

                    override fun onImageDecodeFailed() {
                        ToastUtils.showToast(this@ScanCodeReturnOrderActivity, getString(R.string.txt_mm_text_128))
                    }
                })
                decodeImgThread.run()
            }
        }
    }

    /**
     * Routes one scanned text. A bare number is a new code, wrapped as a detail link. An old-style
     * host link with "f=" yields the part after the first "f=" (tag "0"). A detail link yields the
     * part after ".example/" (tag "1"). Empty text, or text matching none of these, sends nothing.
     */
    private fun dealWithCode(contentStr: String) {
        if (!TextUtils.isEmpty(contentStr)) {
            //纯数字为新码，链接码取 f= 或域名后的部分
            if (MyUtil.isNumeric(contentStr)) {
                // The synthesized link matters later. getCourseList stores it as the row's url and
                // uses it to mark the code is_new 1, and getUnlock uses that url to choose the
                // new_barcode parameter.
                val url = "http://detail.codes.example/" + contentStr
                getCourseList(contentStr, url, "1")//解绑需要用
            } else {
                // Uses the same extraction as the manual-entry handler, without the toast and
                // without clearing the text field.
                if (contentStr.contains("trace-a.example") ||
                    contentStr.contains("detail.codes.example") ||
                    contentStr.contains("trace-b.example") ||
                    contentStr.contains("trace-c.example")
                ) {
                    if (contentStr.contains("trace-a.example") && contentStr.contains("f=")) {
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf("f=") + 2
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                getCourseList(resultString, contentStr, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (contentStr.contains("trace-b.example") && contentStr.contains("f=")) {
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf("f=") + 2
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                getCourseList(resultString, contentStr, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (contentStr.contains("trace-c.example") && contentStr.contains("f=")) {
                        try {
                            val allRegex = contentStr
                            val index = allRegex.indexOf("f=") + 2
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                getCourseList(resultString, contentStr, "0")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (contentStr.contains("detail.codes.example")) {
                        try {
                            val allRegex = contentStr
                            // +9 is the length of ".example/", so "…codes.example/9876" yields
                            // "9876".
                            val index = allRegex.indexOf(".example/") + 9
                            // 使用 substring(startIndex) 提取从指定位置开始到字符串末尾的部分
                            val resultString = allRegex.substring(index)
                            if (!TextUtils.isEmpty(resultString)) {
                                if (!TextUtils.isEmpty(resultString)) {
                                    getCourseList(
                                        resultString,
                                        contentStr,
                                        "1"
                                    )//解绑需要用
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
     * Mirrors courseLists but holds only codes whose link matched a host: is_new 0 for the three
     * old-style hosts and 1 for the detail host. getSubmitShipment sends it as JSON in code_str,
     * and getUnlock's list path splits it into barcode and new_barcode. Rows added with no
     * matching link are not in it.
     */
    private var codeStrList = mutableListOf<ScodeTrcBean>()

    /***
     * 解绑
     */
    private fun getUnlock() {
        // Releases codes on the server. With barcode set by onItemChildClick, it releases that one
        // code and picks the parameter name from the code's link. With barcode empty, it releases
        // every code in codeStrList. Nothing is sent when no user is logged in.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            //未登录
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId

        // mobile_phone is added only when a mobile number is saved in preferences.
        val mobileStr = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobileStr)) {
            params["mobile_phone"] = mobileStr
        }

        // An empty barcode means release-all, so the stored link is reset and the list branch
        // below is taken.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        // A detail-host link sends the single code as new_barcode, and an old-style link sends it
        // as barcode. A set barcode whose link matches neither falls into the list branch, which
        // sends every listed code.
        if (is_new_code.contains("detail.codes.example")) {
            params["new_barcode"] = barcode//解绑传码条码用这个
        } else if (is_new_code.contains("trace-a.example") ||
            is_new_code.contains("trace-b.example") ||
            is_new_code.contains("trace-c.example")
        ) {//曾经
            if (!TextUtils.isEmpty(barcode)) {
                params["barcode"] = barcode//解绑传码条码用这个
            }
        } else {
            // Splits the listed codes by is_new into two comma-joined strings. For example, A(1),
            // B(0), C(1) gives new_barcode "A,C" and barcode "B". Entries with any other is_new
            // value are left out.
            if (codeStrList != null && codeStrList.size > 0) {
                //版本号
                var version_str = ""
                //条码
                var barcode_str = ""
                var oldList: MutableList<String>? = ArrayList<String>()
                var newList: MutableList<String>? = ArrayList<String>()
                for (i in 0 until codeStrList.size) {
                    if (codeStrList[i].is_new == 1) {
                        newList!!.add(codeStrList[i].code)
                    }
                    if (codeStrList[i].is_new == 0) {
                        oldList!!.add(codeStrList[i].code)
                    }
                }
                // new_barcode is always present on this path and is empty when there are no new
                // codes. barcode is added only when at least one old code exists.
                params["new_barcode"] = ""
                if (newList!!.size > 0) {
                    for (i in 0 until newList!!.size) {
                        // A comma follows every item except the last, so a single item yields just
                        // that code.
                        barcode_str =
                            if (i == newList!!.size - 1) {
                                //判断only最后一个数后面不追加逗号
                                barcode_str + newList!![i]
                            } else {
                                barcode_str + newList!![i] + ","
                            }
                    }
                    params["new_barcode"] = barcode_str
                }
                if (oldList!!.size > 0) {
                    for (i in 0 until oldList!!.size) {
                        version_str =
                            if (i == oldList!!.size - 1) {
                                //判断only最后一个数后面不追加逗号
                                version_str + oldList!![i]
                            } else {
                                version_str + oldList!![i] + ","
                            }
                    }
                    params["barcode"] = version_str
                }
            }
        }
        // goods_id is omitted while the order-detail reply is still pending or if that reply
        // brought none.
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id//产品id
        }
        // onDialogEnd closes the dialog in both callbacks.
        onDialogStart()
        var unlockCall: Call<BaseBean>? = null
        if (cCommonApi != null) {
            unlockCall = cCommonApi!!.GetUnlockNew(params)
        }

        // Only a body with code 200 changes local state. Any other code leaves the rows and total
        // untouched and shows no message. A missing body throws inside the try and is ignored.
        unlockCall!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    // Closing the dialog is the first step inside the try, so it happens even if
                    // reading the body fails.
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // A non-empty barcode means this is the reply to a single release.
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            // Removes the first row, and the first codeStrList entry, whose code
                            // equals barcode. If there are no rows, it returns early and leaves
                            // barcode set.
                            if (codeStrList != null && courseLists.size > 0) {//原有
                                for (i in courseLists.indices) {
                                    if (barcode.equals(courseLists[i].barcode)) {
                                        courseLists.removeAt(i)
                                        break
                                    }
                                }
                                if (codeStrList != null && codeStrList.size > 0) {
                                    for (i in codeStrList.indices) {
                                        if (barcode.equals(codeStrList[i].code)) {
                                            codeStrList.removeAt(i)
                                            break
                                        }
                                    }
                                }
                            } else {
                                return
                            }

                            //去保存展示在界面的codeStrList的list
                            val dataJson = Gson().toJson(courseLists)
                            // The saved JSON is rewritten from the rows left after the removal.
                            SharePrefsUtils.put(
                                this@ScanCodeReturnOrderActivity,
                                "user",
                                "ScodeBean",
                                dataJson
                            )

                            courseAdapter.notifyDataSetChanged()
                            //清除barode用于下次
                            if (!TextUtils.isEmpty(barcode)) {
                                // The total is rebuilt from the remaining rows rather than by
                                // subtraction: with amounts 3, 5 and 2, releasing the 5 gives 3 +
                                // 2 = 5. barcode is then cleared for the next release.
                                aoumt = 0
                                for (i in 0 until courseLists.size) {
                                    aoumt += (courseLists[i].amount)
                                }
                                findViewById<TextView>(R.id.tv_total).setText((aoumt).toString() + inventory_unit)
                                barcode = ""
                            }
                        } else {
                            //barcode为空，全部解绑
                            if (courseLists == null) {
                                courseLists = ArrayList<ScodeBean>()
                            }
                            // An empty barcode means this is the reply to a release-all, so rows,
                            // codes, the saved JSON and the total are all emptied.
                            courseLists.clear()
                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(
                                this@ScanCodeReturnOrderActivity,
                                "user",
                                "ScodeBean",
                                ""
                            )
                            courseAdapter.notifyDataSetChanged()//刷新显示的记录
                            aoumt = 0
                            findViewById<TextView>(R.id.tv_total).setText("0" + inventory_unit)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A failed call only closes the dialog and spinners; nothing is removed locally.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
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
     * 出库注销
     */
    private fun getLogoutScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            //未登录
            return
        }

        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId

        var softLogoutCall: Call<BaseBean>? = null
        if (vCommonApi != null) {
            softLogoutCall = vCommonApi!!.logoutScanSell(params)
        }
        softLogoutCall!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val code = SharePrefsUtils.get(
                            this@ScanCodeReturnOrderActivity,
                            "user",
                            "ScodeBean",
                            "1"
                        )
                        if (!TextUtils.isEmpty(code)) {
                            getUnlock()
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeReturnOrderActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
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

    /***
     * 登入出库 开始
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            //未登录
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["ow_id"] = order_id
        if (!TextUtils.isEmpty(type_id)) {
            params["type_id"] = type_id
        }
        onDialogStart()
        val is_new_order =
            SharePrefsUtils.get(
                this@ScanCodeReturnOrderActivity,
                "user",
                "is_new_order",
                ""
            )
        var loginCall: Call<LoginScanSellBean>? = null
        if (TextUtils.isEmpty(is_new_order) || !is_new_order.equals("1")) {
            if (vCommonApi != null) {
                loginCall = vCommonApi!!.loginScanSell(params)
            }
            loginCall!!.enqueue(object : Callback<LoginScanSellBean> {
                override fun onResponse(
                    call: Call<LoginScanSellBean>,
                    response: Response<LoginScanSellBean>
                ) {
                    try {
                        onDialogEnd()

                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.goods_list != null && response.body()!!.data!!.goods_list
                                        .size > 0
                                ) {
                                    goods_id = response.body()!!.data!!.goods_list[0].goods_id
                                    goods_img = response.body()!!.data!!.goods_list[0].goods_img
                                    goods_name = response.body()!!.data!!.goods_list[0].goods_name
                                    surplus_number = response.body()!!.data!!.goods_list[0].surplus_number
                                    inventory_unit = response.body()!!.data!!.goods_list[0].inventory_unit
                                }
                                if (goods_img.contains("http")) {
                                    GlideUtils.loadImageView(
                                        this@ScanCodeReturnOrderActivity,
                                        goods_img,
                                        findViewById(R.id.civ_good_header)
                                    )
                                } else {
                                    GlideUtils.loadImageView(
                                        this@ScanCodeReturnOrderActivity,
                                        UrlConstant.BASE_URL_DEALER + goods_img,
                                        findViewById(R.id.civ_good_header)
                                    )
                                }
                                findViewById<TextView>(R.id.tv_good_name).setText(goods_name)
                                findViewById<TextView>(R.id.tv_total_order).setText(goods_number)
                                findViewById<TextView>(R.id.tv_shipped).setText(send_number)
                                findViewById<TextView>(R.id.tv_not_shipped).setText(surplus_number)
                                findViewById<TextView>(R.id.tv_vip_level)
                                    .setText(getString(R.string.txt_order_number_) + order_sn)//订单编号
                                findViewById<TextView>(R.id.tv_vip_level).setText(send_number)
                                findViewById<TextView>(R.id.tv_vip_level).setText(getString(R.string.txt_item_tip1) + surplus_number + inventory_unit)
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

                override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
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
            if (vCommonApi != null) {
                loginCall = vCommonApi!!.loginScanSellNew(params)
            }
            loginCall!!.enqueue(object : Callback<LoginScanSellBean> {
                override fun onResponse(
                    call: Call<LoginScanSellBean>,
                    response: Response<LoginScanSellBean>
                ) {
                    try {
                        onDialogEnd()

                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.goods_list != null && response.body()!!.data!!.goods_list
                                        .size > 0
                                ) {
                                    goods_id = response.body()!!.data!!.goods_list[0].goods_id
                                    goods_img = response.body()!!.data!!.goods_list[0].goods_img
                                    goods_name = response.body()!!.data!!.goods_list[0].goods_name
                                    surplus_number = response.body()!!.data!!.goods_list[0].surplus_number
                                    inventory_unit = response.body()!!.data!!.goods_list[0].inventory_unit
                                }
                                if (goods_img.contains("http")) {
                                    GlideUtils.loadImageView(
                                        this@ScanCodeReturnOrderActivity,
                                        goods_img,
                                        findViewById(R.id.civ_good_header)
                                    )
                                } else {
                                    GlideUtils.loadImageView(
                                        this@ScanCodeReturnOrderActivity,
                                        UrlConstant.BASE_URL_DEALER + goods_img,
                                        findViewById(R.id.civ_good_header)
                                    )
                                }
                                findViewById<TextView>(R.id.tv_good_name).setText(goods_name)
                                findViewById<TextView>(R.id.tv_total_order).setText(goods_number)
                                findViewById<TextView>(R.id.tv_shipped).setText(send_number)
                                findViewById<TextView>(R.id.tv_not_shipped).setText(surplus_number)
                                findViewById<TextView>(R.id.tv_vip_level)
                                    .setText(getString(R.string.txt_order_number_) + order_sn)//订单编号
                                findViewById<TextView>(R.id.tv_vip_level).setText(send_number)
                                findViewById<TextView>(R.id.tv_vip_level).setText(getString(R.string.txt_item_tip1) + surplus_number + inventory_unit)
                            }
                        } else {
                            ToastUtils.showToast(this@ScanCodeReturnOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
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


    private var courseLists = mutableListOf<ScodeBean>()

    /***
     * 版本号记录
     */
    private fun getCourseList(barcode: String, content: String, tag: String) {
        // Asks the server about one code and, on code 200, appends it as a row. barcode is the
        // extracted code, content is the full link it came from, and tag picks the parameter name:
        // "0" sends barcode, "1" sends new_barcode, and any other tag sends neither. Nothing
        // happens without a logged-in user or with an empty code.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            //未登录
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        // back_user_id and goods_id are sent only when known.
        if (!TextUtils.isEmpty(back_user_id)) {
            params["back_user_id"] = back_user_id
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("0")) {
                params["barcode"] = barcode//曾经
            } else if (tag.equals("1")) {
                params["new_barcode"] = barcode//新码
            }
        }

        onDialogStart()
        var getCodeCall: Call<getBackBarcodeBean>? = null
        if (cCommonApi != null) {
            getCodeCall = cCommonApi!!.getBarcodeStorage(params)
        }
        getCodeCall!!.enqueue(object : Callback<getBackBarcodeBean> {
            override fun onResponse(
                call: Call<getBackBarcodeBean>,
                response: Response<getBackBarcodeBean>
            ) {
                // For admin logins with the manual-entry row visible, the field is emptied and the
                // soft keyboard is shown again, so the next code can be typed at once. This runs
                // for every reply, before the body is read.
                if (findViewById<RelativeLayout>(R.id.rl_item).getVisibility() == View.VISIBLE &&
                    !TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("1")
                ) {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                    MyUtil.showSoftInputFromWindow(
                        this@ScanCodeReturnOrderActivity,
                        findViewById(R.id.edit_input_content)
                    )
                }
                try {
                    onDialogEnd()
                    // This reply's code is compared as the string "200" via getCode(), unlike the
                    // integer checks in the other callbacks.
                    if (response.body()!!.getCode().equals("200")) {
                        if (courseLists == null) {
                            courseLists = ArrayList<ScodeBean>()
                        }
                        if (codeStrList == null) {
                            codeStrList = ArrayList<ScodeTrcBean>()
                        }
                        // A reply with no barcode adds nothing. Duplicates are judged by the
                        // barcode the server returns, not by the scanned text, so two links that
                        // resolve to the same code add only one row.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.barcode)) {
                            if (!IsSameData(response.body()!!.data!!.barcode)) {
                                // The row takes barcode, type (as id) and count_s (as amount) from
                                // the reply. It also stores the full link as url for later
                                // releases, and the goods_id known at this moment.
                                val self = ScodeBean();//
                                self.barcode = response.body()!!.data!!.barcode!!
                                self.id = response.body()!!.data!!.type!!
                                self.amount = response.body()!!.data!!.count_s
                                self.url = content
                                self.goods_id = goods_id
                                courseLists.add(self);
                                // The link decides the kind of code: old-style hosts record is_new
                                // 0 and the detail host is_new 1. A link matching neither adds a
                                // row without a codeStrList entry, so that code is shown but never
                                // submitted.
                                if (content.contains("trace-a.example") ||
                                    content.contains("trace-c.example") ||
                                    content.contains("trace-b.example")
                                ) {//曾经的链接码
                                    val code_ = ScodeTrcBean()
                                    code_.code = response.body()!!.data!!.barcode!!
                                    code_.is_new = 0
                                    code_.count = response.body()!!.data!!.count_s
                                    code_.goods_id = goods_id
                                    codeStrList.add(code_)
                                } else if (content.contains("detail.codes.example")) {//新的链接码
                                    val code_ = ScodeTrcBean()
                                    code_.code = response.body()!!.data!!.barcode!!
                                    code_.is_new = 1
                                    code_.count = response.body()!!.data!!.count_s
                                    code_.goods_id = goods_id
                                    codeStrList.add(code_)
                                }

                                // Only positive counts add to the total. With aoumt at 4 and
                                // count_s 3, tv_total shows "7" followed by the unit. A count of 0
                                // still adds the row.
                                if (response.body()!!.data!!.count_s > 0) {
                                    aoumt += response.body()!!.data!!.count_s
                                }
                                findViewById<TextView>(R.id.tv_total).setText((aoumt).toString() + inventory_unit)//显示件数
                            }
                        }

                        // The list refreshes even when nothing was added.
                        courseAdapter.notifyDataSetChanged()

                        //去保存展示在界面的codeStrList的list
                        val dataJson = Gson().toJson(courseLists)
                        // The rows are saved only when some exist, so a reply that adds nothing to
                        // an empty list leaves the stored value alone.
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(
                                this@ScanCodeReturnOrderActivity,
                                "user",
                                "ScodeBean",
                                dataJson
                            )
                        }
                    } else {
                        // Any other code shows the server's message, and no row is added.
                        ToastUtils.showToast(this@ScanCodeReturnOrderActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getBackBarcodeBean>, t: Throwable) {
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

    /***
     * 提交
     */
    private fun getSubmitShipment() {
        // Submits the scanned codes for the return order. It requires a logged-in user and a
        // non-empty order_id, which is sent as back_id. code_str is omitted when codeStrList is
        // empty, so rows without a matching link never reach the server.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            //未登录
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["back_id"] = order_id//订单id
        if (codeStrList != null && codeStrList.size > 0) {
            var codeStr = ""
            // Gson serializes each ScodeTrcBean, including the code, is_new, count and goods_id
            // set when that code was added.
            val dataJson = Gson().toJson(codeStrList)
            codeStr = dataJson
            params["code_str"] = codeStr
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id//商品id
        }

        // is_admin_login is forwarded only when it equals "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login.equals("1")) {
            params["is_admin_login"] = MyApplication.is_admin_login
        }

        onDialogStart()

        var is_new_order = "1"
        var submitCall: Call<submitShipmentBean>? = null
        if (TextUtils.isEmpty(is_new_order)) {
            if (vCommonApi != null) {
                submitCall = vCommonApi!!.scanCodeStorage(params)
            }
            submitCall!!.enqueue(object : Callback<submitShipmentBean> {
                override fun onResponse(
                    call: Call<submitShipmentBean>,
                    response: Response<submitShipmentBean>
                ) {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    try {
                        if (response.body()!!.code == 200) {
                            //成功后，跳转到订单完成页面
                            val intent = Intent(
                                this@ScanCodeReturnOrderActivity,
                                OrderSuccessActivity::class.java
                            )
                            intent.putExtra("tag_class", "ScanCodeReturnOrderActivity")
                            startActivity(intent)
                            finish()//退出
                        } else {
                            ToastUtils.showToast(this@ScanCodeReturnOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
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
        } else if (is_new_order.equals("1")) {
            // This branch is taken because is_new_order is fixed to "1" above. return_id carries
            // the back_id extra when present.
            if (!TextUtils.isEmpty(back_id)) {
                params["return_id"] = back_id
            }
            if (vCommonApi != null) {
                submitCall = vCommonApi!!.scanCodeStorageNew(params)
            }
            submitCall!!.enqueue(object : Callback<submitShipmentBean> {
                override fun onResponse(
                    call: Call<submitShipmentBean>,
                    response: Response<submitShipmentBean>
                ) {
                    // The dialog and spinners close before the body is checked, so they clear even
                    // when the body cannot be read.
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    try {
                        // On code 200, the success screen opens with tag_class naming this
                        // Activity, and finish() ends this one, which leads to onDestroy. Any
                        // other code shows the server's message and keeps the list for another
                        // try.
                        if (response.body()!!.code == 200) {
                            //成功后，跳转到订单完成页面
                            val intent = Intent(
                                this@ScanCodeReturnOrderActivity,
                                OrderSuccessActivity::class.java
                            )
                            intent.putExtra("tag_class", "ScanCodeReturnOrderActivity")
                            startActivity(intent)
                            finish()//退出
                        } else {
                            ToastUtils.showToast(this@ScanCodeReturnOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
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
     * Row taps do nothing; only the unlock icon inside a row acts.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // The unlock icon releases just its own row. The row's barcode and url are stored in
        // fields that getUnlock reads to pick the parameter, and that its reply uses to find the
        // row to remove.
        if (childView.getId() == R.id.iv_unlock) {
            barcode = courseLists[position].barcode;//用于解绑
            is_new_code = courseLists[position].url;//链接
            onDialogStart()
            getUnlock()
        }
    }

    /**
     * Returns true when any row already has this exact barcode, and keeps scanning all rows even
     * after a match. Both getCourseList and the Scan_Code handler check it before adding, which
     * keeps each barcode to one row.
     */
    fun IsSameData(barcode: String): Boolean {
        var isSame = false//默认不同
        for (i in 0..<courseLists.size) {
            if (barcode.equals(courseLists[i].barcode)) {
                isSame = true
            }
        }
        return isSame
    }

    /**
     * Unregisters from EventBus first so that no further events arrive. It then releases codes on
     * the server and clears the saved rows. Any exception during this teardown is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            // When the key holds the default "1" or saved rows, barcode is emptied so that
            // getUnlock releases the whole list. getUnlock is called either way.
            val code = SharePrefsUtils.get(this, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(code)) {
                barcode = ""
            }
            getUnlock()
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
            onDialogEnd()
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Holds the same value as Activity.RESULT_OK, which this private field shadows inside the
     * class.
     */
    private val RESULT_OK = -1

    /**
     * Intent extra key under which the ZxingConfig is passed to the scanner.
     */
    val INTENT_ZXING_CONFIG: String = "zxingConfig"
    /**
     * Request code that onActivityResult matches for scanner results.
     */
    var REQUEST_CODE_SCAN: Int = 111


    //收到对应消息时退出本页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // Finishes the screen when either of the two listed messages is posted and ignores all
        // other messages. A null message throws at the !! above the when.
        val str = messageEvent.message!!
        when (str) {
            "ShipEditOrderActivity_returnextsign", "dealer_return" -> finish()
        }
    }

    private var type = 2
    //扫码结果刷新列表，收到对应消息时退出本页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Events without a tag are ignored.
        if (event.tag == null) {
            return
        }
        // The two finish tags close the screen, just like the MessageEvent handler does.
        when (event.tag) {
            "Scan_Code" -> if (event.mMsg != null) {//刷新界面 list 扫码
                // A "Scan_Code" event carries a ScodeBean that has already been resolved, so it is
                // added directly. There is no getCourseList lookup and no update to the saved
                // JSON.
                if (codeStrList == null) {
                    codeStrList = ArrayList<ScodeTrcBean>()
                }
                if (courseLists == null) {
                    courseLists = ArrayList<ScodeBean>()
                }
                //条码不重复时才加入列表
                val info = event.mMsg as ScodeBean
                // mMsg must be a ScodeBean; any other payload throws ClassCastException at the
                // cast above.
                val content = info.url
                val codes = info.barcode
                // A duplicate barcode is dropped entirely, with no change to the total and no
                // refresh.
                if (!IsSameData(codes)) {
                    courseLists.add(info);
                    // An empty url adds the row but no codeStrList entry. That code is then
                    // displayed but is neither submitted nor released by the list path.
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("trace-a.example") ||
                            content.contains("trace-c.example") ||
                            content.contains("trace-b.example")
                        ) {//曾经
                            var code_ = ScodeTrcBean()
                            code_.code = codes
                            code_.is_new = 0
                            code_.count = info.amount
                            code_.goods_id = goods_id
                            codeStrList.add(code_)
                        } else if (content.contains("detail.codes.example")) {
                            val code_ = ScodeTrcBean()
                            code_.code = codes
                            code_.is_new = 1
                            code_.count = info.amount
                            code_.goods_id = goods_id
                            codeStrList.add(code_)
                        }
                    }
                    // Only positive amounts raise the total, as in getCourseList.
                    if (info.amount > 0) {
                        aoumt += info.amount
                    }
                    findViewById<TextView>(R.id.tv_total).setText((aoumt).toString() + inventory_unit)//显示件数
                    courseAdapter.notifyDataSetChanged()
                }
            }
            "dealer_return" -> finish()
            "ShipEditOrderActivity_returnextsign" -> finish()
        }
    }


    private fun ToastView(data: String?) {
        val inflater = LayoutInflater.from(this)
        val convertView = inflater.inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(this, convertView, true, Gravity.CENTER, R.style.DialogCenterEnter)
        convertView!!.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tv_retail_sale_return: TextView = convertView.findViewById(R.id.tv_retail_sale_return)//零售退货
            val tv_txt_check_order: TextView = convertView.findViewById(R.id.tv_txt_check_order)//返回订单
            if (!TextUtils.isEmpty(data)) {
                tv_retail_sale_return.text = data
            }
            tv_txt_check_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog!!.dismiss()
                    val handler = Handler()
                    handler.postDelayed({ }, 100)
                    if (class_name.equals("ShipMentManagementSubActivity")) {
                        val handler2 = Handler()
                        handler2.postDelayed({ }, 300)//零售返回列表
                        val bundle = Bundle()
                        bundle.putString("order_type", "2")//零售 2  批发 1
                        bundle.putString(
                            "title",
                            getString(R.string.txt_retail_sales_management)
                        )//零售订单管理
                    } else if (class_name.equals("WholesaleManagementSubActivity")) {
                        val handler3 = Handler()
                        handler3.postDelayed({ }, 300)//batch 批发
                        val bundle = Bundle()
                        bundle.putString("order_type", "1")//零售 2  批发 1
                        bundle.putString(
                            "title",
                            getString(R.string.txt_wholesale_sales_management)
                        )//批发销售订单
                    }
                    finish()//直接退出
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 监听输入框
     */
    private fun initEvents() {
        val edit_input_content: EditText = findViewById(R.id.edit_input_content)
        edit_input_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /***
     * 订单详情
     */
    private fun getOrderDetails() {
        // Fetches the return order's details only to learn goods_id, which later lookups, releases
        // and the submit send when it is set. Nothing is sent without a logged-in user.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            //未登录
            return
        }
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        // back_id carries order_id, and is_self is sent with whatever value the field holds.
        if (!TextUtils.isEmpty(order_id)) {
            params["back_id"] = order_id
        }
        params["is_self"] = is_self
        onDialogStart()

        var is_new_order = "1"
        var OrderDetails: Call<GetreturnGoodsInfoBean>? = null
        if (TextUtils.isEmpty(is_new_order)) {
            val map = UrlConstant.putAddConstantParams(params)
            if (vCommonApi != null) {
                OrderDetails = vCommonApi!!.GetreturnGoodsInfo(map)
            }
            OrderDetails!!.enqueue(object : Callback<GetreturnGoodsInfoBean> {
                override fun onResponse(
                    call: Call<GetreturnGoodsInfoBean>,
                    response: Response<GetreturnGoodsInfoBean>
                ) {
                    onDialogEnd()
                    try {
                        if ((response.body()!!).code == 200) {
                            if ((response.body()!!).data != null) {
                                goods_id = (response.body()!!).data.goods_id
                            }
                        } else {
                            ToastUtils.showToast(this@ScanCodeReturnOrderActivity, (response.body()!!).msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetreturnGoodsInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else if (is_new_order.equals("1")) {
            // This branch is taken because is_new_order is fixed to "1".
            // UrlConstant.putAddConstantParams builds the final map from params.
            val map = UrlConstant.putAddConstantParams(params)
            if (vCommonApi != null) {
                OrderDetails = vCommonApi!!.GetreturnGoodsInfoNew(map)
            }
            OrderDetails!!.enqueue(object : Callback<GetreturnGoodsInfoBean> {
                override fun onResponse(
                    call: Call<GetreturnGoodsInfoBean>,
                    response: Response<GetreturnGoodsInfoBean>
                ) {
                    onDialogEnd()
                    try {
                        // Only goods_id is read from the reply. Any other code shows the server's
                        // message, and a failed call just closes the dialog, so goods_id stays
                        // empty in both cases.
                        if ((response.body()!!).code == 200) {
                            if ((response.body()!!).data != null) {
                                goods_id = (response.body()!!).data.goods_id
                            }
                        } else {
                            ToastUtils.showToast(this@ScanCodeReturnOrderActivity, (response.body()!!).msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetreturnGoodsInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    private var page = 1
    private var pageSize = 10
    /**
     * type_id and the string fields below hold Intent extras copied in initParams. Each stays ""
     * when its extra is missing or empty.
     */
    var type_id = ""
    var goods_name = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    var surplus_number = ""
    var order_id = ""
    var back_id = ""
    var code_str = ""
    /**
     * barcode and is_new_code hold the row currently being released. onItemChildClick sets them,
     * getUnlock reads them, and the release reply clears them. An empty barcode means release-all.
     */
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""
    /**
     * goods_id comes from the order-detail reply, not from the Intent, and is "" until that reply
     * arrives.
     */
    var goods_id: String = ""
    var is_self: String = ""
    var ship_type = ""
    /**
     * Unit text appended to the total in tv_total. initParams sets it from a string resource.
     */
    var inventory_unit: String = ""
    var return_sn = ""
    var back_user_id = ""
    /**
     * onDestroy dismisses this dialog when it is set.
     */
    private var dialog: MainListItemDialog? = null
    private var is_new_code = ""

}
