/*
 * Shows an invoice request form for one order and, depending on the style extra, sends it to the
 * dealer invoice endpoint. The launching Intent supplies the order id, price, style and an
 * optional invoice title as JSON. The title can be replaced by picking one in
 * DealerInvoiceTitleActivity; inData redraws the labels from userInvoiceBean each time it changes.
 * On confirm, getCourseList builds the request from that bean and, on a 200 code, posts two
 * refresh bus events and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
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
import com.bradano.chuanqi.utils.MyTimeUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerOpenInvoiceActivity : ToolbarActivity() {
    private var cCommonApi: VCommonApi? = null
    /**
     * Currently chosen invoice title, parsed from JSON; null until one arrives from the Intent or
     * from the picker result.
     */
    private var userInvoiceBean: UserInvoiceBean.DataBean.ListBean? = null
    private var price :String ?= ""
    private var invoice_id :String ?= ""
    private var invTitleType :String = ""
    private var invPayee :String ?= ""
    private var invRegNo :String ?= ""
    private var invContent :String ?= ""
    private var invType :String ?= ""
    private var orderId :String = ""
    private var style = "1"//0  开发票

    /**
     * Request code that ties the picker launched from rl_update to the result handled in
     * onActivityResult.
     */
    private val REFRESH_ADDRESS = 1000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) { //正常返回
            if (requestCode == REFRESH_ADDRESS) {
                // data is only read after RESULT_OK for this request code; an empty invoice_str
                // keeps the previous title and labels.
                val invoice_str = data!!.getStringExtra("invoice_str")
                if (!TextUtils.isEmpty(invoice_str)) {
                    userInvoiceBean =
                        Gson().fromJson(invoice_str, UserInvoiceBean.DataBean.ListBean::class.java)
                        inData()

                }
            }
        }
    }
    override fun initParams(savedInstanceState: Bundle?) {
      cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(
              VCommonApi::class.java
      )
      if (intent.getStringExtra("oms_order_id")!=null){
        orderId = intent.getStringExtra("oms_order_id")!!
      }
      if (intent.getStringExtra("price")!=null){
            price = intent.getStringExtra("price")!!
            // Adds the currency sign only when it is missing, so "99" is shown as "￥99" while
            // "￥99" stays unchanged.
            if (!price!!.contains("￥")){
                price ="￥$price"
            }
            findViewById<TextView>(R.id.tv_money).setText(price)
        }
      if(intent.getStringExtra("style") != null){
          style = intent.getStringExtra("style")!!
      }
        if(intent.getStringExtra("invoice_str") != null){
            val invoice_str = intent.getStringExtra("invoice_str")!!

            userInvoiceBean =
                Gson().fromJson(invoice_str, UserInvoiceBean.DataBean.ListBean::class.java)
            // Runs before the click listeners are set, so the labels already show the passed-in
            // title when the screen appears.
            inData()
        }


        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comfirm).setOnClickListener(this)
        val time = MyTimeUtils.time
              findViewById<TextView>(R.id.tv_time).setText(time)

    }

    private fun inData(){
        // Default label with a trailing colon; replaced below only when the payer type is exactly
        // "individual" or "unit".
        findViewById<TextView>(R.id.tv_name_phone).setText(getString(R.string.txt_mm_text_32)+"：")

        if(userInvoiceBean != null){
            if(!TextUtils.isEmpty(userInvoiceBean!!.inv_payee_type)){
                if(userInvoiceBean!!.inv_payee_type.equals("individual")){
                    findViewById<TextView>(R.id.tv_name_phone).setText(getString(R.string.txt_mm_text_33))
                }else if (userInvoiceBean!!.inv_payee_type.equals("unit")){
                    findViewById<TextView>(R.id.tv_name_phone).setText(getString(R.string.txt_mm_text_34))
                }
            }
            // Each label is first reset to an empty value, so switching to a title that lacks the
            // field does not leave the old value on screen.
            findViewById<TextView>(R.id.tv_phone).setText(getString(R.string.txt_mm_text_23)+"    ："+"")
            if(!TextUtils.isEmpty(userInvoiceBean!!.inv_payee)){
                findViewById<TextView>(R.id.tv_phone).setText(getString(R.string.txt_mm_text_23)+"    ："+userInvoiceBean!!.inv_payee)
            }
            findViewById<TextView>(R.id.tv_address).setText(getString(R.string.txt_mm_text_24)+"     ："+"")
            if(!TextUtils.isEmpty(userInvoiceBean!!.vat_inv_taxpayer_id)){
                findViewById<TextView>(R.id.tv_address).setText(getString(R.string.txt_mm_text_24)+"     ："+userInvoiceBean!!.vat_inv_taxpayer_id)
            }
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onToolbarCreated() {
        setTvTitle(getString(R.string.txt_apply_for_billing_))
    }
    override fun onClick(v: View) {
        super.onClick(v)
        // Compares view references: the clicked view must be the same instance that findViewById
        // returns.
        if (v == findViewById<TextView>(R.id.tv_comfirm)) {
            if (style.equals("1")){
                // style "1": nothing to submit
            }else if (style.equals("0")){
                getCourseList()
            }

        } else  if(v == findViewById<RelativeLayout>(R.id.rl_update)){
            val bundle = Bundle()
            bundle.putBoolean("is_select_address",true)
            // The picker is opened for a result; its answer comes back through onActivityResult
            // under REFRESH_ADDRESS.
            openActivityForResult(DealerInvoiceTitleActivity::class.java,bundle,REFRESH_ADDRESS)
        }
    }
    private fun getCourseList() {
        var email = ""
        // Without a logged-in user id, confirm does nothing, with no message and no request.
        if (TextUtils.isEmpty(MyApplication.getUserId())){

            return
        }
        // TreeMap keeps the parameters ordered by key.
        val params: MutableMap<String,String> =  TreeMap()
        params["user_id"] = MyApplication.getUserId()
        var invPayee: String
        // Each read is wrapped so that a null userInvoiceBean, whose !! throws, falls back to an
        // empty value instead of crashing.
        try {
            invPayee = userInvoiceBean!!.inv_payee
        }catch (e:Exception){
            invPayee = ""
        }
        var invRegNo: String
        try {
            invRegNo =  userInvoiceBean!!.vat_inv_taxpayer_id
        }catch (e:Exception){
            invRegNo = ""
        }
        try {
            email =  userInvoiceBean!!.email
        }catch (e:Exception){}
        // invTitleType follows the picked title's payer type; without one it stays empty.
        try {
            invTitleType = userInvoiceBean!!.inv_payee_type
        }catch (e:Exception){}
        params["inv_payee_type"] = invTitleType

        try {
            params["order_id"] = orderId
        }catch (e:Exception){}

        // A title name is required: with none chosen the user sees a prompt and no request is
        // sent.
        if (TextUtils.isEmpty(invPayee)){
            ToastUtils.showToast(
                this,
                getString(R.string.txt_input_invoice_title)
            )
            return
        }
        params["inv_payee"] = invPayee
        // Tax id and email are only sent when present; inv_payee_type and order_id are always
        // sent, even when empty.
        if (!TextUtils.isEmpty(invRegNo)){
            params["vat_inv_taxpayer_id"] = invRegNo
        }
        if (!TextUtils.isEmpty(email)){
            params["email"] = email
        }
        try {
            // Left out when there is no bean, because the exception skips the put.
            params["invoice_id"] = userInvoiceBean!!.invoice_id
        }catch (e:Exception){}

        // The progress dialog opened here is closed in both onResponse and onFailure.
        onDialogStart()
        var listCall: Call<BaseBean>? = cCommonApi?.GetdoInvoice(params)
        listCall!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                // Closes the dialog before the body is read, so it still closes when a missing
                // body throws and the catch below swallows the error.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@DealerOpenInvoiceActivity,response.body()!!.msg)
                        // Two separate refresh events are posted before finish, one with each tag.
                        val busEvent = BusEvent()
                        busEvent.tag = "DealerInvoiceSelectRefresh"
                        EventBusUtil.sendEvent(busEvent)

                        val busEvent2 = BusEvent()
                        busEvent2.tag = "DealerInvoiceSelectRefresh2"
                        EventBusUtil.sendEvent(busEvent2)
                        finish()
                    }else{
                        // Any non-200 code only shows the server message and keeps the form open
                        // for another try.
                        ToastUtils.showToast(this@DealerOpenInvoiceActivity,response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }

            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    // A network failure only closes the dialog; the user gets no message.
                    onDialogEnd()

                } catch (e: Exception) {
                }
            }

        })
    }

    override fun getLayoutResource(): Int =
      R.layout.activity_open_invoice_dealer

    override fun getToolBarTitle(): Int = R.string.txt_apply_for_billing_
}
