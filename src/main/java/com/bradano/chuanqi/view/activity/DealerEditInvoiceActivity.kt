/*
 * Shows an invoice form, pre-fills it from intent extras and submits it to one of three server
 * calls picked by the "style" extra. initParams builds the API object, reads the order id, style
 * and an optional JSON invoice (copied into the string fields by inData), then sets the radio
 * buttons, taxpayer row and text fields. Radio changes update invTitleType and invType. The
 * confirm button reads the text fields at that moment, builds a sorted parameter map and enqueues
 * the call. On code 200 it shows the server message, posts EventBus tags and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UserInvoiceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RadioGroup.OnCheckedChangeListener, so both radio groups report to the single
 * onCheckedChanged handler; the confirm button is routed through the onClick override.
 */
class DealerEditInvoiceActivity : ToolbarActivity(), RadioGroup.OnCheckedChangeListener {


    /**
     * Created in initParams before any click listener is attached, so the three submit methods can
     * reach it.
     */
    private var cCommonApi: VCommonApi? = null

    /**
     * Holds the invoice decoded from the "invoice_str" extra; it stays null when that extra is
     * missing or empty, and then inData is never called.
     */
    private var userInvoiceBean: UserInvoiceBean.DataBean.ListBean? = null
    /**
     * Filled only by inData and sent only by getCourseList2, as "invoice_id"; it stays "" when no
     * invoice was passed in.
     */
    private var invoice_id = ""

    /**
     * Holds "unit" or "individual", set from the decoded invoice and from the radio handler; it is
     * sent as inv_payee_type even when still "".
     */
    private var invTitleType = ""
    /**
     * invPayee and invRegNo only pre-fill the title and taxpayer fields and place the cursor;
     * submission reads the EditTexts directly.
     */
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    /**
     * While this is "", the inv_type parameter is left out of the request.
     */
    private var invType = ""  //发票类型，1代表纸质，2代表电子
    //订单id
    private var orderId = ""
    //进入编辑的目的：0 提交发票，2 编辑发票，3 添加发票，1 不提交
    private var style = "1"

    /**
     * Missing or empty extras keep the defaults: orderId "" and style "1". Both radio groups get
     * their listener only at the end, so the isChecked calls above it do not reach
     * onCheckedChanged. That is why those branches also set the taxpayer row visibility by hand.
     */
    override fun initParams(bundle: Bundle?) {
        val mFTUserApi = RetrofitUtilsDealer.liveInstanceM!!.create(VCommonApi::class.java)
        this.cCommonApi = mFTUserApi


        if (intent.getStringExtra("oms_order_id") != null && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "oms_order_id"
                )
            )
        ) {
            // The extra was already checked for null just above, so run { this!! } only unwraps
            // the nullable type.
            this.orderId = intent.getStringExtra("oms_order_id").run { this!! }
        }
        if (intent.getStringExtra("style") != null && !TextUtils.isEmpty(intent.getStringExtra("style"))) {
            this.style = intent.getStringExtra("style").run { this!! }
        }

        if (intent.getStringExtra("invoice_str") != null && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "invoice_str"
                )
            )
        ) {
            val invoice_str = intent.getStringExtra("invoice_str").run { this!! }
            // Gson maps the JSON straight onto ListBean; malformed JSON makes fromJson throw a
            // JsonSyntaxException here.
            userInvoiceBean = Gson().fromJson(invoice_str, UserInvoiceBean.DataBean.ListBean::class.java)
            // Must run before the radio and text setup below, because that setup reads
            // invTitleType, invPayee and invRegNo, which inData fills.
            inData()

        }
        if (invType == "1") {
            // 显示发票类型,1代表纸质，2代表电子
            val radioButton = findViewById<RadioButton>(R.id.rb_paper_invoice)
            radioButton.isChecked = true
        } else if (invType == "2") {
            val radioButton = findViewById<RadioButton>(R.id.rb_electronic_invoice)
            radioButton.isChecked = true
        }
        // "unit" shows the taxpayer-number row and its divider view, "individual" hides both, and
        // any other value leaves the layout defaults untouched.
        if (invTitleType == "unit") {
            val radioButton = findViewById<RadioButton>(R.id.rb_company)
            radioButton.isChecked = true
            val linearTaxpayerNum = findViewById<LinearLayout>(R.id.linear_taxpayer_num)
            linearTaxpayerNum.visibility = View.VISIBLE
            val view = findViewById<View>(R.id.view_taxplayer)
            view.visibility = View.VISIBLE
        } else if (invTitleType == "individual") {
            val radioButton = findViewById<RadioButton>(R.id.rb_person)
            radioButton.isChecked = true
            val linearTaxpayerNum = findViewById<LinearLayout>(R.id.linear_taxpayer_num)
            linearTaxpayerNum.visibility = View.GONE
            val view = findViewById<View>(R.id.view_taxplayer)
            view.visibility = View.GONE
        }


        // setSelection with the text length puts the cursor at the end: for "ABC123" it lands at
        // 6, and for the default "" at 0.
        val  editNum = findViewById<EditText>(R.id.edit_num)
        editNum.setText(invRegNo)
        editNum.setSelection(invRegNo.length)

        val tvInvoiceTitle = findViewById<EditText>(R.id.tv_invoice_title)
        tvInvoiceTitle.setText(invPayee)
        tvInvoiceTitle.setSelection(invPayee.length)

        // Passing this works because the class has an onClick override; the click is handled
        // there.
        findViewById<TextView>(R.id.tv_comfirm).setOnClickListener(this)


        // The two groups share one handler, which switches on the checked button id, not on the
        // group.
        val radioGroup2 = findViewById<RadioGroup>(R.id.rg_invoice_type_container)
        radioGroup2.setOnCheckedChangeListener(this)
        val radioGroup3 = findViewById<RadioGroup>(R.id.rg_invoice_container)
        radioGroup3.setOnCheckedChangeListener(this)
    }


    /**
     * Copies only non-empty invoice fields, so any blank field keeps its "" default. It also
     * writes the title, taxpayer number and email into their EditTexts. Email is not kept in a
     * field, so this is the only place it gets pre-filled. initParams sets the title and number
     * again afterwards, with the cursor at the end.
     */
    private fun inData() {
        if (userInvoiceBean != null) {
            var data = userInvoiceBean!!

            if (!TextUtils.isEmpty(data.invoice_id)) {
                invoice_id = data.invoice_id
            }

            if (!TextUtils.isEmpty(data.inv_payee_type)) {
                invTitleType = data.inv_payee_type
            }

            if (!TextUtils.isEmpty(data.inv_payee)) {
                invPayee = data.inv_payee
            }
            if (!TextUtils.isEmpty(data.vat_inv_taxpayer_id)) {
                invRegNo = data.vat_inv_taxpayer_id
            }

            if (!TextUtils.isEmpty(data.inv_payee)) {
                findViewById<EditText>(R.id.tv_invoice_title).setText(data.inv_payee)
            }

            if (!TextUtils.isEmpty(data.vat_inv_taxpayer_id)) {
                findViewById<EditText>(R.id.edit_num).setText(data.vat_inv_taxpayer_id)
            }


            if (!TextUtils.isEmpty(data.email)) {
                findViewById<EditText>(R.id.edit_email_content).setText(data.email)
            }
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_invoice_dealer

    }

    override fun initDatas(bundle: Bundle?) {}

    /**
     * Sets the title text from a string resource when the toolbar is created.
     */
    override fun onToolbarCreated() {
        val string: String = this.getString(R.string.txt_mm_text_74)
        setTvTitle(string)
    }

    /**
     * when(v) compares the clicked view against the confirm TextView looked up by id. Style "0"
     * calls getCourseList, "2" calls getCourseList2 and "3" calls getCourseList3. Style "1", or
     * any other value, does nothing.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_comfirm) -> {

                if (style != "1") {
                    if (style == "0") {
                        getCourseList()
                    } else if (style == "2") {
                        getCourseList2()
                    } else if (style == "3") {
                        getCourseList3()
                    }
                }

            }
        }
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_choose_invoice
    }


    /**
     * i is the id of the newly checked button from either group. Ids not listed here, including -1
     * after a check is cleared, change nothing.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        when (i) {
            R.id.rb_company -> {
                invTitleType = "unit"
                val linearTaxpayerNum = findViewById<LinearLayout>(R.id.linear_taxpayer_num)
                linearTaxpayerNum.visibility = View.VISIBLE
                val view = findViewById<View>(R.id.view_taxplayer)
                view.visibility = View.VISIBLE
            }
            // Electronic maps to "2" and paper to "1", matching the meaning noted on invType.
            R.id.rb_electronic_invoice -> invType = "2"
            R.id.rb_paper_invoice -> invType = "1"
            R.id.rb_person -> {
                invTitleType = "individual"
                val linearTaxpayerNum = findViewById<LinearLayout>(R.id.linear_taxpayer_num)
                linearTaxpayerNum.visibility = View.GONE
                val view = findViewById<View>(R.id.view_taxplayer)
                view.visibility = View.GONE
            }
        }
    }

    /**
     * 添加发票
     */
    private fun getCourseList() {
        // Without a user id it returns silently: no toast, no dialog and no request.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // TreeMap keeps the keys in alphabetical order, e.g. email, inv_content, inv_payee,
        // inv_payee_type, inv_type, order_id, user_id, vat_inv_taxpayer_id, whatever order the put
        // calls use.
        val map: MutableMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())

        val inv_payee_type = invTitleType

        // edit_num holds the trimmed text of the title field (tv_invoice_title), and tax holds the
        // text of the edit_num field.
        val edit_num = (findViewById<EditText>(R.id.tv_invoice_title).text.toString()).trim()
        val tax = (findViewById<EditText>(R.id.edit_num).text.toString()).trim()
        val edit_invoice_content = (findViewById<EditText>(R.id.edit_invoice_content).text.toString()).trim()
        val email = (findViewById<EditText>(R.id.edit_email_content).text.toString()).trim()

        map.put("inv_payee_type", inv_payee_type)

        // orderId is sent even when it is still the "" default.
        map.put("order_id", orderId)

        // The title is the only required field. If it is blank after trimming, a toast appears and
        // the method returns before the dialog or request starts.
        if (TextUtils.isEmpty(edit_num)) {

            ToastUtils.showToast(this, getString(R.string.txt_input_invoice_title))
            return
        } else {
            map.put("inv_payee", edit_num)
        }

        // Optional values are left out of the map when blank, instead of being sent as "".
        if (!TextUtils.isEmpty(tax)) {
            map.put("vat_inv_taxpayer_id", tax)
        }

        if (!TextUtils.isEmpty(email)) {
            map.put("email", email)
        }

        if (!TextUtils.isEmpty(edit_invoice_content)) {
            map.put("inv_content", edit_invoice_content)
        }

        if (!TextUtils.isEmpty(invType)) {
            map.put("inv_type", invType)
        }

        // The progress dialog opens just before enqueue, and both callbacks close it with
        // onDialogEnd.
        onDialogStart()
        cCommonApi?.GetdoInvoice(map)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    // Only code 200 counts as success. Any other code shows the server's msg and
                    // leaves the form open for another try.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerEditInvoiceActivity, response.body()!!.msg)
                        // On success, two refresh events with different tags go out before the
                        // screen finishes.
                        var busEvent = BusEvent()
                        busEvent.tag = "DealerInvoiceSelectRefresh"
                        EventBusUtil.sendEvent(busEvent)

                        busEvent = BusEvent()
                        busEvent.tag = "DealerInvoiceSelectRefresh2"
                        EventBusUtil.sendEvent(busEvent)

                        finish()
                    } else {
                        ToastUtils.showToast(this@DealerEditInvoiceActivity, response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            /**
             * 网络请求出错回调
             */
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                //取消进度圈
                try {
                    // A network failure only closes the dialog; no message is shown and the form
                    // stays open.
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }
            }
        })
    }


    /**
     * 编辑并更新发票
     */
    private fun getCourseList2() {
        // Builds the same map as getCourseList plus invoice_id, then calls GetEditInvoice.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())

        val inv_payee_type = invTitleType

        val edit_num = (findViewById<EditText>(R.id.tv_invoice_title).text.toString()).trim()
        val tax = (findViewById<EditText>(R.id.edit_num).text.toString()).trim()
        val edit_invoice_content = (findViewById<EditText>(R.id.edit_invoice_content).text.toString()).trim()
        val email = (findViewById<EditText>(R.id.edit_email_content).text.toString()).trim()

        // invoice_id comes from inData; it is "" when the screen was opened without an invoice.
        map.put("invoice_id", invoice_id)
        map.put("inv_payee_type", inv_payee_type)

        map.put("order_id", orderId)

        if (TextUtils.isEmpty(edit_num)) {

            ToastUtils.showToast(this, getString(R.string.txt_input_invoice_title))
            return
        } else {
            map.put("inv_payee", edit_num)
        }

        if (!TextUtils.isEmpty(tax)) {
            map.put("vat_inv_taxpayer_id", tax)
        }

        if (!TextUtils.isEmpty(email)) {
            map.put("email", email)
        }

        if (!TextUtils.isEmpty(edit_invoice_content)) {
            map.put("inv_content", edit_invoice_content)
        }

        if (!TextUtils.isEmpty(invType)) {
            map.put("inv_type", invType)
        }

        onDialogStart()
        // The same response handling as getCourseList, except that success posts one event with a
        // different tag.
        cCommonApi?.GetEditInvoice(map)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerEditInvoiceActivity, response.body()!!.msg)
                        val busEvent = BusEvent()
                        // getCourseList3 uses this same tag, so a listener cannot tell an edit
                        // from an add by the tag alone.
                        busEvent.tag = "OrderSuccessActivity_returnsellextsign"
                        EventBusUtil.sendEvent(busEvent)
                        finish()
                    } else {
                        ToastUtils.showToast(this@DealerEditInvoiceActivity, response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            /**
             * 网络请求出错回调
             */
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                //取消进度圈
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }
            }
        })
    }


    /**
     * 添加新发票
     */
    private fun getCourseList3() {
        // The same checks and map as getCourseList, without invoice_id, sent through
        // GetAddInvoice.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        val map: MutableMap<String, String> = TreeMap()
        map.put("user_id", MyApplication.getUserId())


        val inv_payee_type = invTitleType

        val edit_num = (findViewById<EditText>(R.id.tv_invoice_title).text.toString()).trim()
        val tax = (findViewById<EditText>(R.id.edit_num).text.toString()).trim()
        val edit_invoice_content = (findViewById<EditText>(R.id.edit_invoice_content).text.toString()).trim()
        val email = (findViewById<EditText>(R.id.edit_email_content).text.toString()).trim()

        map.put("inv_payee_type", inv_payee_type)

        map.put("order_id", orderId)

        // The title rule is the same as in the other two methods: if it is blank, the method stops
        // before any request.
        if (TextUtils.isEmpty(edit_num)) {

            ToastUtils.showToast(this, getString(R.string.txt_input_invoice_title))
            return
        } else {
            map.put("inv_payee", edit_num)
        }

        if (!TextUtils.isEmpty(tax)) {
            map.put("vat_inv_taxpayer_id", tax)
        }

        if (!TextUtils.isEmpty(email)) {
            map.put("email", email)
        }

        if (!TextUtils.isEmpty(edit_invoice_content)) {
            map.put("inv_content", edit_invoice_content)
        }

        if (!TextUtils.isEmpty(invType)) {
            map.put("inv_type", invType)
        }

        onDialogStart()
        cCommonApi?.GetAddInvoice(map)!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try {
                    // Success posts the same single event as getCourseList2, then finishes; any
                    // other code keeps the form open with the server message.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerEditInvoiceActivity, response.body()!!.msg)
                        val busEvent = BusEvent()
                        busEvent.tag = "OrderSuccessActivity_returnsellextsign"
                        EventBusUtil.sendEvent(busEvent)
                        finish()
                    } else {
                        ToastUtils.showToast(this@DealerEditInvoiceActivity, response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            /**
             * 网络请求出错回调
             */
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                //取消进度圈
                try {
                    // A failure only closes the dialog, the same as in the other two methods.
                    onDialogEnd()
                } catch (e: java.lang.Exception) {

                }
            }
        })
    }


}
