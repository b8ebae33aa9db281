/*
 * Runs a multi-step scan-and-ship flow for the gift goods of one order: it fetches the order's
 * goods list, shows one goods item per step, collects scanned codes for it and, on the last step,
 * submits the codes of every step in one request. Each step is a new instance of this same
 * activity. The step index ExecutionTimes is shared through shared preferences, and the codes
 * gathered so far travel to the next instance as JSON in the "StrListAll" extra. Codes come from
 * the camera scanner, a picked image, typed or scanner-typed text, or an EventBus "Scan_Code"
 * event, and getCourseList checks each one with the server before it joins the lists. getUnlock
 * releases codes again, one row at a time or all at once on reset, back and destroy.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_scan_code_shipment_wholes.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own refresh listener, HTTP observer, click listener and row click listener.
 * The unlock buttons inside the rows reach onItemChildClick.
 */
class ScanCodeWholesShipmentActivityGiveAway : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the ZxingConfig is passed to the scanner screen.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK; both result checks in onActivityResult compare against it.
     */
    private val RESULT_OK = -1
    /**
     * Request code for the camera scanner; the picked-image request uses 10 instead, so
     * onActivityResult can tell the two apart.
     */
    var REQUEST_CODE_SCAN = 111
    /**
     * Filled from CameraProvider.hasCamera() in initParams; both branches there show the same scan
     * controls.
     */
    private var CameraSupport = false

    private var commonPresenter: CommonPresenter? = null

    /**
     * Built in initList over courseLists, so edits to that list show once notifyDataSetChanged is
     * called.
     */
    private lateinit var courseAdapter: ScanCodeShipmentAdapter

    /**
     * vCommonApi serves goods loading and the final submit, and cCommonApi serves code lookup and
     * unlock. Both are created in initParams and called with !!, so any request must come after
     * initParams.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    private var dialog: MainListItemDialog? = null
    private var type = 2
    /**
     * Goods of the order returned by giftLoginScanSell; ExecutionTimes indexes into it to choose
     * the goods for this step and to tell whether this is the last step.
     */
    private var goodLists = mutableListOf<LoginScanSellBean.DataBean.GoodsListBean>()

    /**
     * Rows shown in the list, one per accepted code. After a lookup or a single release, the list
     * is also saved as JSON under the "ScodeBean" preference.
     */
    private var courseLists = mutableListOf<ScodeBean>()
    /**
     * Codes accepted for the current goods only. is_new is 1 for brand-b content and 0 for brand-a
     * or brand-c content, and count carries the quantity the server reported.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = ArrayList()
    /**
     * Codes of all steps so far, restored from "StrListAll" and handed on to the next step; on the
     * last step its JSON becomes code_str of the submit request.
     */
    private var codeStrListAll: MutableList<ScodeTrcBean> = ArrayList()
    /**
     * Gate for the text watchers added by automaticScanCodeRecognition; only while it is true does
     * a trailing line end trigger a lookup.
     */
    var isTag: Boolean = false

    private var page = 1
    private var pageSize = 10
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    var order_id: String = ""
    var code_str: String = ""
    /**
     * Code picked for a single release. Empty means getUnlock releases every code in codeStrList
     * instead of one.
     */
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""
    var goods_id: String = ""
    var type_id: String = ""
    var ship_type: String = ""
    var inventory_unit: String = ""
    var ten_is_package: String = ""
    /**
     * When "1", submit is refused unless the scanned total equals surplus_number.
     */
    private var choose_way_id = ""
    /**
     * Holds the url of the row being released; getUnlock uses its host to choose between the
     * new_barcode and barcode keys.
     */
    private var is_new_code = ""

    /**
     * Zero-based index of the current step in goodLists. It is shared between instances through
     * the "ExecutionTimes" preference and reloaded in onResume.
     */
    private var ExecutionTimes: Int = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_wholes
    }

    /**
     * Leaving a step moves the shared step index back by one, never below zero, and saves it so
     * the previous instance reads it in onResume. This step's codes are dropped from
     * codeStrListAll via removeListData; onDestroy later releases them on the server.
     */
    override fun onBackPressed() {
        try {
            if (ExecutionTimes > 0) {
                --ExecutionTimes
            } else {
                ExecutionTimes = 0
            }
            SharePrefsUtils.put(this, "user", "ExecutionTimes", ExecutionTimes.toString())
        } catch (e: Exception) {
        }
        removeListData()
        super.onBackPressed()
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    override fun onToolbarCreated() {
        // The toolbar back button repeats what onBackPressed does to the step index and
        // codeStrListAll, then finishes the activity and sends the release itself.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    if (ExecutionTimes > 0) {
                        --ExecutionTimes
                    } else {
                        ExecutionTimes = 0
                    }
                    SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ExecutionTimes", ExecutionTimes.toString())
                } catch (e: Exception) {
                }
                removeListData()
                finish()
                // The default is "1", so a missing "ScodeBean" key also counts as non-empty.
                // barcode is then cleared and getUnlock releases every code in codeStrList, after
                // which the saved rows are emptied.
                val ScodeTrcBean = SharePrefsUtils.get(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ScodeBean", "1")
                if (!TextUtils.isEmpty(ScodeTrcBean)) {
                    barcode = ""
                    getUnlock()
                }
                SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ScodeBean", "")
            }

        })
    }


    /**
     * Reads this step's data from the intent, restores the codes of earlier steps, builds the list
     * and starts loading the order's goods. Only non-empty extras overwrite a field, so a missing
     * extra leaves it at "".
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // EventBus rejects a second registration of the same subscriber, hence the guard;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.liveInstanceC!!.create(VCommonApi::class.java)
        // The total starts at zero; inventory_unit is still "" here and is filled only when the
        // goods arrive.
        aoumt = 0
        tv_total.setText("0" + inventory_unit)
        tv_function.visibility = View.GONE
        tv_code_recognition.setOnClickListener(this)
        tv_function.setOnClickListener(this)
        iv_scan_code.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_function.text = getString(R.string.txt_order)
        tv_add_img.setOnClickListener(this)
        // Only admin logins get the button that toggles scanner-typed input.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("1")) {
            tv_code_recognition.visibility = View.VISIBLE
        }
        ten_is_package = ""
        if (!TextUtils.isEmpty(intent.getStringExtra("ten_is_package"))) {
            ten_is_package = intent.getStringExtra("ten_is_package")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ship_type"))) {
            ship_type = intent.getStringExtra("ship_type")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("choose_way_id"))) {
            choose_way_id = intent.getStringExtra("choose_way_id")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("type_id"))) {
            type_id = intent.getStringExtra("type_id")!!
        }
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

        // StrListAll is the JSON of codeStrListAll from the previous step. A first step without
        // it, or a parse error, leaves codeStrListAll empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("StrListAll"))) {
            val StrListAll = intent!!.getStringExtra("StrListAll")!!
            if (!TextUtils.isEmpty(StrListAll)) {
                try {
                    val type = object : TypeToken<MutableList<ScodeTrcBean?>?>() {}.type
                    val StrListAll1: MutableList<ScodeTrcBean> = Gson().fromJson(StrListAll, type)

                    codeStrListAll.clear()
                    if (StrListAll1 != null && StrListAll1.size > 0) {
                        codeStrListAll.addAll(StrListAll1)
                    }
                } catch (e: Exception) {
                }
            }
        }

        // initList must run before any response can arrive, because every callback notifies
        // courseAdapter, a lateinit property.
        initList()
        getLoginScanSell()

        CameraSupport = CameraProvider.hasCamera()
        if (CameraSupport) {
            tv_scann.visibility = View.VISIBLE
            iv_scan_code.visibility = View.VISIBLE
            rl_item.visibility = View.VISIBLE
        } else {
            tv_scann.visibility = View.VISIBLE
            iv_scan_code.visibility = View.VISIBLE
            rl_item.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login().equals("1")) {
            }
        }
        // Manual entry strips line ends. Text naming a known host is handled as a URL, and purely
        // numeric text as a bare code wrapped into a brand-b URL. Only brand-b URLs and bare codes
        // are looked up; brand-a and brand-c text is cleared without a request, and so is any
        // other text.
        textView2.setOnClickListener {
            val content = edit_input_content.text.toString().replace("\n", "")
            if(content.contains("scan.brand-a.example") || content.contains("code.brand-a.example") || content.contains("detail.brand-b.example")
                || content.contains("code.brand-c.example")){
                if(content.contains("detail.brand-b.example")){
                    try {
                        // Example: for "x.cn/123", indexOf gives 1, so startNumber is 5 and
                        // dstring is "123".
                        val startNumber = content.indexOf(".cn/") + 4 // 包含".cn/"的长度，所以加上4
                        val dstring = content.substring(startNumber)
                        if (!TextUtils.isEmpty(dstring)) {
                            ToastUtils.showToast(this, dstring)
                            if (!TextUtils.isEmpty(dstring)) {
                                getCourseList(dstring, content, "1")
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                edit_input_content.setText("")
                return@setOnClickListener
            }
            // The digits go out as new_barcode with the built URL as content, so getCourseList
            // files the code with is_new 1.
            if (MyUtil.isNumeric(content)) {
                val url = "http://detail.brand-b.example/" + content
                getCourseList(content, url, "1")
                edit_input_content.setText("")
            } else {
                edit_input_content.setText("")
            }

        }
    }


    override fun initDatas(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * There is no paging here; both pull actions only stop the refresh and load-more indicators.
     */
    override fun loadMore() {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
    }

    override fun refresh() {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
    }

    /**
     * The adapter receives the courseLists object itself, and the rest of the class edits that
     * list in place before notifying.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = courseAdapter
    }

    /**
     * The HttpObserver callbacks only close the progress dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Adds a watcher to edit_input_content. Every call adds another one, and each watcher reads
     * isTag, so flipping isTag turns all of them on or off together.
     */
    private fun automaticScanCodeRecognition() {
        edit_input_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (isTag) {
                    // A scanner types the code in as text, then a line end. Nothing happens until
                    // the line end, so partial input never triggers a query.
                    if (s.toString().endsWith("\n")) {
                        automaticScanCode()
                    }
                }
            }

        })
    }

    /**
     * Follows the same rules as the manual-entry button. In addition, focus returns to the input
     * after every branch, so the scanner's next code lands there.
     */
    private fun automaticScanCode() {
        val eidt_text = edit_input_content.text.toString().replace("\n", "")
        if(eidt_text.contains("scan.brand-a.example") || eidt_text.contains("code.brand-a.example") || eidt_text.contains("detail.brand-b.example")
            || eidt_text.contains("code.brand-c.example")){
            if(eidt_text.contains("detail.brand-b.example")){
                try {
                    val startNumber = eidt_text.indexOf(".cn/") + 4 // 包含".cn/"的长度，所以加上4
                    val dstring = eidt_text.substring(startNumber)
                    if (!TextUtils.isEmpty(dstring)) {
                        ToastUtils.showToast(this, dstring)
                        if (!TextUtils.isEmpty(dstring)) {
                            getCourseList(dstring, eidt_text, "1")
                        }
                    }
                } catch (e: Exception) {
                }
            }
            edit_input_content.setText("")
            showSoftInputFromWindow(this, edit_input_content)
            return
        }
        if (MyUtil.isNumeric(eidt_text)) {
            val url = "http://detail.brand-b.example/" + eidt_text
            getCourseList(eidt_text, url, "1")
            edit_input_content.setText("")
            showSoftInputFromWindow(this, edit_input_content)
        } else {
            edit_input_content.setText("")
            showSoftInputFromWindow(this, edit_input_content)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The button label holds the mode: while txt_mm_text_124 is shown, pressing turns scanner
        // input on and switches the label to txt_mm_text_125, and the reverse turns it off.
        if (v == tv_code_recognition) {
            showSoftInputFromWindow(this, edit_input_content)
            edit_input_content.setText("")
            if (tv_code_recognition.text.equals(getString(R.string.txt_mm_text_124))) {
                // 开启自动监听
                automaticScanCodeRecognition()
                isTag = true
                tv_code_recognition.text = getString(R.string.txt_mm_text_125)
            } else if (tv_code_recognition.text.equals(getString(R.string.txt_mm_text_125))) {
                tv_code_recognition.text = getString(R.string.txt_mm_text_124)
                isTag = false
                // 开启自动监听
                automaticScanCodeRecognition()
            }
        } else if (v == tv_add_img) {
            // Picks an image from the gallery. The result comes back under request code 10 and is
            // decoded in onActivityResult.
            var intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            startActivityForResult(intent, 10)
        } else if (v == tv_submit) {
            // Nothing is carried into the first step, so codeStrListAll is emptied before this
            // step's codes are added.
            if (ExecutionTimes == 0) {
                codeStrListAll.clear()
            }
            // Sum of the counts of this step's codes; for example, counts 2 and 3 give 5.
            var totalCount = 0
            if (codeStrList != null && codeStrList.size > 0) {
                for (i in codeStrList.indices) {
                    if (codeStrList.get(i) != null) {
                        totalCount += codeStrList.get(i).count
                    }
                }
            }
            // With choose_way_id "1" the sum must match surplus_number as text. A sum of 5 passes
            // against "5", but any other string, such as an empty surplus_number, stops the submit
            // with a toast.
            if (!TextUtils.isEmpty(choose_way_id) && choose_way_id == "1") {
                if (surplus_number != totalCount.toString()) {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_141))
                    return
                }
            }

            // Dropping this goods' entries first means a step submitted again replaces its codes
            // in codeStrListAll instead of adding them twice.
            removeListData()
            if (codeStrList != null && codeStrList.size > 0) {
                codeStrListAll.addAll(codeStrList)
            }
            val intent = Intent()
            if (goodLists != null && goodLists.size > 0) {
                // 因为形成的列表数据集合是从0坐标开始的所以-1
                if (ExecutionTimes <= (goodLists.size - 1)) {
                    // The last step submits everything. Index + 1 equals the goods count here,
                    // e.g. index 2 of 3 goods. Earlier steps advance the index, save it and open a
                    // fresh instance for the next goods.
                    if ((ExecutionTimes + 1) == goodLists.size) {
                        // 触发最后一次的提交
                        getSubmitShipment()
                    } else {
                        // The index is saved before startActivity so the new instance reads the
                        // advanced value in onResume.
                        ExecutionTimes += 1
                        SharePrefsUtils.put(this, "user", "ExecutionTimes", ExecutionTimes.toString())
                        intent.setClass(this, ScanCodeWholesShipmentActivityGiveAway::class.java)
                        if (!TextUtils.isEmpty(type_id)) {
                            intent.putExtra("type_id", type_id)
                        }
                        // The codes of all steps so far go along as JSON, and the next instance
                        // restores them in initParams.
                        intent.putExtra("StrListAll", Gson().toJson(codeStrListAll).toString())
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(goods_name)) {
                            intent.putExtra("goods_name", goods_name)
                        }
                        if (!TextUtils.isEmpty(goods_img)) {
                            intent.putExtra("goods_img", goods_img)
                        }
                        if (!TextUtils.isEmpty(order_id)) {
                            intent.putExtra("order_id", order_id)
                        }
                        if (!TextUtils.isEmpty(ship_type)) {
                            intent.putExtra("ship_type", ship_type)
                        }
                        if (!TextUtils.isEmpty(choose_way_id)) {
                            intent.putExtra("choose_way_id", choose_way_id)
                        }
                        if (!TextUtils.isEmpty(goods_number)) {
                            intent.putExtra("goods_number", goods_number)
                        }
                        if (!TextUtils.isEmpty(send_number)) {
                            intent.putExtra("send_number", send_number)
                        }
                        // order_sn, surplus_number and ten_is_package are not passed on. The next
                        // instance sets surplus_number and ten_is_package from the goods it picks
                        // in getLoginScanSell.
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                    return
                }
            }
        } else if (v == tv_reset) {
            // Reset clears barcode so getUnlock takes the release-all branch. getUnlock builds its
            // request from codeStrList right away, so it has to run before that list is cleared
            // below.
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
            removeListData()
            // The saved rows are dropped and the total shown goes back to zero.
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
            aoumt = 0
            tv_total.setText("0" + inventory_unit)
        } else if (v == tv_function) {
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v == iv_scan_code) {
            // Android 13 (TIRAMISU) and later ask for the media permissions instead of
            // READ_EXTERNAL_STORAGE; the camera permission is requested in both cases.
            val mPermissionList: Array<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPermissionList = arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.CAMERA
                )
            } else {
                mPermissionList = arrayOf(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA
                )
            }
            // When the permissions are granted, the scanner opens with beep and vibration off and
            // returns its text under REQUEST_CODE_SCAN. When they are denied, the app's settings
            // page opens and a toast is shown.
            AndPermission.with(this)
                .runtime()
                .permission(
                    mPermissionList
                )
                .onGranted(Action<List<String?>?> { permissions ->
                    var intent = Intent(this, WeChatQRCodeActivity::class.java)
                    var config = ZxingConfig()
                    config.setPlayBeep(false)
                    config.setShake(false)
                    intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable)
                    intent.putExtra("class_name", "ScanCodeWholesShipmentActivity")
                    intent.putExtra("goods_id", goods_id)
                    startActivityForResult(intent, REQUEST_CODE_SCAN)
                })
                .onDenied(Action<List<String?>?> { permissions ->
                    val packageURI = Uri.parse("package:" + packageName)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_57))
                })
                .start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // The scanner returns its text in the "codedContent" extra, which goes through
                    // the same routing as the picked-image result.
                    val content = data.getStringExtra("codedContent")
                    dealWithCode(content.toString())
                } catch (e: Exception) {
                }
            }
        }
        // For a picked image, the file path is resolved and DecodeImgThread decodes it. A decoded
        // result is routed through dealWithCode, and a failed decode shows a toast.
        if (requestCode === 10 && resultCode == RESULT_OK) {
            var imgPath = ImageUtil.getImageAbsolutePath(this, data!!.data)
            DecodeImgThread(imgPath, object : DecodeImgCallback {
                override fun onImageDecodeSuccess(result: Result) {
                    try {
                        val content = result.toString()
                        dealWithCode(content)
                    } catch (e: Exception) {
                    }

                }

                override fun onImageDecodeFailed() {
                    ToastUtils.showToast(this@ScanCodeWholesShipmentActivityGiveAway, getString(R.string.txt_mm_text_128))
                }
            }).run()
        }
    }

    /**
     * Routes a code from the scanner or an image. Digits are a bare code sent as new_barcode, with
     * a brand-b URL built around it as content. For a brand-b URL, the part after ".cn/" is sent
     * as new_barcode. Brand-a and brand-c URLs and any other text cause no request here.
     */
    private fun dealWithCode(content: String) {
        if (!TextUtils.isEmpty(content)) {
            val isNum = MyUtil.isNumeric(content)
            if (isNum) {
                // 防伪码
                val url = "http://detail.brand-b.example/" + content
                getCourseList(content, url, "1")
            } else {
                if (content.contains("scan.brand-a.example") || content.contains("detail.brand-b.example") ||
                    content.contains("code.brand-a.example") ||
                    content.contains("code.brand-c.example")
                ) {
                    if (content.contains("detail.brand-b.example")) {
                        try {
                            val startNumber = content.indexOf(".cn/") + 4 // 包含".cn/"的长度，所以加上4
                            val dstring = content.substring(startNumber)
                            if (!TextUtils.isEmpty(dstring)) {
                                if (!TextUtils.isEmpty(dstring)) {
                                    getCourseList(dstring, content, "1")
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
     * Releases codes on the server through GetUnlockNew. A brand-b row sends its code as
     * new_barcode and a brand-a or brand-c row as barcode; with barcode empty, every code in
     * codeStrList is sent, split by is_new. On success, a single release removes the code from
     * courseLists, codeStrList and codeStrListAll and rebuilds the total. A full release empties
     * the lists, the saved rows and the total.
     */
    private fun getUnlock() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId

        val mobile_phone = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile_phone)) {
            map["mobile_phone"] = mobile_phone
        }

        // An empty barcode forces the release-all branch, whatever row was picked last.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        if (is_new_code.contains("detail.brand-b.example")) {
            map["new_barcode"] = barcode
        } else if (is_new_code.contains("scan.brand-a.example") || is_new_code.contains("code.brand-a.example") ||
            is_new_code.contains("code.brand-c.example")
        ) {
            if (!TextUtils.isEmpty(barcode)) {
                map["barcode"] = barcode
            }
        } else {
            // Example: codes A (is_new 1), B (is_new 0) and C (is_new 1) send new_barcode "A,C"
            // and barcode "B". In this branch new_barcode is sent even when it is "", while
            // barcode is left out when no code has is_new 0. With codeStrList empty, neither key
            // is sent.
            if (codeStrList != null && codeStrList.size > 0) {
                var new_code_sTemp: MutableList<String> = arrayListOf()
                var nocode_sTemp: MutableList<String> = arrayListOf()
                for (i in codeStrList.indices) {
                    if (codeStrList.get(i).is_new == 1) {
                        val new_code_s = codeStrList!!.get(i).code
                        new_code_sTemp.add(new_code_s)
                    }
                    if (codeStrList.get(i).is_new == 0) {
                        val new_code_s = codeStrList!!.get(i).code
                        nocode_sTemp.add(new_code_s)
                    }
                }
                map["new_barcode"] = ""
                if (new_code_sTemp.size > 0) {
                    var new_code_ss = ""
                    for (i in new_code_sTemp.indices) {
                        if (i == (new_code_sTemp.size - 1)) {
                            new_code_ss = new_code_ss!! + new_code_sTemp.get(i).toString()
                        } else {
                            new_code_ss = new_code_ss!! + new_code_sTemp.get(i).toString() + ","
                        }
                    }
                    map["new_barcode"] = new_code_ss
                }
                if (nocode_sTemp.size > 0) {
                    var new_code_ss = ""
                    for (i in nocode_sTemp.indices) {
                        if (i == (nocode_sTemp.size - 1)) {
                            new_code_ss = new_code_ss!! + nocode_sTemp.get(i).toString()
                        } else {
                            new_code_ss = new_code_ss!! + nocode_sTemp.get(i).toString() + ","
                        }
                    }
                    map["barcode"] = new_code_ss
                }
            }
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        onDialogStart()
        // onDialogStart here is matched by onDialogEnd in both callbacks.
        cCommonApi?.GetUnlockNew(map)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                try {
                    onDialogEnd()
                    if (response?.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(barcode)) {
                            // The code is copied because barcode is cleared further down, and
                            // removeListCode still needs it afterwards.
                            val unlockedCode = barcode
                            is_new_code = ""
                            try {
                                // Only the first matching row is removed from each list;
                                // IsSameData keeps a barcode from being added twice, so one match
                                // is expected.
                                if (codeStrList != null && courseLists.size > 0) {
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
                                    val Json: String = Gson().toJson(courseLists)
                                    SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ScodeBean", Json)
                                    courseAdapter.notifyDataSetChanged()
                                    if (!TextUtils.isEmpty(barcode)) {
                                        // The total is rebuilt from the remaining rows rather than
                                        // reduced by the removed amount. Example: after a row of 4
                                        // is removed, rows of 3 and 2 give 5.
                                        aoumt = 0
                                        for (i in courseLists.indices) {
                                            aoumt += courseLists[i].amount
                                        }
                                        tv_total.setText(aoumt.toString() + inventory_unit)
                                        barcode = ""
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            removeListCode(unlockedCode)
                        } else {
                            // Full release: both lists, the saved rows and the total are reset.
                            if (courseLists == null) {
                                courseLists = mutableListOf<ScodeBean>()
                            }
                            courseLists.clear()
                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ScodeBean", "")
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            tv_total.setText("0" + inventory_unit)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Loads the order's gift goods for order_id and picks the one for the current step. That is
     * the goods at ExecutionTimes when the index is above zero and in range, and the first one
     * otherwise. It then sets the submit label and fills the header views. Nothing is requested
     * without a user id or an order id.
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = order_id
        if (!TextUtils.isEmpty(type_id)) {
            map["type_id"] = type_id
        }
        onDialogStart()

        vCommonApi?.giftLoginScanSell(map)!!.enqueue(object : Callback<LoginScanSellBean> {
            override fun onResponse(call: Call<LoginScanSellBean>, response: Response<LoginScanSellBean>) {
                try {
                    onDialogEnd()
                    if (response?.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            goodLists.clear()
//                        需要判断上次点下一张执行到的下标值,在取值
                            if (response.body()!!.data.order_way_goods != null && response.body()!!.data.order_way_goods.size > 0) {
                                goodLists.addAll(response.body()!!.data.order_way_goods!!)
                                // Example: with 3 goods, an ExecutionTimes of 2 picks the third; 0
                                // or an out-of-range 5 falls back to the first.
                                if (ExecutionTimes > 0 && ExecutionTimes <= (goodLists.size - 1)) {
                                    ten_is_package = goodLists.get(ExecutionTimes).ten_is_package
                                    goods_id = goodLists.get(ExecutionTimes).goods_id
                                    goods_img = goodLists.get(ExecutionTimes).goods_img
                                    goods_name = goodLists.get(ExecutionTimes).goods_name
                                    surplus_number = goodLists.get(ExecutionTimes).surplus_number
                                    inventory_unit = goodLists.get(ExecutionTimes).inventory_unit
                                } else {
                                    ten_is_package = goodLists.get(0).ten_is_package
                                    goods_id = goodLists.get(0).goods_id
                                    goods_img = goodLists.get(0).goods_img
                                    goods_name = goodLists.get(0).goods_name
                                    surplus_number = goodLists.get(0).surplus_number
                                    inventory_unit = goodLists.get(0).inventory_unit
                                }
                                // With 3 goods the label reads commit only at index 2, which
                                // matches the last-step test in onClick.
                                if (goodLists != null && goodLists.size > 0) {
                                    // 正好相等
                                    if ((ExecutionTimes + 1) == goodLists.size) {
                                        tv_submit.text = getString(R.string.txt_commit)
                                    } else {
                                        tv_submit.text = getString(R.string.txt_next_step)
                                    }
                                }
                            }
                            // An image path without "http" is taken as relative to
                            // UrlConstant.BASE_URL_DEALER.
                            if (!TextUtils.isEmpty(goods_img) && goods_img.contains("http")) {
                                GlideUtils.loadImageView(this@ScanCodeWholesShipmentActivityGiveAway, goods_img, civ_good_header)
                            } else {
                                GlideUtils.loadImageView(this@ScanCodeWholesShipmentActivityGiveAway, UrlConstant.BASE_URL_DEALER + goods_img, civ_good_header)
                            }
                            tv_good_name.text = goods_name + getString(R.string.txt_gift_1)
                            tv_total_order.text = goods_number
                            tv_shipped.text = send_number
                            tv_not_shipped.text = surplus_number
                            tv_vip_level.text = send_number
                            tv_vip_level.text = getString(R.string.txt_item_tip1) + surplus_number + inventory_unit
                        }
                        // The package marker shows only when the chosen goods has ten_is_package
                        // "1".
                        tv_package.visibility = View.GONE
                        if (!TextUtils.isEmpty(ten_is_package) && ten_is_package == "1") {
                            tv_package.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {

                }
                // onDialogEnd runs again after the try, so the dialog closes even when reading the
                // body throws, for example on a null body.
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
            }

            override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Looks up one code with getBarcode and, when the server accepts it, adds a row plus a code
     * entry for the current goods. barcode is the code sent: tag "0" sends it as barcode, "1" as
     * new_barcode, and any other tag as neither. content is the scanned text; it is stored as the
     * row's url and decides is_new. Every call in this class passes "1".
     */
    private fun getCourseList(barcode: String, content: String, tag: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId

        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("0")) {
                map["barcode"] = barcode
            } else if (tag.equals("1")) {
                map["new_barcode"] = barcode
            }
        }
        onDialogStart()
        cCommonApi?.getBarcode(map)!!.enqueue(object : Callback<getBarcodeBean> {
            override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                // For an admin, with the input row visible, the input is cleared and refocused
                // after every response, ready for the next scanner-typed code.
                if (rl_item.visibility == View.VISIBLE) {
                    if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
                        if (MyApplication.is_admin_login().equals("1")) {
                            edit_input_content.setText("")
                            MyUtil.showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityGiveAway, edit_input_content)
                        }
                    }
                }
                try {
                    onDialogEnd()
                    // This response code is compared as the text "200". Any other response shows
                    // the server's message as a toast.
                    if (response!!.body()!!.code.equals("200")) {
                        if (courseLists == null) {
                            courseLists = mutableListOf<ScodeBean>()
                        }
                        if (codeStrList == null) {
                            codeStrList = mutableListOf<ScodeTrcBean>()
                        }

                        // Duplicates are detected by the barcode the server returns, not by the
                        // scanned text.
                        if (!TextUtils.isEmpty(response!!.body()!!.data.barcode)) {
// 如果列表中已存在barcode，不做操作
// 如果列表中barcode不存在，添加
                            val barcode = response!!.body()!!.data.barcode
                            if (!IsSameData(barcode)) {
                                var data = ScodeBean()
                                data.barcode = response!!.body()!!.data.barcode
                                data.id = response!!.body()!!.data.type
                                data.amount = response!!.body()!!.data.count_s
                                data.url = content
                                data.goods_id = goods_id
                                courseLists.add(data)

                                // content decides is_new: brand-a or brand-c gives 0, and brand-b
                                // gives 1. Other content adds a row but no codeStrList entry, so
                                // that row counts toward neither the submit sum nor code_str.
                                if (content.contains("scan.brand-a.example") || content.contains("code.brand-c.example") ||
                                    content.contains("code.brand-a.example")
                                ) {
                                    var codeStrListDatas = ScodeTrcBean()
                                    codeStrListDatas.code = response!!.body()!!.data.barcode
                                    codeStrListDatas.is_new = 0
                                    codeStrListDatas.count = response!!.body()!!.data.count_s
                                    codeStrListDatas.goods_id = goods_id
                                    codeStrList.add(codeStrListDatas)
                                } else if (content.contains("detail.brand-b.example")) {
                                    var codeStrListDatas = ScodeTrcBean()
                                    codeStrListDatas.code = response!!.body()!!.data.barcode
                                    codeStrListDatas.is_new = 1
                                    codeStrListDatas.count = response!!.body()!!.data.count_s
                                    codeStrListDatas.goods_id = goods_id
                                    codeStrList.add(codeStrListDatas)
                                }
                                // Only a positive count raises the total; for example, count_s 3
                                // on a total of 2 gives 5.
                                if (response!!.body()!!.data.count_s > 0) {
                                    aoumt += response!!.body()!!.data.count_s
                                }
                                tv_total.setText(aoumt.toString() + inventory_unit)
                            }

                        }
                        courseAdapter.notifyDataSetChanged()

                        // The rows are saved only when at least one exists, so this path never
                        // writes an empty list over a saved one.
                        val Json: String = Gson().toJson(courseLists)
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ScodeBean", Json)
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityGiveAway, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends the codes of every step in one giftSubmitShipment request. On success it opens
     * ShipEditOrderActivityGiveAway with the result. code_str is the JSON of codeStrListAll, and
     * send_number is the sum of its counts; counts 3 and 2 give "5". The step index is saved again
     * when a response arrives.
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = order_id
        map["type_id"] = type_id

        // A sum of zero or less returns before any request. With codeStrListAll empty, the request
        // goes out without code_str and send_number.
        if (codeStrListAll != null && codeStrListAll.size > 0) {
            val code_str = Gson().toJson(codeStrListAll).toString()
            map["code_str"] = code_str
            // This local total shadows the field and is copied into it, so the send_number in the
            // bundle below matches the request.
            var aoumt = 0
            for (i in codeStrListAll.indices) {
                aoumt += codeStrListAll.get(i).count
            }
            map["send_number"] = aoumt.toString()
            this@ScanCodeWholesShipmentActivityGiveAway.aoumt = aoumt
            if (aoumt <= 0) {
                return
            }
        }
        if (!TextUtils.isEmpty(goods_id)) {
        }

        // is_admin_login is sent only for admin logins, with the value "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login().equals("1")) {
                map["is_admin_login"] = MyApplication.is_admin_login()
            }
        }

        onDialogStart()

        vCommonApi?.giftSubmitShipment(map)!!.enqueue(object : Callback<submitShipmentBean> {
            override fun onResponse(call: Call<submitShipmentBean>, response: Response<submitShipmentBean>) {
                onDialogEnd()

                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                try {
// 提交后 记录走到最后一次 为下次 做准备
                    SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityGiveAway, "user", "ExecutionTimes", ExecutionTimes.toString())
                    if (response?.body()!!.code == 200) {
                        // The activity's own intent is reused, so the extras this step was started
                        // with travel along with the bundle added below.
                        intent.setClass(this@ScanCodeWholesShipmentActivityGiveAway, ShipEditOrderActivityGiveAway::class.java)
                        if (response.body()!!.data != null) {
                            val bundle = Bundle()
                            val gson = Gson()
                            bundle.putString("goods_into", gson.toJson(response.body()!!.data))
                            bundle.putString("is_gift", "1")
                            bundle.putString("send_number", aoumt.toString())
                            if (codeStrListAll != null && codeStrListAll.size > 0) {
                                bundle.putString("code_str", Gson().toJson(codeStrListAll).toString())
                            }
                            if (!TextUtils.isEmpty(class_name)) {
                                bundle.putString("class_name", class_name)
                            }
                            // The server's choose_way_id is passed on under the key
                            // "choose_my_id".
                            if (!TextUtils.isEmpty(response?.body()!!.data.choose_way_id)) {
                                bundle.putString("choose_my_id", response?.body()!!.data.choose_way_id)
                            }
                            removeListData()
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityGiveAway, response.body()!!.msg)
                    }

                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<submitShipmentBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Tapping a row does nothing; only the unlock button inside a row reacts.
     */
    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Picks the row's code and url, so getUnlock takes the single-release branch keyed by that
        // url's host.
        if (childView.id === R.id.iv_unlock) {// 解锁
            barcode = courseLists.get(position).barcode
            is_new_code = courseLists.get(position).url
            onDialogStart()
            getUnlock()
        }
    }


    /**
     * Running quantity of this step's codes, shown with inventory_unit in tv_total.
     */
    var aoumt = 0

    /**
     * True when any row in courseLists already has this barcode, found by a full linear scan;
     * checked before every add.
     */
    fun IsSameData(barcode: String): Boolean {
        var flage = false
        for (i in courseLists!!.indices) {
            if (barcode.equals(courseLists!!.get(i).barcode)) {
                flage = true
            }
        }
        return flage
    }

    /**
     * Reloads the shared step index, so a value saved by a later step on back becomes current
     * here. Example: the step at index 1 goes back and saves 0, and this instance, at index 0,
     * resumes with 0.
     */
    override fun onResume() {
        super.onResume()
        val ExecutionTimesDatas = SharePrefsUtils.get(this, "user", "ExecutionTimes", "0")
        if (!TextUtils.isEmpty(ExecutionTimesDatas)) {
            ExecutionTimes = ExecutionTimesDatas.toInt()
        }
    }

    /**
     * Releases codes and clears the saved rows. It uses the same default-"1" rule as the toolbar
     * back button, but getUnlock runs even when the preference is empty. In that case barcode
     * keeps its value, so a pending single release is what gets sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val ScodeTrcBean = SharePrefsUtils.get(this, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(ScodeTrcBean)) {
                barcode = ""
            }
            getUnlock()
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
            onDialogEnd()
            if (dialog != null) dialog!!.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Either of these two messages finishes this step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.getMessage()!!) {
            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }

            "dealer_return" -> {
                finish()
            }

        }
    }

    /**
     * "Scan_Code" events carry a ScodeBean in mMsg and a goods id in mTarget, and only events for
     * this step's goods_id are taken. A new barcode adds a row and a codeStrList entry, classed by
     * url as in getCourseList, and raises the total. Unlike getCourseList, nothing is saved to
     * preferences here. The other two tags finish the step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        event.tag?.let {
            when (event.tag) {
                "Scan_Code" -> {
                    if (event.mMsg != null) {
                        val mTarget = event.mTarget as String
                        if (!TextUtils.isEmpty(goods_id) && !TextUtils.isEmpty(mTarget)) {
                            if (mTarget == goods_id) {
                                val mMsg = event.mMsg as ScodeBean

                                val url = mMsg.url
                                val barcode = mMsg.barcode
                                if (!IsSameData(barcode)) {
                                    courseLists.add(mMsg)
                                    if (!TextUtils.isEmpty(url)) {
                                        if (url.contains("scan.brand-a.example") || url.contains("code.brand-c.example") ||
                                            url.contains("code.brand-a.example")
                                        ) {
                                            var code = mMsg.barcode
                                            var codeStrListDatas = ScodeTrcBean()
                                            codeStrListDatas.code = code
                                            codeStrListDatas.is_new = 0
                                            codeStrListDatas.count = mMsg.amount
                                            codeStrListDatas.goods_id = goods_id
                                            codeStrList.add(codeStrListDatas)
                                        }else if(url.contains("detail.brand-b.example")){
                                            var code = mMsg.barcode
                                            var codeStrListDatas = ScodeTrcBean()
                                            codeStrListDatas.code = code
                                            codeStrListDatas.is_new = 1
                                            codeStrListDatas.count = mMsg.amount
                                            codeStrListDatas.goods_id = goods_id
                                            codeStrList.add(codeStrListDatas)
                                        }
                                    }
                                    if (mMsg.amount > 0) {
                                        aoumt += mMsg.amount
                                    }
                                    tv_total.setText(aoumt.toString() + inventory_unit)
                                    courseAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }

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
     * Shows a centred dialog that back presses and outside taps cannot close, with info as its
     * text when non-empty. Its check-order button closes the dialog and finishes the activity.
     */
    private fun ToastView(info: String) {
        val v: View =
            LayoutInflater.from(this@ScanCodeWholesShipmentActivityGiveAway).inflate(R.layout.dialog_layout_i_want, null, false)
        val mWindowParamsFloat = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val mContext = this

        dialog = MainListItemDialog(mContext, v, true, Gravity.CENTER, R.style.DialogCenterEnter)
        v.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()

            val tv_txt_content: TextView = v.findViewById<TextView>(R.id.tv_txt_content)
            val tv_txt_check_order: TextView = v.findViewById<TextView>(R.id.tv_txt_check_order)
            if (!TextUtils.isEmpty(info)) {
                tv_txt_content.text = info
            }
            tv_txt_check_order.setOnClickListener {
                dialog!!.dismiss() //关闭dialog
                Handler().postDelayed({ }, 100)

                if (class_name == "ShipMentManagementSubActivity") {
                    Handler().postDelayed({ }, 300)
                    val bu = Bundle()
                    bu.putString("order_type", "2")
                    bu.putString("title", getString(R.string.txt_retail_sales_management))
                } else if (class_name == "WholesaleManagementSubActivity") {
                    Handler().postDelayed({ }, 300)
                    val bu = Bundle()
                    bu.putString("order_type", "1")
                    bu.putString("title", getString(R.string.txt_wholesale_sales_management))
                }
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only makes the field focusable and gives it focus, so the next typed or scanned text lands
     * there.
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.setFocusable(true)
        editText.setFocusableInTouchMode(true)
        editText.requestFocus()
    }

    /**
     * Drops every entry of codeStrListAll that belongs to the current goods_id. This clears this
     * step's codes before they are added again or when the step is left. With goods_id empty
     * nothing is removed.
     */
    fun removeListData() {
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll != null && codeStrListAll.size > 0) {
                    // 用迭代器删除，避免java.util.ConcurrentModificationException
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        if (goods_id == bean.goods_id) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Drops only the entries of the current goods whose code equals code; called after a single
     * release succeeds, with the code copied before barcode was cleared.
     */
    fun removeListCode(code: String) {
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll != null && codeStrListAll.size > 0) {
                    // 用迭代器删除，避免java.util.ConcurrentModificationException
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        if (goods_id == bean.goods_id) {
                            if (!TextUtils.isEmpty(code) && code == bean.code) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
