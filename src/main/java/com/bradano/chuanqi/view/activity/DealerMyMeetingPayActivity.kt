/*
 * Shows a payment screen for a meeting application: the launch bundle supplies the apply id,
 * price, serial number and title, which are kept in fields and shown in text views. initParams
 * then asks the server for payment methods and keeps only entries whose pay_id is "3" in a list
 * that the adapter draws. A tap on a row stores its pay_id in payId and checks only that row. The
 * right button posts a pay request with the user id, apply id and pay type, and destroying the
 * screen broadcasts a refresh event for the order list.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ItemInventoryPayIdListMeetingAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.umeng.socialize.UMShareAPI

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_meeting_details_pay.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as both the row click listener for the adapter and the click listener for the three bottom
 * buttons, which are routed through onClick.
 */
class DealerMyMeetingPayActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    companion object {
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000
    }

    /**
     * Built in initList over the same rankList object, so the payment list callback and the row
     * click handler work on the list this adapter draws.
     */
    private lateinit var itemPayIdListAdapter: ItemInventoryPayIdListMeetingAdapter

    override fun getLayoutResource(): Int {
        return R.layout.activity_meeting_details_pay
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_295
    }

    /**
     * Created in initParams; getOrderDetails dereferences it with !!, so a pay request must not
     * start before initParams has run.
     */
    private var vCommonApi: VCommonApi? = null

    private var apply_id = ""
    var allot_price = ""
    var apply_sn = ""
    var meeting_title = ""
    /**
     * Sent as pay_type in the pay request whenever it is non-empty.
     */
    var pay_type = "wechat"
    /**
     * Stays empty until a row is tapped; getOrderDetails shows a toast and sends nothing while it
     * is empty.
     */
    private var payId = ""

    /**
     * Cleared and refilled in place, never replaced, so adapter positions and onItemChildClick
     * indexes always refer to this one list.
     */
    private var rankList = mutableListOf<paymentListBean.DataBean>()

    /**
     * Repeats the bundle reading of initParams, but does not fetch the list again or rewire the
     * buttons. Each key overwrites its field only when the value is non-empty, so a missing key
     * keeps the earlier value.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_id"))) {
            apply_id = bundle!!.getString("apply_id")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("allot_price"))) {
            allot_price = bundle!!.getString("allot_price")!!
            tv_value.text = allot_price

            // Adds the prefix string only once: "100" is shown as the prefix followed by "100",
            // while a price that already contains the prefix is shown unchanged.
            if (!tv_value.text!!.contains(getString(R.string.txt_mm_text_298))) {
                tv_value.text = getString(R.string.txt_mm_text_298) + allot_price

            } else {
                tv_value.text = allot_price
            }

        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_sn"))) {
            apply_sn = bundle!!.getString("apply_sn")!!
            tv_sn.text = apply_sn

        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_title"))) {
            meeting_title = bundle!!.getString("meeting_title")!!
            tv_name.text = meeting_title

        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_id"))) {
            apply_id = bundle!!.getString("apply_id")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("allot_price"))) {
            allot_price = bundle!!.getString("allot_price")!!
            tv_value.text = allot_price
            if (!tv_value.text!!.contains(getString(R.string.txt_mm_text_298))) {
                tv_value.text = getString(R.string.txt_mm_text_298) + allot_price

            } else {
                tv_value.text = allot_price
            }
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_sn"))) {
            apply_sn = bundle!!.getString("apply_sn")!!
            tv_sn.text = apply_sn

        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_title"))) {
            meeting_title = bundle!!.getString("meeting_title")!!
            tv_name.text = meeting_title


        }
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        tv_left_btn.setOnClickListener(this)
        tv_center_btn.setOnClickListener(this)
        tv_right_btn.setOnClickListener(this)
        // The adapter is set up before the request goes out, so the callback always finds it
        // initialised; onDialogStart is paired with onDialogEnd in both callbacks.
        initList()
        onDialogStart()

        getPayList()
    }

    private fun getPayList() {


        // Sent empty, without the constant parameters that getOrderDetails adds through
        // UrlConstant.
        val map = TreeMap<String, String>()



        // 这个是m端的接口
        val paymentListCall = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)?.GetPaymentList(map)
        paymentListCall!!.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(call: Call<paymentListBean>, response: Response<paymentListBean>) {
                // Closes the dialog before the body is read, so it closes even when the body is
                // null and the exception below is swallowed.
                onDialogEnd()

                try {

                    if (response.body()!!.getCode() === 200) {

                        // Clearing first stops repeated responses from adding duplicate rows.
                        rankList.clear()


                        if (response.body()!!.data != null && response.body()!!.data!!.size > 0) {
                            for (i in 0 until response.body()!!.data!!.size) {
                                // Filters by pay_id: a response with ids "1", "3" and "5" leaves
                                // one row.
                                if(response.body()!!.data!!.get(i).pay_id.equals("3")){
                                    rankList.add(response.body()!!.data!!.get(i))
                                }
                            }

                        }

                        // If the code is not 200, this line is skipped and the list keeps its
                        // previous rows.
                        itemPayIdListAdapter.updatalist(rankList)

                    }
                } catch (e: Exception) {

                }

            }

            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    private fun initList() {
        itemPayIdListAdapter = ItemInventoryPayIdListMeetingAdapter(this, rankList)
        itemPayIdListAdapter.setOnItemClickListener(this)
        rv.adapter = itemPayIdListAdapter
        rv.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Without a user id, this closes any open dialog and returns without a request.
     */
    private fun getOrderDetails() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id))
            map["apply_id"] = apply_id
        if (!TextUtils.isEmpty(pay_type))
            map["pay_type"] = pay_type
        if (!TextUtils.isEmpty(apply_id))
            map["apply_id"] = apply_id

        // This check runs after the map has been built but before the dialog opens, so returning
        // here leaves no dialog to close.
        if (TextUtils.isEmpty(payId)) {
            ToastUtils.showToast(this, getString(R.string.txt_mm_text_299))

            return
        }
        onDialogStart()
        val m = UrlConstant.putAddConstantParams(map)
        // The map returned by putAddConstantParams is what gets sent, not the original map.
        vCommonApi!!.myMeetingSetToPay(m).enqueue(object : Callback<BaseBean> {

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {

                onDialogEnd()
                try {
                    // Only a failure code produces feedback, which is the server's msg; a 200
                    // response has no further visible effect here.
                    if (response.body()!!.code != 200) {
                        ToastUtils.showToast(this@DealerMyMeetingPayActivity, response.body()!!.msg)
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
     * Only tv_right_btn starts a payment; the left and centre buttons get only the base class
     * handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_right_btn) {
            getOrderDetails()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands activity results to the Umeng share SDK after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    override fun onItemClick(itemView: View, position: Int) {
    }


    /**
     * Only taps on cl_item_content count. The code unchecks every row and then checks the tapped
     * one, so exactly one row is checked, and a full refresh redraws them all.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.cl_item_content) {
            payId = rankList[position].pay_id

            for (i in 0 until rankList.size) {
                rankList[i].checked=false

            }

            rankList[position].checked=true
            itemPayIdListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends the "refresh_order_list" event each time the screen is destroyed, whether or not a
     * payment was made.
     */
    override fun onDestroy() {
        super.onDestroy()
        val evenBusEvent = BusEvent()
        evenBusEvent.mTarget = "refresh_order_list"
        EventBusUtil.sendEvent(evenBusEvent)
    }

}
