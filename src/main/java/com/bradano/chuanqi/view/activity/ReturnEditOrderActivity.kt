/*
 * Runs a dealer return screen. It reads the goods and the chosen return mode from the launch
 * bundle and shows a quantity row. For offline returns it collects scanned codes into a list
 * before submitting. The mode comes from the options1Items label and is stored as type_id "1", "2"
 * or "3": initParams sets up views and lists for it, and every later path branches on it. Codes
 * arrive from scanner input in edit_input_content, the add button, the camera scan screen or a
 * picked gallery image, and each goes through host and numeric checks into getCourseList, which
 * asks the server about the code and appends it to courseLists and codeStrList; getUnlock removes
 * codes again, aoumt and goods_number track the summed count, and calculateThePrice totals the
 * refund. The submit control sends type_id, the quantity and, in mode 2, the code list as JSON,
 * and a success dialog then closes the activity.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.zxing.Result
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ReturnOrderCarAdapter
import com.bradano.chuanqi.adapter.ReturnScanCodeShipmentAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.InputScoreDialog
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBackBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgCallback
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgThread
import com.bradano.chuanqi.utils.zxinglibrary.decode.ImageUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as click listener for both adapters through onItemChildClick. All state lives in fields,
 * so Retrofit callbacks, dialogs and scan results share it on the main thread.
 */
class ReturnEditOrderActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    /**
     * Sum of count_s for every code accepted by getCourseList, recomputed from courseLists after
     * an unlock. It is mirrored into goods_number, so submission sends it as the quantity.
     */
    var aoumt = 0
    private var inputScoreDialog: InputScoreDialog? = null
    private lateinit var shopCarAdapter: ReturnOrderCarAdapter
    private lateinit var courseAdapter: ReturnScanCodeShipmentAdapter
    var isTag = false    //用于标记编辑内容框是否监听，默认不监听


    /**
     * Cart rows shown by shopCarAdapter. initParams replaces them with a single row built from
     * bundle fields unless the mode is 2, and the quantity controls edit rows by adapter position.
     */
    private var datas: MutableList<BuyGoodsBean.DataBean> = ArrayList()
    /**
     * vCommonApi, built from the V instance, carries the submit request. cCommonApi, built from
     * the C instance, carries code lookup and unlock requests. Both are set in initParams before
     * any click can use them.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null

    /**
     * Extra key under which the ZxingConfig is handed to the scan screen.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"
    var REQUEST_CODE_SCAN = 111             //请求后的onActivityResult的requestCode值
    /**
     * Same value as Activity.RESULT_OK; compared with resultCode in onActivityResult.
     */
    private val RESULT_OK = -1
    private var mDatas: EditOrderEntitiy? = null

    private var type = 2
    private var commonPresenter: CommonPresenter? = null

    /**
     * Codes shown in the offline scan list, one ScodeBean per distinct barcode. The list is saved
     * as JSON under "ScodeBean" in the "user" preferences after each change.
     */
    private var courseLists = mutableListOf<ScodeBean>()

    /**
     * Codes sent with a mode 2 submission. Each entry carries is_new 1 for codes from the
     * detail.beta-codes.example host or bare numbers, and 0 for the trace and check hosts.
     * getCourseList and getUnlock keep it in step with courseLists.
     */
    private var codeStrList = mutableListOf<ScodeTrcBean>()
    override fun initDatas(savedInstanceState: Bundle?) {
        // Parses the JSON passed under "parcelable_data" into mDatas; an absent key gives the
        // empty default string.
        mDatas =
            Gson().fromJson(bundle!!.getString("parcelable_data", ""), EditOrderEntitiy::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The success dialog is dismissed here so its window is not left attached to a destroyed
        // activity.
        if (commdDialog != null) {
            commdDialog!!.dismiss()
        }
    }

    /**
     * Setup runs in order: scanner watcher, click listeners, APIs and event bus, bundle fields,
     * mode, then lists. The mode branch near the end decides which list gets built.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        // Attached first so the input field reacts to scanner input as soon as isTag is switched
        // on.
        automaticScanCodeRecognition()

        findViewById<TextView>(R.id.tv_code_recognition).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_img).setOnClickListener(this)
        findViewById<TextView>(R.id.textView2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_scann).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_address_tip).visibility = View.VISIBLE


        // Member level, sent with every code lookup when present.
        level_id = SharePrefsUtils.get(this, "user", "rank_id_", "")

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        // The guard avoids a second registration, which the default EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this)    //注册
        }

        // A cart list passed in the bundle replaces the empty default; its first row later
        // supplies goods_number and goods_id.
        if (bundle!!.getSerializable("BuyGoodsBean") != null) {
            datas =
                bundle!!.getSerializable("BuyGoodsBean") as MutableList<BuyGoodsBean.DataBean>
        }
        // Each optional string is copied only when present and non-empty, so missing keys leave
        // the field defaults in place.
        if (bundle!!.getString("inventory_unit") != null && !TextUtils.isEmpty(bundle!!.getString("inventory_unit"))) {
            inventory_unit = bundle!!.getString("inventory_unit")!!
        }

        if (bundle!!.getString("real_stock") != null && !TextUtils.isEmpty(bundle!!.getString("real_stock"))) {
            real_stock = bundle!!.getString("real_stock")!!
        }
        if (bundle!!.getString("virtual_stock") != null && !TextUtils.isEmpty(bundle!!.getString("virtual_stock"))) {
            virtual_stock = bundle!!.getString("virtual_stock")!!
        }

        if (bundle!!.getString("goods_format") != null && !TextUtils.isEmpty(bundle!!.getString("goods_format"))) {
            goods_format = bundle!!.getString("goods_format")!!
        }
        // goods_format is set to "1" after the bundle read, so the mode 1 total goods_format ×
        // goods_number equals goods_number; for example, 3 units give 1 × 3 = 3.
        goods_format = "1"
        // Without a unit, the label falls back to a string resource so quantity texts still end in
        // a unit.
        if (TextUtils.isEmpty(inventory_unit)) {
            inventory_unit = getString(R.string.txt_support_)
        }

        // The chosen label is compared with three string resources. Third-party gives type_id "1",
        // offline return gives "2" and shows the scan section, and registration gives "3". Any
        // other label leaves type_id empty and both sections as the layout has them.
        if (bundle!!.getString("options1Items") != null && !TextUtils.isEmpty(bundle!!.getString("options1Items"))) {
            findViewById<TextView>(R.id.tv_way).text = bundle!!.getString("options1Items")
            if (bundle!!.getString("options1Items") == getString(R.string.txt_third_)) {
                type_id = "1"
                findViewById<LinearLayout>(R.id.ll_scan_code_offline).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_third_part).visibility = View.VISIBLE
            } else if (bundle!!.getString("options1Items") == getString(R.string.txt_offline_return)) {
                type_id = "2"
                findViewById<LinearLayout>(R.id.ll_scan_code_offline).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_third_part).visibility = View.GONE
                findViewById<TextView>(R.id.tv_fare_price_title).setText(getString(R.string.txt_return_tips))
                findViewById<TextView>(R.id.tv_way2).setText(getString(R.string.txt_offline_return))
            } else if (bundle!!.getString("options1Items") == getString(R.string.txt_return_registration)) {
                type_id = "3"
                findViewById<LinearLayout>(R.id.ll_scan_code_offline).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_third_part).visibility = View.VISIBLE
            }
        }


        if (bundle!!.getString("goods_name") != null && !TextUtils.isEmpty(bundle!!.getString("goods_name"))) {
            goods_name = bundle!!.getString("goods_name")!!
        }
        if (bundle!!.getString("goods_img") != null && !TextUtils.isEmpty(bundle!!.getString("goods_img"))) {
            goods_img = bundle!!.getString("goods_img")!!
        }
        if (bundle!!.getString("goods_id") != null && !TextUtils.isEmpty(bundle!!.getString("goods_id"))) {
            goods_id = bundle!!.getString("goods_id")!!
        }

        if (bundle!!.getString("is_myorder") != null && TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {

        }




        if (datas != null && datas.size > 0) {
            // The first passed row overrides the goods_number and goods_id read from separate
            // bundle keys.
            if (!TextUtils.isEmpty(datas[0].goods_number)) {
                goods_number = datas[0].goods_number
            }
            if (!TextUtils.isEmpty(datas[0].goods_id)) {
                goods_id = datas[0].goods_id
            }
            // The title counts the rows passed in.
            findViewById<TextView>(R.id.tv_fare_price_title).setText(getString(R.string.txt_item_tip1) + datas.size + getString(R.string.txt_item_tip2))
        }
        shopCarAdapter = ReturnOrderCarAdapter(this, datas)
        shopCarAdapter.setOnItemClickListener(this)
        val recycler_view = findViewById<RecyclerView>(R.id.rv)
        recycler_view.adapter = shopCarAdapter


        // With nested scrolling off, the list scrolls with its parent rather than on its own.
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = LinearLayoutManager(this)
        findViewById<RelativeLayout>(R.id.rl_choose_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(this)


        // Mode 2 shows the goods header and the scan list, then returns early. The passed rows
        // stay as given and no single-row rebuild takes place.
        if (!TextUtils.isEmpty(type_id) && type_id == "2") {
            findViewById<TextView>(R.id.tv_good_name).text = goods_name
            if (goods_img != null) {
                // Absolute URLs are loaded as given. Any other path is prefixed with the dealer
                // base URL, so "img/a.png" becomes BASE_URL_DEALER + "img/a.png".
                if (goods_img.contains("http")) {
                    GlideUtils.loadImageView(this, goods_img, findViewById<ImageView>(R.id.civ_good_header))
                } else {
                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+goods_img, findViewById<ImageView>(R.id.civ_good_header))
                }
            }

            // The scan list adapter is built only in mode 2; the lookup and unlock callbacks
            // redraw it.
            courseAdapter = ReturnScanCodeShipmentAdapter(this, courseLists)
            courseAdapter.setOnItemClickListener(this)
            val list_scan = findViewById<RecyclerView>(R.id.list)
            list_scan.layoutManager = LinearLayoutManager(this)
            list_scan.adapter = courseAdapter
            return
        } else if (!TextUtils.isEmpty(type_id) && type_id == "1") {
            // Mode 1 counts pieces as goods_format × goods_number; format 1 and number 4 show 4
            // followed by the unit.
            if (!TextUtils.isEmpty(goods_number) && !TextUtils.isEmpty(goods_format)) {

                var goods_format_fl = goods_format.toInt()
                var goods_number_fl = goods_number.toInt()

                val total = goods_format_fl * goods_number_fl
                findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + total.toString() + inventory_unit)
            }
        } else {
            // Mode 3 and an unmatched mode show goods_number as it is.
            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + goods_number + inventory_unit)
        }

        // The list is rebuilt as one row from the bundle fields, so for modes other than 2 the
        // cart shows a single item.
        datas.clear()
        val datas_data = BuyGoodsBean.DataBean()
        datas_data.setGoods_img(goods_img)
        datas_data.setGoods_id(goods_id)
        datas_data.setGoods_name(goods_name)
        datas_data.setGoods_number(goods_number)
        datas_data.setType_id(type_id)
        datas_data.setInventory_unit(inventory_unit)
        datas_data.setGoods_format(goods_format)
        datas_data.setReal_stock(real_stock)
        datas_data.setVirtual_stock(virtual_stock)
        datas.add(datas_data)


        shopCarAdapter.updatalist(datas)

        shopCarAdapter.notifyDataSetChanged()
    }

    //    输入框扫码
    private fun automaticScanCodeRecognition() {
        // Hooks the input field, so a hardware scanner that types a code followed by a line end
        // triggers automaticScanCode.
        val etFilterCodeConfig = findViewById<EditText>(R.id.edit_input_content)

        etFilterCodeConfig.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // This runs only while the recognition toggle is on. It waits for the line end a
                // scanner types after the code, so a scanner typing into the field fires one lookup
                // instead of one per keystroke.
                if (isTag && s.toString().endsWith("\n")) {
                    automaticScanCode()
                }
            }
        })
    }

    /**
     * Handles one line of scanner input. It strips the line end, routes the text to a lookup, then
     * clears and refocuses the field for the next scan.
     */
    private fun automaticScanCode() {
        // The line end that triggered the watcher is removed before matching.
        var zxingExtra = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
        // Text naming one of four known hosts counts as a code URL. Only the
        // detail.beta-codes.example host leads to a lookup; the others just clear the field.
        if (zxingExtra.contains("trace.alpha-codes.example") || zxingExtra.contains("check.alpha-codes.example") || zxingExtra.contains("detail.beta-codes.example") || zxingExtra.contains("check.gamma-codes.example")) {
            if (zxingExtra.contains("detail.beta-codes.example")) {
                try {
                    val orderSn_index: Int = zxingExtra.indexOf(".example/")
                    var orderSn = zxingExtra.substring(orderSn_index + 9)
                    if (!TextUtils.isEmpty(orderSn)) {
                        // The extracted number is shown as a toast before the lookup.
                        ToastUtils.showToast(this, orderSn)
                        if (!TextUtils.isEmpty(orderSn)) {
                            getCourseList(orderSn, zxingExtra, "1")
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            // Clearing fires the watcher again with empty text. That text has no line end, so no
            // second lookup follows.
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
        } else if (MyUtil.isNumeric(zxingExtra)) {
            getCourseList(zxingExtra, "http://detail.beta-codes.example/" + zxingExtra, "1")
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
        } else {
            findViewById<EditText>(R.id.edit_input_content).setText("")
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))
        }

    }

    /**
     * Child clicks from both adapters land here. The position indexes courseLists for the unlock
     * icon and datas for the quantity controls.
     */
    override fun onItemChildClick(view: View, position: Int) {
        if (view.id == R.id.iv_unlock) {
            // The tapped code and its URL become the unlock target; getUnlock reads both fields.
            barcode = courseLists[position].getBarcode()
            is_new_code = courseLists[position].getUrl()
            onDialogStart()
            getUnlock()
        }
        when (view.id) {
            R.id.btn_increase -> {
                // Increase adds 1 to the row's quantity and mirrors it into shopCarNum and
                // goods_number, so "2" becomes 3.
                datas[position].setSelected(true)
                shopCarNum = datas[position].goods_number.toInt() + 1
                datas[position].setGoods_number((datas[position].goods_number.toInt() + 1).toString())
                shopCarAdapter.updatalist(datas)
                goods_number = shopCarNum.toString()
                // The quantity label is recomputed as in initParams: pieces for mode 1, the plain
                // count otherwise.
                if (!TextUtils.isEmpty(type_id) && type_id == "1") {
                    if (!TextUtils.isEmpty(goods_number) && !TextUtils.isEmpty(goods_format)) {

                        var goods_format_fl = goods_format.toInt()
                        var goods_number_fl = goods_number.toInt()

                        val total = goods_format_fl * goods_number_fl
                        findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + total.toString() + inventory_unit)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + goods_number + inventory_unit)
                }
            }
            R.id.btn_decrease -> {
                // The row is marked selected even when the floor of 1 stops the change.
                datas[position].setSelected(true)
                // The quantity does not go below 1.
                if (datas[position].goods_number.toInt() <= 1) return
                shopCarNum = datas[position].goods_number.toInt() - 1
                datas[position].setGoods_number((datas[position].goods_number.toInt() - 1).toString())
                shopCarAdapter.updatalist(datas)
                goods_number = shopCarNum.toString()
                if (!TextUtils.isEmpty(type_id) && type_id == "1") {
                    if (!TextUtils.isEmpty(goods_number) && !TextUtils.isEmpty(goods_format)) {

                        var goods_format_fl = goods_format.toInt()
                        var goods_number_fl = goods_number.toInt()

                        val total = goods_format_fl * goods_number_fl
                        findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + total.toString() + inventory_unit)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + goods_number + inventory_unit)
                }


            }
            R.id.tv_number -> {
                val iv_num = view as TextView

                // The number cell opens an edit dialog prefilled with the shown quantity.
                val editShopCartDialog = EditShopCartDialog(this)
                editShopCartDialog.show()
                editShopCartDialog.setEditText(iv_num.text.toString())

                editShopCartDialog.setOnclickListener(View.OnClickListener {
                    // Empty or non-numeric input ends this click handler with nothing changed.
                    var num = editShopCartDialog.getEditText().toString().toIntOrNull() ?: return@OnClickListener
                    val minimum_quantity_ = SharePrefsUtils.get(this, "user", "minimum_quantity_", "")
                    // limit_number_ from the "user" preferences gives the maximum. A missing or
                    // non-numeric value leaves maxlimit at 0, which skips the upper check.
                    val limit_number_ = SharePrefsUtils.get(this, "user", "limit_number_", "")

                    var mininum = 0
                    var maxlimit = 0
                    if (!TextUtils.isEmpty(minimum_quantity_) && MyUtil.checkNum(minimum_quantity_)) {
                        mininum = Integer.valueOf(minimum_quantity_)
                    }
                    if (!TextUtils.isEmpty(limit_number_) && MyUtil.checkNum(limit_number_)) {
                        maxlimit = Integer.valueOf(limit_number_)
                    }



                    datas[position].setSelected(true)
                    // With a limit of 50, an entry of 60 shows a toast and closes the dialog, 0 or
                    // less just closes it, and 1 to 50 becomes the new quantity.
                    if (maxlimit > 0) {
                        if (num >= 1) {
                            if (num > maxlimit) {
                                ToastUtils.showToast(this, getString(R.string.txt_mm_text_68))
                                editShopCartDialog.dismiss()
                                return@OnClickListener
                            }
                            shopCarNum = num
                            datas[position].setGoods_number(num.toString())
                            shopCarAdapter.updatalist(datas)

                        } else {
                            editShopCartDialog.dismiss()
                            return@OnClickListener
                        }
                    } else if (num > 0) {
                        shopCarNum = num
                        datas[position].setGoods_number(num.toString())
                        shopCarAdapter.updatalist(datas)
                    }
                    goods_number = shopCarNum.toString()


                    if (!TextUtils.isEmpty(type_id) && type_id == "1") {
                        if (!TextUtils.isEmpty(goods_number) && !TextUtils.isEmpty(goods_format)) {

                            var goods_format_fl = goods_format.toInt()
                            var goods_number_fl = goods_number.toInt()

                            val total = goods_format_fl * goods_number_fl
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + total.toString() + inventory_unit)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_item_tip1) + goods_number + inventory_unit)
                    }
                    // The dialog closes only after the label has been refreshed.
                    editShopCartDialog.dismiss()
                })
            }
        }

    }


    /**
     * Views are identified by comparing with findViewById results, so each branch covers one
     * control.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<TextView>(R.id.tv_code_recognition)) {
            showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input_content))

            findViewById<EditText>(R.id.edit_input_content).setText("")
            // The toggle keeps its state in its own label. The start label switches isTag on and
            // shows the stop label; the stop label does the reverse.
            if (findViewById<TextView>(R.id.tv_code_recognition).text.equals(getString(R.string.txt_mm_text_124))) {
//        开始
                automaticScanCodeRecognition()
                isTag = true
                findViewById<TextView>(R.id.tv_code_recognition).setText(getString(R.string.txt_mm_text_125))
            } else if (findViewById<TextView>(R.id.tv_code_recognition).text.equals(getString(R.string.txt_mm_text_125))) {
//        结束
                findViewById<TextView>(R.id.tv_code_recognition).setText(getString(R.string.txt_mm_text_124))

                isTag = false

                automaticScanCodeRecognition()
            }

        } else if (v == findViewById<TextView>(R.id.textView2)) {//添加码

            // The add control routes the field's text the same way as automaticScanCode, but does
            // not refocus the field afterwards.
            val zxingExtra = findViewById<EditText>(R.id.edit_input_content).text.toString().replace("\n", "")
            if (zxingExtra.contains("trace.alpha-codes.example") || zxingExtra.contains("detail.beta-codes.example") || zxingExtra.contains("check.alpha-codes.example") || zxingExtra.contains("check.gamma-codes.example")) {
                if (zxingExtra.contains("detail.beta-codes.example")) {
                    try {
                        val orderSn_index: Int = zxingExtra.indexOf(".example/")
                        var orderSn = zxingExtra.substring(orderSn_index + 9)
                        if (!TextUtils.isEmpty(orderSn)) {
                            ToastUtils.showToast(this, orderSn)
                            if (!TextUtils.isEmpty(orderSn)) {
                                getCourseList(orderSn, zxingExtra, "1")
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
                findViewById<EditText>(R.id.edit_input_content).setText("")
            } else if (MyUtil.isNumeric(zxingExtra)) {
                getCourseList(zxingExtra, "http://detail.beta-codes.example/" + zxingExtra, "1")
                findViewById<EditText>(R.id.edit_input_content).setText("")
            } else {
                findViewById<EditText>(R.id.edit_input_content).setText("")
            }

        } else if (v == findViewById<TextView>(R.id.tv_add_img)) {
            // Picks an image from the gallery. Request code 10 routes the result to the decode
            // branch of onActivityResult.
            val i = Intent()
            /* 开启Pictures画面Type设定为image */i.action = Intent.ACTION_PICK
            i.type = "image/*"
            /* 取得相片后返回本画面 */startActivityForResult(i, 10)


        } else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {

            var  permissions: Array<String>
            // From Android 13, media read access is requested per media type, so the permission
            // list differs from older versions; camera is requested in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.CAMERA
                )
            } else {
                permissions =
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
            }


            // On grant, the scan screen starts for REQUEST_CODE_SCAN with beep and vibration off.
            // On denial, the app's system settings page opens and a toast is shown.
            AndPermission.with(this).runtime().permission(permissions)
                .onGranted(object : Action<List<String?>?> {
                    override fun onAction(data: List<String?>?) {

                        val intent = Intent(this@ReturnEditOrderActivity, WeChatQRCodeActivity::class.java)
                        val config = ZxingConfig()
                        config.isPlayBeep = false
                        config.isShake = false
                        intent.putExtra(INTENT_ZXING_CONFIG, config)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                }).onDenied(object : Action<List<String?>?> {
                    override fun onAction(data: List<String?>?) {
                        //如果用户拒绝了你的申请 你可以根据实际业务.弹窗提示用户去开启权限
                        val packageNames = Uri.parse("package:$packageName")
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageNames)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this@ReturnEditOrderActivity, getString(R.string.txt_mm_text_57))
                    }
                }).start()

        }else if(v == findViewById<LinearLayout>(R.id.linear_account)){
            // Submits the return with the current mode and quantity.
            getSubmitReturn()
        }
    }


    /**
     * Adds two decimal strings exactly with BigDecimal and rounds to two places, so "3.1" + "2.25"
     * gives 5.35. Both arguments must be plain numeric text. The US symbols keep '.' as the
     * separator, so the formatted text parses back into a Double on any device locale.
     */
    fun add(v1: String, v2: String): Double {
        var b1 = BigDecimal(v1)
        var b2 = BigDecimal(v2)
        val temp = b1.add(b2).toString()
        val toDouble = temp.toDouble()
        val format = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        return format.format(toDouble).toDouble()
    }

    fun subtract(v1: Double, v2: Double): Double {
        var b1 = BigDecimal(v1)
        var b2 = BigDecimal(v2)
        return b1.subtract(b2).toDouble()
    }


    /**
     * Quantity sent on submit and shown in the labels. The quantity controls set it, and in mode 2
     * so do the scanned counts.
     */
    private var goods_number = "1"
    /**
     * Sent with lookups, unlocks and submit, and stamped on each scanned code.
     */
    private var goods_id: String = ""
    /**
     * Return mode: "1" third-party, "2" offline with scanned codes, "3" registration, empty when
     * the label matched none of them.
     */
    private var type_id = ""
    private var goods_img = ""
    private var goods_name = ""
    var send_number = ""
    var surplus_number = ""
    var order_id = ""
    var code_str = ""
    var barcode = ""//单个扫码二维码
    var order_sn = ""
    var class_name = ""
    var inventory_unit = ""//单位
    var level_id = "" //会员等级
    var goods_format = ""//小件数
    var real_stock = ""     //真实库存
    var virtual_stock = ""  //虚拟库存
    private var is_new_code = ""//待解锁码的链接
    /**
     * Last quantity chosen with the cart controls; copied into goods_number after each change.
     */
    var shopCarNum = 1

    /**
     * Created once by DToastView and reused on later calls.
     */
    private var commdDialog: MainListItemDialog? = null


    /**
     * Called on the main thread for each BusEvent posted to the default bus after the registration
     * in initParams.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(eventBus: BusEvent) {
        if (eventBus.mTarget == "OrderSuccessActivity_returnextsign") {
        }
        if (eventBus != null && eventBus.tag != null) {
            when (eventBus.tag) {
                "PurchaseEditOrderActivity" -> {
                }
                "dealer_return" -> {
                }
            }
        }
    }

    /**
     * Builds the return request from the current fields and sends it. Nothing is sent without a
     * logged-in user id.
     */
    private fun getSubmitReturn() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The TreeMap keeps parameters ordered by key before they go through
        // UrlConstant.putAddConstantParams.
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["goods_id"] = goods_id
        params["type_id"] = type_id

        // The quantity depends on the mode. Mode 1 sends pieces (format 1 × number 3 gives number
        // "3"), mode 2 sends goods_number plus codeStrList as a JSON array under code_str, and
        // mode 3 sends goods_number. An empty or unmatched mode sends no number.
        if (!TextUtils.isEmpty(type_id)) {
            when (type_id) {
                "1" -> {
                    if (!TextUtils.isEmpty(goods_number) && !TextUtils.isEmpty(goods_format)) {
                        var goods_format_fl = goods_format.toInt()
                        var goods_number_fl = goods_number.toInt()
                        val total = goods_format_fl * goods_number_fl
                        params["number"] = total.toString()
                    }

                }
                "2" -> {
                    params["number"] = goods_number.toString()
                    if (codeStrList != null && codeStrList.size > 0) {
                        var gson = Gson()
                        val json = gson.toJson(codeStrList)
                        params["code_str"] = json
                    }
                }
                "3" -> {
                    params["number"] = goods_number.toString()
                }
            }
        }





        // The loading dialog is ended in both onResponse and onFailure.
        onDialogStart()
        val isFirst = false
        if (!isFirst) {
            val mParams = UrlConstant.putAddConstantParams(params)
            var submitReturn: Call<BaseBean>? = null
            if (vCommonApi != null) {
                // Sent through the V API instance as GetSubmitReturnNew.
                submitReturn = vCommonApi!!.GetSubmitReturnNew(mParams)
            }
            submitReturn!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    onDialogEnd()
                    try {
                        // Code 200 opens the success dialog, and any other code shows the server's
                        // msg. A missing body ends in the catch with no message.
                        if (response.body()!!.code == 200) {
                            DToastView("")

                        } else {
                            ToastUtils.showToast(this@ReturnEditOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure only ends the loading dialog; no message is shown.
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            val mParams = UrlConstant.putAddConstantParams(params)
            var submitReturn: Call<BaseBean>? = null
            if (vCommonApi != null) {
                submitReturn = vCommonApi!!.GetSubmitReturn(mParams)
            }
            submitReturn!!.enqueue(object : Callback<BaseBean> {
                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            DToastView("")
                        } else {
                            ToastUtils.showToast(this@ReturnEditOrderActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }

    }


    /**
     * Shows a dialog that cannot be cancelled, so its tv_hint_2 button is the only way out; that
     * button also finishes the activity and ends the return flow.
     */
    private fun DToastView(url: String) {
        val view: View
        try {
            // If inflation or dialog creation fails, the method returns without showing anything.
            view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_shuoming3, null, false)
            if (commdDialog == null) {
                commdDialog =
                    MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
                view.bringToFront()
                commdDialog!!.setCancelable(false)
                commdDialog!!.setCanceledOnTouchOutside(false)
            }
        } catch (e: Exception) {
            return
        }
        try {
            // The texts are filled in after show(), on the same inflated view.
            commdDialog!!.show()
            val context = view.findViewById<View>(R.id.tv_context) as TextView
            val tv_hint_2 = view.findViewById<View>(R.id.tv_hint_2) as TextView
            (view.findViewById<View>(R.id.tv_hint) as TextView).text =
                getString(R.string.txt_hint)
            context.text = getString(R.string.txt_mm_text_17)
            tv_hint_2.setOnClickListener {
                commdDialog!!.dismiss()
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Handles two results: a camera scan under REQUEST_CODE_SCAN and a gallery pick under request
     * code 10.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scan screen returns the code text under "codedContent".
                val barcode_url = data.getStringExtra("codedContent")
                if (!TextUtils.isEmpty(barcode_url.toString())) {
                    // A bare number is wrapped in a detail.beta-codes.example URL, and a URL on
                    // that host is cut after ".example/" as in automaticScanCode. The other listed
                    // hosts pass the check but start no lookup.
                    if (MyUtil.isNumeric(barcode_url)) {
                        val url = "http://detail.beta-codes.example/$barcode_url"
                        getCourseList(barcode_url!!, url, "1")
                    } else if (barcode_url!!.contains("trace.alpha-codes.example") || barcode_url.contains("detail.beta-codes.example") || barcode_url.contains(
                            "check.alpha-codes.example"
                        ) || barcode_url.contains("check.gamma-codes.example")
                    ) {
                        if (barcode_url.contains("detail.beta-codes.example")) {
                            try {
                                val orderSn_index: Int = barcode_url.indexOf(".example/")
                                val orderSn = barcode_url.substring(orderSn_index + 9)
                                if (!TextUtils.isEmpty(orderSn) && !TextUtils.isEmpty(orderSn)) {
                                    getCourseList(orderSn, barcode_url, "1")
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }
                    }
                }
            }
        }
//        相册
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The picked image's URI is resolved to a file path and decoded. A decoded code goes
            // through dealWithCode, and a failure shows a toast.
            val imagePath: String = ImageUtil.getImageAbsolutePath(this, data!!.data)
            val decodeImgCallback: DecodeImgCallback = object : DecodeImgCallback {
                override fun onImageDecodeSuccess(result: Result) {
                    dealWithCode(result.toString())
                }

                override fun onImageDecodeFailed() {
                    ToastUtils.showToast(this@ReturnEditOrderActivity, getString(R.string.txt_mm_text_128))
                }
            }
            DecodeImgThread(imagePath, decodeImgCallback).run()

        }
    }

    /**
     * Routes a code read from an image the same way: numbers and detail.beta-codes.example URLs
     * reach getCourseList, filed as new codes.
     */
    private fun dealWithCode(result:String) {


        if (!TextUtils.isEmpty(result.toString())) {
            if (MyUtil.isNumeric(result)) {
                getCourseList(result, "http://detail.beta-codes.example/$result", "1")
            } else if (result.contains("trace.alpha-codes.example") || result.contains("detail.beta-codes.example") || result.contains(
                    "check.alpha-codes.example") || result.contains("check.gamma-codes.example")
            ) {
                if (result.contains("detail.beta-codes.example")) {
                    try {
                        val orderSn_index: Int =  result.indexOf(".example/")
                        val orderSn = result.substring(orderSn_index + 9)
                        if (!TextUtils.isEmpty(orderSn) && !TextUtils.isEmpty(orderSn)) {
                            getCourseList(orderSn, result, "1")
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        }
    }

    /**
     * 根据扫到的码查询退货码信息
     */
    private fun getCourseList(barcode_orderSn: String, url_barcode: String, type: String) {
        // Looks up one scanned code and, on success, adds it to the scan list once. It needs a
        // logged-in user and a non-empty code.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        if (TextUtils.isEmpty(barcode_orderSn)) {
            return
        }
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(level_id)) {
            params["level_id"] = level_id
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id
        }

        // Type "0" sends the code as barcode and "1" as new_barcode; every caller here passes "1".
        if (!TextUtils.isEmpty(type)) {
            if (type == "0") {   //旧码
                params["barcode"] = barcode_orderSn

            } else if (type == "1") {    //新码
                params["new_barcode"] = barcode_orderSn

            }
        }

        onDialogStart()
        val mParams = UrlConstant.putAddConstantParams(params)
        // Uses the C API instance.
        var call = cCommonApi?.getBarcodeBack(mParams)
        call!!.enqueue(object : Callback<getBackBarcodeBean> {
            override fun onResponse(call: Call<getBackBarcodeBean>, response: Response<getBackBarcodeBean>) {
                // The input field is cleared and refocused before the body is read, so the next
                // scanner line starts fresh even when the lookup fails.
                if (findViewById<EditText>(R.id.edit_input_content).visibility == View.VISIBLE) {
                    findViewById<EditText>(R.id.edit_input_content).setText("")
                    showSoftInputFromWindow(this@ReturnEditOrderActivity, findViewById<EditText>(R.id.edit_input_content))
                }
                try {
                    onDialogEnd()
                    if (response.body()!!.code.equals("200")) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (codeStrList == null) {
                            codeStrList = ArrayList()
                        }
                        // A code already in courseLists is not added again, so a duplicate scan
                        // leaves the counts and the price unchanged.
                        if (!TextUtils.isEmpty(response.body()!!.data.barcode) && !IsSameData(response.body()!!.data.barcode)) {
                            val bean = ScodeBean()
                            bean.setBarcode(response.body()!!.data.barcode)
                            bean.setId(response.body()!!.data.getType())
                            bean.setAmount(response.body()!!.data.count_s)
                            bean.setUrl(url_barcode)
                            bean.setTotal_price(response.body()!!.data.total_price)
                            bean.setGoods_id(goods_id)
                            courseLists.add(bean)
                            // The URL host decides is_new: 0 for the trace and check hosts, 1 for
                            // detail.beta-codes.example. Numeric codes carry 1 through the URL
                            // their callers build.
                            if (url_barcode.contains("trace.alpha-codes.example") || url_barcode.contains("check.gamma-codes.example") || url_barcode.contains(
                                    "check.alpha-codes.example"
                                )
                            ) {
                                val scodeTrcBean = ScodeTrcBean()
                                scodeTrcBean.setCode(response.body()!!.data.getBarcode())
                                scodeTrcBean.setIs_new(0)
                                scodeTrcBean.setCount(response.body()!!.data.count_s)
                                scodeTrcBean.setGoods_id(goods_id)
                                codeStrList.add(scodeTrcBean)
                            } else {
                                if (url_barcode.contains("detail.beta-codes.example")) {
                                    val scodeTrcBean = ScodeTrcBean()
                                    scodeTrcBean.setCode(response.body()!!.data.getBarcode())
                                    scodeTrcBean.setIs_new(1)
                                    scodeTrcBean.setCount(response.body()!!.data.count_s)
                                    scodeTrcBean.setGoods_id(goods_id)
                                    codeStrList.add(scodeTrcBean)
                                }
                            }
                            // Positive counts add to aoumt: codes worth 6 and then 4 give aoumt 10
                            // and goods_number "10". A count of 0 or less adds nothing.
                            if (response.body()!!.data.count_s > 0) {
                                aoumt += response.body()!!.data.count_s
                                goods_number = aoumt.toString()
                            }
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(
                                getString(R.string.txt_product_quantity_2) + aoumt.toString() + inventory_unit
                            )

                        }

                        // The list is redrawn and the price recomputed even when nothing was
                        // added.
                        courseAdapter.notifyDataSetChanged()
                        val gson = Gson()
                        val json = gson.toJson(courseLists)
                        // Only a non-empty list is saved to preferences.
                        if (courseLists.size > 0) {
                            SharePrefsUtils.put(this@ReturnEditOrderActivity, "user", "ScodeBean", json)
                        }
                        calculateThePrice()
                    } else {
                        // A code other than "200" shows the server's message.
                        ToastUtils.showToast(this@ReturnEditOrderActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {}
            }
            override fun onFailure(call: Call<getBackBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 获取当前总价格
     */
    fun calculateThePrice() {
        // Sums total_price over the scanned codes with add(), starting from "0.00" and skipping
        // empty prices; "3.1" and "2.25" give 5.35. The result is written into the refund title.
        var totalPrice = "0.00"
        if (courseLists != null && courseLists.size > 0) {
            for (i in courseLists.indices) {
                    if (!TextUtils.isEmpty(courseLists[i].getTotal_price())) {
                        totalPrice = add(totalPrice, courseLists[i].getTotal_price()).toString()
                    }
            }
        }
        findViewById<TextView>(R.id.tv_fare_price_title).text = "${getString(R.string.txt_refund_amount_title)}\uff1a\uffe5${totalPrice}"
    }

    /**
     * 判断列表中是否已有相同的码
     *
     * @param url_barcode
     * @return
     */
    fun IsSameData(url_barcode: String): Boolean {
        // Returns true when any scanned code has the same barcode text.
        var IsSameData = false
        for (i in courseLists.indices) {
            if (url_barcode == courseLists[i].getBarcode()) {
                IsSameData = true
                continue
            }
        }
        return IsSameData
    }

    /**
     * @desc:解锁扫码
     */
    private fun getUnlock() {
        // Asks the server to unlock the code tapped in onItemChildClick, or every code in
        // codeStrList when that code's URL matches no host.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        //获取存入的手机号
        val phone = SharePrefsUtils.get(this, "user", "mobile", "")
        if (!TextUtils.isEmpty(phone)) {
            params["mobile_phone"] = phone
        }
        // is_new_code holds the tapped item's URL. The detail host sends the code as new_barcode;
        // the trace and check hosts send it as barcode.
        if (is_new_code.contains("detail.beta-codes.example")) {
            params["new_barcode"] = barcode
        } else if (is_new_code.contains("trace.alpha-codes.example") || is_new_code.contains("check.alpha-codes.example") || is_new_code.contains(
                "check.gamma-codes.example"
            )
        ) {
            if (!TextUtils.isEmpty(barcode)) {
                params["barcode"] = barcode
            }
        } else {
            // Otherwise the whole code list is split by is_new and joined with commas: codes A
            // (1), B (0) and C (1) give new_barcode "A,C" and barcode "B". new_barcode is sent
            // empty when there are no new codes.
            if (codeStrList != null && codeStrList.size > 0) {
                var legendageList: MutableList<String> = ArrayList()
                var hyxmtList: MutableList<String> = ArrayList()
                for (i in codeStrList.indices) {
                    if (codeStrList[i].is_new == 1) {
                        legendageList.add(codeStrList[i].code)
                    }
                    if (codeStrList[i].is_new == 0) {
                        hyxmtList.add(codeStrList[i].code)
                    }
                }
                params["new_barcode"] = ""
                if (legendageList.size > 0) {
                    var barcode_String = ""
                    for (y in legendageList.indices) {
                        if (y == legendageList.size - 1) {
                            barcode_String += legendageList[y]
                        } else {
                            barcode_String += legendageList[y] + ","
                        }
                    }
                    params["new_barcode"] = barcode_String
                }
                if (hyxmtList.size > 0) {
                    var barcode_String = ""
                    for (y in hyxmtList.indices) {
                        if (y == hyxmtList.size - 1) {
                            barcode_String += hyxmtList[y]
                        } else {
                            barcode_String += hyxmtList[y] + ","
                        }
                    }
                    params["barcode"] = barcode_String
                }
            }
        }

        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id
        }
        onDialogStart()
        val mParams = UrlConstant.putAddConstantParams(params)
        val call = cCommonApi?.GetUnlockNew(mParams)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // An empty barcode means the whole list was unlocked, so both lists, the
                        // saved JSON and the counts are reset to zero.
                        if (TextUtils.isEmpty(barcode)) {
                            if (courseLists == null) {
                                courseLists = ArrayList()
                            }
                            courseLists.clear()
                            if (codeStrList != null && codeStrList.size > 0) {
                                codeStrList.clear()
                            }
                            SharePrefsUtils.put(this@ReturnEditOrderActivity, "user", "ScodeBean", "")
                            courseAdapter.notifyDataSetChanged()
                            aoumt = 0
                            goods_number = "0"
                            findViewById<TextView>(R.id.tv_merchandise_quantity).setText(getString(R.string.txt_product_quantity_2) + "0" + inventory_unit)
                        } else {
                            // Otherwise only the first matching entry is removed from each list,
                            // the list is saved again, and aoumt is recomputed from the remaining
                            // amounts: with codes of 6 and 4, unlocking the 6 leaves 4.
                            is_new_code = ""
                            try {
                                if (codeStrList != null && courseLists.size > 0) {
                                    for (i in courseLists.indices) {
                                        if (barcode == courseLists[i].getBarcode()) {
                                            courseLists.removeAt(i)
                                            break
                                        }
                                    }
                                    if (codeStrList != null && codeStrList.size > 0) {
                                        for (i in codeStrList.indices) {
                                            if (barcode == codeStrList[i].code) {
                                                codeStrList.removeAt(i)
                                                break
                                            }
                                        }
                                    }
                                    val gson = Gson()
                                    val json = gson.toJson(courseLists)
                                    SharePrefsUtils.put(this@ReturnEditOrderActivity, "user", "ScodeBean", json)
                                    courseAdapter.notifyDataSetChanged()
                                    if (!TextUtils.isEmpty(barcode)) {
                                        aoumt = 0
                                        goods_number = "0"
                                        for (z in courseLists.indices) {
                                            aoumt += courseLists[z].getAmount()
                                            goods_number = aoumt.toString()
                                        }
                                        findViewById<TextView>(R.id.tv_merchandise_quantity).setText(aoumt.toString() + getString(R.string.txt_total_nu_))
                                        // barcode is cleared so a later unlock does not reuse this
                                        // target.
                                        barcode = ""
                                    }
                                }
                            } catch (e: Exception) {}
                        }
                        // The price is recomputed after either kind of removal.
                        calculateThePrice()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }



    /**
     * 让输入框获取焦点
     *
     * @param activity
     * @param editText
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        // Makes the field focusable and focused, so the next scanner input goes into it.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_order_return
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_select_quantity
    }
}
