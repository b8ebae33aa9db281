/*
 * Runs a barcode-scanning screen for one item of a wholesale order's shipment. Each instance loads
 * the order's goods list and picks the item at index ExecutionTimes. It gathers that item's codes
 * from the camera scanner, a gallery image, typed or scanner-gun text, or a "Scan_Code" bus event,
 * and checks each one through getBarcode. The submit button either starts a fresh instance for the
 * next item, carrying the accumulated codes as JSON and advancing ExecutionTimes in the "user"
 * preferences, or, on the last item, posts every code with getSubmitShipment. Unbinding and
 * resetting go through getUnlock.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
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
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_scan_code_shipment_wholes_text.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

    /**
     * One instance handles one goods item; instances chain through startActivity. The shared step
     * counter lives in the "user" preferences, so every instance must read it again in onResume
     * before it trusts the field.
     */
    class ScanCodeWholesShipmentActivityNewTest : ToolbarActivity(), BaseRefreshListener, HttpObserver,
        View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Extra key under which the ZxingConfig is handed to the scanner activity, so the key must
     * match what that activity reads.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Matched against the resultCode the scanner activity returns; the gallery branch in
     * onActivityResult uses Activity.RESULT_OK instead, which has the same value.
     */
    private val RESULT_OK = -0x1 //RESULT_OK = -1

    /**
     * Request code for the camera scanner; the gallery picker uses 10, and onActivityResult tells
     * the two apart only by these numbers, so they must stay different.
     */
    var REQUEST_CODE_SCAN = 111

    private lateinit var commonPresenter: CommonPresenter
    private var CameraSupport = false

    private var type: Int = 2

    /**
     * Running total of scanned quantity for the current item only. getCourseList and the
     * "Scan_Code" handler add each code's count when it is above zero, a single unbind recomputes
     * it from courseLists, and a reset sets it back to 0. It is always shown with inventory_unit
     * appended in tv_total.
     */
    var aoumt: Int = 0
    /**
     * Filled by getLoginScanSell with the order's goods. ExecutionTimes indexes into it, and its
     * size decides whether submit goes on to the next item or posts the shipment. courseLists,
     * declared next, holds the rows shown in the adapter, and IsSameData checks it for duplicates.
     */
    private var goodLists: MutableList<LoginScanSellBean.DataBean.GoodsListBean> = ArrayList()
    //未点击下一步前，商品的List

    private var courseLists: MutableList<ScodeBean> = ArrayList()
    /**
     * Holds one ScodeTrcBean per accepted code of the current item, with is_new 1 for
     * detail.example URLs and 0 for the other hosts. getUnlock splits it by that flag, and submit
     * appends it to codeStrListAll, the list that travels between instances and is sent in the
     * final request.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = ArrayList()
    //已扫描的、未点击下一步前的code数据List
    private var codeStrListAll: MutableList<ScodeTrcBean> = ArrayList()
    //点击下一步后，把已有数据List带到下一页上面

    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    private var page: Int = 1
    private var pageSize: Int = 10
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    /**
     * Holds the remaining quantity as text. When choose_way_id is "1", submit compares it as a
     * string against the summed scan counts, so "5" only matches a total of exactly 5.
     */
    var surplus_number: String = "0"
    var order_id: String = ""
    var code_str: String = ""
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""
    var goods_id: String = ""
    var type_id: String = ""
    var ship_type: String = ""
    var inventory_unit: String = ""
    var ow_id: String = ""
    /**
     * Set to "1" by getLoginScanSell for items that ship without per-unit codes. In that case the
     * scanning controls are hidden and the remaining quantity is shown directly.
     */
    var no_only_code: String = ""
    /**
     * Cleared and then set again for every loaded item. It is copied into each ScodeTrcBean and
     * passed to the scanner only when it is non-empty.
     */
    var owg_id: String = ""
    /**
     * When it is "1", submit is blocked until the scanned total equals surplus_number exactly. It
     * is forwarded to the next instance so the rule holds for every item.
     */
    var choose_way_id: String = ""
    var is_gift: String = ""        //是否赠品
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    /**
     * Zero-based position of the current item in goodLists, shared across chained instances
     * through the "ExecutionTimes" preference. Submit raises it by one before starting the next
     * instance; back and the toolbar arrow lower it but never below 0.
     */
    private var ExecutionTimes: Int = 0
    private var dialog: MainListItemDialog? = null
    /**
     * Holds the URL of the row being unbound. getUnlock reads it to choose between the
     * "new_barcode" and "barcode" parameters, and it is emptied whenever barcode is empty, so a
     * reset falls into the list-splitting branch.
     */
    private var is_new_code: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_wholes_text
    }

    /**
     * Steps the shared counter back before leaving. The previous instance reads it again in
     * onResume and indexes the item it shows. Example: on the third item, ExecutionTimes 2 becomes
     * 1. This item's codes are then dropped from codeStrListAll. Unlike the toolbar arrow, this
     * path does not call getUnlock itself.
     */
    override fun onBackPressed() {
        try {
            // A counter that is already at 0 stays at 0, so the first instance never writes a
            // negative index.
            if (ExecutionTimes > 0) {
                ExecutionTimes--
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
        return R.string.txt_scan_code_shipment_text
    }

    /**
     * The toolbar arrow repeats the back-press bookkeeping and adds a full unlock when a scanned
     * list was stored for this item.
     */
    override fun onToolbarCreated() {
        ib_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    if (ExecutionTimes > 0) {
                        ExecutionTimes--
                    } else {
                        ExecutionTimes = 0
                    }
                    SharePrefsUtils.put(
                        this@ScanCodeWholesShipmentActivityNewTest,
                        "user",
                        "ExecutionTimes",
                        ExecutionTimes.toString()
                    )
                } catch (e: Exception) {

                }

                removeListData()   //点返回，清除当前商品的已扫码数据
                // finish() only schedules closing, so the lines below still run and the unlock
                // request is sent from this instance.
                finish()

                // "ScodeBean" holds the JSON of courseLists, written after each accepted scan. If
                // it is non-empty, barcode is cleared so that getUnlock releases every code still
                // in codeStrList instead of a single one.
                val SPUrl = SharePrefsUtils.get(
                    this@ScanCodeWholesShipmentActivityNewTest,
                    "user",
                    "ScodeBean",
                    "1"
                )
                if (!TextUtils.isEmpty(SPUrl)) {
                    barcode = ""
                    getUnlock()
                }
                // Clears the stored list so that onDestroy, which runs next, does not treat it as
                // pending work.
                SharePrefsUtils.put(
                    this@ScanCodeWholesShipmentActivityNewTest,
                    "user",
                    "ScodeBean",
                    ""
                )
            }
        })
    }

    /**
     * Wires the screen before any network call. It registers for bus events, builds the two API
     * clients, reads the extras, restores codeStrListAll from the previous instance, creates the
     * adapter, and only then asks for the goods list. Each extra replaces its field's default only
     * when it is present and non-empty.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Two clients from different Retrofit instances. vCommonApi serves the goods list and the
        // final submit, and cCommonApi serves barcode lookup and unlock.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        aoumt = 0
        // inventory_unit is still empty at this point, so this shows a bare "0" until
        // getLoginScanSell supplies the unit.
        tv_total.text = aoumt.toString() + inventory_unit
        tv_function.visibility = View.GONE
        tv_code_recognition.setOnClickListener(this)
        tv_function.setOnClickListener(this)
        iv_scan_code.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_function.setText(R.string.txt_order)
        tv_add_img.setOnClickListener(this)
        // The manual or automatic code-entry toggle is shown only to admin logins, that is, when
        // is_admin_login() returns "1".
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login() == "1") {
                tv_code_recognition.visibility = View.VISIBLE
            }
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
        if (!TextUtils.isEmpty(intent.getStringExtra("ow_id"))) {
            ow_id = intent.getStringExtra("ow_id")!!
        }
        //取出上一页传入的扫码列表数据
        if (!TextUtils.isEmpty(intent.getStringExtra("StrListAll"))) {
            val codeStrListAllStr = intent.getStringExtra("StrListAll")
            if (!TextUtils.isEmpty(codeStrListAllStr)) {
                try {
                    var codeListGson: Gson = Gson()
                    // Rebuilds the codes of earlier items from the JSON that the previous instance
                    // wrote with Gson.toJson. If the JSON is malformed, the exception is swallowed
                    // and codeStrListAll keeps its previous, empty contents.
                    val codeStrListItem: List<ScodeTrcBean> = codeListGson.fromJson(
                        codeStrListAllStr,
                        object : TypeToken<List<ScodeTrcBean?>?>() {
                        }.type
                    )
                    // The list is cleared before the parsed entries are added, so the intent is
                    // the only source of earlier codes for this instance.
                    codeStrListAll.clear()
                    if (codeStrListItem != null && codeStrListItem.size > 0) {
                        codeStrListAll.addAll(codeStrListItem)
                    }
                } catch (e: Exception) {

                }
            }
        }

        // The adapter must exist before any response arrives, because every callback calls
        // courseAdapter.notifyDataSetChanged().
        initList()      //扫描列表
        getLoginScanSell()      //获取商品接口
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
            if (MyApplication.is_admin_login() == "1") {
            }
        }
        // Manual submit button for the text field. It sorts the typed value the same way
        // automaticScanCode does, but it does not move focus back to the field afterwards.
        textView2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A scanner gun may end its input with a newline; removing it keeps the URL and
                // digit checks below from failing on it.
                val edit_input_content_str = edit_input_content.text.toString().replace("\n", "")
                if (edit_input_content_str.contains("codes-a.example") || edit_input_content_str.contains(
                        "codes-b.example"
                    )
                    || edit_input_content_str.contains("detail.example") || edit_input_content_str.contains("codes-d.example")
                ) {
                    // Of the four recognised hosts, only detail.example text is looked up here;
                    // text from the other three is just cleared.
                    if (edit_input_content_str.contains("detail.example")) {
                        try {
                            val startPoint: Int = edit_input_content_str.indexOf(".example/") + 9
                            val mChipNo: String = edit_input_content_str.substring(startPoint)
                            if (!TextUtils.isEmpty(mChipNo)) {
                                ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNewTest, mChipNo)
                                if (!TextUtils.isEmpty(mChipNo)) {
                                    getCourseList(
                                        mChipNo,
                                        edit_input_content_str, "1"
                                    )       //扫码
                                }
                            }
                        } catch (e: Exception) {


                        }
                    }
                    edit_input_content.setText("")
                } else if (MyUtil.isNumeric(edit_input_content_str)) {        //判断是否为数字
                    // Bare digits are treated as a detail.example code. The URL built here is what
                    // getCourseList later checks to set is_new to 1.
                    val url: String = "http://detail.example/" + edit_input_content_str
                    getCourseList(edit_input_content_str, url, "1")       //扫码
                    edit_input_content.setText("")
                } else {
//                    前面都不满足的标签，全部清空
                    edit_input_content.setText("")
                }
            }
        })

    }

    override fun initDatas(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * Paging is not used on this screen; both refresh and load-more only stop the pull layout's
     * spinners.
     */
    override fun loadMore() {
        //加载更多
        if (pull_layout != null) {
            pull_layout!!.finishRefresh()
            pull_layout!!.finishLoadMore()
        }
    }

    override fun refresh() {
        //刷新
        if (pull_layout != null) {
            pull_layout!!.finishRefresh()
            pull_layout!!.finishLoadMore()
        }
    }

    /**
     * courseLists is handed to the adapter by reference. Later code changes that same list and
     * calls notifyDataSetChanged instead of setting a new adapter.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = courseAdapter
    }


    /**
     * The presenter callbacks only close the loading dialog; all scanning data flows through the
     * Retrofit callbacks below.
     */
    override fun onSuccess(`object`: BaseEntity?) {
        //关闭加载框
        onDialogEnd()
    }

    override fun onFailure(msg: String?) {
        //关闭加载框
        onDialogEnd()
    }

    //自动扫码

    private fun automaticScanCodeRecognition() {
        // Adds a watcher to the input field. Each tap on the toggle adds another watcher, and none
        // is ever removed, so isTag is what switches them all on or off.
        val mInfo_edittext_mChip = edit_input_content
        mInfo_edittext_mChip.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // When automaticScanCode clears the field, afterTextChanged fires again with empty
            // text, which does not end with a newline, so the call does not repeat itself.
            override fun afterTextChanged(s: Editable) {
                if (isTag) {
                    // Automatic mode acts only at the line end the scanner gun types after the
                    // code, so a partial scanner input is not sent on its own.
                    if (s.toString().endsWith("\n")) {
                        automaticScanCode()

                    }
                }
            }
        })
    }

    /**
     * Same sorting as the manual button: detail.example text is cut down to its code, bare digits
     * are wrapped into a detail.example URL, and anything else is discarded. Every branch clears
     * the field and refocuses it, ready for the next gun scan.
     */
    private fun automaticScanCode() {
        val edit_input_content_str = edit_input_content.text.toString().replace("\n", "")
        if (edit_input_content_str.contains("codes-a.example") || edit_input_content_str.contains("codes-b.example")
            || edit_input_content_str.contains("detail.example") || edit_input_content_str.contains("codes-d.example")
        ) {
            if (edit_input_content_str.contains("detail.example")) {
                try {
                    val startPoint: Int = edit_input_content_str.indexOf(".example/") + 9
                    val mChipNo: String = edit_input_content_str.substring(startPoint)
                    if (!TextUtils.isEmpty(mChipNo)) {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNewTest, mChipNo)
                        if (!TextUtils.isEmpty(mChipNo)) {
                            getCourseList(mChipNo, edit_input_content_str, "1")       //扫码
                        }
                    }
                } catch (e: Exception) {

                }
            }
            // The field is cleared and refocused even for the other hosts, which are not looked
            // up, so a rejected scan still leaves the field empty.
            edit_input_content.setText("")
            showSoftInputFromWindow(this, edit_input_content)
        } else if (MyUtil.isNumeric(edit_input_content_str)) {        //判断是否为数字
            val url: String = "http://detail.example/" + edit_input_content_str
            getCourseList(edit_input_content_str, url, "1")       //扫码
            edit_input_content.setText("")
            showSoftInputFromWindow(this, edit_input_content)
        } else {
//              前面都不满足的标签，全部清空
            edit_input_content.setText("")
            showSoftInputFromWindow(this, edit_input_content)
        }
    }

    /**
     * True while automatic mode is on; set together with the toggle's label in onClick.
     */
    var isTag: Boolean = false
    /**
     * Dispatches every click by comparing the view's identity. The code-entry toggle reads its
     * current label to know which mode it is in, so the two string resources must stay different.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === tv_code_recognition) {
            showSoftInputFromWindow(this, edit_input_content)
            edit_input_content.setText("")
            // Going from the _124 label to _125 turns automatic mode on. The field is cleared
            // first, so leftover text cannot be sent by the new watcher.
            if (tv_code_recognition.getText() == getString(R.string.txt_mm_text_124)) {
                automaticScanCodeRecognition()
                isTag = true
                tv_code_recognition.setText(getString(R.string.txt_mm_text_125))
            } else if (tv_code_recognition.getText() == getString(R.string.txt_mm_text_125)) {
                tv_code_recognition.setText(getString(R.string.txt_mm_text_124))
                isTag = false
                automaticScanCodeRecognition()
            }
        } else if (v === tv_add_img) {
            // Opens the system image picker with request code 10; the chosen picture is decoded
            // for a code in onActivityResult.
            val photoPickerIntent = Intent()
            // 设置action
            photoPickerIntent.action = Intent.ACTION_PICK
            // 设置type
            photoPickerIntent.type = "image/*"
            // 跳转到系统相册
            startActivityForResult(photoPickerIntent, 10)
        } else if (v === tv_submit) {
            // Only the first item starts from an empty codeStrListAll. Later items keep the codes
            // carried in from earlier instances.
            if (ExecutionTimes == 0) {
                codeStrListAll.clear()
            }
            // Sums the counts of this item's scanned codes. Example: counts 2 and 3 give 5, which
            // must equal surplus_number "5" when choose_way_id is "1".
            var aoumtTotal: Int = 0
            if (codeStrList.size > 0) {
                for (kk in 0..codeStrList.size-1) {
                    if (codeStrList.get(kk) != null) {
                        aoumtTotal += codeStrList.get(kk).count
                    }
                }
            }
            if (!TextUtils.isEmpty(choose_way_id) && choose_way_id == "1") {
                if (surplus_number != aoumtTotal.toString()) {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_141))
                    return
                }
            }

            // This item's codes are added to the carried list, then duplicates are removed. The
            // order of the list afterwards follows the HashSet, not the order of scanning.
            if (codeStrList.size > 0) {
                codeStrListAll.addAll(codeStrList)
                removeListCodeAll()
            }
            val intent = Intent()
            // Nothing happens when goodLists is still empty or ExecutionTimes has run past its
            // end.
            if (goodLists.size > 0 && ExecutionTimes <= goodLists.size - 1) {
                // On the last item the whole shipment is posted. Otherwise the counter is advanced
                // and persisted before the next instance starts, so that instance's onResume and
                // getLoginScanSell see the new index.
                if (ExecutionTimes + 1 == goodLists.size) {
                    getSubmitShipment()
                } else {
                    ExecutionTimes++
                    SharePrefsUtils.put(this, "user", "ExecutionTimes", ExecutionTimes.toString())
                    intent.setClass(this, ScanCodeWholesShipmentActivityNewTest::class.java)
                    if (!TextUtils.isEmpty(type_id)) {
                        intent.putExtra("type_id", type_id)
                    }
                    var gson: Gson = Gson()
                    // The next instance gets the accumulated codes as JSON under "StrListAll";
                    // initParams there parses it back into codeStrListAll.
                    intent.putExtra("StrListAll", gson.toJson(codeStrListAll))
                    if (!TextUtils.isEmpty(choose_way_id)) {
                        intent.putExtra("choose_way_id", choose_way_id)
                    }
                    if (!TextUtils.isEmpty(goods_name)) {
                        intent.putExtra("goods_name", goods_name)
                    }
                    if (!TextUtils.isEmpty(goods_img)) {
                        intent.putExtra("goods_img", goods_img)
                    }
                    if (!TextUtils.isEmpty(ow_id)) {
                        intent.putExtra("ow_id", ow_id)
                    }
                    if (!TextUtils.isEmpty(order_id)) {
                        intent.putExtra("order_id", order_id)
                    }
                    if (!TextUtils.isEmpty(ship_type)) {
                        intent.putExtra("ship_type", ship_type)
                    }
                    // A fixed class_name is sent to every later instance. getSubmitShipment
                    // forwards class_name to ShipEditOrderActivityNew.
                    intent.putExtra("class_name", "WholesaleManagementSubActivity")
                    startActivity(intent)
                }
            }
        } else if (v === tv_reset) {
            // Reset releases every code of this item. barcode must be empty, and getUnlock must
            // run before the lists are cleared, because it builds its request from codeStrList
            // right away. The local clearing does not wait for the server's answer.
            barcode = ""
            onDialogStart()
            getUnlock()
            if (courseLists.size > 0) {
                courseLists.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if (codeStrList.size > 0) {
                codeStrList.clear()
            }
            removeListData() //点重扫，清除当前商品的已扫码数据
            // Clears the stored row list so that the toolbar arrow and onDestroy see nothing left
            // to unlock.
            SharePrefsUtils.put(this, "user", "ScodeBean", "")
            aoumt = 0
            tv_total.text = aoumt.toString() + inventory_unit
        } else if (v === tv_function) {
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v === iv_scan_code) {
            // Android 13 and later split storage access into the READ_MEDIA_* permissions; older
            // versions ask for READ_EXTERNAL_STORAGE. Both branches also ask for the camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val PERMISSIONS: Array<String> = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
                AndPermission.with(this).runtime().permission(PERMISSIONS)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>) {
                            val intent = Intent(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                WeChatQRCodeActivity::class.java
                            )
                            // The scanner gets beep and vibration turned off, and it gets
                            // goods_id, is_gift and owg_id. The "Scan_Code" handler below accepts
                            // only events whose target is this goods_id and whose gift flag
                            // matches is_gift.
                            val config = ZxingConfig()
                            config.setPlayBeep(false) //是否播放扫描声音
                            config.setShake(false) //是否震动
                            intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable?)
                            intent.putExtra("class_name", "ScanCodeWholesShipmentActivity")
                            intent.putExtra("goods_id", goods_id)
                            intent.putExtra("is_gift", is_gift)
                            if (!TextUtils.isEmpty(owg_id)) {
                                intent.putExtra("owg_id", owg_id)
                            }
                            // Its result comes back to onActivityResult under REQUEST_CODE_SCAN as
                            // the "codedContent" extra.
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                    })
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>) {
                            // If any permission is denied, the app's system settings page opens in
                            // a new task so the user can grant it, and a toast explains why.
                            val packageURI =
                                Uri.parse("package:" + getPackageName())
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                packageURI
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    })
                    .start()
            } else {
                val PERMISSIONS: Array<String> = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                AndPermission.with(this).runtime().permission(PERMISSIONS)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>) {
                            val intent = Intent(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                WeChatQRCodeActivity::class.java
                            )
                            val config = ZxingConfig()
                            config.setPlayBeep(false) //是否播放扫描声音
                            config.setShake(false) //是否震动
                            intent.putExtra(INTENT_ZXING_CONFIG, config as Serializable?)
                            intent.putExtra("class_name", "ScanCodeWholesShipmentActivity")
                            intent.putExtra("goods_id", goods_id)
                            intent.putExtra("is_gift", is_gift)
                            if (!TextUtils.isEmpty(owg_id)) {
                                intent.putExtra("owg_id", owg_id)
                            }
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        }
                    })
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>) {
                            val packageURI =
                                Uri.parse("package:" + getPackageName())
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                packageURI
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            ToastUtils.showToast(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                getString(R.string.txt_mm_text_57)
                            )
                        }
                    })
                    .start()
            }
        }
    }

    /**
     * Handles two sources. A camera scan returns its text directly; a gallery pick returns an
     * image, which is decoded and then goes through the same dealWithCode path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // A missing extra becomes the text "null" through toString(), which
                        // matches neither the digit check nor any host, so it is ignored.
                        val content: String = data.getStringExtra("codedContent").toString()
                        dealWithCode(content)
                    } catch (e: Exception) {

                    }
                }
            }

        }
        //选择图库
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // data!! fails if the picker returns no intent, but resultCode has already been
            // checked, and the decode's own failure is reported by the toast in
            // onImageDecodeFailed.
            DecodeImgThread(
                ImageUtil.getImageAbsolutePath(this, data!!.data),
                object : DecodeImgCallback {
                    override fun onImageDecodeSuccess(result: Result) {
                        try {
                            val mRestul = result.toString()
                            dealWithCode(mRestul)
                        } catch (e: Exception) {

                        }

                    }

                    override fun onImageDecodeFailed() {
                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNewTest,
                            getString(R.string.txt_mm_text_128)
                        )
                    }
                }).run()
        }
    }

    /**
     * Shared by camera and gallery results. It checks for digits before hosts, unlike the
     * text-field paths. Codes from codes-a, codes-b and codes-d are accepted but not looked up,
     * and there is no field to clear here.
     */
    private fun dealWithCode(result: String) {

        if (!TextUtils.isEmpty(result.toString())) {
            if (MyUtil.isNumeric(result)) {        //判断是否为数字
                val url: String = "http://detail.example/" + result
                getCourseList(result, url, "1") //扫码
            } else if (result.contains("codes-a.example") || result.contains("detail.example") || result.contains(
                    "codes-b.example"
                )
                || result.contains("codes-d.example")
            ) {
                // Same cut as in the text paths: 9 characters past ".example/" is where the code
                // begins.
                if (result.contains("detail.example")) {
                    try {
                        val startPoint: Int = result.indexOf(".example/") + 9
                        val mChipNo: String = result.substring(startPoint)
                        if (!TextUtils.isEmpty(mChipNo)) {
                            if (!TextUtils.isEmpty(mChipNo)) {
                                getCourseList(mChipNo, result, "1")       //扫码

                            }
                        }
                    } catch (e: Exception) {


                    }
                }
            }
        }
    }

    /**
     * Asks the server to release codes of this item and mirrors the result locally. A non-empty
     * barcode releases that one row. An empty barcode means a reset, in which case every code in
     * codeStrList is sent, split into new and old lists.
     */
    private fun getUnlock() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // A TreeMap keeps the request parameters sorted by key.
        val map: MutableMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())
        val phone = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(phone)) {
            map.put("mobile_phone", phone)
        }
        // When no single code is chosen, the host hint is dropped, so the code falls into the
        // list-splitting branch below.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        // For a single row, the host of its stored URL decides the parameter: detail.example codes
        // go as "new_barcode", the other hosts as "barcode".
        if (is_new_code.contains("detail.example")) {
            map.put("new_barcode", barcode)
        } else if (is_new_code.contains("codes-a.example") || is_new_code.contains("codes-b.example")
            || is_new_code.contains("codes-d.example")
        ) {
            if (!TextUtils.isEmpty(barcode)) {
                map.put("barcode", barcode)
            }
        } else {
            //判断列表是否有数据
            if (codeStrList.size > 0) {
                //创建新旧的code
                var new_code_str: MutableList<String> = ArrayList()
                var code_str: MutableList<String> = ArrayList()
                //遍历、判断新旧system
                for (k in 0..codeStrList.size - 1) {
                    // is_new 1 and 0 are the only flags sorted; any other value is left out of
                    // both lists.
                    if (codeStrList[k].getIs_new() == 1) {
                        val new_code: String = codeStrList[k].getCode()
                        new_code_str.add(new_code)
                    }
                    if (codeStrList[k].getIs_new() == 0) {
                        val new_code: String = codeStrList[k].getCode()
                        code_str.add(new_code)
                    }
                }
                // "new_barcode" is always sent during a reset, empty when no new-style code
                // exists, while "barcode" is sent only when old-style codes exist.
                map.put("new_barcode", "")
                if (new_code_str.size > 0) {
                    var new_code_strss = ""
                    // Joins with commas and no trailing comma. Example: new codes A and C with old
                    // code B give new_barcode "A,C" and barcode "B".
                    for (i in 0..new_code_str.size - 1) {
                        new_code_strss =
                            if (i == new_code_str.size - 1) new_code_strss + new_code_str[i] else new_code_strss + new_code_str[i] + ","
                    }
                    map.put("new_barcode", new_code_strss)
                }
                if (code_str.size > 0) {
                    //拼接旧system
                    var old_code_strss = ""
                    for (i in 0..code_str.size - 1) {
                        old_code_strss =
                            if (i == code_str.size - 1) old_code_strss + code_str[i] else old_code_strss + code_str[i] + ","
                    }
                    map.put("barcode", old_code_strss)
                }
            }
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map.put("goods_id", goods_id)
        }
        onDialogStart()
        // The body's code is compared as the number 200. A missing body throws inside the try and
        // is swallowed, so local lists change only on a confirmed success.
        cCommonApi!!.GetUnlockNew(map).enqueue(object : Callback<BaseBean?> {


            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                if (pull_layout != null) {
                    pull_layout!!.finishRefresh()
                    pull_layout!!.finishLoadMore()
                }
                try {
                    onDialogEnd()
                    if (response.body()!!.getCode() == 200) {
                        //barcode 为要解绑的码，为空时是重扫
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            //解绑成功了，判断集合中是否有数据
                            try {
                                // Removes only the first row in courseLists and the first entry in
                                // codeStrList whose code equals barcode; break stops each loop so
                                // the indexes stay valid after removal.
                                if (codeStrList.size >= 0 && courseLists.size > 0) {
                                    for (i in 0..courseLists.size - 1) {
                                        if (barcode == courseLists.get(i).getBarcode()) {
                                            courseLists.removeAt(i)
                                            break
                                        }
                                    }
                                    if (codeStrList.size > 0) {
                                        for (j in 0..codeStrList.size - 1) {
                                            if (barcode == codeStrList.get(j).getCode()) {
                                                codeStrList.removeAt(j)
                                                break
                                            }
                                        }
                                    }
                                    // Writes the shortened list back to the stored JSON, so a
                                    // later back press or onDestroy unlocks only the rows that are
                                    // still bound.
                                    var gson: Gson = Gson()
                                    val courseListsListJson: String = gson.toJson(courseLists)
                                    SharePrefsUtils.put(
                                        this@ScanCodeWholesShipmentActivityNewTest,
                                        "user",
                                        "ScodeBean",
                                        courseListsListJson
                                    )
                                    courseAdapter.notifyDataSetChanged()
                                    // The total is rebuilt from the remaining rows' amounts rather
                                    // than reduced. Example: rows with amounts 3, 2 and 4, after
                                    // unbinding the 2, give 7.
                                    if (!TextUtils.isEmpty(barcode)) {
                                        aoumt = 0
                                        for (i in 0..courseLists.size - 1) {
                                            aoumt += courseLists.get(i).getAmount()
                                        }
                                        tv_total.text = aoumt.toString() + inventory_unit
                                        removeListCode(barcode)
                                        barcode = ""
                                    }
                                }
                            } catch (e: Exception) {

                            }
                            // barcode has usually been emptied above, and removeListCode ignores
                            // an empty code.
                            removeListCode(barcode)
                        } else {        //解绑，重扫二合一
                            //barcode 为空，是重扫
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            // A reset clears all rows, because the screen only ever holds codes of
                            // the current item.
                            courseLists.clear() //解绑与重扫，因为只针对一个商品，因此全部删去
                            if (codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                "user",
                                "ScodeBean",
                                ""
                            )
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            tv_total.text = aoumt.toString() + inventory_unit
                        }

                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout!!.finishRefresh()
                        pull_layout!!.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Loads the order's goods and sets up the screen for the item at ExecutionTimes. The index is
     * read when the response arrives, after onResume has usually loaded it from preferences. An
     * index of 0 or one past the end falls back to the first item.
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // Without order_id there is no request at all, so the screen keeps the values taken from
        // the intent.
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())
        map.put("ow_id", ow_id)
        if (!TextUtils.isEmpty(type_id)) {
            map.put("type_id", type_id)
        }
        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id)
        }
        onDialogStart()
        // The response fills goodLists and then copies the chosen item's id, image, name, owg_id,
        // unit and quantity fields into the activity's fields, which every later request reads.
        vCommonApi!!.loginScanSellNew(map).enqueue(object : Callback<LoginScanSellBean?> {


            override fun onResponse(
                call: Call<LoginScanSellBean?>,
                response: Response<LoginScanSellBean?>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null) {
                            //展开有多个商品
                            goodLists.clear()
                            if (response.body()!!.getData().getOrder_way_goods() != null && response.body()!!.getData().getOrder_way_goods().size > 0) {
                                goodLists.addAll(response.body()!!.getData().getOrder_way_goods())
                                // The range test matches the one used for shownIndex below, so
                                // both read the same item.
                                if (ExecutionTimes > 0 && ExecutionTimes <= goodLists.size - 1) {
                                    goods_id = goodLists.get(ExecutionTimes).getGoods_id()
                                    goods_img = goodLists.get(ExecutionTimes).getGoods_img()
                                    goods_name = goodLists.get(ExecutionTimes).getGoods_name()
                                    owg_id = ""
                                    if (!TextUtils.isEmpty(goodLists.get(ExecutionTimes).getOwg_id())) {
                                        owg_id = goodLists.get(ExecutionTimes).getOwg_id()
                                    }
                                    inventory_unit = goodLists.get(ExecutionTimes).getInventory_unit()
                                    // Items with no_only_code "1" leave surplus_number at its
                                    // earlier value; the remaining quantity for them is read
                                    // straight from the item further down.
                                    if (!TextUtils.isEmpty(goodLists.get(ExecutionTimes).getNo_only_code()) && goodLists.get(
                                            ExecutionTimes
                                        ).getNo_only_code() == "1"
                                    ) {
                                        no_only_code = goodLists.get(ExecutionTimes).getNo_only_code()
                                    } else {
                                        if (!TextUtils.isEmpty(goodLists.get(ExecutionTimes).getSurplus_number())) {
                                            surplus_number =
                                                goodLists.get(ExecutionTimes).getSurplus_number()
                                        }
                                    }

                                } else {
                                    goods_id = goodLists.get(0).getGoods_id()
                                    goods_img = goodLists.get(0).getGoods_img()
                                    goods_name = goodLists.get(0).getGoods_name()
                                    owg_id = ""
                                    if (!TextUtils.isEmpty(goodLists.get(0).getOwg_id())) {
                                        owg_id = goodLists.get(0).getOwg_id()
                                    }
                                    if (!TextUtils.isEmpty(goodLists.get(0).getNo_only_code()) && goodLists.get(
                                            0
                                        ).getNo_only_code() == "1"
                                    ) {
                                        no_only_code = goodLists.get(0).getNo_only_code()
                                    } else {
                                        if (!TextUtils.isEmpty(goodLists.get(0).getSurplus_number())) {
                                            surplus_number = goodLists.get(0).getSurplus_number()
                                        }
                                    }
                                    inventory_unit = goodLists.get(0).getInventory_unit()
                                }
                                // The last item shows the commit label and every earlier item
                                // shows next step, matching the branch taken in onClick for
                                // tv_submit.
                                if (goodLists.size > 0 && ExecutionTimes + 1 == goodLists.size) {
                                    tv_submit.text = getString(R.string.txt_commit)
                                } else {
                                    tv_submit.text = getString(R.string.txt_next_step)
                                }
                            }
                            // Absolute image URLs are loaded as they are; any other value is
                            // treated as a path under UrlConstant.BASE_URL_DEALER.
                            if (!TextUtils.isEmpty(goods_img) && goods_img.contains("http")) {

                                GlideUtils.loadImageView(
                                    this@ScanCodeWholesShipmentActivityNewTest,
                                    goods_img, civ_good_header
                                )

                            } else {

                                GlideUtils.loadImageView(
                                    this@ScanCodeWholesShipmentActivityNewTest,
                                    UrlConstant.BASE_URL_DEALER + goods_img, civ_good_header
                                )
                            }
                            // This branch and the gift check below read goodLists at the same
                            // index as above, falling back to 0 when ExecutionTimes is out of range.
                            val shownIndex =
                                if (ExecutionTimes > 0 && ExecutionTimes <= goodLists.size - 1) ExecutionTimes else 0
                            // Items without per-unit codes hide every scanning control and show
                            // the remaining quantity with its unit as the total, so nothing is
                            // scanned for them.
                            if (!TextUtils.isEmpty(no_only_code) && no_only_code == "1") {
                                iv_scan_code.visibility = View.GONE
                                tv_code_recognition.visibility = View.GONE
                                rl_item.visibility = View.GONE
                                tv_scann.visibility = View.GONE
                                tv_not_shipped.text =
                                    goodLists.get(shownIndex).getSurplus_number()
                                tv_vip_level.text =
                                    getString(R.string.txt_item_tip1) + goodLists.get(shownIndex)
                                        .getSurplus_number() + goodLists.get(
                                        shownIndex
                                    ).getInventory_unit()
                                tv_total.text = goodLists.get(shownIndex)
                                    .getSurplus_number() + goodLists.get(
                                    shownIndex
                                ).getInventory_unit()
                            } else {
                                iv_scan_code.visibility = View.VISIBLE
                                tv_scann.visibility = View.VISIBLE
                                tv_code_recognition.visibility = View.VISIBLE
                                rl_item.visibility = View.VISIBLE
                                tv_not_shipped.text = surplus_number
                                tv_vip_level.text = send_number
                                tv_vip_level.text =
                                    getString(R.string.txt_item_tip1) + surplus_number + inventory_unit
                            }
                            // The item's gift flag becomes is_gift, which the scanner receives and
                            // the "Scan_Code" handler compares, and it also adds a suffix to the
                            // name.
                            if (!TextUtils.isEmpty(goodLists.get(shownIndex).getIs_gift()) && goodLists.get(shownIndex)
                                    .getIs_gift() == "1"
                            ) {
                                is_gift = "1"
                                tv_good_name.text =
                                    goods_name + getString(R.string.txt_gift_1)
                            } else {
                                is_gift = ""
                                tv_good_name.text =
                                    "" + goods_name
                            }
                            // goods_number and send_number come only from the intent; the next
                            // instance started from onClick does not receive them.
                            tv_total_order.text = goods_number
                            tv_shipped.text = send_number
                        }
                    } else {

                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNewTest,
                            response.body()!!.getMsg()
                        )
                    }
                } catch (e: Exception) {

                }
                onDialogEnd()
                if (pull_layout != null) {
                    pull_layout!!.finishRefresh()
                    pull_layout!!.finishLoadMore()
                }
            }

            // A network failure only closes the dialog and spinners, so the screen stays as it was
            // before the request.
            override fun onFailure(call: Call<LoginScanSellBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout!!.finishRefresh()
                        pull_layout!!.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Looks up one scanned code and, if the server knows it and it is not already listed, adds a
     * row, a ScodeTrcBean and its count. type "0" sends the code as "barcode" and type "1" as
     * "new_barcode"; every call in this class passes "1".
     */
    private fun getCourseList(result: String, url: String, type: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(result)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())
        if (!TextUtils.isEmpty(goods_id)) {
            map.put("goods_id", goods_id)
        }
        // A type other than "0" or "1" sends neither code parameter.
        if (!TextUtils.isEmpty(type) && type == "0") {
            map.put("barcode", result)
        } else {
            if (type == "1") {
                map.put("new_barcode", result)
            }
        }
        onDialogStart()
        cCommonApi!!.getBarcode(map).enqueue(object : Callback<getBarcodeBean?> {


            override fun onResponse(
                call: Call<getBarcodeBean?>,
                response: Response<getBarcodeBean?>
            ) {
                // Admin users typing or gun-scanning get the field cleared and refocused on every
                // answer, successful or not, ready for the next code.
                if (rl_item.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
                        if (MyApplication.is_admin_login() == "1") {
                            edit_input_content.setText("")
                            MyUtil.showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNewTest, edit_input_content)
                        }
                    }
                }
                try {
                    onDialogEnd()
                    // Here the code is compared with the text "200", unlike the numeric check in
                    // the other callbacks.
                    if (response.body()!!.getCode()== "200") {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (codeStrList == null) {
                            codeStrList = ArrayList()
                        }
                        // IsSameData blocks a second row for a barcode already shown, so scanning
                        // the same code twice neither adds a row nor raises aoumt.
                        if (!TextUtils.isEmpty(response.body()!!.getData().getBarcode()) && !IsSameData(
                                response.body()!!.getData().getBarcode()
                            )
                        ) {
                            // The row stores the barcode returned by the server, not the typed
                            // text, along with its count and URL; getUnlock reads the URL back
                            // later through is_new_code.
                            var bean: ScodeBean = ScodeBean()
                            bean.setBarcode(response.body()!!.getData().getBarcode())
                            bean.setId(response.body()!!.getData().getType())
                            bean.setAmount(response.body()!!.getData().getCount_s())       //扫码次数
                            bean.setUrl(url)
                            bean.setGoods_id(goods_id)
                            courseLists.add(bean)
                            // The URL's host sets the flag: codes-a, codes-b or codes-d give
                            // is_new 0, and detail.example gives 1. A URL with none of them adds a
                            // row but no ScodeTrcBean, so that code would not be submitted.
                            if (url.contains("codes-a.example") || url.contains("codes-d.example")
                                || url.contains("codes-b.example")
                            ) {
                                var codeStrBean: ScodeTrcBean = ScodeTrcBean()
                                codeStrBean.setCode(response.body()!!.getData().getBarcode())
                                codeStrBean.setIs_new(0)
                                codeStrBean.setCount(response.body()!!.getData().getCount_s())
                                codeStrBean.setGoods_id(goods_id)
                                codeStrBean.setOwg_id(owg_id)
                                codeStrList.add(codeStrBean)
                            } else if (url.contains("detail.example")) {
                                var codeStrBean: ScodeTrcBean = ScodeTrcBean()
                                codeStrBean.setCode(response.body()!!.getData().getBarcode())
                                codeStrBean.setIs_new(1)
                                codeStrBean.setCount(response.body()!!.getData().getCount_s())
                                codeStrBean.setGoods_id(goods_id)
                                codeStrBean.setOwg_id(owg_id)
                                codeStrList.add(codeStrBean)
                            }
                            // Zero or negative counts still add a row but leave the total
                            // unchanged.
                            if (response.body()!!.getData().getCount_s() > 0) {
                                aoumt += response.body()!!.getData().getCount_s()
                            }
                            tv_total.text = aoumt.toString() + inventory_unit
                        }
                        courseAdapter.notifyDataSetChanged()
                        var gson: Gson = Gson()
                        val courseListsListJson: String = gson.toJson(courseLists)
                        // The stored list is written only while it has rows, so an empty answer
                        // never overwrites an earlier stored list with "[]".
                        if (courseLists.size > 0) {
                            // 存入SP
                            SharePrefsUtils.put(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                "user",
                                "ScodeBean",
                                courseListsListJson
                            )
                        }
                    } else {


                        // A refused code shows the server's message, and the lists stay as they
                        // were.
                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNewTest,
                            response.body()!!.getMessage()
                        )
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<getBarcodeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout!!.finishRefresh()
                        pull_layout!!.finishLoadMore()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Posts the whole shipment on the last item. It sends codeStrListAll as JSON with the summed
     * count as send_number. On success it opens ShipEditOrderActivityNew; on success or failure
     * the current item's codes are removed from codeStrListAll.
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: TreeMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())
        map.put("ow_id", ow_id)
        map.put("order_id", order_id)
        map.put("type_id", type_id)
        // If no codes were collected, the request goes out without code_str or send_number.
        if (codeStrListAll.size > 0) {
            var gson: Gson = Gson()
            val code_str: String = gson.toJson(codeStrListAll)
            map.put("code_str", code_str)
            var aoumtTotal: Int = 0
            for (kk in 0..codeStrListAll.size-1) {
                aoumtTotal += codeStrListAll.get(kk).count
            }
            map.put("send_number", aoumtTotal.toString())
            aoumt = aoumtTotal
            // A positive count is required once codes exist. Example: two codes with count 0 each
            // stop the request here, before any dialog opens.
            if (aoumt <= 0) {

                return
            }
        }


        if (!TextUtils.isEmpty(goods_id) && no_only_code == "1") {
        }
        // Only admin logins add "is_admin_login"; the map then gets the app's constant parameters
        // from UrlConstant.putAddConstantParams before it is sent.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login() == "1") {
                map.put("is_admin_login", MyApplication.is_admin_login())
            }
        }
        onDialogStart()
        val mAddConstantParmsMap: TreeMap<String, String> =
            UrlConstant.putAddConstantParams(map)
        vCommonApi!!.submitShipmentNew(mAddConstantParmsMap)
            .enqueue(object : Callback<submitShipmentBean?> {


                override fun onResponse(
                    call: Call<submitShipmentBean?>,
                    response: Response<submitShipmentBean?>
                ) {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout!!.finishRefresh()
                        pull_layout!!.finishLoadMore()
                    }
                    try {
                        // The counter is saved on every answer, before its code is checked.
                        SharePrefsUtils.put(
                            this@ScanCodeWholesShipmentActivityNewTest,
                            "user",
                            "ExecutionTimes",
                            ExecutionTimes.toString()
                        )
                        if (response.body()!!.getCode() == 200) {
                            // This reuses the activity's own intent. putExtras merges into the
                            // extras it already had, so the next screen also receives everything
                            // this instance was started with.
                            getIntent().setClass(
                                this@ScanCodeWholesShipmentActivityNewTest,
                                ShipEditOrderActivityNew::class.java
                            )
                            if (response.body()!!.getData() != null) {
                                // Builds the hand-off bundle: the server's data as JSON, the
                                // scanned total, the code list and the source class_name.
                                val bundle: Bundle = Bundle()
                                var gson: Gson = Gson()

                                bundle.putString("goods_into", gson.toJson(response.body()!!.getData()))
                                bundle.putString("is_gift", "1") //是否是赠品
                                bundle.putString("send_number", aoumt.toString())
                                if (codeStrListAll.size > 0) {
                                    var gson: Gson = Gson()

                                    bundle.putString("code_str", gson.toJson(codeStrListAll))
                                }
                                if (!TextUtils.isEmpty(class_name)) {
                                    bundle.putString("class_name", class_name)
                                }
                                if (!TextUtils.isEmpty(response.body()!!.getData().getChoose_way_id())) {
                                    bundle.putString(
                                        "choose_my_id",
                                        response.body()!!.getData().getChoose_way_id()
                                    )
                                }
                                if (!TextUtils.isEmpty(response.body()!!.getData().getChoose_way_id())) {
                                    bundle.putString(
                                        "choose_my_id",
                                        response.body()!!.getData().getChoose_way_id()
                                    )
                                }
                                // This item's codes are dropped before leaving; the target screen
                                // gets them from the bundle instead.
                                removeListData()
                                getIntent().putExtras(bundle)
                                startActivity(getIntent())
                            }
                        } else {
                            // After a refusal, this item's codes are taken out of codeStrListAll,
                            // so pressing submit again appends codeStrList once more.
                            removeListData()


                            ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNewTest, response.body()!!.getMsg())
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFailure(call: Call<submitShipmentBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                        // After a network failure, this item's codes are also removed, so a retry
                        // of submit does not send duplicates.
                        removeListData()
                        if (pull_layout != null) {
                            pull_layout!!.finishRefresh()
                            pull_layout!!.finishLoadMore()
                        }
                    } catch (e: Exception) {

                    }
                }
            })
    }

    /**
     * The unlock icon of a row releases that single code; the row's barcode and URL are stored
     * first because getUnlock reads both fields.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.getId() == R.id.iv_unlock) {
            barcode = courseLists.get(position).getBarcode()
            is_new_code = courseLists.get(position).getUrl()
            onDialogStart()
            getUnlock()


        }
    }

    override fun onItemClick(itemView: View, position: Int) {}

    /**
     * Linear scan over the shown rows; it returns true if any row has this barcode, and false for
     * an empty list.
     */
    fun IsSameData(barcode: String): Boolean {
        var isTag = false
        for (j in 0..courseLists.size - 1) {
            if (barcode == courseLists.get(j).getBarcode()) {
                isTag = true
            }
        }
        return isTag
    }

    /**
     * Loads the step counter back from preferences each time the screen shows, because a later
     * instance may have changed it. Every write in this class stores an Int.toString(), so the
     * toInt() call gets digits.
     */
    override fun onResume() {
        super.onResume()
        var ExecutionTimes: String = SharePrefsUtils.get(
            this,
            "user",
            "ExecutionTimes",
            "0"
        )
        if (!TextUtils.isEmpty(ExecutionTimes)) {
            this.ExecutionTimes = ExecutionTimes.toInt()
        }
    }

    /**
     * On teardown it leaves the event bus and, when a stored row list exists, unlocks every code
     * still in codeStrList, then clears the stored list and closes any dialogs. Exceptions are
     * swallowed, so a failure here cannot stop the activity from closing.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this@ScanCodeWholesShipmentActivityNewTest)) {
                EventBus.getDefault().unregister(this@ScanCodeWholesShipmentActivityNewTest)
            }
            val SPUrl = SharePrefsUtils.get(
                this@ScanCodeWholesShipmentActivityNewTest,
                "user",
                "ScodeBean",
                "1"
            )
            // "1" is passed as the default, so a missing key also counts as pending and clears
            // barcode.
            if (!TextUtils.isEmpty(SPUrl)) {
                barcode = ""
            }
            // getUnlock still runs when the stored value is empty; barcode then keeps whatever
            // value it had.
            getUnlock()
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNewTest, "user", "ScodeBean", "")
            onDialogEnd()
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Either message closes this instance. Every chained instance receives it, so the whole chain
     * closes together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        var mmessage: String = messageEvent.getMessage()!!
        when (mmessage) {
            "dealer_return" -> {

                finish()
            }

            "ShipEditOrderActivity_returnextsign" -> {
                finish()
            }

        }
    }

    /**
     * Besides the two closing tags, "Scan_Code" brings a ScodeBean. It is accepted only when its
     * target equals this goods_id, so events meant for other items are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "Scan_Code" -> {
                    if (event.getMMsg() != null) {
                        // The cast throws if the target is not a String; the handler has no try
                        // around it.
                        var mTarget: String = event.getMTarget() as String
                        if (!TextUtils.isEmpty(goods_id) && !TextUtils.isEmpty(mTarget) && mTarget == goods_id) {
                            if (codeStrList == null) {
                                codeStrList = ArrayList()
                            }
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            //扫描结果赋值给ScodeBean
                            val data :ScodeBean= event.getMMsg() as ScodeBean
                            var url = data.getUrl()
                            var barcode: String = data.getBarcode()
                            // The gift rule runs after the duplicate check. Both flags must be
                            // equal and non-empty, or both must be empty; any other mix drops the
                            // event silently.
                            if (!IsSameData(barcode)) {
                                //是否是赠品
                                if (!TextUtils.isEmpty(is_gift) && event.is_gift() != null && is_gift == event.is_gift()!!) {
                                    // A gift match: the bean is added as sent, and its URL host
                                    // sets is_new in the same way as getCourseList does.
                                    courseLists.add(data)
                                    if (!TextUtils.isEmpty(url)) {
                                        if (url.contains("codes-a.example") || url.contains("codes-d.example")
                                            || url.contains("codes-b.example")
                                        ) {
                                            var id: String = data.getBarcode()
                                            var codeStrBean: ScodeTrcBean = ScodeTrcBean()
                                            codeStrBean.setCode(id)
                                            codeStrBean.setIs_new(0)
                                            codeStrBean.setCount(data.getAmount())
                                            codeStrBean.setGoods_id(goods_id)
                                            codeStrBean.setOwg_id(owg_id)
                                            codeStrList.add(codeStrBean)
                                        } else if (url.contains("detail.example")) {
                                            var id: String = data.getBarcode()
                                            var codeStrBean: ScodeTrcBean = ScodeTrcBean()
                                            codeStrBean.setCode(id)
                                            codeStrBean.setIs_new(1)
                                            codeStrBean.setCount(data.getAmount())
                                            codeStrBean.setGoods_id(goods_id)
                                            codeStrBean.setOwg_id(owg_id)
                                            codeStrList.add(codeStrBean)
                                        }
                                    }
                                    // The bean's amount plays the role of count_s: it is added
                                    // only when positive, and the total is shown with the unit.
                                    var aMMsg: Int = data.getAmount()
                                    if (aMMsg > 0) {
                                        aoumt += aMMsg
                                    }
                                    tv_total.text = aoumt.toString() + inventory_unit
                                    courseAdapter.notifyDataSetChanged()
                                } else if ( TextUtils.isEmpty(is_gift) && TextUtils.isEmpty(event.is_gift())) {
                                    // The non-gift case repeats the same row, flag and total
                                    // handling as the gift branch above.
                                    courseLists.add(data)
                                    if (!TextUtils.isEmpty(url)) {
                                        if (url.contains("codes-a.example") || url.contains("codes-d.example")
                                            || url.contains("codes-b.example")
                                        ) {
                                            var id: String = data.getBarcode()
                                            var codeStrBean: ScodeTrcBean = ScodeTrcBean()
                                            codeStrBean.setCode(id)
                                            codeStrBean.setIs_new(0)
                                            codeStrBean.setCount(data.getAmount())
                                            codeStrBean.setGoods_id(goods_id)
                                            codeStrBean.setOwg_id(owg_id)
                                            codeStrList.add(codeStrBean)
                                        } else if (url.contains("detail.example")) {
                                            var id: String = data.getBarcode()
                                            var codeStrBean: ScodeTrcBean = ScodeTrcBean()
                                            codeStrBean.setCode(id)
                                            codeStrBean.setIs_new(1)
                                            codeStrBean.setCount(data.getAmount())
                                            codeStrBean.setGoods_id(goods_id)
                                            codeStrBean.setOwg_id(owg_id)
                                            codeStrList.add(codeStrBean)
                                        }
                                    }
                                    var aMMsg: Int = data.getAmount()
                                    if (aMMsg > 0) {
                                        aoumt += aMMsg
                                    }
                                    tv_total.text = aoumt.toString() + inventory_unit
                                    courseAdapter.notifyDataSetChanged()
                                }
                            }
                        }

                    }
                }

                "dealer_return" -> {

                    finish()
                }

                "ShipEditOrderActivity_returnextsign" -> {
                    finish()
                }

            }
        }

    }

    /**
     * Shows a centred dialog with the given text. It cannot be cancelled by back or an outside
     * tap, so its button is the only way out, and that button closes both the dialog and the
     * activity.
     */
    private fun ToastView(msg: String) {
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val layout: View = inflater.inflate(R.layout.dialog_layout_i_want, null, false)
        val lp =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        dialog = Gravity.CENTER.let {
            MainListItemDialog(
                this,
                layout,
                true,
                it,
                R.style.DialogCenterEnter
            )
        }
        layout.bringToFront()
        // Both flags are set, so the dialog ignores back presses and outside taps.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val my_wallet_tv_up_dialog_phone: TextView = layout.findViewById(R.id.tv_pure_text)
            val my_wallet_tv_up_dialog_cancel_order: TextView = layout.findViewById(R.id.tv_txt_check_order)
            if (!TextUtils.isEmpty(msg)) {
                my_wallet_tv_up_dialog_phone.setText(msg)
            }
            // For the two known class_name values, a bundle with order type and title is built
            // before finish() runs.
            my_wallet_tv_up_dialog_cancel_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog!!.dismiss()
                    Handler().postDelayed({ }, 100)
                    if (class_name == "ShipMentManagementSubActivity") {
                        Handler().postDelayed({ }, 300)
                        val bundle: Bundle = Bundle()
                        bundle.putString("order_type", "2")
                        bundle.putString("title", getString(R.string.txt_retail_sales_management))
                    } else if (class_name == "WholesaleManagementSubActivity") {
                        Handler().postDelayed({ }, 300)
                        val bundle: Bundle = Bundle()
                        bundle.putString("order_type", "1")
                        bundle.putString("title", getString(R.string.txt_wholesale_sales_management))
                    }
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only gives the field focus, so the next scanner-gun input lands in it; the activity argument
     * is not read.
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    //清除codeStrListAll中当前商品的数据
    fun removeListData() {
        // Removes every entry of the current item from codeStrListAll, matched by goods_id. With
        // an empty goods_id nothing is removed, because every removal is tied to the current item.
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll.size > 0) {
                    var iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val user = iterator.next()
                        if (goods_id == user.getGoods_id()) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    //清除codeStrListAll中当前商品的指定码
    fun removeListCode(code: String) {
        // Removes entries that match both the current goods_id and the given code. An empty code
        // removes nothing, so a call with a cleared barcode does nothing.
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll.size > 0) {
                    var iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val user = iterator.next()
                        if (goods_id == user.getGoods_id() && (!TextUtils.isEmpty(code) && code == user.getCode())) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    //list<bean>去重，bean里需实现hashCode和equals
    fun removeListCodeAll() {
        try {
            // Duplicates collapse according to ScodeTrcBean's equals and hashCode, and the list is
            // then refilled in the HashSet's iteration order.
            val set: Set<ScodeTrcBean> = HashSet<ScodeTrcBean>(codeStrListAll)
            codeStrListAll.clear()
            codeStrListAll.addAll(set)
        } catch (e: Exception) {

        }
    }

}
