/*
 * Lets an admin collect anti-counterfeit codes for one order line and submit them as a shipment.
 * Codes arrive by typing into a text field or from a camera scan result. They are normalised into
 * a code string plus a tag, then looked up through getBarcode. Each accepted code becomes a row in
 * courseLists (shown by the adapter) and an entry in codeStrList (sent on submit), and aoumt holds
 * their summed counts. The row list is saved as JSON in shared preferences under "ScodeBean". Rows
 * can be released again through getUnlock, one at a time or all together; leaving the screen
 * releases all of them, and submitting opens ShipEditOrderActivity.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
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
import com.bradano.chuanqi.utils.QRReceiver
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen for scanning and shipping codes. It listens for pull-to-refresh events, HTTP presenter
 * callbacks, view clicks and clicks inside list rows.
 */
class ScanAdminCodeShipmentActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener,
        BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the ZxingConfig is passed to the scanner activity.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Has the same value as the platform's Activity.RESULT_OK, which is -1. It is compared against
     * the result code in onActivityResult.
     */
    private val RESULT_OK: Int = -1
    /**
     * Request code used to match the scanner's result in onActivityResult.
     */
    var REQUEST_CODE_SCAN = 111  // 扫描二维码/条码回传

    private var type = 2
    /**
     * Service built from the "V" Retrofit instance. It is used for the login, logout and submit
     * calls.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Service built from the "C" Retrofit instance. It is used for barcode lookup and unlock
     * calls.
     */
    private var cCommonApi: VCommonApi? = null
    private var commonPresenter: CommonPresenter? = null
    private var receiver: QRReceiver? = null
    /**
     * Rows shown in the list, one per accepted code. It is kept in step with codeStrList and saved
     * as JSON under "ScodeBean".
     */
    private var courseLists: MutableList<ScodeBean> = arrayListOf()
    /**
     * Code entries sent as code_str on submit. is_new is 0 for trace-a/b/c codes and 1 for
     * detail-code codes.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = arrayListOf()
    /**
     * Created in initList. It must exist before any network callback calls notifyDataSetChanged or
     * updatalist on it.
     */
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    private var page = 1
    private var pageSize = 10
    /**
     * The goods fields below start from intent extras. goods_id, goods_img and goods_name may
     * later be replaced by the login response.
     */
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    var order_id: String = ""
    var code_str: String = ""
    /**
     * Code chosen for a single-row unlock. While it is empty, a successful unlock clears every row
     * instead of removing one.
     */
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""
    /**
     * Running total of the counts of accepted codes. It must be above zero for submit to proceed.
     */
    var aoumt: Int = 0
    /**
     * URL of the row being unlocked. getUnlock uses it to pick the request parameter, and while it
     * is empty getUnlock sends every collected code.
     */
    var is_new_code: String = ""
    /**
     * Goods id taken from the login response. When it is set, it is added to the lookup and unlock
     * requests and stored on each new row.
     */
    var goods_id: String = ""
    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_admin
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    /**
     * Fills the header from the goods fields. It uses whatever values those fields hold when this
     * runs.
     */
    override fun onToolbarCreated() {
        // A full URL is loaded as it is. Otherwise the path is appended to BASE_URL_DEALER:
        // "/img/a.png" becomes BASE_URL_DEALER + "/img/a.png".
        if (goods_img.contains("http")) {
            GlideUtils.loadImageView(this, goods_img, findViewById<ImageView>(R.id.civ_good_header))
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
        findViewById<TextView>(R.id.tv_vip_level).text = getString(R.string.txt_order_number_) + order_sn
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishing first still lets the release below run, because the release calls are
                // asynchronous and work only on fields.
                finish()

                // If the stored row JSON reads back as non-empty, barcode is cleared so the unlock
                // takes the release-everything path. The stored value is then wiped whatever the
                // result.
                var currentData = SharePrefsUtils.get(this@ScanAdminCodeShipmentActivity, "user", "ScodeBean", "1")
                if (!TextUtils.isEmpty(currentData)) {
                    barcode = ""
                    getUnlock()
                }
                SharePrefsUtils.put(this@ScanAdminCodeShipmentActivity, "user", "ScodeBean", "")
            }
        })
    }

    /**
     * Registers for bus events, builds both API services, reads the order extras, starts the scan
     * session and wires the manual-entry button. The services must be built before
     * getLoginScanSell, which needs vCommonApi.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        var liveInstanceV = RetrofitUtilsDealer.getLiveInstanceV()
        vCommonApi = liveInstanceV!!.create(VCommonApi::class.java)
        var liveInstanceC = RetrofitUtilsDealer.getLiveInstanceC()
        cCommonApi = liveInstanceC!!.create(VCommonApi::class.java)


        // Starts the total at zero. The label shows "0" followed by the total suffix.
        aoumt = 0
        findViewById<TextView>(R.id.tv_total).text = "0" + getString(R.string.txt_total_nu_)
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)
        // An extra is copied only when it is non-empty, so a missing extra leaves the field's
        // default of "".
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_name")))
            goods_name = intent.getStringExtra("goods_name")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_img")))
            goods_img = intent.getStringExtra("goods_img")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_number")))
            goods_number = intent.getStringExtra("goods_number")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("send_number")))
            send_number = intent.getStringExtra("send_number")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("surplus_number")))
            surplus_number = intent.getStringExtra("surplus_number")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id")))
            order_id = intent.getStringExtra("order_id")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("order_sn")))
            order_sn = intent.getStringExtra("order_sn")!!
        if (!TextUtils.isEmpty(intent.getStringExtra("class_name")))
            class_name = intent.getStringExtra("class_name")!!
        initList()

        // Opens the scan session. It returns without any request if userId or order_id is empty.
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
        // Manual entry. Newlines are removed from the text, then a known host decides how the code
        // is pulled out. A purely numeric entry is treated as a new-style code.
        findViewById<TextView>(R.id.textView2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var content = findViewById<EditText>(R.id.edit_input_content)
                var replace = content.text.toString().replace("\n", "")
                // More than one branch below can match the same text, and each match starts its
                // own lookup.
                if (replace.contains("trace-a.example") || replace.contains("detail-code.example") ||
                        replace.contains("trace-b.example") || replace.contains("trace-c.example")) {
                    if (replace.contains("trace-a.example") && replace.contains("f=")) {
                        try {
                            var contents =
                                replace.substring(replace.indexOf("f=") + 2)
                            if (!TextUtils.isEmpty(contents)) {
                                ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, contents)
                                getCourseList(contents, replace, "0")
                            }
                        } catch (ex: Exception) {
                        }
                    }
                    if (replace.contains("trace-b.example") && replace.contains("f=")) {
                        try {
                            var contents =
                                replace.substring(replace.indexOf("f=") + 2)
                            if (!TextUtils.isEmpty(contents)) {
                                ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, contents)
                                getCourseList(contents, replace, "0")
                            }
                        } catch (ex: Exception) {
                        }
                    }
                    if (replace.contains("trace-c.example") && replace.contains("f=")) {
                        try {
                            var contents =
                                replace.substring(replace.indexOf("f=") + 2)
                            if (!TextUtils.isEmpty(contents)) {
                                // Unlike the trace-a and trace-b branches, this one shows no toast
                                // before the lookup.
                                getCourseList(contents, replace, "0")
                            }
                        } catch (ex: Exception) {
                        }
                    }
                    if (replace.contains("detail-code.example")) {
                        try {
                            var contents = replace.substring(replace.indexOf(".example/") + 9)
                            if (!TextUtils.isEmpty(contents)) {
                                ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, contents)
                                if (!TextUtils.isEmpty(contents)) {
                                    getCourseList(contents, replace, "1")
                                }
                            }
                        } catch (ex: Exception) {
                        }
                    }

                    // The input is cleared whether or not a code could be pulled out.
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                } else {
                    if (MyUtil.isNumeric(replace)) {
                        var content = "http://detail-code.example/" + replace
                        getCourseList(replace, content, "1")
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                    } else {
                        // Text that is neither a known URL nor numeric is dropped without any
                        // message.
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                    }
                }
            }
        })
    }

    /**
     * Attaches the refresh listener and creates the presenter that reports back through onSuccess
     * and onFailure.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * There is no paging. Both pull gestures only stop the refresh and load-more indicators.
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
     * Binds the adapter directly to courseLists. Later edits to that list become visible only
     * after notifyDataSetChanged or updatalist.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        val mlayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = mlayoutManager
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    /**
     * Presenter callbacks only close the progress dialog.
     */
    override fun onSuccess(`object`: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(errorMessage: String?) {
        onDialogEnd()
    }

    /**
     * Dispatches by comparing the clicked view with each known view in turn.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_submit)) {
            getSubmitShipment()
        } else if (v == findViewById<TextView>(R.id.tv_reset)) {
            // Reset releases everything only if barcode and is_new_code are empty. A successful
            // single unlock empties both. In that case getUnlock sends all collected codes, and on
            // success it clears the list and the total.
            onDialogStart()
            getUnlock()
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {
            // Builds one permission group. From API 33 it holds the three media permissions plus
            // camera; below that it holds storage read plus camera.
            var permissionGroup = arrayOf<Array<String>>()
            var permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            }
            permissionGroup += permissions
            AndPermission.with(this).runtime()
                .permission(*permissionGroup).onGranted(object : Action<List<String>> {
                    // When the permissions are granted, the scanner opens without beep or
                    // vibration. Its result comes back in onActivityResult under
                    // REQUEST_CODE_SCAN.
                    override fun onAction(data: List<String>?) {
                        val intent = Intent(this@ScanAdminCodeShipmentActivity, WeChatQRCodeActivity::class.java)
                        val config = ZxingConfig()
                        config.isPlayBeep = false
                        config.isShake = false
                        intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                }).onDenied(object : Action<List<String>> {
                    // When the permissions are denied, the app's system settings page opens and a
                    // toast explains why.
                    override fun onAction(data: List<String>?) {
                        val packageURI = Uri.parse("package:${packageName}")
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(
                            this@ScanAdminCodeShipmentActivity,
                            getString(R.string.txt_mm_text_57)
                        )
                    }
                }).start()
        }
    }

    /**
     * Handles a scan result with the same parsing as manual entry, except that no toasts are
     * shown. A numeric result is wrapped as a detail-code URL and looked up with tag "1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                val string = data.getStringExtra("codedContent")
                // A missing extra becomes the text "null" here, which is not empty and not
                // numeric. The !! on the next branch would then throw.
                if (!TextUtils.isEmpty(string.toString())) {
                    if (MyUtil.isNumeric(string)) {
                        var content = "http://detail-code.example/" + string
                        getCourseList(string!!, content, "1")
                    } else {
                        var string = string!!
                        if (string.contains("trace-a.example") || string.contains("detail-code.example") ||
                                string.contains("trace-b.example") || string.contains("trace-c.example")
                        ) {
                            if (string.contains("trace-a.example") && string.contains("f=")) {
                                try {
                                    var contents = string.substring(string.indexOf("f=") + 2)
                                    if (!TextUtils.isEmpty(contents)) {
                                        getCourseList(contents, string, "0")
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                            if (string.contains("trace-b.example") && string.contains("f=")) {
                                try {
                                    var contents = string.substring(string.indexOf("f=") + 2)
                                    if (!TextUtils.isEmpty(contents)) {
                                        getCourseList(contents, string, "0")
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                            if (string.contains("trace-c.example") && string.contains("f=")) {
                                try {
                                    var contents = string.substring(string.indexOf("f=") + 2)
                                    if (!TextUtils.isEmpty(contents)) {
                                        getCourseList(contents, string, "0")
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                            if (string.contains("detail-code.example")) {
                                try {
                                    var contents = string.substring(string.indexOf(".example/") + 9)
                                    if (!TextUtils.isEmpty(contents)) {
                                        if (!TextUtils.isEmpty(contents)) {
                                            getCourseList(contents, string, "1")
                                        }
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases codes on the server through GetUnlockNew. Which codes are sent depends on
     * is_new_code. A detail-code URL sends barcode as new_barcode. A trace-a/b/c URL sends barcode
     * as barcode, when it is non-empty. Anything else sends every code in codeStrList. The request
     * parameters are kept in a TreeMap, so they stay in sorted key order.
     */
    private fun getUnlock() {//解锁已扫描的防伪码
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        var treeMap: TreeMap<String, String> = TreeMap()
        treeMap["user_id"] = MyApplication.userId!!
        var mobile_phone = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile_phone)) {
            treeMap.put("mobile_phone", mobile_phone)
        }
        var unlockObservable: Call<BaseBean>? = null
        if (is_new_code.contains("detail-code.example")) {
            treeMap["new_barcode"] = barcode
        } else if (is_new_code.contains("trace-b.example") || is_new_code.contains("trace-a.example")
            || is_new_code.contains("trace-c.example")
        ) {
            if (!TextUtils.isEmpty(barcode)) {
                treeMap["barcode"] = barcode
            }
        } else {

            // Splits the collected codes by is_new into two comma-joined strings. For example,
            // [A(new 1), B(new 0), C(new 1)] gives new_barcode "A,C" and barcode "B". If no entry
            // has is_new 1, new_barcode is still sent as "".
            if (codeStrList.size > 0) {
                var guan3: MutableList<String> = ArrayList()
                var guan: MutableList<String> = ArrayList()
                for (i: Int in 0 until codeStrList.size) {
                    if (codeStrList[i].is_new == 1) {
                        guan3.add(codeStrList[i].code!!)
                    }
                    if (codeStrList[i].is_new == 0) {
                        guan.add(codeStrList[i].code!!)
                    }
                }
                treeMap["new_barcode"] = ""
                if (guan3.size > 0) {
                    var nb = ""
                    for (i: Int in 0 until guan3.size) {
                        if (i == guan3.size - 1) {
                            nb += guan3[i]
                        } else {
                            nb += guan3[i] + ","
                        }
                    }
                    treeMap["new_barcode"] = nb
                }

                if (guan.size > 0) {
                    var nb1 = ""
                    for (i: Int in 0 until guan.size) {
                        if (i == guan.size - 1) {
                            nb1 += guan[i]
                        } else {
                            nb1 += guan[i] + ","
                        }
                    }
                    treeMap["barcode"] = nb1
                }
            }
        }
        if (!TextUtils.isEmpty(goods_id)) {
            treeMap.put("goods_id", goods_id)
        }

        unlockObservable =
            when {
                cCommonApi != null -> {
                    cCommonApi!!.GetUnlockNew(treeMap)
                }
                else -> {
                    null
                }
            }
        // The !! throws if cCommonApi was never created, because the when above then yields null.
        unlockObservable!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    // Any response code other than 200 changes nothing and shows no message. Parse
                    // errors are swallowed.
                    if (response.body()!!.code == 200) {
                        is_new_code = ""
                        // With a barcode set, only the first row and code entry matching it are
                        // removed, the remaining rows are saved again, and the total is recomputed
                        // from the remaining amounts. For example, rows with amounts 6, 4 and 3,
                        // minus the 4, give 9.
                        if (!TextUtils.isEmpty(barcode)) {
                            if (courseLists.size > 0) {
                                for (i: Int in 0 until courseLists.size) {
                                    if (barcode == courseLists[i].barcode) {
                                        courseLists.removeAt(i)
                                        break
                                    }
                                }

                                if (codeStrList.size > 0) {
                                    for (i: Int in 0 until codeStrList.size) {
                                        if (barcode == codeStrList[i].code) {
                                            codeStrList.removeAt(i)
                                            break
                                        }
                                    }
                                }

                                var json = Gson().toJson(courseLists)
                                SharePrefsUtils.put(this@ScanAdminCodeShipmentActivity, "user", "ScodeBean", json)
                                courseAdapter.updatalist(courseLists)

                                if (!TextUtils.isEmpty(barcode)) {
                                    barcode = ""
                                }
                                aoumt = 0
                                if (courseLists.size > 0) {
                                    for (i: Int in 0 until courseLists.size) {
                                        aoumt += courseLists[i].amount
                                    }
                                }
                                findViewById<TextView>(R.id.tv_total).text = aoumt.toString() + getString(R.string.txt_total_nu_)
                            }
                        } else {
                            // With no barcode, this was a release of everything, so both lists,
                            // the stored JSON and the total are all reset.
                            if (courseLists == null)
                                courseLists = arrayListOf()
                            courseLists.clear()

                            if (codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(this@ScanAdminCodeShipmentActivity, "user", "ScodeBean", "")
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            findViewById<TextView>(R.id.tv_total).text = "0" + getString(R.string.txt_total_nu_)
                        }
                    }
                } catch (ex: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Calls logoutScanSell. On success it also runs a release-everything unlock if the stored row
     * JSON reads back as non-empty. No caller appears in this class.
     */
    private fun getLogoutScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId))
            return

        var treeMap: TreeMap<String, String> = TreeMap()
        treeMap["user_id"] = MyApplication.userId!!
        var unlockObservable: Call<BaseBean>? = null
        unlockObservable =
            when {
                vCommonApi != null -> {
                    vCommonApi!!.logoutScanSell(treeMap)
                }
                else -> {
                    null
                }
            }
        unlockObservable!!.enqueue(object : Callback<BaseBean> {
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
                        var currentData =
                            SharePrefsUtils.get(this@ScanAdminCodeShipmentActivity, "user", "ScodeBean", "1")
                        if (!TextUtils.isEmpty(currentData)) {
                            getUnlock()
                        }
                    } else {
                        ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, response.body()!!.message)
                    }
                } catch (ex: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Starts the scan session for the order. If the stored "is_new_order" flag equals "1" it calls
     * loginScanSellNew, and otherwise it calls loginScanSell. Both calls share the same response
     * handling.
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return
        var treeMap: TreeMap<String, String> = TreeMap()
        treeMap["user_id"] = MyApplication.userId!!
        treeMap["order_id"] = order_id
        onDialogStart()
        var is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "")
        var unlockObservable: Call<LoginScanSellBean>? = null
        if (TextUtils.isEmpty(is_new_order) || is_new_order != "1") {
            unlockObservable =
                when {
                    vCommonApi != null -> {
                        vCommonApi!!.loginScanSell(treeMap)
                    }
                    else -> {
                        null
                    }
                }

            unlockObservable!!.enqueue(object : Callback<LoginScanSellBean> {
                override fun onResponse(
                    call: Call<LoginScanSellBean>,
                    response: Response<LoginScanSellBean>
                ) {
                    try {
                        // On success, goods_id, goods_img and goods_name come from the first item
                        // in goods_list. An empty list or missing data keeps the intent values.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null && response.body()!!.data.goods_list != null) {
                                if (response.body()!!.data.goods_list.size > 0) {
                                    goods_id = response.body()!!.data.goods_list[0].goods_id
                                    goods_img = response.body()!!.data.goods_list[0].goods_img
                                    goods_name = response.body()!!.data.goods_list[0].goods_name
                                }
                            }
                        }
                    } catch (ex: Exception) {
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
                    } catch (ex: Exception) {
                    }
                }
            })
        } else {
            unlockObservable =
                when {
                    vCommonApi != null -> {
                        vCommonApi!!.loginScanSellNew(treeMap)
                    }
                    else -> {
                        null
                    }
                }

            unlockObservable!!.enqueue(object : Callback<LoginScanSellBean> {
                override fun onResponse(
                    call: Call<LoginScanSellBean>,
                    response: Response<LoginScanSellBean>
                ) {
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null && response.body()!!.data.goods_list != null) {
                                if (response.body()!!.data.goods_list.size > 0) {
                                    goods_id = response.body()!!.data.goods_list[0].goods_id
                                    goods_img = response.body()!!.data.goods_list[0].goods_img
                                    goods_name = response.body()!!.data.goods_list[0].goods_name
                                }
                            }
                        }
                    } catch (ex: Exception) {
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
                    } catch (ex: Exception) {
                    }
                }
            })
        }
    }

    //扫码防伪查询
    private fun getCourseList(barcode: String, content: String?, tag: String?) {
        // Looks up one scanned code via getBarcode. barcode is the extracted code and content is
        // the full URL kept on the row. tag "0" sends the code as barcode and tag "1" sends it as
        // new_barcode. Any other tag sends neither parameter.
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(barcode))
            return
        var treeMap: TreeMap<String, String> = TreeMap()
        treeMap["user_id"] = MyApplication.userId!!

        if (!TextUtils.isEmpty(goods_id)) {
            treeMap["goods_id"] = goods_id
        }

        if (!TextUtils.isEmpty(tag)) {
            if (tag == "0") {
                treeMap["barcode"] = barcode
            } else if (tag == "1") {
                treeMap["new_barcode"] = barcode
            }
        }

        onDialogStart()

        var getBarcodeObservable: Call<getBarcodeBean>? = null
        getBarcodeObservable =
            when {
                cCommonApi != null -> {
                    cCommonApi!!.getBarcode(treeMap)
                }
                else -> {
                    null
                }
            }


        getBarcodeObservable!!.enqueue(object : Callback<getBarcodeBean> {
            override fun onResponse(
                call: Call<getBarcodeBean>,
                response: Response<getBarcodeBean>
            ) {
                try {
                    onDialogEnd()
                    // This response type's code is compared as the string "200", while the other
                    // calls compare it with the integer 200.
                    if (response.body()!!.code == "200") {
                        if (courseLists == null)
                            courseLists = arrayListOf()
                        if (codeStrList == null)
                            codeStrList = arrayListOf()
                        if (!TextUtils.isEmpty(response.body()!!.data.barcode)) {
                            // A barcode already in the list is ignored, so scanning the same code
                            // twice adds neither a row nor count.
                            if (!IsSameData(response.body()!!.data.barcode)) {
                                var bean = ScodeBean()
                                bean.barcode = response.body()!!.data.barcode
                                // The server's type and count_s become the row's id and amount.
                                // content keeps the full URL, which getUnlock later reads to
                                // choose the parameter name.
                                bean.id = response.body()!!.data.type
                                bean.amount = response.body()!!.data.count_s
                                bean.url = content
                                bean.goods_id = this@ScanAdminCodeShipmentActivity.goods_id
                                courseLists.add(bean)

                                // content's host decides is_new: 0 for trace-a/b/c and 1 for
                                // detail-code. A URL matching none of these adds a row but no code
                                // entry, so that code is not sent on submit.
                                if (content!!.contains("trace-a.example") || content.contains("trace-c.example")
                                    || content.contains("trace-b.example")
                                ) {
                                    var bean1 = ScodeTrcBean()
                                    bean1.code = response.body()!!.data.barcode
                                    bean1.is_new = 0
                                    bean1.count = response.body()!!.data.count_s
                                    bean1.goods_id = this@ScanAdminCodeShipmentActivity.goods_id
                                    codeStrList.add(bean1)
                                } else if (content.contains("detail-code.example")) {
                                    var bean1 = ScodeTrcBean()
                                    bean1.code = response.body()!!.data.barcode
                                    bean1.is_new = 1
                                    bean1.count = response.body()!!.data.count_s
                                    bean1.goods_id = this@ScanAdminCodeShipmentActivity.goods_id
                                    codeStrList.add(bean1)
                                }
                                // Only a positive count is added to the total. For example, codes
                                // with count_s 6 and 4 give a total of 10.
                                if (response.body()!!.data.count_s > 0)
                                    aoumt += response.body()!!.data.count_s
                                findViewById<TextView>(R.id.tv_total).text = aoumt.toString() + getString(R.string.txt_total_nu_)
                            }
                        }
                        courseAdapter.notifyDataSetChanged()
                        var json = Gson().toJson(courseLists)
                        // The JSON is saved only when there are rows. An empty list leaves
                        // whatever value was stored before.
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(this@ScanAdminCodeShipmentActivity, "user", "ScodeBean", json)
                        }
                    } else {
                        ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, response.body()!!.message)
                    }
                } catch (ex: Exception) {
                }

            }

            override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Submits the shipment. It needs a user, an order and a positive total. send_number is the
     * total, and code_str is the JSON of codeStrList when that list is non-empty.
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.userId))
            return
        if (TextUtils.isEmpty(order_id))
            return
        if (aoumt <= 0)
            return
        var treeMap: TreeMap<String, String> = TreeMap()
        treeMap["user_id"] = MyApplication.userId!!
        treeMap["order_id"] = order_id
        treeMap["send_number"] = aoumt.toString()
        if (codeStrList.size > 0) {
            var json = Gson().toJson(codeStrList)
            treeMap["code_str"] = json
        }
        // The admin flag is sent only when it equals "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login) && MyApplication.is_admin_login == "1") {
            treeMap["is_admin_login"] = MyApplication.is_admin_login!!
        }
        onDialogStart()
        var codeObservable: Call<submitShipmentBean>? = null
        codeObservable =
            when {
                vCommonApi != null -> {
                    vCommonApi!!.submitShipment(treeMap)
                }
                else -> {
                    null
                }
            }
        codeObservable!!.enqueue(object : Callback<submitShipmentBean> {
            override fun onResponse(
                call: Call<submitShipmentBean>,
                response: Response<submitShipmentBean>
            ) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }

                try {
                    // On success the returned data is passed on as JSON under "goods_into", along
                    // with the codes and class name, and the choose_way_id value goes under the
                    // key "choose_my_id". If data is null, nothing opens and only the dialog
                    // closes.
                    if (response.body()!!.code == 200) {
                        var intent = Intent(this@ScanAdminCodeShipmentActivity, ShipEditOrderActivity::class.java)
                        if (response.body()!!.data != null) {
                            var bundle = Bundle()
                            bundle.putString("goods_into", Gson().toJson(response.body()!!.data))
                            if (codeStrList.size > 0) {
                                bundle.putString("code_str", Gson().toJson(codeStrList))
                            }
                            if (!TextUtils.isEmpty(class_name))
                                bundle.putString("class_name", class_name)
                            if (!TextUtils.isEmpty(response.body()!!.data.choose_way_id)) {
                                bundle.putString("choose_my_id", response.body()!!.data.choose_way_id)
                            }
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        onDialogEnd()
                    } else {
                        onDialogEnd()
                        ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, response.body()!!.msg)
                    }
                } catch (ex: Exception) {
                    // A body that fails to read falls back to the HTTP status message as the
                    // toast.
                    onDialogEnd()
                    ToastUtils.showToast(this@ScanAdminCodeShipmentActivity, response.message())
                }
            }

            override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * The unlock icon in a row sets barcode and is_new_code from that row and then releases just
     * that code. A row whose barcode or url is null is skipped silently.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.iv_unlock) {
            try {
                barcode = courseLists[position].barcode!!
                is_new_code = courseLists[position].url!!
                onDialogStart()
                getUnlock()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Set from CameraProvider.hasCamera() in initParams. Both branches there make the same views
     * visible.
     */
    private var CameraSupport = false

    /**
     * Linear scan that reports whether any row already holds this barcode. It keeps scanning after
     * a match.
     */
    fun IsSameData(barcode: String): Boolean {
        var issame = false
        for (i: Int in 0 until courseLists.size) {
            if (barcode == courseLists[i].barcode) {
                issame = true
            }
        }
        return issame
    }

    /**
     * When the screen is destroyed, everything collected is released. barcode is cleared when the
     * stored row JSON reads back as non-empty, the unlock is started, and the stored JSON is wiped
     * right away without waiting for the asynchronous reply.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

            var currentData = SharePrefsUtils.get(this, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(currentData)) {
                barcode = ""
            }
            getUnlock()
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
        } catch (ex: Exception) {
        }
    }

    /**
     * Closes the screen when another screen posts either exit message on the main thread. The
     * message must be non-null, or the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {//退出
        when (event.message!!) {
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
            "dealer_return" -> {
                finish()
            }
        }
    }

    /**
     * The same exit handling for BusEvent tags. A null tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {//退出
        if (event.tag != null) {
            when (event.tag) {
                "ShipEditOrderActivity_returnextsign" -> {
                    finish()
                }
                "dealer_return" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Tapping a whole row does nothing. Only the unlock icon inside it is handled.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }
}
