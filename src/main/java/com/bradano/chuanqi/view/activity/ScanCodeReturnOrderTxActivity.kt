/*
 * Collects typed codes for one returned goods line into codeStrList, shows the count against
 * send_number, and submits them with the return id. The extras are read once in initParams. Each
 * accepted code becomes a ScodeTrcBean with count 1 and the goods_id and rec_id from those extras.
 * submit serializes the list to JSON and, on code 200, sends a refresh_order_list target event and
 * closes the screen. The entered codes live only in memory on this screen until they are
 * submitted.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRetailSubmitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 售后退货扫码入库：逐个录入退回商品的条码，提交后退货入库。
 * Extras as DealerOrderShipmentWholesaleDetailsActivity5 passes them: return_id, goods_id,
 * goods_name, rec_id, send_number (the returned number).
 */
class ScanCodeReturnOrderTxActivity : ToolbarActivity() {
    /**
     * A missing extra becomes an empty string, never null.
     */
    private var return_id = ""
    private var goods_id = ""
    private var rec_id = ""
    private var send_number = ""
    /**
     * Codes are unique within this list because duplicates are rejected on entry. The order of
     * entry is kept.
     */
    private val codeStrList = mutableListOf<ScodeTrcBean>()

    override fun getLayoutResource(): Int = R.layout.activity_scan_code_return_order_tx

    override fun getToolBarTitle(): Int = R.string.txt_scan_code_tip1

    override fun initParams(savedInstanceState: Bundle?) {
        return_id = intent.getStringExtra("return_id") ?: ""
        goods_id = intent.getStringExtra("goods_id") ?: ""
        rec_id = intent.getStringExtra("rec_id") ?: ""
        send_number = intent.getStringExtra("send_number") ?: ""
        findViewById<TextView>(R.id.tv_product_title).text = intent.getStringExtra("goods_name") ?: ""
        findViewById<TextView>(R.id.tv_code_recognition).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        showCodes()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    private fun showCodes() {
        // Example: three codes entered with send_number "5" shows "3/5".
        findViewById<TextView>(R.id.tv_product_number).text = "${codeStrList.size}/$send_number"
        // Shows one code per line, in entry order.
        findViewById<TextView>(R.id.tv_codes).text = codeStrList.joinToString("\n") { it.code }
    }

    override fun onClick(v: View) {
        // ToolbarActivity's onClick runs before the ids here are checked.
        super.onClick(v)
        when (v.id) {
            R.id.tv_code_recognition -> {
                val input = findViewById<EditText>(R.id.edit_input_content)
                // Trimmed so that surrounding spaces cannot produce a separate code.
                val code = input.text.toString().trim()
                // Empty input and a code already in the list are both rejected with the same
                // toast. Matching is exact after trimming, so codes that differ only in letter
                // case count as different.
                if (TextUtils.isEmpty(code) || codeStrList.any { it.code == code }) {
                    ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                    return
                }
                val code_ = ScodeTrcBean()
                code_.code = code
                code_.count = 1
                code_.goods_id = goods_id
                code_.rec_id = rec_id
                codeStrList.add(code_)
                // The input is cleared only after a successful add, so a rejected entry stays in
                // the box for editing.
                input.setText("")
                showCodes()
            }
            R.id.tv_submit -> submit()
        }
    }

    /** 提交入库 */
    private fun submit() {
        // Without a user id or a return_id, nothing is sent and no message is shown.
        if (TextUtils.isEmpty(MyApplication.userId) || TextUtils.isEmpty(return_id)) {
            return
        }
        // TreeMap keeps the parameter keys in sorted order.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["return_id"] = return_id
        params["goods_id"] = goods_id
        // With no codes, code_str is left out entirely rather than sent as an empty array.
        if (codeStrList.size > 0) {
            // Gson writes the beans as a JSON array, one object per entered code.
            params["code_str"] = Gson().toJson(codeStrList)
        }
        // Paired with the onDialogEnd calls in both callbacks below.
        onDialogStart()
        val vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        vCommonApi.scanCodeStorageNewTx(UrlConstant.putAddConstantParams(params))
            .enqueue(object : Callback<OwnRetailSubmitShipmentBean> {
                override fun onResponse(call: Call<OwnRetailSubmitShipmentBean>, response: Response<OwnRetailSubmitShipmentBean>) {
                    onDialogEnd()
                    try {
                        // The server's msg is shown for every response that has a body, success or
                        // not. A null body throws and is swallowed, leaving the screen unchanged.
                        ToastUtils.showToast(this@ScanCodeReturnOrderTxActivity, response.body()!!.msg)
                        if (response.body()!!.code == 200) {
                            val event = BusEvent()
                            // The refresh is keyed by mTarget, not by tag.
                            event.mTarget = "refresh_order_list"
                            EventBusUtil.sendEvent(event)
                            // The screen closes only on code 200. Otherwise the entered codes stay
                            // so they can be submitted again.
                            finish()
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<OwnRetailSubmitShipmentBean>, t: Throwable) {
                    onDialogEnd()
                }
            })
    }
}
