/*
 * Runs the scan-to-ship screen for one goods item of a dealer order. It reads the goods and order
 * details from the launching intent and shows them. It takes codes from the camera scanner, from a
 * picked image, from the input field (typed or scanner-keyboard), or from "Scan_Code" bus events.
 * Each code is checked with the barcode service and added to courseLists, the rows shown on
 * screen, and to codeStrList, the submission records, while aoumt keeps the running quantity.
 * Unlocking a row or resetting calls GetUnlockNew to release codes on the server, and submitting
 * merges codeStrList into codeStrListAll and posts it. Under the "user" preferences, "ScodeBean"
 * holds the scanned rows as JSON and "ExecutionTimes" a step counter that onResume reloads and the
 * back paths decrement.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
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
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgCallback
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgThread
import com.bradano.chuanqi.utils.zxinglibrary.decode.ImageUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.ArrayList
import java.util.TreeMap
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles toolbar and item clicks, pull-to-refresh callbacks and presenter results itself, so the
 * same instance is passed as listener to the refresh layout, the adapter and CommonPresenter.
 */
class ScanCodeWholesShipmentActivityNew2 : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * When true, every TextWatcher added by automaticScanCodeRecognition runs a lookup once the
     * field text ends with a newline; when false those watchers do nothing.
     */
    var isTag: Boolean = false
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Holds the same value as Activity.RESULT_OK (-1), so the scanner check in onActivityResult
     * compares against the platform success code.
     */
    private val RESULT_OK = -1
    /**
     * Request code matched in onActivityResult for the scanner result; the image picker uses
     * request code 10 instead.
     */
    var REQUEST_CODE_SCAN = 111
    /**
     * Built from RetrofitUtilsDealer.liveInstanceC in initParams and used for the barcode lookup
     * and the unlock calls.
     */
    private var cCommonApi: VCommonApi? = null
    /**
     * Built from RetrofitUtilsDealer.liveInstanceV and used only for the shipment submit call.
     */
    private var vCommonApi: VCommonApi? = null
    private var type = 2
    private var commonPresenter: CommonPresenter? = null
    private var courseAdapter: ScanCodeShipmentAdapter? = null
    /**
     * Goods entries built from the intent extras in setScanSell; the entry shown is chosen by
     * ExecutionTimes.
     */
    private var goodLists: MutableList<LoginScanSellBean.DataBean.GoodsListBean>? = ArrayList()
    /**
     * Rows shown by the adapter, one ScodeBean per distinct barcode returned by the server.
     * initList hands this same list instance to the adapter, so changes must be made in place and
     * followed by notifyDataSetChanged to appear on screen.
     */
    private var courseLists: MutableList<ScodeBean?>? = ArrayList()
    /**
     * Submission records kept alongside courseLists: each has the code, its count, goods_id,
     * owg_id and is_new (1 for the new-code host, 0 for the old-code hosts).
     */
    private var codeStrList = ArrayList<ScodeTrcBean?>()
    /**
     * Records gathered across steps and sent by getSubmitShipment. It is seeded from the
     * "StrListAll" extra, and its entries are removed by goods_id through removeListData and
     * removeListCode.
     */
    private var codeStrListAll = ArrayList<ScodeTrcBean?>()
    private var page = 1
    private var pageSize = 10
    private var dialog: MainListItemDialog? = null

    /**
     * Running total of scanned quantities, shown in tv_total followed by inventory_unit.
     */
    var aoumt = 0
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = "0"
    var order_id: String = ""
    var code_str: String = ""
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""

    var goods_id = ""
    var type_id: String = ""
    var ship_type: String = ""
    var inventory_unit: String = ""
    var ow_id: String = ""
    var no_only_code: String = ""
    var owg_id: String = ""
    var choose_way_id: String = ""
    var virtual_stock: String = ""
    var real_stock: String = ""
    var virtual_update: String = ""
    var goods_format: String = ""
    var sales_type: String = ""

    var ten_is_package = ""

    private var CameraSupport = false
    /**
     * Step counter stored under the "ExecutionTimes" preference. It is reloaded in onResume,
     * lowered by one (never below 0) on both back paths, picks the goodLists entry and decides the
     * submit button label.
     */
    private var ExecutionTimes = 0 // 执行次数
    /**
     * URL of the row being unlocked. getUnlock uses it to choose between the new_barcode and
     * barcode parameters, and it is reset to "" whenever barcode is empty.
     */
    private var is_new_code = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_wholes
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    /**
     * Toolbar back button. Unlike onBackPressed, it also asks the server to release scanned codes
     * when the stored row list is non-empty.
     */
    override fun onToolbarCreated() {
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    // Lowers the step counter by one, floored at 0, and saves it, so the previous
                    // screen resumes on the step before this one.
                    if (ExecutionTimes > 0) {
                        ExecutionTimes--
                    } else {
                        ExecutionTimes = 0
                    }
                    SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ExecutionTimes", ExecutionTimes.toString() + "")
                } catch (e: Exception) {

                }


                // Removes this goods item's records from codeStrListAll before leaving.
                removeListData()

                // finish() only schedules the close, so the lines after it still run in this
                // click.
                finish()
                // The default "1" makes a missing key count as non-empty; the value is empty only
                // after a reset, a clear or an earlier exit wrote "". Clearing barcode sends
                // getUnlock into its bulk branch, which releases every code in codeStrList.
                val mmgetUnlock = SharePrefsUtils.get(this@ScanCodeWholesShipmentActivityNew2, "user", "ScodeBean", "1")

                if (!TextUtils.isEmpty(mmgetUnlock)) {
                    barcode = ""
                    getUnlock()
                }
                // Clears the stored rows so the next visit does not see them.
                SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ScodeBean", "")
            }
        })
    }

    /**
     * Hardware back: saves the same counter change and record removal as the toolbar button, but
     * sends no unlock request.
     */
    override fun onBackPressed() {//物理返回
        try {
            if (ExecutionTimes > 0) {
                ExecutionTimes--
            } else {
                ExecutionTimes = 0
            }
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ExecutionTimes", ExecutionTimes.toString() + "")
        } catch (e: Exception) {

        }

        removeListData()
        super.onBackPressed()
    }

    /**
     * Sets up the screen from the intent extras. EventBus throws if the same subscriber registers
     * twice, hence the isRegistered guard.
     */
    @SuppressLint("SetTextI18n")
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both retrofit bases are force-unwrapped, so initParams throws if either instance is
        // null.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.liveInstanceC!!.create(VCommonApi::class.java)
        aoumt = 0

        findViewById<TextView>(R.id.tv_total).text = 0.toString() + inventory_unit
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_code_recognition).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).text = getString(R.string.txt_order)
        findViewById<TextView>(R.id.tv_add_img).setOnClickListener(this)


        // The auto-recognition toggle is shown only for an admin login ("1").
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("1")) {
            findViewById<TextView>(R.id.tv_code_recognition).visibility = View.VISIBLE
        }

        // Each extra is copied only when non-empty, so a missing or blank extra keeps the field's
        // initial value.
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_img"))) {
            goods_img = intent.getStringExtra("goods_img") as String
        }
        // Reset before reading, so this field holds only what this intent carried.
        ten_is_package = ""
        if (!TextUtils.isEmpty(intent.getStringExtra("ten_is_package"))) {
            ten_is_package = intent.getStringExtra("ten_is_package") as String
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("goods_number"))) {
            goods_number = intent.getStringExtra("goods_number") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("send_number"))) {
            send_number = intent.getStringExtra("send_number") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
            order_id = intent.getStringExtra("order_id") as String
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("order_sn"))) {
            order_sn = intent.getStringExtra("order_sn") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("class_name"))) {
            class_name = intent.getStringExtra("class_name") as String
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("goods_id"))) {
            goods_id = intent.getStringExtra("goods_id") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("sales_type"))) {
            sales_type = intent.getStringExtra("sales_type") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_format"))) {
            goods_format = intent.getStringExtra("goods_format") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("real_stock"))) {
            real_stock = intent.getStringExtra("real_stock") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("no_only_code"))) {
            no_only_code = intent.getStringExtra("no_only_code") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("virtual_update"))) {
            virtual_update = intent.getStringExtra("virtual_update") as String
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("virtual_stock"))) {
            virtual_stock = intent.getStringExtra("virtual_stock") as String
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("goods_name"))) {
            goods_name = intent.getStringExtra("goods_name") as String
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("inventory_unit"))) {
            inventory_unit = intent.getStringExtra("inventory_unit") as String
        }

        // Restores the records gathered by earlier steps from a JSON list of ScodeTrcBean. A parse
        // error is swallowed before clear() runs, leaving codeStrListAll as it was.
        if (!TextUtils.isEmpty(intent.getStringExtra("StrListAll"))) {
            val StrListAll = intent.getStringExtra("StrListAll") as String
            if (!TextUtils.isEmpty(StrListAll)) {
                try {
                    val listType = (object : TypeToken<List<ScodeTrcBean?>?>() {}).type
                    val codeStrListAll1 = Gson().fromJson<Any>(StrListAll, listType) as MutableList<ScodeTrcBean?>?
                    codeStrListAll.clear()
                    if (codeStrListAll1 != null && codeStrListAll1.size > 0) {
                        codeStrListAll.addAll(codeStrListAll1)
                    }
                } catch (e: Exception) {

                }
            }
        }

        // The adapter must exist before setScanSell and any lookup callback call
        // notifyDataSetChanged on it.
        initList()
        setScanSell()


        // Both branches make the scan controls visible; setScanSell later hides them for goods
        // with no_only_code "1".
        CameraSupport = CameraProvider.hasCamera()
        if (CameraSupport) {
            findViewById<TextView>(R.id.tv_scann).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.rl_item).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_scann).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.rl_item).visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login().equals("1")) {
            }
        }

        // Manual confirm for the input field. Text containing any of the four recognised host
        // markers is discarded, and only a purely numeric string is looked up. For example,
        // "123456" becomes getCourseList("123456", new-code host + "123456", "1").
        findViewById<TextView>(R.id.textView2).setOnClickListener { v ->
            val hasSell = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
            if (hasSell.contains("trace-one.example") || hasSell.contains("trace-two.example") || hasSell.contains("goods-info.example") || hasSell.contains("trace-three.example")) {
                findViewById<EditText>(R.id.edit_input_content).setText("")
            } else {
                if (MyUtil.isNumeric(hasSell)) {
                    val url = "http://goods-info.example/" + hasSell
                    getCourseList(hasSell, url, "1")
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                } else {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                }
            }
        }

    }

    /**
     * The refresh listener and presenter are attached here, after initParams has already built the
     * list and the header.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        commonPresenter = CommonPresenter(this)

    }

    /**
     * There is no paging: pulling only stops the refresh and load-more indicators.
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
     * The adapter receives the courseLists instance itself, so later in-place edits to that list
     * show up after a notify.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists as List<ScodeBean>)
        courseAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }


    override fun onFailure(message: String?) {
        onDialogEnd()
    }


    //  -----------------------扫码输入
    private fun automaticScanCodeRecognition() {
        // Each call adds one more watcher to the field. Every watcher reads isTag at the moment
        // the text changes, so setting isTag false stops them all from acting.
        findViewById<EditText>(R.id.edit_input_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (isTag) {
                    // Automatic recognition waits for the line end the scanner types after the
                    // code before acting, so partial scanner input is not looked up.
                    if (s.toString().endsWith("\n")) {
                        automaticScanCode()
                    }

                }
            }
        })
    }

    //  -----------------------扫码输入

    /////**********自动扫码*********
    private fun automaticScanCode() {
        // Strips the newline the scanner typed, so "6901234\n" becomes "6901234" and passes the
        // numeric check.
        val hasSell = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
        // Full host URLs are not looked up from this field; only pure digits go to getCourseList,
        // and the field is cleared and refocused in every branch so the next scan starts empty.
        if (hasSell.contains("trace-one.example") || hasSell.contains("trace-two.example") || hasSell.contains("goods-info.example") || hasSell.contains("trace-three.example")) {
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
        } else {
            if (MyUtil.isNumeric(hasSell)) {
                val url = "http://goods-info.example/" + hasSell
                getCourseList(hasSell, url, "1")
                findViewById<EditText>(R.id.edit_input_content).setText("")
                showSoftInputFromWindow(this, findViewById(R.id.edit_input_content))
            } else {
                findViewById<EditText>(R.id.edit_input_content).setText("")
                showSoftInputFromWindow(this, findViewById(R.id.edit_input_content))
            }
        }
    }

    /////**********自动扫码*********


    @SuppressLint("SetTextI18n", "WrongConstant")
    override fun onClick(v: View) {
        // Branches on which view was clicked by comparing it with each looked-up view in turn.
        super.onClick(v)
        // The toggle's state is read from its label: txt_mm_text_124 switches auto-recognition on
        // and relabels the button to txt_mm_text_125, and that label switches it off again.
        if (v == findViewById<TextView>(R.id.tv_code_recognition)) {//自动扫码
            showSoftInputFromWindow(this, findViewById(R.id.edit_input_content))
            findViewById<EditText>(R.id.edit_input_content).setText("")
            val mTiptvCodeRecognition: TextView = findViewById(R.id.tv_code_recognition)
            if (mTiptvCodeRecognition.text.equals(getString(R.string.txt_mm_text_124))) {
                automaticScanCodeRecognition()
                isTag = true
                mTiptvCodeRecognition.text = getString(R.string.txt_mm_text_125)
            } else if (mTiptvCodeRecognition.text.equals(getString(R.string.txt_mm_text_125))) //进行不是自动扫码
            {
                mTiptvCodeRecognition.text = getString(R.string.txt_mm_text_124)
                isTag = false
                automaticScanCodeRecognition()
            }
        } else if (v == findViewById<TextView>(R.id.tv_add_img)) {//识别图片里的二维码
            // Opens the gallery picker; the chosen image is decoded in onActivityResult under
            // request code 10.
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            startActivityForResult(intent, 10)


        } else if (v == findViewById<TextView>(R.id.tv_submit)) {//确定提交出货单
            // A counter of 0 marks the first step, so records carried over from the intent are
            // dropped before this step's codes are added.
            if (ExecutionTimes == 0) {
                codeStrListAll.clear()
            }

            if (codeStrList != null && codeStrList.size > 0) {
                val scodeList = codeStrList.size
                for (i in 0..<scodeList) {
                    if (codeStrList.get(i) != null) {
                        codeStrList.get(i)!!.count
                    }
                }
            }
            // Records for this goods_id are removed first so a repeated submit replaces them
            // instead of adding them twice. Nothing is sent when no code has been scanned.
            if (codeStrList != null && codeStrList.size > 0) {
                removeListData()
                codeStrListAll.addAll(codeStrList)
                getSubmitShipment()//确定提交出货单（全部）
            }

        } else if (v == findViewById<TextView>(R.id.tv_reset)) {//重置清空错误的码
            // An empty barcode sends getUnlock into its bulk branch. That branch reads codeStrList
            // while building the request, before the clear below, so every scanned code goes into
            // the release request.
            barcode = ""
            onDialogStart()
            getUnlock()
            if (courseLists != null && courseLists!!.size > 0) {
                courseLists!!.clear()
                courseAdapter!!.notifyDataSetChanged()

            }

            if (codeStrList != null && codeStrList.size > 0) {
                codeStrList.clear()
            }
            removeListData()//删除list
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
            // The total goes back to 0 right away; the server reply does not change this path.
            aoumt = 0
            findViewById<TextView>(R.id.tv_total).text = 0.toString() + inventory_unit



        } else if (v == findViewById<TextView>(R.id.tv_function)) {//订单
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {//扫码
            // From API 33 storage access is split into media permissions, so those are requested
            // with CAMERA; older versions request READ_EXTERNAL_STORAGE instead.
            val perms: Array<String>
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                perms= arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    /*
                                            Manifest.permission.READ_MEDIA_IMAGES：用于访问图片文件。
                                            Manifest.permission.READ_MEDIA_AUDIO：用于访问音频文件。
                                            Manifest.permission.READ_MEDIA_VIDEO：用于访问视频文件。
                                     */
                    Manifest.permission.CAMERA
                )
            }else {
                // Mutiple permission request  不是androidTiramisu，就申请外部存储卡读取权限
                perms= arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }

            // Explains the permissions first; only "继续" goes on to the request, and "取消" closes
            // the dialog without doing anything.
            val builder1=AlertDialog.Builder(this)
            builder1.apply {
                setTitle("需要权限说明")
                setMessage("我们需要访问摄像头获取图片和存储权限来保存文件。")
                setPositiveButton("继续", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        // Asks for the permissions, then opens the scanner under REQUEST_CODE_SCAN.
                        ScanCodeWholesShipmentActivityNew2OnClickListener(this@ScanCodeWholesShipmentActivityNew2, Ref.ObjectRef<Array<String>>().apply { element = perms }).onClick(dialogInterface, which)
                    }
                })
                setNegativeButton("取消",null)
            }.show()


        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // A missing "codedContent" extra becomes the string "null" through toString();
                    // it is neither numeric nor contains a host marker, so dealWithCode ignores
                    // it.
                    val content = data.getStringExtra("codedContent")
                    dealWithCode(content.toString())
                } catch (e: Exception) {

                }

            }
        }

        // The data intent is force-unwrapped, so a successful pick is expected to carry a URI.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val imageAbsolutePath = ImageUtil.getImageAbsolutePath(this, data!!.data)

            val mDecodeThread = DecodeImgThread(imageAbsolutePath, object : DecodeImgCallback {
                override fun onImageDecodeSuccess(result: Result) {
                    try {
                        dealWithCode(result.toString())
                    } catch (e: Exception) {

                    }

                }

                override fun onImageDecodeFailed() {
                    ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew2, getString(R.string.txt_mm_text_128))
                }
            })
            // run() executes the decode on the calling thread rather than starting a new one, so
            // the callbacks fire before onActivityResult returns.
            mDecodeThread.run()
        }


    }

    /**
     * Routes a decoded string. Pure digits are looked up as a new code, text with no host marker
     * is ignored, and text containing the new-code host has its code cut from after the marker.
     * Strings with only an old-code host match no branch and are left alone.
     */
    private fun dealWithCode(hasSell: String) {//处理二维码
        if (!TextUtils.isEmpty(hasSell.toString())) {

            if (MyUtil.isNumeric(hasSell)) {//纯数字按新码处理
                val url = "http://goods-info.example/" + hasSell
                getCourseList(hasSell, url, "1")
            } else if (!hasSell.contains("trace-one.example") && !hasSell.contains("goods-info.example") && !hasSell.contains("trace-two.example") && !hasSell.contains("trace-three.example")) {//不是可识别的二维码
            } else if (hasSell.contains("goods-info.example")) {//是新码
                try {
                    // The marker ".example/" is 9 characters long, so if it starts at index p,
                    // substring(p + 9) gives the code after it; for example "…example/ABC123"
                    // yields "ABC123".
                    val snIdIndex = hasSell.indexOf(".example/") //检查码中的 .example/
                    val barcodeStr = hasSell.substring(snIdIndex + 9) //获取域名后面的码串
                    if (!TextUtils.isEmpty(barcodeStr) && !TextUtils.isEmpty(barcodeStr)) {
                        getCourseList(barcodeStr, hasSell, "1")
                    }
                } catch (e: Exception) {

                }

            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun getUnlock() {
        // Without a logged-in user the request is skipped silently and the local lists stay as
        // they are.
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        val params1 = TreeMap<String, String>()
        params1["user_id"] = MyApplication.getUserId()
        val mobile = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile)) {
            params1["mobile_phone"] = mobile
        }

        // An empty barcode always means a bulk release, even if a row URL is left over from an
        // earlier unlock.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        // Single-code release: the row's URL picks the parameter, new_barcode for the new-code
        // host and barcode for the old-code hosts.
        if (is_new_code.contains("goods-info.example")) {//区分是新码
            params1["new_barcode"] = barcode
        } else if (is_new_code.contains("trace-one.example") || is_new_code.contains("trace-two.example") || is_new_code.contains("trace-three.example")) {//区分是旧码
            if (!TextUtils.isEmpty(barcode)) {
                params1["barcode"] = barcode
            }
        } else {


            // Bulk release splits the records by is_new and joins each group with commas. For
            // example, A(new), B(old), C(new) gives new_barcode "A,C" and barcode "B". Records
            // with any other is_new value are left out.
            if (codeStrList != null && codeStrList!!.size > 0) {
                val cCodeBarcode = ArrayList<String?>()//新码
                val sCodeBarcode = ArrayList<String?>()//旧码
                var size = codeStrList!!.size
                for (i in 0..<size) {

                    if (codeStrList!!.get(i)!!.is_new == 1) {
                        cCodeBarcode.add(codeStrList!!.get(i)!!.code)
                    }
                    if (codeStrList!!.get(i)!!.is_new == 0) {
                        sCodeBarcode.add(codeStrList!!.get(i)!!.code)
                    }
                }

                // In the bulk branch new_barcode is always sent, as "" when there are no new
                // codes, while barcode is sent only when old codes exist.
                params1["new_barcode"] = ""
                if (cCodeBarcode.size > 0) {
                    var newBarcodeStr: String? = ""
                    size = cCodeBarcode.size
                    for (i in 0..<size) {
                        newBarcodeStr = if (i == cCodeBarcode.size - 1) {
                            newBarcodeStr + cCodeBarcode.get(i)
                        } else {
                            newBarcodeStr + cCodeBarcode.get(i) + ","
                        }
                    }
                    params1["new_barcode"] = newBarcodeStr!!
                }
                if (sCodeBarcode.size > 0) {
                    var ScodeBarcodeStr: String? = ""
                    size = sCodeBarcode.size
                    for (i in 0..<size) {
                        ScodeBarcodeStr = if (i == sCodeBarcode.size - 1) {
                            ScodeBarcodeStr + sCodeBarcode.get(i)
                        } else {
                            ScodeBarcodeStr + sCodeBarcode.get(i) + ","
                        }
                    }
                    params1["barcode"] = ScodeBarcodeStr!!
                }
            }
        }

        if (!TextUtils.isEmpty(goods_id)) {
            params1["goods_id"] = goods_id
        }
        onDialogStart()
        var call: Call<BaseBean>? = null
        // The call comes from the nullable api, so a null cCommonApi makes the force-unwrap below
        // throw.
        call = cCommonApi?.GetUnlockNew(params1)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    onDialogEnd()
                    // Only a 200 reply changes local state; any other reply closes the dialog and
                    // leaves the lists unchanged.
                    if (response.body()!!.code == 200) {
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""

                            try {
                                // Removes the first row and the first record whose code matches,
                                // saves the remaining rows, then adds up the remaining amounts.
                                // For example, rows of 6, 12 and 6 with the 12 released give a
                                // total of 12.
                                if (codeStrList != null && courseLists!!.size > 0) {
                                    for (i in courseLists!!.indices) {
                                        if (barcode.equals(courseLists!!.get(i)!!.barcode)) {
                                            courseLists!!.removeAt(i)
                                            break
                                        }
                                    }
                                    if (codeStrList != null && codeStrList.size > 0) {
                                        for (i in codeStrList.indices) {
                                            if (barcode.equals(codeStrList.get(i)!!.code)) {
                                                codeStrList.removeAt(i)
                                                break
                                            }
                                        }
                                    }

                                    val courseStr = Gson().toJson(courseLists)
                                    SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ScodeBean", courseStr)
                                    courseAdapter!!.notifyDataSetChanged()
                                    if (!TextUtils.isEmpty(barcode)) {
                                        aoumt = 0
                                        var listSize = courseLists!!.size
                                        for (i in 0..<listSize) {
                                            aoumt += courseLists!!.get(i)!!.amount
                                        }
                                        findViewById<TextView>(R.id.tv_total).text = aoumt.toString() + inventory_unit
                                        barcode = ""
                                    }

                                }
                            } catch (e: Exception) {

                            }
                            removeListCode(barcode)//删除list
                        } else {// 清空
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            courseLists!!.clear()
                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ScodeBean", "")
                            courseAdapter!!.notifyDataSetChanged()
                            aoumt = 0
                            findViewById<TextView>(R.id.tv_total).text = 0.toString() + inventory_unit

                        }
                    }
                } catch (e: Exception) {

                }
            }

            // On a network failure only the dialog and refresh indicators are closed; no local
            // data is removed.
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

    @SuppressLint("SetTextI18n")
    private fun setScanSell() {
        onDialogStart()

        try {
            val goodsListBean = LoginScanSellBean.DataBean.GoodsListBean()
            goodsListBean.setGoods_id(goods_id)
            goodsListBean.setReal_stock(real_stock)
            goodsListBean.setVirtual_stock(virtual_stock)
            goodsListBean.setVirtual_update(virtual_update)
            goodsListBean.setGoods_name(goods_name)
            goodsListBean.setGoods_format(goods_format)
            goodsListBean.setInventory_unit(inventory_unit)
            goodsListBean.setSales_type(sales_type)
            goodsListBean.setNo_only_code(no_only_code)
            goodsListBean.setGoods_img(goods_img)
            goodsListBean.setTen_is_package(ten_is_package)
            goodLists!!.add(goodsListBean)

            // The counter is used as the index when it is between 1 and the last position; a
            // counter of 0, or one past the end, falls back to the first entry.
            val index = ExecutionTimes
            if (index > 0 && index <= goodLists!!.size - 1) {

                ten_is_package = goodLists!!.get(index).getTen_is_package() as String
                goods_id = goodLists!!.get(index).getGoods_id() as String
                goods_img = goodLists!!.get(index).getGoods_img() as String
                goods_name = goodLists!!.get(index).getGoods_name() as String;
                owg_id = ""
                if (!TextUtils.isEmpty(goodLists!!.get(index).getOwg_id())) {
                    owg_id = goodLists!!.get(index).getOwg_id() as String
                }
                inventory_unit = goodLists!!.get(index).getInventory_unit() as String;

                // For no_only_code "1" the flag is kept; otherwise the entry's surplus_number
                // replaces the "0" default when present.
                if (!TextUtils.isEmpty(goodLists!!.get(index).getNo_only_code()) && goodLists!!.get(index).getNo_only_code() == "1") {
                    no_only_code = goodLists!!.get(index).getNo_only_code() as String
                } else if (!TextUtils.isEmpty(goodLists!!.get(index).getSurplus_number())) {
                    surplus_number = goodLists!!.get(index).getSurplus_number() as String
                }
            } else {
                ten_is_package = goodLists!!.get(0).getTen_is_package() as String
                goods_id = goodLists!!.get(0).getGoods_id() as String
                goods_img = goodLists!!.get(0).getGoods_img() as String
                goods_name = goodLists!!.get(0).getGoods_name() as String;
                owg_id = ""
                if (!TextUtils.isEmpty(goodLists!!.get(0).getOwg_id())) {
                    owg_id = goodLists!!.get(0).getOwg_id() as String
                }
                if (!TextUtils.isEmpty(goodLists!!.get(0).getNo_only_code()) && goodLists!!.get(0).getNo_only_code() == "1") {
                    no_only_code = goodLists!!.get(0).getNo_only_code() as String
                } else if (!TextUtils.isEmpty(goodLists!!.get(0).getSurplus_number())) {
                    surplus_number = goodLists!!.get(0).getSurplus_number() as String
                }
                inventory_unit = goodLists!!.get(0).getInventory_unit() as String;


            }

            // The button reads txt_commit on the last step and txt_next_step before it. For
            // example, with one entry and counter 0, 0 + 1 == 1 selects txt_commit.
            if (goodLists != null && goodLists!!.size > 0 && ExecutionTimes + 1 == goodLists!!.size) {
                findViewById<TextView>(R.id.tv_submit).text = getString(R.string.txt_commit)
            } else {
                findViewById<TextView>(R.id.tv_submit).text = getString(R.string.txt_next_step)
            }

            findViewById<TextView>(R.id.tv_package).visibility = View.GONE
            if (!TextUtils.isEmpty(ten_is_package) && ten_is_package == "1") {
                findViewById<TextView>(R.id.tv_package).visibility = View.VISIBLE
            }

            // Image values containing "http" are loaded as they are; anything else is treated as a
            // path under UrlConstant.BASE_URL_DEALER.
            if (!TextUtils.isEmpty(goods_img) && goods_img.contains("http")) {
                GlideUtils.loadImageView(this, goods_img, findViewById(R.id.civ_good_header))
            } else {
                GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER + goods_img, findViewById(R.id.civ_good_header))
            }
            // Goods with no_only_code "1" are shipped without scanning: all scan controls are
            // hidden and tv_total shows the entry's surplus_number and unit instead of a scanned
            // total.
            if (!TextUtils.isEmpty(no_only_code) && no_only_code == "1") {
                findViewById<ImageView>(R.id.iv_scan_code).visibility = View.GONE
                findViewById<TextView>(R.id.tv_code_recognition).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.rl_item).visibility = View.GONE
                findViewById<TextView>(R.id.tv_scann).visibility = View.GONE
                findViewById<TextView>(R.id.tv_not_shipped).text = goodLists!!.get(index).getSurplus_number()
                findViewById<TextView>(R.id.tv_vip_level).text = getString(R.string.txt_common_) + goodLists!!.get(index).getReal_stock() + goodLists!!.get(index).getInventory_unit()
                findViewById<TextView>(R.id.tv_total).text = goodLists!!.get(index).getSurplus_number() + goodLists!!.get(index).getInventory_unit()
                if (!TextUtils.isEmpty(goodLists!!.get(index).getReal_stock()) && goodLists!!.get(index).getReal_stock() == "0") {
                    ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                }
            } else {
                findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_scann).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_code_recognition).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.rl_item).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_not_shipped).text = surplus_number
                findViewById<TextView>(R.id.tv_vip_level).text = send_number
                findViewById<TextView>(R.id.tv_vip_level).text = getString(R.string.txt_common_) + real_stock + inventory_unit
                // A real_stock of exactly "0" shows the out-of-stock tip; an empty value does not.
                if (!TextUtils.isEmpty(real_stock) && real_stock == "0") {
                    ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                }
            }

            // Sales type "2" adds the gift suffix to the shown name.
            if (!TextUtils.isEmpty(goodLists!!.get(index).getSales_type()) && goodLists!!.get(index).getSales_type() == "2") {
                findViewById<TextView>(R.id.tv_good_name).text = goods_name + getString(R.string.txt_gift_1)
            } else {
                findViewById<TextView>(R.id.tv_good_name).text = "" + goods_name
            }
            findViewById<TextView>(R.id.tv_total_order).text = goods_number
            findViewById<TextView>(R.id.tv_shipped).text = send_number
        } catch (e: Exception) {

        }
        onDialogEnd()
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    @SuppressLint("SetTextI18n")//藕取识别到的二维码
    private fun getCourseList(barcode: String, url: String, type_s: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        if (TextUtils.isEmpty(barcode)) return
        val params1 = TreeMap<String, String>()
        params1["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(goods_id)) {
            params1["goods_id"] = goods_id
        }

        if (!TextUtils.isEmpty(type_s)) {
            if (type_s.equals("0")) {//正常码
                params1["barcode"] = barcode
            } else if (type_s.equals("1")) {//新码
                params1["new_barcode"] = barcode
            }
        }
        onDialogStart()
        var call: Call<getBarcodeBean?>? = null
        call = cCommonApi?.getBarcode(params1) as Call<getBarcodeBean?>?
        call!!.enqueue(object : Callback<getBarcodeBean?> {
            override fun onResponse(call: Call<getBarcodeBean?>, response: Response<getBarcodeBean?>) {
                // For an admin with the scan area visible, the input is cleared and refocused on
                // every reply so the scanner can go on typing.
                if (findViewById<ConstraintLayout>(R.id.rl_item).visibility == View.VISIBLE && !TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login().equals("1")) {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                    MyUtil.showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNew2, findViewById<EditText>(R.id.edit_input_content))
                }
                try {
                    onDialogEnd()
                    // The reply code is compared as the string "200".
                    if (response.body()!!.getCode().equals("200")) {
                        if (courseLists == null) {
                            courseLists = ArrayList<ScodeBean?>()
                        }
                        if (codeStrList == null) {
                            codeStrList = ArrayList<ScodeTrcBean?>()
                        }
                        // A reply without a barcode adds nothing, but the adapter is still
                        // notified and the rows saved below.
                        if (!TextUtils.isEmpty(response.body()!!.getData()!!.getBarcode())) {
                            // Duplicates are judged by the barcode the server returned, not by the
                            // scanned text, so two different inputs that resolve to the same
                            // barcode add only one row.
                            val Same = IsSameData(response.body()!!.getData()!!.getBarcode())
                            if (!Same) {//不是相同的数据
                                val scodeBean = ScodeBean()
                                scodeBean.barcode = response.body()!!.getData()!!.getBarcode() as String
                                scodeBean.setId(response.body()!!.getData()!!.getType() as String)
                                scodeBean.setAmount(response.body()!!.getData()!!.getCount_s())
                                scodeBean.setUrl(url)
                                scodeBean.setGoods_id(goods_id)
                                courseLists?.add(scodeBean)
                                // The url decides the record type: old-code hosts give is_new 0,
                                // the new-code host gives 1. A url matching neither adds a display
                                // row with no submission record.
                                if (url.contains("trace-one.example") ||
                                    url.contains("trace-three.example") ||
                                    url.contains("trace-two.example")
                                ) {//区分是旧码

                                    val codeBean = ScodeTrcBean()//验码等必要数据

                                    codeBean.code = response.body()!!.getData()!!.getBarcode() as String
                                    codeBean.setIs_new(0)
                                    codeBean.count = response.body()!!.getData()!!.getCount_s()
                                    codeBean.setGoods_id(goods_id)
                                    codeBean.setOwg_id(owg_id)
                                    codeStrList?.add(codeBean)
                                } else if (url.contains("goods-info.example")) {//区分是新码

                                    val codeBean = ScodeTrcBean()//验码等必要数据
                                    codeBean.code = response.body()!!.getData()!!.getBarcode()
                                    codeBean.setIs_new(1)
                                    codeBean.count = response.body()!!.getData()!!.getCount_s()
                                    codeBean.setGoods_id(goods_id)//商品ID
                                    codeBean.setOwg_id(owg_id)
                                    codeStrList?.add(codeBean)
                                }

                                // Only positive counts raise the total; the record still keeps the
                                // count as returned.
                                if (response.body()!!.getData()!!.getCount_s() > 0) {
                                    aoumt += response.body()!!.getData()!!.getCount_s()
                                }
                                findViewById<TextView>(R.id.tv_total).text = aoumt.toString() + inventory_unit
                            }
                        }
                        courseAdapter!!.notifyDataSetChanged()

                        // The rows are saved only when the list is non-empty, so an empty list
                        // leaves the previous stored value in place.
                        val courseStr = Gson().toJson(courseLists)
                        if (courseLists!!.size > 0) {
                            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ScodeBean", courseStr)
                        }
                    } else {
                        // A non-200 reply shows the server message and changes nothing locally.
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew2, response.body()!!.getMessage())
                    }
                } catch (e: Exception) {

                }
            }

            // A failed lookup is silent apart from closing the dialog and refresh indicators.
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
     * Posts the gathered records for this goods item. code_str is the JSON of codeStrListAll and
     * send_number is the sum of their counts; for example, counts 6 and 12 send "18" and set aoumt
     * to 18. A sum of 0 or less returns before any request.
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) return
        val params1 = TreeMap<String, String>()
        params1["user_id"] = MyApplication.getUserId()
        params1["goods_id"] = goods_id
        if (codeStrListAll != null && codeStrListAll.size > 0) {
            val CodeStrListJson: String = Gson().toJson(codeStrListAll)
            params1["code_str"] = CodeStrListJson
            var okCodeAoumt = 0
            var listSize = codeStrListAll.size
            for (i in 0..<listSize) {
                okCodeAoumt += codeStrListAll.get(i)!!.count
            }
            params1["send_number"] = okCodeAoumt.toString()
            aoumt = okCodeAoumt

            if (aoumt <= 0) {
                return
            }
        }
        if (TextUtils.isEmpty(goods_id)) {
        }

        // is_admin_login is sent only when it is "1" ("0" means no admin rights).
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {//admin 账号操作 0没管理员权限，1有管理员权限
            if (MyApplication.is_admin_login().equals("1")) {
                params1["is_admin_login"] = MyApplication.is_admin_login()
            }
        }
        onDialogStart()
        var call: Call<OwnRetailSubmitShipmentBean?>? = null
        call = vCommonApi?.OwnRetailSubmitShipmentNew(params1) as Call<OwnRetailSubmitShipmentBean?>?

        call!!.enqueue(object : Callback<OwnRetailSubmitShipmentBean?> {
            override fun onResponse(call: Call<OwnRetailSubmitShipmentBean?>, response: Response<OwnRetailSubmitShipmentBean?>) {
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }

                try {

                    // The counter is saved before the reply is checked, so it is written whatever
                    // the outcome.
                    SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew2, "user", "ExecutionTimes", ExecutionTimes.toString() + "")
                    // The code string is parsed with toInt(); a non-numeric or missing body
                    // throws, and the catch below drops the reply.
                    if (response.body()!!.code != null && response.body()!!.code.toInt() == 200) {
                        // This activity's own intent is re-targeted, so all its original extras
                        // travel on, and the bundle keys added below override any with the same
                        // name.
                        intent.setClass(this@ScanCodeWholesShipmentActivityNew2, ShipEditOrderActivityNew2::class.java)
                        if (response.body()!!.data != null) {

                            val OwnRetailSubmitShipment = response.body()!!.data
                            val bundle = Bundle()
                            val outputsBean = Gson().toJson(response.body()!!.data)
                            // Sends the sum computed before the request, not the on-screen total.
                            bundle.putString("send_number", aoumt.toString())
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

                            if (!TextUtils.isEmpty(OwnRetailSubmitShipment!!.log_id)) {
                                bundle.putString("log_id", OwnRetailSubmitShipment.log_id)
                            }
                            if (!TextUtils.isEmpty(class_name)) {
                                bundle.putString("class_name", class_name)
                            }

                            // This goods item's records leave codeStrListAll before the next
                            // screen opens.
                            removeListData()
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<OwnRetailSubmitShipmentBean?>, t: Throwable) {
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

    // item 可点击控件
    override fun onItemChildClick(childView: View, position: Int) {
        // The unlock icon on a row stores that row's barcode and URL so getUnlock releases only
        // that code.
        when (childView.id) {
            R.id.iv_unlock -> {
                barcode = courseLists!!.get(position)!!.barcode
                is_new_code = courseLists!!.get(position)!!.url
                onDialogStart()
                getUnlock()
            }

            else -> {}
        }
    }

    /**
     * Linear scan of the shown rows by barcode; it force-unwraps courseLists, and both callers
     * create the list first if it is null.
     */
    fun IsSameData(barcode: String): Boolean { //判断是否有相同数据
        var IsSame = false
        for (i in courseLists!!.indices) {
            if (barcode.equals(courseLists!!.get(i)!!.barcode)) {
                IsSame = true
                break
            }
        }
        return IsSame
    }

    /**
     * Whole-row clicks do nothing; only the unlock child view is handled.
     */
    override fun onItemClick(itemView: View, position: Int) {}

    /**
     * Reloads the step counter that this screen and the next ones save, so it holds the latest
     * value after returning from ShipEditOrderActivityNew2.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onResume() {
        super.onResume()
        val mExecutionTimes = SharePrefsUtils.get(this@ScanCodeWholesShipmentActivityNew2, "user", "ExecutionTimes", "0")
        if (!TextUtils.isEmpty(mExecutionTimes)) {
            ExecutionTimes = mExecutionTimes.toInt()
        }
    }

    /**
     * Unregisters from EventBus and always sends an unlock request. The barcode is cleared, making
     * it a bulk release of codeStrList, unless the stored rows were already emptied. The stored
     * rows are then cleared and any open dialogs dismissed, and errors are swallowed.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

            val mmgetUnlock = SharePrefsUtils.get(this, "user", "ScodeBean", "1")
            if (!TextUtils.isEmpty(mmgetUnlock)) {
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
     * Closes the screen when either "dealer_return" or "ShipEditOrderActivity_returnextsign" is
     * posted, so later screens can close this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        when (event.message!!) {
            "dealer_return" -> finish()
            "ShipEditOrderActivity_returnextsign" ->
                finish()
        }
    }

    /**
     * Besides the same two close tags, "Scan_Code" carries a ScodeBean already resolved elsewhere.
     * It is added without a server lookup, but only when its target equals this screen's goods_id.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "dealer_return" -> finish()
                "ShipEditOrderActivity_returnextsign" -> finish()
                "Scan_Code" -> {
                    if (event.getMMsg() != null) {
                        val mTarget = event.getMTarget() as String
                        if (!TextUtils.isEmpty(goods_id) && !TextUtils.isEmpty(mTarget) && mTarget == goods_id) {
                            if (codeStrList == null) {
                                codeStrList = ArrayList<ScodeTrcBean?>()
                            }
                            if (courseLists == null) {
                                courseLists = ArrayList<ScodeBean?>()
                            }

                            val mEventbus = event.getMMsg() as ScodeBean
                            val url = mEventbus.getUrl()
                            // Applies the same duplicate check and url-based record typing as
                            // getCourseList. This path does not save the rows to preferences.
                            val Same = IsSameData(mEventbus.getBarcode())

                            if (!Same) {//不是相同的数据

                                courseLists?.add(mEventbus)
                                if (url != null && !TextUtils.isEmpty(url.toString())) {
                                    if (url.contains("trace-one.example") || url.contains("trace-three.example") || url.contains("trace-two.example")) {//区分是旧码
                                        val barcodeStr = mEventbus.getBarcode()
                                        val codeBean = ScodeTrcBean()//验码等必要数据
                                        codeBean.code = barcodeStr
                                        codeBean.setIs_new(0)
                                        codeBean.count = mEventbus.getAmount()
                                        codeBean.setGoods_id(goods_id)
                                        codeBean.setOwg_id(owg_id)
                                        codeStrList?.add(codeBean)
                                    } else if (url.contains("goods-info.example")) {//区分是新码
                                        val barcodeStr = mEventbus.getBarcode()
                                        val codeBean = ScodeTrcBean()//验码等必要数据
                                        codeBean.code = barcodeStr
                                        codeBean.setIs_new(1)
                                        codeBean.count = mEventbus.getAmount()
                                        codeBean.setGoods_id(goods_id)
                                        codeBean.setOwg_id(owg_id)
                                        codeStrList?.add(codeBean)
                                    }
                                }

                                // Only positive amounts raise the total shown in tv_total.
                                if (mEventbus.getAmount() > 0) {
                                    aoumt += mEventbus.getAmount()
                                }
                                findViewById<TextView>(R.id.tv_total).text = aoumt.toString() + inventory_unit
                                courseAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancellable message dialog. Its button closes it, posts three close/refresh
     * events after 100 ms and, for the two known class_name values, one more after 300 ms, then
     * finishes this screen.
     */
    @SuppressLint("Range")
    private fun ToastView(text: String?) {
        val mContext = this

        val dialog_layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_i_want, null, false)

        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog = MainListItemDialog(mContext, dialog_layout, true, Gravity.CENTER, R.style.DialogCenterEnter)
        dialog_layout.bringToFront()
        // Neither back nor an outside touch closes the dialog, so the button is the only way out.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()

            val mTV_IsRule: TextView = dialog_layout.findViewById(R.id.tv_text)
            val mTV_Cancel: TextView = dialog_layout.findViewById(R.id.tv_txt_check_order)

            if (!TextUtils.isEmpty(text)) {
                mTV_IsRule.text = text
            }
            mTV_Cancel.setOnClickListener {
                dialog!!.dismiss()
                Handler().postDelayed({
                    EventBus.getDefault().post(BusEvent("ShipEditOrderActivity_returnextsign"))
                    EventBus.getDefault().post(BusEvent("ShipMentActivity_returnextsign"))
                    EventBus.getDefault().post(BusEvent("ShipMentActivityNew_flush"))
                }, 100)
                if (class_name.equals("ShipMentManagementSubActivity")) {//零售
                    Handler().postDelayed({
                        EventBus.getDefault().post(BusEvent("DealerChooseTypeActivity_returnextsign"))
                    }, 300)
                    val bundle = Bundle()
                    bundle.putString("order_type", "2")
                    bundle.putString("title", getString(R.string.txt_retail_sales_management))
                } else if (class_name.equals("WholesaleManagementSubActivity")) { //批发
                    Handler().postDelayed({
                        EventBus.getDefault().post(BusEvent("DealerChooseTypeActivity_returnextsign"))
                    }, 300)

                    val bundle = Bundle()
                    bundle.putString("order_type", "1")
                    bundle.putString("title", getString(R.string.txt_wholesale_sales_management))
                }
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only makes the field focusable and asks for focus; no input-method call is made here.
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    /**
     * Drops every record in codeStrListAll whose goods_id matches this screen's; with an empty
     * goods_id nothing is removed. Iterator.remove lets entries be removed during the loop without
     * a ConcurrentModificationException.
     */
    fun removeListData() {
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll != null && codeStrListAll.size > 0) {
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (goods_id == next!!.goods_id) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Drops only the records matching both this goods_id and the given code; an empty code removes
     * nothing.
     */
    fun removeListCode(code: String) {
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll != null && codeStrListAll.size > 0) {
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (goods_id == next!!.goods_id && !TextUtils.isEmpty(code) && code == next.code) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }
}
