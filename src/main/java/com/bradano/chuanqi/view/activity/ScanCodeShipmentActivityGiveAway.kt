/*
 * Runs a screen where a dealer enters product codes against one gift order, checks each code with
 * the server, lists the accepted ones with a running total, and submits them as a shipment. Codes
 * can come from a camera scan, a gallery image or typed text; once accepted, each goes to
 * getCourseList, which adds a row to courseLists, a tracking record to codeStrList and its count
 * to aoumt. The rows are mirrored as JSON under the "ScodeBean" preference key, and getUnlock
 * releases codes on the server, either one code (barcode set) or all of codeStrList (barcode
 * empty), on reset, row unlock, back and destroy. goods_id is filled only by getLoginScanSell's
 * reply, and the lookup, unlock and submit requests send it only when non-empty. Submitting hands
 * the codes and total to ShipEditOrderActivityGiveAway, and event-bus messages from that flow
 * close this screen.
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
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_scan_code_shipment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click, list-item, pull-refresh and HTTP observer listener, so the adapter's item
 * and child clicks and the presenter's results all come back to this class.
 */
class ScanCodeShipmentActivityGiveAway : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the ZxingConfig is handed to the scanner activity.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"

    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares resultCode against it for both
     * the scanner and the gallery picker.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the camera scanner; the gallery picker uses the literal 10 instead, and
     * onActivityResult tells the two apart by these values.
     */
    var REQUEST_CODE_SCAN = 111
    private var type: Int = 2
    /**
     * Created in initList from courseLists; every change to courseLists in this class is followed
     * by notifyDataSetChanged on it.
     */
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    private var commonPresenter: CommonPresenter? = null
    /**
     * Rows shown in the list, one per accepted code; IsSameData keeps barcodes unique. Its JSON
     * copy is stored under the "ScodeBean" preference key after lookups and unlocks.
     */
    private var courseLists = mutableListOf<ScodeBean>()
    /**
     * Parallel records for the same codes, with is_new 1 for newcode links and 0 for the other
     * link markers; getUnlock splits them by that flag and getSubmitShipment sends them as
     * code_str JSON.
     */
    private var codeStrList = mutableListOf<ScodeTrcBean>()

    //当前页
    private var page: Int = 1

    //每页条数
    private var pageSize: Int = 10
    /**
     * vCommonApi and cCommonApi are the same interface built on two Retrofit instances: code
     * lookup and unlock use cCommonApi, while login, logout and submit use vCommonApi.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    /**
     * Running total of count_s over accepted codes; it is shown in tv_total, sent as send_number,
     * and while it is zero or less getSubmitShipment sends nothing.
     */
    var aoumt: Int = 0

    private var CameraSupport: Boolean = false

    //商品信息
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    var order_id: String = ""
    var code_str: String = ""
    /**
     * Code to unlock on its own; when empty, getUnlock releases every code in codeStrList instead.
     */
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""
    /**
     * Taken from the first goods entry of the login reply; lookups, unlocks and submits add it
     * only when it is non-empty.
     */
    var goods_id: String = ""
    /**
     * Stored url of the row being unlocked; its link marker decides whether getUnlock sends the
     * code as new_barcode or barcode.
     */
    private var is_new_code: String = ""



    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    /**
     * Shows the order's goods header; a goods_img without "http" is treated as a relative path and
     * prefixed with BASE_URL_DEALER before loading.
     */
    override fun onToolbarCreated() {
        if (goods_img.contains("http")) {
            GlideUtils.loadImageView(this, goods_img, civ_good_header)
        } else {
            GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER + goods_img, civ_good_header)
        }
        tv_good_name.setText(goods_name)
        tv_total_order.setText(goods_number)
        tv_shipped.setText(send_number)
        tv_not_shipped.setText(surplus_number)
        tv_vip_level.setText(getString(R.string.txt_order_number_) + order_sn)
        tv_add_img.setOnClickListener(this)
        //返回时解锁已扫的码
        ib_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
                // The stored list is read with default "1", so a missing key also counts as
                // non-empty; barcode is then cleared so getUnlock releases every scanned code, and
                // afterwards the stored copy is blanked.
                val cnameList: String =
                    SharePrefsUtils.get(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", "1")
                if (!TextUtils.isEmpty(cnameList)) {
                    barcode = ""
                    getUnlock()
                }
                SharePrefsUtils.put(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", "")
            }
        })
    }

    /**
     * Registers for bus events, builds both API clients, copies the order details from the intent,
     * builds the list and starts the scan-sell login; the isRegistered check keeps EventBus from
     * being registered twice.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)//订阅
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)

        //显示商品总数
        aoumt = 0
        // Each opening of the screen starts the total at zero.
        tv_total.setText("0" + getString(R.string.txt_total_nu_))
        tv_function.visibility = View.GONE
        tv_function.setOnClickListener(this)

        iv_scan_code.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_function.setText(R.string.txt_order)
        // Each extra replaces its field only when present and non-empty, so these fields keep ""
        // rather than null.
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

        // initList creates courseAdapter, which every later response handler refreshes.
        initList()
        // Login fetches goods_id for this order; lookups sent before its reply arrives go out
        // without goods_id.
        getLoginScanSell()
        CameraSupport = CameraProvider.hasCamera()
        if (CameraSupport == true) {
            tv_scann.visibility = View.VISIBLE
            iv_scan_code.visibility = View.VISIBLE
            rl_item.visibility = View.VISIBLE
        } else {
            tv_scann.visibility = View.VISIBLE
            iv_scan_code.visibility = View.VISIBLE
            rl_item.visibility = View.VISIBLE

        }

        //手动输入码
        textView2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val str = edit_input_content.text.toString().replace("\n", "")
                if (str.contains("scan-one.example") || str.contains("scan-two.example") || str.contains("newcode.example") || str.contains(
                        "scan-three.example"
                    )
                ) {
                    // Among links, only the newcode marker leads to a lookup; text with only the
                    // other markers just clears the field.
                    if (str.contains("newcode.example")) {
                        try {
                            val barcode: String
                            val index: Int = str.indexOf(".example/") //第一个参数填字符串或整型均可(包含),第二参数表示从哪开始搜所，第三参数表示是否区分大小写，true为不区分大小写
                            barcode = str.substring(index + 9)
                            if (!TextUtils.isEmpty(barcode)) {
                                ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, barcode)
                                if (!TextUtils.isEmpty(barcode)) {
                                    // The third argument "1" makes getCourseList send the code as
                                    // new_barcode, and str is kept as the row's url.
                                    getCourseList(barcode, str, "1")
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }
                    edit_input_content.setText("")
                } else if (MyUtil.isNumeric(str)) {
                    var url1 = "http://newcode.example/" + str
                    getCourseList(str, url1, "1")
                    edit_input_content.setText("")
                } else {
                    edit_input_content.setText("")
                }
            }
        })

    }

    /**
     * Pull-to-refresh events come back to refresh and loadMore; presenter results come back to
     * onSuccess and onFailure.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * Results from CommonPresenter only close the progress dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }


    /**
     * No paging happens on this screen; pulling up or down only stops the indicators.
     */
    override fun loadMore() {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
    }

    override fun refresh() {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
    }

    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists).also { it.setOnItemClickListener(this) }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = courseAdapter
    }

    /**
     * Dispatches the screen's buttons by comparing the clicked view with each synthetic view
     * reference.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            //相册选图识别
            tv_add_img -> {
                // Opens the gallery; the picked image comes back with request code 10 and is
                // decoded in onActivityResult.
                val intent1 = Intent()
                intent1.action = Intent.ACTION_PICK
                intent1.type = "image/*"
                startActivityForResult(intent1, 10)
            }

            tv_submit -> {
                getSubmitShipment()
            }
            //重置
            tv_reset -> {
                // Reset first unlocks with an empty barcode, so getUnlock sends every scanned code
                // of codeStrList, then empties both lists and the stored copy.
                barcode = ""
                // getUnlock reads codeStrList while building its request, before the call is
                // queued, so the lists must be cleared only after it; its callback ends this
                // dialog.
                onDialogStart()
                getUnlock()
                if (courseLists != null && courseLists.size > 0) {
                    courseLists.clear()
                    courseAdapter.notifyDataSetChanged()
                }
                if (codeStrList != null && codeStrList.size > 0) {
                    codeStrList.clear()
                }
                SharePrefsUtils.put(this, "user", "ScodeBean", "")
                aoumt = 0
                tv_total.setText("0" + getString(R.string.txt_total_nu_))
            }
            // tv_function is hidden in initParams, so this route to DealerMyOrderActivity only
            // runs if the view is shown elsewhere.
            tv_function -> {
                openActivity(DealerMyOrderActivity::class.java)
            }
            //拍照扫码
            iv_scan_code -> {
                //扫二维码/条码
                val permissions: Array<String>
                // From API 33 the granular media permissions replace READ_EXTERNAL_STORAGE; the
                // camera permission is requested in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA
                    )
                } else {
                    permissions = arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                }
                // On grant the scanner opens with beep and vibration off and reports back under
                // REQUEST_CODE_SCAN; on denial the app's settings page opens with a toast.
                AndPermission.with(this).runtime().permission(permissions).onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        //权限申请成功
                        val intent = Intent(this@ScanCodeShipmentActivityGiveAway, WeChatQRCodeActivity::class.java)
                        val config = ZxingConfig().apply {
                            isPlayBeep = false//是否播放提示音
                            isShake = false//是否震动
                        }
                        intent.putExtra(INTENT_ZXING_CONFIG, config)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                }).onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        //跳转到权限设置页面
                        val intent: Intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:${packageName}")
                        )
                        // The settings screen is opened with FLAG_ACTIVITY_NEW_TASK, so it starts
                        // as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, getString(R.string.txt_mm_text_57))
                    }
                }).start()
            }


        }

    }

    /**
     * Plain row taps do nothing; the unlock icon is handled in onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //扫描结果回调
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            data?.let {
                // The scanner returns its text in the "codedContent" extra; a missing extra
                // becomes the string "null" through toString before reaching dealWithCode.
                val bundle = data.getStringExtra("codedContent")
                dealWithCode(bundle.toString())
            }

        }

        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The picked image's URI is resolved to a file path and decoded; the decoded Result's
            // text then takes the same dealWithCode path as a camera scan.
            val uri = data!!.data
            val path = ImageUtil.getImageAbsolutePath(this, uri)
            DecodeImgThread(path, object : DecodeImgCallback {
                override fun onImageDecodeSuccess(result: Result) {
                    dealWithCode(result.toString())
                }

                // A failed decode only shows a toast; nothing is added to the list.
                override fun onImageDecodeFailed() {
                    ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, getString(R.string.txt_mm_text_128))
                }
            }).run()
        }
    }


    private fun dealWithCode(content: String?) {
        if (!TextUtils.isEmpty(content.toString())) {
            if (MyUtil.isNumeric(content)) {
                var url1 = "http://newcode.example/" + content
                getCourseList(content, url1, "1")
            } else
                if (content!!.contains("scan-one.example") || content!!.contains("newcode.example") || content!!.contains(
                        "scan-two.example"
                    ) ||
                    content!!.contains("scan-three.example")
                ) {
                    if (content!!.contains("newcode.example")) {
                        try {
                            val barcode: String
                            val index: Int = content!!.indexOf(".example/") //第一个参数填字符串或整型均可(包含),第二参数表示从哪开始搜所，第三参数表示是否区分大小写，true为不区分大小写
                            barcode = content!!.substring(index + 9)
                            if (!TextUtils.isEmpty(barcode)) {
                                if (!TextUtils.isEmpty(barcode)) {
                                    getCourseList(barcode, content!!, "1")
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }
                }
        }
    }

    /**
     * 解锁码
     */
    private fun getUnlock() {
        // Builds the unlock request from barcode and is_new_code, or from all of codeStrList when
        // barcode is empty; on a 200 reply it removes the single code or clears all local state.
        if (TextUtils.isEmpty(MyApplication.userId!!))
            return
        // TreeMap keeps the request parameters sorted by key.
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId!!
        val mobile_phone = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile_phone)) {
            params["mobile_phone"] = mobile_phone.toString()
        }
        // An empty barcode clears is_new_code, which forces the bulk branch below.
        if (TextUtils.isEmpty(barcode))
            is_new_code = ""
        // Single-code cases: a newcode url sends barcode as new_barcode, and the other markers
        // send it as barcode.
        if (is_new_code.contains("newcode.example")) {
            params["new_barcode"] = barcode
        } else if (is_new_code.contains("scan-one.example") || is_new_code.contains("scan-two.example") || is_new_code.contains(
                "scan-three.example"
            )
        ) {
            if (!TextUtils.isEmpty(barcode))
                params["barcode"] = barcode
        } else {
            // Bulk branch, also taken when barcode is set but is_new_code carries no known marker.
            // Codes are split by is_new and comma-joined; e.g. 111 (is_new 1), 222 (is_new 0) and
            // 333 (is_new 1) give new_barcode "111,333" and barcode "222".
            if (codeStrList != null && codeStrList.size > 0) {
                val is_new = mutableListOf<String>()
                val byShop = mutableListOf<String>()
                for (x in 0 until codeStrList.size) {//封装新码。老码
                    if (codeStrList.get(x).is_new == 1)
                        is_new.add(codeStrList.get(x).code)
                    if (codeStrList.get(x).is_new == 0)
                        byShop.add(codeStrList.get(x).code)
                }
                // Once codeStrList has entries, new_barcode is always sent, empty if there are no
                // new codes, while barcode appears only when old codes exist.
                params["new_barcode"] = ""
                if (is_new.size > 0) {
                    var sendStr = ""//新码
                    for (i in 0 until is_new.size) {
                        sendStr = if (i == is_new.size - 1) {
                            sendStr + is_new.get(i)
                        } else {
                            sendStr + is_new.get(i) + ","
                        }
                    }
                    params["new_barcode"] = sendStr
                }
                if (byShop.size > 0) {
                    var shopStr = ""//老码
                    for (i in 0 until byShop.size) {
                        shopStr = if (i == byShop.size - 1) {
                            shopStr + byShop.get(i)
                        } else {
                            shopStr + byShop.get(i) + ","
                        }
                    }
                    params["barcode"] = shopStr
                }
            }

        }

        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id
        }
        // The dialog opened here is closed by whichever callback runs.
        onDialogStart()
        var call: Call<BaseBean>? = null
        if (cCommonApi != null)
            call = cCommonApi!!.GetUnlockNew(params)

        call!!.enqueue(object : Callback<BaseBean> {

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                try {
                    onDialogEnd()
                    // A non-empty barcode means a single-code unlock: the first matching row and
                    // record are removed, the list is stored again and the total is rebuilt.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            // Removal only runs while courseLists has rows; with none, nothing
                            // local changes.
                            if (codeStrList != null && courseLists.size > 0) {
                                for (x in 0 until courseLists.size) {
                                    if (barcode == courseLists.get(x).barcode) {
                                        courseLists.removeAt(x)
                                        break
                                    }
                                }
                                if (codeStrList != null && codeStrList.size > 0) {
                                    for (c in 0 until codeStrList.size) {//封装新码。老码
                                        if (barcode == codeStrList.get(c).code) {
                                            codeStrList.removeAt(c)
                                            break
                                        }
                                    }
                                }

                                // The remaining rows are written back so the stored copy matches
                                // the list after removal.
                                val cnameList: String = Gson().toJson(courseLists)
                                SharePrefsUtils.put(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", cnameList)
                                courseAdapter.notifyDataSetChanged()
                                if (!TextUtils.isEmpty(barcode)) {
                                    // The total is rebuilt from the remaining rows, not
                                    // decremented; e.g. rows with amounts 2 and 4 left give 6.
                                    aoumt = 0
                                    for (i in 0 until courseLists.size) {
                                        aoumt += courseLists.get(i).amount
                                    }
                                    tv_total.setText(aoumt.toString() + getString(R.string.txt_total_nu_))
                                    // Clearing barcode makes the next unlock release everything
                                    // unless a row sets it again.
                                    barcode = ""
                                }
                            }
                        } else {
                            // Empty barcode means release-all succeeded, so rows, records, stored
                            // copy and total are all reset.
                            if (courseLists == null) {
                                courseLists = mutableListOf<ScodeBean>()
                            }
                            courseLists.clear()
                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", "")
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            tv_total.setText("0" + getString(R.string.txt_total_nu_))

                        }
                    }
                } catch (e: Exception) {

                }
            }

            // On a network failure only the dialog and indicators stop; the lists and the total
            // are left as they were.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }


    /** 扫码结束登录
     *
     */
    private fun getLogoutScanSell() {
        // Ends the scan-sell session for this user and, on a 200 reply, follows up with getUnlock
        // when a stored list exists; non-200 replies show the server message.
        if (TextUtils.isEmpty(MyApplication.userId!!))
            return
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId!!
        // putAddConstantParams returns the map to send with the shared constant parameters added.
        val tMap: TreeMap<String, String> = UrlConstant.putAddConstantParams(params)
        var call: Call<BaseBean>? = null
        if (vCommonApi != null)
            call = vCommonApi!!.logoutScanSell(tMap)

        call!!.enqueue(object : Callback<BaseBean> {

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val cnameList: String =
                            SharePrefsUtils.get(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", "1")
                        if (!TextUtils.isEmpty(cnameList)) {
                            getUnlock()
                        }

                    } else {
                        ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, response.body()!!.message)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /** 登录
     *
     */
    private fun getLoginScanSell() {
        // Starts the scan-sell session for this order and takes goods_id, goods_img and goods_name
        // from the first goods entry of the reply.
        if (TextUtils.isEmpty(MyApplication.userId!!))
            return
        // order_id comes from the intent; without it no login happens and goods_id stays empty.
        if (TextUtils.isEmpty(order_id!!))
            return
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId!!
        params["order_id"] = order_id!!
        onDialogStart()
        // The stored is_new_order flag picks the endpoint: "1" uses loginScanSellNew with the
        // constant parameters added, anything else uses loginScanSell with the bare map.
        val is_new_order = SharePrefsUtils.get(this, "user", "is_new_order", "")
        var call: Call<LoginScanSellBean>? = null
        if (!TextUtils.isEmpty(is_new_order) && (is_new_order == "1")) {
            val tMap: TreeMap<String, String> = UrlConstant.putAddConstantParams(params)
            if (vCommonApi != null)
                call = vCommonApi!!.loginScanSellNew(tMap)
            call!!.enqueue(object : Callback<LoginScanSellBean> {

                override fun onResponse(call: Call<LoginScanSellBean>, response: Response<LoginScanSellBean>) {
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.goods_list != null) {
                                    if (response.body()!!.data!!.goods_list.size > 0) {
                                        // Only the first goods entry is read; these fields change
                                        // here, but the header views are filled only in
                                        // onToolbarCreated.
                                        goods_id = response.body()!!.data!!.goods_list.get(0).goods_id
                                        goods_img = response.body()!!.data!!.goods_list.get(0).goods_img
                                        goods_name = response.body()!!.data!!.goods_list.get(0).goods_name
                                    }
                                }
                            }
                        } else {
                            // Only this endpoint shows the server message on a non-200 reply; the
                            // other branch stays silent.
                            ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, response.body()!!.msg)

                        }
                    } catch (e: Exception) {

                    }
                    // onDialogEnd runs again after the try so the dialog closes even when reading
                    // the reply throws.
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                    } catch (e: Exception) {

                    }
                }
            })
        } else {
            if (vCommonApi != null)
                call = vCommonApi!!.loginScanSell(params)
            call!!.enqueue(object : Callback<LoginScanSellBean> {

                override fun onResponse(call: Call<LoginScanSellBean>, response: Response<LoginScanSellBean>) {
                    try {
                        onDialogEnd()
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.goods_list != null) {
                                    if (response.body()!!.data!!.goods_list.size > 0) {
                                        goods_id = response.body()!!.data!!.goods_list.get(0).goods_id
                                        goods_img = response.body()!!.data!!.goods_list.get(0).goods_img
                                        goods_name = response.body()!!.data!!.goods_list.get(0).goods_name

                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                    } catch (e: Exception) {

                    }
                }
            })
        }
    }

    /** 获取兑换码
     *
     */
    private fun getCourseList(barcode: String?, content: String?, type: String?) {
        // Looks up one code and, if its barcode is not in courseLists yet, adds a row, a tracking
        // record and its count. type "0" sends it as barcode and "1" as new_barcode; every caller
        // here passes "1".
        if (TextUtils.isEmpty(MyApplication.userId!!))
            return
        if (TextUtils.isEmpty(barcode!!))
            return
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId!!
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(type)) {
            if (type == "0")
                params["barcode"] = barcode!!
            else if (type == "1")
                params["new_barcode"] = barcode!!
        }
        onDialogStart()
        var call: Call<getBarcodeBean>? = null
        if (cCommonApi != null)
            call = cCommonApi!!.getBarcode(params)

        call!!.enqueue(object : Callback<getBarcodeBean> {

            override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {

                try {
                    onDialogEnd()
                    // This reply's code is compared with the string "200", unlike the numeric
                    // checks in the other handlers.
                    if (response.body()!!.code.equals("200")) {
                        if (courseLists == null) {
                            courseLists = mutableListOf<ScodeBean>()
                        }
                        if (codeStrList == null) {
                            codeStrList = mutableListOf<ScodeTrcBean>()
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.barcode)) {
                            // A code already in courseLists is skipped, so scanning it twice adds
                            // nothing, though the adapter is still refreshed and the list stored
                            // again.
                            if (!IsSameData(response.body()!!.data!!.barcode)) {
                                val courseBean = ScodeBean()
                                courseBean.barcode = response.body()!!.data!!.barcode
                                // The row id takes data.type and its amount takes count_s from the
                                // reply.
                                courseBean.id = response.body()!!.data!!.type
                                courseBean.amount = response.body()!!.data!!.count_s
                                courseBean.url = content
                                courseBean.goods_id = goods_id
                                courseLists.add(courseBean)
                                // The content link, not the reply, sets is_new: the three old
                                // markers give 0 and the newcode marker gives 1. Numeric codes
                                // were turned into newcode links by the callers, so they get 1.
                                if (content!!.contains("scan-one.example") || content!!.contains("scan-three.example") || content!!.contains("scan-two.example")) {
                                    val scodeBean = ScodeTrcBean()
                                    scodeBean.code = response.body()!!.data!!.barcode
                                    scodeBean.is_new = 0
                                    scodeBean.count = response.body()!!.data!!.count_s
                                    scodeBean.goods_id = goods_id
                                    codeStrList.add(scodeBean)
                                } else if (content!!.contains("newcode.example")) {
                                    val scodeBean = ScodeTrcBean()
                                    scodeBean.code = response.body()!!.data!!.barcode
                                    scodeBean.is_new = 1
                                    scodeBean.count = response.body()!!.data!!.count_s
                                    scodeBean.goods_id = goods_id
                                    codeStrList.add(scodeBean)
                                }
                                // Only positive counts raise the total; e.g. aoumt 5 and count_s 3
                                // give 8.
                                if (response.body()!!.data!!.count_s > 0) {
                                    aoumt += response.body()!!.data!!.count_s
                                }
                                tv_total.setText(aoumt.toString() + getString(R.string.txt_total_nu_))
                            }
                        }
                        courseAdapter.notifyDataSetChanged()
                        val cnameList = Gson().toJson(courseLists)
                        // An empty list never overwrites the stored value here.
                        if (courseLists.size > 0)
                            SharePrefsUtils.put(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", cnameList)

                    } else {
                        ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, response.body()!!.message)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Sends the order, the total and the scanned codes, then opens the edit screen for the
     * shipment. It needs a user, an order_id and a positive aoumt, and returns silently otherwise.
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.userId!!))
            return
        if (TextUtils.isEmpty(order_id!!))
            return
        if (aoumt <= 0)
            return
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId!!
        params["order_id"] = order_id!!
        // send_number is the summed count, not the number of codes; e.g. two codes with counts 3
        // and 5 send 8.
        params["send_number"] = aoumt.toString()
        // code_str is the JSON of every tracking record, with code, is_new, count and goods_id.
        if (codeStrList != null && codeStrList.size > 0) {
            val cnameList: String = Gson().toJson(codeStrList)
            params["code_str"] = cnameList
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id
        }
        // is_admin_login is added only when the app-wide flag equals "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
            if (MyApplication.is_admin_login == "1") {
                params["is_admin_login"] = MyApplication.is_admin_login!!
            }
        }
        onDialogStart()
        var call: Call<submitShipmentBean>? = null
        if (vCommonApi != null)
            call = vCommonApi!!.giftSubmitShipment(params)

        call!!.enqueue(object : Callback<submitShipmentBean> {

            override fun onResponse(call: Call<submitShipmentBean>, response: Response<submitShipmentBean>) {
                onDialogEnd()
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                try {
                    if (response.body()!!.code == 200) {
                        val intent = Intent(this@ScanCodeShipmentActivityGiveAway, ShipEditOrderActivityGiveAway::class.java)
                        // The next screen opens only when the reply carries data; it gets that
                        // data as goods_into JSON, the codes, class_name and choose_my_id when
                        // present, the total, and is_gift "1".
                        if (response.body()!!.data != null) {
                            var b = Bundle()
                            b.putString("goods_into", Gson().toJson(response.body()!!.data))
                            if (codeStrList != null && codeStrList.size > 0) {
                                b.putString("code_str", Gson().toJson(codeStrList))
                            }
                            if (!TextUtils.isEmpty(class_name)) {
                                b.putString("class_name", class_name)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.choose_my_id)) {
                                b.putString("choose_my_id", response.body()!!.data.choose_my_id)
                            }
                            b.putString("send_number", aoumt.toString())
                            b.putString("is_gift", "1")
                            intent.putExtras(b)
                            startActivity(intent)
                        }

                    } else {
                        ToastUtils.showToast(this@ScanCodeShipmentActivityGiveAway, response.body()!!.msg)

                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }


    /** 解锁单个码
     *
     */
    override fun onItemChildClick(childView: View, position: Int) {
        // The row's unlock icon sets barcode and is_new_code from that row, so getUnlock releases
        // just that code and removes its row on success.
        when (childView.id) {
          R.id.iv_unlock -> {
              barcode = courseLists.get(position).barcode
              is_new_code = courseLists.get(position).url
              onDialogStart()
              getUnlock()
          }
        }
    }


    /**
     * Scans every row of courseLists and returns true if any has an equal barcode, false for an
     * empty list.
     */
    fun IsSameData(barcode: String): Boolean {
        var flag = false
        for (i in 0 until courseLists.size) {
            if (barcode == courseLists.get(i).barcode) {
                flag = true
            }
        }
        return flag
    }


    /**
     * Unlocks on the way out: with a stored list, or a missing key that reads as "1", barcode is
     * cleared and every code is released; otherwise getUnlock runs with whatever barcode holds.
     * Exceptions are swallowed so teardown continues.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)//取消订阅
            }
            val cnameList: String =
                SharePrefsUtils.get(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(cnameList)) {
                barcode = ""
            }
            getUnlock()
            SharePrefsUtils.put(this@ScanCodeShipmentActivityGiveAway, "user", "ScodeBean", "")
            onDialogEnd()
        } catch (e: Exception)
        {

        }

    }

    /**
     * Both Event handlers close this screen when the shipment-edit flow posts
     * "ShipEditOrderActivity_returnextsign" or "dealer_return", whether it arrives as a
     * MessageEvent or a BusEvent; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }
            "dealer_return" -> {
                finish()
            }
            else -> {
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // A BusEvent without a tag is ignored before the match.
        if (event.tag == null) {
            return
        }
        when (event.tag) {
            "ShipEditOrderActivity_returnextsign" -> {
                finish()

            }
            "dealer_return" -> {
                finish()
            }
            else -> {
            }
        }

    }



}
