/*
 * Drives one step of shipping an order: it loads the order's goods lines, takes the line at the
 * index passed in as position_x (or the first line), and collects scanned codes for that line
 * until the user submits. Codes come from the manual input box, a scanner typing into that box,
 * the camera scanner screen, a decoded gallery image, or a "Scan_Code" bus event. All of these
 * except bus events are checked against the earlier steps' codes in codeStrListAll and looked up
 * through getBarcode. Accepted codes go into courseLists (the visible rows, also saved as JSON
 * under the "user"/"ScodeBean" preference) and into codeStrList, while aoumt keeps the running
 * count. getUnlock releases either one row's code or, when barcode is empty, every code in
 * codeStrList. Submitting merges codeStrList into codeStrListAll and posts it back as JSON on the
 * "new_data_codeStrListAll" bus event.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest.permission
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
import android.view.ViewGroup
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
import com.bradano.chuanqi.adapter.ScanCodeShipmentAdapter2
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.LoginScanSellBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBeanTip
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcodeBean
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
import com.yanzhenjie.permission.AndPermission

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 出货当前订单商品
 */
class ScanCodeWholesShipmentActivityNewLinShi : ToolbarActivity(),BaseRefreshListener,HttpObserver,View.OnClickListener,BaseRvAdapter.OnItemClickListener {
    /**
     * Removes this goods line's entries, matched on owg_id and goods_id, from codeStrListAll
     * before the normal back handling. Nothing is posted back on this path. Held codes are
     * released later by the getUnlock call in onDestroy.
     */
    override fun onBackPressed() {
        removeListData()
        super.onBackPressed()
    }
    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_wholes
    }
    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_430
    }
    override fun onToolbarCreated() {
        // The toolbar back button finishes the screen and, when the "ScodeBean" preference is
        // non-empty, first clears barcode so that getUnlock releases every held code. The
        // preference is read with "1" as its default, so a missing key also counts as non-empty
        // and triggers the release. Only an explicitly stored empty string skips it. The key is
        // then set to empty.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                removeListData()
                finish()
                val txt_save = SharePrefsUtils[this@ScanCodeWholesShipmentActivityNewLinShi, "user"
                    ,"ScodeBean", "1"]
                if(!TextUtils.isEmpty(txt_save)){
                    // An empty barcode makes getUnlock take its release-everything path, which
                    // sends every code in codeStrList, split by is_new.
                    barcode=""
                    getUnlock()
                }
                SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNewLinShi, "user","ScodeBean", "")
            }
        })
    }
    /**
     * vCommonApi and cCommonApi are the same interface built on two different Retrofit instances.
     * The order data comes through vCommonApi, and code lookup and release go through cCommonApi.
     */
    private var vCommonApi: VCommonApi? = null //获取api接口
    private var cCommonApi: VCommonApi? = null //获取api接口
    /**
     * verifyResultDialog and dialog are dismissed in onDestroy when set. dialog is created by
     * ToastView.
     */
    private var verifyResultDialog: MainListItemDialog? = null
    private var type = 2
    private val REQUEST_CODE_BULU = 1001
    /**
     * Goods lines of the order from loginScanSellNew, refilled on each successful load. The line
     * at position_x, or at index 0, supplies goods_id, owg_id, the unit and the surplus count.
     */
    private var goodLists: MutableList<LoginScanSellBean.DataBean.GoodsListBean> = ArrayList()
    private lateinit var scanCodeShipmentAdapter2: ScanCodeShipmentAdapter2
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    /**
     * One row per accepted code, each with barcode, count (amount), source URL and goods_id.
     * courseAdapter is constructed with this list, and every change here is followed by
     * notifyDataSetChanged. Its JSON copy is kept in the "user"/"ScodeBean" preference.
     */
    private var courseLists: MutableList<ScodeBean> = ArrayList()
    /**
     * Codes accepted on this screen, kept parallel to courseLists. Each entry carries is_new (1
     * for code.host-b.example URLs, 0 for the other recognised hosts), its count, goods_id and
     * owg_id. Submit sums these counts, and the release-everything form of getUnlock sends these
     * codes.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = ArrayList()
    /**
     * Codes already collected across steps, seeded from the "StrListAll" intent extra.
     * getCourseList refuses any code already in it before calling the server. It is handed to the
     * camera scanner as JSON, and on submit it absorbs codeStrList and is posted back.
     */
    private var codeStrListAll: MutableList<ScodeTrcBean> = ArrayList()
    private var codeStrListAllTip:MutableList<ScodeTrcBeanTip> = ArrayList()
    private var dialog: MainListItemDialog? = null
    private var page = 1
    private var pageSize = 10
    private lateinit var commonPresenter: CommonPresenter
    var goods_name: String = ""
    var goods_img = ""
    var goods_number = ""
    var send_number = ""
    /**
     * Remaining quantity kept as text and defaulting to "0". Submit compares it as a string with
     * the summed count.
     */
    var surplus_number = "0"
    var order_id: String = ""
    var code_str = ""
    /**
     * Code targeted by the next getUnlock. An empty value means release every code in codeStrList.
     */
    var barcode = ""
    var order_sn = ""
    var class_name = ""
    /**
     * goods_id identifies the current line. It is sent with lookups and releases, stamped on every
     * submission entry, and together with owg_id it selects which codeStrListAll entries are
     * removed.
     */
    var goods_id = ""
    var type_id = ""
    var ship_type = ""
    var inventory_unit = ""
    var ow_id = ""
    var no_only_code = ""
    /**
     * Cleared before each line is applied, so a line without owg_id leaves it empty. Removals then
     * match only entries whose owg_id is the empty string.
     */
    var owg_id = ""
    /**
     * When this is "1", submit requires the scanned count to equal surplus_number.
     */
    var choose_way_id = ""
    var ten_is_package = ""
    var be_from = ""
    var ope_type = ""
    var is_gift = ""
    /**
     * Sum of surplus_number over goods lines whose no_only_code is not "1". It is recomputed on
     * each order load, and unparsable values are skipped.
     */
    private var surplus_number_total = 0
    /**
     * URL of the row being released. getUnlock reads it to choose between the new_barcode and
     * barcode parameters. It is reset to empty whenever barcode is empty and after a successful
     * single release.
     */
    private var is_new_code = ""
    /**
     * True while scanner recognition mode is on. The TextWatcher on the input box acts only while
     * this is set.
     */
    var isTag = false
    private var CameraSupport = false
    /**
     * Running total of the accepted codes' counts, shown in tv_total with inventory_unit appended.
     * It grows only by positive counts, is recomputed from courseLists after a single release, and
     * returns to 0 on reset.
     */
    var aoumt = 0

    /**
     * Setup order matters. EventBus is registered first so bus events can arrive. Both APIs are
     * created before any request. Intent extras are read before getLoginScanSell uses order_id,
     * ow_id and type_id. initList runs before anything can touch courseAdapter.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!
            .create(
                VCommonApi::class.java
            )
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!
            .create(
                VCommonApi::class.java
            )
        aoumt = 0
        // inventory_unit is set only from the order response, so at this point it is still empty
        // and the total shows a bare "0".
        findViewById<TextView>(R.id.tv_total).setText("0"+inventory_unit)
        findViewById<TextView>(R.id.tv_function).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_code_recognition).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)
        findViewById<TextView>(R.id.tv_add_img).setOnClickListener(this)
        // The scanner-recognition toggle is made visible here only for logins whose
        // is_admin_login() value is "1".
        if(!TextUtils.isEmpty(MyApplication.is_admin_login())){
            if(MyApplication.is_admin_login()=="1"){
                findViewById<TextView>(R.id.tv_code_recognition).setVisibility(View.VISIBLE)
            }
        }
        // position_x selects which goods line this step handles. A missing or non-integer extra
        // leaves it at 0, which also selects the first line.
        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("position_x"))) {
                position_x = intent.getStringExtra("position_x")!!.toString().toInt()
            }
        } catch (_: Exception) {
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ope_type"))) {
            ope_type = intent.getStringExtra("ope_type")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ship_type"))) {
            ship_type = intent.getStringExtra("ship_type")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("choose_way_id"))) {
            choose_way_id = intent.getStringExtra("choose_way_id")!!
        }
        // Reset before the extra is read. It is replaced again by the chosen goods line once the
        // order loads.
        ten_is_package = ""
        if (!TextUtils.isEmpty(intent.getStringExtra("ten_is_package"))) {
            ten_is_package = intent.getStringExtra("ten_is_package")!!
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
        if (!TextUtils.isEmpty(intent.getStringExtra("be_from"))) {
            be_from = intent.getStringExtra("be_from")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ow_id"))) {
            ow_id = intent.getStringExtra("ow_id")!!
        }
        // Seeds codeStrListAll from the JSON list passed by the previous step. Malformed JSON
        // throws before the clear and leaves the list as it was. A valid empty list clears it.
        if (!TextUtils.isEmpty(intent.getStringExtra("StrListAll"))) {
            val txt_save = intent.getStringExtra("StrListAll")
            if(!TextUtils.isEmpty(txt_save)){
                try {
                    val gson = Gson()
                    val type = object : TypeToken<MutableList<ScodeTrcBean>>() {}.type
                    val list =
                        gson.fromJson<Any>(txt_save, type) as MutableList<ScodeTrcBean>
                    codeStrListAll.clear()
                    if(list!=null&&list.size>0){
                        codeStrListAll.addAll(list)
                    }
                }catch (e:Exception){}
            }
        }
        initList()
        getLoginScanSell()
        CameraSupport = CameraProvider.hasCamera()
        CameraSupport = CameraProvider.hasCamera()
        if(CameraSupport){
            findViewById<TextView>(R.id.tv_scann).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_scan_code).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.rl_item).setVisibility(View.VISIBLE)
        }else{
            findViewById<TextView>(R.id.tv_scann).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_scan_code).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.rl_item).setVisibility(View.VISIBLE)
        }
        if(!TextUtils.isEmpty(MyApplication.is_admin_login())){
            if(MyApplication.is_admin_login()=="1"){
            }
        }
        findViewById<TextView>(R.id.textView2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val string = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n","")
                if(string.contains("scan.host-a.example")||string.contains("trace.host-a.example")||string.contains("code.host-b.example")||string.contains("trace.host-c.example")){
                    if (string.contains("code.host-b.example")) {
                        try {
                            // Takes the text after the first ".cn/", so "x.cn/12345" gives
                            // "12345". The extracted code is shown in a toast before the lookup.
                            // An exception is swallowed, and the box is still cleared below.
                            var txt_code = string.substring(string.indexOf(".cn/") + 4)
                            if (!TextUtils.isEmpty(txt_code)) {
                                ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNewLinShi, txt_code)
                                if (!TextUtils.isEmpty(txt_code)) {
                                    getCourseList(txt_code, string,"1")
                                }
                            }
                        }catch (e: Exception) {
                        }
                    }
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                }else{
                    if (MyUtil.isNumeric(string)) {
                        var b_url = "http://code.host-b.example/" + string
                        getCourseList(string, b_url,"1")
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                    } else {
                        findViewById<EditText>(R.id.edit_input_content).setText("")
                    }
                }
            }
        })
    }

    /**
     * Request code for the camera scanner. onActivityResult matches it together with RESULT_OK
     * before reading the "codedContent" extra. Gallery picks use the literal 10 instead.
     */
    var REQUEST_CODE_SCAN: Int = 111
    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Holds -1, the same value as Activity.RESULT_OK, and is what both result checks compare
     * against.
     */
    private val RESULT_OK = -1

    /**
     * Index into goodLists for this step. It also decides whether the submit button reads as
     * commit (last line) or as next step.
     */
    private var position_x = 0
    override fun initDatas(savedInstanceState: Bundle?) {
        // Only wires the pull-to-refresh listener and creates commonPresenter. No data is loaded
        // from here.
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
    }

    /**
     * Pull gestures reload nothing: both loadMore and refresh only stop the layout's indicators.
     */
    override fun loadMore() {
        if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    override fun refresh() {
        if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    /**
     * The adapter is built over courseLists, and this screen handles its row child clicks in
     * onItemChildClick, which is how a single code is released.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this,courseLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter= courseAdapter
    }

    /**
     * These HttpObserver callbacks only close the progress dialog. The Retrofit requests on this
     * screen use their own callbacks.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }
    override fun onFailure(msg: String?) {
        onDialogEnd()
    }
    private fun automaticScanCodeRecognition() {
        // Hands the box to automaticScanCode once a line break arrives. The watcher reacts only
        // while isTag is true, so turning the mode off silences it without removing it.
        findViewById<EditText>(R.id.edit_input_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                if (isTag) {
                    // Waits for the line end the scanner types after the code so a scanner's partial
                    // input is not sent as a code.
                    if (s.toString().endsWith("\n")) {
                        automaticScanCode()
                    }
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Applies the manual entry button's parsing to scanner input. In every branch the box is
     * emptied and refocused, so the next scan starts in a clean field. Clearing the box fires the
     * watcher again, but the empty text has no trailing line break, so this does not run a second
     * time.
     */
    private fun automaticScanCode() {
        var string = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n","")
        if (string.contains("scan.host-a.example")||string.contains("trace.host-a.example")||string.contains("code.host-b.example")||string.contains("trace.host-c.example")) {
            if (string.contains("code.host-b.example")) {
                try {
                    // Same extraction as the manual path: the text after the first ".cn/" becomes
                    // the code. A failure is swallowed and the box is still reset below.
                    var txt_code = string.substring(string.indexOf(".cn/") + 4)
                    if (!TextUtils.isEmpty(txt_code)) {
                        ToastUtils.showToast(this, txt_code)
                        if (!TextUtils.isEmpty(txt_code)) {
                            getCourseList(txt_code, string,"1")
                        }
                    }
                }catch (e: Exception) {
                }
            }
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this,findViewById<EditText>(R.id.edit_input_content))
        } else {
            if (MyUtil.isNumeric(string)) {
                var b_url = "http://code.host-b.example/" + string
                getCourseList(string, b_url,"1")
                findViewById<EditText>(R.id.edit_input_content).setText("")
                showSoftInputFromWindow(this,findViewById<EditText>(R.id.edit_input_content))
            } else {
                findViewById<EditText>(R.id.edit_input_content).setText("")
                showSoftInputFromWindow(this,findViewById<EditText>(R.id.edit_input_content))
            }
        }
    }

    override fun onClick(v: View) {
        // Every button shares this handler and is recognised by comparing the clicked view with
        // findViewById results. super.onClick runs first, for the base class's own views.
        super.onClick(v)
        if(v== findViewById<TextView>(R.id.tv_code_recognition)){
            showSoftInputFromWindow(this,findViewById<EditText>(R.id.edit_input_content))
            findViewById<EditText>(R.id.edit_input_content).setText("")
            // The button's label holds the mode state. With txt_mm_text_124 showing, the mode
            // turns on and the label becomes txt_mm_text_125; the reverse turns it off. The box is
            // emptied and focused in both cases.
            if(findViewById<TextView>(R.id.tv_code_recognition).getText()==getString(R.string.txt_mm_text_124)){
                automaticScanCodeRecognition()
                isTag = true
                findViewById<TextView>(R.id.tv_code_recognition).setText(getString(R.string.txt_mm_text_125))
            }else if(findViewById<TextView>(R.id.tv_code_recognition).getText()==getString(R.string.txt_mm_text_125)){
                findViewById<TextView>(R.id.tv_code_recognition).setText(getString(R.string.txt_mm_text_124))
                isTag = false
                automaticScanCodeRecognition()
            }
        }else if(v== findViewById<TextView>(R.id.tv_add_img)){
            // Picks a saved image to decode a code from. The result comes back under request code
            // 10.
            var intent = Intent()
            intent.setAction(Intent.ACTION_PICK)
            intent.setType("image/*")
            startActivityForResult(intent, 10)
        }else if(v== findViewById<TextView>(R.id.tv_submit)){
            // Submit first adds up the counts of this screen's codes. When choose_way_id is "1",
            // the sum must equal surplus_number compared as text. Counts 3 and 2 give "5", which
            // passes for a surplus_number of "5" but not for "05". A mismatch shows a toast and
            // stops the submit.
            var aaaont = 0
            if(codeStrList!=null&&codeStrList.size>0){
                for(i in codeStrList.indices){
                    if(codeStrList.get(i)!=null){
                        aaaont=aaaont+codeStrList.get(i).count
                    }
                }
            }
            if(!TextUtils.isEmpty(choose_way_id)){
                if(choose_way_id=="1"){
                    if(surplus_number!=aaaont.toString()){
                        ToastUtils.showToast(this, resources.getString(R.string.txt_mm_text_141))
                        return
                    }
                }
            }
            // Accepted codes join the shared list. removeListCodeAll then drops duplicates by
            // ScodeTrcBean equality, and the list's order afterwards follows HashSet iteration,
            // not scan order.
            if(codeStrList!=null&&codeStrList.size>0){
                codeStrListAll.addAll(codeStrList)
                removeListCodeAll()
            }
            // The merged list is serialised and sent about 100 ms later, and the screen finishes
            // in that same delayed block, right after the send.
            Handler().postDelayed(
                {
                    val busEvent = BusEvent()
                    busEvent.tag = "new_data_codeStrListAll"
                    busEvent.mMsg = Gson().toJson(codeStrListAll)
                    EventBusUtil.sendEvent(busEvent)
                    finish()
                }, 100
            )
        }else if(v==findViewById<TextView>(R.id.tv_reset)){
            // Reset releases every held code on the server, because an empty barcode selects that
            // path. getUnlock must run before codeStrList is cleared: it copies the codes into the
            // request synchronously, and clearing first would send no codes. The rows, this line's
            // codeStrListAll entries and the stored JSON are then dropped locally, without waiting
            // for the response.
            barcode = ""
            onDialogStart()
            getUnlock()
            if(courseLists!=null&&courseLists.size>0){
                courseLists.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if(codeStrList!=null&&codeStrList.size>0){
                codeStrList.clear()
            }
            removeListData()
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNewLinShi, "user","ScodeBean", "")
            aoumt = 0
            findViewById<TextView>(R.id.tv_total).setText("0"+inventory_unit)
        }else if(v==findViewById<TextView>(R.id.tv_function)){
            openActivity(DealerMyOrderActivity::class.java)
        }else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {
            // The camera scanner needs runtime permissions that differ by platform level. From API
            // 33 it asks for the image, audio and video media permissions plus CAMERA; below that,
            // READ_EXTERNAL_STORAGE plus CAMERA. When they are granted, the scanner screen opens
            // with beep and vibration off. When they are denied, the app's system settings page
            // opens and a toast is shown.
            val READ_EXTERNAL_STORAGE: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                READ_EXTERNAL_STORAGE =permission.READ_MEDIA_IMAGES
                val READ_MEDIA_AUDIO =permission.READ_MEDIA_AUDIO
                val READ_MEDIA_VIDEO =permission.READ_MEDIA_VIDEO
                val CAMERA = permission.CAMERA
                AndPermission.with(this)
                    .runtime()
                    .permission(arrayOf(READ_EXTERNAL_STORAGE,READ_MEDIA_AUDIO,READ_MEDIA_VIDEO,CAMERA))
                    .onGranted { permissions ->
                        val intent: Intent = Intent(
                            this@ScanCodeWholesShipmentActivityNewLinShi,
                            WeChatQRCodeActivity::class.java
                        )
                        val config: ZxingConfig =
                            ZxingConfig()
                        config.isPlayBeep = false //是否播放提示音
                        config.isShake = false
                        // Passes the scanner config, the current line's goods_id and gift flag,
                        // owg_id when present, and the codes gathered so far as JSON. The answer
                        // returns under REQUEST_CODE_SCAN.
                        intent.putExtra(INTENT_ZXING_CONFIG, config)
                        intent.putExtra("class_name","ScanCodeWholesShipmentActivity")
                        intent.putExtra("goods_id",goods_id)
                        intent.putExtra("is_gift",is_gift)
                        intent.putExtra("is_gift",is_gift)
                        intent.putExtra("StrListAll",Gson().toJson(codeStrListAll))
                        if(!TextUtils.isEmpty(owg_id)){
                            intent.putExtra("owg_id",owg_id)
                        }
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                    .onDenied { permissions ->
                        val intent: Intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + packageName)
                        )
                        // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_57))
                    }
                    .start()
            } else {
                READ_EXTERNAL_STORAGE =permission.READ_EXTERNAL_STORAGE
                val CAMERA = permission.CAMERA
                var permissions =
                    arrayOf<String?>(READ_EXTERNAL_STORAGE, CAMERA)
                AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .onGranted { permissions ->
                        val intent: Intent = Intent(
                            this@ScanCodeWholesShipmentActivityNewLinShi,
                            WeChatQRCodeActivity::class.java
                        )
                        val config: ZxingConfig =
                            ZxingConfig()
                        config.isPlayBeep = false //是否播放提示音
                        config.isShake = false
                        intent.putExtra(INTENT_ZXING_CONFIG, config)
                        intent.putExtra("class_name","ScanCodeWholesShipmentActivity")
                        intent.putExtra("goods_id",goods_id)
                        intent.putExtra("is_gift",is_gift)
                        intent.putExtra("is_gift",is_gift)
                        intent.putExtra("StrListAll",Gson().toJson(codeStrListAll))
                        if(!TextUtils.isEmpty(owg_id)){
                            intent.putExtra("owg_id",owg_id)
                        }
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                    .onDenied { permissions ->
                        val intent: Intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + packageName)
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_57))
                    }
                    .start()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both result paths end in dealWithCode. A camera result carries the decoded text in
        // "codedContent". A gallery result is resolved to a file path and decoded by
        // DecodeImgThread, with a toast when decoding fails. Exceptions while handling either are
        // swallowed, so an unusable code adds nothing.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if(data!=null){
                try {
                    dealWithCode(data.getStringExtra("codedContent").toString())
                }catch (e:Exception){}
            }
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            DecodeImgThread(ImageUtil.getImageAbsolutePath(this, data!!.data),
                object : DecodeImgCallback {
                    override fun onImageDecodeSuccess(result: Result) {
                        try {
                            dealWithCode(result.toString())
                        }catch (e:Exception){}
                    }
                    override fun onImageDecodeFailed() {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNewLinShi, getString(R.string.txt_mm_text_128))
                    }
                }).run()
        }
    }

    /**
     * Parses text from the camera or a decoded image, testing numeric input first. A string
     * MyUtil.isNumeric accepts is looked up with a code.host-b.example URL built for it. Otherwise
     * only strings containing code.host-b.example lead to a lookup, using the text after the first
     * ".cn/". Text naming only the other recognised hosts, or nothing recognised, is dropped
     * without any message. Unlike the typed paths, no toast of the extracted code is shown.
     */
    private fun dealWithCode(string:String){
        if(!TextUtils.isEmpty(string)){
            if (MyUtil.isNumeric(string)) {
                var b_url = "http://code.host-b.example/" + string
                getCourseList(string, b_url,"1")
            } else {
                if(string.contains("scan.host-a.example")||string.contains("code.host-b.example")
                    ||string.contains("trace.host-a.example")||string.contains("trace.host-c.example")){
                    if (string.contains("code.host-b.example")) {
                        try {
                            var txt_code = string.substring(string.indexOf(".cn/") + 4)
                                if (!TextUtils.isEmpty(txt_code)) {
                                    if (!TextUtils.isEmpty(txt_code)) {
                                        getCourseList(txt_code, string,"1")
                                    }
                                }
                        }catch (e:Exception){}
                    }
                }
            }
        }
    }

    /**
     * Builds and sends the release request. Without a user id nothing is sent. With barcode set,
     * the row's URL chooses the parameter: new_barcode for code.host-b.example, barcode for the
     * other recognised hosts. With barcode empty, every code in codeStrList is sent: is_new 1
     * codes joined by commas as new_barcode, is_new 0 codes as barcode. For codes A (1), B (0) and
     * C (1) that gives new_barcode "A,C" and barcode "B".
     */
    private fun getUnlock() {
        if(TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        val mobile_phone = SharePrefsUtils[this@ScanCodeWholesShipmentActivityNewLinShi, "user","mobile", ""]
        if(!TextUtils.isEmpty(mobile_phone)){
            map["mobile_phone"] = mobile_phone
        }
        // An empty barcode always means release everything, so a URL left over from an earlier row
        // must not steer the branch below.
        if(TextUtils.isEmpty(barcode)){
            is_new_code = ""
        }
        if(is_new_code.contains("code.host-b.example")){
            map["new_barcode"] = barcode
        }else if(is_new_code.contains("scan.host-a.example")||is_new_code.contains("trace.host-a.example")||is_new_code.contains("trace.host-c.example")){
            if(!TextUtils.isEmpty(barcode)){
                map["barcode"] = barcode
            }
        }else{
            // Reached when barcode is empty, and also when a row's URL names none of the
            // recognised hosts. An empty codeStrList adds neither parameter.
            if(codeStrList!=null&&codeStrList.size>0){
                var list_new : MutableList<String> = ArrayList()
                var list_old : MutableList<String> = ArrayList()
                for(i in codeStrList.indices){
                    if(codeStrList.get(i).is_new==1){
                        list_new.add(codeStrList.get(i).code)
                    }
                    if(codeStrList.get(i).is_new==0){
                        list_old.add(codeStrList.get(i).code)
                    }
                }
                // new_barcode is sent as an empty value even when every code has is_new 0. barcode
                // is added only when there are old codes.
                map["new_barcode"] = ""
                if(list_new.size>0){
                    var ba = ""
                    for(i in list_new.indices){
                        // Separates items with commas and adds none after the last one.
                        if(i==list_new.size-1){
                            ba = ba+list_new.get(i)
                        }else{
                            ba = ba+list_new.get(i)+","
                        }
                    }
                    map["new_barcode"] = ba
                }
                if(list_old.size>0){
                    var ba = ""
                    for(i in list_old.indices){
                        if(i==list_old.size-1){
                            ba = ba+list_old.get(i)
                        }else{
                            ba = ba+list_old.get(i)+","
                        }
                    }
                    map["barcode"] = ba
                }
            }
        }
        if(!TextUtils.isEmpty(goods_id)){
            map["goods_id"] = goods_id
        }
        onDialogStart()
        cCommonApi?.GetUnlockNew(map)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    onDialogEnd()
                    // BaseBean's code is compared as the number 200. Any other code leaves the
                    // lists untouched, and a missing body ends in the swallowed exception with the
                    // same result.
                    if (response.body()!!.code == 200) {
                        // Single release removes the first matching row and the first matching
                        // codeStrList entry, rewrites the stored JSON and recomputes the total
                        // from the remaining rows. For example, rows of 4, 6 and 3, after
                        // releasing the 3, show 10.
                        if(!TextUtils.isEmpty(barcode)){
                            is_new_code = ""
                            try {
                                if(codeStrList!=null&&courseLists.size>0){
                                    for(i in courseLists.indices){
                                        if(barcode==courseLists.get(i).barcode){
                                            courseLists.removeAt(i)
                                            break
                                        }
                                    }
                                    if(codeStrList!=null&&codeStrList.size>0){
                                        for(i in codeStrList.indices){
                                            if(barcode==codeStrList.get(i).code){
                                                codeStrList.removeAt(i)
                                                break
                                            }
                                        }
                                    }
                                    val json = Gson().toJson(courseLists)
                                    SharePrefsUtils.put(
                                        this@ScanCodeWholesShipmentActivityNewLinShi,
                                        "user",
                                        "ScodeBean",
                                        json
                                    )
                                    courseAdapter.notifyDataSetChanged()
                                    if(!TextUtils.isEmpty(barcode)){
                                        aoumt = 0
                                        for(i in courseLists.indices){
                                            aoumt=aoumt+courseLists.get(i).amount
                                        }
                                        findViewById<TextView>(R.id.tv_total).setText(aoumt.toString()+inventory_unit)
                                        barcode=""
                                    }
                                }
                            }catch (e:Exception){}
                            removeListCode(barcode)
                        }else{
                            // Release-everything success: all rows and codes are dropped and the
                            // stored JSON is cleared, so the screen starts over at a total of 0.
                            if(courseLists==null){
                                courseLists = ArrayList()
                            }
                            courseLists.clear()
                            if(codeStrList!=null&&codeStrList.size>0){
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNewLinShi, "user","ScodeBean", "")
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            findViewById<TextView>(R.id.tv_total).setText("0"+inventory_unit)
                        }
                    }
                } catch (_: Exception) {
                }
            }

            // On network failure nothing local changes. The rows stay, and only the dialog and
            // refresh indicators are closed.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Loads the order's goods lines and applies the one this step handles. Without a user id or
     * order_id nothing is requested. On success, type_id is filled only if none came in, and
     * choose_way_id and be_from are overwritten when the response has values. The chosen line's
     * picture, name, counts and unit are then shown, and the scan controls are hidden when that
     * line's no_only_code is "1".
     */
    private fun getLoginScanSell() {
        if(TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        if(TextUtils.isEmpty(order_id)){
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["ow_id"] = ow_id
        if(!TextUtils.isEmpty(type_id)){
            map["type_id"] = type_id
        }
        if(!TextUtils.isEmpty(order_id)){
            map["order_id"] = order_id
        }
        onDialogStart()
        vCommonApi?.loginScanSellNew(map)!!.enqueue(object : Callback<LoginScanSellBean> {
            override fun onResponse(call: Call<LoginScanSellBean>, response: Response<LoginScanSellBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if(response.body()!!.data!=null){
                            goodLists.clear()

                            //商品类型id
                            if(TextUtils.isEmpty(type_id)){
                                if(!TextUtils.isEmpty(response.body()!!.data.type_id)){
                                    type_id = response.body()!!.data.type_id
                                }
                            }
                            if(response.body()!!.data.choose_way_id!=null){
                                if(!TextUtils.isEmpty(response.body()!!.data.choose_way_id)){
                                    choose_way_id = response.body()!!.data.choose_way_id
                                }
                            }
                            if(response.body()!!.data.order_info!=null){
                                if(!TextUtils.isEmpty(response.body()!!.data.order_info.be_from)){
                                    be_from = response.body()!!.data.order_info.be_from
                                }
                            }
                            // Only lines whose no_only_code is not "1" count toward
                            // surplus_number_total. Lines with surplus "3", "x" and "2" give 5,
                            // with the unparsable value skipped.
                            if(response.body()!!.data.order_way_goods!=null&&response.body()!!.data.order_way_goods.size>0){
                                goodLists.addAll(response.body()!!.data.order_way_goods)
                                surplus_number_total=0
                                for(i in goodLists.indices){
                                    if(TextUtils.isEmpty(goodLists.get(i).no_only_code)||goodLists.get(i).no_only_code!="1"){
                                        if(!TextUtils.isEmpty(goodLists.get(i).surplus_number)){
                                            try {
                                                surplus_number_total=surplus_number_total+goodLists.get(i).surplus_number.toInt()
                                            }catch (e:Exception){}
                                        }
                                    }
                                }
                                // position_x is used when it is a valid index above 0. Otherwise
                                // the first line is taken, which is also the line position_x 0
                                // names. no_only_code is only ever set to "1" here. surplus_number
                                // keeps its intent value when the chosen line has no_only_code "1"
                                // or no surplus of its own.
                                if(position_x>0&&position_x<=(goodLists.size-1)){
                                    ten_is_package = goodLists.get(position_x).ten_is_package
                                    goods_id = goodLists.get(position_x).goods_id
                                    goods_img = goodLists.get(position_x).goods_img
                                    goods_name = goodLists.get(position_x).goods_name
                                    owg_id = ""
                                    if(!TextUtils.isEmpty(goodLists.get(position_x).owg_id)){
                                        owg_id=goodLists.get(position_x).owg_id
                                    }
                                    inventory_unit = goodLists.get(position_x).inventory_unit
                                    if(!TextUtils.isEmpty(goodLists.get(position_x).no_only_code)&&goodLists.get(position_x).no_only_code=="1"){
                                        no_only_code = goodLists.get(position_x).no_only_code
                                    }else {
                                        if(!TextUtils.isEmpty(goodLists.get(position_x).surplus_number)){
                                            surplus_number=goodLists.get(position_x).surplus_number
                                        }
                                    }
                                }else{
                                    ten_is_package = goodLists.get(0).ten_is_package
                                    goods_id = goodLists.get(0).goods_id
                                    goods_img = goodLists.get(0).goods_img
                                    goods_name = goodLists.get(0).goods_name
                                    owg_id = ""
                                    if(!TextUtils.isEmpty(goodLists.get(0).owg_id)){
                                        owg_id=goodLists.get(0).owg_id
                                    }
                                    if(!TextUtils.isEmpty(goodLists.get(0).no_only_code)&&goodLists.get(0).no_only_code=="1"){
                                        no_only_code = goodLists.get(0).no_only_code
                                    }else {
                                        if(!TextUtils.isEmpty(goodLists.get(0).surplus_number)){
                                            surplus_number=goodLists.get(0).surplus_number
                                        }
                                    }
                                    inventory_unit = goodLists.get(0).inventory_unit
                                }
                                // The submit label shows commit on the last line and next step
                                // before it. With 3 lines, position_x 2 gives commit, and 0 or 1
                                // give next step.
                                if(goodLists!=null&&goodLists.size>0&&(position_x+1)==(goodLists.size)){
                                    findViewById<TextView>(R.id.tv_submit).setText(getString(R.string.txt_commit))
                                }else{
                                    findViewById<TextView>(R.id.tv_submit).setText(getString(R.string.txt_next_step))
                                }
                            }
                            // Image paths without "http" are treated as relative and prefixed with
                            // UrlConstant.BASE_URL_DEALER.
                            if(!TextUtils.isEmpty(goods_img)&&goods_img.contains("http")){
                                GlideUtils.loadImageView(this@ScanCodeWholesShipmentActivityNewLinShi,goods_img,findViewById(R.id.civ_good_header))
                            }else{
                                GlideUtils.loadImageView(this@ScanCodeWholesShipmentActivityNewLinShi,UrlConstant.BASE_URL_DEALER+goods_img,findViewById(R.id.civ_good_header))
                            }
                            // A line with no_only_code "1" is not scanned here. The scan button,
                            // recognition toggle, input row and scan label are hidden, and the
                            // line's surplus number with its unit is shown as the total.
                            if(!TextUtils.isEmpty(no_only_code)&&no_only_code=="1"){
                                findViewById<ImageView>(R.id.iv_scan_code).setVisibility(View.GONE)
                                findViewById<TextView>(R.id.tv_code_recognition).setVisibility(View.GONE)
                                findViewById<ConstraintLayout>(R.id.rl_item).setVisibility(View.GONE)
                                findViewById<TextView>(R.id.tv_scann).setVisibility(View.GONE)
                                findViewById<TextView>(R.id.tv_not_shipped).setText(goodLists.get(position_x).surplus_number)
                                findViewById<TextView>(R.id.tv_vip_level).setText(getString(R.string.txt_item_tip1)+goodLists.get(position_x).surplus_number+goodLists.get(position_x).inventory_unit)
                                findViewById<TextView>(R.id.tv_total).setText(goodLists.get(position_x).surplus_number+goodLists.get(position_x).inventory_unit)
                            }else{
                                // For lines scanned code by code, the controls are shown again and
                                // the remaining count displayed is surplus_number, the same value
                                // submit checks when choose_way_id is "1".
                                findViewById<ImageView>(R.id.iv_scan_code).setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.tv_scann).setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.tv_code_recognition).setVisibility(View.VISIBLE)
                                findViewById<ConstraintLayout>(R.id.rl_item).setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.tv_not_shipped).setText(surplus_number)
                                findViewById<TextView>(R.id.tv_vip_level).setText(send_number)
                                findViewById<TextView>(R.id.tv_vip_level).setText(getString(R.string.txt_item_tip1)+surplus_number+inventory_unit)
                            }
                            // is_gift is set from the line's flag and later decides which
                            // "Scan_Code" events are accepted. Gift lines also get the gift suffix
                            // on their displayed name.
                            if(!TextUtils.isEmpty(goodLists.get(position_x).is_gift)&&goodLists.get(position_x).is_gift=="1"){
                                is_gift = "1"
                                findViewById<TextView>(R.id.tv_good_name).setText(goods_name+getString(R.string.txt_gift_1))
                            }else{
                                is_gift = ""
                                findViewById<TextView>(R.id.tv_good_name).setText(""+goods_name)
                            }
                            findViewById<TextView>(R.id.tv_total_order).setText(goods_number)
                            findViewById<TextView>(R.id.tv_shipped).setText(send_number)
                            findViewById<TextView>(R.id.tv_package).setVisibility(View.GONE)
                            if(!TextUtils.isEmpty(ten_is_package)&&ten_is_package=="1"){
                                findViewById<TextView>(R.id.tv_package).setVisibility(View.VISIBLE)
                            }
                        }
                    } else {
                        ToastUtils.showToast(
                            this@ScanCodeWholesShipmentActivityNewLinShi,
                            response.body()!!.msg
                        )
                    }
                } catch (_: Exception) {
                }
                // The dialog and refresh indicators are closed whatever the outcome, including
                // after a swallowed exception.
                onDialogEnd()
                if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
            }
            override fun onFailure(call: Call<LoginScanSellBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * Asks the server for a code's details and, on success, adds the code as a row and as a
     * submission entry. tag "0" sends the code as barcode and "1" as new_barcode; the callers here
     * always pass "1". A code already in codeStrListAll is refused with a toast before any
     * request. A code already among this screen's rows is dropped silently after the response by
     * IsSameData and adds nothing to the count.
     */
    private fun getCourseList(txt_code: String, b_url: String,tag: String) {
        if(TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        if(TextUtils.isEmpty(txt_code)){
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        if(!TextUtils.isEmpty(goods_id)){
            map["goods_id"] = goods_id
        }
        if(!TextUtils.isEmpty(tag)){
            if(tag=="0"){
                map["barcode"] = txt_code
            }else if(tag=="1"){
                map["new_barcode"] = txt_code
            }
        }
        if (codeStrListAll.any { it.code == txt_code }){
            ToastUtils.showToast(this,"$txt_code"+getString(R.string.txt_mm_text_428))
            return
        }
        onDialogStart()
        cCommonApi?.getBarcode(map)!!.enqueue(object : Callback<getBarcodeBean> {
            override fun onResponse(call: Call<getBarcodeBean>, response: Response<getBarcodeBean>) {
                // For admin logins with the scan row visible, the box is emptied and refocused as
                // soon as any response arrives, before the body is examined and whether or not the
                // lookup succeeded.
                if(findViewById<ConstraintLayout>(R.id.rl_item).getVisibility()==View.VISIBLE){
                    if(!TextUtils.isEmpty(MyApplication.is_admin_login())){
                        if(MyApplication.is_admin_login()=="1"){
                            findViewById<EditText>(R.id.edit_input_content).setText("")
                            MyUtil.showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNewLinShi,findViewById<EditText>(R.id.edit_input_content))
                        }
                    }
                }
                try {
                    onDialogEnd()
                    // getBarcodeBean's code is compared as the string "200", unlike BaseBean's
                    // numeric code. On any other code the server message is shown.
                    if (response.body()!!.code == "200") {
                        if(courseLists==null){
                            courseLists = ArrayList()
                        }
                        if(codeStrList==null){
                            codeStrList = ArrayList()
                        }
                        if(!TextUtils.isEmpty(response.body()!!.data.barcode)){
                            if(!IsSameData(response.body()!!.data.barcode)){
                                // The row keeps the response's barcode and type, with count_s as
                                // its amount and b_url as its url. The url later decides which
                                // parameter a single release uses. Because every caller here
                                // passes a URL containing code.host-b.example, entries added by
                                // this path get is_new 1.
                                var scodeBean = ScodeBean()
                                scodeBean.barcode = response.body()!!.data.barcode!!
                                scodeBean.id = response.body()!!.data.type!!
                                scodeBean.amount = response.body()!!.data.count_s
                                scodeBean.url = b_url
                                scodeBean.goods_id = goods_id
                                courseLists.add(scodeBean)
                                if(b_url.contains("scan.host-a.example")||b_url.contains("trace.host-c.example")||b_url.contains("trace.host-a.example")){
                                    var scodeTrcBean = ScodeTrcBean()
                                    scodeTrcBean.code = response.body()!!.data.barcode!!
                                    scodeTrcBean.is_new = 0
                                    scodeTrcBean.count = response.body()!!.data.count_s
                                    scodeTrcBean.goods_id = goods_id
                                    scodeTrcBean.owg_id = owg_id
                                    codeStrList.add(scodeTrcBean)
                                }else if(b_url.contains("code.host-b.example")){
                                    var scodeTrcBean = ScodeTrcBean()
                                    scodeTrcBean.code = response.body()!!.data.barcode!!
                                    scodeTrcBean.is_new = 1
                                    scodeTrcBean.count = response.body()!!.data.count_s
                                    scodeTrcBean.goods_id = goods_id
                                    scodeTrcBean.owg_id = owg_id
                                    codeStrList.add(scodeTrcBean)
                                }
                                // Only positive counts raise the total, so a zero or negative
                                // count_s adds a row without changing tv_total.
                                if(response.body()!!.data.count_s>0){
                                    aoumt=aoumt+response.body()!!.data.count_s
                                }
                                findViewById<TextView>(R.id.tv_total).setText(aoumt.toString()+inventory_unit)
                            }
                        }
                        courseAdapter.notifyDataSetChanged()
                        val json = Gson().toJson(courseLists)
                        // The stored JSON is written only when rows exist, so an empty list never
                        // overwrites it here.
                        if(courseLists.size>0){
                            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNewLinShi, "user","ScodeBean", json)
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNewLinShi, response.body()!!.message)
                    }
                } catch (_: Exception) {
                }
            }
            override fun onFailure(call: Call<getBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if(findViewById<PullToRefreshLayout>(R.id.pull_layout)!=null){
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (_: Exception) {
                }
            }
        })
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Row unlock button: the row's barcode and URL become the target of a single release. The
        // row stays visible until the server confirms, when getUnlock removes it.
        if (childView.id == R.id.iv_unlock) {
            barcode = courseLists.get(position).barcode
            is_new_code = courseLists.get(position).url
            onDialogStart()
            getUnlock()
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }
    /**
     * Linear scan over courseLists that returns true if any row has this barcode. It keeps
     * scanning to the end even after a match.
     */
    fun IsSameData(barcode: String):Boolean{
        var s=false
        for (i in courseLists.indices) {
            if(barcode==courseLists.get(i).barcode){
                s=true
            }
        }
        return s
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // When the stored row list is non-empty, or the key is missing (because of the "1"
        // default), barcode is cleared, so the getUnlock below takes the release-everything path
        // for codeStrList. getUnlock runs in every case. An exception anywhere in this block skips
        // the steps after it.
        super.onDestroy()
        try {
            if(verifyResultDialog!=null){
                verifyResultDialog!!.dismiss()
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val txt_save = SharePrefsUtils[this@ScanCodeWholesShipmentActivityNewLinShi, "user"
                ,"ScodeBean", "1"]
            if(!TextUtils.isEmpty(txt_save)){
                barcode=""
            }
            getUnlock()
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNewLinShi, "user","ScodeBean", "")
            onDialogEnd()
            if(dialog!=null){
                dialog!!.dismiss()
            }
        }catch (_: Exception){}
    }

    /**
     * Closes the screen on either of two global messages and ignores all others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "ShipEditOrderActivity_returnextsign"
            -> finish()
            "dealer_return"
            -> finish()
            else -> {}
        }
    }

    /**
     * Receives codes scanned elsewhere under "Scan_Code". An event is taken only when its target
     * equals this line's goods_id, its barcode is not already a row, and its gift flag agrees:
     * both set and equal, or both empty, with a null flag counting as empty. Unlike getCourseList,
     * there is no server lookup, no check against codeStrListAll and no update of the stored JSON.
     * The two finish tags mirror the MessageEvent handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            when (event.getTag()) {
                "Scan_Code" ->//二维码
                    if(event.mMsg!=null){
                        val goodId = event.getMTarget() as String
                        if (!TextUtils.isEmpty(goods_id) && !TextUtils.isEmpty(goodId) && goodId == goods_id) {
                            if(codeStrList==null){
                                codeStrList = ArrayList()
                            }
                            if(courseLists==null){
                                courseLists = ArrayList()
                            }
                            val bean: ScodeBean = event.getMMsg() as ScodeBean
                            // b_url decides is_new just as in getCourseList. An empty or
                            // unrecognised URL still adds the row and its count but no codeStrList
                            // entry, so submit's sum and the release-everything request leave that
                            // code out.
                            val b_url = bean.url
                            val barcode = bean.barcode
                            if(!IsSameData(barcode)){
                                if(!TextUtils.isEmpty(is_gift)&&event.is_gift()!=null&&is_gift==event.is_gift()){//赠品
                                    courseLists.add(bean)
                                    if(!TextUtils.isEmpty(b_url)){
                                        if(b_url.contains("scan.host-a.example")||b_url.contains("trace.host-c.example")||b_url.contains("trace.host-a.example")){
                                            var scodeTrcBean = ScodeTrcBean()
                                            scodeTrcBean.code = barcode
                                            scodeTrcBean.is_new = 0
                                            scodeTrcBean.count = bean.amount
                                            scodeTrcBean.goods_id = goods_id
                                            scodeTrcBean.owg_id = owg_id
                                            codeStrList.add(scodeTrcBean)
                                        }else if(b_url.contains("code.host-b.example")){
                                            var scodeTrcBean = ScodeTrcBean()
                                            scodeTrcBean.code = barcode
                                            scodeTrcBean.is_new = 1
                                            scodeTrcBean.count = bean.amount
                                            scodeTrcBean.goods_id = goods_id
                                            scodeTrcBean.owg_id = owg_id
                                            codeStrList.add(scodeTrcBean)
                                        }
                                    }
                                    if(bean.amount>0){
                                        aoumt=aoumt+bean.amount
                                    }
                                    findViewById<TextView>(R.id.tv_total).setText(aoumt.toString()+inventory_unit)
                                    courseAdapter.notifyDataSetChanged()
                                }else if(TextUtils.isEmpty(is_gift)&&TextUtils.isEmpty(event.is_gift())){//非赠品
                                    courseLists.add(bean)
                                    if(!TextUtils.isEmpty(b_url)){
                                        if(b_url.contains("scan.host-a.example")||b_url.contains("trace.host-c.example")||b_url.contains("trace.host-a.example")){
                                            var scodeTrcBean = ScodeTrcBean()
                                            scodeTrcBean.code = barcode
                                            scodeTrcBean.is_new = 0
                                            scodeTrcBean.count = bean.amount
                                            scodeTrcBean.goods_id = goods_id
                                            scodeTrcBean.owg_id = owg_id
                                            codeStrList.add(scodeTrcBean)
                                        }else if(b_url.contains("code.host-b.example")){
                                            var scodeTrcBean = ScodeTrcBean()
                                            scodeTrcBean.code = barcode
                                            scodeTrcBean.is_new = 1
                                            scodeTrcBean.count = bean.amount
                                            scodeTrcBean.goods_id = goods_id
                                            scodeTrcBean.owg_id = owg_id
                                            codeStrList.add(scodeTrcBean)
                                        }
                                    }
                                    if(bean.amount>0){
                                        aoumt=aoumt+bean.amount
                                    }
                                    findViewById<TextView>(R.id.tv_total).setText(aoumt.toString()+inventory_unit)
                                    courseAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                "ShipEditOrderActivity_returnextsign"
                -> finish()
                "dealer_return"
                -> finish()
                else -> {}
            }
        }
    }

    /**
     * Shows a message dialog that cannot be cancelled by back or by touching outside it. Its
     * check-order button dismisses it, sends "update_time" about 110 ms later through two nested
     * delays, and finishes the screen.
     */
    private fun ToastView(data:String) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(this, contentView, true, Gravity.CENTER, R.style.DialogCenterEnter)
        contentView.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false) //点击空白处不消失
        try {
            dialog!!.show()
            val tv_txt_tip = contentView.findViewById<View>(R.id.tv_txt_tip) as TextView
            val tv_txt_check_order = contentView.findViewById<View>(R.id.tv_txt_check_order) as TextView
            if(!TextUtils.isEmpty(data)){
                tv_txt_tip.setText(data)
            }
            tv_txt_check_order.setOnClickListener { v ->
                dialog!!.dismiss()
                Handler().postDelayed({
                    Handler().postDelayed(
                        {
                            val busEvent = BusEvent()
                            busEvent.tag = "update_time"
                            EventBusUtil.sendEvent(busEvent)
                        }, 10
                    )
                }, 100)
                if (class_name == "ShipMentManagementSubActivity") {
                    Handler().postDelayed({ }, 300)
                    val bundle = Bundle()
                    bundle.putString("order_type", "2")
                    bundle.putString("title", getString(R.string.txt_retail_sales_management))
                } else if (class_name == "WholesaleManagementSubActivity") {
                    Handler().postDelayed({ }, 300)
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
     * Only makes the field focusable and requests focus. It does not ask the input method to open
     * the keyboard.
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    /**
     * Removes from codeStrListAll every entry of this line, matched on both owg_id and goods_id.
     * The iterator's remove allows deleting while walking the list. Nothing happens while goods_id
     * is empty, and exceptions are swallowed.
     */
    fun removeListData(){
        try {
            if(!TextUtils.isEmpty(goods_id)){
                if(codeStrListAll!=null&&codeStrListAll.size>0){
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val value = iterator.next()
                        if (owg_id == value.owg_id&& goods_id == value.goods_id) {
                            iterator.remove()
                        }
                    }
                }
            }
        }catch (e:Exception){}
    }

    /**
     * Removes this line's entries for one code only. An empty code matches nothing, so the list
     * stays unchanged.
     */
    fun removeListCode(code: String){
        try {
            if(!TextUtils.isEmpty(goods_id)){
                if(codeStrListAll!=null&&codeStrListAll.size>0){
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val value = iterator.next()
                        if (owg_id == value.owg_id&& goods_id == value.goods_id
                            &&!TextUtils.isEmpty(code)&&code == value.code) {
                            iterator.remove()
                        }
                    }
                }
            }
        }catch (e:Exception){}
    }

    /**
     * Deduplicates codeStrListAll through a HashSet. Which entries count as duplicates depends on
     * ScodeTrcBean's equals and hashCode, and the surviving order is the set's iteration order,
     * not the order of insertion.
     */
    fun removeListCodeAll(){
        try {
            if(codeStrListAll!=null){
                val set = HashSet<ScodeTrcBean>(codeStrListAll)
                codeStrListAll.clear()
                codeStrListAll.addAll(set)
            }
        }catch (e:Exception){}
    }
}
