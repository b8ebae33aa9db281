/*
 * Runs one step of a multi-product scan-to-ship flow for a wholesale order. It loads the order's
 * product lines from the server, shows the line at index ExecutionTimes, and collects codes from
 * the camera scanner, a picked image, typed or scanner-typed input, or the event bus. Each code is
 * checked with getBarcode; an accepted code goes into courseLists, which the list shows, and into
 * codeStrList, which is this step's payload. On each step's submit, codeStrList is merged into
 * codeStrListAll, which travels as JSON to the next instance of this same activity, while
 * ExecutionTimes is kept in SharePrefs so each instance resumes at the right line. On the last
 * step getTips summarizes every line and getSubmitShipment posts all codes, while getUnlock
 * releases either one code or the whole step's codes on the server.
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
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.LoginScanSellBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBeanTip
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
import com.jeremyliao.liveeventbus.LiveEventBus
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
 * Each product line of the order gets its own instance of this activity, stacked on top of the
 * previous one. The instances share the step index and the accumulated code list only through
 * SharePrefs and the "StrListAll" extra.
 */
open class ScanCodeWholesShipmentActivityNew : ToolbarActivity(), BaseRefreshListener, HttpObserver,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    override fun getToolBarTitle(): Int {
        return R.string.txt_scan_code_shipment
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_scan_code_shipment_wholes
    }

    /**
     * Going back returns to the previous product line. ExecutionTimes is lowered by one but not
     * below zero and then saved, so the previous instance, still on the back stack, reads the
     * lowered value in onResume. removeListData drops this line's codes from this instance's
     * codeStrListAll.
     */
    override fun onBackPressed() {
        try {
            if (ExecutionTimes > 0) {
                ExecutionTimes--
            } else {
                // Also clamps a negative value restored from prefs back to 0.
                ExecutionTimes = 0
            }
            // Stored as a string because onResume reads it back with toInt.
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew, "user", "ExecutionTimes", ExecutionTimes.toString())
        } catch (e: java.lang.Exception) {
        }
        removeListData()
        super.onBackPressed()
    }

    /**
     * The toolbar back button does the same step-back as onBackPressed and also releases this
     * step's codes on the server. The "ScodeBean" entry holds the JSON of courseLists while codes
     * are held. Its default of "1" means a missing key also counts as non-empty, so the unlock
     * runs in that case too.
     */
    override fun onToolbarCreated() {
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    if (ExecutionTimes > 0) {
                        ExecutionTimes--
                    } else {
                        ExecutionTimes = 0
                    }
                    SharePrefsUtils.put(
                        this@ScanCodeWholesShipmentActivityNew,
                        "user",
                        "ExecutionTimes",
                        ExecutionTimes.toString()
                    )
                } catch (e: java.lang.Exception) {
                }
                removeListData()
                // finish only schedules the close, so the lines after it still run and the unlock
                // request is still sent.
                this@ScanCodeWholesShipmentActivityNew.finish()
                val StrListAll: String =
                    SharePrefsUtils.get(
                        this@ScanCodeWholesShipmentActivityNew,
                        "user",
                        "ScodeBean",
                        "1"
                    )
                if (!TextUtils.isEmpty(StrListAll)) {
                    // An empty barcode makes getUnlock reset is_new_code and take its bulk branch,
                    // which builds comma lists from every entry in codeStrList instead of sending
                    // one code.
                    barcode = ""
                    getUnlock()
                }
                // The stored rows are cleared after the unlock request has been built, so a later
                // screen does not see this step as still holding codes.
                SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew, "user", "ScodeBean", "");
            }
        })
    }

    /**
     * Runs at creation, before initDatas, and reads everything the step needs from the launching
     * intent. Registration is guarded because EventBus throws when the same subscriber registers
     * twice.
     */
    override fun initParams(params: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Two clients are built from the same interface on two base instances. vCommonApi serves
        // the order load and the shipment submit, while cCommonApi serves the code lookup and the
        // unlock.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        aoumt = 0
        // inventory_unit is still empty here, so this shows a bare "0". The unit is filled in only
        // after getLoginScanSell returns.
        findViewById<TextView>(R.id.tv_total).setText("0" + inventory_unit)
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<View>(R.id.tv_code_recognition).setOnClickListener(this)
        findViewById<View>(R.id.tv_function).setOnClickListener(this)
        findViewById<View>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_reset).setOnClickListener(this)
        findViewById<View>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)
        findViewById<View>(R.id.tv_add_img).setOnClickListener(this)
        // Only an admin login ("1") gets the button that switches automatic recognition of
        // scanner-typed input on and off.
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1") {
            findViewById<TextView>(R.id.tv_code_recognition).visibility = View.VISIBLE
        }
        // Each extra replaces its field's default only when it is non-empty, so a missing extra
        // keeps the field's initial value. The !! holds because the same key was just checked for
        // emptiness.
        if (!TextUtils.isEmpty(intent.getStringExtra("ship_type")))
            ship_type = intent.getStringExtra("ship_type") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("choose_way_id")))
            choose_way_id = intent.getStringExtra("choose_way_id") !!
        // ten_is_package is reset before the extra is read, so the package badge does not carry
        // over when the extra is absent.
        ten_is_package = ""
        if (!TextUtils.isEmpty(intent.getStringExtra("ten_is_package")))
            ten_is_package = intent.getStringExtra("ten_is_package") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("type_id")))
            type_id = intent.getStringExtra("type_id") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_name")))
            goods_name = intent.getStringExtra("goods_name") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_img")))
            goods_img = intent.getStringExtra("goods_img") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("goods_number")))
            goods_number = intent.getStringExtra("goods_number") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("send_number")))
            send_number = intent.getStringExtra("send_number") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("surplus_number")))
            surplus_number = intent.getStringExtra("surplus_number") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("order_id")))
            order_id = intent.getStringExtra("order_id") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("order_sn")))
            order_sn = intent.getStringExtra("order_sn") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("class_name")))
            class_name = intent.getStringExtra("class_name") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("be_from")))
            be_from = intent.getStringExtra("be_from") !!
        if (!TextUtils.isEmpty(intent.getStringExtra("ow_id")))
            ow_id = intent.getStringExtra("ow_id") !!
        // "StrListAll" carries the codes collected in earlier steps. If the JSON cannot be parsed,
        // fromJson throws before clear, and the list keeps its current contents.
        if (!TextUtils.isEmpty(intent.getStringExtra("StrListAll"))) {
            var StrListAllJson = intent.getStringExtra("StrListAll")
            if (!TextUtils.isEmpty(StrListAllJson)) {
                try {
                    var StrListAll = Gson().fromJson<List<ScodeTrcBean>>(
                        StrListAllJson, object : TypeToken<List<ScodeTrcBean>>() {}.type
                    )
                    codeStrListAll.clear()
                    if (StrListAll != null && StrListAll.size > 0) {
                        codeStrListAll.addAll(StrListAll)
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
        // The adapter is created before the order request goes out, because the lateinit
        // courseAdapter is used by the response handlers through notifyDataSetChanged.
        initList()
        getLoginScanSell()
        CameraSupport = CameraProvider.hasCamera()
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
            MyApplication.is_admin_login() == "1"
        }
        // The confirm button handles manual input with line breaks removed, in three cases. Text
        // that contains one of the four listed hosts is looked up only when it is the
        // info.vendor-two.example host, and the other three hosts are just cleared. Purely numeric
        // text is treated as a bare code of that same host. Anything else is discarded.
        findViewById<View>(R.id.textView2).setOnClickListener {
            val specialChars = listOf("trace.vendor-one.example", "codes.vendor-one.example", "info.vendor-two.example", "codes.vendor-three.example")
            if (specialChars.any { findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "").contains(it)}) {
                if (findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "").contains("info.vendor-two.example")) {
                    try {
                        val inputContent = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
                        // the code follows the host's path separator
                        val nunID: String = inputContent.substring(inputContent.indexOf(".example/") + 9)
                        if (!TextUtils.isEmpty(nunID)) {
                            // Shows the extracted code so the operator can see what will be looked
                            // up.
                            ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, nunID)
                            if (!TextUtils.isEmpty(nunID)) {
                                // Codetag "1" sends the code under new_barcode in getCourseList.
                                getCourseList(nunID, inputContent, "1");
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
                findViewById<EditText>(R.id.edit_input_content).setText("")
            } else {
                if (MyUtil.isNumeric(findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", ""))) {
                    val NewOldUrl = "http://info.vendor-two.example/" + findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
                    getCourseList(findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", ""), NewOldUrl, "1");
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                } else {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                }
            }
        }
    }

    override fun initDatas(params: Bundle?) {
        // Called after initParams, so the refresh listener is attached once the views are set up.
        val pullToRefreshLayout = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        pullToRefreshLayout.setRefreshListener(this)
        // The presenter's results arrive through onSuccess and onFailure below, and both only
        // close the progress dialog.
        commonPresenter = CommonPresenter(this)
    }

    /**
     * The pull gestures reload nothing. They stop both indicators at once so the layout does not
     * keep spinning.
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
     * The adapter is given courseLists itself. Every change therefore mutates that list in place
     * and is followed by notifyDataSetChanged.
     */
    private fun initList() {
        courseAdapter = ScanCodeShipmentAdapter(this, courseLists)
        courseAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = courseAdapter
    }

    /**
     * HttpObserver callback for presenter requests, which closes the progress dialog on success.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    /**
     * Closes the progress dialog on failure as well. No message is shown.
     */
    override fun onFailure(error: String?) {
        onDialogEnd()
    }

    /**
     * True while automatic recognition is on. Every TextWatcher added by
     * automaticScanCodeRecognition checks it before acting.
     */
    var isTag = false

    /**
     * Each call registers another watcher on the input field. All of them read the same isTag, so
     * clearing the flag stops every one of them from acting.
     */
    private fun automaticScanCodeRecognition() {
        findViewById<EditText>(R.id.edit_input_content)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (isTag) {
                        // In automatic mode a decode is attempted at the line end the scanner types
                        // after the code.
                        if (s.toString().endsWith("\n")) {
                            automaticScanCode()
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
    }

    /**
     * Follows the same three cases as the confirm button, but after clearing it puts focus back on
     * the field so the scanner's next burst lands there. Clearing fires afterTextChanged with "",
     * which does not end in a newline, so this does not call itself again.
     */
    private fun automaticScanCode() {
        val specialChars = listOf("trace.vendor-one.example", "codes.vendor-one.example", "info.vendor-two.example", "codes.vendor-three.example")
        if (specialChars.any { findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "").contains(it)}) {
            if (findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "").contains("info.vendor-two.example")) {
                try {
                    val inputContent = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
                    val nunID: String = inputContent.substring(inputContent.indexOf(".example/") + 9)
                    if (!TextUtils.isEmpty(nunID)) {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, nunID)
                        if (!TextUtils.isEmpty(nunID)) {
                            getCourseList(nunID, inputContent, "1");
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNew, findViewById<EditText>(R.id.edit_input_content))
        } else {
            if (MyUtil.isNumeric(findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", ""))) {
                // Same wrapping as the confirm button: a bare numeric code becomes an info-host
                // URL so that getCourseList files it as a new-style code.
                val NewOldUrl = "http://info.vendor-two.example/" + findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
                getCourseList(findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", ""), NewOldUrl, "1");
                findViewById<EditText>(R.id.edit_input_content).setText("")
                showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNew, findViewById<EditText>(R.id.edit_input_content))
            } else {
                findViewById<EditText>(R.id.edit_input_content).setText("")
                showSoftInputFromWindow(this@ScanCodeWholesShipmentActivityNew, findViewById<EditText>(R.id.edit_input_content))
            }
        }
    }

    /**
     * Client for code lookup (getBarcode) and release (GetUnlockNew). It is null until initParams
     * runs.
     */
    private var cCommonApi: VCommonApi? = null
    /**
     * Client for loading the order lines and submitting the shipment.
     */
    private var vCommonApi: VCommonApi? = null
    private var commonPresenter: CommonPresenter? = null
    /**
     * Handles the screen's buttons. The clicked view is matched by comparing it with each button
     * found by id.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_code_recognition)) {
            showSoftInputFromWindow(
                this@ScanCodeWholesShipmentActivityNew,
                findViewById<EditText>(R.id.edit_input_content)
            )
            findViewById<EditText>(R.id.edit_input_content).setText("")
            // The toggle's label doubles as its state. When it reads txt_mm_text_124, automatic
            // mode is switched on and the label changes to txt_mm_text_125. The other label
            // switches it back off.
            if (findViewById<TextView>(R.id.tv_code_recognition).text == getString(R.string.txt_mm_text_124)) {
                automaticScanCodeRecognition()
                isTag = true
                findViewById<TextView>(R.id.tv_code_recognition).setText(getString(R.string.txt_mm_text_125))
            } else if (findViewById<TextView>(R.id.tv_code_recognition).text == getString(R.string.txt_mm_text_125)) {
                findViewById<TextView>(R.id.tv_code_recognition).setText(getString(R.string.txt_mm_text_124))
                isTag = false;
                automaticScanCodeRecognition()
            }
        } else if (v == findViewById<TextView>(R.id.tv_add_img)) {
            // Lets the user pick an image under request code 10. onActivityResult decodes a code
            // from the picked image.
            val intent = Intent(Intent.ACTION_PICK);
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 10)
        } else if (v == findViewById<TextView>(R.id.tv_submit)) {
            // On the first step (ExecutionTimes 0), codes carried in by the intent are dropped, so
            // the accumulated list starts from this step.
            if (ExecutionTimes == 0) {
                codeStrListAll.clear()
            }
            // Totals the counts of this step's codes, to compare with the remaining quantity when
            // choose_way_id is "1".
            var count = 0
            if (codeStrList.size > 0) {
                for (p in codeStrList.indices) {
                    if (codeStrList[p] != null) {
                        count += codeStrList[p].count
                    }
                }
            }
            // When choose_way_id is "1", the step must ship exactly the remaining quantity. The
            // comparison is on strings: with surplus_number "5", counts 2 and 3 pass, while counts
            // 2 and 2 show txt_mm_text_141 and stop the submit.
            if (!TextUtils.isEmpty(choose_way_id) && choose_way_id == "1") {
                if (surplus_number == count.toString()) {
                } else {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_141))
                    return
                }
            }
            // This step's codes join the accumulated list, and removeListCodeAll then drops
            // entries that are equal.
            if (codeStrList.size > 0) {
                codeStrListAll.addAll(codeStrList)
                removeListCodeAll()
            }
            val intent = Intent();
            // With three product lines, ExecutionTimes 0 or 1 moves on to a new instance for the
            // next line, and ExecutionTimes 2 (2 + 1 == 3) opens the summary dialog. A value above
            // size - 1 does nothing. This instance is not finished, so going back returns to it.
            if (goodLists.size > 0) {
                if (ExecutionTimes <= goodLists.size - 1) {
                    if (ExecutionTimes + 1 == goodLists.size) {
                        getTips()
                    } else {
                        // The index is raised and saved before the new instance starts, because
                        // that instance picks its product line from the saved value in
                        // getLoginScanSell.
                        ++ExecutionTimes
                        SharePrefsUtils.put(
                            this@ScanCodeWholesShipmentActivityNew,
                            "user",
                            "ExecutionTimes",
                            ExecutionTimes.toString()
                        )
                        intent.setClass(
                            this@ScanCodeWholesShipmentActivityNew,
                            ScanCodeWholesShipmentActivityNew::class.java
                        )
                        // goods_id and the other line fields are not forwarded. The next instance
                        // takes them from goodLists[ExecutionTimes] after reloading the order.
                        if (!TextUtils.isEmpty(type_id)) {
                            intent.putExtra("type_id", type_id)
                        }
                        // Carries every code collected so far into the next step.
                        intent.putExtra("StrListAll", Gson().toJson(codeStrListAll))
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
                        // The next step is always tagged as coming from wholesale management,
                        // whatever class_name this instance received.
                        intent.putExtra("class_name", "WholesaleManagementSubActivity")
                        startActivity(intent)
                    }
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_reset)) {
            // Resetting releases this step's codes on the server and clears them locally.
            // getUnlock must run before codeStrList is cleared, because it builds its request from
            // codeStrList while it runs, ahead of the response.
            barcode = ""
            onDialogStart()
            getUnlock();
            if (courseLists.size > 0) {
                courseLists.clear()
                courseAdapter.notifyDataSetChanged()
            }
            if (codeStrList.size > 0) {
                codeStrList.clear()
            }
            // Drops the entries for this product line from the accumulated list, so a later
            // summary does not count them.
            removeListData()
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew, "user", "ScodeBean", "");
            aoumt = 0
            // The running total restarts at zero along with the emptied list.
            findViewById<TextView>(R.id.tv_total).setText("0" + inventory_unit)
        } else if (v == findViewById<TextView>(R.id.tv_function)) {
            // This button is hidden in initParams but still has a target.
            openActivity(DealerMyOrderActivity::class.java)
        } else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {
            // From API 33 (TIRAMISU) storage access is split into per-media permissions. Older
            // versions use READ_EXTERNAL_STORAGE. The camera is needed in both cases.
            val permissions: Array<String>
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
            // On grant, opens the scanner screen with no beep and no vibration. The scanner gets
            // the current product and the codes collected so far, and its result comes back under
            // REQUEST_CODE_SCAN. On denial, this app's settings page is opened and a toast
            // explains why.
            AndPermission.with(this@ScanCodeWholesShipmentActivityNew)
                .runtime()
                .permission(permissions)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        val intent = Intent(
                            this@ScanCodeWholesShipmentActivityNew,
                            WeChatQRCodeActivity::class.java
                        )
                        val config: ZxingConfig = ZxingConfig()
                        config.isPlayBeep = false
                        config.isShake = false
                        // The key is INTENT_ZXING_CONFIG, declared at the end of this class.
                        intent.putExtra(INTENT_ZXING_CONFIG, config
                        )
                        intent.putExtra(
                            "class_name",
                            "ScanCodeWholesShipmentActivity"
                        )
                        intent.putExtra("goods_id", goods_id)
                        // The scanner gets the gift flag so that the codes it reports can be
                        // matched against this step's is_gift.
                        intent.putExtra("is_gift", is_gift)
                        intent.putExtra("is_gift", is_gift)
                        intent.putExtra("StrListAll", Gson().toJson(codeStrListAll))
                        if (!TextUtils.isEmpty(owg_id)) {
                            intent.putExtra("owg_id", owg_id)
                        }
                        startActivityForResult(
                            intent,
                            REQUEST_CODE_SCAN
                        )
                    }

                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // A "package:" URI with this app's package name makes the settings intent
                        // open this app's details page.
                        val packageURI = Uri.parse("package:" + getPackageName())
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, getString(R.string.txt_mm_text_57))
                    }
                }).start()
        }
    }

    /**
     * Shows the last step's summary: one row per product line of the order, with the shipped count
     * for each line. Lines with no_only_code "1" count their remaining quantity, and other lines
     * sum the counts of their codes in codeStrListAll, matched by owg_id. The confirm button calls
     * getSubmitShipment.
     */
    private fun getTips() {
        val dialogView = LayoutInflater.from(this@ScanCodeWholesShipmentActivityNew)
            .inflate(R.layout.dialog_layout_scan_code_result_tip, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Any earlier summary dialog is replaced, so onDestroy and the row handler dismiss only
        // the newest one.
        verifyResultDialog = null
        verifyResultDialog = MainListItemDialog(
            this@ScanCodeWholesShipmentActivityNew, dialogView,
            true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        dialogView.bringToFront()
        verifyResultDialog!!.setCancelable(true)
        verifyResultDialog!!.setCanceledOnTouchOutside(true)
        try {
            verifyResultDialog!!.show()
            val tv_total = dialogView.findViewById<TextView>(R.id.tv_total2)
            val tv_item_total = dialogView.findViewById<TextView>(R.id.tv_item_total)
            val rv_content = dialogView.findViewById<RecyclerView>(R.id.rv_content)
            val tv_cancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
            val tv_submit = dialogView.findViewById<TextView>(R.id.tv_submit)
            // This local shadows the field of the same name. Unlike the field set in
            // getLoginScanSell, it includes the lines with no unique codes.
            var surplus_number_total = 0
            // If either list is empty, the dialog still shows, with no rows and the layout's
            // default texts.
            if (goodLists.size > 0 && codeStrListAll.size > 0) {
                try {
                    codeStrListAllTip.clear();
                    for (s in goodLists.indices) {
                        val bean: LoginScanSellBean.DataBean.GoodsListBean = goodLists[s]
                        if (!TextUtils.isEmpty(bean.surplus_number)) {
                            try {
                                // A remaining quantity that is not a number is skipped, so it adds
                                // nothing to the item total.
                                surplus_number_total += bean.surplus_number.toInt()
                            } catch (e: java.lang.Exception) {
                            }
                        }
                        try {
                            val b = ScodeTrcBeanTip()
                            b.owg_id = bean.getOwg_id()
                            b.setGoods_name(bean.getGoods_name())
                            // Gift lines get the gift suffix on their name, as on the main screen.
                            if (bean.getIs_gift() == "1") {
                                b.setGoods_name( bean.getGoods_name() + getString(R.string.txt_gift_1))
                            }
                            try {
                                // A line without unique codes ships its whole remaining quantity,
                                // so that number becomes its count here.
                                if (bean.getNo_only_code() == "1") {
                                    b.setCount(bean.surplus_number.toInt())
                                }
                            } catch (E:Exception) {

                            }
                            b.setNo_only_code(bean.getNo_only_code());
                            codeStrListAllTip.add(b)
                        } catch (E: Exception) {
                            return
                        }
                    }
                    // Worked case: line A (owg 1, coded) with two codes counting 3 and 1 gets 4,
                    // and line B (no_only_code "1", remaining 2) keeps 2. That gives a total of 6.
                    for (s in codeStrListAllTip.indices) {
                        if (codeStrListAllTip[s].no_only_code != "1") {
                            var count = 0
                            for (p in codeStrListAll.indices) {
                                val lookintoBean = codeStrListAll[p]
                                if (codeStrListAllTip[s].getOwg_id() == lookintoBean.getOwg_id()) {
                                    count += lookintoBean.getCount()
                                }
                            }
                            try {
                                codeStrListAllTip[s].count = count;
                            } catch (E: Exception) {
                            }
                        }
                    }
                    scanCodeShipmentAdapter2 = ScanCodeShipmentAdapter2(
                        this@ScanCodeWholesShipmentActivityNew,
                        codeStrListAllTip
                    )
                    // Row clicks are handled in onItemChildClick. Its tv_number_bu branch indexes
                    // codeStrListAllTip by the clicked position.
                    scanCodeShipmentAdapter2.setOnItemClickListener(this)
                    rv_content.layoutManager = LinearLayoutManager(this@ScanCodeWholesShipmentActivityNew)
                    rv_content.adapter = scanCodeShipmentAdapter2
                    // The total is the sum of the row counts shown above, and it is compared on
                    // screen with the sum of remaining quantities.
                    var total = 0
                    for (l in codeStrListAllTip.indices) {
                        total += codeStrListAllTip[l].count
                    }
                    tv_total.setText(resources.getString(R.string.txt_mm_text_429) + ":" + total.toString())
                    tv_item_total.setText(resources.getString(R.string.txt_total_number_of_commodities_) + ":" + surplus_number_total.toString())
                } catch (E: Exception) {
                    return
                }
            }
            tv_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    verifyResultDialog!!.dismiss()
                }
            })
            tv_submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The submit request is sent before the dialog is dismissed. Its response
                    // opens the next screen from this activity.
                    getSubmitShipment()
                    verifyResultDialog!!.dismiss()
                }
            })
        } catch (E: Exception) {
        }
    }

    /**
     * The order's product lines as returned by getLoginScanSell. ExecutionTimes indexes this list.
     */
    private var goodLists = mutableListOf<LoginScanSellBean.DataBean.GoodsListBean>()
    /**
     * Codes accepted in this step, shown in the list. Each keeps its source URL (used to choose
     * the unlock mode) and its amount.
     */
    private var courseLists = mutableListOf<ScodeBean>()
    /**
     * This step's submit payload. is_new is 1 for info-host codes and 0 for the other hosts.
     */
    private var codeStrList = mutableListOf<ScodeTrcBean>()
    /**
     * Codes from every step so far, tagged with goods_id and owg_id. It is submitted as code_str.
     */
    private var codeStrListAll = mutableListOf<ScodeTrcBean>()
    /**
     * Rows of the last-step summary dialog, one per product line.
     */
    private var codeStrListAllTip = mutableListOf<ScodeTrcBeanTip>()
    private var page = 1
    private var pageSize = 10
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    /**
     * The remaining quantity of the current line, kept as text. The choose_way_id check compares
     * it with the step's count as a string.
     */
    var surplus_number: String = "0"
    /**
     * Sum of remaining quantities over the lines that need unique codes, set by getLoginScanSell.
     */
    private var surplus_number_total = 0
    var order_id: String = ""
    var code_str: String = ""
    /**
     * The code that getUnlock releases. An empty value makes getUnlock release every code in
     * codeStrList.
     */
    var barcode: String = ""
    var order_sn: String = ""
    var class_name: String = ""
    var goods_id: String = ""
    var type_id: String = ""
    var ship_type: String = ""
    var inventory_unit: String = ""
    var ow_id: String = ""
    var no_only_code: String = ""
    var choose_way_id: String = ""
    var ten_is_package: String = ""

    private var dialog: MainListItemDialog? = null
    private lateinit var courseAdapter: ScanCodeShipmentAdapter
    /**
     * Running total of amounts accepted in this step. tv_total shows it with inventory_unit.
     */
    var aoumt: Int = 0
    private lateinit var scanCodeShipmentAdapter2: ScanCodeShipmentAdapter2
    private var CameraSupport: Boolean = false

    /**
     * 0-based index of the product line this instance handles. It is kept in SharePrefs under
     * "user"/"ExecutionTimes" so that chained instances agree on it.
     */
    private var ExecutionTimes = 0

    /**
     * Takes codes from the scanner screen and from a picked image, and both go through
     * dealWithCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // toString on a missing extra yields the text "null", which is neither
                        // numeric nor contains a host, so dealWithCode ignores it.
                        dealWithCode(data.getStringExtra("codedContent").toString())
                    } catch (e: Exception) {
                    }
                }
            }
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // ImageUtil turns the picked content URI into a file path for the decoder.
            val path =
                ImageUtil.getImageAbsolutePath(this@ScanCodeWholesShipmentActivityNew, data!!.data)
            DecodeImgThread(path, object : DecodeImgCallback {
                override fun onImageDecodeSuccess(result: Result) {
                    try {
                        dealWithCode(result.toString())
                    } catch (e: Exception) {
                    }
                }

                override fun onImageDecodeFailed() {
                    // A failed decode only shows txt_mm_text_128, and nothing else changes.
                    ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, getString(R.string.txt_mm_text_128))
                }
            }).run()
        }
    }

    /**
     * Numeric output is treated as a bare info-host code, as with manual input, and output
     * containing the info host is looked up by the text after ".example/". Output from the other
     * three hosts passes the check but is not looked up here. Anything else is ignored.
     */
    private fun dealWithCode(output: String) {
        if (!TextUtils.isEmpty(output.toString())) {
            if (MyUtil.isNumeric(output)) {
                val NewOldUrl = "http://info.vendor-two.example/$output"
                getCourseList(output, NewOldUrl, "1");
            } else if (output.contains("trace.vendor-one.example") || output.contains("info.vendor-two.example") || output.contains("codes.vendor-one.example") || output.contains("codes.vendor-three.example")) {
                if (output.contains("info.vendor-two.example")) {
                    try {
                        val nunID: String = output.substring(output.indexOf(".example/") + 9)
                        if (!TextUtils.isEmpty(nunID)) {
                            if (!TextUtils.isEmpty(nunID)) {
                                getCourseList(nunID, output, "1");
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        }
    }

    /**
     * "1" while the current line is a gift. Codes arriving as "Scan_Code" events must carry the
     * same flag to be accepted.
     */
    var is_gift: String = ""
    /**
     * Releases held codes on the server in one of three modes chosen from is_new_code, the URL of
     * the row being released. A URL with the info host sends barcode as new_barcode. A URL with
     * another listed host sends it as barcode. Otherwise every code in codeStrList is sent, split
     * by is_new into two comma lists. On success, a single-code release removes that row, and a
     * bulk release clears the step.
     */
    private fun getUnlock() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // All requests here use a TreeMap, so the parameters go out sorted by key.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        val mobile_phone: String =
            SharePrefsUtils.get(this@ScanCodeWholesShipmentActivityNew, "user", "mobile", "")
        if (!TextUtils.isEmpty(mobile_phone)) {
            map["mobile_phone"] = mobile_phone
        }
        // An empty barcode means a bulk release. Clearing is_new_code makes sure a URL left from
        // an earlier single release cannot pick a single-code branch.
        if (TextUtils.isEmpty(barcode)) {
            is_new_code = ""
        }
        if (is_new_code.contains("info.vendor-two.example")) {
            map["new_barcode"] = barcode
        } else if (is_new_code.contains("trace.vendor-one.example") || is_new_code.contains("codes.vendor-one.example") || is_new_code.contains("codes.vendor-three.example")) {
            if (!TextUtils.isEmpty(barcode)) {
                map["barcode"] = barcode
            }
        } else if (codeStrList.size > 0) {
            // For example, entries A (new), B (old), C (new) give new_barcode "A,C" and barcode
            // "B". new_barcode is sent as "" when there are no new codes, and barcode is omitted
            // when there are no old ones.
            val newcodeStrList = mutableListOf<String>()
            val oldcodeStrList = mutableListOf<String>()
            for (p in codeStrList.indices) {
                if (codeStrList[p].is_new == 1) {
                    val codeAll = codeStrList[p].code
                    newcodeStrList.add(codeAll)
                }
                if (codeStrList[p].is_new == 0) {
                    val codeAll = codeStrList[p].code
                    oldcodeStrList.add(codeAll)
                }
            }
            map["new_barcode"] = ""
            if (newcodeStrList.size > 0) {
                var newcodecode = ""
                for (p in newcodeStrList.indices) {
                    if (p == newcodeStrList.size - 1) {
                        newcodecode += newcodeStrList[p]
                    } else {
                        newcodecode += newcodeStrList[p] + ","
                    }
                }
                map["new_barcode"] = newcodecode
            }
            if (oldcodeStrList.size > 0) {
                var oldcodecode = ""
                for (p in oldcodeStrList.indices) {
                    if (p == oldcodeStrList.size - 1) {
                        oldcodecode += oldcodeStrList[p]
                    } else {
                        oldcodecode += oldcodeStrList[p] + ","
                    }
                }
                map["barcode"] = oldcodecode
            }
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        onDialogStart()
        var call: Call<BaseBean>? = null
        if (cCommonApi != null) call = cCommonApi!!.GetUnlockNew(map)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(
                call: Call<BaseBean?>,
                response: Response<BaseBean?>
            ) {
                // The refresh indicators stop whatever the outcome. A response whose code is not
                // 200 leaves local state unchanged.
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // A non-empty barcode means a single release. The first matching row is
                        // removed from courseLists and codeStrList, the remaining rows are saved,
                        // and the total is recomputed.
                        if (!TextUtils.isEmpty(barcode)) {
                            is_new_code = ""
                            try {
                                if (codeStrList != null) {
                                    if (courseLists.size > 0) {
                                        for (i in courseLists.indices) {
                                            if (barcode == courseLists[i].barcode) {
                                                // Removing by index inside an index loop is only
                                                // sound because the loop breaks right after the
                                                // removal.
                                                courseLists.removeAt(i).toString()
                                                break
                                            }
                                        }
                                        if (codeStrList != null) {
                                            if (codeStrList.size > 0) {
                                                for (i in codeStrList.indices) {
                                                    if (barcode == codeStrList[i].code) {
                                                        codeStrList.removeAt(i).toString()
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                        // The remaining rows replace the stored ScodeBean JSON, so
                                        // the unlock on leaving covers only the codes still held.
                                        val s = Gson().toJson(courseLists)
                                        SharePrefsUtils.put(
                                            this@ScanCodeWholesShipmentActivityNew,
                                            "user",
                                            "ScodeBean",
                                            s
                                        )
                                        courseAdapter.notifyDataSetChanged()
                                        if (!TextUtils.isEmpty(barcode)) {
                                            // The total is rebuilt from the remaining rows, not
                                            // reduced. For example, amounts 2, 3 and 5 with the 3
                                            // released give 7.
                                            aoumt = 0
                                            for (i in courseLists.indices) {
                                                aoumt += courseLists[i].amount
                                            }
                                            findViewById<TextView>(R.id.tv_total).setText(aoumt.toString() + inventory_unit)
                                            // The unlocked code is dropped from the cross-step list
                                            // before barcode is cleared.
                                            removeListCode(barcode)
                                            barcode = ""
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            removeListCode(barcode)
                        } else {
                            // A bulk release empties the list, the payload and the stored rows,
                            // and resets the total to zero.
                            if (courseLists == null) {
                                courseLists = mutableListOf<ScodeBean>()
                            }
                            courseLists.clear()
                            if (codeStrList != null) {
                                if (codeStrList.size > 0) {
                                    codeStrList.clear()
                                }
                            }
                            SharePrefsUtils.put(
                                this@ScanCodeWholesShipmentActivityNew,
                                "user",
                                "ScodeBean",
                                ""
                            );
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0;
                            findViewById<TextView>(R.id.tv_total).setText("0" + inventory_unit)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // On a transport failure only the dialog and the indicators are closed. Codes remain
            // held locally.
            override fun onFailure(
                call: Call<BaseBean?>,
                t: Throwable
            ) {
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
     * Order source returned by the order load. The submit passes it on when the submit response
     * carries none.
     */
    var be_from: String = ""
    private var type = 2
    /**
     * Loads the order's product lines and sets up the screen for the line at ExecutionTimes. It
     * returns without a request when the user id or order_id is empty. type_id is taken from the
     * server only when the intent gave none. choose_way_id and be_from are replaced whenever the
     * server sends a non-empty value.
     */
    private fun getLoginScanSell() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["ow_id"] = ow_id
        if (!TextUtils.isEmpty(type_id)) {
            map["type_id"] = type_id
        }
        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id
        }
        onDialogStart()
        var call: Call<LoginScanSellBean>? = null
        if (vCommonApi != null) call = vCommonApi!!.loginScanSellNew(map)
        call!!.enqueue(object : Callback<LoginScanSellBean?> {
            override fun onResponse(
                call: Call<LoginScanSellBean?>,
                response: Response<LoginScanSellBean?>
            ) {
                try {
                    onDialogEnd()
                    // Only code 200 with a data body fills the screen. Other codes show the
                    // server's msg.
                    if (response.body()!!.code == 200) {
                      if (response.body()!!.data != null) {
                        // The list is refilled from scratch, so repeated loads do not duplicate
                        // lines.
                        goodLists.clear()
                        if (TextUtils.isEmpty(type_id)) {
                            if (!TextUtils.isEmpty(response.body()!!.data.getType_id())) {
                                type_id = response.body()!!.data.getType_id()
                            }
                        }
                        if (response.body()!!.data.getChoose_way_id() != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data.getChoose_way_id())) {
                                choose_way_id = response.body()!!.data.getChoose_way_id()
                            }
                        }
                        if (response.body()!!.data.getOrder_info() != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data.getOrder_info().getBe_from())) {
                                be_from = response.body()!!.data.getOrder_info().getBe_from()
                            }
                        }
                        if (response.body()!!.data.getOrder_way_goods() != null) {
                            if (response.body()!!.data.getOrder_way_goods().size > 0) {
                                goodLists.addAll(response.body()!!.data.getOrder_way_goods())
                                surplus_number_total = 0
                                for (p in goodLists.indices) {
                                    // Lines with no_only_code "1" are left out, as are non-numeric
                                    // quantities. For example, remaining quantities "3", "2"
                                    // (no_only_code "1") and "4" give 7.
                                    if ((TextUtils.isEmpty(goodLists[p].getNo_only_code()) || goodLists[p].getNo_only_code() != "1") && !TextUtils.isEmpty(goodLists[p].surplus_number)) {
                                        try {
                                            surplus_number_total += goodLists[p].surplus_number.toInt()
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                                if (ExecutionTimes > 0 && ExecutionTimes <= goodLists.size - 1) {
                                    ten_is_package = goodLists[ExecutionTimes].getTen_is_package()
                                    goods_id = goodLists[ExecutionTimes].getGoods_id()
                                    goods_img = goodLists[ExecutionTimes].getGoods_img()
                                    goods_name = goodLists[ExecutionTimes].getGoods_name()
                                    owg_id = ""
                                    if (!TextUtils.isEmpty(goodLists[ExecutionTimes].getOwg_id())) {
                                        owg_id = goodLists[ExecutionTimes].getOwg_id()
                                    }
                                    inventory_unit = goodLists[ExecutionTimes].getInventory_unit()
                                    // For a line without unique codes, no_only_code is set and
                                    // surplus_number keeps its previous value. For other lines,
                                    // surplus_number takes the line's remaining quantity.
                                    if (!TextUtils.isEmpty(goodLists[ExecutionTimes].getNo_only_code()) && goodLists[ExecutionTimes].getNo_only_code() == "1") {
                                        no_only_code = goodLists[ExecutionTimes].getNo_only_code()
                                    } else if (!TextUtils.isEmpty(goodLists[ExecutionTimes].getSurplus_number())) {
                                        surplus_number = goodLists[ExecutionTimes].surplus_number
                                    }
                                } else {
                                    ten_is_package = goodLists[0].getTen_is_package()
                                    goods_id = goodLists[0].getGoods_id()
                                    goods_img = goodLists[0].getGoods_img()
                                    goods_name = goodLists[0].getGoods_name()
                                    owg_id = ""
                                    if (!TextUtils.isEmpty(goodLists[0].getOwg_id())) {
                                        owg_id = goodLists[0].getOwg_id()
                                    }
                                    if (!TextUtils.isEmpty(goodLists[0].getNo_only_code()) && goodLists[0].getNo_only_code() == "1") {
                                        no_only_code = goodLists[0].getNo_only_code()
                                    } else if (!TextUtils.isEmpty(goodLists[0].getSurplus_number())) {
                                        surplus_number = goodLists[0].surplus_number
                                    }
                                    inventory_unit = goodLists[0].getInventory_unit()
                                }
                                // The button reads "commit" on the last line and "next step"
                                // before it, matching the branch tv_submit takes in onClick.
                                if (goodLists.size > 0 && ExecutionTimes + 1 == goodLists.size) {
                                    findViewById<TextView>(R.id.tv_submit).setText(getString(R.string.txt_commit))
                                } else {
                                    findViewById<TextView>(R.id.tv_submit).setText(getString(R.string.txt_next_step))
                                }
                            }
                        }
                        // An image path without "http" is treated as relative to the dealer base
                        // URL.
                        if (!TextUtils.isEmpty(goods_img) && goods_img.contains("http")) {
                            GlideUtils.loadImageView(
                                this@ScanCodeWholesShipmentActivityNew, goods_img,
                                findViewById<ImageView>(R.id.civ_good_header)
                            )
                        } else {
                            GlideUtils.loadImageView(
                                this@ScanCodeWholesShipmentActivityNew,
                                UrlConstant.BASE_URL_DEALER + goods_img,
                                findViewById<ImageView>(R.id.civ_good_header)
                            )
                        }
                        // A line without unique codes has nothing to scan, so the scanning
                        // controls are hidden and its remaining quantity is shown as the total.
                        if (!TextUtils.isEmpty(no_only_code) && no_only_code == "1") {
                            findViewById<ImageView>(R.id.iv_scan_code).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_code_recognition).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.rl_item).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_scann).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_not_shipped).text =
                                goodLists[ExecutionTimes].surplus_number
                            findViewById<TextView>(R.id.tv_vip_level).text =
                                getString(R.string.txt_item_tip1) + goodLists[ExecutionTimes].surplus_number + goodLists[ExecutionTimes].inventory_unit
                            findViewById<TextView>(R.id.tv_total).text =
                                goodLists[ExecutionTimes].surplus_number + goodLists[ExecutionTimes].inventory_unit
                        } else {
                            // A coded line shows the scanning controls, and its hint shows the
                            // remaining quantity with the unit.
                            findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_scann).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_code_recognition).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.rl_item).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_not_shipped).text =
                                surplus_number
                            findViewById<TextView>(R.id.tv_vip_level).text = send_number
                            findViewById<TextView>(R.id.tv_vip_level).text = getString(R.string.txt_item_tip1) + surplus_number + inventory_unit
                        }
                        if (!TextUtils.isEmpty(goodLists[ExecutionTimes].getIs_gift()) && goodLists[ExecutionTimes].getIs_gift() == "1") {
                            is_gift = "1"
                            findViewById<TextView>(R.id.tv_good_name).setText(goods_name + getString(R.string.txt_gift_1))
                        } else {
                            is_gift = ""
                            findViewById<TextView>(R.id.tv_good_name).setText("" + goods_name)
                        }
                        findViewById<TextView>(R.id.tv_total_order).text =
                            goods_number
                        findViewById<TextView>(R.id.tv_shipped)
                            .setText(send_number)
                        findViewById<TextView>(R.id.tv_package).visibility = View.GONE
                        // The package badge is hidden by default and shown only when
                        // ten_is_package is "1".
                        if (!TextUtils.isEmpty(ten_is_package) && ten_is_package == "1") {
                            findViewById<TextView>(R.id.tv_package).visibility = View.VISIBLE
                        }
                      }
                    } else {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
                // Repeated after the try so that the dialog closes even when an exception skipped
                // the call inside it.
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
            }

            override fun onFailure(
                call: Call<LoginScanSellBean?>,
                t: Throwable
            ) {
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
     * Looks up one code and, if the server accepts it, adds it to this step. output is the code
     * and content is the source URL, which decides is_new. Codetag "0" sends the code as barcode
     * and "1" as new_barcode; every call in this class passes "1".
     */
    private fun getCourseList(output: String, content: String, codetag: String) {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(output)) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id
        }
        if (!TextUtils.isEmpty(codetag)) {
            if (codetag == "0") {
                map["barcode"] = output
            } else if (codetag == "1") {
                map["new_barcode"] = output
            }
        }
        // A code already in the accumulated list from this or earlier steps is refused with
        // txt_mm_text_428 before any request. A repeat within the current step that is not yet
        // merged is caught later by IsSameData.
        val isTagFileed = codeStrListAll.any {
            it.code == output
        }
        if (isTagFileed) {
            ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, output + getString(R.string.txt_mm_text_428))
            return;
        }
        onDialogStart()
        var call: Call<getBarcodeBean>? = null
        if (cCommonApi != null) call = cCommonApi!!.getBarcode(map)
        call!!.enqueue(object : Callback<getBarcodeBean?> {
            override fun onResponse(
                call: Call<getBarcodeBean?>,
                response: Response<getBarcodeBean?>
            ) {
                // In admin mode with the input visible, the field is cleared and refocused on
                // every response, ready for the next scan.
                if (findViewById<ConstraintLayout>(R.id.rl_item).visibility == View.VISIBLE && !TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1") {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                    MyUtil.showSoftInputFromWindow(
                        this@ScanCodeWholesShipmentActivityNew,
                        findViewById<EditText>(R.id.edit_input_content)
                    )
                }
                try {
                    onDialogEnd()
                    // This bean's code is compared as the string "200", unlike the other responses
                    // here.
                    if (response.body()!!.code == "200") {
                        if (courseLists == null) {
                            courseLists = mutableListOf<ScodeBean>()
                        }
                        if (codeStrList == null) {
                            codeStrList = mutableListOf<ScodeTrcBean>()
                        }
                        // A row is added only when the server returns a barcode that is not
                        // already listed. The barcode, type, count_s and source URL are stored on
                        // the row.
                        if (!TextUtils.isEmpty(response.body()!!.data.getBarcode())) {
                            val isTag = IsSameData(response.body()!!.data.getBarcode())
                            if (!isTag) {
                                val scanBean = ScodeBean()
                                scanBean.setBarcode(response.body()!!.data.getBarcode())
                                scanBean.setId(response.body()!!.data.getType())
                                scanBean.setAmount(
                                    response.body()!!.data.getCount_s()
                                )
                                scanBean.setUrl(content)
                                scanBean.setGoods_id(goods_id)
                                courseLists.add(scanBean)
                                // The payload entry's is_new comes from the source URL: 0 for the
                                // trace and codes hosts, 1 for the info host. It is tagged with
                                // the current goods_id and owg_id so that removeListData and
                                // getTips can find it.
                                if (content.contains("trace.vendor-one.example") || content.contains("codes.vendor-three.example") || content.contains("codes.vendor-one.example")) {
                                    val s = ScodeTrcBean()
                                    s.setCode(response.body()!!.data.getBarcode())
                                    s.setIs_new(0)
                                    s.setCount(response.body()!!.data.getCount_s())
                                    s.setGoods_id(goods_id)
                                    s.setOwg_id(owg_id);
                                    codeStrList.add(s)
                                } else if (content.contains("info.vendor-two.example")) {
                                    val s = ScodeTrcBean()
                                    s.setCode(response.body()!!.data.getBarcode())
                                    s.setIs_new(1)
                                    s.setCount(response.body()!!.data.getCount_s())
                                    s.setGoods_id(goods_id)
                                    s.setOwg_id(owg_id);
                                    codeStrList.add(s)
                                }
                                // Only positive counts raise the running total.
                                if (response.body()!!.data.getCount_s() > 0) {
                                    aoumt += response.body()!!.data.getCount_s()
                                }
                                findViewById<TextView>(R.id.tv_total).setText(aoumt.toString() + inventory_unit)
                            }
                        }
                        courseAdapter.notifyDataSetChanged()
                        // The rows are saved only when there are some. This stored entry is what
                        // the back button and onDestroy check before releasing codes.
                        val s = Gson().toJson(courseLists)
                        val size = courseLists.size
                        if (size > 0) {
                            SharePrefsUtils.put(
                                this@ScanCodeWholesShipmentActivityNew,
                                "user",
                                "ScodeBean",
                                s
                            )
                        }
                    } else {
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                call: Call<getBarcodeBean?>,
                t: Throwable
            ) {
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
     * Source URL of the row being released. It selects getUnlock's single-code branch and is
     * cleared after a successful single release.
     */
    private var is_new_code : String = ""
    /**
     * Posts the whole shipment, with every collected code as JSON in code_str and their summed
     * counts as send_number. It returns without a request when the user id or order_id is empty,
     * or when the codes add up to zero or less. With no collected codes at all, it submits without
     * code_str and send_number.
     */
    private fun getSubmitShipment() {
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        if (TextUtils.isEmpty(order_id)) {
            return
        }
        val map: TreeMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["ow_id"] = ow_id
        map["order_id"] = order_id
        map["type_id"] = type_id
        if (codeStrListAll.size > 0) {
            val StrListAllListAllJson = Gson().toJson(codeStrListAll)
            map["code_str"] = StrListAllListAllJson
            var count = 0
            if (codeStrListAll.size > 0) {
                for (p in codeStrListAll.indices) {
                    count += codeStrListAll[p].count
                }
            }
            map["send_number"] = count.toString()
            // aoumt now holds the shipment total, which is passed on as send_number to the next
            // screen.
            aoumt = count;
            if (aoumt <= 0) {
                return
            }
        }
        TextUtils.isEmpty(goods_id)
        if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1") {
            map["is_admin_login"] = MyApplication.is_admin_login()
        }
        onDialogStart()
        // The sorted parameters pass through UrlConstant.putAddConstantParams before they are
        // sent.
        val requestMap = UrlConstant.putAddConstantParams(map)
        var call: Call<submitShipmentBean>? = null
        if (vCommonApi != null) call = vCommonApi!!.submitShipmentNew(requestMap)
        call!!.enqueue(object : Callback<submitShipmentBean?> {
            override fun onResponse(
                call: Call<submitShipmentBean?>,
                response: Response<submitShipmentBean?>
            ) {
                onDialogEnd()
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                try {
                    // The step index is saved whatever the response, so any instance that resumes
                    // sees the current value.
                    SharePrefsUtils.put(
                        this@ScanCodeWholesShipmentActivityNew,
                        "user",
                        "ExecutionTimes",
                        ExecutionTimes.toString()
                    )
                    if (response.body()!!.code == 200) {
                        // The activity's own launching intent is reused and retargeted, so its
                        // existing extras go along with the bundle added below.
                        intent.setClass(
                            this@ScanCodeWholesShipmentActivityNew,
                            ShipEditOrderActivityNew::class.java
                        )
                        if (response.body()!!.data != null) {
                            val bundle = Bundle()
                            val gson = Gson()
                            bundle.putString(
                                "goods_into",
                                gson.toJson(response.body()!!.data)
                            )
                            bundle.putString("is_gift", "1")
                            bundle.putString("send_number", aoumt.toString())
                            if (codeStrListAll != null && codeStrListAll.size > 0) {
                                bundle.putString(
                                    "code_str",
                                    Gson().toJson(codeStrListAll)
                                )
                            }
                            if (!TextUtils.isEmpty(class_name)) {
                                bundle.putString("class_name", class_name)
                            }

                            // The be_from in the response takes precedence, and the value from the
                            // order load is the fallback.
                            if (!TextUtils.isEmpty(response.body()!!.data.be_from)) {
                                bundle.putString("be_from", response.body()!!.data.be_from)
                            } else {
                                bundle.putString("be_from", be_from)
                            }
                            if (!TextUtils.isEmpty(choose_way_id)) {
                                bundle.putString("order_choose_way_id", choose_way_id)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.getChoose_way_id())) {
                                bundle.putString(
                                    "choose_my_id",
                                    response.body()!!.data.getChoose_way_id()
                                )
                            }
                            // The submitted line's entries are dropped from the accumulated list
                            // before the next screen opens.
                            removeListData()
                            intent.putExtras(bundle);
                            startActivity(intent)
                        }
                    } else {
                        // A rejected submit also drops the current line's entries, then shows the
                        // server's msg.
                        removeListData()
                        ToastUtils.showToast(this@ScanCodeWholesShipmentActivityNew, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                call: Call<submitShipmentBean?>,
                t: Throwable
            ) {
                try {
                    onDialogEnd()
                    removeListData()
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
     * The last-step summary dialog from getTips. It is dismissed before switching screens and in
     * onDestroy.
     */
    private var verifyResultDialog: MainListItemDialog? = null
    /**
     * Order-line id of the current product. Collected codes are tagged with it, and removal and
     * the summary group codes by it.
     */
    var owg_id: String = ""
    /**
     * iv_unlock comes from a row of the main list and releases that single code. tv_number_bu
     * comes from a row of the summary dialog and opens another screen to adjust that product line.
     */
    override fun onItemChildClick(view: View, posit: Int) {
        when (view.id) {
            R.id.iv_unlock -> {
                barcode = courseLists[posit].barcode
                // The row's URL picks the request key that getUnlock uses for this code.
                is_new_code = courseLists[posit].url
                onDialogStart()
                getUnlock()
            }
            R.id.tv_number_bu -> {
                // The first product line whose owg_id matches the summary row is opened, and the
                // row index goes along as position_x.
                val bean: ScodeTrcBeanTip = codeStrListAllTip[posit]
                val position = posit.toString()
                if (goodLists.size > 0) {
                    for (y in goodLists.indices) {
                        if (goodLists[y].owg_id == bean.owg_id) {
                            if (verifyResultDialog != null) {
                                verifyResultDialog!!.dismiss()
                            }
                            val intent = Intent()
                            intent.setClass(
                                this@ScanCodeWholesShipmentActivityNew,
                                ScanCodeWholesShipmentActivityNewLinShi::class.java
                            )
                            // This step's codes are merged first so that the opened screen
                            // receives the complete list.
                            if (codeStrList.size > 0) {
                                codeStrListAll.addAll(codeStrList)
                                removeListCodeAll()
                            }
                            intent.putExtra("ope_type", "1");
                            intent.putExtra("StrListAll", Gson().toJson(codeStrListAll))
                            if (!TextUtils.isEmpty(choose_way_id)) {
                                intent.putExtra("choose_way_id", choose_way_id)
                            }
                            if (!TextUtils.isEmpty(goodLists[y].goods_name)) {
                                intent.putExtra("goods_name", goodLists[y].goods_name)
                            }
                            if (!TextUtils.isEmpty(goodLists[y].goods_img)) {
                                intent.putExtra("goods_img", goodLists[y].goods_img)
                            }
                            if (!TextUtils.isEmpty(goodLists[y].ow_id)) {
                                intent.putExtra("ow_id", goodLists[y].ow_id)
                            }
                            if (!TextUtils.isEmpty(goodLists[y].order_id)) {
                                intent.putExtra("order_id", goodLists[y].order_id)
                            }
                            if (!TextUtils.isEmpty(type_id)) {
                                intent.putExtra("type_id", type_id)
                            }
                            if (!TextUtils.isEmpty(position)) {
                                intent.putExtra("position_x", position)
                            }
                            if (!TextUtils.isEmpty(ship_type)) {
                                intent.putExtra("ship_type", ship_type)
                            }
                            intent.putExtra("class_name", "WholesaleManagementSubActivity")
                            startActivity(intent)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan of courseLists, so only codes shown in the current step count as duplicates.
     */
    fun IsSameData(barcode: String): Boolean {
        var isSameTag = false
        if (courseLists.size > 0) {
            for (s in courseLists.indices) {
                if (barcode == courseLists[s].barcode) {
                    isSameTag = true
                }
            }
        }
        return isSameTag
    }

    override fun onItemClick(view: View, posit: Int) {

    }

    /**
     * Picks up a step index changed by a later instance. For example, step 2 going back lowers the
     * stored value from 1 to 0, and step 1 reads 0 when it resumes.
     */
    override fun onResume() {
        super.onResume()
        val executionTimes: String = SharePrefsUtils.get(this@ScanCodeWholesShipmentActivityNew, "user", "ExecutionTimes", "0")
        if (!TextUtils.isEmpty(executionTimes)) {
            ExecutionTimes = executionTimes.toInt()
        }
    }

    /**
     * On destruction, dialogs are dismissed, the subscriber is unregistered, and held codes are
     * released. The stored ScodeBean entry defaults to "1", so a missing key counts as held.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (verifyResultDialog != null) {
                verifyResultDialog!!.dismiss()
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val StrListAll: String =
                SharePrefsUtils.get(this@ScanCodeWholesShipmentActivityNew, "user", "ScodeBean", "1")
            // The if guards only the barcode assignment, so getUnlock runs whatever the stored
            // value is.
            if (!TextUtils.isEmpty(StrListAll))
                barcode = ""
            getUnlock()
            SharePrefsUtils.put(this@ScanCodeWholesShipmentActivityNew, "user", "ScodeBean", "");
            onDialogEnd()
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Either of these two messages closes this step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(entity: MessageEvent) {
        when (entity.message!!) {
            "dealer_return", "ShipEditOrderActivity_returnextsign" ->
                finish()
        }
    }

    /**
     * "Scan_Code" delivers a ScodeBean from another screen with the target goods_id in mTarget.
     * The code is accepted only for the current goods_id, only when it is not already listed, and
     * only when the gift flags match. "new_data_codeStrListAll" replaces the accumulated list from
     * JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event != null) {
            if (event.tag == null) {
                return;
            }
            when (event.tag) {
                "ShipEditOrderActivity_returnextsign" ->
                    finish()
                "Scan_Code" -> if (event.mMsg != null) {
                    val newobjectid = event.mTarget as String
                    // Events meant for another product line are ignored.
                    if (!TextUtils.isEmpty(goods_id) && !TextUtils.isEmpty(newobjectid) && newobjectid.equals(goods_id)) {
                        if (codeStrList == null) {
                            codeStrList = mutableListOf<ScodeTrcBean>()
                        }
                        if (courseLists == null) {
                            courseLists = mutableListOf<ScodeBean>()
                        }
                        val s: ScodeBean = event.mMsg as ScodeBean
                        val url = s.url
                        val isTag = IsSameData(s.barcode)
                            if (!isTag) {
                                // Both flags must be non-empty and equal, or both empty. For
                                // example, is_gift "1" with an event flag of "1" is accepted,
                                // while "" with "1" is ignored.
                                if (!TextUtils.isEmpty(is_gift) && event.is_gift != null && is_gift.equals(event.is_gift)) {
                                    courseLists.add(s)
                                    if (!TextUtils.isEmpty(url)) {
                                        // Same rule as getCourseList: the trace and codes hosts
                                        // give is_new 0 and the info host gives 1. A row without a
                                        // URL is listed but adds no payload entry.
                                        if (url.contains("trace.vendor-one.example") || url.contains(
                                                "codes.vendor-three.example"
                                            ) || url
                                                .contains("codes.vendor-one.example")
                                        ) {
                                            val bean = ScodeTrcBean()
                                            bean.setCode(s.barcode)
                                            bean.setIs_new(0)
                                            bean.setCount(s.amount)
                                            bean.setGoods_id(goods_id)
                                            bean.setOwg_id(owg_id)
                                            codeStrList.add(bean)
                                        } else if (url.contains("info.vendor-two.example")) {
                                            val bean = ScodeTrcBean()
                                            bean.setCode(s.barcode)
                                            bean.setIs_new(1)
                                            bean.setCount(s.amount)
                                            bean.setGoods_id(goods_id);
                                            bean.setOwg_id(owg_id);
                                            codeStrList.add(bean)
                                        }
                                    }
                                    if (s.amount > 0) {
                                        aoumt = aoumt + s.amount
                                    }
                                    findViewById<TextView>(R.id.tv_total).setText(aoumt.toString() + inventory_unit)
                                    courseAdapter.notifyDataSetChanged();
                                } else if (TextUtils.isEmpty(is_gift) && TextUtils.isEmpty(event.is_gift)) {
                                    courseLists.add(s)
                                    if (!TextUtils.isEmpty(url)) {
                                        if (url.contains("trace.vendor-one.example") || url.contains(
                                                "codes.vendor-three.example"
                                            ) || url
                                                .contains("codes.vendor-one.example")
                                        ) {
                                            val bean = ScodeTrcBean()
                                            bean.setCode(s.barcode)
                                            bean.setIs_new(0)
                                            bean.setCount(s.amount)
                                            bean.setGoods_id(goods_id);
                                            bean.setOwg_id(owg_id);
                                            codeStrList.add(bean)
                                        } else if (url.contains("info.vendor-two.example")) {
                                            val bean = ScodeTrcBean()
                                            bean.setCode(s.barcode)
                                            bean.setIs_new(1)
                                            bean.setCount(s.amount)
                                            bean.setGoods_id(goods_id);
                                            bean.setOwg_id(owg_id);
                                            codeStrList.add(bean)
                                        }
                                    }
                                    if (s.amount > 0) {
                                        aoumt = aoumt + s.amount
                                    }
                                    findViewById<TextView>(R.id.tv_total).setText(aoumt.toString() + inventory_unit)
                                    courseAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                }
                "dealer_return" -> finish()
                "new_data_codeStrListAll" -> if (event.mMsg != null) {
                    // The JSON replaces codeStrListAll. A parse failure throws before clear, so
                    // the list is kept.
                    val StrListAllJson = event.mMsg as String
                    if (!TextUtils.isEmpty(StrListAllJson)) {
                        try {
                            var StrListAll = Gson().fromJson<List<ScodeTrcBean>>(
                                StrListAllJson, object : TypeToken<List<ScodeTrcBean>>() {}.type
                            )
                            codeStrListAll.clear()
                            if (StrListAll != null && StrListAll.size > 0) {
                                codeStrListAll.addAll(StrListAll)
                            }
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows a completion dialog that can only be closed with its button. The button posts
     * "LivePlaybackReturn" after 100 ms and, for the two management sources in class_name, the
     * matching return event after 300 ms, then finishes this step.
     */
    private fun ToastView(title: String) {
        val dialogView =
            LayoutInflater.from(this@ScanCodeWholesShipmentActivityNew)
                .inflate(R.layout.dialog_layout_i_want, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(
            this, dialogView, true,
            Gravity.CENTER, R.style.DialogCenterEnter
        )
        dialogView.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val txt_title = dialogView.findViewById<TextView>(R.id.txt_title)
            val text_view_check_order = dialogView.findViewById<TextView>(R.id.tv_txt_check_order)
            if (!TextUtils.isEmpty(title)) {
                txt_title.text = title
            }
            text_view_check_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog!!.dismiss()
                    Handler().postDelayed({ LiveEventBus.get<Any>("LivePlaybackReturn").post(true) }, 100)
                    if (class_name == "ShipMentManagementSubActivity") {
                        Handler().postDelayed({ LiveEventBus.get<Any>("ShipMentManagementReturn").post(true) }, 300)
                        val bundle = Bundle()
                        bundle.putString("order_type", "2")
                        bundle.putString(
                            "title",
                            getString(R.string.txt_retail_sales_management)
                        )
                    } else if (class_name == "WholesaleManagementSubActivity") {
                        Handler().postDelayed({ LiveEventBus.get<Any>("WholesaleManagementReturn").post(true) }, 300)
                        val bundle = Bundle()
                        bundle.putString("order_type", "1")
                        bundle.putString(
                            "title",
                            getString(R.string.txt_wholesale_sales_management)
                        )
                    }
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only makes the field focusable and gives it focus. No keyboard is requested.
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    /**
     * Removes from the accumulated list every entry tagged with the current goods_id and owg_id.
     * Nothing is removed when goods_id is empty. The iterator's remove avoids
     * ConcurrentModificationException while the list is being walked.
     */
    fun removeListData() {
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll.size > 0) {
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val lookintoBean = iterator.next()
                        if (owg_id.equals(lookintoBean.owg_id) && goods_id.equals(lookintoBean.goods_id)) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Like removeListData, but only the entry with this exact code is removed. An empty code
     * removes nothing.
     */
    fun removeListCode(code: String) {
        try {
            if (!TextUtils.isEmpty(goods_id)) {
                if (codeStrListAll.size > 0) {
                    val iterator = codeStrListAll.iterator()
                    while (iterator.hasNext()) {
                        val lookintoBean = iterator.next()
                        if (owg_id.equals(lookintoBean.owg_id) && goods_id.equals(lookintoBean.goods_id) && !TextUtils.isEmpty(
                                code
                            ) && code.equals(lookintoBean.code)
                        ) {
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Drops entries that are equal through a HashSet, using ScodeTrcBean's equals and hashCode.
     * The list then follows the set's iteration order, not its earlier order.
     */
    fun removeListCodeAll(){
        try {
            val processedSet = HashSet(codeStrListAll)
            codeStrListAll.clear();
            codeStrListAll.addAll(processedSet)
        } catch (E: Exception) {

        }
    }

    val INTENT_ZXING_CONFIG = "zxingConfig"
    /**
     * Same value as Activity.RESULT_OK, which this private field shadows inside the class.
     */
    private val RESULT_OK = -1 //activity RESULT_OK
    /**
     * Request code under which the scanner screen's result returns to onActivityResult.
     */
    var REQUEST_CODE_SCAN = 111 //REQUEST_CODE扫描二维码
    private val REQUEST_CODE_BULU = 1001

}
