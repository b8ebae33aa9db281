/*
 * Lets a user scan trace codes for one order item, checks each code with the server, builds up a
 * list of accepted codes with a running quantity, and submits them to reset the barcodes. The
 * starting order and goods details come in as intent extras, which initParams reads and
 * onToolbarCreated shows in the header. The scan buttons ask for camera and media permissions and
 * open WeChatQRCodeActivity. onActivityResult pulls a code out of the scanned text and passes it
 * to getCourseList. On a 200 reply, getCourseList adds the code to three lists (shown rows,
 * duplicate set, submit payload) and adds its count to aoumt. Removing a row or pressing reset
 * undoes this, and submit sends the payload through resetBarcode, then finishes with
 * RETURN_RESET_SCAN_CODE.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ResetScanCodeShipmentAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcode_recheck_bean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.resetBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_scan_code_shipment_reset.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own listener for pull-to-refresh, presenter callbacks, view clicks and
 * adapter item clicks, so every click in this screen is routed through onClick or onItemChildClick
 * below.
 */
class ResetScanCodeShipmentActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the ZxingConfig is handed to the scanner activity; both scan launch
     * paths use it.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    val REQUEST_STOCK_QUANTITY_W = 51258
    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares the scanner's result code
     * against it.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the scanner; onActivityResult only parses scan text when the returned
     * request code equals this.
     */
    var REQUEST_CODE_SCAN = 111
    private var type = 2
    /**
     * Rows shown in the list. The adapter is built over this same list object, so it is changed in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private var courseLists: MutableList<ScodeBean> = ArrayList()
    /**
     * Submit payload: one ScodeTrcBean per accepted scan. getResetBarcode joins their codes, and
     * on success they are also returned to the caller as JSON.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = ArrayList()
    /**
     * Duplicate-check set: each accepted main barcode plus every sub-code the server lists for it
     * in list_l, list_s and list_m, so a code already covered by an earlier scan is refused.
     */
    private var TotalCourseLists: MutableList<ScodeBean?> = ArrayList()
    private var page = 1
    private var pageSize = 10
    /**
     * API built from the C instance of RetrofitUtilsDealer; getCourseList uses it for the recheck
     * call.
     */
    private var cCommonApi: VCommonApi? = null
    private var commonPresenter: CommonPresenter? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Order and goods details filled from intent extras in initParams. Each keeps "" when its
     * extra is missing or empty.
     */
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    var order_id: String = ""
    /**
     * Running quantity: the sum of the positive count_s values of accepted scans, shown in
     * tv_total. Removing a row subtracts its amount, and reset sets it back to 0.
     */
    var aoumt = 0
    var code_str: String = ""
    /**
     * Barcode of the row most recently chosen for removal in onItemChildClick; reset clears it.
     */
    var barcode = ""
    var order_sn: String = ""
    /**
     * Starts as "1" and is not read from the intent extras. Its value goes into every recheck
     * request and into each payload entry.
     */
    var goods_id: String = "1"
    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_reset
    }

    /**
     * Toolbar title resource for the reset-inventory screen.
     */
    override fun getToolBarTitle(): Int {
        return  R.string.txt_reset_inventory
    }

    /**
     * Fills the header from the fields that initParams read from the extras. Any field still
     * holding its "" default shows as empty text.
     */
    override fun onToolbarCreated() {

        // A value containing "http" is used as a full URL; anything else is treated as a path on
        // the dealer server. For example, "img/a.jpg" loads BASE_URL_DEALER + "img/a.jpg".
        if (goods_img.contains("http")) {
            GlideUtils.loadImageView(this, goods_img, civ_good_header)
        } else {
            GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER + goods_img, civ_good_header)
        }
        tv_good_name!!.text = goods_name
        tv_total_order!!.text = goods_number
        tv_shipped!!.text = send_number
        tv_not_shipped!!.text = surplus_number
        tv_vip_level!!.text = getString(R.string.txt_order_number_) + order_sn
        // Finishing here sets no result, so the caller gets the default cancelled result and no
        // scanned codes.
        ib_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // The toolbar icon is a second entry point to the scanner and runs the same
        // permission-then-scan flow as iv_scan_code in onClick.
        iv_function!!.visibility = View.VISIBLE
        iv_function!!.setImageResource(R.mipmap.ic_scan_tr)
        iv_function!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var permissionS: Array<String?>
                // From Android 13 (TIRAMISU), the single storage read permission is split into
                // image, audio and video media permissions, so the requested set depends on the
                // SDK level; camera is requested in both cases.
                permissionS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf<String?>(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA
                    )
                } else {
                    arrayOf<String?>(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                }
                // Runtime permission request: onGranted opens the scanner, and onDenied sends the
                // user to system settings. start() is what actually triggers the request.
                AndPermission.with(this@ResetScanCodeShipmentActivity)
                    .runtime()
                    .permission(*arrayOf(permissionS))
                    .onGranted(object : Action<MutableList<String>> {
                        override fun onAction(permissions: MutableList<String>?) {
                            // The scanner is started for a result with beep and vibration turned
                            // off. Its text comes back in onActivityResult under the extra
                            // "codedContent".
                            val intent: Intent = Intent(this@ResetScanCodeShipmentActivity, WeChatQRCodeActivity::class.java)
                            val config: ZxingConfig = ZxingConfig()
                            config.playBeep = false
                            config.isShake = false
                            intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                    })
                    .onDenied(object : Action<MutableList<String>> {
                        override fun onAction(permissions: MutableList<String>?) {
                            // A "package:" URI opens this app's own details page in system
                            // settings so the user can grant the permissions by hand; a toast is
                            // shown alongside.
                            val packageURI = Uri.parse("package:" + packageName)
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(
                                this@ResetScanCodeShipmentActivity,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    }).start()
            }
        })
    }

    /**
     * Runs setup: EventBus registration, both API clients, a zeroed total, click wiring, reading
     * extras and building the list. initList has to run here because getCourseList and the
     * row-removal handler both use the lateinit courseAdapter.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Two Retrofit clients are built from different base instances. The recheck call goes
        // through cCommonApi, while submit builds its own client from the V instance.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        aoumt = 0
        // The total label is the number followed by a fixed suffix string; "0" here matches aoumt
        // being 0.
        tv_total!!.text = "0" + getString(R.string.txt_total_nu_)
        // tv_function is hidden but still gets a listener, so making it visible is enough to
        // enable its order-list shortcut.
        tv_function!!.visibility = View.GONE
        tv_function!!.setOnClickListener(this)
        iv_scan_code!!.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        tv_submit!!.setOnClickListener(this)
        tv_function!!.setText(R.string.txt_order)
        //传入的参数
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
        initList()
    }

    /**
     * Hooks the pull layout to refresh and loadMore below and creates the presenter, whose
     * callbacks only close the loading dialog.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        //这里是刷新的监听
        pull_layout.setRefreshListener(this)
        commonPresenter = CommonPresenter(this)

    }

    /**
     * Nothing is paged from the server here, since rows only come from scans; this just stops the
     * pull layout's spinner and load-more indicator.
     */
    override fun loadMore() {
        if (pull_layout != null) {
            pull_layout.finishRefresh() //收起转动的环
            pull_layout.finishLoadMore() //收起加载更多
        }
    }

    /**
     * Same as loadMore: pulling to refresh only stops the animations and leaves the scanned rows
     * as they are.
     */
    override fun refresh() {
        if (pull_layout != null) {
            pull_layout.finishRefresh() //收起转动的环
            pull_layout.finishLoadMore() //收起加载更多
        }
    }

    /**
     * Must be assigned by initList before any scan result or row click arrives; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var courseAdapter: ResetScanCodeShipmentAdapter
    private fun initList() {
        // The adapter takes courseLists by reference, and iv_unlock child clicks reach
        // onItemChildClick through the listener set here.
        courseAdapter = ResetScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = courseAdapter
    }

    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Clicks are matched by view identity against the bound views; super.onClick runs first for
     * any handling in ToolbarActivity.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // Submit sends the current payload; the screen only closes if the server answers 200.
        if (v == tv_submit) {
            getResetBarcode()
        } else if (v == tv_reset) {
            // Reset empties the shown rows, the payload and the duplicate set, and zeroes the
            // total. After this the next scan is handled as the first one, with no duplicate check
            // against earlier codes.
            if (courseLists!= null && courseLists!!.size > 0) {
                courseLists!!.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if (codeStrList != null && codeStrList!!.size > 0) {
                codeStrList!!.clear()
            }
            aoumt = 0
            tv_total!!.text = "0" + getString(R.string.txt_total_nu_)
            barcode = ""
            TotalCourseLists.clear()
            if (courseLists == null) {
                courseLists = ArrayList()
            }
            courseLists!!.clear()
            if (codeStrList != null && codeStrList!!.size > 0) {
                codeStrList!!.clear()
            }
            aoumt = 0
            tv_total!!.text = "0" + getString(R.string.txt_total_nu_)


        } else if (v == tv_function) {
            // Opens the dealer order list; this is only reachable while tv_function is visible.
            openActivity(DealerMyOrderActivity::class.java)

        } else if (v == iv_scan_code) {
            // Same permission-then-scan flow as the toolbar icon, using this activity's
            // REQUEST_CODE_SCAN.
            var permissionS: Array<String?>
            permissionS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf<String?>(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf<String?>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
            //权限检查
            AndPermission.with(this)
                .runtime()
                .permission(*arrayOf(permissionS))
                .onGranted(object : Action<MutableList<String>> {
                    override fun onAction(permissions: MutableList<String>?) {
                        val intent: Intent = Intent(this@ResetScanCodeShipmentActivity, WeChatQRCodeActivity::class.java)
                        val config: ZxingConfig = ZxingConfig()
                        config.playBeep = false
                        config.isShake = false
                        intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                })
                .onDenied(object : Action<MutableList<String>> {
                    override fun onAction(permissions: MutableList<String>?) {
                        val packageURI = Uri.parse("package:" + packageName)
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(
                            this@ResetScanCodeShipmentActivity,
                            getString(R.string.txt_mm_text_57)
                        )
                    }
                }).start()
        }
    }

    /**
     * Turns scanned text into a code plus a tag that says which server field it goes in: "0" for
     * the three trace link forms, "1" for the code-c link form and for bare digit strings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful scanner returns are parsed; a cancelled scan leaves all lists unchanged.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(content.toString())) {
                    // Text containing any of the four known link hosts is parsed by host below.
                    // Any other text is only accepted if it is all digits.
                    if (content!!.contains("trace-a.example") || content.contains("trace-b.example") || content.contains(
                            "code-c.example"
                        ) ||
                        content.contains("trace-d.example")
                    ) {
                        // For this host the code is everything after the first "f=". For example,
                        // text ending in "?f=123456" gives "123456", and anything after it, such
                        // as "&x=1", stays in the code. The tag "0" sends it as barcode.
                        if (content.contains("trace-a.example")) {
                            if (content.contains("f=")) {
                                try {
                                    val code = content.substring(content.indexOf("f=") + 2)
                                    if (!TextUtils.isEmpty(code)) {
                                        getCourseList(code, content, "0")
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // Same "f=" extraction and tag "0" as the block above, for the second
                        // trace host.
                        if (content.contains("trace-b.example")) {
                            if (content.contains("f=")) {
                                try {
                                    val code = content.substring(content.indexOf("f=") + 2)
                                    if (!TextUtils.isEmpty(code)) {
                                        getCourseList(code, content, "0")
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // Same "f=" extraction and tag "0" for the third trace host.
                        if (content.contains("trace-d.example")) {
                            if (content.contains("f=")) {
                                try {
                                    val code = content.substring(content.indexOf("f=") + 2)
                                    if (!TextUtils.isEmpty(code)) {
                                        getCourseList(code, content, "0")
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // For this host the code is everything after ".example/" (9 characters).
                        // For example, "...code-c.example/88001" gives "88001", which is sent as
                        // new_barcode with tag "1".
                        if (content.contains("code-c.example")) {
                            try {
                                val code = content.substring(content.indexOf(".example/") + 9)
                                if (!TextUtils.isEmpty(code)) {
                                    if (!TextUtils.isEmpty(code)) {
                                        getCourseList(code, content, "1")
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        // 纯数字条码按新版链接处理
                        val code = MyUtil.isNumeric(content)
                        if (code) {
                            val url = "http://code-c.example/$content"
                            getCourseList(content, url, "1")
                        }
                    }
                }
            }
        } else if (requestCode == 1 && resultCode == 3) {
            val data1 = data!!.getStringExtra("result")
        }
    }

    /**
     * Asks the server whether a scanned code can be reset. On success it updates courseLists,
     * TotalCourseLists, codeStrList and aoumt together. content is only used to choose the is_new
     * flag.
     */
    private fun getCourseList(barcode: String?, content: String, tag: String?) {
        // Without a logged-in user id or a non-empty code, no request is sent and no dialog is
        // opened.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        //   请求参数
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        // The tag picks the server field: "0" gives barcode, "1" gives new_barcode, and any other
        // value sends neither.
        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                params["barcode"] = barcode!!
            } else if (tag == "1") {
                params["new_barcode"] = barcode!!
            }
        }
        params["goods_id"] = goods_id
        // The loading dialog opened here is closed first thing in both onResponse and onFailure.
        onDialogStart()
        cCommonApi?.getBarcode_recheck(params)!!.enqueue(object : Callback<getBarcode_recheck_bean?> {
            override fun onResponse(call: Call<getBarcode_recheck_bean?>, response: Response<getBarcode_recheck_bean?>) {
                // A null body or null data makes the !! reads below throw. The catch swallows
                // that, so the scan is dropped with no message and the dialog already closed.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (TotalCourseLists == null) {
                            TotalCourseLists = ArrayList()
                        }
                        // Once anything has been accepted, the returned barcode is compared with
                        // every entry in TotalCourseLists, including earlier sub-codes. Any match
                        // shows a toast and adds nothing. An empty returned barcode adds nothing
                        // either.
                        if (TotalCourseLists!!.size > 0) {
                            if (!TextUtils.isEmpty(response.body()!!.getData().barcode)) {
                                var Issame:Boolean = false
                                for (i in TotalCourseLists!!.indices) {
                                    if (response.body()!!.getData().barcode.equals(TotalCourseLists!![i]!!.barcode)) {
                                        Issame = true
                                    }
                                }
                                if (Issame ) {
                                    ToastUtils.showToast(
                                        this@ResetScanCodeShipmentActivity,
                                        getString(R.string.txt_the_barcode_contains_scanned_barcodes)
                                    )
                                } else {
                                    // The same item object goes into the shown rows and the
                                    // duplicate set; its amount is what gets subtracted later if
                                    // the row is removed.
                                    val item = ScodeBean()
                                    item.setBarcode(response.body()!!.getData().barcode)
                                    item.setId(response.body()!!.getData().getType())
                                    item.setAmount(response.body()!!.getData().getCount_s())
                                    courseLists!!.add(item)
                                    TotalCourseLists!!.add(item)

                                    courseAdapter.notifyDataSetChanged()
                                    // Only positive counts are added. For example, scans returning
                                    // 12 and then 0 leave the total at 12.
                                    if (response.body()!!.getData().getCount_s() > 0) {
                                        aoumt += response.body()!!.getData().getCount_s()
                                    }
                                    // Sub-codes from list_l, list_s and list_m go only into the
                                    // duplicate set. They are not shown, add nothing to the total
                                    // and are not submitted, but scanning one later is refused as
                                    // already covered.
                                    if (response.body()!!.getData().getList_l() != null && response.body()!!.getData()
                                            .getList_l().size > 0
                                    ) {
                                        for (i in response.body()!!.getData().getList_l().indices) {
                                            val ScodeBean = ScodeBean()
                                            ScodeBean.setBarcode(response.body()!!.getData().getList_l()[i])
                                            TotalCourseLists!!.add(ScodeBean)
                                        }
                                    }
                                    if (response.body()!!.getData().getList_s() != null && response.body()!!.getData()
                                            .getList_s().size > 0
                                    ) {
                                        for (i in response.body()!!.getData().getList_s().indices) {
                                            val ScodeBean = ScodeBean()
                                            ScodeBean.setBarcode(response.body()!!.getData().getList_s()[i])
                                            TotalCourseLists!!.add(ScodeBean)
                                        }
                                    }
                                    if (response.body()!!.getData().getList_m() != null && response.body()!!.getData()
                                            .getList_m().size > 0
                                    ) {
                                        for (i in response.body()!!.getData().getList_m().indices) {
                                            val ScodeBean = ScodeBean()
                                            ScodeBean.setBarcode(response.body()!!.getData().getList_m()[i])
                                            TotalCourseLists!!.add(ScodeBean)
                                        }
                                    }
                                    // The payload flag comes from the scanned text: 0 for the
                                    // three trace hosts, 1 for code-c (including bare digits,
                                    // which were given a code-c URL). The count stored is count_s
                                    // as returned.
                                    if(content.contains("trace-a.example") || content.contains("trace-d.example") || content.contains("trace-b.example")){
                                        val warehouse_number_entity = ScodeTrcBean()
                                        warehouse_number_entity.code = (response.body()!!.getData().barcode)
                                        warehouse_number_entity.is_new = (0)
                                        warehouse_number_entity.count = (response.body()!!.getData().getCount_s())
                                        warehouse_number_entity.goods_id = (goods_id)
                                        codeStrList!!.add(warehouse_number_entity)
                                    }else if(content.contains("code-c.example")){
                                        val warehouse_number_entity = ScodeTrcBean()
                                        warehouse_number_entity.code = (response.body()!!.getData().barcode)
                                        warehouse_number_entity.is_new = (1)
                                        warehouse_number_entity.count = (response.body()!!.getData().getCount_s())
                                        warehouse_number_entity.goods_id = (goods_id)
                                        codeStrList!!.add(warehouse_number_entity)
                                    }
                                }
                            }
                        } else {
                            // First accepted scan: the duplicate set is empty, so the same adding
                            // steps run with no comparison.
                            if (!TextUtils.isEmpty(response.body()!!.getData().barcode)) {
                                val item = ScodeBean()
                                item.setBarcode(response.body()!!.getData().barcode)
                                item.setId(response.body()!!.getData().getType())
                                item.setAmount(response.body()!!.getData().getCount_s())
                                courseLists!!.add(item)
                                TotalCourseLists!!.add(item)

                                courseAdapter.notifyDataSetChanged()
                                if (response.body()!!.getData().getCount_s() > 0) {
                                    aoumt += response.body()!!.getData().getCount_s()
                                }
                                if (response.body()!!.getData().getList_l() != null && response.body()!!.getData()
                                        .getList_l().size > 0
                                ) {
                                    for (i in response.body()!!.getData().getList_l().indices) {
                                        val ScodeBean = ScodeBean()
                                        ScodeBean.setBarcode(response.body()!!.getData().getList_l()[i])
                                        TotalCourseLists!!.add(ScodeBean)
                                    }
                                }
                                if (response.body()!!.getData().getList_s() != null && response.body()!!.getData()
                                        .getList_s().size > 0
                                ) {
                                    for (i in response.body()!!.getData().getList_s().indices) {
                                        val ScodeBean = ScodeBean()
                                        ScodeBean.setBarcode(response.body()!!.getData().getList_s()[i])
                                        TotalCourseLists!!.add(ScodeBean)
                                    }
                                }
                                if (response.body()!!.getData().getList_m() != null && response.body()!!.getData()
                                        .getList_m().size > 0
                                ) {
                                    for (i in response.body()!!.getData().getList_m().indices) {
                                        val ScodeBean = ScodeBean()
                                        ScodeBean.setBarcode(response.body()!!.getData().getList_m()[i])
                                        TotalCourseLists!!.add(ScodeBean)
                                    }
                                }
                                if(content.contains("trace-a.example") || content.contains("trace-d.example") || content.contains("trace-b.example")){
                                    val warehouse_number_entity = ScodeTrcBean()
                                    warehouse_number_entity.code = (response.body()!!.getData().barcode)
                                    warehouse_number_entity.is_new = (0)
                                    warehouse_number_entity.count = (response.body()!!.getData().getCount_s())
                                    warehouse_number_entity.goods_id = (goods_id)
                                    codeStrList!!.add(warehouse_number_entity)
                                }else if(content.contains("code-c.example")){
                                    val warehouse_number_entity = ScodeTrcBean()
                                    warehouse_number_entity.code = (response.body()!!.getData().barcode)
                                    warehouse_number_entity.is_new = (1)
                                    warehouse_number_entity.count = (response.body()!!.getData().getCount_s())
                                    warehouse_number_entity.goods_id = (goods_id)
                                    codeStrList!!.add(warehouse_number_entity)
                                }

                            }
                        }
                        // The label is rewritten after every 200 reply, including refused
                        // duplicates, where it just shows the unchanged total.
                        tv_total!!.text = aoumt.toString() + getString(R.string.txt_total_nu_)
                    } else {
                        // A non-200 code shows the server's message and leaves all lists as they
                        // were.
                        ToastUtils.showToast(this@ResetScanCodeShipmentActivity, response.body()!!.getMessage())
                    }
                } catch (e: Exception) {
                }
            }

            // On a network failure the dialog and pull animations are stopped, and no message is
            // shown.
            override fun onFailure(call: Call<getBarcode_recheck_bean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh() //收起转动的环
                        pull_layout.finishLoadMore() //收起加载更多
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * The iv_unlock button on a row removes that row's barcode from the screen, the payload and
     * the duplicate set, and subtracts its amount from the total.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.iv_unlock -> {
                // The tapped position indexes courseLists directly, so it must match the adapter's
                // current data.
                barcode = courseLists!![position]!!.barcode
                if (!TextUtils.isEmpty(barcode)) {
                    if (codeStrList?.size != null && courseLists!!.size > 0) {
                        try {
                            // The index only moves forward when nothing is removed, so adjacent
                            // rows with the same barcode are all removed. Each removed row's
                            // positive amount is subtracted; for example, a total of 30 minus a
                            // row of 12 gives 18.
                            var i = 0
                            while (i < courseLists!!.size) {
                                if (barcode.equals(courseLists!![i]!!.barcode)) {
                                    if (courseLists!![i]!!.amount > 0) {
                                        aoumt -= courseLists!![i]!!.amount
                                    }
                                    courseLists!!.removeAt(i)
                                } else {
                                    i++
                                }
                            }
                            // Payload entries are matched by code and duplicate-set entries by
                            // barcode, both against the removed row's barcode.
                            codeStrList.removeAll { it.code == barcode }
                            TotalCourseLists.removeAll { it?.barcode == barcode }
                            tv_total!!.text = aoumt.toString() + getString(R.string.txt_total_nu_)
                            // 更新本地缓存
                            val jsonObject = Gson().toJson(courseLists)
                            SharePrefsUtils.put(this, "user", "ScodeBean", jsonObject)
                            courseAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true if any shown row has this barcode. It checks only courseLists, not the
     * sub-codes in TotalCourseLists, and goes through the whole list instead of stopping at the
     * first match.
     */
    fun IsSameData(barcode: String): Boolean {
        var isExist=false;
        for (i in courseLists!!.indices) {
            if (barcode.equals(courseLists!![i]!!.barcode)) {
              isExist=true
            }
        }
        return isExist
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Mirrors the guarded registration in initParams so the event subscriber does not
            // outlive the activity.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the collected payload codes for reset. On a 200 reply it returns the server data and
     * the payload to the caller and closes the screen.
     */
    private fun getResetBarcode() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        // Codes are joined with commas in scan order; for example, entries A, B and C give
        // "A,B,C". With an empty payload only user_id is sent, without barcode or goods_id.
        if (codeStrList != null && codeStrList!!.size > 0) {
            val gsonB = Gson()
            var goods_code = ""
            for (i in codeStrList!!.indices) {

                goods_code = if (i == 0) codeStrList!![i].code else goods_code + "," + codeStrList!![i].code
            }
            params["barcode"] = goods_code
            params["goods_id"] = goods_id
        }
        onDialogStart()
        // A fresh client is created from the V instance for each submit instead of reusing
        // cCommonApi.
        val api = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        api?.resetBarcode(params)!!.enqueue(object : Callback<resetBarcodeBean?> {
            override fun onResponse(call: Call<resetBarcodeBean?>, response: Response<resetBarcodeBean?>) {
                onDialogEnd()
                //                    这个是刷新的方法
                if (pull_layout != null) {
                    pull_layout.finishRefresh() //收起转动的环
                    pull_layout.finishLoadMore() //收起加载更多

                }
                try {
                    // On success, the response data goes in as JSON under "goods_into" and the
                    // payload as JSON under "code_str". These are added to this activity's own
                    // launch intent, so the original extras are returned along with them.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ResetScanCodeShipmentActivity, getString(R.string.txt_mm_text_16))
//                    返回数据绑定
                        val bundle = Bundle()
                        val gson = Gson()
                        bundle.putString(
                            "goods_into",
                            gson.toJson(response.body()!!.data)
                        )
                        if (codeStrList != null && codeStrList!!.size > 0) {
                            val jsonObject1 = gson.toJson(codeStrList!!)
                            bundle.putString("code_str", jsonObject1)
                        }
                        intent.putExtras(bundle)
                        // The caller recognises a completed reset by the result code
                        // RETURN_RESET_SCAN_CODE, not RESULT_OK.
                        setResult(RETURN_RESET_SCAN_CODE, intent)
                        finish()
                    } else {
                        // Any other code shows the server's msg and keeps the screen open with its
                        // lists unchanged, so the user can submit again.
                        ToastUtils.showToast(this@ResetScanCodeShipmentActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<resetBarcodeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh() //收起转动的环
                        pull_layout.finishLoadMore() //收起加载更多
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Delivered on the main thread while the activity is registered; messageEvent.message must be
     * non-null because it is read with !!.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        val messageEventStr = messageEvent.message!!
        when (messageEventStr) {
            "ShipEditOrderActivity_returnextsign" -> {
            }
        }
    }

    companion object {
        /**
         * Result code set when a submit succeeds; callers compare the code from their
         * onActivityResult against it before reading "goods_into" and "code_str".
         */
        val RETURN_RESET_SCAN_CODE = 152341212
    }

}
